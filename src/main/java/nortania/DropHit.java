package nortania;

// PLACEHOLDER
public class DropHit {
}
