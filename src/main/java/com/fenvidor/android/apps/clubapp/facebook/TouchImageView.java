/*
 * ImageView drawn through its own matrix. fitImage resets the matrix to a centred fit whenever a
 * drawable is set or the size changes. The scale detector multiplies the matrix about the pinch
 * focus while keeping zoom between 1 and MAX_ZOOM, and onTouchEvent pans with one-finger moves
 * once the image is zoomed. zoom mirrors the scale applied on top of the fit, and fitImage puts it
 * back to 1.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view and zooms it with a pinch (up to 4x); a zoomed
 * image is moved with one finger.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Scale on top of the fitted size: 1 means fitted, and panning happens only above 1.
     */
    private float zoom = 1f;
    private float lastX, lastY;
    private boolean dragging;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the running zoom stays between 1 and MAX_ZOOM. At zoom 3, a
                // pinch factor of 2 is cut to 4/3, ending at exactly 4; at zoom 1, a factor of 0.5
                // becomes 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Centres the image scaled to fit the view and resets the zoom.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // Returns early before layout (width 0) or for a drawable without an intrinsic size;
        // onSizeChanged fits the image once the view has a size.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Maps the whole drawable into the view centred, keeping its aspect ratio; this discards
        // any earlier zoom or pan.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        boolean oneFingerMove = action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1;
        // dragging turns false as soon as a move uses two fingers and turns true again only on a
        // fresh ACTION_DOWN, so after a pinch the image does not pan until the next touch starts.
        if (oneFingerMove && dragging && zoom > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        dragging = action == MotionEvent.ACTION_DOWN || (dragging && oneFingerMove);
        // The position is stored for every event, so each move's offset is measured from the event
        // just before it.
        lastX = event.getX();
        lastY = event.getY();
        // A zoomed image keeps the gesture, so the pager does not turn the page while panning.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        // Consumes every event, so the detector and the panning keep receiving the rest of the
        // gesture.
        return true;
    }
}
