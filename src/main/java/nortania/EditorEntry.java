/*
 * An entry whose command and parameters are both null stands for the built-in editor rather than
 * an external program. The pattern-only constructor, isBuiltin and makeBuiltin all keep this
 * convention, and the converter relies on it to decide whether to store a "builtin" flag or a
 * command.
 */
package nortania;

/**
 * Represents a single External Editor setting, with its file pattern, command, and
 * parameters to pass to the command.
 */
public final class EditorEntry {
    private String pattern;
    private String command;
    private String parameters;

    public EditorEntry() {
    }

    /**
     * Protected on a final class, so in effect only code in the same package can call it.
     */
    protected EditorEntry(String pattern, String command, String parameters) {
        this.pattern = pattern;
        this.command = command;
        this.parameters = parameters;
    }

    public EditorEntry(String pattern) {
        this.pattern = pattern;
        command = null;
        parameters = null;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /**
     * Both fields must be null. An entry with a command but null parameters is not built-in and is
     * saved as an external command.
     */
    public boolean isBuiltin() {
        return command == null && parameters == null;
    }

    public void makeBuiltin() {
        this.command = null;
        this.parameters = null;
    }
}
