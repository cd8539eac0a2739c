/*
 * Supplies the camera permission name to the shared permission-state and request logic.
 */
package app.permission;

public final class CameraPermission extends PermissionRequester {
    public CameraPermission() {
        super();
    }

    @Override
    public String getPermissionName() {
        return "android.permission.CAMERA";
    }
}
