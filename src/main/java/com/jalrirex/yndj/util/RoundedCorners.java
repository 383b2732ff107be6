/*
 * Glide bitmap transformation that redraws the whole source at its own size as a rectangle whose
 * corners have a fixed radius, converted from dp to pixels at construction. The requested output
 * size is ignored. getId folds the rounded pixel radius into the cache key, so different radii are
 * cached apart.
 */
package com.jalrirex.yndj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 自定义圆角变换，将传入的 Bitmap 绘制为圆角图片。
 */
public class RoundedCorners extends BitmapTransformation {
    // 圆角半径（像素），由构造函数设置
    private float radius = 0f;

    /**
     * 默认圆角，半径为100dp
     */
    public RoundedCorners(Context context) {
        this(context, 100); // 使用默认半径
    }

    public RoundedCorners(Context context, int dp) {
        super(context);

        // 将dp单位转换为像素单位
        float scale = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density: for example 20 dp at density 3.0 gives 60 px, and the
        // default 100 dp gives 300 px there.
        radius = dp * scale;
    }


    private Bitmap roundBitmap(BitmapPool pool, Bitmap toTransform) {
        Bitmap result = null;
        if (toTransform != null) {
            // Reuses a pool bitmap of the same size when one is available and otherwise allocates
            // one, so result stays null only for a null input.
            result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rect = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
            // The rect covers the whole bitmap, so only the four corner areas are left unpainted.
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        return result;
    }

    // 变换的缓存标识，包含半径
    @Override
    public String getId() {
        // For example, a radius of 60.0 gives the class name followed directly by 60.
        return getClass().getName() + Math.round(radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }
}
