/*
 * Shows one album's media in a swipeable pager and lets the user download or delete the item on
 * screen. initData reads the intent, builds the pager adapter and loads mediaModels from
 * AlbumDataManager. The event handlers re-run loadMediaList to refresh that list, and page changes
 * keep position and each fragment's layout in step with the screen orientation. Downloads build
 * CustomMission queues and hand them to DownLoadService; for burst items the camera is queried on
 * a worker thread that blocks until each query returns. Deletes go to the camera API when
 * isInternalAlbum is set and to local files otherwise, and each success removes the page from the
 * adapter and posts an AlbumPhotoEvent.
 */
package com.pelbero.obsbot.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.AlbumMdeiaDetailPaperAdapter;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.biz.albumdownload.CustomMission;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.biz.enumtype.BurstTypeChecker;
import com.pelbero.obsbot.biz.media.Settings;
import com.pelbero.obsbot.contract.AlbumAdapterCallback;
import com.pelbero.obsbot.contract.AlbumAdapterCallback2;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.AlbumReceiveDeleteBean;
import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.AlbumRemoteData;
import com.pelbero.obsbot.entity.AlbumScrollEvent;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.ClearAllDataEvent;
import com.pelbero.obsbot.events.ClipBeautyFileEvent;
import com.pelbero.obsbot.events.CrudEvnet;
import com.pelbero.obsbot.services.DownLoadService;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.ConfirmDialog;
import com.pelbero.obsbot.widget.HackyViewPager;
import com.pelbero.obsbot.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

public class MediaDetailActivity extends BaseAbstractMvpActivity implements BaseMvpView, AlbumAdapterCallback2, AlbumAdapterCallback {

    /**
     * Index of the page on screen. It is read from the intent, updated by onPageSelected and reset
     * to 0 by a ClipBeautyFileEvent. It picks the fragment to re-lay on rotation and the page
     * receiveEvent advances from.
     */
    private int position = 0;

    private HackyViewPager viewPager;

    /**
     * Holds the index across the MediaStore write request started in deleteItem, because
     * onActivityResult gets no position of its own. It is read only when request code 300 comes
     * back with RESULT_OK.
     */
    private int pendingDeletePosition;

    /**
     * Seeded in setWindowParam, overwritten by the intent extra in initData and by each
     * configuration change. onPageSelected compares each fragment's screenState against it.
     */
    private int orientation;

    /**
     * Replaced as a whole by loadMediaList with whichever list AlbumDataManager returns. The
     * positions passed in by the adapter callbacks index into it.
     */
    private CopyOnWriteArrayList<MediaModel> mediaModels;

    private AlbumMdeiaDetailPaperAdapter adapter;

    /**
     * Parsed from the "SelectType" extra. It chooses photos, videos or all media in loadMediaList
     * and is also handed to the adapter.
     */
    private AlbumType.ModelType modelType;

    /**
     * Chooses the AlbumDataManager instance (1 when set, 2 otherwise) and remote versus local
     * deletion. It also filters which CrudEvnet events are handled.
     */
    private boolean isInternalAlbum = false;

    /**
     * Size of mediaModels after the last refresh that receiveEvent applied. It starts at 0, so the
     * first local create event that brings a non-empty list always rebinds the adapter.
     */
    private int mediaCount;

    /**
     * Kept so that onConfigurationChanged can re-run the dialog's initView after a rotation.
     */
    private ConfirmDialog confirmDialog;

    private RelativeLayout rootLayout;

    private TextView tipView;

    /**
     * Created on the first remote delete and reused afterwards; later deletes only show it again
     * if it is hidden.
     */
    private LoadingDialog loadingDialog;

