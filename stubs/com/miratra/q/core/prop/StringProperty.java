package com.miratra.q.core.prop;

// Stands in for the maker's com.miratra.q.core.prop.StringProperty, which no registry serves.
// A subclass is declared as `class X extends @QPropDescS(key = ..., def = ...) StringProperty`.

public abstract class StringProperty {
    /**
     * The system property named by key when it is set and not empty; else fallback, the value the
     * caller computes for this platform; else def.
     */
    public String getValue(String fallback) {
        QPropDescS desc = getClass().getAnnotatedSuperclass().getAnnotation(QPropDescS.class);
        if (desc == null) throw new IllegalStateException(getClass() + " lacks @QPropDescS on its superclass");
        String value = System.getProperty(desc.key());
        if (value != null && !value.isEmpty()) return value;
        return fallback != null ? fallback : desc.def();
    }
}
