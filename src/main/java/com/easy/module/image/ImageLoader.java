/*
 * One shared instance, created when the class loads, holds the GlideImageLoaderStrategy last given
 * to setStrategy; until that call the field is null.
 */
package com.easy.module.image;

/**
 * Loads images through the strategy that the app sets at start.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private GlideImageLoaderStrategy strategy;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void setStrategy(GlideImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }
}
