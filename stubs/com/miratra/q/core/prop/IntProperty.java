package com.miratra.q.core.prop;

// Stands in for the maker's com.miratra.q.core.prop.IntProperty, which no registry serves.
// A subclass is declared as `class X extends @QPropDescI(key = ..., def = ..., min = ..., max = ...) IntProperty`;
// its value is the system property named by key, else def, kept within min..max.

public abstract class IntProperty {
    public int getValue() {
        QPropDescI desc = getClass().getAnnotatedSuperclass().getAnnotation(QPropDescI.class);
        if (desc == null) throw new IllegalStateException(getClass() + " lacks @QPropDescI on its superclass");
        int value = desc.def();
        String text = System.getProperty(desc.key());
        if (text != null) {
            try {
                value = Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                // not a number: the default stays
            }
        }
        return Math.max(desc.min(), Math.min(desc.max(), value));
    }
}
