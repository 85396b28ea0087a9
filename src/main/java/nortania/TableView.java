package nortania;

// PLACEHOLDER
public class TableView {
}
