package nortania;

// PLACEHOLDER
public class BuildInfo {
}
