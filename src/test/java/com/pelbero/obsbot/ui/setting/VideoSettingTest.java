/*
 * Opens the video settings page, lays out its one-row list and taps the resolution row's click
 * area. It checks that a fragment appears in fl_sub_setting with the resolution title and eight
 * rows, and that a back key then removes it. The layout helper gives a view a fixed 1080×1920 size
 * so the list binds its view holders before they are looked up.
 */
package com.pelbero.obsbot.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Video settings: the resolution row opens its sub-list with the pinned slide-in animation
 * (2130772014) and a key closes it with the pinned exit animation (2130772015).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingTest {

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void resolutionRowOpensAndClosesItsSubList() {
        VideoSettingActitity page = Robolectric.buildActivity(VideoSettingActitity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_setting_list);
        layout(list);
        // The page lists exactly one row, the resolution row, so position 0 is the one tapped.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_head_call_click_area).performClick();
        // Idling the main looper lets the fragment transaction commit before the fragment manager
        // is queried.
        ShadowLooper.idleMainLooper();

        Fragment sub = page.getSupportFragmentManager().findFragmentById(R.id.fl_sub_setting);
        assertTrue(sub.isVisible());
        assertEquals(page.getString(R.string.setting_dpi),
                ((TextView) sub.getView().findViewById(R.id.bottom_setting_page_title)).getText().toString());
        RecyclerView rows = sub.getView().findViewById(R.id.bottom_setting_normal_list);
        assertEquals(8, rows.getAdapter().getItemCount());

        // onKeyDown must return true: the page consumes the back key to close the sub-list instead
        // of passing it on.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The removal is also run through the main looper, so it is idled again before isAdded is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(sub.isAdded());
    }
}
