package nortania;

// PLACEHOLDER
public class TaskView {
}
