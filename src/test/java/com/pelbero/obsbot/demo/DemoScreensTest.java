/*
 * Smoke-tests a fixed set of activities and one console entry point under Robolectric. The first
 * test builds each class in SCREENS through full setup with an explicit intent, drains the main
 * looper, and checks that the window has a decor view and the activity has not started finishing.
 * The second test sends System.out into a buffer, runs LuckyTicket.main, restores the stream and
 * parses what was printed.
 */
package com.pelbero.obsbot.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelbero.obsbot.LuckyTicket;
import com.pelbero.obsbot.dragscrollview.TestActivcity;
import com.pelbero.obsbot.ui.LocalMediaDetilaActivity;
import com.pelbero.obsbot.ui.TestActivity;
import com.pelbero.obsbot.ui.VideoPlayBackActivity;
import com.pelbero.obsbot.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

/** The demo and test screens the manifest declares start under the host; LuckyTicket's main runs. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

    /**
     * Every entry must extend Activity, because the loop casts each one to Class<Activity> without
     * a check.
     */
    private static final Class<?>[] SCREENS = {DemoActivity.class, DemoActivity2.class, GimbalControlActivity.class,
            IperfTextActivity.class, TestActivcity.class, TestActivity.class, VideoPlayBackActivity.class,
            LocalMediaDetilaActivity.class, WXEntryActivity.class};

    @Test
    @SuppressWarnings("unchecked")
    public void everyDemoScreenStartsAndShowsItsLayout() {
        for (Class<?> cls : SCREENS) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            if (cls == VideoPlayBackActivity.class) {
                // Only VideoPlayBackActivity gets the videoPlayUrl extra. It is a path in the
                // cache directory that the test never creates.
                intent.putExtra("videoPlayUrl", RuntimeEnvironment.getApplication().getCacheDir() + "/none.mp4");
            }
            Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
            // Runs the tasks queued on the main looper during setup, so a finish() called from one
            // of them shows up in isFinishing below.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(cls.getSimpleName(), activity.getWindow().getDecorView());
            assertFalse(cls.getSimpleName() + " finished at start", activity.isFinishing());
        }
    }

    @Test
    public void luckyTicketPrintsSixDistinctRedAndOneBlueNumber() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            LuckyTicket.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // trim drops the trailing line break before the split on single spaces. For example, "3 9
        // 14 20 27 31 8" gives seven tokens: six red numbers, then the blue one.
        String[] numbers = buffer.toString().trim().split(" ");
        assertEquals(7, numbers.length);
        Set<Integer> red = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            int n = Integer.parseInt(numbers[i]);
            assertTrue(n >= 1 && n <= 32);
            red.add(n);
        }
        // The set drops duplicates, so a size of six proves that the six red numbers differ.
        assertEquals(6, red.size());
        int blue = Integer.parseInt(numbers[6]);
        assertTrue(blue >= 1 && blue <= 15);
    }
}
