/*
 * Tracks one gesture at a time by its down time and finger count. Two-finger moves scale the image
 * about the fingers' midpoint through a matrix the view keeps itself, and one-finger moves pan it
 * only while zoomed. Each pan is pulled back so that a picture wider than the view never leaves a
 * gap at an edge. Zooming back to 1x hands layout back to FIT_CENTER, and the next zoom copies the
 * fitted matrix again, so zoomLevel and the scale type must change together.
 */
package com.dorveria.statusdownloaderforwa;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms with two fingers (1x to 4x) and pans with one while zoomed. It reports a
 * horizontal scroll only while the zoomed image reaches past that edge, so a pager can tell a pan
 * from a page swipe.
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MAX_ZOOM = 4f;

    /**
     * Scale relative to the fitted picture, kept between 1 and MAX_ZOOM by zoomBy; the pan branch
     * and canScrollHorizontally both read it.
     */
    public float zoomLevel = 1f;
    private final Matrix zoomMatrix = new Matrix();
    /**
     * A lastSpan of 0 means no earlier two-finger distance is known, so the next two-finger move
     * only records one.
     */
    private float lastSpan, lastX, lastY;
    private long downTime;
    private int pointerCount;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the whole picture, fitted in the view. */
    public void resetZoom() {
        zoomLevel = 1f;
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new gesture or finger count starts afresh.
        if (event.getDownTime() != downTime || event.getPointerCount() != pointerCount) {
            downTime = event.getDownTime();
            pointerCount = event.getPointerCount();
            lastSpan = 0;
            // Taking the current position as the last one makes the first move after a finger is
            // lifted or added pan by zero instead of jumping.
            lastX = event.getX();
            lastY = event.getY();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    if (lastSpan > 0) {
                        // The ratio of spans is the step: fingers going from 200 px apart to 300
                        // px give 1.5, so 2x becomes 3x about their midpoint.
                        zoomBy(span / lastSpan, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastSpan = span;
                } else if (zoomLevel > 1f) {
                    panBy(event.getX() - lastX, event.getY() - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                lastSpan = 0;
                break;
        }
        // Recorded after the switch, so the next move pans by the distance since this event.
        lastX = event.getX();
        lastY = event.getY();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Example: at 3x, a factor of 2 asks for 6x and is held at 4x, so the matrix then scales
        // by 4/3 around the focus.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoomLevel * factor));
        if (target == 1f) {
            resetZoom();
            return;
        }
        // The first zoom step starts from the matrix FIT_CENTER produced, so the picture does not
        // jump when the scale type switches.
        if (getScaleType() != ScaleType.MATRIX) {
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        zoomMatrix.postScale(target / zoomLevel, target / zoomLevel, focusX, focusY);
        zoomLevel = target;
        setImageMatrix(zoomMatrix);
    }

    private void panBy(float dx, float dy) {
        zoomMatrix.postTranslate(dx, dy);
        RectF bounds = imageBounds(zoomMatrix);
        if (bounds != null) {
            // Keeps the picture's edges from leaving the view's edges.
            float fixX = bounds.width() <= getWidth() ? 0 : bounds.left > 0 ? -bounds.left : Math.max(0, getWidth() - bounds.right);
            float fixY = bounds.height() <= getHeight() ? 0 : bounds.top > 0 ? -bounds.top : Math.max(0, getHeight() - bounds.bottom);
            zoomMatrix.postTranslate(fixX, fixY);
        }
        setImageMatrix(zoomMatrix);
    }

    private RectF imageBounds(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) return null;
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF bounds = zoomLevel > 1f ? imageBounds(getImageMatrix()) : null;
        if (bounds == null) return false;
        // The half-pixel margin absorbs float rounding, so an image resting exactly on an edge
        // does not claim it can scroll further.
        return direction > 0 ? bounds.right > getWidth() + 0.5f : bounds.left < -0.5f;
    }
}
