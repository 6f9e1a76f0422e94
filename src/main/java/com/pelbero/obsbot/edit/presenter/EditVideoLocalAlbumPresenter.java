/*
 * Presenter for a date-grouped grid of local album media, used to pick items for video editing.
 * initLocalData copies the flat list (headers interleaved with items) and the date-to-group map
 * from AlbumDataManager, and onBindViewHolder draws header rows and media cells from them. Tapping
 * a cell toggles its selection, refreshes its group header and posts the new selected count as an
 * event. A missing video duration is fetched lazily: the bind posts message 1 to a worker-thread
 * handler, which stores the duration and posts message 2 to the main handler to rebind that
 * position. Scroll callbacks pause and resume Fresco loading and flag fast scrolling so queued
 * duration requests can be dropped.
 */
package com.pelbero.obsbot.edit.presenter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.kernel.utils.VideoDuration;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.localalbum.BaseRecycleAdapter;
import com.pelbero.obsbot.adapter.localalbum.BodyRecycleViewHolder;
import com.pelbero.obsbot.adapter.localalbum.CameraBodyRecycleViewHolder;
import com.pelbero.obsbot.adapter.localalbum.PanelRecycleViewHolder;
import com.pelbero.obsbot.base.GreeDaoContext;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.biz.album.AlbumTypeManage;
import com.pelbero.obsbot.biz.album.FrescoControllerListener;
import com.pelbero.obsbot.biz.album.ScreenDirection;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.biz.enumtype.DownLoadType;
import com.pelbero.obsbot.edit.event.EditVideoSelectImportItemCountEvent;
import com.pelbero.obsbot.entity.AlbumOnLineVideoDuration;
import com.pelbero.obsbot.entity.BurstLocalDb;
import com.pelbero.obsbot.entity.DownLoadCompleteAllTaskDb;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.ShowOnLineDeleteDialogEvent;
import com.pelbero.obsbot.events.UpdateBurstCategoryEvent;
import com.pelbero.obsbot.greedao.AlbumOnLineVideoDurationDao;
import com.pelbero.obsbot.greedao.BurstLocalDbDao;
import com.pelbero.obsbot.greedao.DownLoadCompleteAllTaskDbDao;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.presenter.album.BaseMediaFragmentPrenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DateUtils;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地相册的数据逻辑
 *
 * 剥离modelType作为基础,每一个像采用都需要传递过来,
 */
public class EditVideoLocalAlbumPresenter<T extends MediaModel> extends BaseMediaFragmentPrenter<MediaModel> {


    /**
     * Pixel threshold for one onScrolled step. A step of dy = 80 marks fast scrolling, while dy =
     * 20 clears the flag and resumes image loading.
     */
    private int defaultBound = 50;
    /**
     * Gates all work in handleMessage. When false, messages posted by doBodyTrans are received but
     * ignored, so a duration appears only if it is already known or stored.
     */
    private boolean isNeedWorkTack;
    /**
     * Both handlers call back into this presenter's handleMessage. Message 1 is sent to the
     * other-thread handler and message 2 to the main-thread one.
     */
    private Handler disposeVideoInfoSync, disposeVideoInfoMain;
    /**
     * Left null unless the RecyclerView already has a GridLayoutManager when the constructor runs;
     * onItemLongClick dereferences it.
     */
    private GridLayoutManager mGridLayoutManager;

