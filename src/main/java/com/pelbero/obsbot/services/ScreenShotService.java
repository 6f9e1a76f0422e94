/*
 * Turns a raw I420 camera frame into a JPEG photo on a worker thread and files it in the album. A
 * caller must first hand over the frame with setSnapData and then start the service with
 * startScreenShot, which passes only the frame size as extras. onHandleIntent reads the shared
 * static frame, converts it to NV21 so YuvImage can encode it, writes the file, registers it with
 * the MediaStore and posts an AlbumPhotoEvent. On API 26 and later the service is started in the
 * foreground, and onCreate attaches a low-importance notification to keep it there.
 */
package com.pelbero.obsbot.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.meicam.sdk.NvsTimeline;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.MeiSheFrameAtTime;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotService extends IntentService {

    /**
     * Frame shared between the caller and the worker thread; it is not cleared after use, so
     * starting the service again without a new setSnapData saves the same frame.
     */
    private static byte[] snapData;
    public static final String SNAPWIDTH = "Snap_width";
    public static final String SNAPHEIGHT = "Snap_height";

    /**
     * The pixel data travels through the static field rather than the intent, so setSnapData must
     * come first, or onHandleIntent returns without saving.
     */
    public static void startScreenShot(Context context, int snapWidth, int snapHeight) {
        Intent intent = new Intent(context, ScreenShotService.class);
        Bundle bundle = new Bundle();
        bundle.putInt(SNAPWIDTH, snapWidth);
        bundle.putInt(SNAPHEIGHT, snapHeight);
        intent.putExtras(bundle);
        // From API 26 a background start needs startForegroundService, which obliges onCreate to
        // call startForeground soon after.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public ScreenShotService(String name) {
        super(name);
    }

    /**
     * The system instantiates the service through this no-argument constructor; the class name
     * becomes the worker thread's name.
     */
    public ScreenShotService() {
        super(ScreenShotService.class.getSimpleName());
    }

    /**
     * Started with startForegroundService from API 26, so it has to come to the foreground.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Snap_Channal", "save a still", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, "Snap_Channal")
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            // startForeground rejects a notification id of 0, hence the non-zero id 2.
            startForeground(2, notification);
        }
    }

    /**
     * Stores the reference only; the array is read later on the service's worker thread.
     */
    public static void setSnapData(byte[] data) {
        snapData = data;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            if (CheckNotNull.isNull(intent)) return;
            if (CheckNotNull.isNull(snapData)) return;
            // Local copy of the reference, so the conversion uses one frame even if setSnapData
            // replaces the field meanwhile.
            byte[] srcData = snapData;
            // A missing extra falls back to the screen size, which must match the frame's real
            // size for the plane offsets in i420ToNV21 to line up.
            int width = intent.getIntExtra(SNAPWIDTH, SystemUtils.getScreenWidth(EESmartAppContext.getContext()));
            int height = intent.getIntExtra(SNAPHEIGHT, SystemUtils.getScreenHeight(EESmartAppContext.getContext()));
            //        这个是拍照的
            byte[] data = i420ToNV21(srcData, width, height);
            // YuvImage accepts NV21 but not I420, hence the conversion just above.
            YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The frame is encoded at quality 100 in memory and decoded to a Bitmap, which is then
            // recompressed at quality 85 into the file.
            image.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
            Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
                    baos.toByteArray().length);

            long mill = System.currentTimeMillis();

            String fileName = DateFormater.dateString(mill, Constants.svaeFilePrefix) + ".JPG";
            File fileImage = new File(DirectoryPath.getDefaultAlbumPath(), fileName);
            // Names come from the current time with the save prefix; deleting an earlier file of
            // the same name lets createNewFile succeed.
            if (fileImage.exists()) {
                fileImage.delete();
            }
            if (fileImage.createNewFile()) {
                FileOutputStream out = new FileOutputStream(fileImage.getAbsolutePath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.close();
            }
            if (!TextUtils.isEmpty(fileImage.getAbsolutePath())) {
                FileTool.insertIntoMediaStore(EESmartAppContext.getContext(), false, fileImage, mill, 1);
                MediaModel media = new MediaModel();
                media.setCreateDate(mill);
                // A Chinese photo language uses the default pattern for the display date, any
                // other value the English pattern.
                if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                    media.setFormatDate(DateFormater.dateString(mill, Constants.defaultFormatPattern));
                } else {
                    media.setFormatDate(DateFormater.dateString(mill, Constants.defaultEnFormatPattern));
                }
                media.setFileLocalPath(fileImage.getAbsolutePath());
                media.setName(fileImage.getName());
                media.setPhotoType(1);
                media.setVideo(false);
                media.setWidth(width);
                media.setHeight(height);
                EventsUtils.sendNormalEvent(new AlbumPhotoEvent(media, 1, 1, false, true));
            }
        } catch (Exception e) {
            // Any Exception, including a frame buffer shorter than width * height * 3 / 2, is
            // logged and swallowed, so no event is posted.
            LogUtils.logError("ScreenShotService" + e.toString());
        }
    }

    /**
     * Renders a frame of the editing timeline into a file in the album through MeiSheFrameAtTime
     * and, when a path comes back, registers and announces it as onHandleIntent does, with the
     * size given by the caller.
     */
    private void saveSnapPhoto(NvsTimeline timeline, int bitmapWidth, int bitmapHeight) {
        long mill = System.currentTimeMillis();
        String photoName = DateFormater.dateString(mill, Constants.svaeFilePrefix) + ".JPG";
        String editedSnapPhotoPath = DirectoryPath.getDefaultAlbumPath() + File.separator + photoName;
        String snapPhotoPath = MeiSheFrameAtTime.createSaveEditPhotoFile(1000L, timeline, editedSnapPhotoPath);
        if (TextUtils.isEmpty(snapPhotoPath)) {
            return;
        }
        FileTool.insertIntoMediaStore(EESmartAppContext.getContext(), false, new File(editedSnapPhotoPath), mill, 1);
        MediaModel media = new MediaModel();
        media.setCreateDate(mill);
        if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
            media.setFormatDate(DateFormater.dateString(mill, Constants.defaultFormatPattern));
        } else {
            media.setFormatDate(DateFormater.dateString(mill, Constants.defaultEnFormatPattern));
        }
        media.setFileLocalPath(editedSnapPhotoPath);
        media.setName(photoName);
        media.setPhotoType(1);
        media.setVideo(false);
        media.setWidth(bitmapWidth);
        media.setHeight(bitmapHeight);
        EventsUtils.sendNormalEvent(new AlbumPhotoEvent(media, 1, 1, false, true));

    }

    /**
     * Keeps the Y plane as is and interleaves the chroma as V then U, the NV21 order. For w = 4
     * and h = 2, len is 8, the output has 12 bytes and chromaLength is 2. U sits at input 8 to 9
     * and V at 10 to 11, so output bytes 8 to 11 become in[10], in[8], in[11] and in[9]. The input
     * must hold at least len * 3 / 2 bytes, or arraycopy or the loop throws.
     */
    private byte[] i420ToNV21(byte[] i420Buff, int w, int h) {
        int len = w * h;
        byte[] nv21 = new byte[len * 3 / 2];
        System.arraycopy(i420Buff, 0, nv21, 0, len);
        int chromaLength = len / 4;
        // vPlaneStart is where the V plane starts in the I420 input.
        int vPlaneStart = len * 5 / 4;
        // interleave V then U planes after the Y plane
        for (int i = 0; i < chromaLength; i++) {
            nv21[len + i * 2] = i420Buff[vPlaneStart + i];
            nv21[len + i * 2 + 1] = i420Buff[len + i];
        }
        return nv21;
    }


}
