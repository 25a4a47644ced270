/*
 * Turns the shared seek bar vertical and adapts its listener, so callbacks receive this class
 * rather than the base bar.
 */
package com.bravinex.mt.hh_dbs460_carplay.tools;

import android.content.Context;
import android.util.AttributeSet;

/** A vertical seek bar for a band's gain: progress 0 at the bottom. */
public class EQ_SeekBar extends MHS_SeekBar {

    public interface OnMSBEQSeekBarChangeListener {
        void onProgressChanged(EQ_SeekBar seekBar, int progress, boolean fromUser);
    }

    public EQ_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is set in the constructor, before any draw or touch reads it.
        vertical = true;
    }

    public void setOnSeekBarChangeListener(final OnMSBEQSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new OnMSBSeekBarChangeListener() {
            @Override
            public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser) {
                // Passing the outer instance lets listeners use EQ_SeekBar members without a cast.
                listener.onProgressChanged(EQ_SeekBar.this, progress, fromUser);
            }
        });
    }
}
