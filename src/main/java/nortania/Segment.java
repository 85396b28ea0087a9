package nortania;

// PLACEHOLDER
public class Segment {
}
