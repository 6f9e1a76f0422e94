/*
 * Checks the tutorial page. Given a path in the Tutorial_Video_Path extra, the WebView is visible,
 * the error layout stays invisible and the WebView's last loaded URL is exactly that path. A
 * second test taps reload, destroys the activity, and only then advances the main looper 300 ms,
 * so the delayed retry runs against a destroyed page.
 */
package com.pelbero.obsbot.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.pelbero.obsbot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The tutorial page opens the address it is given while not on the camera's own Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialVideoTest {

    @Test
    public void loadsTheTutorialPage() {
        String path = "https://www.vendor.example/tutorial/explore?fl=en&content=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialvideoActivity.class);
        intent.putExtra("Tutorial_Video_Path", path);
        TutorialvideoActivity page = Robolectric.buildActivity(TutorialvideoActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.wv_video);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.error_layout_rl).getVisibility());
        // The whole URL, query included, is compared, so the page must pass the extra to the
        // WebView unchanged.
        assertEquals(path, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void closingRightAfterReloadIsNoCrash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialvideoActivity.class);
        intent.putExtra("Tutorial_Video_Path", "https://www.vendor.example/tutorial/explore?fl=en&content=1");
        ActivityController<TutorialvideoActivity> controller = Robolectric.buildActivity(TutorialvideoActivity.class, intent).setup();
        controller.get().findViewById(R.id.reload_tv).performClick();
        // Teardown happens before the looper is advanced, so the pending retry can only run after
        // destroy.
        controller.pause().stop().destroy();
        // the reload's retry runs 300 ms after the tap
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Reaching this line means the retry ran without throwing; isDestroyed only confirms the
        // teardown really happened first.
        assertTrue(controller.get().isDestroyed());
    }
}
