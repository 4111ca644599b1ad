/*
 * Base class for the app tests under Robolectric. It resets the app's static fields before each
 * test, starts MainActivity through an ActivityController, and provides helpers that replace the
 * custom-event switches, move the main looper's clock, and read outcomes from the log and from the
 * views over the content area. Logs are read from ShadowLog by tag, so tests compare exact message
 * strings. slot() counts only plain FrameLayout children of the content view, so any other such
 * child would shift its indices.
 */
package com.evvario;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvario.ad.AdInterface;
import com.evvario.ad.sdk.AdManager;
import com.evvario.ad.sdk.CustomEvents;
import com.evvario.main.AdsManager;
import com.evvario.main.MainActivity;
import com.hn.union.miad.BaseAd;
import com.hn.union.miad.Entry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** Starts the app as Android does, and reads what it shows: its log, UnitySendMessage, its views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Log tags: the app's ad log, the log of UnitySendMessage calls, and the tracker's log.
     */
    protected static final String AD = "AdsManager-xNative";
    protected static final String UNITY = "Unity";
    protected static final String TRACKER = "ViewController";
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Thrown where the app would end its process (System.exit follows killProcess). */
    public static class Exit extends RuntimeException {
    }

    @Implements(Process.class)
    public static class ShadowExit extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // Throwing stops the calling code here, so a test sees the exit as an Exit and the
            // code after killProcess does not run.
            throw new Exit();
        }
    }

    /** The app's static state outlives a test in Robolectric's sandbox: clear it as a new process would have it. */
    @Before
    public void clearStaticState() throws IllegalAccessException {
        for (Class<?> cls : new Class<?>[]{AdManager.class, AdsManager.class, AdInterface.class, MainActivity.class, BaseAd.class, Entry.class}) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final fields cannot be set, and instance fields are not reachable through null;
                // Handler and Runnable fields keep their objects.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
                        || Handler.class.isAssignableFrom(field.getType()) || Runnable.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                // Maps are emptied in place, so the same map object stays in the field.
                if (field.get(null) instanceof Map) {
                    ((Map<?, ?>) field.get(null)).clear();
                } else if (field.getType().isPrimitive()) {
                    // Primitives go back to false for boolean and to 0 otherwise.
                    field.set(null, field.getType() == boolean.class ? (Object) false : (Object) 0);
                } else {
                    field.set(null, null);
                }
            }
        }
    }

    protected MainActivity start() {
        // setup() drives the activity through creation until it is resumed and visible, as a
        // launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected static void switches(String json) {
        CustomEvents.initCustomEvents(json);
    }

    protected static void advance(double seconds) {
        // Runs every main-looper task due within that time; seconds are truncated to whole
        // milliseconds, so 0.35 becomes 350 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    protected static List<String> log(String tag) {
        // Messages only, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static long count(String tag, String message) {
        // Counts exact matches only, so a line with extra text is not counted.
        return log(tag).stream().filter(message::equals).count();
    }

    protected ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    protected View lastOnScreen() {
        // The most recently added child, drawn above the others.
        return content().getChildAt(content().getChildCount() - 1);
    }

    /** The loading overlay, or null once it is gone. */
    protected LinearLayout overlay() {
        // The first LinearLayout child is taken to be the overlay.
        for (int i = 0; i < content().getChildCount(); i++) {
            if (content().getChildAt(i) instanceof LinearLayout) {
                return (LinearLayout) content().getChildAt(i);
            }
        }
        return null;
    }

    /** The HNAd containers over the content, in AdManager.initAd's order: banner, interstitial, reward, reward 2, full video, feed, feed 2. */
    protected View slot(int index) {
        List<View> slots = new ArrayList<>();
        for (int i = 0; i < content().getChildCount(); i++) {
            // Matches the exact class, so FrameLayout subclasses are skipped.
            if (content().getChildAt(i).getClass() == FrameLayout.class) {
                slots.add(content().getChildAt(i));
            }
        }
        return slots.get(index);
    }

    protected boolean bannerShown() {
        // isShown also needs every ancestor to be visible, so a hidden slot hides its banner too.
        return ((ViewGroup) slot(0)).getChildAt(0).isShown();
    }

    protected boolean feedShown() {
        // Shown and non-empty: a visible slot with no ad view in it does not count.
        return slot(5).isShown() && ((ViewGroup) slot(5)).getChildCount() > 0;
    }
}
