/*
 * Stand-in for the camera device behind zxing's BarcodeView (the old android.hardware.Camera API;
 * these machines have none), on top of Robolectric's ShadowCamera: it remembers the camera that
 * waits for a preview frame, and hands it one, an NV21 picture of a QR code. zxing decodes the
 * frame and the app handles the result for real. A test that uses it names it in its @Config
 * shadows and adds a camera with addBackCamera().
 */
package standin.camera;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import static org.robolectric.Shadows.shadowOf;

@Implements(Camera.class)
public class StandInScannerCamera extends ShadowCamera {
    /** The camera whose one-shot preview callback waits for a frame, or null. */
    private static volatile Camera waiting;

    /** Forgets a camera left waiting by an earlier test. */
    public static void reset() {
        waiting = null;
    }

    @RealObject
    private Camera realCamera;

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        waiting = callback == null ? null : realCamera;
    }

    /** A back camera, the one BarcodeView opens. */
    public static void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** True once the scanner waits for a preview frame. */
    public static boolean isWaitingForFrame() {
        return waiting != null;
    }

    /** Hands the waiting scanner a preview frame showing a QR code of the text. */
    public static void showQrCode(String text) throws Exception {
        Camera camera = waiting;
        waiting = null;
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
    }

    /** An NV21 frame (luminance, then neutral chroma) with the QR code in its middle. */
    static byte[] qrFrame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }
}
