/*
 * Serves as one View.OnClickListener class for several unrelated screens. The constructor stores
 * two captured objects and a kind number, and onClick casts the two objects to the types that kind
 * expects and runs that screen's action. A listener built with objects of the wrong types for its
 * kind fails with ClassCastException on the first click, not when it is created.
 */
package app.workflow;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.melvizo.privomex.domain.service.MediaPlayerService;
import com.melvizo.privomex.model.step.Item;
import com.melvizo.privomex.plugin.camera.DocumentCaptureStep2;
import com.melvizo.privomex.ui.custom_steps.network_list.ListSectionItem;

import io.privomex.plugin.golfireland.data.model.GridItem;
import io.privomex.plugin.golfireland.view.adapter.GridRowAdapter;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared click listener; {@code kind} selects which view's click is handled.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * 0 is a sorting item click, 1 an audio pause, 2 an image delete, 3 a network list item and 4
     * a checkbox toggle; every other value is handled as a grid row click.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickDispatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Each branch null-checks its two objects with Kotlin's Intrinsics, which throws
        // NullPointerException naming the captured value.
        switch (this.kind) {
            case 0:
                Function1 function1 = (Function1) this.first;
                SortingItem sortingItem = (SortingItem) this.second;
                Intrinsics.checkNotNullParameter(function1, "$onItemClick");
                Intrinsics.checkNotNullParameter(sortingItem, "$item");
                function1.invoke(sortingItem);
                return;
            case 1:
                Context context = (Context) this.first;
                AudioPlayerView audioPlayerView = (AudioPlayerView) this.second;
                int defaultState = AudioPlayerView.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(audioPlayerView, "this$0");
                // Pausing works by sending an intent with the pause action to MediaPlayerService,
                // using the audio URL and title stored on the player view.
                context.startService(MediaPlayerService.createIntent(context, audioPlayerView.audioUrl, audioPlayerView.audioTitle, "action_pause"));
                return;
            case 2:
                File file = (File) this.first;
                DocumentCaptureStep2.onDeleteImageClicked(file, (DocumentCaptureStep2) this.second, view);
                return;
            case 3:
                NetworkListAdapter networkListAdapter = (NetworkListAdapter) this.first;
                ListSectionItem sectionItem = (ListSectionItem) this.second;
                int defaultLevel = NetworkListAdapter.ItemViewHolder.DEFAULT_LEVEL;
                Intrinsics.checkNotNullParameter(networkListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(sectionItem, "$item");
                // The section item is cast to its Item subtype and copied into a step Item, with
                // null as the sixth argument, before the adapter's click callback receives it.
                ListSectionItem.Item item = (ListSectionItem.Item) sectionItem;
                networkListAdapter.onItemClick.invoke(new Item(sectionItem.getId(), item.getText(), item.getDetailText(), item.getImageUrl(), item.getIconName(), null, item.getType()));
                return;
            case 4:
                CompoundButton compoundButton = (CompoundButton) this.first;
                Function3 listener = (Function3) this.second;
                Intrinsics.checkNotNullParameter(compoundButton, "$checkBox");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                // The box is flipped first, so the listener's third argument is the new checked
                // state, not the old one.
                compoundButton.setChecked(!compoundButton.isChecked());
                listener.invoke(null, compoundButton, compoundButton.isChecked());
                return;
            default:
                GridRowAdapter gridRowAdapter = (GridRowAdapter) this.first;
                GridItem item2 = (GridItem) this.second;
                int defaultViewType = GridRowAdapter.DEFAULT_VIEW_TYPE;
                Intrinsics.checkNotNullParameter(gridRowAdapter, "this$0");
                Intrinsics.checkNotNullParameter(item2, "$item");
                gridRowAdapter.onItemClick.invoke(item2);
                return;
        }
    }
}
