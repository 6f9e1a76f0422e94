/*
 * Robolectric tests of the profile edit page. Before each test, the local user's nickname is set
 * to "Alice" and saved, and a fresh UserEditActivity is built. Tests click rows of its
 * RecyclerView or views in the dialogs and nickname page that open, then poll UserManager's local
 * user until the change is saved. Because saves finish off the main thread, the helpers alternate
 * short sleeps with draining the main looper. Two tests hold back the main looper or the app's
 * worker threads to check the order in which save, dismiss, back and backgrounding take effect.
 */
package com.pelbero.obsbot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.core.user.UserManager;
import com.pelbero.obsbot.ui.mainfragment.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Profile editing for a signed-in user: nickname, birthday and avatar kept locally and shown, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest {

    /**
     * Built in signedIn; the background test replaces it with an activity from a controller it
     * keeps, so it can drive the lifecycle.
     */
    private UserEditActivity page;

    @Before
    public void signedIn() {
        // A known starting nickname: the nickname page must show it pre-filled, and the refusal
        // test expects it to stay.
        UserManager.getInstance().getLocalUser().setNickname("Alice");
        UserManager.getInstance().saveUser();
        page = Robolectric.buildActivity(UserEditActivity.class).setup().get();
    }

    /**
     * Polls every 20 ms for up to 5 s and idles the main looper after each sleep, so UI work
     * posted by a save gets to run. On timeout it returns without failing, which is why callers
     * assert the same condition again afterwards.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Row 0 is the avatar, 1 the nickname, 2 gender, 3 birthday.
     */
    private View row(int position) {
        // Idling first applies pending adapter updates. Measuring and laying out at exactly
        // 1080x1920 then makes the RecyclerView bind its visible rows, so
        // findViewHolderForAdapterPosition can find the requested one.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.user_edit_recycle_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // If that position has no bound holder, the call returns null and reading itemView throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void openNickname() {
        row(1).performClick();
    }

    @Test
    public void nicknameChangeIsKept() throws Exception {
        openNickname();
        EditText input = page.findViewById(R.id.nick_modify_name_input);
        // The nickname page opens with the saved nickname already in the input.
        assertEquals("Alice", input.getText().toString());
        input.setText("Bob");
        page.findViewById(R.id.nick_modify_save).performClick();
        // The save completes asynchronously, so the test waits for the stored value before
        // asserting it.
        await(() -> "Bob".equals(UserManager.getInstance().getLocalUser().getNickname()));
        assertEquals("Bob", UserManager.getInstance().getLocalUser().getNickname());
        // the page shows it at once
        assertEquals("Bob", ((TextView) row(1).findViewById(R.id.text_value)).getText().toString());
    }

    @Test
    public void birthdayPickIsKeptAndShown() throws Exception {
        row(3).performClick();
        // the wheels start on this year, January, the 1st
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_determine).performClick();
        // The year comes from the current date. The stored form is year-01-01, while the row shows
        // 01-01-year, so stored and displayed formats differ.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        await(() -> (year + "-01-01").equals(UserManager.getInstance().getLocalUser().getBirthday()));
        assertEquals(year + "-01-01", UserManager.getInstance().getLocalUser().getBirthday());
        // Reading the row again re-lays out the list, so the refreshed text is what gets checked.
        assertEquals("01-01-" + year, ((TextView) row(3).findViewById(R.id.text_value)).getText().toString());
    }

    /** A finger moved dy px over a wheel; up moves on to later items. */
    private static void drag(View wheel, float dy) {
        // All three events share one timestamp at x=10: down at y=500, then move and up at 500+dy.
        // A negative dy drags upward.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }

    @Test
    public void theLastDayOfJanuaryCanBePickedAfterTwoYearChanges() throws Exception {
        row(3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The height of one wheel item in px: 16 times 2.2 dp, scaled by density. At density 1
        // that is 35.2 px, so the year drag below moves -1056 px.
        float item = 16 * 2.2f * page.getResources().getDisplayMetrics().density;
        // the oldest year, then one newer; the month wheel shows January
        drag(dialog.findViewById(R.id.wheel_year), -30 * item);
        drag(dialog.findViewById(R.id.wheel_year), item);
        // Thirty-one items up on the day wheel reaches the last day; with January still selected,
        // that is the 31st.
        drag(dialog.findViewById(R.id.wheel_day), -31 * item);
        dialog.findViewById(R.id.txt_determine).performClick();
        String birthday = (Calendar.getInstance().get(Calendar.YEAR) - 28) + "-01-31";
        await(() -> birthday.equals(UserManager.getInstance().getLocalUser().getBirthday()));
        assertEquals(birthday, UserManager.getInstance().getLocalUser().getBirthday());
    }

    @Test
    public void avatarFromTheAlbumIsShown() throws Exception {
        // No file is created at this path; only its URI is passed back as the picker's result.
        File picture = new File(page.getCacheDir(), "face.png");
        row(0).performClick();
        // Clicking rl_female in the latest dialog is what starts the activity whose result is
        // faked on the next two lines.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_female).performClick();
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with the file URI as data, as if the user had picked that picture.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String avatarUri = Uri.fromFile(picture).toString();
        // getAvatar returns an array; once it is non-null, its first element is compared with the
        // file URI.
        await(() -> UserManager.getInstance().getLocalUser().getAvatar() != null);
        // kept as a file URI, the form Fresco loads (a bare path is an unsupported scheme)
        assertEquals(avatarUri, UserManager.getInstance().getLocalUser().getAvatar()[0]);
        // the page is refreshed from the saved user on the main thread
        await(() -> String.valueOf(((SimpleDraweeView) row(0).findViewById(R.id.user_avatar)).getController()).contains(avatarUri));
        // The poll above wraps getController in String.valueOf so that a null controller does not
        // throw while the test is waiting; here it is called directly.
        SimpleDraweeView avatar = row(0).findViewById(R.id.user_avatar);
        assertTrue(avatar.getController().toString().contains(avatarUri));
        // and the Settings tab's header
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SettingFragment.newInstance()).commitNow();
        SimpleDraweeView header = main.findViewById(R.id.avatar_view);
        assertTrue(header.getController().toString().contains(avatarUri));
    }

    @Test
    public void nicknameSavedWhileTheAppGoesToTheBackgroundClosesThePage() throws Exception {
        // The controller is kept so pause, save state and stop can be driven by hand below.
        ActivityController<UserEditActivity> screen = Robolectric.buildActivity(UserEditActivity.class).setup();
        page = screen.get();
        openNickname();
        ((EditText) page.findViewById(R.id.nick_modify_name_input)).setText("Bob");
        page.findViewById(R.id.nick_modify_save).performClick();
        // the save runs on a worker thread; the app goes to the background before its dismiss runs
        long end = System.currentTimeMillis() + 5000;
        // Unlike await, this loop never idles the main looper, so anything the save posts to the
        // main thread stays queued.
        while (!"Bob".equals(UserManager.getInstance().getLocalUser().getNickname()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Gives the worker thread a further 200 ms after the nickname changes, before the
        // lifecycle moves on.
        Thread.sleep(200);
        // Pause, save state and stop happen in this order, before the main looper is idled. The
        // queued dismiss therefore runs only after the state has been saved.
        screen.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob", UserManager.getInstance().getLocalUser().getNickname());
        // The nickname page must be gone even though its dismiss ran after the state was saved.
        assertNull(page.getSupportFragmentManager().findFragmentById(R.id.nickname_modify_fragment));
    }

    @Test
    public void backWhileTheNicknameSaveRunsKeepsTheProfilePage() throws Exception {
        // the app's worker threads are busy, so the save waits its turn
        CountDownLatch busy = new CountDownLatch(1);
        // Four tasks each block on the latch. The test relies on them taking the worker threads,
        // so the save queues behind them until countDown.
        for (int i = 0; i < 4; i++) {
            ThreadUtils.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        openNickname();
        ((EditText) page.findViewById(R.id.nick_modify_name_input)).setText("Bob");
        page.findViewById(R.id.nick_modify_save).performClick();
        // the back key closes the nickname page (its exit animation ends) before the save runs
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Advancing the main looper by one second lets the nickname page's exit animation finish
        // while the save is still queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Releasing the blocked tasks only now makes the save run after the nickname page has
        // already closed.
        busy.countDown();
        assertNull(page.getSupportFragmentManager().findFragmentById(R.id.nickname_modify_fragment));
        long end = System.currentTimeMillis() + 5000;
        while (!"Bob".equals(UserManager.getInstance().getLocalUser().getNickname()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob", UserManager.getInstance().getLocalUser().getNickname());
        // The back key closed only the nickname page; the profile page itself must stay open and
        // show the new nickname.
        assertFalse(page.isFinishing());
        assertEquals("Bob", ((TextView) row(1).findViewById(R.id.text_value)).getText().toString());
    }

    @Test
    public void emptyNicknameIsRefused() {
        openNickname();
        ((EditText) page.findViewById(R.id.nick_modify_name_input)).setText("");
        page.findViewById(R.id.nick_modify_save).performClick();
        // The refusal is checked right after the click, with no waiting, and the stored nickname
        // must still be the one set in signedIn.
        assertEquals(page.getString(R.string.unLigitStr), ShadowToast.getTextOfLatestToast());
        assertEquals("Alice", UserManager.getInstance().getLocalUser().getNickname());
    }

    @Test
    public void logOutClearsTheUser() throws Exception {
        page.findViewById(R.id.account_log_out).performClick();
        await(() -> page.isFinishing());
        assertTrue(page.isFinishing());
        // getBoolean defaults to false, so this passes whether the flag was cleared to false or
        // removed.
        assertFalse(SharePrefernceSec.getSharedPreferences().getBoolean("IS_LOGIN", false));
    }
}
