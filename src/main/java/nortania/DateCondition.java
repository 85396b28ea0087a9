package nortania;

// PLACEHOLDER
public interface DateCondition {
}
