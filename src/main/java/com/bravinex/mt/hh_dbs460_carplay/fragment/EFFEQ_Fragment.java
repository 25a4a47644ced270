/*
 * Shows and edits a three-band effect EQ, a high-pass/low-pass frequency pair and a mic phase
 * switch, reading and writing DataStruct.RcvDeviceData.EFF in place. FlashChannelUI brings stored
 * values into range, pushes them into each band's seek bar and buttons, and redraws the curve view
 * through mEq.SetEFFData; every edit path ends in that same redraw. The band being edited lives in
 * the shared MacCfg.EQ_EFF_Num, which each band listener sets from its view's tag before calling
 * FlashEQLevel or opening the shared edit dialog. DataStruct.GainEFFBuf keeps a saved level per
 * output channel and band that the reset toggle swaps with the live level, with EQ_LEVEL_ZERO
 * meaning nothing is saved.
 */
package com.bravinex.mt.hh_dbs460_carplay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bravinex.mt.hh_dbs460_carplay.R;
import com.bravinex.mt.hh_dbs460_carplay.datastruct.DataStruct;
import com.bravinex.mt.hh_dbs460_carplay.datastruct.Define;
import com.bravinex.mt.hh_dbs460_carplay.datastruct.MacCfg;
import com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment.AlertDialogFragment;
import com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment.LoadingDialogFragment;
import com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment.SetEQFreqBWGainDialogFragment;
import com.bravinex.mt.hh_dbs460_carplay.tools.EQ_EFF;
import com.bravinex.mt.hh_dbs460_carplay.tools.EQ_SeekBar;
import com.bravinex.mt.hh_dbs460_carplay.tools.MHS_SeekBar;
import com.bravinex.mt.hh_dbs460_carplay.viewItem.V_EQ_Item;

import java.text.DecimalFormat;

public class EFFEQ_Fragment extends Fragment{
    /**
     * Number of EQ bands; it must match the three band layouts looked up in initView, since every
     * loop indexes EQItem up to this bound.
     */
    private static final int EQMax = 3;

    /**
     * Slot i holds band i, and each band's controls carry i as their tag so listeners can find the
     * band again.
     */
    private V_EQ_Item[] EQItem = new V_EQ_Item[EQMax];
    private EQ_EFF mEq;
    private MHS_SeekBar H_SB, L_SB;
    private Button HP_Freq, LP_Freq;
    private Button BtnPolar;
    private Context mContext;

    /* -----------------------------------------------------------------------
     * Dialog UI
     * ----------------------------------------------------------------------*/
    private LoadingDialogFragment mLoadingDialogFragment = null;
    private AlertDialogFragment alertDialogFragment = null;
    /**
     * Created on first use and then reused by the Gain, BW and Freq buttons of every band, so only
     * one edit dialog exists at a time.
     */
    private SetEQFreqBWGainDialogFragment setEQFreqBWGainDialogFragment = null;

    public EFFEQ_Fragment(){

    }

