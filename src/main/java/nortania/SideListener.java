package nortania;

// PLACEHOLDER
public interface SideListener {
}
