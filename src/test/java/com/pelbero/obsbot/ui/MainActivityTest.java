/*
 * Drives the main activity under Robolectric, with each test building and setting up a fresh
 * activity. The tests act on it in two ways: by clicking the bottom tab buttons, or by posting a
 * bottom-block event through EventsUtils. After each action they drain the main looper, then check
 * which tagged fragment is visible, which tab button is selected, and which bottom bar is shown.
 * The shown helper is the shared check that turns a fragment tag into a yes-or-no visibility
 * answer.
 */
package com.pelbero.obsbot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.BottomHandeBlockEvent;
import com.pelbero.obsbot.utils.EventsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen: Home, Album and Settings switch by the bottom tabs, and the album's select mode
 * swaps the tab bar for its delete bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A fragment counts as shown only when the manager finds it by tag, it is added, and it is not
     * hidden. So a tab fragment kept hidden behind another tab returns false, and so does a tag
     * that was never used.
     */
    private static boolean shown(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void theTabsSwitchTheShownPage() {
        // setup() takes the activity through create, start, resume and visible, so the starting
        // tab is already in place when the first checks run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main, "home_tab"));
        assertFalse(shown(main, "album_tab"));
        assertTrue(main.findViewById(R.id.main_entry_ib).isSelected());

        main.findViewById(R.id.album_entry_ib).performClick();
        // Idling the main looper runs anything the click posted, such as a fragment transaction
        // committed asynchronously, before the asserts inspect the fragments.
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "album_tab"));
        assertFalse(shown(main, "home_tab"));
        assertTrue(main.findViewById(R.id.album_entry_ib).isSelected());

        main.findViewById(R.id.setting_entry_ib).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "setting_tab"));
        assertFalse(shown(main, "album_tab"));

        // Going back to Home from Settings checks that switching also works from the last tab, not
        // only from the first.
        main.findViewById(R.id.main_entry_ib).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "home_tab"));
        assertFalse(shown(main, "setting_tab"));
    }

    @Test
    public void theAlbumSelectModeSwapsTheBottomBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With true as the first argument, the asserts below expect select mode: the tab bar is
        // gone and the delete bar is visible. The second event, with false, expects both to be
        // reversed.
        EventsUtils.sendNormalEvent(new BottomHandeBlockEvent(true, false));
        // Draining the looper lets any delivery or view change posted to the main thread finish
        // before visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.handle_bottom_block).getVisibility());

        EventsUtils.sendNormalEvent(new BottomHandeBlockEvent(false, false));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.handle_bottom_block).getVisibility());
    }
}
