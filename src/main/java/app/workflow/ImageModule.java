package com.bumptech.glide;

/** The component's image module: it holds no state; images are loaded through Glide directly. */
public final class ImageModule {
}
