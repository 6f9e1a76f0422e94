/*
 * Downloads a list of camera media missions through RxDownload and moves each finished file into
 * the phone's album. A start command carries the mission list. handleIntent starts every mission
 * that has no completion record for the current camera MAC, or whose recorded file is gone.
 * Succeed statuses lead to saveToAlbum and then onMissionFinished, which deletes the mission,
 * upserts the completion record, shows a toast once no mission is left and publishes album events.
 * A handler message polls the remaining missions every second and posts CompleteDownLoadTaskEvent
 * until the list is empty. Other commands, or a socket disconnect while Wi-Fi is off, stop the
 * downloads or the service.
 */
package com.pelbero.obsbot.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.biz.albumdownload.CustomMission;
import com.pelbero.obsbot.entity.DownLoadCompleteAllTaskDb;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.CompleteDownLoadTaskEvent;
import com.pelbero.obsbot.events.ConnectSocketEvent;
import com.pelbero.obsbot.events.UpdateDownloadBeanTagEvent;
import com.pelbero.obsbot.greedao.DownLoadCompleteAllTaskDbDao;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SuffixUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.TransformThreadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Deleted;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;
import zlc.season.rxdownload3.extension.ApkInstallExtension;

public class DownLoadService extends Service implements Handler.Callback {
    private Handler handler;
    /**
     * Replaced on every start command by the list from that intent and read only in handleIntent.
     * Each status callback captures its own mission, so a later replacement does not change
     * missions already started.
     */
    private volatile List<CustomMission> missions;

