package nortania;

// PLACEHOLDER
public class NodeIndex {
}
