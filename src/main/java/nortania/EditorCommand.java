package nortania;

/**
 * An external editor to start: the executable and its parameters, in which the name of
 * ExternalEditors.FILE_TYPE stands for the file to edit.
 */
public record EditorCommand(String command, String parameters) {
}
