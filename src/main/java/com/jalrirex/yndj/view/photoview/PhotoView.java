/*
 * Lets the user pinch to zoom, drag while zoomed and double-tap to toggle 2x zoom, and turns
 * single taps into clicks. Both gesture detectors see every touch. Zoom and pan build up in
 * zoomMatrix, which applyZoom lays over the image matrix produced by the fit scale type. applyZoom
 * then shifts the picture so it covers the view or sits centred in it. At identity zoom the view
 * falls back to its fit scale type.
 */
package com.jalrirex.yndj.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、放大后拖动、双击放大或复原，单击作为点击。
 * 未缩放时按设置的 scaleType 显示；缩放时在该显示的基础上叠加缩放和平移。
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * baseMatrix is the fit layout captured when zooming starts, and zoomMatrix holds the user's
     * scale and pan; an identity zoomMatrix means unzoomed.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * The last scale type other than MATRIX; it is restored whenever the zoom returns to identity.
     */
    private ScaleType fitType;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyZoom();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    zoomMatrix.reset();
                    applyZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // applyZoom switches the view to MATRIX itself, so MATRIX is never remembered as the fit
        // type.
        if (scaleType != ScaleType.MATRIX) {
            fitType = scaleType;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // a new picture starts unzoomed; zoomMatrix is null while the ImageView is constructed
        if (zoomMatrix != null && !zoomMatrix.isIdentity()) {
            zoomMatrix.reset();
            applyZoom();
        }
    }

    /** 当前的放大倍数，1 为未缩放 */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Scale is always applied equally on both axes and translation leaves it unchanged, so the
        // x-scale entry is the whole zoom.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Keeps the total zoom between 1 and 3. At scale 2.5 a factor of 1.5 is cut to 1.2, ending
        // at 3; at scale 1 any factor below 1 becomes 1.
        factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyZoom();
    }

    private void applyZoom() {
        if (zoomMatrix.isIdentity() || getDrawable() == null) {
            super.setScaleType(fitType);
            return;
        }
        // The fit layout is captured only on the switch to MATRIX, while getImageMatrix still
        // reflects it.
        if (getScaleType() != ScaleType.MATRIX) {
            baseMatrix.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
        // keeps the picture over the view: no gap at an edge while it is larger, centred while smaller
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        matrix.mapRect(rect);
        // The correction is added to zoomMatrix itself, so the adjusted pan carries over into the
        // next gesture.
        zoomMatrix.postTranslate(correction(rect.left, rect.right, getWidth()), correction(rect.top, rect.bottom, getHeight()));
        matrix.set(baseMatrix);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, int size) {
        // A span smaller than the view is centred: 100..700 in a 1000 px view moves by 100. A
        // larger span only closes a gap: a start at 50 moves by -50, and an end at 900 of 1000
        // moves by 100.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // a zoomed picture keeps the drag for itself instead of the pager around it
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // Every event is consumed so both detectors see the whole gesture from its first DOWN.
        return true;
    }
}
