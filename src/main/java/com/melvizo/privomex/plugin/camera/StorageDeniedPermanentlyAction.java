/*
 * Shows a long toast saying storage read access was permanently denied, for the fragment given at
 * construction.
 */
package com.melvizo.privomex.plugin.camera;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StorageDeniedPermanentlyAction extends Lambda<Unit> implements Function0<Unit> {
    public final ImageCaptureFragment fragment;

    @Override
    public Unit invoke() {
        Fragment owner = this.fragment;
        // A duration of 1 is Toast.LENGTH_LONG.
        Toast.makeText(owner.getContext(),
                owner.getResources().getString(R.string.storage_read_permission_denied_permanently),
                1).show();
        return Unit.INSTANCE;
    }

    public StorageDeniedPermanentlyAction(ImageCaptureFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
