/*
 * Checks that tapping the band_5 button on the Wi-Fi band page opens a showing dialog. The dialog
 * must have a non-empty tip and a cancel button labelled with the app's cancel string, and cancel
 * must dismiss it.
 */
package com.pelbero.obsbot.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.pelbero.obsbot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone-side Wi-Fi band page: picking a band asks first (ActionDialog), cancel keeps the band.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingBandTest {

    @Test
    public void aBandChangeAsksFirst() {
        WifiSettingBandActivity page = Robolectric.buildActivity(WifiSettingBandActivity.class).setup().get();
        page.findViewById(R.id.band_5).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Only non-emptiness is asserted, so the wording of the tip can change without breaking
        // the test.
        assertFalse(((TextView) ask.findViewById(R.id.tip_content_tv)).getText().toString().isEmpty());
        assertEquals(page.getString(R.string.cancel), ((TextView) ask.findViewById(R.id.btn_cancel)).getText().toString());
        ask.findViewById(R.id.btn_cancel).performClick();
        assertFalse(ask.isShowing());
    }
}
