package com.bravinex.mt.hh_dbs460_carplay.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button that, once started, repeats its long-touch listener while it stays pressed. */
public class LongCickButton extends Button {

    public interface LongTouchListener {
        void onLongTouch();
    }

    private LongTouchListener listener;
    private int intervalMs;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Stops by itself once the button is released or has no listener. The next run is
            // posted only after the listener returns.
            if (isPressed() && listener != null) {
                listener.onLongTouch();
                postDelayed(this, intervalMs);
            }
        }
    };

    public LongCickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongTouchListener(LongTouchListener listener, int ms) {
        this.listener = listener;
        this.intervalMs = ms;
    }

    /** Runs the listener every interval from now until the button is released. */
    public void setStart() {
        // Drops any pending run, so repeated setStart calls never start two repeat chains.
        removeCallbacks(repeat);
        // The first repeat comes one interval after the start, not at once.
        postDelayed(repeat, intervalMs);
    }
}
