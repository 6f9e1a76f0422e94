/*
 * Drives the language page under Robolectric: open builds the activity and lays out its list at a
 * fixed 1080×1920, pick clicks a row, and title reads the page heading. The first test picks row 0
 * and checks three things: "zh" is stored, a restart of MainActivity with new-task and clear-task
 * flags is queued, and a newly opened page shows the Chinese title. It then picks row 1 and checks
 * that "en" comes back. The second test shows that picking the row already in use starts nothing.
 */
package com.pelbero.obsbot.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Language switch: the pick is stored, the main screen restarts and new screens use the language.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchLanguageTest {

    /**
     * The explicit measure and layout make the list bind its rows, so pick can find their view
     * holders; an unbound row would make findViewHolderForAdapterPosition return null and the
     * click throw.
     */
    private static SwitchLanguageActivity open() {
        SwitchLanguageActivity page = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.language_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return page;
    }

    private static void pick(SwitchLanguageActivity page, int row) {
        RecyclerView list = page.findViewById(R.id.language_list);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static String title(SwitchLanguageActivity page) {
        return ((TextView) page.findViewById(R.id.title_switch_language)).getText().toString();
    }

    @Test
    public void switchingToChineseAndBackChangesTheTexts() {
        SwitchLanguageActivity page = open();
        assertEquals("Language", title(page));
        pick(page, 0);
        assertEquals("zh", SharePrefernceSec.getSharedPreferences().getString("Current_Language_Category", null));
        Intent restart = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // A fresh page is opened because the one already built keeps the texts it was inflated
        // with; only screens created after the pick show the stored language.
        SwitchLanguageActivity chinese = open();
        assertEquals("语言", title(chinese));
        pick(chinese, 1);
        assertEquals("en", SharePrefernceSec.getSharedPreferences().getString("Current_Language_Category", null));
        assertEquals("Language", title(open()));
    }

    @Test
    public void pickingTheCurrentLanguageDoesNothing() {
        SwitchLanguageActivity page = open();
        pick(page, 1);
        // Row 1 is the row that stores "en" in the first test, and a fresh page shows the English
        // title, so this pick matches the current language and no restart intent is queued.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
