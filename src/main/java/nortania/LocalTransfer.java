package nortania;

// PLACEHOLDER
public class LocalTransfer {
}
