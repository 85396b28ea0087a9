package nortania;

// PLACEHOLDER
public class DirectoryCompareLauncher {
}
