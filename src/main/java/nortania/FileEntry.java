package nortania;

// PLACEHOLDER
public class FileEntry {
}
