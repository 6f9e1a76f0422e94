/*
 * A base fragment for album grid pages that builds its list lazily. lazyLoadData or
 * loadDataIfNeeded calls initRecyclerView, which asks the subclass for the adapter, item
 * decoration and presenter, then turns each load-more request into an OnLineLoadMoreDataEvent. The
 * context is held in a soft reference set in onAttach, and onCreate relies on it to register a
 * local delete broadcast receiver and EventBus. The EventBus handlers compare each event against
 * modelType, so a page acts only on its own type. Delete events go to the presenter, while
 * download and delete-dialog events drive two dialogs that are built once and reused. onDestroy
 * undoes the registrations.
 */
package com.pelbero.obsbot.base;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.localalbum.BaseRecycleAdapter;
import com.pelbero.obsbot.biz.album.AlbumGridLayoutManager;
import com.pelbero.obsbot.biz.album.AlbumTypeHolder;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.broadcast.DeleteItemReceiver;
import com.pelbero.obsbot.contract.AlbumAdapterCallback2;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.events.LocalAlbumDeleteEvent;
import com.pelbero.obsbot.events.OnLineLoadMoreDataEvent;
import com.pelbero.obsbot.events.ShowDownloadSizeConfirmEvent;
import com.pelbero.obsbot.events.ShowOnLineDeleteDialogEvent;
import com.pelbero.obsbot.presenter.album.BaseMediaFragmentPrenter;
import com.pelbero.obsbot.presenter.album.OnLineAlbumPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.LoadingDialog;
import com.pelbero.obsbot.widget.MessageDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import java.lang.ref.SoftReference;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply createAdapter, createPresenter, createModelType and createItemDecoration, and
 * this class decides when each one is called.
 */
public abstract class BaseAlbumFragment<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends AbstractFragment implements AlbumAdapterCallback2 {

    //app上下文
    protected SoftReference<Context> contextRef;
    //中间容器
    protected RecyclerView recyclerView;
    //适配适配器
    protected BaseRecycleAdapter adapter;
    //目前的类型
    protected AlbumType.ModelType modelType;
    //判断是否屏幕是否刷新
    private volatile boolean isRefreshing;
    //数据处理
    protected BaseMediaFragmentPrenter presenter;
    //cell间距
    protected RecyclerView.ItemDecoration itemDecoration;
    /**
     * Created and registered in onCreate for the "deleteItemAction" local broadcast. It receives
     * the presenter once initPresenter creates one.
     */
    private DeleteItemReceiver deleteItemReceiver;
    protected RelativeLayout overlayLayout;

    //是否是标签相册
    protected boolean isTagAlbum;
    //删除时加载框
    private LoadingDialog deleteLoadingDialog;
    //下载确认弹窗
    private MessageDialog downloadConfirmDialog;

    //下载时的容量
    private volatile ShowDownloadSizeConfirmEvent pendingDownloadEvent;
    /**
     * Null until initRecyclerView runs, and an AlbumGridLayoutManager after that.
     */
    protected GridLayoutManager layoutManager;

