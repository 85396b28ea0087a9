package nortania;

// PLACEHOLDER
public class MergeResult {
}
