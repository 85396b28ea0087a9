package nortania;

// PLACEHOLDER
public class FileMover {
}
