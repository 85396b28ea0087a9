package nortania;

// PLACEHOLDER
public class ProjectInfo {
}
