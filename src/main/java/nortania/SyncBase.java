package nortania;

// PLACEHOLDER
public abstract class SyncBase {
}
