/*
 * Base grid adapter that takes its flat media list and its category groups from an
 * AlbumDataManager instance, chosen by album source and media kind, and lets category headers span
 * a full grid row. The constructor loads that data, registers with HandlerManager and the event
 * bus, and gets a Handler whose messages 5 and 7 both end in a full redraw. Refreshes from
 * postRefreshItem and reloadData therefore go through that handler rather than running directly.
 * Every item-count query also updates the empty view through the callback. Load-more requests are
 * made by checkLoadMore, turned on by openLoadMore and reset by loadMoreComplete.
 */
package com.pelbero.obsbot.adapter.localalbum;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.contract.AlbumAdapterCallback2;
import com.pelbero.obsbot.contract.BindViewHolderListener;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @describe RV Adapter
 */
public abstract class BaseRecycleAdapter<T extends MediaModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback {
    /**
     * Flat list in display order, with header entries mixed in among media entries; isCategory
     * tells them apart, and a grid position equals its list index.
     */
    protected CopyOnWriteArrayList<T> items;
    /**
     * Only its size is read here, as the number of header rows in the list.
     */
    protected HashMap<String, CopyOnWriteArrayList<T>> groupedItems;
    protected AlbumDataManager dataManager;
    protected BindViewHolderListener listener;
    protected boolean isInternalAlbum;
    protected Context context;
    protected Handler handler;
    protected AlbumAdapterCallback2 callback;
    protected volatile AlbumType.ModelType modelType;
    protected GridLayoutManager gridLayoutManager;
    /**
     * Columns taken by a media cell; a header takes the full span count instead.
     */
    private int spanSize = 1;
    private RecyclerView recyclerView;
    /**
     * 加载更多监听
     */
    private BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener;
    /**
     * isLoadEnd being true skips the isLoadEndMoreGone check in getLoadMoreViewCount. loadingFlag
     * stays true while a request is out, so checkLoadMore asks only once until loadMoreComplete
     * clears it.
     */
    private boolean isLoadEnd = false;
    private boolean enableLoadMore = false;
    private boolean loadingFlag = false;
    private LoadMoreView loadMoreViewImp = new SimpleLoadMoreView();

    /**
     * initData only reads isInternalAlbum and modelType, so both are set before it runs. The
     * handler is created here, so postRefreshItem and reloadData only work once construction has
     * finished.
     */
    public BaseRecycleAdapter(Context context, AlbumAdapterCallback2 callback, AlbumType.ModelType modelType, boolean isInternalAlbum) {
        this.isInternalAlbum = isInternalAlbum;
        this.modelType = modelType;
        initData();
        this.context = context;
        HandlerManager.getInstance().registerCallback(this);
        this.handler = HandlerManager.getInstance().createHandler(this);
        this.callback = callback;
        // Registers this instance so that @Subscribe methods in subclasses receive events once
        // construction ends.
        EventsUtils.registerEvent(this);
    }

    private void initData() {
        // The camera album uses data-manager instance 1 and the phone album instance 2.
        dataManager = AlbumDataManager.getInstance(isInternalAlbum ? 1 : 2);
        // items and groupedItems are replaced on each call, so reloadData points the adapter at
        // whatever lists the manager returns at that time.
        switch (modelType) {
            case PHOTO:
                items = dataManager.getGroupedPhotos();
                groupedItems = dataManager.getPhotoGroups();
                dataManager.getPhotos();
                break;
            case VIDEO:
                items = dataManager.getGroupedVideos();
                groupedItems = dataManager.getVideoGroups();
                dataManager.getVideos();
                break;
            case ALLDATA:
                items = dataManager.getGroupedAll();
                groupedItems = dataManager.getAllGroups();
                dataManager.getAllMedia();
                break;
        }

    }


    /**
     * A null list and an empty list both show the empty view; with no callback set, nothing
     * happens.
     */
    private void updateEmptyState() {
        if (items != null) {
            if (items.size() == 0) {
                if (callback != null) {
                    callback.showEmptyView(true);
                }
            } else {
                if (callback != null) {
                    callback.showEmptyView(false);
                }
            }
        } else {
            if (callback != null) {
                callback.showEmptyView(true);
            }
        }
    }

