/*
 * Stand-in for the camera device (these machines have none): one frame as CameraX hands it to an
 * OnImageCapturedCallback, a JPEG in plane 0. The picture is what the stand-in camera "sees".
 */
package standin.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Serves one fixed picture as a CameraX frame: the constructor draws scene() once, a light 400×300
 * page with a dark 200×150 block at its top left, compresses it to JPEG at quality 90, and
 * getPlanes hands those bytes out as the only plane.
 */
public final class StandInFrame implements ImageProxy {
    /** Size of the pictures the stand-in camera takes (a landscape sensor). */
    public static final int WIDTH = 400;
    public static final int HEIGHT = 300;

    private final byte[] jpeg;
    private Rect cropRect = new Rect(0, 0, WIDTH, HEIGHT);
    public boolean closed;

    public StandInFrame() {
        this.jpeg = jpeg(scene());
    }

    /** The scene in front of the stand-in camera: a light page with a dark block at its top left. */
    public static Bitmap scene() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(240, 240, 230));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(20, 20, 60));
        canvas.drawRect(0, 0, WIDTH / 2f, HEIGHT / 2f, paint);
        return bitmap;
    }

    static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        // Closing only sets the flag and frees nothing, so the JPEG stays readable afterwards,
        // unlike a real camera frame, which gives up its image buffers on close.
        closed = true;
    }

    @Override
    public Rect getCropRect() {
        return cropRect;
    }

    @Override
    public void setCropRect(Rect rect) {
        cropRect = rect;
    }

    @Override
    public int getFormat() {
        return ImageFormat.JPEG;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public PlaneProxy[] getPlanes() {
        ByteBuffer buffer = ByteBuffer.wrap(jpeg);
        return new PlaneProxy[] {new PlaneProxy() {
            @Override
            public int getRowStride() {
                return 0;
            }

            @Override
            public int getPixelStride() {
                return 0;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }
        }};
    }

    @Override
    public ImageInfo getImageInfo() {
        return new ImageInfo() {
            @Override
            public TagBundle getTagBundle() {
                return TagBundle.emptyBundle();
            }

            @Override
            public long getTimestamp() {
                return 0L;
            }

            @Override
            public int getRotationDegrees() {
                return 0;
            }

            @Override
            public void populateExifData(ExifData.Builder builder) {
            }
        };
    }

    @Override
    public Image getImage() {
        return null;
    }
}
