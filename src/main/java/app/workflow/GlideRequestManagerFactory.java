/*
 * Plugs into Glide's RequestManagerRetriever, so that every request manager it builds is an
 * ImageRequestManager in place of the default one.
 */
package app.workflow;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class GlideRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @Override
    public final RequestManager build(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context) {
        // All four arguments pass unchanged to the ImageRequestManager constructor, and each call
        // returns a new instance.
        return new ImageRequestManager(glide, lifecycle, treeNode, context);
    }
}
