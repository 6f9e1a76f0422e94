package com.pelbero.obsbot.edit.editsourcefragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.localalbum.BaseRecycleAdapter;
import com.pelbero.obsbot.adapter.localalbum.CameraAlbumRecycleAdapter;
import com.pelbero.obsbot.adapter.localalbum.LocalAlbumRecycleAdapter;
import com.pelbero.obsbot.base.BaseAlbumFragment;
import com.pelbero.obsbot.biz.album.ScreenDirection;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.edit.presenter.EditVideoLocalAlbumPresenter;
import com.pelbero.obsbot.entity.RecycleLastPosition;
import com.pelbero.obsbot.presenter.album.BaseMediaFragmentPrenter;
import com.pelbero.obsbot.presenter.album.OnLineAlbumPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.OnLineAlbumDecoration;

/**
 * Photo-only page of the source picker. Whether it shows the internal album or the local one
 * decides which adapter, presenter and column count it uses.
 */
public class PhotoFragmentEditVideo extends BaseAlbumFragment implements BaseMvpView {


    public static PhotoFragmentEditVideo createHomeFragment(boolean isInternalAlbum) {

        PhotoFragmentEditVideo photoFragment = new PhotoFragmentEditVideo();
        Bundle bundle = new Bundle();
        // Kept in the arguments bundle so the flag survives re-creation of the fragment by the
        // system.
        bundle.putBoolean("TagAlbum", isInternalAlbum);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @Override
    public void initData() {
        super.initData();
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public BaseRecycleAdapter createRealAdapter() {
        // Builds an adapter only when none exists, otherwise returns the current one. A camera
        // adapter is used for the internal album and a local adapter otherwise.
        if (CheckNotNull.isNull(panelRecycleAdapter)) {
            if (isInternalAlbum)
                return new CameraAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.PHOTO, isInternalAlbum);
            else
                return new LocalAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.PHOTO, isInternalAlbum);

        } else
            return panelRecycleAdapter;
    }

    @Override
    public BaseMediaFragmentPrenter createRealPresenter() {
        // Reuses an existing presenter. A new presenter gets the panelRecycleAdapter as it stands
        // at call time, so whether it is set first matters.
        if (CheckNotNull.isNull(mBaseFragmentPresenter)) {
            if (isInternalAlbum) {
                OnLineAlbumPresenter onLineAlbumPresenter;
                onLineAlbumPresenter = new OnLineAlbumPresenter(mRecyclerView, panelRecycleAdapter, EESmartAppContext.getContext(), (true == isInternalAlbum), AlbumType.ModelType.PHOTO, isInternalAlbum);
                return onLineAlbumPresenter;
            } else {
                return new EditVideoLocalAlbumPresenter(mRecyclerView, panelRecycleAdapter, EESmartAppContext.getContext(), false, AlbumType.ModelType.PHOTO, isInternalAlbum);
            }

        } else {
            return mBaseFragmentPresenter;
        }
    }

    @Override
    public RecyclerView.ItemDecoration createRBaseItemDecoration() {
        return new OnLineAlbumDecoration();
    }

    @Override
    public AlbumType.ModelType setCurrentModelType() {
        return AlbumType.ModelType.PHOTO;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);

    }


    @Override
    public void eventLinster() {
        super.eventLinster();
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_album_internal_item;
    }

    @Override
    public void changeLayoutParamsLanspace() {
        if (mRecyclerView != null && !CheckNotNull.isNull(mGridLayoutManager)) {
            // Landscape uses 6 columns. Portrait uses 3 for the internal album and 4 for the local
            // one.
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                mGridLayoutManager.setSpanCount(6);
            } else {
                if (isInternalAlbum) {
                    mGridLayoutManager.setSpanCount(3);
                } else {
                    mGridLayoutManager.setSpanCount(4);
                }
            }
            // Restores the scroll position and offset stored for this model type, so the grid
            // stays in place after the column count changes.
            RecycleLastPosition recycleLastPosition = ScreenDirection.obtain().getRecycleLastPosition(currentModelType);
            if (recycleLastPosition != null)
                mGridLayoutManager.scrollToPositionWithOffset(recycleLastPosition.getLastPosition(), recycleLastPosition.getLstOffSet());
            panelRecycleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        Log.e("haha", this.toString() + "--onFragmentVisibleChange" + isVisible);
        // Showing the page refreshes its adapter, and hiding it stops picture loading.
        if (isVisible) {
            reshAdapter();
        } else {
            mBaseFragmentPresenter.stopLoadPicture(isVisible);

        }

    }


}
