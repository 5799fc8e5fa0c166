package com.calbetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fanrunqi.waveprogress.WaveProgressView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts both apps under Robolectric, their host here, and prints what each screen shows at launch
 * and after the 41.5 s count. Not a test: run it with mvn -B -q test -Dtest=StartApps
 */
@RunWith(RobolectricTestRunner.class)
public class StartApps {
    @Test
    public void start() {
        for (Class<? extends Activity> app : java.util.List.of(
                com.calbetia.twoGtofourG.activities.CheckRooterActivity.class,
                com.calbetia.threeGtofourG.activities.CheckRooterActivity.class)) {
            Activity activity = Robolectric.buildActivity(app).setup().get();
            System.out.println("== " + app.getName() + " at launch");
            print(activity.getWindow().getDecorView());
            // 42000 ms runs past the 41.5 s count, so the result views and the dialog are showing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(42000));
            System.out.println("== " + app.getName() + " after the count");
            print(activity.getWindow().getDecorView());
            System.out.println("-- dialog");
            // Throws if the count never ended, because there is then no dialog.
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    /** What the wave view holds under the given field, such as "text", the label that it draws. */
    static Object field(WaveProgressView view, String name) {
        try {
            // Looks only in WaveProgressView itself; a missing name fails as an AssertionError.
            Field field = WaveProgressView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks the tree depth-first, skipping hidden views with everything under them and text views
     * that hold no text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof WaveProgressView) {
            System.out.println("[wave] " + field((WaveProgressView) view, "text"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
