/*
 * Drives the EFF-EQ page through the helpers imported from EFFPageTest. Each test checks that a
 * control writes into RcvDeviceData.EFF and updates its labels, icons and colours. Every test
 * starts from fresh device data with band 0 selected and opens the page anew. Values are asserted
 * right after taps and bar changes, with no looper step in between. Curve checks read pixels from
 * a native drawing of the EQ_EFF view.
 */
package com.bravinex.mt.hh_dbs460_carplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Button;
import android.widget.SeekBar;

import com.bravinex.mt.hh_dbs460_carplay.datastruct.DataStruct;
import com.bravinex.mt.hh_dbs460_carplay.datastruct.MacCfg;
import com.bravinex.mt.hh_dbs460_carplay.tools.EQ_EFF;
import com.bravinex.mt.hh_dbs460_carplay.tools.MHS_SeekBar;
import com.bravinex.mt.hh_dbs460_carplay.viewItem.V_EQ_Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static com.bravinex.mt.hh_dbs460_carplay.EFFPageTest.dialog;
import static com.bravinex.mt.hh_dbs460_carplay.EFFPageTest.openEqPage;
import static com.bravinex.mt.hh_dbs460_carplay.EFFPageTest.press;
import static com.bravinex.mt.hh_dbs460_carplay.EFFPageTest.startApp;
import static com.bravinex.mt.hh_dbs460_carplay.EFFPageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EFFEQPageTest {

    private static final String SET_DIALOG = "setEQFreqBWGainDialogFragment";
    private Activity activity;
    private DataStruct.EFF_Data eff;

    @Before
    public void resetData() {
        // Replacing the static device data keeps one test's values out of the next. CurMacMode is
        // not replaced, so its ranges keep their start values.
        DataStruct.RcvDeviceData = new DataStruct.DeviceData();
        MacCfg.EQ_EFF_Num = 0;
        // Taken after the replacement, so it is the object the page opens with.
        eff = DataStruct.RcvDeviceData.EFF;
    }

    private void open() {
        activity = openEqPage(startApp());
    }

    /**
     * i runs 0..2, one per band layout on the page.
     */
    private V_EQ_Item band(int i) {
        return (V_EQ_Item) activity.findViewById(new int[]{R.id.id_llyout_eq_1, R.id.id_llyout_eq_2, R.id.id_llyout_eq_3}[i]);
    }

    private String text(int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /**
     * The icon is identified by the drawable resource its background was created from, read
     * through Robolectric's shadow.
     */
    private int resetIcon(int i) {
        return shadowOf(band(i).B_ResetEQ.getBackground()).getCreatedFromResId();
    }

    /** The highest row of the drawn curve at f Hz. */
    private static int curveY(EQ_EFF eq, double f) {
        Bitmap picture = Bitmap.createBitmap(eq.getWidth(), eq.getHeight(), Bitmap.Config.ARGB_8888);
        eq.draw(new Canvas(picture));
        // Uses the same log mapping as EQ_EFF.onDraw, rounded, so x falls on the column drawn for
        // f. Scanning from the top returns the curve's first pixel, so a larger y means a lower
        // gain.
        int x = (int) Math.round((eq.getWidth() - 1) * Math.log(f / 20) / Math.log(1000));
        for (int y = 0; y < eq.getHeight(); y++) {
            if (picture.getPixel(x, y) == 0xFFFFC107) {
                return y;
            }
        }
        // Reached when the column has no pixel in the curve colour, as when the view has no data.
        throw new AssertionError("no curve at " + f + " Hz");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openingResetsBadValuesAndTheCurveFollowsTheBandsAndHighPass() {
        // Band 0 is given an out-of-range level, bandwidth and frequency. Band 2's bandwidth 295
        // is the last valid index. The asserts check that opening sets the level to zero, the
        // bandwidth to index 0 and the frequency to 20 Hz, while band 2 keeps 28.800.
        eff.EQ[0].level = 999;
        eff.EQ[0].bw = 300;
        eff.EQ[0].freq = 5;
        eff.EQ[2].bw = 295;
        open();
        assertEquals(DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO, eff.EQ[0].level);
        assertEquals("0.0dB", band(0).B_Gain.getText().toString());
        assertEquals("0.400", band(0).B_BW.getText().toString());
        assertEquals("20Hz", band(0).B_Freq.getText().toString());
        assertEquals("28.800", band(2).B_BW.getText().toString());
        assertEquals("10000Hz", band(2).B_Freq.getText().toString());

        EQ_EFF eq = (EQ_EFF) activity.findViewById(R.id.id_eq);
        int flatAt1k = curveY(eq, 1000);
        int flatAt50 = curveY(eq, 50);
        // With every level at zero and the pass filters at 20 and 20000 Hz, the response at 1000
        // Hz is about 0 dB, which is the middle row, within 2 pixels.
        assertEquals(eq.getHeight() / 2.0, flatAt1k, 2);
        // A tap at y 0 on the vertical bar sends band 1 to its maximum. Since band 1 is centred at
        // 1000 Hz, the curve there rises by more than 10 pixels.
        tap(band(1).MVS_SeekBar, 5, 0);
        assertTrue(curveY(eq, 1000) < flatAt1k - 10);
        MHS_SeekBar highPass = (MHS_SeekBar) activity.findViewById(R.id.id_sb_h);
        // Halfway along the high-pass bar moves the cutoff far above 50 Hz, so the curve at 50 Hz
        // falls.
        tap(highPass, highPass.getWidth() / 2f, 5);
        assertTrue(curveY(eq, 50) > flatAt50 + 10);
    }

    @Test
    public void draggingAGainBarSetsThatBandsLevelLabelAndHighlight() {
        open();
        tap(band(1).MVS_SeekBar, 5, 0);
        // The top of the bar is progress 240, and the level is EQ_LEVEL_MIN plus the progress.
        assertEquals(DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN + 240, eff.EQ[1].level);
        assertEquals("12.0dB", band(1).B_Gain.getText().toString());
        // Only the changed band switches its reset icon and gain text to the pressed look; band 0
        // keeps the normal ones.
        assertEquals(R.drawable.chs_eq_resetg_press, resetIcon(1));
        assertEquals(R.drawable.chs_eq_resetg_normal, resetIcon(0));
        int press = activity.getResources().getColor(R.color.eq_page_item_color_press);
        assertEquals(press, band(1).B_Gain.getCurrentTextColor());
        assertTrue(press != band(0).B_Gain.getCurrentTextColor());
    }

    @Test
    public void theBandButtonsOpenOneDialogWhoseBarSetsEachValue() {
        open();
        band(2).B_Freq.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog set = dialog(activity, SET_DIALOG);
        SeekBar bar = (SeekBar) set.findViewById(R.id.id_dialog_sb);
        // The frequency bar runs over table indexes 0..240; index 120 is 632 Hz.
        assertEquals(240, bar.getMax());
        bar.setProgress(120);
        assertEquals(632, eff.EQ[2].freq);
        assertEquals("632Hz", band(2).B_Freq.getText().toString());
        press(set, AlertDialog.BUTTON_POSITIVE);

        band(0).B_BW.performClick();
        ShadowLooper.idleMainLooper();
        set = dialog(activity, SET_DIALOG);
        ((SeekBar) set.findViewById(R.id.id_dialog_sb)).setProgress(295);
        // The last bandwidth index, 295, is Q 28.800.
        assertEquals(295, eff.EQ[0].bw);
        assertEquals("28.800", band(0).B_BW.getText().toString());
        press(set, AlertDialog.BUTTON_POSITIVE);

        band(1).B_Gain.performClick();
        ShadowLooper.idleMainLooper();
        set = dialog(activity, SET_DIALOG);
        ((SeekBar) set.findViewById(R.id.id_dialog_sb)).setProgress(150);
        // Progress 150 is 3.0 dB, and the band's own gain bar follows the dialog's bar.
        assertEquals(DataStruct.CurMacMode.EQ.EQ_LEVEL_MIN + 150, eff.EQ[1].level);
        assertEquals("3.0dB", band(1).B_Gain.getText().toString());
        assertEquals(150, band(1).MVS_SeekBar.getProgress());
    }

    @Test
    public void resetKeepsTheLevelAndTheSecondPressBringsItBack() {
        open();
        // Band 0 is raised to its maximum first, so the reset has a non-zero level to keep.
        tap(band(0).MVS_SeekBar, 5, 0);
        // The first press sets the level to zero and keeps the old one; the second press brings
        // back 240.
        band(0).LY_ResetEQ.performClick();
        assertEquals(DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO, eff.EQ[0].level);
        assertEquals("0.0dB", band(0).B_Gain.getText().toString());
        assertEquals(R.drawable.chs_eq_resetg_normal, resetIcon(0));
        band(0).LY_ResetEQ.performClick();
        assertEquals(DataStruct.CurMacMode.EQ.EQ_LEVEL_MAX, eff.EQ[0].level);
        assertEquals("12.0dB", band(0).B_Gain.getText().toString());
        assertEquals(R.drawable.chs_eq_resetg_press, resetIcon(0));
    }

    @Test
    public void thePassBarsKeepTheHighPassAtOrBelowTheLowPass() {
        open();
        MHS_SeekBar highPass = (MHS_SeekBar) activity.findViewById(R.id.id_sb_h);
        MHS_SeekBar lowPass = (MHS_SeekBar) activity.findViewById(R.id.id_sb_l);
        // The middle of the low-pass bar is table index 120, which is 632 Hz.
        tap(lowPass, lowPass.getWidth() / 2f, 5);
        assertEquals(632, eff.l_freq);
        assertEquals("632Hz", text(R.id.id_b_val_l));
        // A drag to the far right stops the high-pass at the low-pass value of 632 Hz, not at
        // 20000.
        tap(highPass, highPass.getWidth(), 5);
        assertEquals(632, eff.h_freq);
        assertEquals("632Hz", text(R.id.id_b_val_h));
        // A drag to the far left stops the low-pass at the high-pass value, so it stays at 632 Hz.
        tap(lowPass, 0, 5);
        assertEquals(632, eff.l_freq);
    }

    @Test
    public void thePolarityButtonFlipsMicPhase() {
        open();
        Button polar = (Button) activity.findViewById(R.id.id_b_polar);
        // Mic_Phase toggles between 0 and 1. A value of 1 shows the negative label, text colour
        // and background.
        polar.performClick();
        assertEquals(1, eff.Mic_Phase);
        assertEquals(activity.getString(R.string.Polar_N), polar.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.output_channel_Polar_N_text_color), polar.getCurrentTextColor());
        assertEquals(R.drawable.chs_btn_output_polar_n, shadowOf(polar.getBackground()).getCreatedFromResId());
        polar.performClick();
        assertEquals(0, eff.Mic_Phase);
        assertEquals(activity.getString(R.string.Polar_P), polar.getText().toString());
    }
}
