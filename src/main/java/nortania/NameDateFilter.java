package nortania;

// PLACEHOLDER
public abstract class NameDateFilter {
}
