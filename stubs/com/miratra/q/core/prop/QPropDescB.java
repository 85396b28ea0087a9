package com.miratra.q.core.prop;

// Stands in for the maker's com.miratra.q.core.prop library, which no registry serves: the
// description of a boolean property, written on the extends clause of a BooleanProperty subclass.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE_USE)
@Retention(RetentionPolicy.RUNTIME)
public @interface QPropDescB {
    /** Name of the system property that holds the value. */
    String key();

    boolean def();

    String desc();

    boolean experimental() default false;

    boolean needsRestart() default true;
}
