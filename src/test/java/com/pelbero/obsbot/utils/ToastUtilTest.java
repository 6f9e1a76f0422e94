package com.pelbero.obsbot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbero.obsbot.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Toasts: the media tip is centred with its own layout; a short toast is taken away after two
 * seconds, and one shown again keeps its full time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class ToastUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        ToastUtil.clearToast();
    }

    @Test
    public void theMediaTipIsCentredWithItsText() {
        ToastUtil.showMediaTip(app, R.string.done, Toast.LENGTH_SHORT);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, toast.getGravity());
        TextView text = toast.getView().findViewById(R.id.tv_content_view);
        assertEquals(app.getString(R.string.done), text.getText().toString());
    }

    @Test
    public void aShortToastGoesAfterTwoSeconds() {
        ToastUtil.showToast(app, "Saved", 0);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(toast).isCancelled());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(toast).isCancelled());
    }

    /**
     * A long toast shown again two seconds later (the same toast, new text) stays its own 3.5 s:
     * the first call's end does not take the second message away.
     */
    @Test
    public void aToastShownAgainStaysItsFullTime() {
        ToastUtil.showToast(app, "Saved", 1);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        ToastUtil.showToast(app, "Deleted", 1);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(toast).isCancelled());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(toast).isCancelled());
    }
}
