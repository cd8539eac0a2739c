package app.workflow;

import android.graphics.drawable.Drawable;

import app.core.codec.Key;
import app.core.codec.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override calls super and casts the result, so chained calls keep this type. A cast throws
 * ClassCastException if super ever returns an object of another class.
 */
public final class ImageRequestOptions extends RequestOptions {
   public final ImageRequestOptions applyOptions(BaseRequestOptions<?> options) {
      // Same as apply, but declared to return ImageRequestOptions for callers that need that type
      // statically.
      return (ImageRequestOptions) super.apply(options);
   }

   @Override
   public final BaseRequestOptions apply(BaseRequestOptions options) {
      return (ImageRequestOptions) super.apply(options);
   }

   @Override
   public final BaseRequestOptions b() {
      return (ImageRequestOptions) super.b();
   }

   @Override
   public final BaseRequestOptions c() {
      return (ImageRequestOptions) super.c();
   }

   /**
    * Returns the result of c(), not super.clone().
    */
   @Override
   public final Object clone() {
      return (ImageRequestOptions) super.c();
   }

   @Override
   public final BaseRequestOptions decode(Class resourceClass) {
      return (ImageRequestOptions) super.decode(resourceClass);
   }

   @Override
   public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
      return (ImageRequestOptions) super.diskCacheStrategy(strategy);
   }

   @Override
   public final BaseRequestOptions g() {
      return (ImageRequestOptions) super.g();
   }

   @Override
   public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
      return (ImageRequestOptions) super.downsample(strategy);
   }

   @Override
   public final BaseRequestOptions i(Drawable drawable) {
      return (ImageRequestOptions) super.i(drawable);
   }

   @Override
   public final BaseRequestOptions k() {
      // Unlike the other overrides, this sets the inherited field t on this instance and returns
      // it without calling super.
      t = true;
      return this;
   }

   @Override
   public final BaseRequestOptions l() {
      return (ImageRequestOptions) super.l();
   }

   @Override
   public final BaseRequestOptions m() {
      return (ImageRequestOptions) super.m();
   }

   @Override
   public final BaseRequestOptions n() {
      return (ImageRequestOptions) super.n();
   }

   @Override
   public final BaseRequestOptions override(int width, int height) {
      return (ImageRequestOptions) super.override(width, height);
   }

   @Override
   public final BaseRequestOptions q(Drawable drawable) {
      return (ImageRequestOptions) super.q(drawable);
   }

   @Override
   public final BaseRequestOptions r() {
      return (ImageRequestOptions) super.r();
   }

   @Override
   public final BaseRequestOptions set(Option option, Object value) {
      return (ImageRequestOptions) super.set(option, value);
   }

   @Override
   public final BaseRequestOptions signature(Key key) {
      return (ImageRequestOptions) super.signature(key);
   }

   @Override
   public final BaseRequestOptions v() {
      return (ImageRequestOptions) super.v();
   }

   @Override
   public final BaseRequestOptions y() {
      return (ImageRequestOptions) super.y();
   }
}
