/*
 * Hosts the settings fragment in a bare AppCompatActivity and lays its list out at a fixed 1080 x
 * 4000 so rows get view holders. Tests tap rows found by setting type and check stored flags,
 * toasts, dialogs and started activities. row turns a SettingType into an adapter position by
 * scanning SettingConfigData's items. This assumes the adapter shows those items in the same
 * order, and listsHeadersAndRows checks that the two counts match.
 */
package com.pelbero.obsbot.ui.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.settingconfig.SettingConfigData;
import com.pelbero.obsbot.biz.settingconfig.SettingItem;
import com.pelbero.obsbot.ui.AboutActivity;
import com.pelbero.obsbot.ui.WebViewActivity;
import com.pelbero.obsbot.ui.login.LoginActivity;
import com.pelbero.obsbot.ui.setting.SwitchLanguageActivity;
import com.pelbero.obsbot.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The Settings tab: its rows and the jobs started from them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTabTest {

    private AppCompatActivity host;
    private RecyclerView list;

    @Before
    public void showTab() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist for the lookup on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SettingFragment.newInstance()).commitNow();
        list = host.findViewById(R.id.setting_common_list);
        layout(list);
    }

    /**
     * Exact measure specs make the RecyclerView create and place its rows; without a layout,
     * findViewHolderForAdapterPosition returns null for every row.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * The item index is used as the adapter position, and the row body is returned because that is
     * the view that takes the click. A type missing from the config fails the test with its name.
     */
    private View row(SettingConfigData.SettingType type) {
        List<SettingItem> items = SettingConfigData.getInstance().getSettingItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSettingType() == type) {
                return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.vg_item_setting_body);
            }
        }
        throw new AssertionError(type + " not in the list");
    }

    /**
     * Clicks the confirm button of the most recent dialog, after asserting that a dialog was
     * shown.
     */
    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.bt_confirm).performClick();
    }

    @Test
    public void listsHeadersAndRows() {
        assertEquals(SettingConfigData.getInstance().getSettingItems().size(), list.getAdapter().getItemCount());
        // Position 0 is the first group header, not a setting row.
        TextView header = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_setting_title);
        assertEquals(host.getString(R.string.setting_group_device), header.getText().toString());
        TextView about = row(SettingConfigData.SettingType.ABOUTUS).findViewById(R.id.tv_item_setting_title);
        assertEquals(host.getString(R.string.setting_row_about), about.getText().toString());
        TextView nickname = host.findViewById(R.id.nickname_text);
        // Signed out, the nickname field shows the login invitation.
        assertEquals(host.getString(R.string.tips_login_enjoy_remo), nickname.getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        // A 4096-byte file in the cache dir gives the clear something to remove.
        File cached = new File(host.getCacheDir(), "thumb.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        row(SettingConfigData.SettingType.CLEARCACHE).performClick();
        confirmLatestDialog();
        // the clearing runs on an AsyncTask thread
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s, idling the main looper between checks so the task's completion can
        // run; it stops as soon as the file is gone.
        while (cached.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(cached.exists());
    }

    @Test
    public void resetGuidanceClearsTheShownFlags() {
        // The flag is set to true first, so the reset visibly turns it false.
        SPStoreManager.getInstance().saveBoolean("GUIDANCE_BG_NOSHOW", true);
        row(SettingConfigData.SettingType.RESETNEWDIRECTION).performClick();
        confirmLatestDialog();
        assertFalse(SPStoreManager.getInstance().getBoolean("GUIDANCE_BG_NOSHOW"));
        // The reset also raises the static flag Constants.isResetGuidance.
        assertTrue(Constants.isResetGuidance);
    }

    @Test
    public void deviceRowsNeedAConnection() {
        // With no device link, a device row only shows a toast.
        row(SettingConfigData.SettingType.TAKEPOTO).performClick();
        assertEquals(host.getString(R.string.setting_connect_device_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensTheAgreementPage() {
        row(SettingConfigData.SettingType.ABOUTUS).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        // The About page is opened by hand with the intent the tab started.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        about.findViewById(R.id.user_protocol_layout).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The agreement page is given an https address in the Constants.url extra.
        assertTrue(page.getStringExtra(Constants.url).startsWith("https://"));
    }

    @Test
    public void avatarOpensLoginWhenSignedOut() {
        // Signed out, the avatar leads to the login screen.
        host.findViewById(R.id.avatar_view).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void languageRowOpensTheLanguagePage() {
        row(SettingConfigData.SettingType.MULTILANGUAGE).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SwitchLanguageActivity.class.getName(), started.getComponent().getClassName());
    }
}
