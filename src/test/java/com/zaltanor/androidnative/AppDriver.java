/*
 * Test helpers for Robolectric. waitFor repeatedly idles the main looper and polls a condition,
 * sleeping 20 ms between checks, so callbacks posted by background work get run. start builds an
 * activity through its full setup, followStarted takes the next intent an activity or the
 * application started and starts that activity, visibleTexts walks the view tree collecting shown
 * text, and savePng renders the window to a file. Tests usually call start, then waitFor a
 * condition, then followStarted.
 */
package com.zaltanor.androidnative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric the way a user's device would: runs the main looper while the
 * app's background requests to the stand-in server finish, follows started activities, and reads
 * what a screen shows.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is checked only after a looper idle and a condition test, so the condition
        // is always checked at least once, even with a timeout of 0.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Idling runs the tasks due on the main looper; without it, callbacks posted to the
            // main thread would not run while the test thread loops.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not met in " + timeoutMillis + " ms");
            }
            try {
                // The short sleep lets background threads make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing the test.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        // Default timeout of ten seconds.
        waitFor(condition, 10000);
    }

    /** Creates, starts and resumes an activity. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup takes the activity through create, start, postCreate, resume and visible.
        return controller.setup().get();
    }

    /** The next activity the given one started, created and shown; null when none was started. */
    @SuppressWarnings("unchecked")
    public static Activity followStarted(Activity from) {
        // getNextStartedActivity consumes the intent, so each started intent is followed once;
        // intents started through the application context are checked when the activity has none.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        try {
            // The intent must name an explicit component; its class is loaded by name and started
            // with the same intent, so the extras arrive.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of all shown TextViews (buttons included) below the view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also requires every ancestor to be visible, so a hidden view and all its
        // children are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Measures, lays out and draws the activity's window into a PNG (needs GraphicsMode NATIVE). */
    public static void savePng(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The size is fixed at 1080×1920 whatever the configured qualifiers are.
        int width = 1080;
        int height = 1920;
        // The decor is measured and laid out before drawing, so its children have sizes within the
        // bitmap.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
