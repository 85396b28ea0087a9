package nortania;

// PLACEHOLDER
public class EditorCommand {
}
