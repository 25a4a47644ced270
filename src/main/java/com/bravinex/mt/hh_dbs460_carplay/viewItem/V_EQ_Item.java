/*
 * Inflates one EQ band's layout into this vertical layout and exposes its controls as public
 * fields for the page to fill and wire. It holds no values or listeners of its own.
 */
package com.bravinex.mt.hh_dbs460_carplay.viewItem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravinex.mt.hh_dbs460_carplay.R;
import com.bravinex.mt.hh_dbs460_carplay.tools.EQ_SeekBar;

/** One EQ band: number, gain bar, gain, bandwidth and frequency buttons, and its reset. */
public class V_EQ_Item extends LinearLayout {

    public EQ_SeekBar MVS_SeekBar;
    public Button B_ID, B_Gain, B_BW, B_Freq, B_ResetEQ;
    public LinearLayout LY_ResetEQ;

    public V_EQ_Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout must define every id looked up below; if an id is absent, its field stays
        // null.
        inflate(context, R.layout.chs_v_eq_item, this);
        B_ID = findViewById(R.id.id_eq_b_id);
        MVS_SeekBar = findViewById(R.id.id_eq_sb);
        B_Gain = findViewById(R.id.id_eq_b_gain);
        B_BW = findViewById(R.id.id_eq_b_bw);
        B_Freq = findViewById(R.id.id_eq_b_freq);
        LY_ResetEQ = findViewById(R.id.id_eq_ly_reset);
        B_ResetEQ = findViewById(R.id.id_eq_b_reset);
    }
}
