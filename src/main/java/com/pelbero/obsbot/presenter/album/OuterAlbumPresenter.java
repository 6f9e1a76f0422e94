/*
 * Presents an album grid of local media files. Each row is either a date header or a media cell
 * with a thumbnail, video duration, type badges and selection marks. Binding reads from
 * `modelList` and the per-date groups in `stateHashMap`. When a video's duration is not stored in
 * the model or the database, it is worked out on a worker handler, saved to the database, and a
 * main-handler message then redraws that row. Scroll speed controls Fresco pausing and drops
 * queued duration work. Deleting selected files runs off the main thread; on newer systems,
 * camera-album files first need a write-permission grant that comes back as an event.
 */
package com.pelbero.obsbot.presenter.album;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.localalbum.BaseRecycleAdapter;
import com.pelbero.obsbot.adapter.localalbum.BodyRecycleViewHolder;
import com.pelbero.obsbot.adapter.localalbum.CameraBodyRecycleViewHolder;
import com.pelbero.obsbot.adapter.localalbum.PanelRecycleViewHolder;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.biz.album.ImageRequestListener;
import com.pelbero.obsbot.biz.album.LastPositionCache;
import com.pelbero.obsbot.biz.album.PendingUriQueue;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.biz.enumtype.BurstTypeChecker;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.AlbumOnLineVideoDuration;
import com.pelbero.obsbot.entity.DownLoadCompleteAllTaskDb;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.ModeSwitchEvent;
import com.pelbero.obsbot.events.NotifyPermissionDeleteEvent;
import com.pelbero.obsbot.events.ShowOnLineDeleteDialogEvent;
import com.pelbero.obsbot.greedao.AlbumOnLineVideoDurationDao;
import com.pelbero.obsbot.greedao.DownLoadCompleteAllTaskDbDao;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DateUtils;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.GlideUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.VideoDuration;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.QueryBuilder;

public class OuterAlbumPresenter<T extends MediaModel> extends BaseMediaFragmentPrenter<MediaModel>
{

    /**
     * Worker-thread handler that takes `what == 1` duration jobs posted from `doBodyTrans`.
     */
    private Handler disposeVideoInfoSync;
    /**
     * Main-thread handler that takes the `what == 2` row refresh once a duration job is done.
     */
    private Handler disposeVideoInfoMain;

    /**
     * When false, `handleMessage` ignores every message, so durations that are not already known
     * are never filled in.
     */
    private boolean isNeedWorkTack;
    /**
     * Scroll distance in pixels per `onScrolled` callback, above which the list counts as
     * scrolling fast (`isScrollRecycle`).
     */
    private int defaultBound = 50;
    /**
     * Stays null when the RecyclerView uses a layout manager that is not a GridLayoutManager.
     */
    private GridLayoutManager mGridLayoutManager;

