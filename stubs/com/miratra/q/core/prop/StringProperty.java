package com.miratra.q.core.prop;

// PLACEHOLDER
public abstract class StringProperty {
}
