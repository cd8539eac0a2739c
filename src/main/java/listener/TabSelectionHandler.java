/*
 * Shows the content for a tapped bottom-tab item. If the item's id is a valid index into the
 * configured navigation list, it records that index on the owning tab fragment, writes the
 * fragment's app state into a cache file, and swaps in an entry-point fragment whose arguments
 * carry that file's name and the item's step id. Items outside the list change nothing and return
 * false. Any Throwable, checked exceptions included, leaves the method unchecked through a generic
 * cast helper.
 */
package listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppHelpers;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.configuration.NavigationItemConfiguration;

import ie.golfireland.getintogolf.R;

import files.FileHandler;
import parcel.ParcelInteractor;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import app.workflow.EntrypointFragment;
import app.workflow.TabEntrypointFragment;

import java.io.File;
import java.util.List;

/**
 * The tab bar's selection handler (the body of BottomNavListener): shows the selected tab's entry
 * step in the tab container.
 */
public final class TabSelectionHandler {

    /** Returns whether the item is one of the tabs (and so is shown as selected). */
    public static boolean onTabSelected(final BottomNavListener lambda, final MenuItem menuItem) {
        try {
            {
                final List list = lambda.list;
                final TabEntrypointFragment tabEntrypointFragment = (TabEntrypointFragment) lambda.owner;
                final Context context = (Context) lambda.context;
                final int initFlag = TabEntrypointFragment.DEFAULT_SELECTED_INDEX;
                // These values are captured from the listener, and a null one throws here before
                // any state changes.
                Intrinsics.checkNotNullParameter(list, "$list");
                Intrinsics.checkNotNullParameter(tabEntrypointFragment, "this$0");
                Intrinsics.checkNotNullParameter(context, "$safeContext");
                Intrinsics.checkNotNullParameter(menuItem, "item");
                final int selected;
                // The item id is used directly as the list index. With four configured items, id 3
                // selects the fourth item, and id 4 or higher returns false.
                if (menuItem.getItemId() < list.size()) {
                    // The index is stored before the lateinit-style checks below, so it stays
                    // updated even if one of those checks throws.
                    tabEntrypointFragment.selectedIndex = menuItem.getItemId();
                    final NavigationItemConfiguration navigationItemConfiguration = (NavigationItemConfiguration) list.get(menuItem.getItemId());
                    final AppServiceResponse appState = tabEntrypointFragment.appState;
                    if (appState == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appState");
                        throw null;
                    }
                    final String stepId = navigationItemConfiguration.getStepId();
                    final ParcelInteractor parcelInteractor = tabEntrypointFragment.parcelInteractor;
                    if (parcelInteractor == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parcelInteractor");
                        throw null;
                    }
                    // The parcel comes from a pool, so the finally block below must hand it back
                    // whatever happens.
                    final Bundle bundle = new Bundle();
                    final Parcel obtain = Parcel.obtain();
                    Intrinsics.checkNotNullExpressionValue(obtain, "obtain()");
                    try {
                        // The app state is written to a file and only its name is passed in the bundle
                        obtain.writeParcelable(appState, 0);
                        obtain.setDataPosition(0);
                        final byte[] marshall = obtain.marshall();
                        // The cache file comes from the interactor's file handler with the tag
                        // "tpc". It is created if missing and then overwritten with the marshalled
                        // bytes.
                        final File file = AppHelpers.newCacheFile((FileHandler) parcelInteractor.fileHandler, context, "tpc");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        Intrinsics.checkNotNullExpressionValue(marshall, "bytes");
                        FilesKt.writeBytes(file, marshall);
                        file.getName();
                        bundle.putString("APP_STATE_BUNDLE", file.getName());
                    }
                    finally {
                        // Runs even when writing or file creation fails, so the pooled parcel is
                        // never left in use.
                        obtain.recycle();
                    }
                    bundle.putString("ENTRYPOINT_STEP_ID_BUNDLE", stepId);
                    // Marks the entry step as embedded in the tab rather than modal, and not
                    // cancellable.
                    bundle.putBoolean("ENTRYPOINT_IS_MODAL", false);
                    bundle.putBoolean("CANCELLABLE", false);
                    final FragmentManager childFragmentManager = tabEntrypointFragment.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                    final FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    // Replacing by class makes the fragment manager create the fragment with the
                    // bundle as its arguments, and any fragment already in the container is
                    // removed.
                    transaction.replace(R.id.bottomNavContainer, EntrypointFragment.class, bundle);
                    // commit() is asynchronous, so the swap happens on a later pass of the main
                    // thread.
                    transaction.commit();
                    selected = 1;
                } else {
                    selected = 0;
                }
                return selected == 1;
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable is rethrown unchanged. The
     * RuntimeException return type lets the caller write a throw statement.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