    /**
     * Builds the view, wires listeners (initView already runs one refresh), then refreshes again
     * so the page reflects the current device data; getActivity() must be non-null here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.chs_fragment_eff_eq, container, false);
        mContext = getActivity().getApplicationContext();
        initView(view);
        initClick();

        FlashPageUI();

        return view;
    }

    public void FlashPageUI(){
        FlashChannelUI();
    }

    /**
     * Reads the band selected in MacCfg.EQ_EFF_Num for highlighting, so that value must already be
     * 0..EQMax-1 or setEQColor indexes past EQItem.
     */
    public void FlashChannelUI(){

        int i;

        for(i = 0; i < EQMax; i++){
            // Out-of-range values are overwritten in the shared data, not just hidden, so later
            // readers see the corrected level, bw and freq.
            if((DataStruct.RcvDeviceData.EFF.EQ[i].level < DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN) || (DataStruct.RcvDeviceData.EFF.EQ[i].level > DataStruct.CurMacMode.EQ.EQ_LEVEL_MAX)){
                DataStruct.RcvDeviceData.EFF.EQ[i].level = DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO;
            }
            // bw is kept in 0..295 here because ChangeBWValume clamps only the upper end before
            // indexing Define.EQ_BW.
            if((DataStruct.RcvDeviceData.EFF.EQ[i].bw < 0) || (DataStruct.RcvDeviceData.EFF.EQ[i].bw > 295)){
                DataStruct.RcvDeviceData.EFF.EQ[i].bw = 0;
            }
            // A frequency outside 20..20000 falls back to 20, the lowest value accepted.
            if((DataStruct.RcvDeviceData.EFF.EQ[i].freq < 20) || (DataStruct.RcvDeviceData.EFF.EQ[i].freq > 20000)){
                DataStruct.RcvDeviceData.EFF.EQ[i].freq = 20;
            }
        }

        // Reset icons are chosen from the levels just corrected above, so this must follow the
        // range checks.
        CheckEQOneByOneLevel();
        setEQColor(MacCfg.EQ_EFF_Num);

        for(i=0; i<EQMax; i++){
            // Seek-bar progress is the level offset from EQ_LEVEL_MIN, so a level equal to
            // EQ_LEVEL_MIN shows as progress 0; FlashEQLevel applies the reverse mapping.
            EQItem[i].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.EFF.EQ[i].level - DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN);

            EQItem[i].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.EFF.EQ[i].level - DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN));
            EQItem[i].B_BW.setText(ChangeBWValume(DataStruct.RcvDeviceData.EFF.EQ[i].bw));
            EQItem[i].B_Freq.setText(String.valueOf(DataStruct.RcvDeviceData.EFF.EQ[i].freq) + "Hz");
        }

        // Clears the saved reset levels of every band for the current output channel, so after a
        // refresh a reset tap on a band already at zero has nothing to restore.
        for(i = 0; i < EQMax; i++){
            DataStruct.GainEFFBuf[MacCfg.OutputChannelSel][i] = DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO;
        }

        mEq.SetEFFData(DataStruct.RcvDeviceData.EFF); //DrawLine
        // Places the HP and LP bars from the stored frequencies; a frequency matching no table
        // interval leaves that bar where it was.
        FlashFreqDialogSeekBarProgress(DataStruct.RcvDeviceData.EFF.h_freq, true);
        FlashFreqDialogSeekBarProgress(DataStruct.RcvDeviceData.EFF.l_freq, false);
        HP_Freq.setText(Integer.toString(DataStruct.RcvDeviceData.EFF.h_freq) + "Hz");
        LP_Freq.setText(Integer.toString(DataStruct.RcvDeviceData.EFF.l_freq)+ "Hz");

        // Mic_Phase 0 shows positive polarity; any other value shows negative.
        if(DataStruct.RcvDeviceData.EFF.Mic_Phase == 0){
            setPolar(true);
        }
        else{
            setPolar(false);
        }
    }

    /**
     * Must run before any refresh, since every other method reads the views stored here.
     */
    private void initView(View v_view){
        mEq = v_view.findViewById(R.id.id_eq);

        EQItem[0] = v_view.findViewById(R.id.id_llyout_eq_1);
        EQItem[1] = v_view.findViewById(R.id.id_llyout_eq_2);
        EQItem[2] = v_view.findViewById(R.id.id_llyout_eq_3);

        H_SB = v_view.findViewById(R.id.id_sb_h);
        L_SB = v_view.findViewById(R.id.id_sb_l);
        HP_Freq = v_view.findViewById(R.id.id_b_val_h);
        LP_Freq = v_view.findViewById(R.id.id_b_val_l);
        BtnPolar = v_view.findViewById(R.id.id_b_polar);

        // Wiring happens inside initView, and that call also performs the first refresh.
        AddViewEqualizerListen_Pager();
    }

    /* -----------------------------------------------------------------------
     * EQ function, to set data,draw spectrum line
     * ----------------------------------------------------------------------*/
    private void AddViewEqualizerListen_Pager() {

        for(int i = 0; i < EQMax; i++){
            EQItem[i].B_ID.setText(String.valueOf(i + 1));
            // The progress max is set before the first refresh; it is replaced by EQ_Gain_MAX once
            // the refresh has run.
            EQItem[i].MVS_SeekBar.setProgressMax(295);
        }

        // Listeners are not attached yet, so no callback from the setProgress calls in this
        // refresh can reach FlashEQLevel.
        FlashChannelUI();
        /* Set Progress  Max **/
            for(int i = 0; i < EQMax; i++) {
                EQItem[i].MVS_SeekBar.setProgressMax(DataStruct.CurMacMode.EQ.EQ_Gain_MAX);

                EQItem[i].MVS_SeekBar.setTag(i);
                EQItem[i].MVS_SeekBar.setOnSeekBarChangeListener(new EQ_SeekBar.OnMSBEQSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(EQ_SeekBar MVS_SeekBar, int progress, boolean fromUser) {
                        // The tag set just above gives this bar's band, which becomes the shared
                        // selection that FlashEQLevel writes through.
                        MacCfg.EQ_EFF_Num = (int) MVS_SeekBar.getTag();

                        FlashEQLevel(progress);
                        setEQColor(MacCfg.EQ_EFF_Num);
                    }
                });

                EQItem[i].B_Gain.setTag(i);
                EQItem[i].B_Gain.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MacCfg.EQ_EFF_Num = (int) v.getTag();
                        setEQColor(MacCfg.EQ_EFF_Num);

                        Bundle args = new Bundle();
                        // ST_DataOPT picks the field the dialog edits: 2 for gain here, 0 for BW
                        // and 1 for Freq in the sibling listeners.
                        args.putInt("ST_DataOPT", 2);
                        // Gain is passed as the offset from EQ_LEVEL_MIN, the same scale as the
                        // seek-bar progress.
                        args.putInt("Data", DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level -DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN);
                        args.putInt("ST_DataNUM", MacCfg.EQ_EFF_Num);

                        // To know if is show we use .isAdded()
                        if (setEQFreqBWGainDialogFragment == null) {
                            setEQFreqBWGainDialogFragment = new SetEQFreqBWGainDialogFragment();
                        }
                        // If the dialog is already showing, its arguments are left unchanged,
                        // though the listener below is still swapped in.
                        if (!setEQFreqBWGainDialogFragment.isAdded()) {
                            setEQFreqBWGainDialogFragment.setArguments(args);
                            setEQFreqBWGainDialogFragment.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                        }

                        // The listener is replaced on every click, and only the gain callback
                        // acts; it works on whichever band MacCfg.EQ_EFF_Num names when the
                        // callback fires.
                        setEQFreqBWGainDialogFragment.OnSetEQFreqBWGainDialogFragmentChangeListener(new SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener() {
                            @Override
                            public void onFreqSeekBarListener(int progress, int whichOpt, boolean fromUser) {
                            }

                            @Override
                            public void onBWSeekBarListener(int progress, int whichOpt, boolean fromUser) {
                            }

                            @Override
                            public void onGainSeekBarListener(int progress, int whichOpt, boolean fromUser) {
                                FlashEQLevel(progress);

                                // Syncs the band's seek bar to the level FlashEQLevel just stored,
                                // keeping bar, label and data matched.
                                EQItem[MacCfg.EQ_EFF_Num].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level - DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN);
                            }
                        });
                    }
                });

                EQItem[i].B_BW.setTag(i);
                EQItem[i].B_BW.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MacCfg.EQ_EFF_Num = (int) v.getTag();
                        setEQColor(MacCfg.EQ_EFF_Num);

                        Bundle args = new Bundle();
                        args.putInt("ST_DataOPT", 0);
                        args.putInt("Data", DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].bw);
                        args.putInt("ST_DataNUM", MacCfg.EQ_EFF_Num);

                        // To know if is show we use .isAdded()
                        if (setEQFreqBWGainDialogFragment == null) {
                            setEQFreqBWGainDialogFragment = new SetEQFreqBWGainDialogFragment();
                        }
                        if (!setEQFreqBWGainDialogFragment.isAdded()) {
                            setEQFreqBWGainDialogFragment.setArguments(args);
                            setEQFreqBWGainDialogFragment.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                        }

                        setEQFreqBWGainDialogFragment.OnSetEQFreqBWGainDialogFragmentChangeListener(new SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener() {
                            @Override
                            public void onFreqSeekBarListener(int progress, int whichOpt, boolean fromUser) {
                            }

                            @Override
                            public void onBWSeekBarListener(int progress, int whichOpt, boolean fromUser) {
                                // The dialog's progress is stored as the raw bw index;
                                // ChangeBWValume turns it into the shown value.
                                DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].bw = progress;
                                EQItem[MacCfg.EQ_EFF_Num].B_BW.setText(ChangeBWValume(DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].bw));
                                FlashEQPageUI();
                            }

                            @Override
                            public void onGainSeekBarListener(int progress, int whichOpt, boolean fromUser) {

                            }


                        });
                    }
                });

                EQItem[i].B_Freq.setTag(i);
                EQItem[i].B_Freq.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MacCfg.EQ_EFF_Num = (int) v.getTag();
                        setEQColor(MacCfg.EQ_EFF_Num);

                        Bundle args = new Bundle();
                        args.putInt("ST_DataOPT", 1);
                        args.putInt("Data", DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].freq);
                        args.putInt("ST_DataNUM", MacCfg.EQ_EFF_Num);

                        // To know if is show we use .isAdded()
                        if (setEQFreqBWGainDialogFragment == null) {
                            setEQFreqBWGainDialogFragment = new SetEQFreqBWGainDialogFragment();
                        }
                        if (!setEQFreqBWGainDialogFragment.isAdded()) {
                            setEQFreqBWGainDialogFragment.setArguments(args);
                            setEQFreqBWGainDialogFragment.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                        }

                        setEQFreqBWGainDialogFragment.OnSetEQFreqBWGainDialogFragmentChangeListener(new SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener() {
                            @Override
                            public void onFreqSeekBarListener(int progress, int whichOpt, boolean fromUser) {
                                // The dialog's progress is stored directly as the frequency in Hz
                                // and shown unchanged.
                                DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].freq = progress;
                                EQItem[MacCfg.EQ_EFF_Num].B_Freq.setText(String.valueOf(DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].freq)+"Hz");
                                FlashEQPageUI();
                            }

                            @Override
                            public void onBWSeekBarListener(int progress, int whichOpt, boolean fromUser) {
                            }

                            @Override
                            public void onGainSeekBarListener(int progress, int whichOpt, boolean fromUser) {

                            }


                        });
                    }
                });

                EQItem[i].LY_ResetEQ.setTag(i);
                EQItem[i].LY_ResetEQ.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MacCfg.EQ_EFF_Num = (int) v.getTag();
                        // Reset toggle: a band at zero with a saved level gets that level back and
                        // the slot is cleared; a band off zero with an empty slot saves its level
                        // and drops to zero. If both or neither are at zero, data is unchanged and
                        // only the display is refreshed.
                        if((DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level == DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO) && (DataStruct.GainEFFBuf[MacCfg.OutputChannelSel][MacCfg.EQ_EFF_Num] != DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO)){
                            DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level = DataStruct.GainEFFBuf[MacCfg.OutputChannelSel][MacCfg.EQ_EFF_Num];
                            DataStruct.GainEFFBuf[MacCfg.OutputChannelSel][MacCfg.EQ_EFF_Num] = DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO;
                            EQItem[MacCfg.EQ_EFF_Num].B_ResetEQ.setBackgroundResource(R.drawable.chs_eq_resetg_press);
                        }
                        else if((DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level != DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO) && (DataStruct.GainEFFBuf[MacCfg.OutputChannelSel][MacCfg.EQ_EFF_Num] == DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO)){
                            EQItem[MacCfg.EQ_EFF_Num].B_ResetEQ.setBackgroundResource(R.drawable.chs_eq_resetg_normal);
                            DataStruct.GainEFFBuf[MacCfg.OutputChannelSel][MacCfg.EQ_EFF_Num] = DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level;
                            DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level = DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO;
                        }

                        EQItem[MacCfg.EQ_EFF_Num].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level - DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN);
                        EQItem[MacCfg.EQ_EFF_Num].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level - DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN));

                        FlashEQPageUI();
                    }
                });
            }

        // Positions 0..240 index Define.FREQ241, so the table needs 241 entries.
        H_SB.setProgressMax(240);
        H_SB.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener(){
            @Override
            public void onProgressChanged(MHS_SeekBar MVS_SeekBar, int progress, boolean fromUser) {

                // Caps the HP bar at the LP frequency's position before mapping, so the high-pass
                // cannot be dragged above the low-pass.
                H_SB.setHP_MaxP(GetFreqDialogSeekBarIndex(DataStruct.RcvDeviceData.EFF.l_freq));

                int trans = (int)(Define.FREQ241[progress]);

                // A second guard on the frequency itself: with an l_freq of 1000 Hz, a position
                // mapping to 1200 Hz still stores 1000 Hz.
                if(trans > DataStruct.RcvDeviceData.EFF.l_freq){
                    trans = DataStruct.RcvDeviceData.EFF.l_freq;
                }

                DataStruct.RcvDeviceData.EFF.h_freq = trans;

                HP_Freq.setText(Integer.toString(DataStruct.RcvDeviceData.EFF.h_freq) + "Hz");

                mEq.SetEFFData(DataStruct.RcvDeviceData.EFF);
            }

        });

        L_SB.setProgressMax(240);
        L_SB.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener(){
            @Override
            public void onProgressChanged(MHS_SeekBar MVS_SeekBar, int progress, boolean fromUser) {

                // Mirror of the HP bar: the LP bar cannot move below the HP frequency's position,
                // and the check below clamps l_freq up to h_freq.
                L_SB.setLP_MinP(GetFreqDialogSeekBarIndex(DataStruct.RcvDeviceData.EFF.h_freq));

                int trans = (int)(Define.FREQ241[progress]);

                if(DataStruct.RcvDeviceData.EFF.h_freq > trans){
                    trans = DataStruct.RcvDeviceData.EFF.h_freq;
                }

                DataStruct.RcvDeviceData.EFF.l_freq = trans;

                LP_Freq.setText(Integer.toString(DataStruct.RcvDeviceData.EFF.l_freq)+ "Hz");

                mEq.SetEFFData(DataStruct.RcvDeviceData.EFF);
            }
        });


        BtnPolar.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 1 to 0; any other value, including 0, becomes 1, so Mic_Phase leaves this
                // handler as 0 or 1.
                if(DataStruct.RcvDeviceData.EFF.Mic_Phase == 1){
                    DataStruct.RcvDeviceData.EFF.Mic_Phase = 0;

                    setPolar(true);
                }
                else{
                    DataStruct.RcvDeviceData.EFF.Mic_Phase = 1;

                    setPolar(false);
                }
            }
        });

    }

    /**
     * Only changes the button's look; callers write Mic_Phase themselves.
     */
    private void setPolar(boolean isPositive){
        if(isPositive){
            BtnPolar.setText(getString(R.string.Polar_P));

            BtnPolar.setTextColor(getResources().getColor(R.color.output_channel_Polar_P_text_color));
            BtnPolar.setBackgroundResource(R.drawable.chs_btn_output_polar_p);
        }
        else{
            BtnPolar.setText(getString(R.string.Polar_N));

            BtnPolar.setTextColor(getResources().getColor(R.color.output_channel_Polar_N_text_color));
            BtnPolar.setBackgroundResource(R.drawable.chs_btn_output_polar_n);
        }
    }

    /**
     * Maps a frequency to a seek-bar index. The interval (FREQ241[i], FREQ241[i+1]] that contains
     * Value gives i + 1, so an exact entry gives its own index. A value at or below the first
     * entry returns 0. Reads FREQ241[240], so the table needs 241 entries.
     */
    int GetFreqDialogSeekBarIndex(int Value){
        int i, j=0;
        for(i=0; i<240; i++){

            if(Value > Define.FREQ241[i] && Value <= Define.FREQ241[i+1]){

                // j keeps the last interval that matches; a value above FREQ241[240] matches none
                // and also returns 0.
                j = i+1;
            }
        }
        return j;
    }

    private void initClick() {

    }

    /**
     * Level is the offset from EQ_LEVEL_MIN; the midpoint EQ_Gain_MAX/2 (integer division) reads
     * as 0 dB with one decimal per step. With an EQ_Gain_MAX of 240, Level 100 gives -(120-100)/10
     * = "-2.0dB" and Level 135 gives "1.5dB".
     */
    private String ChangeGainValume(int Level){
        double val = 0.0 - ((DataStruct.CurMacMode.EQ.EQ_Gain_MAX/2)-Level)/10.0;
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
        return df.format(val) + "dB";//返回的是String类型的
    }

    private String ChangeBWValume(int Level){
        int trans;

        // Values above 295 are capped at 295, so 300 shows Define.EQ_BW[295]; callers keep Level
        // at or above 0.
        trans = Level > 295 ? 295 : Level;

        DecimalFormat df = new DecimalFormat("0.000");//格式化小数，不足的补0
        return df.format(Define.EQ_BW[trans]);//返回的是String类型的
    }

    /**
     * Redraws the curve from the whole EFF struct, so band, HP and LP changes all show at once.
     */
    private void FlashEQPageUI(){
        mEq.SetEFFData(DataStruct.RcvDeviceData.EFF);
    }
    /**
     * Locking turns off Freq and BW taps for every band; unlocking turns Freq, BW and Gain taps
     * on.
     */
    private void Set3BClick(boolean isLock){
        if(isLock == false){
            for(int i=0; i<EQMax; i++) {
                EQItem[i].B_Freq.setClickable(true);
                EQItem[i].B_BW.setClickable(true);
                EQItem[i].B_Gain.setClickable(true);
            }
        }
        else
        {
            for(int i=0; i<EQMax; i++) {
                EQItem[i].B_Freq.setClickable(false);
                EQItem[i].B_BW.setClickable(false);
            }
        }
    }
    private void ResetEQColor(){
        for(int i=0; i<EQMax; i++){
            EQItem[i].B_Freq.setTextColor(getResources().getColor(R.color.eq_page_item_color_normal));
            EQItem[i].B_BW.setTextColor(getResources().getColor(R.color.eq_page_item_color_normal));
            EQItem[i].B_Gain.setTextColor(getResources().getColor(R.color.eq_page_item_color_normal));
            EQItem[i].B_ID.setTextColor(getResources().getColor(R.color.eq_page_item_color_normal));
        }
    }

    /**
     * Restores normal text colors for the single band Num, which must be 0..EQMax-1.
     */
    private void ResetEQColor(int Num){
        {
            EQItem[Num].B_Freq.setTextColor(getResources().getColor(R.color.eq_page_item_color_normal));
            EQItem[Num].B_BW.setTextColor(getResources().getColor(R.color.eq_page_item_color_normal));
            EQItem[Num].B_Gain.setTextColor(getResources().getColor(R.color.eq_page_item_color_normal));
            EQItem[Num].B_ID.setTextColor(getResources().getColor(R.color.eq_page_item_color_normal));
        }
    }

    /**
     * All bands are reset before one is highlighted, so exactly one band shows the pressed color.
     */
    private void setEQColor(int Item){
        ResetEQColor();
        EQItem[Item].B_ID.setTextColor(getResources().getColor(R.color.eq_page_item_color_press));
        EQItem[Item].B_BW.setTextColor(getResources().getColor(R.color.eq_page_item_color_press));
        EQItem[Item].B_Gain.setTextColor(getResources().getColor(R.color.eq_page_item_color_press));
        EQItem[Item].B_Freq.setTextColor(getResources().getColor(R.color.eq_page_item_color_press));
    }

    /**
     * Works on the band in MacCfg.EQ_EFF_Num, so callers set that first; progress 0 stores
     * EQ_LEVEL_MIN and each step adds one level.
     */
    private void FlashEQLevel(int progress){
        /* Set UI,Set Data **/
        DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level = DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN + progress;
        EQItem[MacCfg.EQ_EFF_Num].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level - DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN));

        // Manual change discards the stored reset value
        DataStruct.GainEFFBuf[MacCfg.OutputChannelSel][MacCfg.EQ_EFF_Num] = DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO;

        DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level = DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN + progress;
        EQItem[MacCfg.EQ_EFF_Num].B_Gain.setText(ChangeGainValume(progress));

        //Reset Check.
        if(DataStruct.RcvDeviceData.EFF.EQ[MacCfg.EQ_EFF_Num].level == DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO){
            EQItem[MacCfg.EQ_EFF_Num].B_ResetEQ.setBackgroundResource(R.drawable.chs_eq_resetg_normal);
        }
        else{
            EQItem[MacCfg.EQ_EFF_Num].B_ResetEQ.setBackgroundResource(R.drawable.chs_eq_resetg_press);
        }

        FlashEQPageUI();
    }

    /**
     * Sets each band's reset icon from its current level; it touches only icons, not data.
     */
    private void CheckEQOneByOneLevel(){
        for(int i=0; i<EQMax; i++){
            if(DataStruct.RcvDeviceData.EFF.EQ[i].level == DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO){
                EQItem[i].B_ResetEQ.setBackgroundResource(R.drawable.chs_eq_resetg_normal);
            }
            else{
                EQItem[i].B_ResetEQ.setBackgroundResource(R.drawable.chs_eq_resetg_press);
            }
        }
    }

    /**
     * The first interval [FREQ241[i], FREQ241[i+1]] that contains Value wins, giving i + 1. If no
     * interval matches, the bar keeps its current progress.
     */
    void FlashFreqDialogSeekBarProgress(int Value, Boolean isH){
        int i;

        if(isH){
            for(i=0; i<240; i++){
                // Unlike GetFreqDialogSeekBarIndex, a value equal to FREQ241[0] matches the first
                // interval here and gives position 1.
                if(Value >= Define.FREQ241[i] && Value <= Define.FREQ241[i+1]){
                    H_SB.setProgress(i+1);
                    return;
                }
            }
        }
        else{
            for(i=0; i<240; i++){
                if(Value >= Define.FREQ241[i] && Value <= Define.FREQ241[i+1]){
                    L_SB.setProgress(i+1);
                    return;
                }
            }
        }
    }
}
