/*
 * Keeps only the application context of the given context, so an activity passed in isn't
 * retained.
 */
package com.easy.module.image;

import android.content.Context;

/**
 * Image loading through Glide, bound to the application context.
 */
public class GlideImageLoaderStrategy {
    private final Context context;

    public GlideImageLoaderStrategy(Context context) {
        this.context = context.getApplicationContext();
    }
}
