package com.pelbero.obsbot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.core.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Profile editing for a signed-in user: nickname kept locally, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest {

    private UserEditActivity page;

    @Before
    public void signedIn() {
        UserManager.getInstance().getLocalUser().setNickname("Alice");
        UserManager.getInstance().saveUser();
        page = Robolectric.buildActivity(UserEditActivity.class).setup().get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void openNickname() {
        RecyclerView list = page.findViewById(R.id.user_edit_recycle_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // row 0 is the avatar, row 1 the nickname
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    @Test
    public void nicknameChangeIsKept() throws Exception {
        openNickname();
        EditText input = page.findViewById(R.id.nick_modify_name_input);
        assertEquals("Alice", input.getText().toString());
        input.setText("Bob");
        page.findViewById(R.id.nick_modify_save).performClick();
        await(() -> "Bob".equals(UserManager.getInstance().getLocalUser().getNickname()));
        assertEquals("Bob", UserManager.getInstance().getLocalUser().getNickname());
    }

    @Test
    public void emptyNicknameIsRefused() {
        openNickname();
        ((EditText) page.findViewById(R.id.nick_modify_name_input)).setText("");
        page.findViewById(R.id.nick_modify_save).performClick();
        assertEquals(page.getString(R.string.unLigitStr), ShadowToast.getTextOfLatestToast());
        assertEquals("Alice", UserManager.getInstance().getLocalUser().getNickname());
    }

    @Test
    public void logOutClearsTheUser() throws Exception {
        page.findViewById(R.id.account_log_out).performClick();
        await(() -> page.isFinishing());
        assertTrue(page.isFinishing());
        assertFalse(SharePrefernceSec.getSharedPreferences().getBoolean("IS_LOGIN", false));
    }
}
