package nortania;

// PLACEHOLDER
public class PathHolder {
}
