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
 * Album grid used when picking media for video editing. isInternalAlbum selects the camera-album
 * adapter and presenter or the local video-only ones.
 */
public class AllDataFragmentEditVideo extends BaseAlbumFragment implements BaseMvpView {

    public static AllDataFragmentEditVideo createHomeFragment(boolean isInternal) {

        AllDataFragmentEditVideo allDataFragment = new AllDataFragmentEditVideo();
        Bundle bundle = new Bundle();
        // Stored as a fragment argument so the flag survives re-creation of the fragment.
        bundle.putBoolean("TagAlbum", isInternal);
        allDataFragment.setArguments(bundle);
        return allDataFragment;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_album_internal_item;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            reshAdapter();

        } else {
            mBaseFragmentPresenter.stopLoadPicture(isVisible);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }


    /**
     * An existing adapter is reused. Internal albums show all data, and local ones show videos
     * only.
     */
    @Override
    public BaseRecycleAdapter createRealAdapter() {
        if (CheckNotNull.isNull(panelRecycleAdapter)) {
            if (isInternalAlbum) {
                return new CameraAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.ALLDATA, isInternalAlbum);
            } else {
                return new EditVideoLocalAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.VIDEO, isInternalAlbum);
            }
        } else {
            return panelRecycleAdapter;
        }
    }


    @Override
    public BaseMediaFragmentPrenter createRealPresenter() {
        if (CheckNotNull.isNull(mBaseFragmentPresenter)) {

            if (isInternalAlbum) {
                return new OnLineAlbumPresenter<>(mRecyclerView, panelRecycleAdapter, EESmartAppContext.getContext(), true == isInternalAlbum, AlbumType.ModelType.ALLDATA, isInternalAlbum);
            }

            return new EditVideoLocalAlbumPresenter<>(mRecyclerView, panelRecycleAdapter, EESmartAppContext.getContext(), true, AlbumType.ModelType.VIDEO, isInternalAlbum);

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
        return AlbumType.ModelType.ALLDATA;
    }

    @Override
    public void eventLinster() {
        super.eventLinster();
    }


    /**
     * Does nothing until the recycler view and grid manager exist. Landscape uses 6 columns and
     * portrait uses 3 for either source. After the span change, the last saved scroll position for
     * the current model type is restored.
     */
    @Override
    public void changeLayoutParamsLanspace() {
        if (null == mRecyclerView || CheckNotNull.isNull(mGridLayoutManager)) {
            return;
        }

        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            mGridLayoutManager.setSpanCount(6);
        } else {
            if (isInternalAlbum) {
                mGridLayoutManager.setSpanCount(3);
            } else {
                mGridLayoutManager.setSpanCount(3);
            }
        }

        RecycleLastPosition recycleLastPosition = ScreenDirection.obtain().getRecycleLastPosition(currentModelType);
        if (recycleLastPosition != null) {
            mGridLayoutManager.scrollToPositionWithOffset(recycleLastPosition.getLastPosition(), recycleLastPosition.getLstOffSet());
        }
        panelRecycleAdapter.notifyDataSetChanged();

    }


}
