package nortania;

// PLACEHOLDER
public class IncludeSelectedDirProperty {
}
