/*
 * Subclasses only name one Android permission; this class gives each of them a shared way to
 * classify that permission's current state and to register a launcher that requests it.
 * getPermissionState combines the self-check result with whether the fragment should show a
 * rationale, and picks one of the four PermissionState values. BaseContract adds two type
 * parameters but no members.
 */
package app.permission;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import camera.surface.CallbackAdapter;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class PermissionRequester {
    public abstract String getPermissionName();

    // 0 means granted, -1 denied; any other status is treated as not granted yet
    public final PermissionState getPermissionState(Fragment fragment) {
        // Both the denied status and unknown statuses become SHOULD_REQUEST_RATIONALE when the
        // fragment says a rationale should be shown. Otherwise -1 maps to DENIED and any other
        // value maps to NOT_GRANTED. A fragment with no context yields DENIED.
        PermissionState result = PermissionState.SHOULD_REQUEST_RATIONALE;
        PermissionState fallback = PermissionState.DENIED;

        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Context context = fragment.getContext();
        if (context == null) {
            return fallback;
        }
        int permissionStatus = ContextCompat.checkSelfPermission(context, getPermissionName());
        return switch (permissionStatus) {
            case 0 -> PermissionState.GRANTED;
            case -1 -> {
                if (!fragment.shouldShowRequestPermissionRationale(getPermissionName())) {
                    result = fallback;
                }
                yield result;
            }
            default -> {
                if (!fragment.shouldShowRequestPermissionRationale(getPermissionName())) {
                    result = PermissionState.NOT_GRANTED;
                }
                yield result;
            }
        };
    }

    /**
     * AndroidX accepts registerForActivityResult only before the fragment is created, so this must
     * be called early in the fragment's lifecycle. The fragment reaches CallbackAdapter only
     * through a weak reference.
     */
    public final ActivityResultLauncher<String> registerPermissionRequest(Fragment fragment, Function1<? super PermissionState, Unit> onCompletion) {
        Intrinsics.checkNotNullParameter(fragment, "caller");
        WeakReference<Fragment> weakReference = new WeakReference<>(fragment);
        ActivityResultLauncher<String> requestPermission = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new CallbackAdapter(onCompletion, weakReference, this));
        Intrinsics.checkNotNullExpressionValue(requestPermission, "caller.registerForActivi\u2026ermissionState)\n        }");
        return requestPermission;
    }

    public enum PermissionState {
        GRANTED,
        NOT_GRANTED,
        DENIED,
        SHOULD_REQUEST_RATIONALE
    }

    public static abstract class BaseContract<U, T> extends PermissionRequester {
        public BaseContract() {
            super();
        }
    }
}
