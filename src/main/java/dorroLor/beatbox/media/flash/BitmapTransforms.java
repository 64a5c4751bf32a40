/*
 * Makes scaled or rotated copies of a bitmap through a Matrix, drawing them with filtering.
 */
package dorroLor.beatbox.media.flash;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Matrix transforms on bitmaps: scaling by factors and turning by degrees.
 */
public class BitmapTransforms {

    public static Bitmap scale(Bitmap source, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Rotates about the origin. createBitmap sizes the result to the turned bounds, so 200x100 at
     * 90 degrees gives 100x200.
     */
    public static Bitmap rotate(Bitmap source, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
