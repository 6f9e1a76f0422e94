/*
 * Starts the web view screen with a URL in the intent extra named Constants.url, checks that the
 * web view loaded exactly that URL, and checks that the back button finishes the activity.
 */
package com.pelbero.obsbot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheUrlFromTheIntentAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra(Constants.url, Constants.user_protocol_url_en);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.web_view_content);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so the check needs
        // no network access.
        assertEquals(Constants.user_protocol_url_en, shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.web_view_back).performClick();
        // isFinishing becomes true as soon as finish() is called, so no looper idling is needed
        // after the synchronous click.
        assertTrue(activity.isFinishing());
    }
}
