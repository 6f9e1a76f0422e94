/*
 * Photo page of the edit-video picker: a BaseAlbumFragment subclass that supplies the adapter,
 * presenter, item decoration and PHOTO model type. The factory stores a tag-album flag in the
 * arguments. The adapter and presenter factories return existing instances if set; otherwise they
 * pick camera/online variants when isTagAlbum is true and local variants when it is false. When
 * the page becomes visible, its adapter refreshes; when it is hidden, the presenter stops loading
 * pictures.
 */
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

public class PhotoFragmentEditVideo extends BaseAlbumFragment implements BaseMvpView {


    /**
     * The flag is stored under "TagAlbum". EditSourceAlbumFragment passes false, which selects the
     * local adapter and presenter.
     */
    public static PhotoFragmentEditVideo createHomeFragment(boolean isTagAlbum) {

        PhotoFragmentEditVideo photoFragment = new PhotoFragmentEditVideo();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TagAlbum", isTagAlbum);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after the base initData and then hides the list.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public BaseRecycleAdapter createAdapter() {
        // Returns the existing adapter if there is one, so repeated calls do not replace it.
        if (CheckNotNull.isNull(adapter)) {
            if (isTagAlbum)
                return new CameraAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.PHOTO, isTagAlbum);
            else
                return new LocalAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.PHOTO, isTagAlbum);

        } else
            return adapter;
    }

    @Override
    public BaseMediaFragmentPrenter createPresenter() {
        // Reuses an existing presenter. A new presenter gets the adapter as it stands
        // at call time, so whether it is set first matters.
        if (CheckNotNull.isNull(presenter)) {
            if (isTagAlbum) {
                // (true == isTagAlbum) is always true in this branch.
                return new OnLineAlbumPresenter(recyclerView, adapter, EESmartAppContext.getContext(), (true == isTagAlbum), AlbumType.ModelType.PHOTO, isTagAlbum);
            } else {
                return new EditVideoLocalAlbumPresenter(recyclerView, adapter, EESmartAppContext.getContext(), false, AlbumType.ModelType.PHOTO, isTagAlbum);
            }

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
        return R.layout.fragment_all_data;
    }

    /**
     * Requires both recyclerView and layoutManager; otherwise it does nothing. Landscape uses 6
     * columns; portrait uses 3 for tag albums and 4 otherwise. It then restores the saved scroll
     * position for modelType, if there is one, and redraws all items.
     */
    public void changeLayoutParamsLanspace() {
        if (recyclerView != null && !CheckNotNull.isNull(layoutManager)) {
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                layoutManager.setSpanCount(6);
            } else {
                if (isTagAlbum) {
                    layoutManager.setSpanCount(3);
                } else {
                    layoutManager.setSpanCount(4);
                }
            }
            RecycleLastPosition recycleLastPosition = ScreenDirection.obtain().getRecycleLastPosition(modelType);
            if (recycleLastPosition != null)
                layoutManager.scrollToPositionWithOffset(recycleLastPosition.getLastPosition(), recycleLastPosition.getLstOffSet());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On becoming visible, the adapter refreshes. On being hidden, stopLoadPicture receives
     * isVisible, which is false in that branch.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        Log.e("haha", this.toString() + "--onFragmentVisibleChange" + isVisible);
        if (isVisible) {
            refreshAdapter();
        } else {
            presenter.stopLoadPicture(isVisible);

        }

    }


}