    //初始化布局
    private void initRecyclerView() {
        // Returns without building when the soft reference or its context is gone. The callers
        // then leave hasLoadData false, so the page builds once it is attached.
        if (CheckNotNull.isNull(contextRef) || CheckNotNull.isNull(contextRef.get())) {
            return;
        }

        if (adapter == null) {
            adapter = createAdapter();
        }

        // A subclass may return null, in which case nothing is built and hasLoadData stays false.
        if (adapter == null) {
            return;
        }

        //初始化布局样式
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            layoutManager = new AlbumGridLayoutManager(contextRef.get(), 6);
        } else {
            if (isTagAlbum) {
                layoutManager = new AlbumGridLayoutManager(contextRef.get(), 3);
            } else {
                layoutManager = new AlbumGridLayoutManager(contextRef.get(), 3);
            }
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (itemDecoration == null) {
            itemDecoration = createItemDecoration();
        }

        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setAdapter(adapter);
        // Runs only after the adapter is known to be non-null, because initPresenter hands the
        // presenter to adapter.setBindListener.
        initPresenter();
        // With BaseQuickAdapter, load-more fires once the user scrolls within 25 items of the end,
        // so the next page is requested before the list runs out.
        adapter.setPreLoadNumber(25);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.logError("onLoadMoreRequested-----------------------" + toString());
                // The fragment only posts the request, and whatever subscribes to
                // OnLineLoadMoreDataEvent fetches the next page. The event carries no modelType.
                EventsUtils.sendNormalEvent(new OnLineLoadMoreDataEvent());
            }
        }, recyclerView);
    }

    //初始化presenter
    private void initPresenter() {
        // Guarded so the presenter is created and its events registered once per fragment.
        // setBindListener still runs with null if createPresenter returns null.
        if (presenter == null) {
            presenter = createPresenter();
            if (!CheckNotNull.isNull(presenter)) {
                presenter.registerEvent();
            }
            adapter.setBindListener(presenter);
            if (deleteItemReceiver != null) {
                deleteItemReceiver.setPresenter(presenter);
            }
        }
    }


    @Override
    public void showEmptyView(final boolean visible) {
        if (overlayLayout != null) {
            // isRefreshing is read when the Runnable runs on the shared handler, not when
            // showEmptyView is called.
            HandlerManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Example: showEmptyView(true) after setRefreshState(true) hides the overlay;
                    // after unlockRefresh, the next showEmptyView(true) shows it.
                    if (visible && !isRefreshing) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    } else {
                        overlayLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void setSelectMode(boolean selectMode, boolean cataloguemode) {
        // selectMode is forwarded only when cataloguemode is true. With false, the call does
        // nothing.
        if (cataloguemode && presenter != null) {
            presenter.enterSelectMode(selectMode);
        }
    }

    //根据类型创建适配适配器
    public abstract BaseRecycleAdapter createAdapter();

    //根据类型创建处理类
    public abstract BaseMediaFragmentPrenter createPresenter();

    @Override
    public void initData() {

    }

    @Override
    public void eventLinster() {

    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    public BaseRecycleAdapter getAdapter() {
        return adapter;
    }

    public abstract AlbumType.ModelType createModelType();

    public abstract RecyclerView.ItemDecoration createItemDecoration();


    /**
     * Has the same body as lazyLoadData and is public, so another class can trigger the build.
     */
    public void loadDataIfNeeded() {
        if (!hasLoadData) {
            initRecyclerView();
            // a page not attached yet builds nothing; it builds when it is shown
            hasLoadData = !CheckNotNull.isNull(adapter);
        }
    }

    @Override
    public void initView(View view) {
        // initRecyclerView uses recyclerView without a null check, so both ids must exist in the
        // inflated layout.
        overlayLayout = view.findViewById(R.id.localFragmentOverlayLayout);
        recyclerView = view.findViewById(R.id.localFragmentRecyclerView);
    }

    //解锁刷新
    public void unlockRefresh() {
        this.isRefreshing = false;
    }

    @Override
    public void lazyLoadData() {
        if (!hasLoadData) {
            initRecyclerView();
            // a page not attached yet builds nothing; it builds when it is shown
            hasLoadData = !CheckNotNull.isNull(adapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreate runs, which reads it to register the broadcast receiver.
        contextRef = new SoftReference<>(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deleteItemReceiver = new DeleteItemReceiver();
        IntentFilter intentFilter = new IntentFilter("deleteItemAction");
        // Registered through the application context's LocalBroadcastManager, and onDestroy
        // unregisters it through the same one.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(contextRef.get().getApplicationContext());
        localBroadcastManager.registerReceiver(deleteItemReceiver, intentFilter);
        // Every EventBus handler compares against modelType, so it is set before this fragment
        // registers for events.
        modelType = createModelType();
        EventsUtils.registerEvent(this);
        Bundle bundle=   getArguments();
        if (bundle!=null){
            // A missing argument or key leaves isTagAlbum false, which blocks the download-confirm
            // dialog.
            isTagAlbum=bundle.getBoolean("TagAlbum");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Pending presenter work is cancelled first, before the adapter data is cleared below.
            presenter.canCalAsyncTask();
        }
        // The receiver is unregistered only while the soft reference still yields a context.
        if (contextRef.get() != null && deleteItemReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(contextRef.get().getApplicationContext());
            localBroadcastManager.unregisterReceiver(deleteItemReceiver);
        }

        if (adapter != null) {
            adapter.onDataCleared();
        }

        if (itemDecoration != null) {
            itemDecoration = null;
        }

        if (!CheckNotNull.isNull(presenter)) {
            presenter.unRegisterEvent();
        }
        EventsUtils.unRegisterEvent(this);
    }

    //刷新适配适配器
    public void refreshAdapter() {
        if (adapter != null) {
            // Reloads the adapter, then asks the presenter for fresh data. setRefreshState does
            // the same after setting the flag.
            adapter.reloadData();
            if (presenter != null) {
                presenter.refreshData();
            }
        }
    }

    //设置刷新状态
    public void setRefreshState(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        if (adapter != null) {
            adapter.reloadData();
            if (presenter != null) {
                presenter.refreshData();
            }
        }
    }

    //收到删除事件后删除对应数据
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void receiveEvent(LocalAlbumDeleteEvent localAlbumDeleteEvent) {
        // Runs on an EventBus background thread, and events for another modelType are ignored.
        // isInternalAlbum selects deleteRemoItemData; otherwise deleteLocalBurstListData runs.
        if (modelType == localAlbumDeleteEvent.currentModelType) {
            if (presenter != null) {
                if (localAlbumDeleteEvent.isInternalAlbum) {
                    presenter.deleteRemoItemData();
                } else {
                    presenter.deleteLocalBurstListData();
                }
            }
        }
    }

    /**
     * 下载确认弹窗 超容量提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowDownloadSizeConfirmEvent(ShowDownloadSizeConfirmEvent event) {
        // Three guards run in order: the holder's current type must be this page's, the page must
        // be a tag album, and it must be visible.
        if (!AlbumTypeHolder.getInstance().isType(modelType)){
            return;
        }
        if (!isTagAlbum){
            return;
        }
        if (!isVisible()){
            return;
        }

        // Origin videos alone select the origin-video text, and raw photos alone select the
        // raw-photo text. Both or neither keep the multi-video text, and the total size fills its
        // format placeholder.
        int displayContent = R.string.ob_download_multi_videos_confirm;
        if (event.isExistOriginVideo() && !event.isExistsRawPhoto()) {
            displayContent = R.string.ob_download_origin_video_confirm;
        } else if (!event.isExistOriginVideo() && event.isExistsRawPhoto()) {
            displayContent = R.string.ob_download_raw_photo_confirm;
        }

        String dialogContent = String.format(Locale.getDefault(), getString(displayContent), event.getTotalSize());
        if (CheckNotNull.isNull(getActivity())) {
            return;
        }
        // Stored before showing, so both a new and a reused dialog confirm against this event.
        this.pendingDownloadEvent = event;
        if (CheckNotNull.isNull(downloadConfirmDialog)) {
            downloadConfirmDialog = DialogManager.showDownloadConfirmDialog(getActivity(), R.style.caremaDialog, new MessageDialog.MessageListener() {
                @Override
                public void eventConfirm() {
                    // Free space is divided by 1048576 and truncated to int before the comparison.
                    // For example, 3,670,016 gives 3, so a total size of 4 shows a toast and
                    // returns without downloading.
                    int downloadableSpace = (int) (SystemUtils.queryUseableSpace() / 1048576L);
                    if (pendingDownloadEvent.getTotalSize() > downloadableSpace) {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.ob_download_success_content, 3000);
                        return;
                    }
                    if (isTagAlbum) {
                        // Only an OnLineAlbumPresenter starts downloads. With any other presenter,
                        // confirm has no effect.
                        if (!CheckNotNull.isNull(presenter) && presenter instanceof OnLineAlbumPresenter) {
                            ((OnLineAlbumPresenter) presenter).startDownload(pendingDownloadEvent.getList());
                        }
                    }
                }

                @Override
                public void eventCancel() {

                }
            }, dialogContent);
        } else {
            // Later events reuse the dialog and only replace its text.
            downloadConfirmDialog.setMessage(dialogContent);
            downloadConfirmDialog.show();
        }
    }

    /**
     * 控制云相册单项删除弹窗显示/消失
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowOnLineDeleteDialogEvent(ShowOnLineDeleteDialogEvent event) {
        if (modelType != event.currentModelType) {
            return;
        }

        if (event.isShowDialog) {
            if (CheckNotNull.isNull(getActivity())) {
                return;
            }

            // Built on the first show request and re-shown on later ones. A show request while it
            // is already on screen does nothing.
            if (CheckNotNull.isNull(deleteLoadingDialog)) {
                deleteLoadingDialog = DialogManager.showDeleteAlbumDataLoadingDialog(getActivity(), R.style.caremaDialog);
            } else {
                if (!deleteLoadingDialog.isShowing()) {
                    deleteLoadingDialog.show();
                }
            }
        } else {
            if (CheckNotNull.isNull(deleteLoadingDialog)) {
                return;
            }

            // The success toast appears only when a visible dialog is dismissed, so a hide request
            // with nothing on screen stays silent.
            if (deleteLoadingDialog.isShowing()) {
                deleteLoadingDialog.dismiss();
                ToastUtil.showMediaTip(EESmartAppContext.getContext(), R.string.delete_success, Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * 设置相册列表是否可滑动
     */
    public void setGridLayoutEnabled(boolean flag) {
        // Before initRecyclerView runs, layoutManager is null and the call is ignored.
        if (layoutManager != null && layoutManager instanceof AlbumGridLayoutManager) {
            ((AlbumGridLayoutManager) layoutManager).setScrollEnabled(flag);
        }
    }

    /**
     * The recycler must sit in a RelativeLayout, since its params are cast. The height goes
     * through SizeTool.dpToPx; zero or negative clears the margin.
     */
    public void setBottomMargin(int height) {
        if (recyclerView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            if (height > 0) {
                layoutParams.bottomMargin = SizeTool.dpToPx(height, context);
            } else {
                layoutParams.bottomMargin = 0;
            }
            // Setting the params again makes the view apply the changed margin.
            recyclerView.setLayoutParams(layoutParams);
        }
    }
}
