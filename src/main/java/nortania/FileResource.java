package nortania;

// PLACEHOLDER
public class FileResource {
}
