package nortania;

// PLACEHOLDER
public class SegmentMarker {
}
