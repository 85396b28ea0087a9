package nortania;

// PLACEHOLDER
public class LineTable {
}