    /**
     * Fills queue with one mission per burst frame, and isOriginal picks original-size over small
     * URLs. It is called from a worker thread because both query paths block until the camera
     * answers.
     */
    private void queueBurstDownloads(MediaModel model, List<CustomMission> queue, boolean isOriginal) {
        //Here is to query the number of missions to be downloaded and merge the requests
        int burstCount = model.getSubCountNumber();
        // The block below sizes the paged queries for bursts of 30 or more frames. Every page
        // after the first starts from the last path of the page before it, so that path comes back
        // again and is dropped in collectBurstMissionsPaged. paddedCount adds one slot per later
        // page to cover it. Example: 65 frames gives fullPages=2, remainder=5, pageCount=3,
        // commonReturnItemSize=(3+65)/30=2, revisedNumber=3 and paddedCount=67, so the pages are
        // 30, 30 and 7. Example: 30 frames gives paddedCount=31, so the pages are 30 and 1.
        int fullPages = (int) Math.floor(burstCount / 30d);
        int remainder = (int) (burstCount % 30d);
        int pageCount = remainder != 0 ? fullPages + 1 : fullPages;
        int commonReturnItemSize = (int) ((pageCount + burstCount) / 30d);
        int revisedNumber = commonReturnItemSize != 0 ? commonReturnItemSize + 1 : commonReturnItemSize;
        int paddedCount = burstCount + revisedNumber - 1;
        // A short burst needs a single query for all its frames; the page sizes worked out above
        // are only used from 30 frames up.
        if (burstCount < 30) {
            collectBurstMissions(model, queue, isOriginal);
        } else {
            List<Integer> pageSizes = new ArrayList<>();
            // i is advanced inside the body. Every entry is 30 except the last, which holds the
            // remainder, and the entries add up to paddedCount.
            for (int i = 0; i < paddedCount; ) {
                int remaining = paddedCount - i;
                if (remaining > 30) {
                    i += 30;
                    pageSizes.add(30);
                } else {
                    i += remaining;
                    pageSizes.add(remaining);
                }
            }
            collectBurstMissionsPaged(pageSizes, model, queue, isOriginal);
        }
    }


