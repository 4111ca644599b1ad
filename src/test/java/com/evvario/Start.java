/*
 * Runs the app under Robolectric from a JUnit main and replays a script of calls read from the
 * "calls" system property, printing the app's log and a description of the screen to standard
 * output. Each word is back, pause, resume, wait N, or Class.method followed by one argument when
 * the method takes one, where Class is the simple name of one of UNITY_CLASSES. After every step,
 * advance moves the main looper's clock, opening activities that were started and closing those
 * that finish, so the app sees the activity changes it would get on a device.
 */
package com.evvario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvario.main.MainActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app under Robolectric, which plays Android's part, and plays Unity's part with the calls named in
 * the system property "calls" (see README). Not a test: mvn exec:exec runs its main.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    // after each call the clock moves on long enough for an ad to play through
    private static final int STEP_SECONDS = 6;
    /**
     * Only public static methods of these classes with at most one parameter can be called from
     * the script.
     */
    private static final String[] UNITY_CLASSES = {"com.evvario.main.AdsManager", "com.evvario.ad.AdInterface", "com.evvario.main.MainActivity"};
    private ActivityController<MainActivity> main;
    /**
     * Activities opened on top of main during the run; each is closed and removed once it
     * finishes.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit code is 0 when run passed and 1 otherwise, after each failure's trace is printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Streams every log line to standard output as it is written, between the == lines that
        // say() prints.
        ShadowLog.stream = System.out;
        // The hook prints only if the JVM shuts down while run is still going, as when the app
        // exits the process.
        Thread exit = new Thread(() -> System.out.println("== the app exited (System.exit)"));
        Runtime.getRuntime().addShutdownHook(exit);
        say("start: App, then MainActivity");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Three seconds of simulated time pass before the first call, for start-up loading.
        advance(3, false);
        // An empty or unset property splits to a single empty word, which the loop skips.
        String[] words = System.getProperty("calls", "").trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (words[i].isEmpty()) {
                continue;
            }
            // Example: calls="AdsManager.showReward 1 wait 2" gives four words; at i=0 the method
            // takes one parameter, so this prints it with 1, and call() consumes 1 and returns
            // i=1; at i=2, wait reads 2 and the loop ends at i=3. An unknown call already fails
            // here, because needsArgument looks it up.
            say(words[i] + (needsArgument(words[i]) ? " " + words[i + 1] : ""));
            int seconds = STEP_SECONDS;
            boolean realTime = false;
            switch (words[i]) {
                case "back":
                    main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    break;
                case "pause":
                    main.pause();
                    break;
                case "resume":
                    main.resume();
                    break;
                case "wait":
                    // Consumes the next word as the number of seconds.
                    seconds = Integer.parseInt(words[++i]);
                    realTime = true;
                    break;
                default:
                    // call returns the index of the last word it used, so the loop moves past its
                    // argument.
                    i = call(words, i);
            }
            advance(seconds, realTime);
        }
        say("end");
        // Removed so that main's own System.exit after a normal run does not print the exit line.
        Runtime.getRuntime().removeShutdownHook(exit);
    }

    private static boolean needsArgument(String word) throws Exception {
        // A word without a dot is never a call; for a call, the parameter count of the matched
        // method decides.
        return word.equals("wait") || (word.contains(".") && find(word).getParameterCount() == 1);
    }

    private static Method find(String call) throws Exception {
        String[] name = call.split("\\.");
        for (String cls : UNITY_CLASSES) {
            // Matches by simple class name: checking for "." plus the name avoids matching a class
            // whose name merely ends with it.
            if (cls.endsWith("." + name[0])) {
                // getMethods lists only public methods, inherited ones included, in no set order,
                // so among overloads with at most one parameter the first one found wins.
                for (Method m : Class.forName(cls).getMethods()) {
                    if (m.getName().equals(name[1]) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() <= 1) {
                        return m;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no such call: " + call);
    }

    private static int call(String[] words, int i) throws Exception {
        Method m = find(words[i]);
        Object[] args = new Object[m.getParameterCount()];
        if (args.length == 1) {
            String arg = words[++i];
            // An int parameter is parsed with Integer.valueOf, which throws NumberFormatException
            // on a non-number; any other parameter receives the word as a String.
            args[0] = m.getParameterTypes()[0] == int.class ? Integer.valueOf(arg) : arg;
        }
        Object result = m.invoke(null, args);
        if (m.getReturnType() != void.class) {
            // words[i - args.length] is the call word again, since i has moved past its argument.
            say(words[i - args.length] + " returned " + result);
        }
        return i;
    }

    /**
     * Moves the main looper's clock on, a tenth of a second at a time, starting and closing activities as Android would;
     * in real time, the wall clock that the app's own time checks read moves on with it.
     */
    private void advance(int seconds, boolean realTime) throws InterruptedException {
        // Ten 100 ms ticks per second, so a new intent or a finished activity is handled within a
        // tenth of a second.
        for (int tick = 0; tick < seconds * 10; tick++) {
            if (realTime) {
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // At most one started intent is taken per tick; main is paused before the new activity
            // is set up, as when one activity covers another.
            if (intent != null) {
                say(intent.getComponent().getShortClassName() + " opens");
                main.pause();
                started.add(Robolectric.buildActivity(activityClass(intent), intent).setup());
            }
            // Iterates over a copy so that closed controllers can be removed from started inside
            // the loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
                if (controller.get().isFinishing()) {
                    say(controller.get().getClass().getSimpleName() + " closes");
                    controller.pause();
                    // main resumes before the closing activity is stopped and destroyed, the order
                    // Android uses when returning to an activity.
                    main.resume();
                    controller.stop().destroy();
                    started.remove(controller);
                }
            }
        }
        // The screen is described once per advance, after the last tick.
        say("screen: " + describe(main.get().findViewById(android.R.id.content)));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The views on screen: each shown view, with the text it holds and the shown views within it. */
    private static String describe(View view) {
        StringBuilder s = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            s.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Only VISIBLE children are described, so INVISIBLE and GONE subtrees are left
                // out, while the root is described whatever its visibility; for example
                // FrameLayout [LinearLayout [TextView "..."]].
                if (child.getVisibility() == View.VISIBLE) {
                    shown.add(describe(child));
                }
            }
            if (!shown.isEmpty()) {
                s.append(" [").append(String.join(", ", shown)).append(']');
            }
        }
        return s.toString();
    }

    private static void say(String line) {
        System.out.println("== " + line);
    }
}
