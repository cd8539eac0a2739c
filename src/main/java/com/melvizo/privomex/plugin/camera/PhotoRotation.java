package com.melvizo.privomex.plugin.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a photo decoded from the camera's JPEG upright before it is saved (BitmapFactory ignores
 * the orientation the camera wrote). The back camera's sensor is turned a quarter clockwise from
 * the phone held upright; the front camera's a quarter the other way, and its picture is mirrored so
 * that it looks as the preview did.
 */
public final class PhotoRotation {
    private PhotoRotation() {
    }

    /** A photo of the front camera: turned back a quarter and mirrored. */
    public static Bitmap rotateFrontCameraPhoto(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(270f);
        matrix.postScale(-1f, 1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A photo of the back camera: turned a quarter clockwise. */
    public static Bitmap rotateBackCameraPhoto(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
