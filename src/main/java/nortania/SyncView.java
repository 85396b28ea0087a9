package nortania;

// PLACEHOLDER
public class SyncView {
}