    /**
     * Completes the delete of a file under /DCIM/remo_camera once the user has granted MediaStore
     * write access. Only after that grant is the row removed through the content resolver, the
     * database synced, the page dropped and the event posted. A refused request leaves the list
     * and the file as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == RESULT_OK) {
            MediaModel model = mediaModels.get(pendingDeletePosition);
            getContentResolver().delete(model.getFilePathUri(), null, null);
            FileTool.syncCompleteDb(model, true);
            adapter.removeItem(pendingDeletePosition);
            sendPhotoEvent(model);
        }
    }

    /**
     * Rotation is handled here without recreating the activity. Only the fragment on the current
     * page is switched between its landscape and portrait layouts; other pages are brought in line
     * when onPageSelected selects them. The navigation bar is hidden again afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;

        if (!CheckNotNull.isNull(adapter)) {
            AlbumDetialFragment mAlbumDetialFragment = adapter.getFragmentAt(position);
            if (!CheckNotNull.isNull(mAlbumDetialFragment)) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mAlbumDetialFragment.setLandscapeLayout();
                } else {
                    mAlbumDetialFragment.setPortraitLayout();
                }
            }
        }
        SystemUtils.hideNavigationBar(getWindow());
        if (!CheckNotNull.isNull(confirmDialog))
            confirmDialog.initView();

    }
    //Delete the media item at the given position

    private void deleteItem(int position) {


        // There are three routes. The camera album pauses any video playing on that page and calls
        // the camera API, removing burst groups as a whole. On Android 11 and later, files under
        // /DCIM/remo_camera go through a MediaStore write request that finishes in
        // onActivityResult, and other local files are deleted directly. Below Android 11 every
        // local file is deleted by path and synced with false instead of true.
        if (!CheckNotNull.isNull(adapter)) {
            MediaModel mediaModel = mediaModels.get(position);
            if (isInternalAlbum) {
                //If it is the album interface, delete the remote file.
                AlbumDetialFragment mAlbumDetialFragment = adapter.getFragmentAt(position);
                if (!CheckNotNull.isNull(mAlbumDetialFragment)) {
                    mAlbumDetialFragment.pauseVideo();
                }
                if (BurstTypeChecker.isBurstType(mediaModel.getPhotoType())) {
                    deleteBurstGroupRemote(mediaModel, position);
                } else {
                    deleteRemoteItem(mediaModel, position);
                }
            } else {//The camera album is a local file and needs to be deleted through the Uri interface.
                if (SystemUtils.isInitOver11()) { // Android 11 and above
                    if (mediaModel.getFileLocalPath().contains("/DCIM/remo_camera")) {
                        List<Uri> uris = new ArrayList<>(1);
                        pendingDeletePosition = position;
                        uris.add(mediaModel.getFilePathUri());
                        // createWriteRequest returns a PendingIntent for the system consent
                        // dialog, and request code 300 ties its result back to onActivityResult.
                        // If sending it fails, only the stack trace is printed and nothing is
                        // removed.
                        PendingIntent pendingIntent = MediaStore.createWriteRequest(getContentResolver(), uris);
                        try {
                            startIntentSenderForResult(pendingIntent.getIntentSender(), 300, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }

                    } else {
                        FileTool.syncCompleteDb(mediaModel, true);
                        // the album's own file, deleted by path as the grid's delete does
                        FileTool.deleteFile(mediaModel.getFileLocalPath());
                        adapter.removeItem(position);
                        sendPhotoEvent(mediaModel);
                    }

                } else {
                    FileTool.deleteFile(mediaModel.getFileLocalPath());
                    FileTool.syncCompleteDb(mediaModel, false);
                    adapter.removeItem(position);
                    sendPhotoEvent(mediaModel);
                }

            }
        }
    }

    /**
     * Removes a whole burst group on the camera in one call, using the small-image URL with its
     * prefix stripped as the group's path. The page is removed and the event posted only when rval
     * is 0. Any other rval just closes the dialog and keeps the page, without a toast, while a
     * transport error shows the failure toast. position is the index captured when the delete
     * started.
     */
    private void deleteBurstGroupRemote(MediaModel mediaModel, int position) {
        if (CheckNotNull.isNull(loadingDialog)) {
            loadingDialog = DialogManager.showDeleteAlbumDataLoadingDialog(this, R.style.caremaDialog);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Api.deleteBurstGroup(mediaModel.getDownLoadSmallPath().replace(Constants.BASE_SMALL_URL_PREFIX, ""), new SimpleCallback<AlbumRemoteData>(null) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showMediaTip(EESmartAppContext.getContext(), R.string.string_delete_fail, Toast.LENGTH_SHORT);
            }

            @Override
            public void onNext(AlbumRemoteData albumRemoteData) {
                if (albumRemoteData.getRval() == 0) {
                    adapter.removeItem(position);
                    sendPhotoEvent(mediaModel);
                    ToastUtil.showMediaTip(EESmartAppContext.getContext(), R.string.string_delete_success, Toast.LENGTH_SHORT);
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Follows the same flow as deleteBurstGroupRemote, but sends a one-entry DeletePath list to
     * the single-item delete call.
     */
    private void deleteRemoteItem(MediaModel mediaModel, int position) {
        List<AlbumReceiveDeleteBean.DeletePath> deletePaths = new ArrayList<>();
        AlbumReceiveDeleteBean.DeletePath deletePath = new AlbumReceiveDeleteBean.DeletePath();
        deletePath.setPath(mediaModel.getDownLoadSmallPath().replace(Constants.BASE_SMALL_URL_PREFIX, ""));
        deletePaths.add(deletePath);

        if (CheckNotNull.isNull(loadingDialog)) {
            loadingDialog = DialogManager.showDeleteAlbumDataLoadingDialog(this, R.style.caremaDialog);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Api.deleteRemoteCameraAlbumItemData(deletePaths, new SimpleCallback<AlbumReceiveDeleteBean>(null) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showMediaTip(EESmartAppContext.getContext(), R.string.string_delete_fail, Toast.LENGTH_SHORT);
            }

            @Override
            public void onNext(AlbumReceiveDeleteBean albumReceiveDeleteBean) {
                if (albumReceiveDeleteBean.getRval() == 0) {
                    adapter.removeItem(position);
                    sendPhotoEvent(mediaModel);
                    ToastUtil.showMediaTip(EESmartAppContext.getContext(), R.string.string_delete_success, Toast.LENGTH_SHORT);
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Uses AlbumDataManager instance 1 when isInternalAlbum is set and 2 otherwise, with the same
     * key for every list type. Any type other than PHOTO, VIDEO or ALLDATA leaves mediaModels as
     * it was.
     */
    private void loadMediaList(AlbumType.ModelType modelType) {
        AlbumDataManager manager = AlbumDataManager.getInstance(isInternalAlbum ? 1 : 2);
        switch (modelType) {
            case PHOTO:
                mediaModels = manager.getPhotos();
                break;
            case VIDEO:
                mediaModels = manager.getVideos();
                break;
            case ALLDATA:
                mediaModels = manager.getAllMedia();
                break;
            default:
                break;
        }
    }

    /**
     * Sends one query for model.getSubCountNumber() frames, starting from the group's own path,
     * and blocks the calling thread on a latch until onNext or onError counts it down. A non-zero
     * rval or an empty file list still counts down without adding anything, so the caller goes on
     * with whatever is in the queue.
     */
    private void collectBurstMissions(MediaModel model, List<CustomMission> queue, boolean isOriginal) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Api.queryBurstItemData(model.getDownLoadSmallPath().replace(Constants.BASE_SMALL_URL_PREFIX, ""), model.getSubCountNumber(), new SimpleCallback<AlbumRemoteData>(null) {
            @Override
            public void onNext(AlbumRemoteData albumRemoteData) {
                if (albumRemoteData.getRval() == 0) {
                    List<AlbumRemoteBean> albumRemoteBeans = albumRemoteData.getFlie_list();
                    if (!CheckNotNull.isNull(albumRemoteBeans) && albumRemoteBeans.size() > 0) {
                        int size = albumRemoteBeans.size();
                        String saveLocalPath = model.getBurstSubPath();
                        for (int i = 0; i < size; i++) {
                            AlbumRemoteBean albumRemoteBean = albumRemoteBeans.get(i);
                            String downLoadStr = albumRemoteBean.getPath();
                            // The save name is the formatted creation time followed by the text
                            // after the last slash. For example, a path "a/b.jpg" becomes that
                            // time prefix plus "b.jpg", and the Mission then puts "Origin" or
                            // "Small" in front.
                            String saveName = DateFormater.formatDeviceGMT(model.getCreateDate(), Constants.svaeFilePrefix) + downLoadStr.substring(downLoadStr.lastIndexOf("/") + 1);
                            Mission mission;
                            if (isOriginal) {
                                String downLoadPath = Constants.BASE_ORIGINAL_URL_PREFIX + albumRemoteBean.getPath();
                                mission = new Mission(downLoadPath, "Origin" + saveName, saveLocalPath, null, downLoadPath, Constants.CAMREA_MAC_ADDRESS, 1);

                            } else {
                                String downLoadPath = Constants.BASE_SMALL_URL_PREFIX + albumRemoteBean.getPath();
                                mission = new Mission(downLoadPath, "Small" + saveName, saveLocalPath, null, downLoadPath, Constants.CAMREA_MAC_ADDRESS, 1);
                            }
                            // Each frame's thumbnail URL is the thumbnail prefix plus the same
                            // path, and the group's main and sub sizes are copied from each
                            // returned bean.
                            CustomMission customMission = new CustomMission(mission, Constants.BASE_THUM_URL_PREFIX + albumRemoteBean.getPath());
                            customMission.setCurrentDownLoadMediaModel(model);
                            customMission.setBurstOrSnapGroupMainSize(albumRemoteBean.getMain_size());
                            customMission.setBurstOrSnapGroupSubSize(albumRemoteBean.getSub_size());
                            queue.add(customMission);
                        }
                    }
                }
                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                countDownLatch.countDown();
            }
        });

        // Block until the query callback has returned
        try {
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError(e.toString());
        }
    }
//When more than 30 frames, the items are queried in batches of at most 30 frames

    private volatile String lastBurstPath;

    /**
     * Each page asks for pageSize items from burstPath. Only the first page uses the model's own
     * path; every later page uses the last path the previous page returned. synchronized stops two
     * calls from sharing lastBurstPath at the same time.
     */
    private synchronized void collectBurstMissionsPaged(List<Integer> pageSizes, MediaModel model, List<CustomMission> queue, boolean isOriginal) {
        // The first page passes the full small-image URL. replace strips the prefix when it is
        // there and changes nothing otherwise, so later pages can pass the bare paths the camera
        // returned.
        String burstPath = model.getDownLoadSmallPath();
        lastBurstPath = null;
        for (int i = 0; i < pageSizes.size(); i++) {
            int pageSize = pageSizes.get(i);
            if (!CheckNotNull.isNull(lastBurstPath)) {
                burstPath = lastBurstPath;
            }

            CountDownLatch countDownLatch = new CountDownLatch(1);
            // pageSize is the number of items requested, counted from burstPath.
            Api.queryBurstItemData(burstPath.replace(Constants.BASE_SMALL_URL_PREFIX, ""), pageSize, new SimpleCallback<AlbumRemoteData>(null) {
                @Override
                public void onNext(AlbumRemoteData albumRemoteData) {
                    if (albumRemoteData.getRval() == 0) {
                        List<AlbumRemoteBean> albumRemoteBeans = albumRemoteData.getFlie_list();
                        if (!CheckNotNull.isNull(albumRemoteBeans) && albumRemoteBeans.size() > 0) {
                            String saveLocalPath = model.getBurstSubPath();
                            int size = albumRemoteBeans.size();
                            for (int i = 0; i < size; i++) {

                                // Drops the repeated first entry of every page after the first.
                                // The last entry's path becomes the next page's starting point
                                // only when it is not itself that repeat. For 65 frames, pages of
                                // 30, 30 and 7 yield 30, 29 and 6 new missions, which adds up to
                                // 65.
                                if (!albumRemoteBeans.get(i).getPath().equals(lastBurstPath)) {
                                    if (i == size - 1) {
                                        lastBurstPath = albumRemoteBeans.get(i).getPath();
                                    }

                                    AlbumRemoteBean albumRemoteBean = albumRemoteBeans.get(i);
                                    String downLoadStr = albumRemoteBean.getPath();
                                    String saveName = DateFormater.formatDeviceGMT(model.getCreateDate(), Constants.svaeFilePrefix) + downLoadStr.substring(downLoadStr.lastIndexOf("/") + 1);
                                    Mission mission;
                                    if (isOriginal) {
                                        String downLoadPath = Constants.BASE_ORIGINAL_URL_PREFIX + albumRemoteBean.getPath();
                                        mission = new Mission(downLoadPath, "Origin" + saveName, saveLocalPath, null, downLoadPath, Constants.CAMREA_MAC_ADDRESS, 1);

                                    } else {
                                        String downLoadPath = Constants.BASE_SMALL_URL_PREFIX + albumRemoteBean.getPath();
                                        mission = new Mission(downLoadPath, "Small" + saveName, saveLocalPath, null, downLoadPath, Constants.CAMREA_MAC_ADDRESS, 1);
                                    }
                                    CustomMission customMission = new CustomMission(mission, Constants.BASE_THUM_URL_PREFIX + albumRemoteBean.getPath());
                                    customMission.setCurrentDownLoadMediaModel(model);
                                    customMission.setBurstOrSnapGroupMainSize(albumRemoteBean.getMain_size());
                                    customMission.setBurstOrSnapGroupSubSize(albumRemoteBean.getSub_size());
                                    queue.add(customMission);
                                }
                            }
                        }
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    countDownLatch.countDown();
                }
            });

            // Block until the query callback has returned
            try {
                // Each page waits for its callback, so the next page starts from the path this
                // page left in lastBurstPath.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts a text resource in tipView and hides it again 2000 ms later through the shared handler.
     * state is the visibility to apply first, and every caller here passes View.VISIBLE.
     */
    private void showTip(int state, int
            resourceId) {
        tipView.setVisibility(state);
        tipView.setText(resourceId);
        HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(View.GONE);
            }
        }, 2000);

    }

    private void init() {

        if (android.os.Build.VERSION.SDK_INT < 17) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int top = dm.widthPixels;
                int bottom = dm.heightPixels;

            }
        } else {//api 17 with real size

            Display display = getWindowManager().getDefaultDisplay();
            Point outPoint = new Point();
            display.getRealSize(outPoint);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int top = outPoint.x;
                int bottom = outPoint.y;

            }

        }

    }

    /**
     * Called back from a detail page, where isSmall picks the small or the original copy. If
     * FileTool.checkDownloadStatus reports the prefixed name, only a tip is shown. Burst groups
     * are expanded on a ThreadUtils worker because the camera queries block, and the tip is then
     * posted through the shared handler. Any other item gets a single mission saved to
     * getSaveOnLineFilePath.
     */
    @Override
    public void downloadMedia(final int position, boolean isSmall) {
        MediaModel model = mediaModels.get(position);

        String fileName;

        if (isSmall) {
            fileName = "Small" + model.getName();
        } else {
            fileName = "Origin" + model.getName();
        }

        if (FileTool.checkDownloadStatus(fileName)) {
            showTip(View.VISIBLE, R.string.string_exit_file);
            return;
        }
        if (BurstTypeChecker.isBurstType(model.getPhotoType())) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    List<CustomMission> queue = new ArrayList<>();
                    queueBurstDownloads(model, queue, !isSmall);
                    DownLoadService.startDownloadService(getApplicationContext(), queue, 1);
                    HandlerManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showTip(View.VISIBLE, R.string.string_start_download);
                        }
                    });
                }
            });
        } else {
            Mission mission;
            if (isSmall) {
                mission = new Mission(model.getDownLoadSmallPath(), "Small" + model.getName(), model.getSaveOnLineFilePath(), null, model.getDownLoadSmallPath(), Constants.CAMREA_MAC_ADDRESS, model.getPhotoType());
            } else {
                mission = new Mission(model.getDownLoadOriginalPath(), "Origin" + model.getName(), model.getSaveOnLineFilePath(), null, model.getDownLoadOriginalPath(), Constants.CAMREA_MAC_ADDRESS, model.getPhotoType());
            }
            CustomMission customMission = new CustomMission(mission, model.getThumFilePath());
            customMission.setCurrentDownLoadMediaModel(mediaModels.get(position));
            // The one-item queue is started from inside the isExists subscription, with the same
            // service type 1 that the burst path uses.
            RxDownload.INSTANCE.isExists(customMission).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    showTip(View.VISIBLE, R.string.string_start_download);
                    List<CustomMission> queue = new ArrayList<>();
                    queue.add(customMission);
                    DownLoadService.startDownloadService(getApplicationContext(), queue, 1);
                }
            });

        }
    }

    /**
     * Shows the delete confirmation dialog and keeps it in confirmDialog so it can be re-laid on
     * rotation; deleteItem for this position is run from the dialog's listener.
     */
    @Override
    public void deleteMedia(final int position) {
        confirmDialog = DialogManager.showAlbumDeleteConfirmDialog(this, R.style.style_7f120001, new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                deleteItem(position);
            }
        });
    }

    /**
     * Posted after every successful removal. The two calls differ only in their third argument,
     * which is 2 for videos and 1 otherwise.
     */
    private void sendPhotoEvent(MediaModel mediaModel) {
        if (mediaModel.isVideo()) {
            EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 2, 2, isInternalAlbum, false));
        } else {
            EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 2, 1, isInternalAlbum, false));
        }
    }

    /**
     * true finishes the activity and swaps the pager for rootLayout; false hides rootLayout and
     * shows the pager again. Each visibility is set only when it differs from the current one.
     */
    @Override
    public void showEmptyView(final boolean state) {
        if (state) {
            finish();
            if (viewPager.getVisibility() != View.GONE) {
                viewPager.setVisibility(View.GONE);
            }
            if (rootLayout.getVisibility() != View.VISIBLE) {

                rootLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (rootLayout.getVisibility() != View.GONE) {
                rootLayout.setVisibility(View.GONE);
            }
            if (viewPager.getVisibility() != View.VISIBLE) {
                viewPager.setVisibility(View.VISIBLE);
            }

        }
    }

    public int getCurrentPosition() {
        return position;
    }

    /**
     * Reloads the list from AlbumDataManager and hands it to the adapter, keeping the current page
     * index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveClearAllDataEvent(ClearAllDataEvent clearAllDataEvent) {
        loadMediaList(modelType);
        adapter.setMediaList(mediaModels);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    public void saveInstanceState(Bundle state) {

    }

    /**
     * Keeps the screen on while this activity is shown, and seeds orientation from the current
     * screen shape before initData reads the intent.
     */
    @Override
    public void setWindowParam() {
        super.setWindowParam();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        rootLayout = findViewById(R.id.rl_detail_root);
        tipView = findViewById(R.id.tv_tip);
        FontUtils.changeRegularFont(getApplicationContext(), tipView);
    }

    @Override
    public void eventLinster() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Records the new index, then looks at the page just before it: if that item is a
            // video, its player is released and its layout is matched to the screen. Only the page
            // at position - 1 is examined.
            @Override
            public void onPageSelected(int position) {
                MediaDetailActivity.this.position = position;
                int previousPosition = position - 1;
                if (previousPosition >= 0 && previousPosition < mediaModels.size()) {
                    MediaModel model = mediaModels.get(previousPosition);
                    if (model.isVideo()) {
                        AlbumDetialFragment mAlbumDetialFragment = adapter.getFragmentAt(previousPosition);
                        if (!CheckNotNull.isNull(mAlbumDetialFragment)) {
                            mAlbumDetialFragment.releasePlayer();
                            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                                if (mAlbumDetialFragment.screenState != Configuration.ORIENTATION_LANDSCAPE) {
                                    mAlbumDetialFragment.setLandscapeLayout();
                                }
                            } else {
                                if (mAlbumDetialFragment.screenState != Configuration.ORIENTATION_PORTRAIT) {
                                    mAlbumDetialFragment.setPortraitLayout();
                                }
                            }
                        }
                    }
                }

                // The newly selected page is re-laid only when its screenState differs both from
                // orientation and from the current screen shape. This catches a rotation that
                // happened while that page was off screen.
                AlbumDetialFragment mAlbumDetialFragment = adapter.getFragmentAt(position);
                if (!CheckNotNull.isNull(mAlbumDetialFragment)) {
                    if (mAlbumDetialFragment.screenState != orientation) {
                        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                            if (mAlbumDetialFragment.screenState != Configuration.ORIENTATION_LANDSCAPE) {
                                mAlbumDetialFragment.setLandscapeLayout();
                            }
                        } else {
                            if (mAlbumDetialFragment.screenState != Configuration.ORIENTATION_PORTRAIT) {
                                mAlbumDetialFragment.setPortraitLayout();
                            }
                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (!CheckNotNull.isNull(intent)) {
            position = intent.getIntExtra("selectPosition", 0);
            // Enum.valueOf throws on a missing or unknown "SelectType", so callers must pass the
            // name of one of the ModelType values.
            modelType = AlbumType.ModelType.valueOf(intent.getStringExtra("SelectType"));
            isInternalAlbum = intent.getBooleanExtra("Album_Type", false);
            // The default SCREEN_ORIENTATION_USER_LANDSCAPE is passed to setRequestedOrientation
            // unchanged whenever the screen is landscape.
            orientation = intent.getIntExtra("OUTTER_ORITATIO", ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                setRequestedOrientation(orientation);
            }
            viewPager.setScrollble(true);
        }
        Settings settings = new Settings(EESmartAppContext.getContext());
        if (isInternalAlbum) {
            settings.setPlayer(3);
        } else {
            settings.setPlayer(3);
        }

        // The adapter is given modelType and isInternalAlbum directly. mediaModels is loaded only
        // afterwards, for the callbacks that index into it.
        adapter = new AlbumMdeiaDetailPaperAdapter(getSupportFragmentManager(), modelType, isInternalAlbum, this);
        viewPager.setAdapter(adapter);
        if (position < adapter.getCount()) {
            viewPager.setCurrentItem(position);
        }
        viewPager.setCurrentItem(position);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);// cache
        loadMediaList(modelType);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subscribing in onStart and unsubscribing in onStop means that events posted while the
     * activity is stopped are missed. The exception is the sticky ClipBeautyFileEvent, which is
     * delivered at the next registration.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventsUtils.registerEvent(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Hides the navigation bar again whenever window focus changes, for example after a dialog
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SystemUtils.hideNavigationBar(getWindow());
    }

    /**
     * Lets a page turn pager swiping on or off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAlbumScrollEvent(AlbumScrollEvent scrollEvent) {
        if (scrollEvent.isCanScroll()) {
            viewPager.setScrollble(true);
        } else {
            viewPager.setScrollble(false);
        }

    }

    /**
     * Reacts only to local-album events with stateTag 1, and only while this screen shows the
     * local album. The list is reloaded but rebound only when its size has changed since the last
     * applied refresh. For a beauty file the pager then moves one page forward after 200 ms if
     * that page exists; for example, position 4 moves to 5 when the new list has more than 5
     * items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(CrudEvnet evnet) {
        if (evnet.isInternalAlbum || isInternalAlbum || evnet.stateTag != 1) {
            return;
        }
        loadMediaList(modelType);
        int nowSize = mediaModels.size();
        if (mediaCount == nowSize) {
            return;
        }
        adapter.setMediaList(mediaModels);
        if (evnet.isBeautyFile) {
            HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int currentPosition = position + 1;
                    if (currentPosition < nowSize) {
                        viewPager.setCurrentItem(currentPosition);
                    }
                }
            }, 200);
        }
        mediaCount = nowSize;
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered. The list is
     * reloaded, the pager jumps to page 0 and that page's fragment is initialised again. The event
     * is removed afterwards so that it is not delivered again at the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveClipBeautyFileEvent(ClipBeautyFileEvent evnet) {
        loadMediaList(modelType);
        adapter.setMediaList(mediaModels);
        position = 0;
        viewPager.setCurrentItem(position);
        AlbumDetialFragment albumDetialFragment = adapter.getFragmentAt(position);
        if (!CheckNotNull.isNull(albumDetialFragment))
            albumDetialFragment.initData();
        EventsUtils.removeOneStickEvent(evnet);
    }
}
