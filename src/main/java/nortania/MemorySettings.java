package nortania;

// PLACEHOLDER
public class MemorySettings {
}
