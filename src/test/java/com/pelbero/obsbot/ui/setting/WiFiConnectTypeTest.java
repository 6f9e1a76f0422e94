/*
 * Covers the link-type page: open builds the activity and lays out its list so the row holders
 * exist, and checkOf reads the visibility of a row's check mark. Tapping row 1 shows a dialog.
 * Confirming stores true under Local_WiFi_Connect_Type and, after a new layout pass, moves the
 * check to row 1. Cancelling leaves the stored value false.
 */
package com.pelbero.obsbot.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone's link type (SDK socket or RTSP stream) is switched after a confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiConnectTypeTest {

    private static RecyclerView open() {
        WiFiConnectTypeActivity page = Robolectric.buildActivity(WiFiConnectTypeActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.connect_wifi_type_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static int checkOf(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image_item_select).getVisibility();
    }

    @Test
    public void switchingToTheStreamNeedsAConfirmation() {
        RecyclerView list = open();
        // Row 0 starts checked, the row that goes with the stored flag being false.
        assertEquals(View.VISIBLE, checkOf(list, 0));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertTrue(SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type"));
        // A second measure and layout rebinds the rows so the check mark reflects the confirmed
        // choice; the holder looked up before this pass may still show the old state.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, checkOf(list, 1));
    }

    @Test
    public void cancelKeepsTheLinkType() {
        RecyclerView list = open();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Cancel must leave the flag false, the value row 0 stands for.
        assertFalse(SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type"));
    }
}
