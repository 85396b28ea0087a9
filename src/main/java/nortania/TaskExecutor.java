package nortania;

// PLACEHOLDER
public class TaskExecutor {
}
