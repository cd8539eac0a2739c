/*
 * Full-size FrameLayout that inflates the list step layout, whose root must be a RecyclerView, and
 * exposes that list through its binding.
 */
package app.workflow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import ie.golfireland.getintogolf.R;
import app.ui.binding.SearchListBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class ListStepView extends FrameLayout {

    public final SearchListBinding binding;

    public ListStepView(Context context) {
        super(context, null, 0);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Inflating with no parent returns the layout root itself, which is then attached as this
        // view's only child.
        View view = View.inflate(context, R.layout.list_step, null);
        Objects.requireNonNull(view, "rootView");
        RecyclerView recyclerView = (RecyclerView) view;
        // The same RecyclerView is passed as both binding root and searchView, which
        // getRecyclerView reads back.
        this.binding = new SearchListBinding(recyclerView, recyclerView, 2);
        addView(recyclerView);
    }

    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this.binding.searchView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "view.recyclerView");
        return recyclerView;
    }
}
