package nortania;

// PLACEHOLDER
public class CompactMode {
}
