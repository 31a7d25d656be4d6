package com.bratetra.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Bitmap helpers for the call screen.
 */
public final class BitmapUtils {

    /**
     * A circle, as wide as the source's smaller side, cut from the source's centre.
     */
    public static Bitmap roundBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        // CLAMP only matters outside the source, and the circle never reaches there.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix centre = new Matrix();
        // This moves the source's centre to the output's. A 200x100 source gives size 100 and a
        // shift of (-50, 0).
        centre.setTranslate(-(width - size) / 2f, -(height - size) / 2f);
        shader.setLocalMatrix(centre);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        // Outside the circle, the corners stay transparent because ARGB_8888 keeps alpha.
        new Canvas(output).drawCircle(radius, radius, radius, paint);
        return output;
    }
}
