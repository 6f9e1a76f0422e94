/*
 * Supplies album-specific pieces to BaseAlbumFragment. The factory stores the album flag under the
 * "TagAlbum" argument, and the create methods hand the base class its adapter, presenter,
 * decoration and model type. Becoming visible refreshes the adapter, and becoming hidden tells the
 * presenter to stop loading pictures. changeLayoutParamsLanspace fits the grid to the screen
 * orientation and restores the last saved scroll position.
 */
package com.pelbero.obsbot.edit.editsourcefragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.localalbum.BaseRecycleAdapter;
import com.pelbero.obsbot.adapter.localalbum.CameraAlbumRecycleAdapter;
import com.pelbero.obsbot.base.BaseAlbumFragment;
import com.pelbero.obsbot.biz.album.ScreenDirection;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.edit.adapter.EditVideoLocalAlbumRecycleAdapter;
import com.pelbero.obsbot.edit.presenter.EditVideoLocalAlbumPresenter;
import com.pelbero.obsbot.entity.RecycleLastPosition;
import com.pelbero.obsbot.presenter.album.BaseMediaFragmentPrenter;
import com.pelbero.obsbot.presenter.album.OnLineAlbumPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.OnLineAlbumDecoration;

/**
 * Album grid used when picking media for video editing. isTagAlbum selects the camera-album
 * adapter and presenter or the local video-only ones.
 */
public class AllDataFragmentEditVideo extends BaseAlbumFragment implements BaseMvpView {

    public static AllDataFragmentEditVideo createHomeFragment(boolean isInternal) {

        AllDataFragmentEditVideo allDataFragment = new AllDataFragmentEditVideo();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TagAlbum", isInternal);
        allDataFragment.setArguments(bundle);
        return allDataFragment;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_all_data;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            refreshAdapter();

        } else {
            presenter.stopLoadPicture(isVisible);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }


    /**
     * Returns the existing adapter when one is set, so repeated calls do not replace it.
     */
    @Override
    public BaseRecycleAdapter createAdapter() {
        if (CheckNotNull.isNull(adapter)) {
            if (isTagAlbum) {
                return new CameraAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.ALLDATA, isTagAlbum);
            } else {
                return new EditVideoLocalAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.VIDEO, isTagAlbum);
            }
        } else {
            return adapter;
        }
    }


    /**
     * Passes in the current recyclerView and adapter fields, so both are expected to be assigned
     * before this runs; an existing presenter is reused.
     */
    @Override
    public BaseMediaFragmentPrenter createPresenter() {
        if (CheckNotNull.isNull(presenter)) {

            if (isTagAlbum) {
                // In this branch, true == isTagAlbum is always true.
                return new OnLineAlbumPresenter<>(recyclerView, adapter, EESmartAppContext.getContext(), true == isTagAlbum, AlbumType.ModelType.ALLDATA, isTagAlbum);
            }

            // The local branch uses EditVideoLocalAlbumPresenter with the VIDEO model type.
            return new EditVideoLocalAlbumPresenter<>(recyclerView, adapter, EESmartAppContext.getContext(), true, AlbumType.ModelType.VIDEO, isTagAlbum);

        } else {
            return presenter;
        }
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new OnLineAlbumDecoration();
    }

    @Override
    public AlbumType.ModelType createModelType() {
        // Always ALLDATA, whatever the album flag.
        return AlbumType.ModelType.ALLDATA;
    }

    @Override
    public void eventLinster() {
        super.eventLinster();
    }


    /**
     * Landscape gets 6 columns and portrait gets 3 in either album mode, so 12 items fill 2 rows
     * in landscape and 4 in portrait. Returns early if the recycler view or layout manager is not
     * set yet.
     */
    public void changeLayoutParamsLanspace() {
        if (null == recyclerView || CheckNotNull.isNull(layoutManager)) {
            return;
        }

        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            layoutManager.setSpanCount(6);
        } else {
            if (isTagAlbum) {
                layoutManager.setSpanCount(3);
            } else {
                layoutManager.setSpanCount(3);
            }
        }

        // The saved position is kept per model type, so a change of orientation returns to the
        // same item and offset; with nothing saved, the grid stays where it is.
        RecycleLastPosition recycleLastPosition = ScreenDirection.obtain().getRecycleLastPosition(modelType);
        if (recycleLastPosition != null) {
            layoutManager.scrollToPositionWithOffset(recycleLastPosition.getLastPosition(), recycleLastPosition.getLstOffSet());
        }
        // Rebinds every item after the span change.
        adapter.notifyDataSetChanged();

    }


}
