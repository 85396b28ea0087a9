package com.miratra.q.core.prop;

// Stands in for the maker's com.miratra.q.core.prop.BooleanProp, which no registry serves: the
// same property kind as BooleanProperty (annotated with @QPropDescB), under its other name.

public abstract class BooleanProp extends BooleanProperty {
}
