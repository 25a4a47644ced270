package com.bravinex.mt.hh_dbs460_carplay.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar drawn as a track, the part up to the thumb in the front colour, and the thumb.
 * A drag moves the thumb and calls the listener; setProgress only moves the thumb.
 */
public class MHS_SeekBar extends View {

    public interface OnMSBSeekBarChangeListener {
        void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser);
    }

    /** Progress 0 at the bottom instead of the left. */
    boolean vertical;
    private int max = 100;
    private int progress;
    private int minP = 0;
    /**
     * By default a drag is limited only by max.
     */
    private int maxP = Integer.MAX_VALUE;
    private int frontColor = 0xFF26A69A;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMSBSeekBarChangeListener listener;

    public MHS_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgressMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressFrontColor(int color) {
        frontColor = color;
        invalidate();
    }

    /** The highest position a drag may reach. */
    public void setHP_MaxP(int maxP) {
        this.maxP = maxP;
    }

    /** The lowest position a drag may reach. */
    public void setLP_MinP(int minP) {
        this.minP = minP;
    }

    public void setOnSeekBarChangeListener(OnMSBSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        // 8 dp. Both ends of the track are inset by this radius.
        return getResources().getDisplayMetrics().density * 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float r = thumbRadius();
            // The radius is taken off both ends, so the thumb's centre, not the view's edge, marks
            // 0 and max. Vertical measures upward from the bottom.
            float part = vertical ? (getHeight() - r - event.getY()) / (getHeight() - 2 * r)
                    : (event.getX() - r) / (getWidth() - 2 * r);
            // Held to max and maxP first, then raised to minP, so minP wins if minP > maxP. E.g.
            // max 240 and a half-way drag give 120.
            int p = Math.max(minP, Math.min(Math.min(max, maxP), Math.round(part * max)));
            // Reports only changes, so a finger held still during ACTION_MOVE sends nothing.
            if (p != progress) {
                setProgress(p);
                if (listener != null) {
                    listener.onProgressChanged(this, p, true);
                }
            }
        }
        // Returning true for ACTION_DOWN is what makes the view receive the ACTION_MOVE events
        // that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float length = getWidth(), cross = getHeight();
        if (vertical) {
            length = getHeight();
            cross = getWidth();
            // Draws the horizontal bar turned so that its start is at the bottom.
            canvas.rotate(-90);
            // Together with the rotation, this maps drawing x to screen y = length - x. The
            // track's start lands at the bottom and the cross axis runs across the width.
            canvas.translate(-length, 0);
        }
        float r = thumbRadius();
        // Clamped to the track even when progress is outside 0..max. Max 0 draws the thumb at the
        // start.
        float x = r + (length - 2 * r) * Math.max(0, Math.min(1, max > 0 ? (float) progress / max : 0));
        paint.setStrokeWidth(r / 2);
        paint.setColor(0xFF555555);
        canvas.drawLine(r, cross / 2, length - r, cross / 2, paint);
        paint.setColor(frontColor);
        canvas.drawLine(r, cross / 2, x, cross / 2, paint);
        canvas.drawCircle(x, cross / 2, r, paint);
    }
}
