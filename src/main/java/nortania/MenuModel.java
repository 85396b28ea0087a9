package nortania;

// PLACEHOLDER
public interface MenuModel {
}
