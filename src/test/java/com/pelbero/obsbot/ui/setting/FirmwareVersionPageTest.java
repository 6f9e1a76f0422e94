/*
 * Checks that the first row of AboutDeviceInfoActivity shows the big version saved under
 * "Devices_Version" in SPStoreManager, and shows an empty string when nothing has been saved.
 * shownVersion builds the page, lays out its list so the row is bound, and reads the version text.
 */
package com.pelbero.obsbot.ui.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.DevicesVersionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The device firmware version page shows the version last read from the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareVersionPageTest {

    private static String shownVersion() {
        AboutDeviceInfoActivity page = Robolectric.buildActivity(AboutDeviceInfoActivity.class).setup().get();
        RecyclerView list = page.findViewById(2131363026);
        // Without measuring and layout, the list binds no row and the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.version_value)).getText().toString();
    }

    @Test
    public void showsTheStoredDeviceVersion() {
        DevicesVersionBean bean = new DevicesVersionBean();
        bean.setBigVersion("7.2.0.0");
        // Saved before shownVersion builds the page, because the page reads the stored object when
        // it is created.
        SPStoreManager.getInstance().saveObject("Devices_Version", bean);
        assertEquals("7.2.0.0", shownVersion());
    }

    @Test
    public void showsNothingBeforeTheCameraWasRead() {
        // Expects no version object to have been saved in this test's app state.
        assertEquals("", shownVersion());
    }
}
