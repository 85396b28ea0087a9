package com.miratra.q.core.prop;

// PLACEHOLDER
public @interface QPropDescI {
}
