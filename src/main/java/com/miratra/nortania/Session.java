package com.miratra.nortania;

// PLACEHOLDER
public class Session {
}
