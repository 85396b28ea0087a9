package nortania;

// PLACEHOLDER
public class RangeAppender {
}
