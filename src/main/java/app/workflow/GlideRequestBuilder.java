/*
 * Extends Glide's RequestBuilder so that each builder and option call can be chained on the same
 * subclass. Every override delegates to the superclass and casts the result, relying on the
 * superclass call to return this builder or a copy of it. Loading a Bitmap also applies an option
 * that turns off disk caching for that request.
 */
package app.workflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide RequestBuilder whose overrides narrow the return type to GlideRequestBuilder, so chained
 * calls keep this type.
 */
public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
   /**
    * transcodeClass is the resource type the request ends in, such as Drawable or Bitmap. The
    * Glide instance, request manager and context pass straight to the superclass.
    */
   public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
      super(glide, requestManager, transcodeClass, context);
   }

   @Override
   public final RequestBuilder apply(BaseRequestOptions options) {
      // apply merges the given options into this builder's own options.
      return (GlideRequestBuilder)super.apply(options);
   }

   @Override
   public final RequestBuilder clone() {
      // clone returns a copy, so later changes on the copy do not affect this builder.
      return (GlideRequestBuilder)super.clone();
   }

   @Override
   public final RequestBuilder listener(RequestListener listener) {
      // listener replaces any listeners already set, whereas addListener appends to them.
      return (GlideRequestBuilder)super.listener(listener);
   }

   // Bitmaps are loaded without disk caching.
   @Override
   public final RequestBuilder load(Bitmap bitmap) {
      // load(Object) sets the bitmap as the model, and the disk strategy option is applied after it.
      return (GlideRequestBuilder)super.load((Object) bitmap).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
   }

   /**
    * load(Object) records the model, and Glide picks a loader by the model's runtime type.
    */
   @Override
   public final RequestBuilder load(Object model) {
      return (GlideRequestBuilder)super.load(model);
   }

   @Override
   public final RequestBuilder load(String url) {
      return (GlideRequestBuilder)super.load(url);
   }

   /**
    * decode sets the resource class that Glide decodes into.
    */
   @Override
   public final BaseRequestOptions decode(Class resourceClass) {
      return (GlideRequestBuilder)super.decode(resourceClass);
   }

   /**
    * The strategy decides whether source data and transformed data are written to Glide's disk
    * cache.
    */
   @Override
   public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
      return (GlideRequestBuilder)super.diskCacheStrategy(strategy);
   }

   @Override
   public final BaseRequestOptions dontTransform() {
      return (GlideRequestBuilder)super.dontTransform();
   }

   @Override
   public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
      return (GlideRequestBuilder)super.downsample(strategy);
   }

   @Override
   public final BaseRequestOptions error(Drawable drawable) {
      return (GlideRequestBuilder)super.error(drawable);
   }

   /**
    * lock freezes the options, and Glide then throws on later changes unless the builder is cloned
    * first.
    */
   @Override
   public final BaseRequestOptions lock() {
      return (GlideRequestBuilder)super.lock();
   }

   @Override
   public final BaseRequestOptions optionalCenterCrop() {
      return (GlideRequestBuilder)super.optionalCenterCrop();
   }

   @Override
   public final BaseRequestOptions optionalCenterInside() {
      return (GlideRequestBuilder)super.optionalCenterInside();
   }

   @Override
   public final BaseRequestOptions optionalFitCenter() {
      return (GlideRequestBuilder)super.optionalFitCenter();
   }

   /**
    * override sets the target width and height in pixels; Glide uses them for sizing in place of
    * the view's size.
    */
   @Override
   public final BaseRequestOptions override(int width, int height) {
      return (GlideRequestBuilder)super.override(width, height);
   }

   @Override
   public final BaseRequestOptions placeholder(Drawable drawable) {
      return (GlideRequestBuilder)super.placeholder(drawable);
   }

   @Override
   public final BaseRequestOptions centerCrop() {
      return (GlideRequestBuilder)super.centerCrop();
   }

   /**
    * set stores a typed option value, replacing any earlier value for the same option.
    */
   @Override
   public final BaseRequestOptions set(Option option, Object value) {
      return (GlideRequestBuilder)super.set(option, value);
   }

   /**
    * signature becomes part of the cache key, so changing it makes earlier cached results miss.
    */
   @Override
   public final BaseRequestOptions signature(Key key) {
      return (GlideRequestBuilder)super.signature(key);
   }

   @Override
   public final BaseRequestOptions circleCrop() {
      return (GlideRequestBuilder)super.circleCrop();
   }

   @Override
   public final BaseRequestOptions fitCenter() {
      return (GlideRequestBuilder)super.fitCenter();
   }

   /**
    * addListener keeps earlier listeners and appends this one.
    */
   @Override
   public final RequestBuilder addListener(RequestListener listener) {
      return (GlideRequestBuilder)super.addListener(listener);
   }
}
