package nortania;

// PLACEHOLDER
public class FileCopier {
}
