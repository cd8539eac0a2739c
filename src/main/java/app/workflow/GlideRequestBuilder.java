package app.workflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import app.core.codec.Key;
import app.core.codec.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide RequestBuilder whose overrides narrow the return type to GlideRequestBuilder, so chained
 * calls keep this type. The only exception is k, which sets its flag directly.
 */
public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
   public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
      super(glide, requestManager, transcodeClass, context);
   }

   @Override
   public final RequestBuilder A_2(BaseRequestOptions options) {
      return (GlideRequestBuilder)super.A_2(options);
   }

   @Override
   public final RequestBuilder C_2() {
      return (GlideRequestBuilder)super.C_2();
   }

   @Override
   public final RequestBuilder G(RequestListener listener) {
      return (GlideRequestBuilder)super.G(listener);
   }

   // Bitmaps are loaded without disk caching.
   @Override
   public final RequestBuilder H(Bitmap bitmap) {
      // K sets the bitmap as the model, and the disk strategy option is applied after it.
      return (GlideRequestBuilder)K(bitmap).A_2(RequestOptions.z(DiskCacheStrategy.a));
   }

   @Override
   public final RequestBuilder I(Object model) {
      return (GlideRequestBuilder)K(model);
   }

   @Override
   public final RequestBuilder J(String url) {
      return (GlideRequestBuilder)K(url);
   }

   @Override
   public final BaseRequestOptions a(BaseRequestOptions options) {
      // a delegates to the superclass A_2, the same as the A_2 override.
      return (GlideRequestBuilder)super.A_2(options);
   }

   @Override
   public final BaseRequestOptions c_5() {
      // c_5 and clone both delegate to C_2, so they produce the same copy.
      return (GlideRequestBuilder)super.C_2();
   }

   @Override
   public final Object clone() {
      return (GlideRequestBuilder)super.C_2();
   }

   @Override
   public final BaseRequestOptions d(Class resourceClass) {
      return (GlideRequestBuilder)super.d(resourceClass);
   }

   @Override
   public final BaseRequestOptions e(DiskCacheStrategy strategy) {
      return (GlideRequestBuilder)super.e(strategy);
   }

   @Override
   public final BaseRequestOptions g() {
      return (GlideRequestBuilder)super.g();
   }

   @Override
   public final BaseRequestOptions h(DownsampleStrategy strategy) {
      return (GlideRequestBuilder)super.h(strategy);
   }

   @Override
   public final BaseRequestOptions i(Drawable drawable) {
      return (GlideRequestBuilder)super.i(drawable);
   }

   @Override
   public final BaseRequestOptions k() {
      // Sets flag t directly and returns this builder instead of delegating to the superclass.
      t = true;
      return this;
   }

   @Override
   public final BaseRequestOptions l() {
      return (GlideRequestBuilder)super.l();
   }

   @Override
   public final BaseRequestOptions m() {
      return (GlideRequestBuilder)super.m();
   }

   @Override
   public final BaseRequestOptions n() {
      return (GlideRequestBuilder)super.n();
   }

   @Override
   public final BaseRequestOptions p(int width, int height) {
      return (GlideRequestBuilder)super.p(width, height);
   }

   @Override
   public final BaseRequestOptions q(Drawable drawable) {
      return (GlideRequestBuilder)super.q(drawable);
   }

   @Override
   public final BaseRequestOptions r() {
      return (GlideRequestBuilder)super.r();
   }

   @Override
   public final BaseRequestOptions t(Option option, Object value) {
      return (GlideRequestBuilder)super.t(option, value);
   }

   @Override
   public final BaseRequestOptions u(Key key) {
      return (GlideRequestBuilder)super.u(key);
   }

   @Override
   public final BaseRequestOptions v() {
      return (GlideRequestBuilder)super.v();
   }

   @Override
   public final BaseRequestOptions y() {
      return (GlideRequestBuilder)super.y();
   }

   @Override
   public final RequestBuilder z(RequestListener listener) {
      return (GlideRequestBuilder)super.z(listener);
   }
}
