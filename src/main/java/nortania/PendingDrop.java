package nortania;

// PLACEHOLDER
public class PendingDrop {
}
