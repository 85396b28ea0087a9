package nortania;

// PLACEHOLDER
public class FileDropListener {
}
