package nortania;

// PLACEHOLDER
public class FileType {
}
