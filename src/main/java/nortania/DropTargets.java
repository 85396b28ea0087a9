package nortania;

// PLACEHOLDER
public class DropTargets {
}
