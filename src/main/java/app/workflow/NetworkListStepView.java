/*
 * Builds the view for a network list step: it inflates a layout into itself, looks up five
 * required children and keeps them in a NetworkListStepBinding, then creates an error-style
 * message text and puts it first in the message container. Lookups run in a fixed order, and the
 * first missing child stops construction with an exception naming that child's resource. After
 * construction, getView and getMessageTv return the values set here.
 */
package app.workflow;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ie.golfireland.getintogolf.R;

import ui.workflowstep.Alignment;
import com.melvizo.privomex.ui.base.HintTextView;
import app.ui.action.ActionButtonFactory;
import app.util.CommonUtilsKt;
import binding.NetworkListStepBinding;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkListStepView extends FrameLayout {

    /**
     * The factory given to the constructor; it is also handed to createErrorTextView when the
     * message text is built.
     */
    public final ActionButtonFactory navigator;
    /**
     * Stays null until the constructor assigns it through setMessageTv; read it through
     * getMessageTv, which fails on null.
     */
    public TextView messageTv;
    public final NetworkListStepBinding binding;

    public NetworkListStepView(Context context, ActionButtonFactory actionButtonFactory) {
        super(context, null);
        this.navigator = actionButtonFactory;

        // With this view as parent, View.inflate attaches the layout and returns this view, so
        // every lookup below searches its children and the root cast later is this view.
        View viewInflate = View.inflate(context, R.layout.network_list_step, this);
        // i always holds the id being looked up, so the code after the nested checks can name the
        // one that was missing.
        int i = R.id.messageContainer;
        View viewFindViewByIdRecursive = ViewBindings.findChildViewById(viewInflate, R.id.messageContainer);
        if (viewFindViewByIdRecursive != null) {
            LinearLayout linearLayout = (LinearLayout) viewFindViewByIdRecursive;

            i = R.id.recyclerView;
            View viewFindViewByIdRecursive2 = ViewBindings.findChildViewById(viewInflate, R.id.recyclerView);
            if (viewFindViewByIdRecursive2 != null) {
                RecyclerView recyclerView = (RecyclerView) viewFindViewByIdRecursive2;

                i = R.id.retryBtn;
                View viewFindViewByIdRecursive3 = ViewBindings.findChildViewById(viewInflate, R.id.retryBtn);
                if (viewFindViewByIdRecursive3 != null) {
                    MaterialButton materialButton = (MaterialButton) viewFindViewByIdRecursive3;

                    i = R.id.suggestionsRecyclerView;
                    View viewFindViewByIdRecursive4 = ViewBindings.findChildViewById(viewInflate, R.id.suggestionsRecyclerView);
                    if (viewFindViewByIdRecursive4 != null) {
                        RecyclerView recyclerView2 = (RecyclerView) viewFindViewByIdRecursive4;

                        i = R.id.swipeRefresh;
                        View viewFindViewByIdRecursive5 = ViewBindings.findChildViewById(viewInflate, R.id.swipeRefresh);
                        if (viewFindViewByIdRecursive5 != null) {
                            FrameLayout root;
                            this.binding = new NetworkListStepBinding(root = (FrameLayout) viewInflate, linearLayout, recyclerView, materialButton, recyclerView2, (SwipeRefreshLayout) viewFindViewByIdRecursive5);
                            // Fill the parent in both directions.
                            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                            Intrinsics.checkNotNullExpressionValue(root, "view.root");
                            HintTextView hintTextViewCreateErrorTextView = CommonUtilsKt.createErrorTextView(root, actionButtonFactory, Alignment.START);

                            hintTextViewCreateErrorTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            hintTextViewCreateErrorTextView.setGravity(Gravity.CENTER);
                            // The size follows the user's font scale.
                            hintTextViewCreateErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                            // Same family, with bold and italic cleared.
                            hintTextViewCreateErrorTextView.setTypeface(hintTextViewCreateErrorTextView.getTypeface(), Typeface.NORMAL);
                            // The field is set before getMessageTv is called on the next line,
                            // which would otherwise throw.
                            setMessageTv(hintTextViewCreateErrorTextView);
                            // Index 0 places the message above any children the layout already
                            // gives messageContainer.
                            linearLayout.addView(getMessageTv(), 0);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, a missing recyclerView leaves i
        // at R.id.recyclerView and the message names that resource.
        String resourceName = viewInflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final TextView getMessageTv() {
        TextView textView = this.messageTv;
        if (textView != null) {
            return textView;
        }
        // throwUninitializedPropertyAccessException always throws, so the throw null after it only
        // satisfies the compiler.
        Intrinsics.throwUninitializedPropertyAccessException("messageTv");
        throw null;
    }

    public final NetworkListStepBinding getView() {
        return this.binding;
    }

    public final void setMessageTv(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.messageTv = textView;
    }
}
