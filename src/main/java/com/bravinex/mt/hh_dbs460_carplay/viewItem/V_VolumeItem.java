/*
 * Inflates one volume channel's layout and exposes its controls for the page to set up. The only
 * wiring it does itself is the value button, which hands the bar's current progress, its maximum
 * and the channel tag to the listener. Set the tag and the listener before the button can be
 * pressed.
 */
package com.bravinex.mt.hh_dbs460_carplay.viewItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinex.mt.hh_dbs460_carplay.R;
import com.bravinex.mt.hh_dbs460_carplay.tools.LongCickButton;
import com.bravinex.mt.hh_dbs460_carplay.tools.MHS_SeekBar;

/**
 * One volume channel: icon, name, value label, - / bar / +, and an overlay (Keep_out) that,
 * once shown, takes the touches of the controls under it.
 */
public class V_VolumeItem extends FrameLayout {

    public interface SetOnClickListener {
        void onClickListener(int V, int Max, int set_Tag, boolean show);
    }

    public ImageView IVImg;
    public TextView TVName;
    public Button BtnVal;
    public MHS_SeekBar SB;
    public LongCickButton BtnSub, BtnAdd;
    public View Keep_out;

    /**
     * Identifies the channel in the callback; it stays 0 until set_Tag is called.
     */
    private int tag;
    private SetOnClickListener listener;

    public V_VolumeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.chs_v_volume_item, this);
        IVImg = findViewById(R.id.id_vol_img);
        TVName = findViewById(R.id.id_vol_name);
        BtnVal = findViewById(R.id.id_vol_val);
        SB = findViewById(R.id.id_vol_sb);
        BtnSub = findViewById(R.id.id_vol_sub);
        BtnAdd = findViewById(R.id.id_vol_add);
        Keep_out = findViewById(R.id.id_vol_keep_out);

        BtnVal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The bar is read at press time, so the callback gets its latest value. The
                    // show flag passed here is always true.
                    listener.onClickListener(SB.getProgress(), SB.getProgressMax(), tag, true);
                }
            }
        });
    }

    public void set_Tag(int tag) {
        this.tag = tag;
    }

    public void OnSetOnClickListener(SetOnClickListener listener) {
        this.listener = listener;
    }
}
