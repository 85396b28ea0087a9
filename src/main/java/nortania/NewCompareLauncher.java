package nortania;

// PLACEHOLDER
public class NewCompareLauncher {
}
