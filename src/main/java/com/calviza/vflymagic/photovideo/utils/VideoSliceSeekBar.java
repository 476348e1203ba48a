/*
 * A custom view for trimming a range, such as milliseconds of a song. minValue and maxValue set
 * the scale. leftProgress and rightProgress are the handles, and progress is the playback marker.
 * toX and toValue convert between values and pixels, inset by handleRadius so handles at the ends
 * stay fully visible. onTouchEvent picks the nearer handle on down, moves it on move and up, and
 * reports through the listener. onDraw paints the track, slice, handles and marker from the same
 * fields.
 */
package com.calviza.vflymagic.photovideo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over a range of values (ms of a song) with two handles that mark a slice, and a marker for
 * the playback position. Dragging the left handle reports onMinValueChanged, the right one
 * onMaxValueChanged.
 */
public class VideoSliceSeekBar extends View {

    /**
     * Called with the new handle value in range units, on every move and again on release.
     */
    public interface SeekBarChangeListener {
        void onMinValueChanged(int leftMinValue);

        void onMaxValueChanged(int rightMaxValue);
    }

    public static final int NO_HANDLE = 0;
    public static final int LEFT_HANDLE = 1;
    public static final int RIGHT_HANDLE = 2;

    public SeekBarChangeListener listener;
    public long minValue = 0;
    public long maxValue = 100;
    public int leftProgress = 0;
    public int rightProgress = 100;
    public int progress = 0;
    /**
     * While true, touches don't move the handles.
     */
    public boolean sliceBlocked = false;
    /**
     * While true, the playback marker is drawn.
     */
    public boolean sliceActive = false;
    public int selectedHandle = NO_HANDLE;
    public float handleRadius;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoSliceSeekBar(Context context) {
        super(context);
        // A 12 dp radius in pixels, which sets the handle size, the track inset and the grab
        // distance.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the range and puts the handles at its two ends.
     */
    public void setRange(long min, long max) {
        minValue = min;
        maxValue = max;
        // The int casts mean handle values only follow ranges that fit in an int.
        leftProgress = (int) min;
        rightProgress = (int) max;
        invalidate();
    }

    public void setMaxValue(int max) {
        maxValue = max;
        invalidate();
    }

    public void setLeftProgress(int value) {
        leftProgress = value;
        invalidate();
    }

    public void setRightProgress(int value) {
        rightProgress = value;
        invalidate();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /**
     * Moves the playback marker to the value and shows it.
     */
    public void updateProgress(int value) {
        progress = value;
        sliceActive = true;
        invalidate();
    }

    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
        invalidate();
    }

    public float toX(long value) {
        // A span of at least 1 avoids dividing by zero when min equals max.
        float span = Math.max(1, maxValue - minValue);
        // For example, with width 1000, radius 24, range 0 to 10000 and value 5000, x is 24 + 5000
        // * 952 / 10000 = 500.
        return handleRadius + (value - minValue) * (getWidth() - 2 * handleRadius) / span;
    }

    public int toValue(float x) {
        float width = Math.max(1, getWidth() - 2 * handleRadius);
        // The fraction is clamped to between 0 and 1, so a drag past either end stops at minValue
        // or maxValue.
        float fraction = Math.min(1, Math.max(0, (x - handleRadius) / width));
        return (int) (minValue + fraction * (maxValue - minValue));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - toX(leftProgress));
                float toRight = Math.abs(x - toX(rightProgress));
                // A touch more than two radii from both handles is not taken, and returning false
                // leaves the gesture to other views.
                if (Math.min(toLeft, toRight) > 2 * handleRadius) {
                    selectedHandle = NO_HANDLE;
                    return false;
                }
                // On a tie the handle on the side of the touch is taken.
                selectedHandle = toLeft < toRight || (toLeft == toRight && x < toX(leftProgress)) ? LEFT_HANDLE : RIGHT_HANDLE;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (selectedHandle == LEFT_HANDLE) {
                    // The left handle can't pass the right one, and the reported value is the
                    // clamped one.
                    leftProgress = Math.min(toValue(x), rightProgress);
                    if (listener != null) {
                        listener.onMinValueChanged(leftProgress);
                    }
                } else if (selectedHandle == RIGHT_HANDLE) {
                    // Likewise, the right handle stops at the left one.
                    rightProgress = Math.max(toValue(x), leftProgress);
                    if (listener != null) {
                        listener.onMaxValueChanged(rightProgress);
                    }
                }
                // Release applies the last position, then drops the handle, so later moves do
                // nothing until the next down.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    selectedHandle = NO_HANDLE;
                }
                invalidate();
                return true;
            default:
                // Any other action, such as a cancel, drops the selected handle without moving it.
                selectedHandle = NO_HANDLE;
                return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(handleRadius / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(handleRadius, y, getWidth() - handleRadius, y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        canvas.drawCircle(toX(leftProgress), y, handleRadius, paint);
        canvas.drawCircle(toX(rightProgress), y, handleRadius, paint);
        // The marker appears only after updateProgress has been called at least once.
        if (sliceActive) {
            paint.setColor(Color.RED);
            canvas.drawLine(toX(progress), y - handleRadius, toX(progress), y + handleRadius, paint);
        }
    }
}
