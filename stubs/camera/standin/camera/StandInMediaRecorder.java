/*
 * Stand-in for the recorder of the camera device (these machines have none), on top of
 * Robolectric's ShadowMediaRecorder: when the recording stops it writes the recorded bytes into
 * the output file the app chose, as the device would. What the app does with the file runs for
 * real. A test that uses it names it in its @Config shadows.
 */
package standin.camera;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@Implements(MediaRecorder.class)
public class StandInMediaRecorder extends ShadowMediaRecorder {
    /** What a stopped recording holds: an mp4 box header, then a note. */
    public static final byte[] RECORDING = "\0\0\0\u0018ftypmp42stand-in recording".getBytes(StandardCharsets.ISO_8859_1);

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(RECORDING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
