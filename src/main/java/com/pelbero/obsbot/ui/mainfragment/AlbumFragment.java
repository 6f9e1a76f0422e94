/*
 * Hosts three album pages (all, video, photo) in a ViewPager under text tabs. The index
 * currentPosition ties them together: it picks the tab style, the model type published to
 * AlbumTypeHolder, and the child page that loadCurrentData or reloadCurrentData loads or
 * refreshes. Folder data is requested through AlbumDataManager.getInstance(2) for the default
 * album path with this fragment as listener, both on start and on swipe refresh. Select mode is
 * kept in the AlbumCache singleton: the select button toggles it, and EventBus events update the
 * button text and swipe-refresh state and post BottomHandeBlockEvent.
 */
package com.pelbero.obsbot.ui.mainfragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.TabPaperAdapter;
import com.pelbero.obsbot.base.BaseAlbumFragment;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.biz.album.AlbumTypeHolder;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.contract.AlbumFragmentView;
import com.pelbero.obsbot.entity.TabEntity;
import com.pelbero.obsbot.events.BottomHandeBlockEvent;
import com.pelbero.obsbot.events.ModeSwitchEvent;
import com.pelbero.obsbot.events.SelectItemCountEvent;
import com.pelbero.obsbot.ui.albumfragment.AllDataFragment;
import com.pelbero.obsbot.ui.albumfragment.PhotoFragment;
import com.pelbero.obsbot.ui.albumfragment.VideoFragment;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.VpSwipeRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumFragment extends AbstractFragment implements BaseMvpView, AlbumFragmentView {
    private AllDataFragment allDataFragment;
    private PhotoFragment photoFragment;
    private VideoFragment videoFragment;
    /**
     * Index order all = 0, video = 1, photo = 2 matches the tab positions and getCurrentModelType.
     * fragments stays null until initData builds it.
     */
    private ArrayList<BaseAlbumFragment> fragments;
    private TextView allTab, videoTab, photoTab;
    private ViewPager viewPager;
    private TextView selectButton;
    private VpSwipeRefreshLayout refreshLayout;
    /**
     * Restored by reSavedInstanceState and written by page changes and tab clicks.
     */
    private int currentPosition = 0;

    /**
     * The selected tab gets 27sp text, the light color and the underline drawable. The other two
     * get 16sp, the muted color and no drawable. For example, currentPosition 1 enlarges and
     * underlines videoTab and shrinks allTab and photoTab. Any value other than 0 or 1 styles the
     * photo tab.
     */
    private void updateTabStyles() {
        // position: 0-全部, 1-视频, 2-照片
        if (currentPosition == 0) {
            allTab.setTextSize(27);
            allTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.color_f2f8f9));
            setTabIndicator(allTab);
            videoTab.setTextSize(16);
            videoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.color_99909499));
            videoTab.setCompoundDrawables(null, null, null, null);
            photoTab.setTextSize(16);
            photoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.color_99909499));
            photoTab.setCompoundDrawables(null, null, null, null);
        } else if (currentPosition == 1) {
            allTab.setTextSize(16);
            allTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.color_99909499));
            allTab.setCompoundDrawables(null, null, null, null);
            videoTab.setTextSize(27);
            videoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.color_f2f8f9));
            setTabIndicator(videoTab);
            photoTab.setTextSize(16);
            photoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.color_99909499));
            photoTab.setCompoundDrawables(null, null, null, null);
        } else {
            allTab.setTextSize(16);
            allTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.color_99909499));
            allTab.setCompoundDrawables(null, null, null, null);
            videoTab.setTextSize(16);
            videoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.color_99909499));
            videoTab.setCompoundDrawables(null, null, null, null);
            photoTab.setTextSize(27);
            photoTab.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.color_f2f8f9));
            setTabIndicator(photoTab);
        }
    }

    /**
     * For example, a selectedCount of 3 shows the done text followed by "(3)", and 0 shows the
     * done text alone. Swipe refresh stays off while select mode is on.
     */
    private void updateSelectState(boolean selectMode,int selectedCount) {
        if (selectMode) {
            //选择模式
            if (selectedCount > 0) {
                //选中
                String selectText = EESmartAppContext.getContext().getString(R.string.done);
                selectText += "(" + selectedCount + ")";
                selectButton.setText(selectText);
            } else {
                //未选中
                selectButton.setText(EESmartAppContext.getContext().getString(R.string.done));
            }
            refreshLayout.setEnabled(false);
        } else {
            selectButton.setText(R.string.tv_select);
            refreshLayout.setEnabled(true);
        }
        // Posted on every call, for both entering and leaving select mode, with the second flag
        // always false.
        EventsUtils.sendNormalEvent(new BottomHandeBlockEvent(selectMode, false));
    }

    public static AlbumFragment newInstance() {
        // AlbumCache is a shared singleton. Clearing it here gives each new fragment an empty
        // cache and its select mode off.
        AlbumCache.getInstance().clear();
        return new AlbumFragment();
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_album_fragment;
    }

    /**
     * All three pages are unlocked, not only the visible one.
     */
    private void unlockPageRefresh() {
        allDataFragment.unlockRefresh();
        videoFragment.unlockRefresh();
        photoFragment.unlockRefresh();
    }

    private void setTabIndicator(TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(EESmartAppContext.getContext(), R.drawable.ic_album_tab_underline);
        if (!CheckNotNull.isNull(drawable)) {
            // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set to
            // its minimum size first or the underline would not be drawn. The 4dp padding is
            // converted to pixels for the current screen.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, null, drawable);
            textView.setCompoundDrawablePadding(SizeTool.dpToPx(4f, EESmartAppContext.getContext()));
        }
    }

    /**
     * Grid layout is re-enabled only when a swipe refresh was running, undoing the disable in
     * onRefresh. The pages are unlocked in either case.
     */
    private void onRefreshFinished() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            fragments.get(currentPosition).setGridLayoutEnabled(true);
        }
        unlockPageRefresh();
    }

    /**
     * Any position other than 0 or 1 maps to PHOTO.
     */
    public AlbumType.ModelType getCurrentModelType() {
        if (currentPosition == 0) {
            return AlbumType.ModelType.ALLDATA;
        } else if (currentPosition == 1) {
            return AlbumType.ModelType.VIDEO;
        } else {
            return AlbumType.ModelType.PHOTO;
        }
    }

    /**
     * Loads the visible page if it has never loaded, otherwise refreshes its adapter if one
     * exists, then ends any refresh. For example, an unloaded page that already has an adapter is
     * only loaded here, not refreshed.
     */
    @Override
    public void loadCurrentData(){
        if (currentPosition == 0) {
            if (!allDataFragment.hasLoadData) {
                allDataFragment.loadDataIfNeeded();
            }else if(!CheckNotNull.isNull(allDataFragment.getAdapter())){
                allDataFragment.refreshAdapter();
            }
        } else if (currentPosition == 1) {
            if (!videoFragment.hasLoadData) {
                videoFragment.loadDataIfNeeded();
            }else if(!CheckNotNull.isNull(videoFragment.getAdapter())){
                videoFragment.refreshAdapter();
            }
        } else {
            if (!photoFragment.hasLoadData) {
                photoFragment.loadDataIfNeeded();
            }else if(!CheckNotNull.isNull(photoFragment.getAdapter())){
                photoFragment.refreshAdapter();
            }
        }
        onRefreshFinished();
    }

    @Override
    public void eventLinster() {
        // Registration here pairs with unRegisterEvent in onDestroy. Without it the @Subscribe
        // methods below receive nothing.
        EventsUtils.registerEvent(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes reach this handler, so the tab styles and the published model type follow
                // the pager even when no tab was tapped.
                currentPosition = i;
                updateTabStyles();
                AlbumTypeHolder.getInstance().setType(getCurrentModelType());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab handlers set the position before calling setCurrentItem, so
                // getCurrentModelType already reflects the tapped tab when the type is published.
                currentPosition = 0;
                viewPager.setCurrentItem(currentPosition);
                AlbumTypeHolder.getInstance().setType(getCurrentModelType());
            }
        });
        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 1;
                viewPager.setCurrentItem(currentPosition);
                AlbumTypeHolder.getInstance().setType(getCurrentModelType());
            }
        });
        photoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 2;
                viewPager.setCurrentItem(currentPosition);
                AlbumTypeHolder.getInstance().setType(getCurrentModelType());
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AlbumCache select-mode flag is toggled first, and the current page then gets
                // the new value.
                if (fragments != null) {
                    AlbumCache fileCache = AlbumCache.getInstance();
                    if (fileCache.isSelectMode()) {
                        fileCache.setSelectMode(false);
                        EventsUtils.sendNormalEvent(new BottomHandeBlockEvent(false, false));
                    } else {
                        fileCache.setSelectMode(true);
                        EventsUtils.sendNormalEvent(new BottomHandeBlockEvent(true, false));
                    }
                    fragments.get(currentPosition).setSelectMode(fileCache.isSelectMode(), true);
                }
            }
        });
    }

    /**
     * Unlike loadCurrentData, this refreshes the adapter whenever one exists, even right after a
     * first load. For example, an unloaded page that has an adapter gets both calls here.
     */
    @Override
    public void reloadCurrentData(){
        if (currentPosition == 0) {
            if (!allDataFragment.hasLoadData) {
                allDataFragment.loadDataIfNeeded();
            }
            if(!CheckNotNull.isNull(allDataFragment.getAdapter()))
                allDataFragment.refreshAdapter();

        } else if (currentPosition == 1) {
            if (!videoFragment.hasLoadData) {
                videoFragment.loadDataIfNeeded();
            }
            if(!CheckNotNull.isNull(videoFragment.getAdapter()))
                videoFragment.refreshAdapter();
        } else {
            if (!photoFragment.hasLoadData) {
                photoFragment.loadDataIfNeeded();
            }
           if(!CheckNotNull.isNull(photoFragment.getAdapter()))
               photoFragment.refreshAdapter();
        }
        onRefreshFinished();
    }

    @Override
    public void initData() {


        // The null checks keep child fragments that already exist if initData runs again, while
        // the list and the adapter are rebuilt every time.
        if (allDataFragment == null) {
            allDataFragment = AllDataFragment.newInstance(false);
        }

        if (photoFragment == null) {
            photoFragment = PhotoFragment.newInstance(false);
        }

        if (videoFragment == null) {
            videoFragment = VideoFragment.newInstance(false);
        }
        // The insertion order sets the page indexes, so it must stay all, video, photo to match
        // the tabs and getCurrentModelType.
        fragments=new ArrayList<>();
        fragments.add(allDataFragment);
        fragments.add(videoFragment);
        fragments.add(photoFragment);
        TabPaperAdapter<BaseAlbumFragment> myPageAdapter = new TabPaperAdapter<>(getChildFragmentManager(), fragments);
        viewPager.setAdapter(myPageAdapter);

        String[] tabTitles = context.getResources().getStringArray(R.array.album_tab);
        ArrayList<TabEntity> tabEntities = new ArrayList<>();
        for (String s : tabTitles) {
            tabEntities.add(new TabEntity(s, 0, 0));
        }
        // currentPosition may already hold a restored value, so the pager, the tab styles and the
        // published type all start from it.
        viewPager.setCurrentItem(currentPosition);
        // With three pages, a limit of 2 keeps every page within range of any selected page, so
        // none of them is destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        updateTabStyles();
        AlbumTypeHolder.getInstance().setType(getCurrentModelType());

        String path = DirectoryPath.getDefaultAlbumPath();
        // The listener is set before loadFolder so that results from this load reach this
        // fragment.
        AlbumDataManager.getInstance(2).setListener(this);
        AlbumDataManager.getInstance(2).loadFolder(path);
    }

    @Override
    public void initView(View view) {
        allTab = view.findViewById(R.id.tv_album_all);
        videoTab = view.findViewById(R.id.tv_album_video);
        photoTab = view.findViewById(R.id.tv_album_photo);
        viewPager = view.findViewById(R.id.viewPager);
        selectButton = view.findViewById(R.id.tvSelect);
        refreshLayout = ViewHelpUtils.findView(view, R.id.album_refresh);
        refreshLayout.setEnabled(true);
        // A pull disables the grid on the visible page and reloads the folder. onRefreshFinished,
        // called from loadCurrentData and reloadCurrentData, stops the spinner and re-enables the
        // grid.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fragments.get(currentPosition).setGridLayoutEnabled(false);
                String path = DirectoryPath.getDefaultAlbumPath();
                AlbumDataManager.getInstance(2).setListener(AlbumFragment.this);
                AlbumDataManager.getInstance(2).loadFolder(path);
            }
        });
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), selectButton,allTab,videoTab,photoTab);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key has to match the one read in reSavedInstanceState.
        outState.putInt("saveCurrentPosition", currentPosition);
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {
        currentPosition = savedInstanceState.getInt("saveCurrentPosition");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSelectItemCountEvent(@NonNull SelectItemCountEvent selectItemCountEvent) {
        // Events flagged isInternalAlbum are ignored here. MAIN delivery is needed because this
        // handler changes views.
        if(selectItemCountEvent.isInternalAlbum){
           return;
        }
        AlbumCache fileCache = AlbumCache.getInstance();
        // The mode comes from AlbumCache while the count comes from the event. For example, select
        // mode on with a selectCount of 2 shows the done text followed by "(2)".
        updateSelectState(fileCache.isSelectMode(), selectItemCountEvent.selectCount);
    }

    /**
     * Priority 10 makes EventBus deliver this before lower-priority MAIN subscribers of the same
     * event.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void receiveSwitchModeEvent(@NonNull ModeSwitchEvent modeSwitchEvent) {
        if(modeSwitchEvent.isInternalAlbum){
            return;
        }
        AlbumCache fileCache = AlbumCache.getInstance();
        // The cache is updated first, so its size is used as the selected count. For example,
        // entering select mode with 3 cached items shows the done text followed by "(3)".
        fileCache.setSelectMode(modeSwitchEvent.isEnterSelectMode);
        updateSelectState(modeSwitchEvent.isEnterSelectMode, fileCache.getSize());
        EventsUtils.sendNormalEvent(new BottomHandeBlockEvent(modeSwitchEvent.isEnterSelectMode, false));
        if (modeSwitchEvent.isEnterSelectMode) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
        }
    }
}
