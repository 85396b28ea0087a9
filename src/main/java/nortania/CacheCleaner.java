package nortania;

// PLACEHOLDER
public class CacheCleaner {
}
