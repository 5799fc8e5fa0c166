/*
 * Runs the same screen checks against both apps' check activity under Robolectric, with one
 * parameter row per app. Time moves only when the main looper is idled, so each test drives the
 * count by idling for set spans of milliseconds. The wave view's state is read from its private
 * fields through StartApps.field. The full-screen ad is checked through its log entries.
 */
package com.calbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.calbetia.twoGtofourG.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

/** What both apps do, each run through the activity that the manifest declares. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CheckRooterActivityTest {
    /**
     * Market link that both the install button and the dialog's OK button must open.
     */
    private static final String STORE = "market://details?id=com.calbetia.rootChecker";
    /** The views that the count's end makes visible. */
    private static final int[] RESULT_VIEWS = {R.id.ad_view, R.id.iv_smiley_sad, R.id.tv_support_text, R.id.btn_install_now};

    /**
     * Each row's first value, the activity class, names the test run.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> apps() {
        // Each row holds the activity class, that app's font loader and the text that the app's
        // dialog message and support text begin with.
        return Arrays.asList(
                new Object[] {com.calbetia.twoGtofourG.activities.CheckRooterActivity.class,
                        (Function<Context, Typeface>) com.calbetia.twoGtofourG.utils.Utils::getTypeFace,
                        "2G To 4G Converter needed Root"},
                new Object[] {com.calbetia.threeGtofourG.activities.CheckRooterActivity.class,
                        (Function<Context, Typeface>) com.calbetia.threeGtofourG.utils.Utils::getTypeFace,
                        "3G to 4G converter needed Root"});
    }

    private final Class<? extends AppCompatActivity> app;
    private final Function<Context, Typeface> getTypeFace;
    private final String appText;

    public CheckRooterActivityTest(Class<? extends AppCompatActivity> app, Function<Context, Typeface> getTypeFace,
                                   String appText) {
        this.app = app;
        this.getTypeFace = getTypeFace;
        this.appText = appText;
    }

    /**
     * findViewById is generic, so the return type here picks WaveProgressView without a cast.
     */
    private WaveProgressView wave(Activity activity) {
        return activity.findViewById(R.id.waveProgressbar);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * By showsResultOnlyWhenCountEnds, idling 41500 ms is enough for the count to end and the
     * result views and dialog to show.
     */
    private AppCompatActivity countedDown() {
        AppCompatActivity activity = Robolectric.buildActivity(app).setup().get();
        idle(41500);
        return activity;
    }

    private void assertOpensStore(Activity activity) {
        // Runs any work that the click posted, so the started intent exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was started this is null, and the next line fails the test with an exception.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(STORE, started.getDataString());
    }

    @Test
    public void opensCheckScreenWithWaveAtZero() {
        // Uses create() only, so nothing has ticked yet and the wave still reads 0%.
        AppCompatActivity activity = Robolectric.buildActivity(app).create().get();
        ActionBar actionBar = activity.getSupportActionBar();
        // The bit test passes only when home-as-up is set among the display options.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        WaveProgressView wave = wave(activity);
        assertEquals("0%", StartApps.field(wave, "text"));
        assertEquals(100, StartApps.field(wave, "max"));
        assertEquals(Color.RED, ((Paint) StartApps.field(wave, "wavePaint")).getColor());
        Paint textPaint = (Paint) StartApps.field(wave, "textPaint");
        assertEquals(Color.WHITE, textPaint.getColor());
        assertEquals(95f, textPaint.getTextSize(), 0f);
        // The screen holds a wake lock from creation, and showsResultOnlyWhenCountEnds checks that
        // it is released when the count ends.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        for (int id : RESULT_VIEWS) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void countsUpByOneEvery500Millis() {
        Activity activity = Robolectric.buildActivity(app).setup().get();
        // setup() runs the first tick at once, so the label is already 1% before any time passes.
        assertEquals("1%", StartApps.field(wave(activity), "text"));
        idle(500);
        assertEquals("2%", StartApps.field(wave(activity), "text"));
        idle(500);
        assertEquals("3%", StartApps.field(wave(activity), "text"));
    }

    @Test
    public void showsResultOnlyWhenCountEnds() {
        Activity activity = Robolectric.buildActivity(app).setup().get();
        // 41000 ms is 82 more ticks past 1%, and the count has still not ended here.
        idle(41000);
        assertEquals(View.VISIBLE, wave(activity).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // One more 500 ms tick ends the count: the wave hides, the wake lock is released and the
        // dialog and result views appear.
        idle(500);
        assertEquals(View.GONE, wave(activity).getVisibility());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Attention",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // startsWith is used because each app's message only has to begin with its own text.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith(appText));
        // In an AlertDialog, button2 holds the negative button, which is where OK sits.
        assertEquals("OK", ((TextView) dialog.findViewById(android.R.id.button2)).getText().toString());
        for (int id : RESULT_VIEWS) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        TextView supportText = activity.findViewById(R.id.tv_support_text);
        assertTrue(supportText.getText().toString().startsWith(appText));
    }

    @Test
    public void installButtonOpensStore() {
        Activity activity = countedDown();
        activity.findViewById(R.id.btn_install_now).performClick();
        assertOpensStore(activity);
    }

    @Test
    public void dialogOkOpensStore() {
        Activity activity = countedDown();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertOpensStore(activity);
    }

    @Test
    public void showsFullScreenAdOnceLoadedAndNotAgainUnloaded() throws Exception {
        Activity activity = Robolectric.buildActivity(app).setup().get();
        // Setup both loads and shows the ad, so exactly one log entry exists and it names the ad
        // unit id from resources.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals("Shown: " + activity.getString(R.string.fullAddId),
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

        // The method is private, so it is called by reflection. Because showing uses up the loaded
        // ad, the log count must stay at 1.
        Method showInterstitial = app.getDeclaredMethod("showInterstitial");
        showInterstitial.setAccessible(true);
        showInterstitial.invoke(activity);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void backAndUpCloseScreen() {
        // First half: Back finishes the screen, and idling past the count after destroy must show
        // no dialog.
        ActivityController<? extends AppCompatActivity> closed = Robolectric.buildActivity(app).setup();
        closed.get().onBackPressed();
        assertTrue(closed.get().isFinishing());
        closed.pause().stop().destroy();
        idle(41500);
        assertNull(ShadowDialog.getLatestDialog());

        Activity activity = Robolectric.buildActivity(app).setup().get();
        // clickMenuItem returns true only if the home item was handled, and handling it must
        // finish the screen.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void utilsLoadsAppFont() {
        // The activity is built without create(), which is enough to give a Context for loading
        // the font.
        assertNotNull(getTypeFace.apply(Robolectric.buildActivity(app).get()));
    }
}
