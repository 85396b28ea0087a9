package com.miratra.q.core.prop;

// Stands in for the maker's com.miratra.q.core.prop library, which no registry serves: the
// description of a string property, written on the extends clause of a StringProperty subclass.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE_USE)
@Retention(RetentionPolicy.RUNTIME)
public @interface QPropDescS {
    /** Name of the system property that holds the value. */
    String key();

    String def();

    String desc();

    /** Comma-separated values to offer the user. */
    String suggestions() default "";
}
