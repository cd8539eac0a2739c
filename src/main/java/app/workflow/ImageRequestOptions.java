/*
 * Glide RequestOptions subclass whose overrides change nothing except the result's type. Each one
 * calls the Glide implementation and casts the result to ImageRequestOptions, so a chain of calls
 * stays on this type. The casts hold because Glide returns either this same object or a clone of
 * it, and a clone keeps the runtime class. The class has no state of its own; all options live in
 * the Glide base class.
 */
package app.workflow;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions {
   /**
    * Same as apply, but takes a typed BaseRequestOptions; the options set on the argument are
    * merged into this object.
    */
   public final ImageRequestOptions applyOptions(BaseRequestOptions<?> options) {
      return (ImageRequestOptions) super.apply(options);
   }

   @Override
   public final RequestOptions apply(BaseRequestOptions options) {
      return (ImageRequestOptions) super.apply(options);
   }

   @Override
   public final RequestOptions autoClone() {
      return (ImageRequestOptions) super.autoClone();
   }

   /**
    * clone gives an independent, unlocked copy, so changes made to it leave this object untouched.
    */
   @Override
   public final RequestOptions clone() {
      return (ImageRequestOptions) super.clone();
   }

   @Override
   public final RequestOptions decode(Class resourceClass) {
      return (ImageRequestOptions) super.decode(resourceClass);
   }

   @Override
   public final RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
      return (ImageRequestOptions) super.diskCacheStrategy(strategy);
   }

   @Override
   public final RequestOptions dontTransform() {
      return (ImageRequestOptions) super.dontTransform();
   }

   @Override
   public final RequestOptions downsample(DownsampleStrategy strategy) {
      return (ImageRequestOptions) super.downsample(strategy);
   }

   @Override
   public final RequestOptions error(Drawable drawable) {
      return (ImageRequestOptions) super.error(drawable);
   }

   /**
    * After lock, Glide rejects further changes to this object unless autoClone was called, in
    * which case changes go to a copy instead.
    */
   @Override
   public final RequestOptions lock() {
      return (ImageRequestOptions) super.lock();
   }

   @Override
   public final RequestOptions optionalCenterCrop() {
      return (ImageRequestOptions) super.optionalCenterCrop();
   }

   @Override
   public final RequestOptions optionalCenterInside() {
      return (ImageRequestOptions) super.optionalCenterInside();
   }

   @Override
   public final RequestOptions optionalFitCenter() {
      return (ImageRequestOptions) super.optionalFitCenter();
   }

   @Override
   public final RequestOptions override(int width, int height) {
      return (ImageRequestOptions) super.override(width, height);
   }

   @Override
   public final RequestOptions placeholder(Drawable drawable) {
      return (ImageRequestOptions) super.placeholder(drawable);
   }

   @Override
   public final RequestOptions centerCrop() {
      return (ImageRequestOptions) super.centerCrop();
   }

   @Override
   public final RequestOptions set(Option option, Object value) {
      return (ImageRequestOptions) super.set(option, value);
   }

   @Override
   public final RequestOptions signature(Key key) {
      return (ImageRequestOptions) super.signature(key);
   }

   /**
    * circleCrop and the other transformation calls return this object for chaining, so the cast
    * never changes which instance the caller holds.
    */
   @Override
   public final RequestOptions circleCrop() {
      return (ImageRequestOptions) super.circleCrop();
   }

   @Override
   public final RequestOptions fitCenter() {
      return (ImageRequestOptions) super.fitCenter();
   }
}
