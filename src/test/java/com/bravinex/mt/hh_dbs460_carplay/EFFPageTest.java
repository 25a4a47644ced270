/*
 * Robolectric UI tests for the device's volume page (MainActivity) and the mic-effect EQ page it
 * opens. Each test resets the static DataStruct model, starts the app, then drives the views with
 * clicks, touches and looper idling before asserting both on the model fields and on the drawn
 * labels. Static helpers start the activities, dispatch touches and find or press the dialog
 * fragments that the pages show. Items 0, 1 and 2 are the Mic, Effect and Music channels; a bar's
 * progress is stored plus 60, and the expected labels read value minus 120 dB, e.g. 95 gives
 * -25dB.
 */
package com.bravinex.mt.hh_dbs460_carplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravinex.mt.hh_dbs460_carplay.datastruct.DataStruct;
import com.bravinex.mt.hh_dbs460_carplay.datastruct.MacCfg;
import com.bravinex.mt.hh_dbs460_carplay.main.MainActivity;
import com.bravinex.mt.hh_dbs460_carplay.main.MicEFFActivity;
import com.bravinex.mt.hh_dbs460_carplay.viewItem.V_EQ_Item;
import com.bravinex.mt.hh_dbs460_carplay.viewItem.V_VolumeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EFFPageTest {

    private Activity activity;
    private DataStruct.EFF_Data eff;
    private DataStruct.SYS_Data sys;

    /**
     * DataStruct fields are static and outlive each test, so every test starts disconnected, with
     * new device data and EQ_EFF_Num 0.
     */
    @Before
    public void resetData() {
        DataStruct.RcvDeviceData = new DataStruct.DeviceData();
        DataStruct.isConnecting = false;
        MacCfg.EQ_EFF_Num = 0;
        // eff and sys alias the parts of the fresh RcvDeviceData, so a test can preset them before
        // startApp and later read the changes the pages make.
        eff = DataStruct.RcvDeviceData.EFF;
        sys = DataStruct.RcvDeviceData.SYS;
    }

    /** Starts the launcher activity named in the manifest. */
    static Activity startApp() {
        // Resolves the manifest's launcher intent and checks that it names MainActivity before
        // building that activity from it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity to resumed and visible, so views have been laid out and
        // widths used for touch coordinates are nonzero; idling then runs tasks posted during
        // startup.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the EFF page's mic-effect button and starts the activity it asks for. */
    static Activity openEqPage(Activity effPage) {
        effPage.findViewById(R.id.id_mic_effect).performClick();
        // Robolectric only records the started intent, so the activity is built here from that
        // intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MicEFFActivity.class.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MicEFFActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Builds one MotionEvent at the current uptime with no meta state, dispatches it, returns it
     * to the pool, then idles so click and repeat handlers posted by the view run before the
     * caller asserts.
     */
    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A tap is a DOWN then an UP at the same point, with idling after each.
     */
    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** The shown dialog of that tag, or null. */
    static AlertDialog dialog(Activity activity, String tag) {
        // Null when no fragment has that tag or it is no longer added, i.e. dismissed; otherwise
        // the dialog is cast to AlertDialog.
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment == null || !fragment.isAdded() ? null : (AlertDialog) fragment.getDialog();
    }

    static String message(AlertDialog dialog) {
        // android.R.id.message is the TextView in which an AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(AlertDialog dialog, int which) {
        // Idling after the click lets the dismissal and any model change from the button's handler
        // take effect.
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Index 0, 1, 2 is the Mic, Effect, Music item; any other index throws.
     */
    private V_VolumeItem item(int i) {
        return (V_VolumeItem) activity.findViewById(new int[]{R.id.id_item_0, R.id.id_item_1, R.id.id_item_2}[i]);
    }

    private String panel(int i, int tv) {
        // Searching inside one panel layout lets the same TextView id resolve separately in each
        // of the three panels.
        View ly = activity.findViewById(new int[]{R.id.id_ly_0, R.id.id_ly_1, R.id.id_ly_2}[i]);
        return ((TextView) ly.findViewById(tv)).getText().toString();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    @Test
    public void appStartsToTheEffPage() {
        activity = startApp();
        // The channel names come from resources; only the mic's is pinned to a literal.
        String[] names = {string(R.string.VolumeMic), string(R.string.VolumeEFF), string(R.string.VolumeMusic)};
        assertEquals("Mic", names[0]);
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], item(i).TVName.getText().toString());
            // Fresh data is expected to show -20dB on every channel, i.e. a stored 100.
            assertEquals("-20dB", item(i).BtnVal.getText().toString());
            // The bar must be laid out with a width, since other tests tap it at fractions of that
            // width.
            assertTrue(item(i).SB.isShown() && item(i).SB.getWidth() > 0);
            assertEquals(names[i], panel(i, R.id.id_tv_1));
            // While not connecting, every panel's notice reads K_HardwareNormal.
            assertEquals(string(R.string.K_HardwareNormal), panel(i, R.id.id_tv_0));
        }
        assertTrue(activity.findViewById(R.id.id_mic_effect).isShown());
    }

    @Test
    public void theMicEffectButtonOpensTheEqPage() {
        Activity eq = openEqPage(startApp());
        int[] bands = {R.id.id_llyout_eq_1, R.id.id_llyout_eq_2, R.id.id_llyout_eq_3};
        for (int i = 0; i < 3; i++) {
            // The three EQ band items are labelled 1, 2 and 3 in order.
            assertEquals(String.valueOf(i + 1), ((V_EQ_Item) eq.findViewById(bands[i])).B_ID.getText().toString());
        }
        assertEquals("20Hz", ((Button) eq.findViewById(R.id.id_b_val_h)).getText().toString());
        assertEquals("20000Hz", ((Button) eq.findViewById(R.id.id_b_val_l)).getText().toString());
        assertEquals(eq.getString(R.string.Polar_P), ((Button) eq.findViewById(R.id.id_b_polar)).getText().toString());
    }

    @Test
    public void draggingABarStoresProgressPlus60AndTheMicUnlocks() {
        activity = startApp();
        V_VolumeItem effect = item(1);
        // A tap at half the width gives progress 35, so the bar spans 0 to 70; 35 is stored as 95
        // and labelled -25dB.
        tap(effect.SB, effect.SB.getWidth() / 2f, 5);
        assertEquals(35 + 60, eff.gain);
        assertEquals("-25dB", effect.BtnVal.getText().toString());

        // Progress 0 stores 60 with Mic_mute still 0; moving the bar to the top flips Mic_mute to
        // 1.
        tap(item(0).SB, 0, 5);
        assertEquals(60, eff.Mic_vol);
        assertEquals(0, eff.Mic_mute);
        tap(item(0).SB, item(0).SB.getWidth(), 5);
        assertEquals(1, eff.Mic_mute);
        // Progress 70 stores 130, which the redraw clamps to 128.
        assertEquals(128, eff.Mic_vol);
        // 128 minus 120 gives the 8dB label.
        assertEquals("8dB", item(0).BtnVal.getText().toString());
    }

    @Test
    public void minusAndPlusStepByOneWithinTheBarsRange() {
        activity = startApp();
        // Minus lowers Music 100 to 99, labelled -21dB; the Music buttons leave Mic_mute
        // untouched.
        item(2).BtnSub.performClick();
        assertEquals(99, eff.Music_vol);
        assertEquals("-21dB", item(2).BtnVal.getText().toString());
        assertEquals(0, eff.Mic_mute);
        item(2).BtnAdd.performClick();
        assertEquals(100, eff.Music_vol);
        assertEquals(0, eff.Mic_mute);

        // 60 is progress 0, so minus stays there; 128 is progress 68, so two pluses reach the top
        // step 70.
        eff.Music_vol = 60;
        item(2).BtnSub.performClick();
        assertEquals(60, eff.Music_vol);
        eff.Music_vol = 128;
        item(2).BtnAdd.performClick();
        item(2).BtnAdd.performClick();
        // 70 is the highest step: stored 130, drawn as 128.
        assertEquals(128, eff.Music_vol);
    }

    @Test
    public void holdingPlusRepeatsUntilReleased() {
        activity = startApp();
        View add = item(1).BtnAdd;
        // Only DOWN is sent, so the button stays held; after a second at least one repeat has
        // raised the gain past 100.
        touch(add, MotionEvent.ACTION_DOWN, 5, 5);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        int held = eff.gain;
        assertTrue(held > 100);
        // Three repeat periods of LongClickEventTimeMax give exactly three more steps.
        ShadowLooper.idleMainLooper(3 * MacCfg.LongClickEventTimeMax, TimeUnit.MILLISECONDS);
        assertEquals(held + 3, eff.gain);

        // After UP, ten more periods add no step, so the repeat has stopped.
        touch(add, MotionEvent.ACTION_UP, 5, 5);
        int released = eff.gain;
        ShadowLooper.idleMainLooper(10 * MacCfg.LongClickEventTimeMax, TimeUnit.MILLISECONDS);
        assertEquals(released, eff.gain);
    }

    @Test
    public void theMicSafetyLockAsksBeforeItUnlocks() {
        // With a connection, Safety 1 and nonzero input levels, a Keep_out overlay covers only the
        // mic item.
        DataStruct.isConnecting = true;
        sys.Safety = 1;
        sys.input_MicVol = 10;
        sys.input_EffVol = 10;
        activity = startApp();
        View keepOut = item(0).Keep_out;
        assertEquals(View.VISIBLE, keepOut.getVisibility());
        assertEquals(View.GONE, item(1).Keep_out.getVisibility());

        // Touching the overlay shows the SafeWarning dialog; declining leaves Mic_mute 0 and the
        // overlay shown.
        tap(keepOut, 5, 5);
        AlertDialog warning = dialog(activity, "alert_warning_fragment");
        assertEquals(string(R.string.SafeWarning), message(warning));
        press(warning, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, eff.Mic_mute);
        assertEquals(View.VISIBLE, keepOut.getVisibility());

        // The Effect channel's + keeps the mic locked.
        item(1).BtnAdd.performClick();
        assertEquals(101, eff.gain);
        assertEquals(0, eff.Mic_mute);
        assertEquals(View.VISIBLE, keepOut.getVisibility());

        // The mic's plus leaves Mic_vol at 100 while locked and shows the warning again, which is
        // declined.
        item(0).BtnAdd.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(100, eff.Mic_vol);
        press(dialog(activity, "alert_warning_fragment"), AlertDialog.BUTTON_NEGATIVE);
        // A click on the lock (not a touch) asks too; confirming frees the mic's bar.
        keepOut.performClick();
        ShadowLooper.idleMainLooper();
        // Confirming clears Safety, sets Mic_mute 1 and hides the overlay, after which a tap at
        // the bar's start stores 60.
        press(dialog(activity, "alert_warning_fragment"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, sys.Safety);
        assertEquals(1, eff.Mic_mute);
        assertEquals(View.GONE, keepOut.getVisibility());
        tap(item(0).SB, 0, 5);
        assertEquals(60, eff.Mic_vol);
    }

    @Test
    public void knobNoticesFollowTheProcessorsInputLevels() {
        // Input levels 5 and 30 are shown as numbers on the Mic and Music panels, while the Effect
        // panel with level 1 keeps K_HardwareNormal.
        DataStruct.isConnecting = true;
        sys.Safety = 1;
        eff.Mic_mute = 1;
        sys.input_MicVol = 5;
        sys.input_EffVol = 1;
        sys.input_MusicVol = 30;
        activity = startApp();
        assertEquals("5", panel(0, R.id.id_tv_0));
        assertEquals(string(R.string.K_HardwareNormal), panel(1, R.id.id_tv_0));
        assertEquals("30", panel(2, R.id.id_tv_0));

        // Minus on Effect leaves gain at 100 and shows a notice naming the Effect channel.
        item(1).BtnSub.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(100, eff.gain);
        AlertDialog notice = dialog(activity, "alert_EFF_Music_fragment");
        assertTrue(message(notice).contains(string(R.string.VolumeEFF)));
        press(notice, AlertDialog.BUTTON_POSITIVE);

        // Music's plus still steps to 101 and shows no notice.
        item(2).BtnAdd.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(101, eff.Music_vol);
        assertNull(dialog(activity, "alert_EFF_Music_fragment"));

        // Clicking the Effect panel itself shows the same notice.
        activity.findViewById(R.id.id_ly_1).performClick();
        ShadowLooper.idleMainLooper();
        notice = dialog(activity, "alert_EFF_Music_fragment");
        assertTrue(message(notice).contains(string(R.string.VolumeEFF)));
        press(notice, AlertDialog.BUTTON_POSITIVE);

        // With manual_set 1, a value-label click redraws all panels with K_HardwarePress, and a
        // Music panel click shows EFF_HardwareControl.
        sys.manual_set = 1;
        item(0).BtnVal.performClick();
        for (int i = 0; i < 3; i++) {
            assertEquals(string(R.string.K_HardwarePress), panel(i, R.id.id_tv_0));
        }
        activity.findViewById(R.id.id_ly_2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(string(R.string.EFF_HardwareControl), message(dialog(activity, "alert_EFF_Music_fragment")));
    }

    @Test
    public void tappingAValueLabelRedrawsFromTheProcessorsData() {
        activity = startApp();
        eff.Mic_vol = 90;
        eff.gain = 200;
        sys.input_MusicVol = 7;
        // A click on one value label redraws every item from the model: Mic 90 gives progress 30
        // and -30dB, and gain 200 is written back as 128 and labelled 8dB.
        item(2).BtnVal.performClick();
        assertEquals("-30dB", item(0).BtnVal.getText().toString());
        assertEquals(30, item(0).SB.getProgress());
        assertEquals(128, eff.gain);
        assertEquals("8dB", item(1).BtnVal.getText().toString());
        assertEquals("7", panel(2, R.id.id_tv_0));
        // With the default Safety and no connection, the mic's overlay stays hidden.
        assertFalse(item(0).Keep_out.isShown());
    }
}
