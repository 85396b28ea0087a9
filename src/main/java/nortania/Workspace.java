package nortania;

// PLACEHOLDER
public class Workspace {
}
