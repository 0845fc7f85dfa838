package com.evtevia.shopassistant;

/**
 * Build settings of this debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
