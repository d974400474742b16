/*
 * Picasso transformation that crops a bitmap to a centred square and paints it onto a new bitmap
 * as an anti-aliased circle, using a clamped shader; the fixed key lets Picasso cache the result.
 */
package com.dalveno.generic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // These offsets centre the square: a 400x300 source gives size 300, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may return the source itself when the crop covers all of it, so the source
        // is recycled only when a separate square was made.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The square is only needed as the shader's input, so it is released once the circle is
        // drawn.
        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "Circle()";
    }

}
