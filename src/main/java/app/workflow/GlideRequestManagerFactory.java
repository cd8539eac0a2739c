package app.workflow;

import android.content.Context;

/**
 * Every request manager it makes is an ImageRequestManager, built with all four arguments
 * unchanged.
 */
public final class GlideRequestManagerFactory implements m3.l_2.b_2 {

    @Override
    public final com.bumptech.glide.l_2 a(
            com.bumptech.glide.b_2 glide,
            m3.h_2 lifecycle,
            m3.m_2 treeNode,
            Context context) {
        return new ImageRequestManager(glide, lifecycle, treeNode, context);
    }
}
