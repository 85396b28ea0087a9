package nortania;

// PLACEHOLDER
public class FileCompareLauncher {
}
