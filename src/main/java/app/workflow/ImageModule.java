package app.workflow;

/** The component's image module: it holds no state; images are loaded through Glide directly. */
public final class ImageModule {
}
