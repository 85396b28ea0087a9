package nortania;

// PLACEHOLDER
public class ProjectUrls {
}
