/*
 * Runs the face-management screen against a camera link started by CameraLinkSupport and reads
 * faces back from the camera's faces query. Before each test the tap guard and the face table are
 * cleared and the link is started. openScreen then waits for one master and one blocked face; each
 * list ends with an add row, so counts are the number of faces plus one. Pictures are added
 * through the photo-source dialog with a faked album or camera result. Outcomes are checked
 * through list counts, dialogs, and counts of "userMode" entries in the camera's JSON answer. The
 * tests read mode 1 as master, 2 as blocked and 0 as a master turned off.
 */
package com.pelbero.obsbot.ui.master;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.biz.connect.CameraLinkSupport;
import com.pelbero.obsbot.entity.MasterBean;
import com.pelbero.obsbot.services.SyncDeviceStatusService;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.widget.HintDialog;
import com.pelbero.obsbot.widget.MasterUpdateDialog;
import com.pelbero.obsbot.widget.PhotoSourceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The face screen against the stand-in camera (stubs/camera): faces it holds are listed, a picture
 * added goes up over FTP 2100 and is registered, a deleted face leaves the camera, and the camera's
 * answers to a bad or repeated picture are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {

    /**
     * Returned by startLink and handed back to stopLink after each test.
     */
    private ServiceController<SyncDeviceStatusService> syncService;
    private ActivityController<MasterActivity> controller;
    private MasterActivity activity;

    @Before
    public void connect() throws Exception {
        // Mounted storage makes getExternalCacheDir return a directory, which the test pictures
        // are written into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the tap guard's last tap time outlives a test, the clock starts again with each
        Field lastClick = JudgeDaoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The field is static, so it is set on a null target; zero makes the first tap of the test
        // count.
        lastClick.setLong(null, 0L);
        // the app's database object outlives a test (a static singleton); each test starts empty
        DatabaseManager.getInstance().getDaoMaster().newSession().getMasterBeanDao().deleteAll();
        syncService = CameraLinkSupport.startLink();
    }

    @After
    public void disconnect() throws Exception {
        if (controller != null) {
            // Null only if the test stopped before a screen was opened.
            controller.pause().stop().destroy();
        }
        CameraLinkSupport.stopLink(syncService);
    }

    private void openScreen() throws Exception {
        controller = Robolectric.buildActivity(MasterActivity.class).setup();
        activity = controller.get();
        // one master and one blocked face on the camera, each list ends with its add row
        assertTrue("camera's list", await(() -> itemCount(R.id.master_rev) == 2 && itemCount(R.id.blocklist_rev) == 2, 10000));
    }

    private int itemCount(int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(recyclerId)).getAdapter();
        // Gives -1 while no adapter is set, so a waiting condition keeps waiting instead of
        // matching a real count.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private RecyclerView.ViewHolder row(int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // The lists are measured and laid out before reading a holder, otherwise no row has a view
        // holder yet.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A tap; the app drops taps closer than 500 ms apart, so the clock moves on first. */
    private void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** Taps the master list's add row, picks "album" and returns the picture as the album's answer. */
    private void addMasterFrom(File picture) throws Exception {
        addFrom(R.id.master_rev, picture);
    }

    /** Taps a list's add row, picks "album" and returns the picture as the album's answer. */
    private void addFrom(int recyclerId, File picture) throws Exception {
        // The add row is always the last position, itemCount - 1.
        tap(row(recyclerId, itemCount(recyclerId) - 1).itemView);
        Dialog source = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(source), source instanceof PhotoSourceDialog && source.isShowing());
        // rl_female is the option that starts ACTION_GET_CONTENT, as the next assertion checks.
        source.findViewById(R.id.rl_female).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the picker as the album would, with a file URI for the picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static BufferedImage image(Color color) {
        // A 48 x 48 picture in one color; each test uses its own color, so pictures from different
        // tests differ.
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        return img;
    }

    private File jpeg(String name, Color color) throws Exception {
        File f = new File(activity.getExternalCacheDir(), name);
        ImageIO.write(image(color), "jpg", f);
        return f;
    }

    private int camerasMasters() throws Exception {
        return camerasFaces(1);
    }

    private int camerasFaces(int userMode) throws Exception {
        String faces = CameraLinkSupport.standIn("/standin/faces", "{}");
        // Counts matches by splitting; the limit -1 keeps trailing empty pieces, so n matches give
        // n + 1 pieces even when a match ends the text. For example, two "userMode":1 entries give
        // 3 pieces, so the result is 2.
        return faces.split("\"userMode\":" + userMode, -1).length - 1;
    }

    @Test
    public void listsTheFacesTheCameraHolds() throws Exception {
        openScreen();
        // the list file came over FTP with the pictures: both faces are stored with a picture file
        List<MasterBean> stored = DatabaseManager.getInstance().getDaoMaster().newSession().getMasterBeanDao().loadAll();
        assertEquals(2, stored.size());
        // Each face got its own picture file.
        assertFalse(stored.get(0).getHeadIconLocalPath().equals(stored.get(1).getHeadIconLocalPath()));
        for (MasterBean face : stored) {
            assertTrue(face.getHeadIconLocalPath(), new File(face.getHeadIconLocalPath()).isFile());
        }
    }

    @Test
    public void aPictureFromTheAlbumBecomesAMaster() throws Exception {
        openScreen();
        addMasterFrom(jpeg("Face_New.jpg", Color.GREEN));
        assertTrue("added to the list", await(() -> itemCount(R.id.master_rev) == 3, 10000));
        // The camera now holds the original master plus the new one.
        assertEquals(2, camerasMasters());
    }

    @Test
    public void deletingAMasterRemovesItFromTheCamera() throws Exception {
        openScreen();
        tap(row(R.id.master_rev, 0).itemView.findViewById(R.id.delete_btn));
        assertTrue("left the list", await(() -> itemCount(R.id.master_rev) == 1, 10000));
        // The only master has left the camera too.
        assertEquals(0, camerasMasters());
    }

    @Test
    public void theSamePictureTwiceShowsTheCamerasDuplicateAnswer() throws Exception {
        openScreen();
        File picture = jpeg("twice.jpg", Color.MAGENTA);
        addMasterFrom(picture);
        // The first add must reach the list before the same picture is sent again.
        assertTrue(await(() -> itemCount(R.id.master_rev) == 3, 10000));
        addMasterFrom(picture);
        assertTrue("update question", await(() -> ShadowDialog.getLatestDialog() instanceof MasterUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals(activity.getString(R.string.master_error_exists_master_update), message.getText().toString());
        // The repeat is not listed a second time.
        assertEquals(3, itemCount(R.id.master_rev));
    }

    @Test
    public void aFileThatIsNoPictureShowsTheCamerasError() throws Exception {
        openScreen();
        File notAPicture = new File(activity.getExternalCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            // Plain text saved under a .jpg name, so only its content marks it as no picture.
            out.write("not a picture".getBytes("UTF-8"));
        }
        addMasterFrom(notAPicture);
        assertTrue("error tip", await(() -> ShadowDialog.getLatestDialog() instanceof HintDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_text_view);
        assertEquals(activity.getString(R.string.master_error_face_cannot_decode), message.getText().toString());
        // The rejected file adds nothing to the list.
        assertEquals(2, itemCount(R.id.master_rev));
    }

    @Test
    public void aPhotoFromThePhonesCameraBecomesAMaster() throws Exception {
        openScreen();
        // With one master, position 1 is the add row.
        tap(row(R.id.master_rev, 1).itemView);
        // rl_male is the option that starts ACTION_IMAGE_CAPTURE, as asserted next.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_male).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes the shot where the app's file provider pointed it
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The test writes the shot into the presenter's take-photo file, which is the file the
        // content URI points at, and so plays the camera app's part.
        File shot = activity.getMvpPresenter().getTakePhotoFile();
        ImageIO.write(image(Color.ORANGE), "jpg", shot);
        // The result intent is empty; the app reads the file it chose itself.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue("added to the list", await(() -> itemCount(R.id.master_rev) == 3, 10000));
        assertEquals(2, camerasMasters());
    }

    @Test
    public void aMasterAddedToTheBlockListMovesThereAfterTheQuestion() throws Exception {
        openScreen();
        File picture = jpeg("move.jpg", Color.CYAN);
        addMasterFrom(picture);
        assertTrue(await(() -> itemCount(R.id.master_rev) == 3, 10000));
        // The picture already stored as a master is now offered to the block list.
        addFrom(R.id.blocklist_rev, picture);
        assertTrue("move question", await(() -> ShadowDialog.getLatestDialog() instanceof MasterUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals(activity.getString(R.string.master_exists_in_master_move), message.getText().toString());
        // Confirming the question moves the face.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Masters drop to one face plus the add row; blocked faces rise to two plus the add row.
        assertTrue("moved", await(() -> itemCount(R.id.master_rev) == 2 && itemCount(R.id.blocklist_rev) == 3, 10000));
        assertEquals(2, camerasFaces(2));
        assertEquals(1, camerasMasters());
    }

    @Test
    public void withoutTheCameraAddingShowsTheNotConnectedTip() throws Exception {
        openScreen();
        // The link is dropped after the lists have loaded, so the add row is still there to tap.
        CameraLinkSupport.disconnect();
        tap(row(R.id.master_rev, 1).itemView);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(tip), tip instanceof HintDialog);
        TextView message = tip.findViewById(R.id.message_text_view);
        assertEquals(activity.getString(R.string.setting_master_not_connected), message.getText().toString());
    }

    @Test
    public void aDisabledMasterStaysListedAndCanBeTurnedOnAgain() throws Exception {
        openScreen();
        // mode_open_btn turns the face off and on; once the face is off, its label reads "open".
        tap(row(R.id.master_rev, 0).itemView.findViewById(R.id.mode_open_btn));
        assertTrue("disabled", await(() -> activity.getString(R.string.open).equals(
                ((TextView) row(R.id.master_rev, 0).itemView.findViewById(R.id.mode_open_btn)).getText().toString()), 10000));
        // The turned-off face is reported in mode 0 by the camera.
        assertEquals(1, camerasFaces(0));
        tap(row(R.id.master_rev, 0).itemView.findViewById(R.id.mode_open_btn));
        assertTrue("enabled", await(() -> activity.getString(R.string.close).equals(
                ((TextView) row(R.id.master_rev, 0).itemView.findViewById(R.id.mode_open_btn)).getText().toString()), 10000));
        // Turned on again, the face counts as a master once more.
        assertEquals(1, camerasMasters());
    }

    @Test
    public void aFaceTheCameraBlockedSinceStaysBlockedOnTheCamera() throws Exception {
        // this phone kept the camera's blocked face as a master from an earlier visit; the camera
        // has blocked it since
        String faces = CameraLinkSupport.standIn("/standin/faces", "{}");
        // Takes the name of the face in mode 2; this relies on "userName" coming directly before
        // "userMode" in the JSON.
        Matcher blocked = Pattern.compile("\"userName\":\"([^\"]+)\",\"userMode\":2").matcher(faces);
        assertTrue(faces, blocked.find());
        // The face is stored on the phone as a master under the same name, with a picture path in
        // the cache dir.
        MasterBean earlier = MasterBean.createMasterBean(blocked.group(1), 1, blocked.group(1));
        earlier.setCategoryType(1);
        earlier.setHeadIconLocalPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "earlier.jpg").getPath());
        DatabaseManager.getInstance().getDaoMaster().newSession().getMasterBeanDao().insert(earlier);
        controller = Robolectric.buildActivity(MasterActivity.class).setup();
        activity = controller.get();
        // the screen follows the camera, and the camera keeps its own mode
        assertTrue("blocked on the screen", await(() -> itemCount(R.id.blocklist_rev) == 2, 10000));
        // The condition is never true, so this waits the full 2 s for any later write to reach the
        // camera.
        await(() -> false, 2000);
        // The camera still reports exactly one blocked face.
        assertEquals(1, camerasFaces(2));
    }
}
