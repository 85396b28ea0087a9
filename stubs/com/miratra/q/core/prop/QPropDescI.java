package com.miratra.q.core.prop;

// Stands in for the maker's com.miratra.q.core.prop library, which no registry serves: the
// description of an int property, written on the extends clause of an IntProperty subclass.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE_USE)
@Retention(RetentionPolicy.RUNTIME)
public @interface QPropDescI {
    /** Name of the system property that holds the value. */
    String key();

    int def();

    int min() default Integer.MIN_VALUE;

    int max() default Integer.MAX_VALUE;

    String desc();

    boolean needsRestart() default true;
}
