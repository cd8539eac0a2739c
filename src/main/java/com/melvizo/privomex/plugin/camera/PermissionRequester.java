/*
 * Bridges an ActivityResult permission request to a one-shot ScanStartHandler. The caller stores a
 * handler in pendingHandler and launches the returned launcher. The result goes to that handler
 * once, and then the handler is cleared.
 */
package com.melvizo.privomex.plugin.camera;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequester {

    public ScanStartHandler pendingHandler;

    /**
     * Registration has to happen before the caller is started, as registerForActivityResult
     * requires.
     */
    public final ActivityResultLauncher<String> registerPermissionRequest(ActivityResultCaller caller) {
        Intrinsics.checkNotNullParameter(caller, "caller");
        ActivityResultLauncher<String> launcher = caller.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> dispatchPermissionResult(this, granted));

        return launcher;
    }

    public static final void dispatchPermissionResult(PermissionRequester requester, boolean permission) {
        Intrinsics.checkNotNullParameter(requester, "this$0");

        ScanStartHandler pending = requester.pendingHandler;
        if (pending != null) {
            pending.invoke(permission);
        }
        // Cleared even when no handler was set, so a later result never reaches an earlier
        // handler.
        requester.pendingHandler = null;
    }
}