    /**
     * A service started with startForegroundService must call startForeground soon after, so this
     * runs first in every onStartCommand, before the command is read. The channel and notification
     * id 1 are the same on every call. Below Android O nothing is done.
     */
    private void startForegroundChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("Sync_Channal", "sync device status",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            startForeground(1, new NotificationCompat.Builder(this, "Sync_Channal").setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle("")
                    .setContentText("")
                    .build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is built with this service as its callback, so its messages reach
        // handleMessage. Registering here pairs with the unregister in onDestroy.
        handler = HandlerManager.getInstance().createHandler(this);
        EventsUtils.registerEvent(this);
    }

    @Override
    public void onDestroy() {
        if (!CheckNotNull.isNull(handler)) {
            // The handler runs on the main looper, so pending messages are dropped instead of
            // quitting it; a pending poll (message 10) never runs after this.
            handler.removeCallbacksAndMessages(null);
        }
        EventsUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundChannel();
        if (!CheckNotNull.isNull(intent)) {
            // The default of 1 means an intent without this extra is treated as a start command.
            // Values other than 1, 2 and 3 do nothing beyond the foreground setup.
            int disposeHandle = intent.getIntExtra("Dispose_Handle", 1);
            switch (disposeHandle) {
                case 1:
                    // handleIntent runs database queries and is synchronized, so it runs on a
                    // worker thread. The poll is scheduled only after the missions are started.
                    // The hasMessages check keeps repeated start commands from adding a second
                    // poll loop; the first poll comes after 100 ms.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            handleIntent(intent);
                            if (!CheckNotNull.isNull(handler) && !handler.hasMessages(10)) {
                                handler.sendEmptyMessageDelayed(10, 100);
                            }
                        }
                    });
                    break;
                case 2:
                    // Only the downloads stop; the service and any pending poll keep running.
                    stopAllDownloads();
                    break;
                case 3:
                    stopSelf();
                    break;
            }
        }
        // After a restart the system may deliver a null intent, and then only the foreground
        // notification is set up.
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveConnectSocketEvent(ConnectSocketEvent connectSocket) {
        WifiManager wifiManager = (WifiManager) EESmartAppContext.getContext()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Downloads stop only when both links are down. If the socket is connected or Wi-Fi is
        // still on, they continue.
        if (!connectSocket.isConenct() && !wifiManager.isWifiEnabled()) {
            stopAllDownloads();
        }
    }

    /**
     * Synchronized on the service together with deleteMission, so deleting a finished mission and
     * saving its record cannot interleave with a batch being queried and started. Each mission's
     * completion record is looked up by its tag and the current camera MAC. Status callbacks are
     * delivered on the main thread.
     */
    private synchronized void handleIntent(Intent intent) {
        if (!CheckNotNull.isNull(intent)) {
            // This is an unchecked cast of whatever list startDownloadService put in. When the
            // extra is missing, the result is null and nothing starts.
            missions = (List<CustomMission>) intent.getSerializableExtra("DOWNLOAD_LISTITEM");
            if (!CheckNotNull.isNull(missions)) {
                for (Mission mission : missions) {
                    QueryBuilder<DownLoadCompleteAllTaskDb> customMissionDbBuilder = DatabaseManager.getInstance()
                            .getDaoSession()
                            .getDownLoadCompleteAllTaskDbDao()
                            .queryBuilder();
                    customMissionDbBuilder.where(DownLoadCompleteAllTaskDbDao.Properties.DownLoadPath.eq(mission.getTag()),
                            DownLoadCompleteAllTaskDbDao.Properties.MacAddress.eq(Constants.CAMREA_MAC_ADDRESS));
                    List<DownLoadCompleteAllTaskDb> downloadsDbs = customMissionDbBuilder.build().list();
                    if (downloadsDbs.size() > 0) {
                        // Already recorded as downloaded: only download again when the local file is gone
                        for (DownLoadCompleteAllTaskDb db : downloadsDbs) {
                            if (!CheckNotNull.isNull(db)) {
                                // This is the same save path that saveToAlbum copies from and
                                // onMissionFinished checks, so a file deleted by the user triggers
                                // a fresh download here.
                                String filePath = mission.getSavePath() + File.separator + mission.getSaveName();
                                File file = new File(filePath);
                                if (!file.exists()) {
                                    RxDownload.INSTANCE.create(mission, true)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .subscribe(new Consumer<Status>() {
                                                @Override
                                                public void accept(Status status) {
                                                    onDownloadStatus(status, mission);
                                                }
                                            });
                                }
                            }
                        }
                    } else {
                        // With no completion record for this tag and MAC, the mission is always
                        // started.
                        RxDownload.INSTANCE.create(mission, true)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribe(new Consumer<Status>() {
                                    @Override
                                    public void accept(Status status) {
                                        onDownloadStatus(status, mission);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Only Succeed leads to any action; the other states are accepted and ignored.
     */
    private void onDownloadStatus(Status status, Mission mission) {
        if (status instanceof Normal) {

        } else if (status instanceof Suspend) {

        } else if (status instanceof Downloading) {

        } else if (status instanceof Failed) {

        } else if (status instanceof Succeed) {
            // A Succeed status is acted on only when every byte has arrived. For example,
            // 5,000,000 of 5,000,000 bytes proceeds, while a Succeed reporting 4,000,000 of
            // 5,000,000 is ignored, and the mission is neither deleted nor recorded.
            if (status.getDownloadSize() >= status.getTotalSize()) {
                // The album copy and metadata reads block, so they run on a worker thread.
                // onMissionFinished calls checkAllDownloadsDone once the mission is deleted.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        saveToAlbum(mission);
                    }
                });
            }
        } else if (status instanceof ApkInstallExtension.Installed) {

        } else if (status instanceof Deleted) {

        }
    }

    /**
     * Queries the missions still listed for the current camera MAC and shows the completion toast
     * when none remain. It runs after every finished mission, so only the last one normally sees
     * an empty list.
     */
    private void checkAllDownloadsDone() {
        RxDownload.INSTANCE.getAllMission(Constants.CAMREA_MAC_ADDRESS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Mission>>() {
                    @Override
                    public void accept(List<Mission> mixDownloadLists) {
                        if (mixDownloadLists.size() <= 0) {
                            ToastUtil.showMediaTip(EESmartAppContext.getContext(),
                                    R.string.popup_album_download_complete,
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Builds the intent that onStartCommand reads. The list must be Serializable at runtime
     * because of the cast, and type becomes the command: 1 starts downloads, 2 stops all of them,
     * 3 stops the service. On Android O and later it uses startForegroundService, which
     * startForegroundChannel answers.
     */
    public static void startDownloadService(Context context, List<CustomMission> missions, int type) {
        Intent intent = new Intent(context, DownLoadService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DOWNLOAD_LISTITEM", (Serializable) missions);
        bundle.putInt("Dispose_Handle", type);
        intent.putExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void stopAllDownloads() {
        // The stop is not observed or waited for; missions already stopped are not restarted here.
        RxDownload.INSTANCE.stopAll()
                .subscribe();
    }

    /**
     * Inserts or updates the completion record that handleIntent uses to skip downloads that are
     * already done. The lookup matches on tag and the current camera's MAC. Any exception is
     * logged and swallowed.
     */
    private void saveCompleteRecord(Mission mission) {
        try {
            AbstractDao downLoadCompleteTaskDbLongAbstractDao = DatabaseManager.getInstance()
                    .getDaoSession()
                    .getDownLoadCompleteAllTaskDbDao();
            QueryBuilder<DownLoadCompleteAllTaskDb> customMissionDbBuilder = downLoadCompleteTaskDbLongAbstractDao
                    .queryBuilder();
            customMissionDbBuilder.where(DownLoadCompleteAllTaskDbDao.Properties.DownLoadPath.eq(mission.getTag()),
                    DownLoadCompleteAllTaskDbDao.Properties.MacAddress.eq(Constants.CAMREA_MAC_ADDRESS));
            // unique() throws when more than one row matches. The exception is caught below and
            // logged, so in that case no record is written.
            DownLoadCompleteAllTaskDb downLoadDb = (DownLoadCompleteAllTaskDb) customMissionDbBuilder.build().unique();
            if (CheckNotNull.isNull(downLoadDb)) {
                DownLoadCompleteAllTaskDb taskDb = new DownLoadCompleteAllTaskDb();
                taskDb.setDownLoadPath(mission.getTag());
                taskDb.setMacAddress(Constants.CAMREA_MAC_ADDRESS);
                taskDb.setDownLoadFileName(mission.getSaveName());
                downLoadCompleteTaskDbLongAbstractDao.insert(taskDb);
            } else {
                // The lookup already matched on these values, so the update rewrites the same row,
                // keeping one record per tag and MAC.
                downLoadDb.setMacAddress(Constants.CAMREA_MAC_ADDRESS);
                downLoadDb.setDownLoadPath(mission.getTag());
                downLoadDb.setDownLoadFileName(mission.getSaveName());
                downLoadCompleteTaskDbLongAbstractDao.update(downLoadDb);
            }
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }
    }

    /**
     * Removes the mission from RxDownload and then records it as complete, so later start commands
     * skip it while its file exists. It is synchronized with handleIntent so this pair of steps
     * does not run in the middle of a batch.
     */
    private synchronized void deleteMission(Mission mission) {
        RxDownload.INSTANCE.delete(mission, false)
                .subscribe();
        saveCompleteRecord(mission);
    }

    /**
     * Only above Android Q, that is from API 30, is the file copied into the shared album through
     * MediaStore on a TransformThreadUtils thread. On older versions the mission goes straight to
     * onMissionFinished, which registers the file with the album itself.
     */
    private void saveToAlbum(Mission mission) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Copy the downloaded file into the shared album through MediaStore
            TransformThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    boolean isVideo = SuffixUtils.obtain()
                            .judgeFileType(mission.getUrl());
                    String path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/" + DirectoryPath.NEW_EXTERNAL_ALBUM_SUFFIX + "/" + mission.getSaveName();
                    // When the album already holds a file with this name, no second copy is made
                    // and the mission is simply finished.
                    if (new File(path).exists()) {
                        onMissionFinished(mission);
                        return;
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, mission.getSaveName());
                    // The pending flag keeps the new item hidden until the copy completes and the
                    // flag is cleared below.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                    Uri uri;
                    // The media type is decided from the download URL's suffix. A video is
                    // inserted as mp4 into the video collection and anything else as jpeg into the
                    // images collection, both under the same album folder.
                    if (isVideo) {
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, DirectoryPath.NEW_EXTERNAL_ALBUM_SUFFIX);
                        uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, DirectoryPath.NEW_EXTERNAL_ALBUM_SUFFIX);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    FileInputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    boolean copied = false;
                    try {
                        inputStream = new FileInputStream(mission.getSavePath() + File.separator + mission.getSaveName());
                        FileChannel inputChannel = inputStream.getChannel();
                        // From here on, any exception, including one caused by a failed insert
                        // above, leaves copied false and sends the finally block to its cleanup
                        // branch.
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "rw", null);
                        outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                        FileChannel outputChannel = outputStream.getChannel();
                        // transferTo may move fewer bytes than asked, so the loop resumes at count
                        // until size is reached. For example, with size 10 MB, if the first call
                        // moves 8 MB, the next call starts at 8 MB and asks for the remaining 2
                        // MB.
                        for (long size = inputChannel.size(), count = 0; count < size; ) {
                            long currentCount = inputChannel.transferTo(count, size - count, outputChannel);
                            if (currentCount > 0) {
                                count = count + currentCount;
                            }
                        }
                        // Reached only after the full copy. If an exception occurs, the pending
                        // item is removed in finally.
                        values.clear();
                        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                        getContentResolver().update(uri, values, null, null);
                        copied = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (parcelFileDescriptor != null) {
                                parcelFileDescriptor.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The mission is recorded as complete only when the copy succeeded.
                        if (copied) {
                            onMissionFinished(mission);
                        } else {
                            // When the copy fails, the mission is deleted without a completion
                            // record, so a later start command downloads it again. No album event
                            // or toast follows.
                            RxDownload.INSTANCE.delete(mission, false)
                                    .subscribe();
                            if (uri != null) {
                                getContentResolver().delete(uri, null, null);
                            }
                        }
                    }

                }
            });
        } else {
            onMissionFinished(mission);
        }
    }

    /**
     * Deletes and records the mission first and runs the toast check, even when the local file is
     * gone; only the events below are skipped in that case. The file must still exist for the
     * album update, the tag event and the metadata reads.
     */
    private void onMissionFinished(Mission mission) {
        deleteMission(mission);
        checkAllDownloadsDone();
        MediaModel centerInfo = new MediaModel();
        String savePath = mission.getSavePath() + File.separator + mission.getSaveName();
        File saveFile = new File(savePath);
        if (!saveFile.exists()) {
            return;
        }
        int type = mission.getItem_type();
        if (mission instanceof CustomMission) {
            EventsUtils.sendNormalEvent(new UpdateDownloadBeanTagEvent(mission.getUrl(), mission.getSaveName()));
        }
        long duration = 0;
        boolean isVideo = SuffixUtils.obtain()
                .judgeFileType(mission.getUrl());
        if (isVideo) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                // The three values are parsed in the order height, width, duration, and the first
                // bad value stops the rest. For example, a missing height leaves width unset and
                // duration at 0. Any failure is only logged, and the retriever is released either
                // way.
                mmr.setDataSource(savePath);
                String durationString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String HeightString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String WidthString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                centerInfo.setHeight(Integer.parseInt(HeightString));
                centerInfo.setWidth(Integer.parseInt(WidthString));
                duration = Long.parseLong(durationString);
            } catch (Exception e) {
                LogUtils.logError("download service duration error" + e);
            } finally {
                try {
                    mmr.release();
                } catch (Exception e) {
                    LogUtils.logError("download service duration error" + e);
                }
            }
        }
        // Above Android Q saveToAlbum has given the gallery its copy; a row for this file would
        // hold no picture there (the file's path is not written from Android 10 on)
        Uri uri = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? null : FileTool.updateDownLoadItem2SystemAlbum(getApplicationContext(), saveFile,
                mission.getItem_type(),
                duration);
        // Every file is registered with the system album, but AlbumPhotoEvent is sent only for
        // these two DCIM folders and the folders of group shots in them.
        String albumFolder = mission.getSavePath();
        // A save path that does not end in one of the two album folders is taken as a group-shot
        // subfolder. For example, with savePath <album>/burst1 and file <album>/burst1/a.jpg, the
        // file's parent's parent is <album>, and burstSubPath keeps <album>/burst1. When even that
        // parent is not an album folder, no event is sent.
        if (!albumFolder.endsWith(DirectoryPath.DEFAULT_ALBUM_SUFFIX) && !albumFolder.endsWith(DirectoryPath.NEW_ALBUM_SUFFIX)) {
            albumFolder = saveFile.getParentFile().getParent();
            centerInfo.setBurstSubPath(mission.getSavePath());
        }
        if (albumFolder
                .endsWith(DirectoryPath.DEFAULT_ALBUM_SUFFIX) || albumFolder
                .endsWith(DirectoryPath.NEW_ALBUM_SUFFIX)) {
            centerInfo.setCreateDate(saveFile.lastModified());
            // Chinese and Japanese use the default pattern and every other language uses the
            // English one; both format the file's last-modified time.
            if ("zh".equals(SystemUtils.queryPhotoLanguage()) || "ja".equals(SystemUtils.queryPhotoLanguage())) {
                centerInfo.setFormatDate(DateFormater.dateString(saveFile.lastModified(), Constants.defaultFormatPattern));
            } else {
                centerInfo.setFormatDate(DateFormater.dateString(saveFile.lastModified(), Constants.defaultEnFormatPattern));
            }
            centerInfo.setFileLocalPath(saveFile.getAbsolutePath());
            centerInfo.setName(mission.getSaveName());
            // Above Android Q this uri is null, because no album row was written for the file.
            centerInfo.setFilePathUri(uri);
            centerInfo.setPhotoType(type);
            centerInfo.setVideo(isVideo);
            // The third argument is 2 for a video and 1 for an image; the other arguments are the
            // same for both.
            if (isVideo) {
                EventsUtils.sendNormalEvent(new AlbumPhotoEvent(centerInfo, 1, 2, false, true));
            } else {
                EventsUtils.sendNormalEvent(new AlbumPhotoEvent(centerInfo, 1, 1, false, true));
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Only the started form of the service is supported, so binding returns no interface.
        return null;
    }

    /**
     * Only message 10 is handled; returning true marks every message as handled. Each query result
     * reschedules the next poll 1000 ms later while missions remain. Once the list is empty, true
     * is posted and the loop ends until the next start command schedules it again.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // Poll until no download mission is left
                RxDownload.INSTANCE.getAllMission(Constants.CAMREA_MAC_ADDRESS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<Mission>>() {
                            @Override
                            public void accept(List<Mission> mixDownloadLists) {
                                if (mixDownloadLists.size() <= 0) {
                                    EventsUtils.sendNormalEvent(new CompleteDownLoadTaskEvent(true));
                                } else {
                                    EventsUtils.sendNormalEvent(new CompleteDownLoadTaskEvent(false));
                                    if (!CheckNotNull.isNull(handler)) {
                                        handler.sendEmptyMessageDelayed(10, 1000);
                                    }
                                }
                            }
                        });
                break;
        }
        return true;
    }
}
