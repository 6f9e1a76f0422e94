/*
 * Shows the camera's album as a three-page pager for all items, videos and photos, with tab
 * labels, pull-to-refresh, a select mode with delete and download actions, and a button that opens
 * the download list. Album items are fetched in pages of pageSize through Api.queryAlbumItem and
 * passed to AlbumDataManager; the static loadedPageCount tracks the paging, and the first response
 * after it is reset clears the old data. Select mode lives in the AlbumCache singleton and the
 * visible tab's type in AlbumTypeHolder, and both are kept in step with the pager. Other parts of
 * the app talk to this fragment through EventBus events. Hiding the fragment leaves select mode,
 * clears the data and resets paging, and showing it again reloads from offset 0.
 */
package com.pelbero.obsbot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.TabPaperAdapter;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.base.BaseAlbumFragment;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.biz.album.AlbumTypeHolder;
import com.pelbero.obsbot.biz.album.ImageRequestListener;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.contract.AlbumFragmentView;
import com.pelbero.obsbot.contract.AlbumHostCallback;
import com.pelbero.obsbot.entity.AlbumRemoteData;
import com.pelbero.obsbot.entity.TabEntity;
import com.pelbero.obsbot.events.ClearAllDataEvent;
import com.pelbero.obsbot.events.CompleteDownLoadTaskEvent;
import com.pelbero.obsbot.events.DownLoadTaskEvent;
import com.pelbero.obsbot.events.LocalAlbumDeleteEvent;
import com.pelbero.obsbot.events.ModeSwitchEvent;
import com.pelbero.obsbot.events.OnLineLoadMoreDataEvent;
import com.pelbero.obsbot.events.SelectItemCountEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.ui.albumfragment.AllDataFragment;
import com.pelbero.obsbot.ui.albumfragment.PhotoFragment;
import com.pelbero.obsbot.ui.albumfragment.VideoFragment;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.ConfirmDialog;
import com.pelbero.obsbot.widget.ThreeButtonDialog;
import com.pelbero.obsbot.widget.VpSwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

/**
 * Most helpers here read view fields set in initView and the three page fragments built in
 * initData, so they assume both have run. The exceptions are toggleSelectMode and
 * setBottomBarVisible, which check first.
 */
public class CameraAlbumFragment extends AbstractFragment implements BaseView, AlbumFragmentView {
    private SimpleDraweeView downloadListButton;
    private TextView allTab;
    private TextView videoTab;
    private TextView photoTab;
    private ViewPager viewPager;
    /**
     * Index of the visible tab: 0 for all data, 1 for video, 2 for photo. It matches the order of
     * the fragments list, updateTabIndicator and getCurrentModelType.
     */
    private int currentTab = 0;
    /**
     * Host activity, cast in onAttach and set to null in onDestroy; onHiddenChanged checks for
     * null before using it.
     */
    private AlbumHostCallback hostCallback;

    /**
     * Holds the three page fragments in tab order, so fragments.get(currentTab) is the visible
     * page. It stays null until initData runs.
     */
    private ArrayList<BaseAlbumFragment> fragments;

    private BaseAlbumFragment allDataFragment;
    private BaseAlbumFragment videoFragment;
    private BaseAlbumFragment photoFragment;

    private TextView selectTextView;
    private ConstraintLayout bottomBar;
    private ImageButton deleteButton;
    private ImageButton downloadButton;
    private VpSwipeRefreshLayout refreshLayout;
    private ImageView closeButton;

    /**
     * Last positive selection count given to updateSelectCount, or 0. setBottomBarVisible reads it
     * to decide whether the action buttons start disabled.
     */
    private int selectCount;

    /**
     * Items asked for in each query, and the step between page offsets in
     * receiveOnLineLoadMoreDataEvent.
     */
    private int pageSize = 25;
    // Number of album pages already fetched from the camera
    public static int loadedPageCount = 0;


    public CameraAlbumFragment() {
        // Every construction, including one through newInstance, calls HandlerManager's init
        // before any view exists.
        HandlerManager.getInstance().init();
    }

    /**
     * Draws the selected tab in the highlight color with the indicator as its bottom drawable, and
     * draws the other two in the normal color with no drawable and a top margin of 0. Any index
     * other than 0 or 1 falls to the photo branch. If the indicator drawable cannot be loaded, no
     * tab is changed.
     */
    private void updateTabIndicator() {
        Drawable indicatorSelector = ContextCompat.getDrawable(EESmartAppContext.getContext(), R.drawable.d_album_tab_indicator);
        if (CheckNotNull.isNull(indicatorSelector)) {
            return;
        }
        if (currentTab == 0) {
            allTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.version_text));
            setTabDrawable(allTab, indicatorSelector);

            videoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.album_tab_text_normal));
            videoTab.setCompoundDrawables(null, null, null, null);
            resetTabTopMargin(videoTab);
            photoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.album_tab_text_normal));
            photoTab.setCompoundDrawables(null, null, null, null);
            resetTabTopMargin(photoTab);
        } else if (currentTab == 1) {
            allTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.album_tab_text_normal));
            allTab.setCompoundDrawables(null, null, null, null);
            resetTabTopMargin(allTab);

            videoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.version_text));
            setTabDrawable(videoTab, indicatorSelector);

            photoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.album_tab_text_normal));
            photoTab.setCompoundDrawables(null, null, null, null);
            resetTabTopMargin(photoTab);
        } else {
            allTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.album_tab_text_normal));
            allTab.setCompoundDrawables(null, null, null, null);
            resetTabTopMargin(allTab);

            videoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.album_tab_text_normal));
            videoTab.setCompoundDrawables(null, null, null, null);
            resetTabTopMargin(videoTab);

            photoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.version_text));
            setTabDrawable(photoTab, indicatorSelector);


        }

    }


    /**
     * Outside select mode the label shows its plain text. Inside it, a positive count is appended
     * in brackets and enables both action buttons. A zero count disables them and marks them
     * selected. selectCount holds the positive count, or zero otherwise.
     */
    private void updateSelectCount(boolean isSelectMode, int count) {

        // Outside select mode the buttons are left alone, because setBottomBarVisible hides the
        // whole bar at that point.
        if (isSelectMode) {
            if (count > 0) {
                selectCount = count;

                String selectIndicator = EESmartAppContext.getContext().getString(R.string.dialog_cancel);
                selectIndicator = selectIndicator + "(" + count + ")";
                selectTextView.setText(selectIndicator);

                deleteButton.setEnabled(true);
                deleteButton.setSelected(false);

                downloadButton.setEnabled(true);
                downloadButton.setSelected(false);
            } else {
                selectCount = 0;
                selectTextView.setText(EESmartAppContext.getContext().getString(R.string.dialog_cancel));

                deleteButton.setEnabled(false);
                deleteButton.setSelected(true);

                downloadButton.setEnabled(false);
                downloadButton.setSelected(true);
            }


        } else {
            selectCount = 0;
            selectTextView.setText(R.string.album_select_label);
        }
    }


    /**
     * The cast needs each tab's parent to be a RelativeLayout; any other parent throws
     * ClassCastException.
     */
    private void resetTabTopMargin(TextView textView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = 0;
        textView.setLayoutParams(layoutParams);

    }


    /**
     * With no camera MAC address in Constants there is no key to query, so the button keeps
     * whatever visibility it has.
     */
    private void refreshDownloadEntry() {
        if (TextUtils.isEmpty(Constants.CAMREA_MAC_ADDRESS)) {
            return;
        }
        // Mission lists are read per address. The callback runs on the main thread, so it can
        // change the button's visibility directly.
        RxDownload.INSTANCE.getAllMission(Constants.CAMREA_MAC_ADDRESS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Mission>>() {
                    @Override
                    public void accept(List<Mission> missions) {
                        // The download-list icon is loaded only when at least one mission exists;
                        // otherwise the button is removed from the layout.
                        if (missions.size() > 0) {
                            downloadListButton.setVisibility(View.VISIBLE);
                            String draweeUri = SystemUtils.getResourcesUri(R.drawable.d_album_download_list);
                            FrescoUtils.displayPhoto(downloadListButton, draweeUri, 0, 0, new ImageRequestListener() {
                                @Override
                                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                    super.onFinalImageSet(id, imageInfo, anim);
                                }
                            });
                        } else {
                            downloadListButton.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * The shared AlbumCache and the static page counter are reset here, so a new album screen
     * never starts with selections or an offset left by an earlier one.
     */
    public static CameraAlbumFragment newInstance() {
        AlbumCache.getInstance().clear();
        loadedPageCount = 0;
        return new CameraAlbumFragment();
    }


    /**
     * AlbumCache.isSelectMode is the select-mode flag. This flips it, shows or hides the bottom
     * bar and blocks pull-to-refresh while selecting. It then tells the visible tab's fragment. It
     * does nothing until initData has built the fragment list.
     */
    private void toggleSelectMode() {
        if (fragments != null) {
            AlbumCache albumCache = AlbumCache.getInstance();
            if (albumCache.isSelectMode()) {
                albumCache.setSelectMode(false);
                setBottomBarVisible(false);
            } else {
                albumCache.setSelectMode(true);
                setBottomBarVisible(true);
            }
            if (albumCache.isSelectMode()) {
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
            }
            // Only the visible page hears about the change; this call passes true as the second
            // argument to setSelectMode.
            fragments.get(currentTab).setSelectMode(albumCache.isSelectMode(), true);
        }
    }


    /**
     * Called when the fragment is hidden, so each page gets setRefreshState(true) along with the
     * cleared data. It needs the pages from initData to be non-null.
     */
    private void resetFragmentsState() {
        allDataFragment.setRefreshState(true);
        videoFragment.setRefreshState(true);
        photoFragment.setRefreshState(true);
    }

    /**
     * Called from finishRefresh so that every page, not only the visible one, gets unlockRefresh
     * after a load ends.
     */
    private void unlockFragmentsRefresh() {
        allDataFragment.unlockRefresh();
        videoFragment.unlockRefresh();
        photoFragment.unlockRefresh();
    }


    /**
     * The indicator's bounds are set to its minimum size, because setCompoundDrawables draws
     * nothing for a drawable without bounds. The top margin is then set to that same height, and
     * resetTabTopMargin returns it to 0.
     */
    private void setTabDrawable(TextView textView, Drawable drawable) {
        int minimumWidth = drawable.getMinimumWidth();
        int minimumHeight = drawable.getMinimumHeight();
        drawable.setBounds(0, 0, minimumWidth, minimumHeight);
        textView.setCompoundDrawables(null, null, null, drawable);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = minimumHeight;
        textView.setLayoutParams(layoutParams);

    }

    /**
     * Stops the spinner and re-enables the grid only if a refresh is running. Pull-to-refresh and
     * the pages' refresh locks are released in every case, including after onHiddenChanged
     * disabled the layout.
     */
    private void finishRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            fragments.get(currentTab).setGridLayoutEnabled(true);
        }
        refreshLayout.setEnabled(true);
        unlockFragmentsRefresh();
    }


    /**
     * AlbumFragmentView callback; loadAlbumItems passes this fragment to
     * AlbumDataManager.setListener. A page that has never loaded loads now, and one that has only
     * has its adapter refreshed. loadMoreComplete is then called on an existing adapter so its
     * load-more state can end, and finishRefresh ends the pull-to-refresh.
     */
    @Override
    public void loadCurrentData() {
        if (currentTab == 0) {
            if (!allDataFragment.hasLoadData) {
                allDataFragment.loadDataIfNeeded();
            } else {
                allDataFragment.refreshAdapter();
            }
            if (!CheckNotNull.isNull(allDataFragment.getAdapter())) {
                allDataFragment.getAdapter().loadMoreComplete();
            }

        } else if (currentTab == 1) {

            if (!videoFragment.hasLoadData) {
                videoFragment.loadDataIfNeeded();
            } else {
                videoFragment.refreshAdapter();
            }
            if (!CheckNotNull.isNull(videoFragment.getAdapter())) {
                videoFragment.getAdapter().loadMoreComplete();
            }


        } else {

            if (!photoFragment.hasLoadData) {
                photoFragment.loadDataIfNeeded();
            } else {
                photoFragment.refreshAdapter();
            }

            if (!CheckNotNull.isNull(photoFragment.getAdapter())) {
                photoFragment.getAdapter().loadMoreComplete();
            }

        }

        finishRefresh();
    }

    /**
     * Unlike loadCurrentData, it refreshes the adapter whenever one exists, even right after a
     * first load, and it never calls loadMoreComplete. finishRefresh still runs, so the spinner
     * stops on this path as well.
     */
    @Override
    public void reloadCurrentData() {
        if (currentTab == 0) {
            if (!allDataFragment.hasLoadData) {
                allDataFragment.loadDataIfNeeded();
            }
            if (!CheckNotNull.isNull(allDataFragment.getAdapter())) {
                allDataFragment.refreshAdapter();
            }
        } else if (currentTab == 1) {
            if (!videoFragment.hasLoadData) {
                videoFragment.loadDataIfNeeded();
            }
            if (!CheckNotNull.isNull(videoFragment.getAdapter())) {
                videoFragment.refreshAdapter();
            }
        } else {
            if (!photoFragment.hasLoadData) {
                photoFragment.loadDataIfNeeded();
            }
            if (!CheckNotNull.isNull(photoFragment.getAdapter())) {
                photoFragment.refreshAdapter();
            }
        }

        finishRefresh();
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_camera_album;
    }

    @Override
    public void eventLinster() {
        // Registers with EventBus before any listener is attached; onDestroy unregisters.
        EventsUtils.registerEvent(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swipes and tab taps both come through here, so this is where the indicator is
            // redrawn and AlbumTypeHolder is updated.
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabIndicator();
                AlbumTypeHolder.getInstance().setType(getCurrentModelType());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap handlers only set the index and move the pager. The indicator is redrawn
                // by onPageSelected when the page actually changes.
                currentTab = 0;
                viewPager.setCurrentItem(currentTab);
                AlbumTypeHolder.getInstance().setType(getCurrentModelType());
            }
        });
        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 1;
                viewPager.setCurrentItem(currentTab);
                AlbumTypeHolder.getInstance().setType(getCurrentModelType());
            }
        });
        photoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 2;
                viewPager.setCurrentItem(currentTab);
                AlbumTypeHolder.getInstance().setType(getCurrentModelType());
            }
        });

        selectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectMode();
            }
        });


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogManager.showAlbumDeleteConfirmDialog(context, R.style.style_7f120001, new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onCancel() {
                        EventsUtils.sendNormalEvent(new LocalAlbumDeleteEvent(getCurrentModelType(), true));
                    }

                    @Override
                    public void onConfirm() {

                    }
                });
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The second and third dialog buttons post DownLoadTaskEvent with true and false.
                // Each posts only when JudgeDaoubleUtils.splitDirectionTime() returns false, and
                // the first button does nothing.
                DialogManager.showAlbumDownloadConfirmDialog(context, R.style.style_7f120001, new ThreeButtonDialog.ThreeButtonListener() {
                    @Override
                    public void onSecondClick() {
                        if (!JudgeDaoubleUtils.splitDirectionTime()) {
                            EventsUtils.sendNormalEvent(new DownLoadTaskEvent(true));
                        }

                    }

                    @Override
                    public void onFirstClick() {
                    }

                    @Override
                    public void onThirdClick() {
                        if (!JudgeDaoubleUtils.splitDirectionTime()) {
                            EventsUtils.sendNormalEvent(new DownLoadTaskEvent(false));
                        }
                    }


                });
            }
        });

        downloadListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fragment that is not attached to an activity has no activity for the
                // transition call, so the tap is ignored.
                Activity activity = getActivity();
                if (CheckNotNull.isNull(activity)) {
                    return;
                }
                Intent intent = new Intent(getContext(), DownLoadListActivity.class);
                // Passes whether the screen is in landscape to DownLoadListActivity under the
                // extra key "Outer_Activity_Orientation_Status".
                intent.putExtra("Outer_Activity_Orientation_Status", SystemUtils.isScreenLanspace(EESmartAppContext.getContext()));
                startActivity(intent);
                activity.overridePendingTransition(R.attr.anim_page_enter, 0);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The hide is committed without waiting. onHiddenChanged(true) runs after select
                // mode has been left below, so it finds select mode already off.
                getFragmentManager().beginTransaction().hide(CameraAlbumFragment.this).commitAllowingStateLoss();

                if (AlbumCache.getInstance().isSelectMode()) {
                    toggleSelectMode();
                }

            }
        });


    }

    @Override
    public void initData() {
        // The pages are created only once, so calling initData again reuses the same instances and
        // their state. The fragments list and the pager adapter are still rebuilt.
        if (allDataFragment == null) {
            allDataFragment = AllDataFragment.newInstance(true);
        }
        if (photoFragment == null) {
            photoFragment = PhotoFragment.newInstance(true);
        }
        if (videoFragment == null) {
            videoFragment = VideoFragment.newInstance(true);
        }

        fragments = new ArrayList<>();
        fragments.add(allDataFragment);
        fragments.add(videoFragment);
        fragments.add(photoFragment);


        // The adapter gets the fragment's own FragmentManager rather than a child manager, so the
        // pages belong to that manager; onDestroy removes them from it explicitly.
        TabPaperAdapter pagerAdapter = new TabPaperAdapter(getFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);


        String[] stringArray = context.getResources().getStringArray(R.array.album_tab);
        ArrayList<TabEntity> tabEntities = new ArrayList<>();
        for (String s : stringArray) {
            TabEntity tabEntity = new TabEntity(s, 0, 0);
            tabEntities.add(tabEntity);
        }
        viewPager.setCurrentItem(currentTab);
        // A limit of 2 keeps all three pages alive at once. Calls such as setBottomMargin and
        // setRefreshState reach pages that are off screen.
        viewPager.setOffscreenPageLimit(2);

        AlbumTypeHolder.getInstance().setType(getCurrentModelType());

        // The first page is fetched at offset 0. loadedPageCount is normally 0 here, so the
        // response clears AlbumDataManager before its items are applied.
        loadAlbumItems(1, 0, pageSize);

        refreshDownloadEntry();


        updateTabIndicator();
    }

    @Override
    public void initView(View view) {
        allTab = view.findViewById(R.id.all_tab);
        videoTab = view.findViewById(R.id.video_tab);
        photoTab = view.findViewById(R.id.photo_tab);

        viewPager = view.findViewById(R.id.view_pager);
        selectTextView = view.findViewById(R.id.tv_select);

        bottomBar = ViewHelpUtils.findView(view, R.id.ll_bottom);
        deleteButton = ViewHelpUtils.findView(view, R.id.ib_delete);
        downloadButton = ViewHelpUtils.findView(view, R.id.ib_download);
        closeButton = ViewHelpUtils.findView(view, R.id.iv_close);

        downloadListButton = ViewHelpUtils.findView(view, R.id.download_list_sdv);


        refreshLayout = ViewHelpUtils.findView(view, R.id.srl_album_refresh);
        // The refresh listener below reads fragments, so a pull before initData has run would find
        // the list still null.
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears every page through ClearAllDataEvent and resets the page
                // counter before asking for offset 0 again. The reply then clears AlbumDataManager
                // and starts paging from 1.
                fragments.get(currentTab).setGridLayoutEnabled(true);

                EventsUtils.sendNormalEvent(new ClearAllDataEvent());

                loadedPageCount = 0;
                loadAlbumItems(1, 0, pageSize);
            }

        });
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), selectTextView, allTab, videoTab, photoTab);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AlbumHostCallback; any other host makes this cast throw
        // ClassCastException.
        hostCallback = (AlbumHostCallback) context;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!CheckNotNull.isNull(hostCallback)) {
            hostCallback = null;
        }

        // Without a FragmentManager this returns early, so neither the page removals nor the
        // EventBus unregister below run.
        FragmentManager fragmentManager = getFragmentManager();

        if (CheckNotNull.isNull(fragmentManager)) {
            return;
        }

        if (!CheckNotNull.isNull(allDataFragment)) {
            fragmentManager.beginTransaction().remove(allDataFragment).commitAllowingStateLoss();

        }
        if (!CheckNotNull.isNull(photoFragment)) {
            fragmentManager.beginTransaction().remove(photoFragment).commitAllowingStateLoss();
        }


        if (!CheckNotNull.isNull(videoFragment)) {
            fragmentManager.beginTransaction().remove(videoFragment).commitAllowingStateLoss();
        }

        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void lazyLoadData() {

    }


    @Override
    public void showProgress() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A failed load still goes through reloadCurrentData, so the visible page refreshes and
        // finishRefresh stops the spinner.
        reloadCurrentData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On show the first page is fetched at offset 0, and pull-to-refresh is disabled until
        // finishRefresh turns it back on after the load. Hiding set loadedPageCount to 0, so the
        // response clears the old items first.
        if (!hidden) {
            loadAlbumItems(1, 0, pageSize);
            refreshLayout.setEnabled(false);
            refreshDownloadEntry();
        } else {
            // Hiding leaves select mode first, then empties AlbumDataManager, tells the pages to
            // clear, and resets their refresh state and the page counter.
            if (AlbumCache.getInstance().isSelectMode()) {

                toggleSelectMode();

            }

            AlbumDataManager.getInstance(1).clearAll();
            EventsUtils.sendNormalEvent(new ClearAllDataEvent());

            resetFragmentsState();
            loadedPageCount = 0;
        }
        // The host hears about both showing and hiding, after this fragment's own work is done.
        if (!CheckNotNull.isNull(hostCallback)) {
            hostCallback.onAlbumHiddenChanged(hidden);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the key reSavedInstanceState reads, so the two keys must match.
        bundle.putInt("saveCurrentPosition", currentTab);
    }


    @Override
    public void reSavedInstanceState(@Nullable Bundle bundle) {
        currentTab = bundle.getInt("saveCurrentPosition");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCompleteDownLoadTaskEvent(CompleteDownLoadTaskEvent event) {

        // A complete event hides the button and clears its tag. Any other event shows the button
        // and loads its icon, but only if it was not already visible, so the image is not
        // requested again.
        if (event.isComplete) {
            downloadListButton.setTag(null);
            downloadListButton.setVisibility(View.GONE);
            return;
        }
        if (downloadListButton.getVisibility() != View.VISIBLE) {
            downloadListButton.setVisibility(View.VISIBLE);
            String draweeUri = SystemUtils.getResourcesUri(R.drawable.d_album_download_list);
            FrescoUtils.displayPhoto(downloadListButton, draweeUri, 0, 0, new ImageRequestListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                }
            });
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOnLineLoadMoreDataEvent(OnLineLoadMoreDataEvent event) {
        // Each further page starts where the fetched ones end. For example, after 2 pages of 25
        // the offset is 2 * 25 = 50, and the count asked for is 25.
        loadAlbumItems(1, loadedPageCount * pageSize, pageSize);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSelectItemCountEvent(@NonNull SelectItemCountEvent event) {

        // Counts from albums other than the internal one are ignored.
        if (!event.isInternalAlbum) {
            return;
        }

        updateSelectCount(AlbumCache.getInstance().isSelectMode(), event.selectCount);
    }

    /**
     * Priority 10 lets this subscriber run before lower-priority subscribers to ModeSwitchEvent on
     * the same posting thread. The mode is set from the event rather than flipped, and unlike
     * toggleSelectMode no page fragment is told.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void receiveSwitchModeEvent(@NonNull ModeSwitchEvent event) {

        if (!event.isInternalAlbum) {
            return;
        }

        boolean value = event.isEnterSelectMode;
        AlbumCache.getInstance().setSelectMode(value);
        setBottomBarVisible(value);

        if (event.isEnterSelectMode) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
        }
    }


    public void loadAlbumItems(int camId, int offset, final int count) {

        // This fragment becomes AlbumDataManager's listener before each query. The manager used is
        // always getInstance(1), whatever camId is passed.
        AlbumDataManager.getInstance(1).setListener(this);

        Api.queryAlbumItem(camId, offset, count, new SimpleCallback<AlbumRemoteData>(this) {
            @Override
            public void onNext(AlbumRemoteData albumRemoteData) {

                // Only the first response after a reset replaces the data. Later ones are added
                // on, and the counter goes up once per response, which sets the next load-more
                // offset.
                if (loadedPageCount == 0) {
                    AlbumDataManager.getInstance(1).clearAll();
                }
                loadedPageCount++;
                AlbumDataManager.getInstance(1).applyRemoteBeans(albumRemoteData.getFlie_list());
            }

        });
    }


    /**
     * This does nothing before initView has found the bar, but it still needs the three pages from
     * initData. Showing the bar with no selection starts the delete and download buttons disabled
     * and selected.
     */
    public void setBottomBarVisible(boolean visible) {
        if (bottomBar != null) {
            if (visible) {
                bottomBar.setVisibility(View.VISIBLE);

                // Each page gets a bottom margin of 45 while the bar is shown and 0 when it is
                // hidden, so content can clear the bar.
                allDataFragment.setBottomMargin(45);
                videoFragment.setBottomMargin(45);
                photoFragment.setBottomMargin(45);

                if (selectCount == 0) {
                    deleteButton.setEnabled(false);
                    deleteButton.setSelected(true);
                    downloadButton.setEnabled(false);
                    downloadButton.setSelected(true);
                }


            } else {
                bottomBar.setVisibility(View.GONE);

                allDataFragment.setBottomMargin(0);
                videoFragment.setBottomMargin(0);
                photoFragment.setBottomMargin(0);
            }
        }
    }


    /**
     * Maps 0 to ALLDATA and 1 to VIDEO; any other value gives PHOTO, the same fallback
     * updateTabIndicator uses.
     */
    public AlbumType.ModelType getCurrentModelType() {
        return currentTab == 0 ? AlbumType.ModelType.ALLDATA : currentTab == 1 ? AlbumType.ModelType.VIDEO : AlbumType.ModelType.PHOTO;
    }


}
