package com.miratra.q.core.prop;

// Stands in for the maker's com.miratra.q.core.prop.BooleanProperty, which no registry serves.
// A subclass is declared as `class X extends @QPropDescB(key = ..., def = ...) BooleanProperty`;
// its value is the system property named by key, else def.

public abstract class BooleanProperty {
    public boolean getValue() {
        QPropDescB desc = getClass().getAnnotatedSuperclass().getAnnotation(QPropDescB.class);
        if (desc == null) throw new IllegalStateException(getClass() + " lacks @QPropDescB on its superclass");
        String value = System.getProperty(desc.key());
        return value != null ? Boolean.parseBoolean(value.trim()) : desc.def();
    }
}
