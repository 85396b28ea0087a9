package nortania;

// PLACEHOLDER
public class SyncSide {
}
