package binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

/**
 * The views of the network_list_step layout: the message area shown when the list is empty or
 * failed, the item list, the retry button, the suggestion list and the pull-to-refresh frame.
 */
public final class NetworkListStepBinding {
    public final FrameLayout root;
    public final LinearLayout emptyContainer;
    public final RecyclerView recyclerView;
    public final MaterialButton retryButton;
    public final RecyclerView suggestionsRecycler;
    public final SwipeRefreshLayout swipeRefresh;

    public NetworkListStepBinding(FrameLayout root, LinearLayout messageContainer, RecyclerView recyclerView,
            MaterialButton retryButton, RecyclerView suggestionsRecyclerView, SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.emptyContainer = messageContainer;
        this.recyclerView = recyclerView;
        this.retryButton = retryButton;
        this.suggestionsRecycler = suggestionsRecyclerView;
        this.swipeRefresh = swipeRefresh;
    }
}
