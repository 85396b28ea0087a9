package nortania;

// PLACEHOLDER
public class BrowserLauncher {
}