    /**
     * Listeners are attached in the constructor. setRecyclerListener replaces any earlier
     * listener, but addOnScrollListener adds one, so each presenter built on the same RecyclerView
     * adds another scroll listener.
     */
    public EditVideoLocalAlbumPresenter(RecyclerView mRecyclerView, BaseRecycleAdapter mPanelRecycleAdapter, Context context, boolean isNeedWorkTack, AlbumType.ModelType modelType, boolean isInternalAlbum) {
        super(mRecyclerView, mPanelRecycleAdapter, context, isInternalAlbum, modelType);
        this.isNeedWorkTack = isNeedWorkTack;
        this.disposeVideoInfoSync = HandlerManager.obtain().getHandlerInOtherThread(this);
        this.disposeVideoInfoMain = HandlerManager.obtain().getHandlerInMainThread(this);
        doTrans();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            mGridLayoutManager = (GridLayoutManager) layoutManager;
        }
    }

    @Override
    public void initLocalData() {
        // Index 1 selects the internal album's data manager and 2 the external one.
        AlbumDataManager mDataManager = AlbumDataManager.getInstance(isInternalAlbum ? 1 : 2);
        boolean isDataComplete = mDataManager.isLoaded();
        // If loading has not finished, modelList and stateHashMap keep their previous values;
        // nothing here waits for or triggers a load.
        if (isDataComplete) {
            // The lists share their model objects: the first element of each stateHashMap group is
            // the header row that modelList holds. onItemClick relies on this to find the header
            // position. Mode types not listed leave both fields unchanged.
            switch (modelType) {
                case ALLDATA:
                    modelList = mDataManager.getGroupedAll();
                    stateHashMap = mDataManager.getAllGroups();
                    break;
                case PHOTO:
                    modelList = mDataManager.getGroupedPhotos();
                    stateHashMap = mDataManager.getPhotoGroups();
                    break;
                case VIDEO:
                    modelList = mDataManager.getGroupedVideos();
                    stateHashMap = mDataManager.getVideoGroups();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void showAllChoice() {
        // Only redraws the list. The models' select flags must already be set, because doBodyTrans
        // reads them to draw the marks.
        mPanelRecycleAdapter.notifyDataSetChanged();
    }


    private void doTrans() {
        // A recycled body cell has its label and icon hidden, so a reused view does not show them
        // for its next item until they are set again.
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof BodyRecycleViewHolder) {
                    BodyRecycleViewHolder bodyHolder = (BodyRecycleViewHolder) holder;
                    bodyHolder.label.setVisibility(View.GONE);
                    bodyHolder.icon.setVisibility(View.GONE);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SETTLING (coasting after a fling) pauses Fresco requests and IDLE resumes them
                // and clears the fast flag. DRAGGING leaves both unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrollRecycle = false;
                        Fresco.getImagePipeline().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The flag is read by handleMessage, which drops all pending duration requests
                // while it is set, so a fast fling does not queue work for cells already off
                // screen.
                if (Math.abs(dy) > defaultBound) {
                    isScrollRecycle = true;
                } else {
                    isScrollRecycle = false;
                    Fresco.getImagePipeline().resume();
                }
            }
        });

    }

    /**
     * 绘制滚动状态保存
     */
    private void getPositionAndOffset() {
        // The cast works for the grid as well, because GridLayoutManager extends
        // LinearLayoutManager. The first attached child gives the adapter position and its pixel
        // top, saved per modelType. With no children nothing is saved.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            int offset = topView.getTop();
            int position = layoutManager.getPosition(topView);
            ScreenDirection.obtain().savePosition(modelType, position, offset);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a camera body cell is treated as a date header and cast to
        // PanelRecycleViewHolder.
        if (holder instanceof CameraBodyRecycleViewHolder) {
            doBodyTrans((CameraBodyRecycleViewHolder) holder, position);
        } else {
            doPanelTrans((PanelRecycleViewHolder) holder, position);
        }
    }

    private void doPanelTrans(PanelRecycleViewHolder holder, int position) {
        MediaModel tmpModel = getModel(position);
        if (tmpModel != null) {
            // A header whose formatted date equals DateUtils.queryDateTime(0) gets the today
            // string, one equal to queryDateTime(-1) gets the yesterday string, and any other
            // shows the date text itself.
            if (tmpModel.getFormatDate().equals(DateUtils.queryDateTime(0))) {
                holder.title.setText(R.string.albun_head_today);
            } else if (tmpModel.getFormatDate().equals(DateUtils.queryDateTime(-1))) {
                holder.title.setText(R.string.albun_head_yestoday);
            } else {
                holder.title.setText(getModel(position).getFormatDate());
            }
        }

    }


    /**
     * The select direction is read from the subtitle text. If it currently shows the select-all
     * label, every item in the group is selected and the label flips to cancel; any other text
     * deselects the group. The view text is therefore the only record of the group's state.
     */
    private void onItemCategoryClick(PanelRecycleViewHolder holder, int position, MediaModel model) {
        if (model != null) {
            String key = model.getFormatDate();
            CopyOnWriteArrayList<MediaModel> mediaModelList = stateHashMap.get(key);
            boolean isOnSelectAllState = context.getString(R.string.media_select_all).contentEquals(holder.subtitle.getText());
            if (isOnSelectAllState) {
                perfomSelectCategory(holder, mediaModelList, true);
                holder.subtitle.setText(R.string.cancel_select_all);
            } else {
                perfomSelectCategory(holder, mediaModelList, false);
                holder.subtitle.setText(R.string.media_select_all);
            }
        }
    }

    /**
     * Header rows in the group are skipped. When selecting, already-selected items are skipped, so
     * each model is added to selectList and its category only once. When deselecting, every item
     * is removed whether or not it was selected.
     */
    public void perfomSelectCategory(PanelRecycleViewHolder holder, CopyOnWriteArrayList<MediaModel> mediaModelList, boolean isOnSelectAllState) {
        for (MediaModel curMediaModel : mediaModelList) {
            if (curMediaModel.isCategory()) {
                continue;
            }
            if (isOnSelectAllState) {//如果是全选,则跳过已经选中的元素,立马加
                if (curMediaModel.isSelect()) {
                    continue;
                }
                curMediaModel.setSelect(true);
                addSelectModel((T) curMediaModel);
                addCategoryItem(curMediaModel);
            } else {
                curMediaModel.setSelect(false);
                removeSelectModel((T) curMediaModel);
                removeCatogoryItem(curMediaModel);
            }
        }
        // Select mode is switched on only when selecting; deselecting a whole group leaves
        // AlbumCache in select mode.
        if (isOnSelectAllState) {
            AlbumCache.getInstance().setSelectMode(true);
        }
        mPanelRecycleAdapter.notifyDataSetChanged();
        // The count is read after the loop. For example, a 3-item group with 1 item already
        // selected and nothing selected elsewhere reports 3.
        callBackSelectSize(selectList.size());
        callBackEnterSelectMode();
    }

    /**
     * 进行内容数据的绘制
     */
    private void doBodyTrans(CameraBodyRecycleViewHolder holder, int position) {
        MediaModel mediaModel;
        mediaModel = getModel(position);
        if (mediaModel == null) {
            return;
        }
        //用来混合模式下使用的,全部文件,区分视频和图片
        if (AlbumTypeManage.obtain().getCurrentShowModeType() == AlbumType.ModelType.ALLDATA) {
            if (!mediaModel.isVideo()) {
                holder.thumbnail.setVisibility(View.GONE);
            } else {
                holder.thumbnail.setVisibility(View.VISIBLE);
            }
        }

        String currentFilePath = mediaModel.getFileLocalPath();
        //获取连拍缩略图的路径
        if (DownLoadType.isPhotoDirectory(mediaModel.getPhotoType())) {
            //可能找不到连拍,使用默认的地址
            String tmpFilePath = queryCoverPath(currentFilePath);
            if (!TextUtils.isEmpty(tmpFilePath)) {
                currentFilePath = tmpFilePath.replace("file://", "");
            }
        }

        // An empty path ends the bind for the external album, before selection or icons are drawn.
        // For the internal album it carries on into the try block, which prints any exception and
        // then continues to the selection and icon code.
        if (TextUtils.isEmpty(currentFilePath)) {
            if (!isInternalAlbum) { //如果是外部存储的文件区分一下
                return;
            }
        }

        try {
            String fileName = mediaModel.getName();
            // For a burst, the name of an existing cover file replaces the model name, because
            // that name is the key used for the download-record lookup below.
            if (DownLoadType.isPhotoDirectory(mediaModel.getPhotoType())) {
                if (!TextUtils.isEmpty(currentFilePath)) {
                    File tmpFile = new File(currentFilePath);
                    if (tmpFile.exists() && !tmpFile.isDirectory()) {
                        fileName = tmpFile.getName();
                    }
                }
            }
            // The tag holds the last path drawn into this view. Rebinding the same item, as
            // notifyItemChanged does for selection, skips the database lookups and image reload.
            // Only a known duration and the icons below are refreshed.
            if (!currentFilePath.equals(holder.thumbnail.getTag())) {
                //先查询数据库,如果没有,在用URi路径的形式
                holder.thumbnail.setTag(currentFilePath);
                DownLoadCompleteAllTaskDbDao completeAllTaskDbDao = GreeDaoContext.obtain().getDaoSession().getDownLoadCompleteAllTaskDbDao();
                // greenDAO's unique() returns null when no row matches and throws when several do;
                // the catch below absorbs that case.
                DownLoadCompleteAllTaskDb mDownLoadCompleteAllTaskDb = completeAllTaskDbDao.queryBuilder().where(DownLoadCompleteAllTaskDbDao.Properties.DownLoadFileName.eq(fileName)).build().unique();
                if (!CheckNotNull.isNull(mDownLoadCompleteAllTaskDb)) {
                    // The thumbnail cache key is the recorded download path with the small-image
                    // prefix replaced by the thumbnail prefix. If Fresco's main disk cache holds
                    // that key, the cached thumbnail is shown and the local file is loaded only if
                    // that display fails.
                    String cacheKey = mDownLoadCompleteAllTaskDb.getDownLoadPath().replace(Constants.BASE_SMALL_URL_PREFIX, Constants.BASE_THUM_URL_PREFIX);
                    boolean isHasThumCacheKey = Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(cacheKey));

                    if (isHasThumCacheKey) {
                        String finalCurrentFilePath = currentFilePath;
                        FrescoUtils.displayPhoto(holder.thumbnail, cacheKey, holder.getCellWidth(), holder.getCellHeight(), new FrescoControllerListener() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);

                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                super.onFailure(id, throwable);
                                FrescoUtils.displayPhoto(holder.thumbnail, perfix + finalCurrentFilePath, holder.getCellWidth(), holder.getCellHeight());
                            }
                        });
                    } else {
                        // Without a cached thumbnail, the local file path prefixed with perfix is
                        // displayed.
                        FrescoUtils.displayPhoto(holder.thumbnail, perfix + currentFilePath, holder.getCellWidth(), holder.getCellHeight());
                    }
                } else {
                    FrescoUtils.displayPhoto(holder.thumbnail, perfix + currentFilePath, holder.getCellWidth(), holder.getCellHeight());
                }


                // A known duration is drawn at once. Otherwise the stored duration is looked up
                // under the name with "Small" and "Origin" removed, so "VIDSmall.mp4" and
                // "VIDOrigin.mp4" both map to "VID.mp4".
                if (mediaModel.isVideo()) {
                    if (!TextUtils.isEmpty(mediaModel.getVideoDuration())) {
                        holder.durationText.setVisibility(View.VISIBLE);
                        holder.durationText.setText(mediaModel.getVideoDuration());
                    } else {
                        //查询数据库
                        String mVideoPath = mediaModel.getName().replace("Small", "").replace("Origin", "");
                        List<AlbumOnLineVideoDuration> albumOnLineVideoDurationList = GreeDaoContext.obtain().getDaoSession().getAlbumOnLineVideoDurationDao().queryBuilder().where(AlbumOnLineVideoDurationDao.Properties.VideoPath.eq(mVideoPath)).build().list();
                        if (CheckNotNull.isNull(albumOnLineVideoDurationList) || albumOnLineVideoDurationList.size() <= 0) {
                            // Only the position travels in the message. The worker re-reads the
                            // model at that position and checks again that it is a video still
                            // lacking a duration before doing any work.
                            Message message = Message.obtain();
                            message.what = 1;
                            message.arg1 = position;
                            disposeVideoInfoSync.sendMessage(message);
                        } else {
                            // The stored raw duration is kept on the model and also formatted as
                            // mm:ss, so later binds take the quick path above.
                            mediaModel.setVideoDuration(DateFormater.dateString(albumOnLineVideoDurationList.get(0).getVideoDurarion(), "mm:ss"));
                            mediaModel.setVideoOriginalDuration(albumOnLineVideoDurationList.get(0).getVideoDurarion());
                            holder.durationText.setVisibility(View.VISIBLE);
                            holder.durationText.setText(mediaModel.getVideoDuration());
                        }
                    }

                } else {
                    holder.durationText.setVisibility(View.GONE);
                }
            } else if (mediaModel.isVideo() && !TextUtils.isEmpty(mediaModel.getVideoDuration())) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(mediaModel.getVideoDuration());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mediaModel.isSelect()) {
            changeViewState(holder.selectedMark, View.VISIBLE, R.drawable.album_icon_choose_n);
        } else {
            changeViewState(holder.selectedMark, View.INVISIBLE, 0);
        }

        if (mediaModel.isVideo()) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            changeViewState(holder.bottomLeftIcon, View.VISIBLE, R.drawable.album_icon_video_n);
        } else {
            holder.typeIcon.setVisibility(View.INVISIBLE);
            // Photo type values 2 and 7 get the burst icon and 6 the capture icon. Any other value
            // keeps the icon view invisible.
            if (mediaModel.getPhotoType() == 2 || mediaModel.getPhotoType() == 7) {
                changeViewState(holder.bottomLeftIcon, View.VISIBLE, R.drawable.album_icon_burst_n);
            } else if (mediaModel.getPhotoType() == 6) {
                changeViewState(holder.bottomLeftIcon, View.VISIBLE, R.drawable.album_icon_capture_n);
            } else {
                changeViewState(holder.bottomLeftIcon, View.INVISIBLE, R.drawable.album_icon_capture_n);
            }
        }

        // selectIcon is shown only for models whose name contains "Origin".
        if (mediaModel.getName().contains("Origin")) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }

        //处理点击事件
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder, v, position);
            }
        });
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * 长按事件的发生
     */
    private void onItemLongClick(CameraBodyRecycleViewHolder holder, View v, int position) {
        // Enters select mode only once. It refreshes the first visible item, passing the pressed
        // position as the payload, then toggles the pressed item and reports the count.
        getModel(position);
        if (!AlbumCache.getInstance().isSelectMode()) {
            AlbumCache.getInstance().setSelectMode(true);
            callBackEnterSelectMode();
            int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
            if (firstPosition >= 0) {
                mPanelRecycleAdapter.notifyItemChanged(firstPosition, Integer.valueOf(position));
            }
        }
        preformMode(getModel(position), holder.selectedMark, R.drawable.album_icon_choose_n, 0);
        callBackSelectSize(selectList.size());
    }


    /**
     * 点击事件
     */
    public void onItemClick(CameraBodyRecycleViewHolder holder, View v, int position) {
        MediaModel mediaModel = getModel(position);
        // Selection is handed to preformMode with the mark view and the chosen icon. selectList's
        // size after that call is the count broadcast for the import screen.
        preformMode((T) mediaModel, holder.selectedMark, R.drawable.album_icon_choose_n, 0);
        callImportSelectSize(selectList.size());


        // The group header is the first element of the date's group list. Its index in modelList
        // is the adapter position redrawn so the header reflects the new selection.
        CopyOnWriteArrayList<MediaModel> mediaModelList = stateHashMap.get(mediaModel.getFormatDate());
        if (!CheckNotNull.isNull(mediaModelList) && mediaModelList.size() > 0) {
            mediaModel = mediaModelList.get(0);
            int groupIndex = modelList.indexOf(mediaModel);
            mPanelRecycleAdapter.notifyItemChanged(groupIndex);
        }

        AlbumCache.getInstance().isSelectMode();

    }

    /**
     * Posts the count through EventsUtils for subscribers on the edit screen.
     */
    private void callImportSelectSize(int size) {
        EventsUtils.sendNormalEvent(new EditVideoSelectImportItemCountEvent(size));
    }


    /**
     * 处理获取异步时间的操作
     *
     * @param message
     */
    @Override
    public boolean handleMessage(Message message) {
        // One method serves both handlers, and message.what picks the branch: 1 does the lookup on
        // the worker thread and 2 refreshes on the main thread.
        if (isNeedWorkTack) {
            if (message.what == 1) {
                try {
                    int tmpPosition = message.arg1;
                    MediaModel tmpMediaModel = getModel(tmpPosition);
                    if (tmpMediaModel != null && tmpMediaModel.isVideo() && TextUtils.isEmpty(tmpMediaModel.getVideoDuration())) {
                        String mVideoPath = tmpMediaModel.getName().replace("Small", "").replace("Origin", "");
                        AlbumOnLineVideoDurationDao albumOnLineVideoDurationDao = GreeDaoContext.obtain().getDaoSession().getAlbumOnLineVideoDurationDao();
                        List<AlbumOnLineVideoDuration> albumOnLineVideoDurationList = albumOnLineVideoDurationDao.queryBuilder().where(AlbumOnLineVideoDurationDao.Properties.VideoPath.eq(mVideoPath)).build().list();
                        if (CheckNotNull.isNull(albumOnLineVideoDurationList) || albumOnLineVideoDurationList.size() == 0) {
                            // The duration is read from the file itself, then saved with
                            // insertOrReplace under the stripped name. Later binds of this item,
                            // or of its Small or Origin variant, then find it in the database.
                            long mVideoDuration = VideoDuration.getVideoDuration(context, tmpMediaModel.getFileLocalPath());
                            String mCurrentVideoString = DateFormater.dateString(mVideoDuration, "mm:ss");
                            tmpMediaModel.setVideoDuration(mCurrentVideoString);
                            tmpMediaModel.setVideoOriginalDuration(mVideoDuration);
                            AlbumOnLineVideoDuration mAlbumOnLineVideoDuration = new AlbumOnLineVideoDuration();
                            mAlbumOnLineVideoDuration.setVideoDurarion(mVideoDuration);
                            mAlbumOnLineVideoDuration.setVideoPath(mVideoPath);
                            albumOnLineVideoDurationDao.insertOrReplace(mAlbumOnLineVideoDuration);
                        }

                        // A refresh is posted for the position even when a stored row existed, so
                        // the main thread rebinds the cell either way.
                        Message mMessageTmp = new Message();
                        mMessageTmp.what = 2;
                        mMessageTmp.arg1 = tmpPosition;
                        disposeVideoInfoMain.sendMessage(mMessageTmp);
                    }
                    // While the fast flag is set, every pending message 1 is removed. Removed
                    // positions are asked again only when a view is bound to them with a different
                    // tag.
                    if (isScrollRecycle) {
                        //如果手指滑动过快,则清空前面的消息
                        disposeVideoInfoSync.removeMessages(1);
                    }
                } catch (Exception e) {
                    Log.e("hehe", "cacheKey=" + e.toString());
                }
            } else if (message.what == 2) {
                int refreshPage = message.arg1;
                // Runs on the main handler; the rebind hits the matching-tag branch of doBodyTrans
                // and shows the new duration.
                mPanelRecycleAdapter.notifyItemChanged(refreshPage);
            }
        }

        return false;
    }


    /**
     * The burst directory is the cover path with ".JPG" removed, so "/a/B001.JPG" maps to
     * "/a/B001". The row is deleted only if that directory exists.
     */
    private void deleteBurstCoverDb(@NonNull String coverPath) {
        try {
            String categoryPath = coverPath.replace(".JPG", "");
            File categoryFile = new File(categoryPath);
            if (categoryFile.exists() && categoryFile.isDirectory()) {
                BurstLocalDbDao burstLocalDbDao = GreeDaoContext.obtain().getDaoSession().getBurstLocalDbDao();
                BurstLocalDb burstLocalDb = burstLocalDbDao.queryBuilder().where(BurstLocalDbDao.Properties.CategoryPath.eq(categoryPath)).build().unique();
                if (!CheckNotNull.isNull(burstLocalDb)) {
                    burstLocalDbDao.delete(burstLocalDb);
                }
            }
        } catch (Exception e) {
            LogUtils.logError("deleteBurstCoverDb error = " + e.toString());
        }
    }

    /**
     * Same path derivation as deleteBurstCoverDb. Returns the recorded cover photo, or null when
     * the directory, the row or the query is missing or fails. It is synchronized on the
     * presenter.
     */
    private synchronized String queryCoverPath(@NonNull String coverPath) {
        try {
            String categoryPath = coverPath.replace(".JPG", "");
            File categoryFile = new File(categoryPath);
            if (categoryFile.exists() && categoryFile.isDirectory()) {
                BurstLocalDbDao burstLocalDbDao = GreeDaoContext.obtain().getDaoSession().getBurstLocalDbDao();
                BurstLocalDb burstLocalDb = burstLocalDbDao.queryBuilder().where(BurstLocalDbDao.Properties.CategoryPath.eq(categoryPath)).build().unique();
                if (!CheckNotNull.isNull(burstLocalDb)) {
                    return burstLocalDb.getCoverPhoto();
                }
            }
        } catch (Exception e) {
            LogUtils.logError("deleteBurstCoverDb error = " + e.toString());
        }

        return null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void receiveUpdateBurstCategoryEvent(UpdateBurstCategoryEvent event) {
    }

    /**
     * 开始删除本地数据
     */
    @Override
    public void deleteLocalBurstListData() {
        // Runs off the UI thread between two dialog events, the first showing the dialog and the
        // second hiding it. Burst entries are first copied out of selectList, their
        // sub-directories are deleted, and only then does deleteSelectFile run.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                EventsUtils.sendNormalEvent(new ShowOnLineDeleteDialogEvent(true, modelType));

                List<MediaModel> mediaModelList = new ArrayList<>();
                for (MediaModel mediaModel : selectList) {
                    if (DownLoadType.isPhotoDirectory(mediaModel.getPhotoType())) {
                        mediaModelList.add(mediaModel);
                    }
                }

                for (MediaModel mediaModel : mediaModelList) {
                    deleteBurstItems(mediaModel.getBurstSubPath());
                }
                deleteSelectFile(null);

                EventsUtils.sendNormalEvent(new ShowOnLineDeleteDialogEvent(false, modelType));
            }
        });

    }

    @Override
    public void registerEvent() {
        // Must be paired with unRegisterEvent so the bus releases this presenter.
        EventsUtils.registerEvent(this);
    }

    @Override
    public void unRegisterEvent() {
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Each file in the burst directory is deleted, reported to the system album and synced with
     * the local burst database. If listFiles returns null, nothing is deleted. The directory
     * itself is removed last, because File.delete fails on a non-empty directory.
     */
    private void deleteBurstItems(String categoryPath) {
        File file = new File(categoryPath);
        if (file.exists()) {
            File[] burstsFiles = file.listFiles();
            if (!CheckNotNull.isNull(burstsFiles)) {
                for (File burstsFile : burstsFiles) {
                    String absolutePath = burstsFile.getAbsolutePath();
                    FileTool.deleteFile(absolutePath);
                    //通知系统Album更新
                    FileTool.deleteFileNotifilyAlbum(EESmartAppContext.getContext(), absolutePath);
                    //同步本地连拍数据库
                    FileTool.syncCompleteBurstDb(burstsFile.getName(), burstsFile.getAbsolutePath());
                }
                file.delete();
            }
        }
    }

    @Override
    public void stopLoadPicture(boolean isStop) {

    }

    @Override
    public void deleteRemoItemData() {

    }
}