    private void refreshAll(int position) {
        notifyDataSetChanged();
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Message 7 reaches handleMessage, which redraws every row; the position only travels in arg1.
     */
    public void postRefreshItem(int position) {
        Message message = Message.obtain();
        message.what = 7;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    /**
     * Goes ahead only in load-more status 1, with a load-more row in effect and a grid manager
     * attached. That load-more row requires a non-null listener, so requestLoadMoreListener can't
     * be null below.
     */
    public void checkLoadMore() {
        if (loadMoreViewImp.getLoadMoreStatus() != 1) {
            return;
        }
        int loadMoreCount = getLoadMoreViewCount();
        if (loadMoreCount == 0) {
            return;
        }
        if (CheckNotNull.isNull(gridLayoutManager)) {
            return;
        }
        // Adds one row's worth of positions as lookahead. Span 3 with last fully visible position
        // 20 gives 23; with 30 items of which 4 are headers, 26 > 23, so nothing happens until the
        // last visible position reaches 23.
        int lastPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition() + (gridLayoutManager.getSpanCount());
        int categoryCount = CheckNotNull.isNull(groupedItems) ? 0 : groupedItems.size();
        if (getItemCount() - categoryCount <= lastPosition) {
            // Status 2 blocks further passes until loadMoreComplete restores status 1.
            loadMoreViewImp.setLoadMoreStatus(2);
            if (!loadingFlag) {
                loadingFlag = true;
                if (getRecyclerView() != null) {
                    // post runs the request on a later main-loop turn instead of inside the
                    // current scroll or layout call.
                    getRecyclerView().post(new Runnable() {
                        @Override
                        public void run() {
                            requestLoadMoreListener.onLoadMoreRequested();
                        }
                    });
                } else {
                    requestLoadMoreListener.onLoadMoreRequested();
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // RecyclerView queries the count often, so the empty-view callback fires on each query and
        // not only when data changes.
        updateEmptyState();
        return items == null ? 0 : items.size();
    }


    // 16 marks a category header, 32 a media cell
    @Override
    public int getItemViewType(int position) {
        // CameraAlbumRecycleAdapter.onCreateViewHolder switches on these same two values.
        if (isCategoryPosition(position)) {
            return 16;
        }
        return 32;
    }

    /**
     * Returns 1 only when a listener is set, load-more is enabled, the list is not empty (a null
     * list passes this test), and the view doesn't hide itself before the end. Otherwise it
     * returns 0.
     */
    public int getLoadMoreViewCount() {
        if (requestLoadMoreListener == null || !enableLoadMore) {
            return 0;
        } else {
            if (!isLoadEnd && loadMoreViewImp.isLoadEndMoreGone()) {
                return 0;
            }
            if (!CheckNotNull.isNull(items) && items.size() == 0) {
                return 0;
            }
        }
        return 1;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every message, unknown what values included, so the handler treats all
        // of them as consumed.
        switch (msg.what) {
            case 5:
                notifyDataSetChanged();
                break;
            case 7:
                refreshAll(msg.arg1);
                break;
        }
        return true;
    }

    protected boolean isCategoryPosition(int position) {
        // A null or empty list and any out-of-range position count as a media cell, so this check
        // never indexes past the list.
        if (items != null && items.size() > 0 && position >= 0 && position < items.size()) {
            return items.get(position).isCategory();
        } else {
            return false;
        }
    }


    public void reloadData() {
        // initData runs first so that the queued redraw from message 5 reads the new lists.
        initData();
        handler.sendEmptyMessage(5);
    }

    public void loadMoreComplete() {
        // When no load-more row is in effect, the flags stay as they are. Otherwise status 1 is
        // restored, and status 1 is the only one in which checkLoadMore can request again.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadingFlag = false;
        isLoadEnd = true;
        loadMoreViewImp.setLoadMoreStatus(1);
    }

    public void setBindListener(BindViewHolderListener listener) {
        this.listener = listener;
    }

    /**
     * Updates the empty view at once and redraws every row, whatever the removed position.
     */
    public void onItemRemoved(int position) {
        updateEmptyState();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup. With any other manager, gridLayoutManager
        // stays null and checkLoadMore returns early.
        if (manager instanceof GridLayoutManager) {
            gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isCategoryPosition(position)) {
                        // A header fills the row: with 3 columns it takes 3, while a media cell
                        // takes spanSize, which is 1.
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return spanSize;
                    }
                }
            });
        }
    }

    public void setPreLoadNumber(int preLoadNumber) {
    }

    public void onDataCleared() {

    }

    public void openLoadMore(BaseQuickAdapter.RequestLoadMoreListener listener) {
        this.requestLoadMoreListener = listener;
        // isLoadEnd true and loadingFlag false let the first checkLoadMore pass go ahead.
        isLoadEnd = true;
        enableLoadMore = true;
        loadingFlag = false;
    }

    /**
     * open load more
     *
     * @param RequestLoadMoreListener listener
     */
    public void setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener RequestLoadMoreListener, RecyclerView recyclerView) {
        this.openLoadMore(RequestLoadMoreListener);
        // Keeps the first RecyclerView it is given; later calls replace only the listener.
        if (getRecyclerView() == null) {
            setRecyclerView(recyclerView);
        }
    }


}