    public OuterAlbumPresenter(final RecyclerView rv, BaseRecycleAdapter baseRecycleAdapter, Context context, boolean isNeedWorkTack, AlbumType.ModelType modelType, boolean isInternal)
    {
        super(rv, baseRecycleAdapter, context, isInternal, modelType);
        this.isNeedWorkTack = isNeedWorkTack;
        // Both handlers are obtained with this presenter passed in, and `handleMessage` tells
        // their messages apart by `message.what`.
        disposeVideoInfoSync = HandlerManager.getInstance().obtainWorkHandler(this);
        disposeVideoInfoMain = HandlerManager.getInstance().obtainMainHandler(this);

        // Listeners are attached here, so they are in place before the first bind reaches this
        // presenter.
        doTrans();

        RecyclerView.LayoutManager mLayoutManager = rv.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            this.mGridLayoutManager = (GridLayoutManager) mLayoutManager;
        }
    }

    /**
     * Adds a recycler listener that hides the label and icon of recycled body holders, and a
     * scroll listener that pauses Fresco while settling, resumes it when idle, and sets
     * `isScrollRecycle` from the scroll speed.
     */
    private void doTrans()
    {

        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener()
        {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder)
            {
                if (holder instanceof BodyRecycleViewHolder) {
                    BodyRecycleViewHolder localviewHolder = (BodyRecycleViewHolder) holder;
                    // Hides per-item overlays so a reused holder does not show stale marks before
                    // its next bind.
                    localviewHolder.label.setVisibility(View.GONE);
                    localviewHolder.icon.setVisibility(View.GONE);
                }

            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrollRecycle = false;
                        // Idle clears the fast-scroll flag as well, so duration jobs queued from
                        // now on are no longer dropped.
                        Fresco.getImagePipeline().resume();
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // A fling that is settling stops image loading until the list slows down
                        // or stops.
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // For example, dy = 80 counts as fast and sets the flag; dy = 10 clears it and
                // resumes Fresco at once.
                if (Math.abs(dy) > defaultBound) {
                    isScrollRecycle = true;
                } else {
                    isScrollRecycle = false;
                    Fresco.getImagePipeline().resume();
                }

            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Holders that are not camera body cells are treated as date header (panel) holders.
        if (holder instanceof CameraBodyRecycleViewHolder) {
            doBodyTrans((CameraBodyRecycleViewHolder) holder, position);
        } else {
            doPanelTrans((PanelRecycleViewHolder) holder, position);
        }
    }


    /**
     * Binds one media cell. It picks a thumbnail source, fills in the video duration or queues a
     * job to compute it, then sets the selection, type, original and beauty marks and the click
     * handler.
     */
    private void doBodyTrans(final CameraBodyRecycleViewHolder holder, final int position)
    {
        final MediaModel mediaModel = getModel(position);
        if (mediaModel == null) {
            return;
        }
        final String finalCurrentFilePath = mediaModel.getFileLocalPath();
        // An internal album item may still bind without a local path; any other item needs one.
        if (TextUtils.isEmpty(finalCurrentFilePath) && !isInternalAlbum) {
            return;
        }
        try {
            String downLoadFileName = mediaModel.getName();
            // For burst photos, the on-disk file name is used as the download lookup key when that
            // file exists, in place of the model's name.
            if (BurstTypeChecker.isBurstType(mediaModel.getPhotoType()) && !TextUtils.isEmpty(finalCurrentFilePath)) {
                File file = new File(finalCurrentFilePath);
                if (file.exists() && !file.isDirectory()) {
                    downLoadFileName = file.getName();
                }

            }
            QueryBuilder<DownLoadCompleteAllTaskDb> downLoadCompleteAllTaskDbQueryBuilder = DatabaseManager.getInstance().getDaoSession().getDownLoadCompleteAllTaskDbDao().queryBuilder();
            downLoadCompleteAllTaskDbQueryBuilder.where(DownLoadCompleteAllTaskDbDao.Properties.DownLoadFileName.eq(downLoadFileName));
            // `unique()` expects at most one download record per file name.
            DownLoadCompleteAllTaskDb downLoadCompleteAllTaskDb = downLoadCompleteAllTaskDbQueryBuilder.build().unique();
            if (!CheckNotNull.isNull(downLoadCompleteAllTaskDb)) {
                String mDownLoadPath = downLoadCompleteAllTaskDb.getDownLoadPath();
                // Builds the thumbnail URL from the recorded download path by swapping an original
                // or small prefix for the thumbnail prefix.
                String downLoadPath = mDownLoadPath.replace(Constants.BASE_ORIGINAL_URL_PREFIX, Constants.BASE_THUM_URL_PREFIX).replace(Constants.BASE_SMALL_URL_PREFIX, Constants.BASE_THUM_URL_PREFIX)
                        ;
                // The remote thumbnail is used only if it is already in Fresco's main disk cache;
                // otherwise the local file is loaded.
                boolean isExists = Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(downLoadPath));
                if (isExists) {
                    FrescoUtils.displayPhoto(holder.thumbnail, downLoadPath, holder.getCellWidth(), holder.getCellHeight(), new ImageRequestListener()
                    {
                        @Override
                        public void onFailure(String id, Throwable throwable)
                        {
                            super.onFailure(id, throwable);
                            // Falls back to the local file, using the `perfix` scheme, if the
                            // cached thumbnail fails to decode.
                            FrescoUtils.displayPhoto(holder.thumbnail, perfix + finalCurrentFilePath, holder.getCellWidth(), holder.getCellHeight());
                        }

                        @Override
                        public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable)
                        {
                            super.onFinalImageSet(id, imageInfo, animatable);
                        }
                    });
                } else {

                    loadItemThum(mediaModel, holder, position);
                }

            } else {
                loadItemThum(mediaModel, holder, position);


            }

            if (mediaModel.isVideo()) {
                if (!TextUtils.isEmpty(mediaModel.getVideoDuration())) {
                    holder.durationText.setVisibility(View.VISIBLE);
                    holder.durationText.setText(mediaModel.getVideoDuration());

                } else {
                    // The database key is the name with "Small" and "Origin" removed, so both
                    // variants of a video share one entry; for example "VIDSmall.mp4" becomes
                    // "VID.mp4".
                    String name = mediaModel.getName().replace("Small", "").replace("Origin", "");
                    AlbumOnLineVideoDurationDao dao = DatabaseManager.getInstance().getDaoSession().getAlbumOnLineVideoDurationDao();

                    QueryBuilder<AlbumOnLineVideoDuration> queryBuilder = dao.queryBuilder();
                    queryBuilder.where(AlbumOnLineVideoDurationDao.Properties.VideoPath.eq(name));
                    List<AlbumOnLineVideoDuration> durationList = queryBuilder.build().list();

                    if (!CheckNotNull.isNull(durationList) && durationList.size() > 0) {
                        // The stored value is formatted as mm:ss and cached on the model, so later
                        // binds skip the database.
                        String duration = DateFormater.dateString(durationList.get(0).getVideoDurarion(), "mm:ss");
                        mediaModel.setVideoDuration(duration);
                        mediaModel.setVideoOriginalDuration(durationList.get(0).getVideoDurarion());
                        holder.durationText.setVisibility(View.VISIBLE);
                        holder.durationText.setText(mediaModel.getVideoDuration());
                    } else {
                        // No stored duration yet, so the row position is queued on the worker
                        // handler; `handleMessage` computes the duration and then asks for this
                        // row to be redrawn.
                        Message mesg = Message.obtain();
                        mesg.what = 1;
                        mesg.arg1 = position;
                        disposeVideoInfoSync.sendMessage(mesg);

                    }
                }
            } else {
                holder.durationText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure above is only logged, and binding goes on to set the marks below.
            e.printStackTrace();
        }

        // 判断是否呈现选中框
        if (AlbumCache.getInstance().isSelectMode()) {
            if (mediaModel.isSelect()) {
                changeViewState(holder.selectedMark, View.VISIBLE, R.mipmap.list_icon_selected);
            } else {
                // In select mode, an unselected item hides its mark and clears the image resource.
                changeViewState(holder.selectedMark, View.INVISIBLE, 0);
            }
        } else {
            changeViewState(holder.selectedMark, View.INVISIBLE, R.mipmap.list_icon_selected);
        }
        if (mediaModel.isVideo()) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            changeViewState(holder.bottomLeftIcon, View.VISIBLE, R.mipmap.ic_albumvideo_mark);
        } else {
            holder.typeIcon.setVisibility(View.INVISIBLE);
            // Photo types 2 and 7 get the timelapse badge and type 6 gets the HDR badge; any other
            // photo type hides the badge.
            if (mediaModel.getPhotoType() == 2 || mediaModel.getPhotoType() == 7) {
                changeViewState(holder.bottomLeftIcon, View.VISIBLE, R.mipmap.ic_albumtimelapse);
            } else if (mediaModel.getPhotoType() == 6) {
                changeViewState(holder.bottomLeftIcon, View.VISIBLE, R.mipmap.ic_albumhdr);
            } else {
                changeViewState(holder.bottomLeftIcon, View.INVISIBLE, R.mipmap.ic_albumhdr);
            }
        }

        // Names containing "Origin" are marked as originals.
        if (mediaModel.getName().contains("Origin")) {
            holder.originalMark.setVisibility(View.VISIBLE);
        } else {
            holder.originalMark.setVisibility(View.INVISIBLE);
        }

        if (mediaModel.getName().contains("Beauty_")) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.thumbnail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onItemClick(holder, v, position);
            }
        });

    }

    private void loadItemThum(MediaModel mediaModel, final CameraBodyRecycleViewHolder holder, final int position)
    {
        if (SystemUtils.isInitOver11()) {
            if (mediaModel.getFilePathUri() == null) {
                GlideUtils.loadImage(holder.thumbnail.getContext(), mediaModel.getFileLocalPath(), holder.thumbnail);
            } else {
                GlideUtils.loadImage(holder.thumbnail.getContext(), mediaModel.getFilePathUri(), holder.thumbnail);
            }
        } else {
            FrescoUtils.displayPhoto(holder.thumbnail, "file://" + mediaModel.getFileLocalPath(), holder.getCellWidth(), holder.getCellHeight());
        }

    }


    /**
     * Binds a date header. It shows today or yesterday in place of the date when they match, and
     * in select mode shows a select-all or cancel-all subtitle that depends on how much of the
     * group is selected.
     */
    private void doPanelTrans(final PanelRecycleViewHolder holder, final int position)
    {
        final MediaModel mediaModel = getModel(position);
        if (mediaModel != null) {
            String tempDate = mediaModel.getFormatDate();
            // `queryDateTime(0)` and `queryDateTime(-1)` give the date strings for today and
            // yesterday, to compare with the model's formatted date.
            if (tempDate.equals(DateUtils.queryDateTime(0))) {
                holder.title.setText(R.string.album_day_today);
            } else if (mediaModel.getFormatDate().equals(DateUtils.queryDateTime(-1))) {
                holder.title.setText(R.string.album_day_yesterday);
            } else {
                holder.title.setText(getModel(position).getFormatDate());
            }
            final String tag = mediaModel.getFormatDate();
            if (AlbumCache.getInstance().isSelectMode() && !TextUtils.isEmpty(tag)) {
                holder.subtitle.setVisibility(View.VISIBLE);
                if (modelType == AlbumType.ModelType.PHOTO) {
                    CopyOnWriteArrayList<MediaModel> selectList = selectPhotoHashMap.get(tag);

                    CopyOnWriteArrayList<MediaModel> cacheList = stateHashMap.get(tag);
                    // The group list also holds its header item, hence the minus one. For example,
                    // a header plus 5 photos gives size 6; with 5 selected it shows the cancel
                    // text.
                    if (!CheckNotNull.isNull(cacheList) && !CheckNotNull.isNull(selectList) && (cacheList.size() - 1 == selectList.size())) {
                        // 文件总大小等于选中的总数,进而呈现全部取消
                        holder.subtitle.setText(R.string.media_item_cancel_select_tip);
                    } else {
                        // 文件总大小不等于选中的总数,进而呈现全选
                        holder.subtitle.setText(R.string.media_item_select_tip);
                    }
                } else if (modelType == AlbumType.ModelType.VIDEO) {
                    CopyOnWriteArrayList<MediaModel> selectList = selectVideoHashMap.get(tag);

                    CopyOnWriteArrayList<MediaModel> cacheList = stateHashMap.get(tag);
                    if (!CheckNotNull.isNull(cacheList) && !CheckNotNull.isNull(selectList) && cacheList.size() - 1 == selectList.size()) {
                        holder.subtitle.setText(R.string.media_item_cancel_select_tip);
                    } else {
                        holder.subtitle.setText(R.string.media_item_select_tip);
                    }
                } else {
                    // In all-media mode, the selected photos and videos of the date are added
                    // together before the comparison.
                    CopyOnWriteArrayList<MediaModel> tempPhotoList = selectPhotoHashMap.get(tag);
                    CopyOnWriteArrayList<MediaModel> tempVideoList = selectVideoHashMap.get(tag);
                    int temSize = 0;
                    temSize = !CheckNotNull.isNull(tempPhotoList) ? temSize + tempPhotoList.size() : temSize;
                    temSize = !CheckNotNull.isNull(tempVideoList) ? temSize + tempVideoList.size() : temSize;

                    CopyOnWriteArrayList<MediaModel> totalList = stateHashMap.get(tag);
                    if (!CheckNotNull.isNull(totalList) && totalList.size() - 1 == temSize) {
                        holder.subtitle.setText(R.string.media_item_cancel_select_tip);
                    } else {
                        holder.subtitle.setText(R.string.media_item_select_tip);
                    }
                }
            } else {
                holder.subtitle.setVisibility(View.GONE);
                // Outside select mode the text is reset to the select tip, because
                // `onItemCategoryClick` reads this text as the current state.
                holder.subtitle.setText(R.string.media_item_select_tip);
            }
            // The date tag is stored on the subtitle view so the view can be matched to its group.
            holder.subtitle.setTag(tag);

            holder.subtitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onItemCategoryClick(holder, position, mediaModel);
                }
            });

        }
    }

    /**
     * In select mode a tap toggles the item, reports the selection count and redraws the group's
     * header. Otherwise it opens the burst detail screen for burst photos, or the media detail
     * screen for anything else.
     */
    public void onItemClick(final CameraBodyRecycleViewHolder holder, View view, int position)
    {
        MediaModel mediaModel = getModel(position);
        if (AlbumCache.getInstance().isSelectMode()) {
            preformMode(mediaModel, holder.selectedMark, R.mipmap.list_icon_selected, 0);
            // 统计所有列表选中的item size
            callBackSelectSize(selectList.size());
            // The first element of the date group is taken as the header, and its index in
            // `modelList` is the row to redraw.
            CopyOnWriteArrayList<MediaModel> cacheList = stateHashMap.get(mediaModel.getFormatDate());
            if (!CheckNotNull.isNull(cacheList) && cacheList.size() > 0) {
                MediaModel tempMedia = cacheList.get(0);
                int index = modelList.indexOf(tempMedia);
                // refresh the date header of this group
                mPanelRecycleAdapter.notifyItemChanged(index);
            }

        } else {
            // 如果不是连拍,那么启动到媒体详情界面,如果是连拍，那么启动连拍推进详情界面
            if (!mediaModel.isVideo() && BurstTypeChecker.isBurstType(mediaModel.getPhotoType())) {
                goBurstDetailActivity(mediaModel, position);
            } else {
                // The detail screen gets the item's index in `modelList`, while the burst screen
                // gets the adapter position.
                goMediaDetailActivity(modelList.indexOf(mediaModel));
            }

        }
    }

    /**
     * Enters select mode on the first long press: it notifies the host and redraws every row so
     * the marks appear, then toggles the pressed item and reports the count.
     */
    private void onItemLongClick(CameraBodyRecycleViewHolder holder, View view, int position)
    {
        getModel(position);
        // 进入选择模式
        if (!AlbumCache.getInstance().isSelectMode()) {
            AlbumCache.getInstance().setSelectMode(true);
            callBackEnterSelectMode();
            if (mGridLayoutManager.findFirstVisibleItemPosition() >= 0) {
                mPanelRecycleAdapter.notifyDataSetChanged();
            }
        }
        preformMode(getModel(position), holder.selectedMark, R.mipmap.list_icon_selected, 0);
        callBackSelectSize(selectList.size());
    }



    /**
     * Runs only on API 30 and up. It deletes the selected files, splitting them into those that
     * need a system write grant and those that can be removed directly.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void deleteData()
    {
        // Clears URIs left over from an earlier request, so only the current selection is asked
        // about.
        PendingUriQueue.clearUris();
        // Collect URIs of camera album files, delete other files directly
        for (int i = 0; i < selectList.size(); i++) {
            MediaModel mediaModel = selectList.get(i);
            String path = mediaModel.getFileLocalPath();
            // Files under the camera DCIM folder are queued by content Uri for the system grant;
            // all other paths are deleted right away.
            if (path.contains("/DCIM/remo_camera")) {
                PendingUriQueue.addUri(mediaModel.getFilePathUri());

            } else {
                FileTool.deleteFile(path);
            }

        }
        if (PendingUriQueue.hasUris()) {
            // Passes request code 9000 with the permission request. The album update then waits
            // for `receiveNotifyPermissionDeleteEvent`.
            PendingUriQueue.requestWritePermission(context, 9000);
        } else {
            updateAlbumAndNotifyState();
        }

    }


    /**
     * 内部相册和sd卡文件几乎可以一起使用
     */
    @Override
    public void initLocalData()
    {
        AlbumDataManager dataManager = AlbumDataManager.getInstance(isInternalAlbum ? 1 : 2);
        if (dataManager.isLoaded() || dataManager.isLoading()) {
            // 数据已加载或正在加载
            switch (modelType) {
                case ALLDATA:
                    modelList = dataManager.getGroupedAll();
                    stateHashMap = dataManager.getAllGroups();
                    break;
                case PHOTO:
                    modelList = dataManager.getGroupedPhotos();
                    stateHashMap = dataManager.getPhotoGroups();
                    break;
                case VIDEO:
                    modelList = dataManager.getGroupedVideos();
                    stateHashMap = dataManager.getVideoGroups();
                    break;
            }


        }
    }

    @Override
    public void deleteRemoItemData()
    {
    }


    /**
     * Saves the first visible child's adapter position and top offset under the current model
     * type, so the scroll spot can be restored. The cast works for GridLayoutManager too, as it
     * extends LinearLayoutManager.
     */
    private void getPositionAndOffset()
    {

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            int lastOffset = topView.getTop();
            //得到该View的数组位置
            int lastPosition = layoutManager.getPosition(topView);
            //记录
            LastPositionCache.getInstance().saveLastPosition(modelType, lastPosition, lastOffset);
        }
    }

    /**
     * Switches a date group between all selected and none selected. The current subtitle text
     * decides which: the select tip means select all.
     */
    private void onItemCategoryClick(PanelRecycleViewHolder holder, final int position, MediaModel mediaModel)
    {
        if (mediaModel != null) {
            String tag = mediaModel.getFormatDate();
            CopyOnWriteArrayList<MediaModel> cacheAllList = stateHashMap.get(tag);
            if (context.getString(R.string.media_item_select_tip).contentEquals(holder.subtitle.getText())) {
                // 全选
                perfomSelectCategory(holder, cacheAllList, true);
                // 改变呈现状态
                holder.subtitle.setText(R.string.media_item_cancel_select_tip);
            } else {
                // 取消全选
                perfomSelectCategory(holder, cacheAllList, false);
                // 改变呈现状态
                holder.subtitle.setText(R.string.media_item_select_tip);

            }

        }

    }

    /**
     * Applies a select-all or cancel-all to one date group and skips header items. It then redraws
     * the whole list, reports the count and tells the host to refresh its select-mode state.
     */
    private void perfomSelectCategory(PanelRecycleViewHolder holder, CopyOnWriteArrayList<MediaModel> totalList, boolean isSelectMode)
    {
        // 遍历填充选中集合
        for (MediaModel model : totalList) {
            if (model.isCategory()) {
                continue;
            }
            if (isSelectMode) {
                // Already-selected items are skipped, so select-all does not add them to the
                // selection lists twice.
                if (model.isSelect()) {
                    continue;
                }
                model.setSelect(true);
                addSelectModel(model);
                addCategoryItem(model);
            } else {
                // 全部取消,直接清除所有总集合的选中状态
                model.setSelect(false);
                removeSelectModel(model);
                removeCatogoryItem(model);
            }

        }
        if (isSelectMode) {
            // Selecting a group from outside select mode switches select mode on; deselecting
            // leaves the mode as it is.
            AlbumCache.getInstance().setSelectMode(true);
        }
        // 全选状态,号召包体刷新
        mPanelRecycleAdapter.notifyDataSetChanged();
        callBackSelectSize(selectList.size());
        // 回调头部是否需要刷新,
        callBackEnterSelectMode();
    }

    /**
     * Deletes the selected files on a background thread, with a show-dialog event sent before and
     * a hide-dialog event sent after. On systems where `isInitOver11` holds it uses `deleteData`;
     * otherwise it deletes directly and clears the selection data.
     */
    @Override
    public void deleteLocalBurstListData()
    {
        ThreadUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                EventsUtils.sendNormalEvent(new ShowOnLineDeleteDialogEvent(true, modelType));
                if (SystemUtils.isInitOver11()) {
                    deleteData();
                } else {
                    deleteSelectFile(null);
                    clearAllSelectCategoryData();
                }
                EventsUtils.sendNormalEvent(new ShowOnLineDeleteDialogEvent(false, modelType));
            }
        });
    }

    /**
     * Finishes a deletion. For an external album it posts an `AlbumPhotoEvent` per selected item
     * (video and photo differ only in the third argument) and syncs the completed-download
     * records. It then clears the selection data, posts a `ModeSwitchEvent` to leave select mode
     * and reports the selection size.
     */
    private void updateAlbumAndNotifyState()
    {
        if (!isInternalAlbum) {
            for (int position = 0; position < selectList.size(); position++) {
                MediaModel mediaModel = selectList.get(position);
                if (mediaModel.isVideo()) {
                    EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 2, 2, isInternalAlbum, true));

                } else {
                    EventsUtils.sendNormalEvent(new AlbumPhotoEvent(mediaModel, 2, 1, isInternalAlbum, true));
                }
            }

            FileTool.syncAllCompleteDb(selectList, true);
        }
        clearAllSelectCategoryData();
        // 清空所有集合移除选中任务完成时
        EventsUtils.sendNormalEvent(new ModeSwitchEvent(Boolean.FALSE, isInternalAlbum));
        // 删除本地数据集合任务完成
        callBackSelectSize(selectList.size());
    }

    /**
     * Runs on the main thread once the system write-permission result comes back; nothing is
     * updated when the grant is refused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNotifyPermissionDeleteEvent(NotifyPermissionDeleteEvent event)
    {
        if (event.isGranted()) {
            updateAlbumAndNotifyState();
        }

    }

    /**
     * Handles messages from both handlers. 1 computes and saves a missing video duration on the
     * worker thread; 2 and 12 redraw the row at `arg1`. It always returns false.
     */
    @Override
    public boolean handleMessage(Message message)
    {
        if (this.isNeedWorkTack) {
            try {
                int what = message.what;
                if (what == 1) {
                    try {
                        final int position = message.arg1;
                        MediaModel mediaModel = getModel(position);
                        if (mediaModel != null) {
                            if (mediaModel.isVideo()) {
                                // Checks again on the worker, since a bind may have filled the
                                // duration after this job was queued.
                                if (TextUtils.isEmpty(mediaModel.getVideoDuration())) {
                                    String name = mediaModel.getName().replace("Small", "").replace("Origin", "");
                                    AlbumOnLineVideoDurationDao dao = DatabaseManager.getInstance().getDaoSession().getAlbumOnLineVideoDurationDao();
                                    QueryBuilder<AlbumOnLineVideoDuration> queryBuilder = dao.queryBuilder();
                                    queryBuilder.where(AlbumOnLineVideoDurationDao.Properties.VideoPath.eq(name));
                                    List<AlbumOnLineVideoDuration> cacheList = queryBuilder.build().list();
                                    // Reads the duration from the file only when the database has
                                    // no entry. The result is formatted, set on the model and
                                    // saved under the stripped name for next time.
                                    if (CheckNotNull.isNull(cacheList) || cacheList.size() == 0) {
                                        long duration = 0;
                                        if (mediaModel.getFilePathUri() == null) {
                                            duration = VideoDuration.getVideoDuration(context, mediaModel.getFileLocalPath());
                                        } else {

                                            duration = VideoDuration.getVideoDuration(context, mediaModel.getFilePathUri());
                                        }
                                        String tempVideoDuration = DateFormater.dateString(duration, "mm:ss");
                                        mediaModel.setVideoDuration(tempVideoDuration);
                                        mediaModel.setVideoOriginalDuration(duration);
                                        AlbumOnLineVideoDuration durationCache = new AlbumOnLineVideoDuration();
                                        durationCache.setVideoDurarion(duration);
                                        durationCache.setVideoPath(name);
                                        dao.insertOrReplace(durationCache);
                                    }
                                    // A redraw is posted even when an entry already existed, so
                                    // the rebind can read the duration from the database.
                                    Message mesg = new Message();
                                    mesg.what = 2;
                                    mesg.arg1 = position;
                                    disposeVideoInfoMain.sendMessage(mesg);
                                }
                            }
                        }


                        // While scrolling fast, every other queued duration job is dropped; rows
                        // that bind again will queue their own.
                        if (isScrollRecycle) {
                            disposeVideoInfoSync.removeMessages(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (what == 2) {

                    final int position = message.arg1;
                    mPanelRecycleAdapter.notifyItemChanged(position);
                } else if (what == 12) {
                    final int position = message.arg1;
                    mPanelRecycleAdapter.notifyItemChanged(position);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return false;

    }

    @Override
    public void showAllChoice()
    {
        // 刷新包体list选中view的状态
        mPanelRecycleAdapter.notifyDataSetChanged();
    }

    /**
     * Needed for `receiveNotifyPermissionDeleteEvent` to receive events; pair it with
     * `unRegisterEvent`.
     */
    @Override
    public void registerEvent()
    {
        EventsUtils.registerEvent(this);
    }

    @Override
    public void unRegisterEvent()
    {
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void stopLoadPicture(boolean isStopLoad)
    {

    }
}
