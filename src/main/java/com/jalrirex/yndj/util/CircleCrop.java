/*
 * Glide bitmap transformation that takes the centred square of the source and paints it as an
 * anti-aliased circle on a reused pool bitmap or a new ARGB_8888 bitmap. The requested output size
 * is ignored, and the result's side equals the shorter source edge. getId returns only the class
 * name, so all instances share one cache key.
 */
package com.jalrirex.yndj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 自定义圆形裁剪变换：居中截取正方形后绘制为圆形
 */
public class CircleCrop extends BitmapTransformation {

    public CircleCrop(Context ctx) {
        super(ctx);
    }

    private static Bitmap cropCircle(BitmapPool pool, Bitmap toTransform) {
        Bitmap result = null;
        if (toTransform != null) {
            // Worked example: a 300×200 source gives minLength 200, cropX 50 and cropY 0, so the
            // middle 200×200 square is kept; an odd difference such as width 301 rounds cropX down
            // to 50.
            int minLength = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int cropX = (toTransform.getWidth() - minLength) / 2;
            int cropY = (toTransform.getHeight() - minLength) / 2;
            Bitmap cropped = Bitmap.createBitmap(toTransform, cropX, cropY, minLength, minLength);
            result = pool.get(minLength, minLength, Bitmap.Config.ARGB_8888);
            // When pool.get yields null a fresh bitmap is allocated, so result is null only for a
            // null toTransform.
            if (result == null) {
                result = Bitmap.createBitmap(minLength, minLength, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader bitmap and the target are both minLength square, so the circle samples
            // the cropped pixels one to one and CLAMP never stretches an edge into view.
            paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // Centre and radius are both half the side, so the circle touches all four edges and
            // only the corners are left unpainted.
            float r = minLength / 2f;
            canvas.drawCircle(r, r, r, paint);
        }
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    // 变换的缓存标识
    @Override
    public String getId() {
        return getClass().getName();
    }
}
