package com.brirera.acsqzc;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.httpUtils.RetrofitServiceManager;
import com.brirera.acsqzc.stub.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUiAutomation;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the real screens against the server stand-in, started on 127.0.0.1 and a free port for
 * each test class. Each test starts with empty preferences, so it gets a new session id and with
 * it a fresh session on the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 picks a free port; baseUrl reports the one chosen.
        server = StubServer.start("127.0.0.1", 0);
        // Set before any test opens a screen, so the app's requests go to this server.
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Requests and replies on the way: the tasks that the app's RxJava chains scheduled and that have not run yet. */
    private static AtomicInteger onTheWay = new AtomicInteger();

    @Before
    public void countRepliesOnTheWay() {
        // A new counter per test: wrappers left from an earlier test decrement their own counter,
        // not this one.
        final AtomicInteger count = onTheWay = new AtomicInteger();
        // Every task an RxJava chain schedules is counted when scheduled and uncounted after it
        // runs, even if it throws.
        RxJavaPlugins.setScheduleHandler(task -> {
            count.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    count.decrementAndGet();
                }
            };
        });
    }

    /** Waits until every reply that the app asked for has reached its screen. */
    protected static void settle() throws Exception {
        waitUntil("the replies on the way", () -> onTheWay.get() == 0);
    }

    /** Taps the middle of the view as a device routes a touch: to the window under that point. */
    protected static void touch(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre in screen coordinates; on a 1080 by 1920 layout a full-width view gives x =
        // 540.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 10 ms after down at the same point, so it reads as a tap, not a drag.
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds: replies come from the server on other
     * threads and reach the screens through the main looper. Fails after ten seconds.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Wall-clock time, because replies arrive on real threads that the looper cannot advance.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Gives those threads time to post before the next idle.
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Lays the screen out on a phone-sized window, so that lists bind the rows that fit.
     */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The RecyclerView inside a SamonEasyRecyclerView (or any view). The start command uses it too.
     */
    public static RecyclerView recyclerIn(View view) {
        // Depth first; returns the first RecyclerView found, or null when there is none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recyclerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
