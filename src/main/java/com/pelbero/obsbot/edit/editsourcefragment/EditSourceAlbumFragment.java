/*
 * Hosts three album pages (all, video, photo) in a ViewPager with three tab labels, so the user
 * can pick media to import. initView binds the views and the pull-to-refresh, and initData then
 * builds the pages on those views, so initView must run first. initData also aims the folder scan
 * at this fragment and schedules a first load one second later. eventLinster registers for bus
 * events and wires tab clicks and page swipes. Tab styling, the mode type, page loading and the
 * saved state all read the shared currentSelectPage. Bus events switch the selection-mode label,
 * enable or disable the import bar, and trigger import through AlbumCache.
 */
package com.pelbero.obsbot.edit.editsourcefragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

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
import com.pelbero.obsbot.biz.album.AlbumTypeManage;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.contract.AlbumFragmentView;
import com.pelbero.obsbot.edit.event.CancelImportEvent;
import com.pelbero.obsbot.edit.event.EditVideoSelectImportItemCountEvent;
import com.pelbero.obsbot.edit.event.ImportEvent;
import com.pelbero.obsbot.entity.TabEntity;
import com.pelbero.obsbot.events.BottomHandeBlockEvent;
import com.pelbero.obsbot.events.ModeSwitchEvent;
import com.pelbero.obsbot.events.SelectItemCountEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.interfaces.IDateHandler;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.VpSwipeRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditSourceAlbumFragment extends AbstractFragment implements BaseMvpView, IDateHandler, AlbumFragmentView {


    private TextView allAlbumTv;
    private TextView videoAlbumTv;
    private TextView photoAlbumTv;
    private ViewPager vprTabPaper;
    private FragmentManager fragmentManager;
    /**
     * Index of the shown page: 0 is all, 1 is video and 2 is photo. The if/else chains below treat
     * any other value as photo.
     */
    private int currentSelectPage = 0;
    /**
     * Bundle key that onSaveInstanceState writes currentSelectPage under and reSavedInstanceState
     * reads it back from.
     */
    private static final String SAVECURENTPOSITION = "saveCurrentPosition";
    private AllDataFragmentEditVideo mAllDataFragment;
    private PhotoFragmentEditVideo mPhotoFragment;
    private VideoFragmentEditVideo mVideoFragment;
    /**
     * Page order in this list sets the index mapping (all, video, photo). The tab click handlers
     * and queryCurrentType depend on that same mapping.
     */
    private ArrayList<BaseAlbumFragment> fragments;

    private TextView CancelSelectTv;
    private ConstraintLayout bottomImportButton;

    private TextView mImprotItemButton;

    private VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last positive count written into the cancel label. A count of zero does not reset it.
     */
    private int selectCount;


    /**
     * Clears the shared AlbumCache before building an instance. The import button reads its items
     * from that cache, so a new picker starts with none carried over.
     */
    public static EditSourceAlbumFragment obtain() {
        AlbumCache.getInstance().clear();
        return new EditSourceAlbumFragment();
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {
        // The null checks keep existing child pages if initData runs again. The list and adapter
        // are still rebuilt each time.
        if (mAllDataFragment == null) {
            mAllDataFragment = AllDataFragmentEditVideo.createHomeFragment(false);
        }

        if (mPhotoFragment == null) {
            mPhotoFragment = PhotoFragmentEditVideo.createHomeFragment(false);
        }
        if (mVideoFragment == null) {
            mVideoFragment = VideoFragmentEditVideo.createHomeFragment(false);
        }
        fragments = new ArrayList<>();
        fragments.add(mAllDataFragment);
        // Video is added before photo, so page 1 is video and page 2 is photo.
        fragments.add(mVideoFragment);
        fragments.add(mPhotoFragment);
        TabPaperAdapter tabPaperAdapter = new TabPaperAdapter<>(getChildFragmentManager(), fragments);
        vprTabPaper.setAdapter(tabPaperAdapter);
        String[] stringArray = context.getResources().getStringArray(R.array.album_tab_name);
        ArrayList<TabEntity> customTabEntities = new ArrayList<>();
        for (String temp : stringArray) {
            customTabEntities.add(new TabEntity(temp, 0, 0));
        }
        // Shows the page held in currentSelectPage, which reSavedInstanceState may have restored.
        vprTabPaper.setCurrentItem(currentSelectPage);
        // With three pages and a limit of 2, every other page stays within range of the current
        // one, so all three pages stay created.
        vprTabPaper.setOffscreenPageLimit(2);
        // Tab styling and the mode type are set directly here, without waiting for the page-change
        // listener.
        changeSelectTabTextSize();
        AlbumTypeManage.obtain().setCurrentShowModeType(queryCurrentType());
        // The pages show the phone album's folder, scanned as the album tab scans it.
        AlbumDataManager.getInstance(2).setListener(this);
        AlbumDataManager.getInstance(2).loadFolder(DirectoryPath.getDefaultAlbumPath());

        // After 1000 ms, loads the current page for the first time, or refreshes its adapter if it
        // has already loaded.
        HandlerManager.obtain().getHandlerInMainThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDateComplete();
            }
        }, 1000);
    }

    @Override
    public void initView(View contentView) {
        fragmentManager = getFragmentManager();
        allAlbumTv = contentView.findViewById(R.id.all_album_tv);
        videoAlbumTv = contentView.findViewById(R.id.video_album_tv);
        photoAlbumTv = contentView.findViewById(R.id.photo_album_tv);
        vprTabPaper = contentView.findViewById(R.id.tab_vp);

        CancelSelectTv = contentView.findViewById(R.id.enter_select_tv);
        bottomImportButton = contentView.findViewById(R.id.editsource_bottom_import);
        // Raises the import bar above its siblings so the pages do not cover it.
        bottomImportButton.bringToFront();
        mImprotItemButton = bottomImportButton.findViewById(R.id.import_item);

        swipeRefreshLayout = (VpSwipeRefreshLayout) ViewHelpUtils.findView(contentView, R.id.swipe_layout);
        swipeRefreshLayout.setEnabled(true);
        // A pull reloads the current tab, then rescans the folder. The listener is set before
        // loadFolder so the scan reports to this fragment.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDateComplete();
                AlbumDataManager.getInstance(2).setListener(EditSourceAlbumFragment.this);
                AlbumDataManager.getInstance(2).loadFolder(DirectoryPath.getDefaultAlbumPath());
                // After 1500 ms, stops the spinner if it is still showing, whether or not the scan
                // has finished.
                HandlerManager.obtain().getHandlerInMainThread().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },1500);
            }
        });

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), CancelSelectTv, allAlbumTv, videoAlbumTv, photoAlbumTv);

    }

    @Override
    public void eventLinster() {
        EventsUtils.registerEvent(this);
        // Swipes update currentSelectPage here. Tab clicks set it themselves before calling
        // setCurrentItem, so both paths leave the same index.
        vprTabPaper.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentSelectPage = position;
                changeSelectTabTextSize();
                AlbumTypeManage.obtain().setCurrentShowModeType(queryCurrentType());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        allAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectPage = 0;
                vprTabPaper.setCurrentItem(currentSelectPage);
                AlbumTypeManage.obtain().setCurrentShowModeType(queryCurrentType());
            }
        });

        videoAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectPage = 1;
                vprTabPaper.setCurrentItem(currentSelectPage);
                AlbumTypeManage.obtain().setCurrentShowModeType(queryCurrentType());
            }
        });

        photoAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectPage = 2;
                vprTabPaper.setCurrentItem(currentSelectPage);
                AlbumTypeManage.obtain().setCurrentShowModeType(queryCurrentType());
            }
        });


        CancelSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fragments is non-null only after initData has run, so a click made before then
                // sends nothing.
                if (fragments != null) {
                    EventsUtils.sendNormalEvent(new CancelImportEvent("import",true));
                }
            }
        });
        // With an empty cache, nothing is sent. Otherwise ImportEvent carries the cache's items,
        // and only then does CancelImportEvent follow.
        bottomImportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AlbumCache.getInstance().getItems().size() == 0)
                    return;
                EventsUtils.sendNormalEvent(new ImportEvent("import",AlbumCache.getInstance().getItems()));
                EventsUtils.sendNormalEvent(new CancelImportEvent("import",true));
            }
        });
    }


    /**
     * The selected tab gets 27sp text, the highlight color and the indicator drawable. The other
     * two get 16sp and the plain color, and their drawables are cleared. Example: page 1 enlarges
     * the video tab and shrinks the all and photo tabs.
     */
    private void changeSelectTabTextSize() {
        if (currentSelectPage == 0) {
            allAlbumTv.setTextSize(27);
            allAlbumTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
            setCompoundDrawable(allAlbumTv);

            videoAlbumTv.setTextSize(16);
            videoAlbumTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
            videoAlbumTv.setCompoundDrawables(null, null, null, null);

            photoAlbumTv.setTextSize(16);
            photoAlbumTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
            photoAlbumTv.setCompoundDrawables(null, null, null, null);
        } else if (currentSelectPage == 1) {
            allAlbumTv.setTextSize(16);
            allAlbumTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
            allAlbumTv.setCompoundDrawables(null, null, null, null);


            videoAlbumTv.setTextSize(27);
            videoAlbumTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
            setCompoundDrawable(videoAlbumTv);

            photoAlbumTv.setTextSize(16);
            photoAlbumTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
            photoAlbumTv.setCompoundDrawables(null, null, null, null);


        } else {
            allAlbumTv.setTextSize(16);
            allAlbumTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
            allAlbumTv.setCompoundDrawables(null, null, null, null);

            videoAlbumTv.setTextSize(16);
            videoAlbumTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
            videoAlbumTv.setCompoundDrawables(null, null, null, null);


            photoAlbumTv.setTextSize(27);
            photoAlbumTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
            setCompoundDrawable(photoAlbumTv);


        }

    }

    /**
     * setCompoundDrawables needs bounds, so the drawable is sized to its minimum width and height
     * first. It sits below the text with 4dp of padding. If the drawable is null, the view is left
     * as it was.
     */
    private void setCompoundDrawable(TextView view) {
        Drawable drawable = ContextCompat.getDrawable(EESmartAppContext.getContext(), R.drawable.album_indicator);
        if (!CheckNotNull.isNull(drawable)) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, null, drawable);
            view.setCompoundDrawablePadding(SizeTool.dpToPx(4, EESmartAppContext.getContext()));
        }
    }

    /**
     * Does nothing when contentView is null. A text resource of 0 changes only the color, not the
     * text.
     */
    private void changeViewVariablw(View contentView, int color, int viewID, int srcTextResouce) {
        if (contentView == null)
            return;
        TextView textViewResouce = contentView.findViewById(viewID);
        textViewResouce.setTextColor(color);
        if (srcTextResouce != 0)
            textViewResouce.setText(srcTextResouce);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.framgnet_edit_source_album_view;
    }


    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {
        // savedInstanceState is dereferenced without a null check, so callers must pass a non-null
        // bundle.
        currentSelectPage = savedInstanceState.getInt(SAVECURENTPOSITION);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void refreshLoadDataComplete() {

    }

    /**
     * Acts only on the current page. A page that has not loaded yet calls loadDataIfNeeded. A page
     * that has loaded refreshes its adapter, but only when that adapter exists.
     */
    @Override
    public void loadDateComplete() {
        if (currentSelectPage == 0) {
            if (!mAllDataFragment.hasLoadData)
                mAllDataFragment.loadDataIfNeeded();
            else {
                if (!CheckNotNull.isNull(mAllDataFragment.getAdapter()))
                    mAllDataFragment.refreshAdapter();
            }
        } else if (currentSelectPage == 1) {
            if (!mVideoFragment.hasLoadData)
                mVideoFragment.loadDataIfNeeded();
            else {
                if (!CheckNotNull.isNull(mVideoFragment.getAdapter()))
                    mVideoFragment.refreshAdapter();
            }
        } else {
            if (!mPhotoFragment.hasLoadData)
                mPhotoFragment.loadDataIfNeeded();
            else {
                if (!CheckNotNull.isNull(mPhotoFragment.getAdapter()))
                    mPhotoFragment.refreshAdapter();
            }
        }
    }

    @Override
    public void loadCurrentData() {
        loadDateComplete();
    }

    @Override
    public void reloadCurrentData() {
        // Delegates to loadDataFaile, which can load and refresh in one call.
        loadDataFaile();
    }

    @Override
    public void loadDataFaile() {
        // Differs from loadDateComplete: the adapter refresh is not in an else branch. A page that
        // has just been asked to load therefore also refreshes its adapter, if one exists, in the
        // same call.
        if (currentSelectPage == 0) {
            if (!mAllDataFragment.hasLoadData)
                mAllDataFragment.loadDataIfNeeded();
            if (!CheckNotNull.isNull(mAllDataFragment.getAdapter()))
                mAllDataFragment.refreshAdapter();
        } else if (currentSelectPage == 1) {
            if (!mVideoFragment.hasLoadData)
                mVideoFragment.loadDataIfNeeded();
            if (!CheckNotNull.isNull(mVideoFragment.getAdapter()))
                mVideoFragment.refreshAdapter();
        } else {
            if (!mPhotoFragment.hasLoadData)
                mPhotoFragment.loadDataIfNeeded();
            if (!CheckNotNull.isNull(mPhotoFragment.getAdapter()))
                mPhotoFragment.refreshAdapter();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in eventLinster.
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Runs on the main thread with priority 10. Events flagged as internal album are ignored.
     * Otherwise the cache's select mode is set and the label is updated with the cache size.
     * Pull-to-refresh is disabled while selecting and re-enabled on exit.
     */
    @Subscribe(priority = 10,threadMode = ThreadMode.MAIN)
    public void receiveSwitchModeEvent(@NonNull ModeSwitchEvent modeSwitchEvent) {
        if(!modeSwitchEvent.isInternalAlbum) {
            AlbumCache albumCache = AlbumCache.getInstance();
            albumCache.setSelectMode(modeSwitchEvent.isEnterSelectMode);
            changeSwitchModeView(modeSwitchEvent.isEnterSelectMode, albumCache.getSize());
            EventsUtils.sendNormalEvent(new BottomHandeBlockEvent(modeSwitchEvent.isEnterSelectMode, false));
            if (modeSwitchEvent.isEnterSelectMode) {
                swipeRefreshLayout.setEnabled(false);
            } else {
                swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSelectItemCountEvent(@NonNull SelectItemCountEvent selectItemCountEvent) {
        if(!selectItemCountEvent.isInternalAlbum) {
            // Takes the mode from the cache but the count from the event.
            changeSwitchModeView(AlbumCache.getInstance().isSelectMode(), selectItemCountEvent.selectCount);
        }
    }

    /**
     * No thread mode is given, so EventBus's default POSTING mode runs this on the poster's
     * thread. A nonzero count enables the import bar with the active color; zero disables it with
     * the other color.
     */
    @Subscribe
    public void receiveEditVideoImportSelectItemCountEvent(EditVideoSelectImportItemCountEvent event) {
        if (event.selectCount != 0) {
            bottomImportButton.setEnabled(true);
            mImprotItemButton.setTextColor(getContext().getResources().getColor(R.color.activity_share_dispatcher));

        } else {
            bottomImportButton.setEnabled(false);
            mImprotItemButton.setTextColor(getContext().getResources().getColor(R.color.improt_tv_color));
        }
    }

    /**
     * In select mode, the label shows the cancel string plus the count. Example: count 3 gives the
     * cancel string followed by "(3)", and count 0 gives the cancel string alone. Outside select
     * mode, the label shows the select tip. Either way, BottomHandeBlockEvent is posted with the
     * mode.
     */
    private void changeSwitchModeView(boolean isSelectMode, int count) {
        if (isSelectMode) {
            if (count > 0) {
                selectCount = count;
                String deleteTitle = EESmartAppContext.getContext().getString(R.string.cancel) + "(" + count + ")";
                CancelSelectTv.setText(deleteTitle);
            } else {
                CancelSelectTv.setText(EESmartAppContext.getContext().getString(R.string.cancel));
            }
            swipeRefreshLayout.setEnabled(false);
        } else {
            CancelSelectTv.setText(R.string.albun_select_item_tip);
            swipeRefreshLayout.setEnabled(true);
        }
        EventsUtils.sendNormalEvent(new BottomHandeBlockEvent(isSelectMode, false));


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVECURENTPOSITION, currentSelectPage);
    }

    public void deleteSelectFile() {
    }


    /**
     * Maps currentSelectPage to a model type. 0 gives ALLDATA, 1 gives VIDEO, and any other value
     * gives PHOTO.
     */
    public AlbumType.ModelType queryCurrentType() {
        if (currentSelectPage == 0) {
            return AlbumType.ModelType.ALLDATA;
        } else if (currentSelectPage == 1) {
            return AlbumType.ModelType.VIDEO;
        } else {
            return AlbumType.ModelType.PHOTO;
        }
    }

    public int getSelectCount() {
        return selectCount;
    }
}
