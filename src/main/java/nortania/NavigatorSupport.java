package nortania;

// PLACEHOLDER
public class NavigatorSupport {
}
