package nortania;

// PLACEHOLDER
public class ColumnSpec {
}
