package app.workflow;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;

import m3.h_2;
import m3.m_2;

/**
 * Every builder made here is a GlideRequestBuilder, which is what lets m, n, p and q cast their
 * results.
 */
public final class ImageRequestManager extends l_2 {
    public ImageRequestManager(b_2 glide, h_2 lifecycle, m_2 requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public final k_2 l(Class resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public final k_2 m() {
        return (GlideRequestBuilder) l(Bitmap.class).A_2(k);
    }

    @Override
    public final k_2 n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public final k_2 p(Bitmap bitmap) {
        return (GlideRequestBuilder) n().H(bitmap);
    }

    @Override
    public final k_2 q(String str) {
        return (GlideRequestBuilder) n().J(str);
    }

    @Override
    public final void t(p3.f_2 requestOptions) {
        // Other option types are wrapped in a new ImageRequestOptions first, so super.t only ever
        // receives ImageRequestOptions.
        if (requestOptions instanceof ImageRequestOptions) {
            super.t(requestOptions);
        } else {
            super.t(new ImageRequestOptions().A(requestOptions));
        }
    }
}
