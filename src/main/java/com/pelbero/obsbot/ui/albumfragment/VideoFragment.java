/*
 * Lists video items (ModelType.VIDEO) of an album in a RecyclerView with OnLineAlbumDecoration, in
 * the same layout used for all data. newInstance saves the tag-album flag under "TagAlbum", and
 * the inherited isTagAlbum field chooses the components. The choice is CameraAlbumRecycleAdapter
 * and OnLineAlbumPresenter for true, or LocalAlbumRecycleAdapter and OuterAlbumPresenter for
 * false. Visibility changes refresh the adapter or stop picture loading.
 */
package com.pelbero.obsbot.ui.albumfragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.localalbum.BaseRecycleAdapter;
import com.pelbero.obsbot.adapter.localalbum.CameraAlbumRecycleAdapter;
import com.pelbero.obsbot.adapter.localalbum.LocalAlbumRecycleAdapter;
import com.pelbero.obsbot.base.BaseAlbumFragment;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.presenter.album.BaseMediaFragmentPrenter;
import com.pelbero.obsbot.presenter.album.OnLineAlbumPresenter;
import com.pelbero.obsbot.presenter.album.OuterAlbumPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.widget.OnLineAlbumDecoration;

public class VideoFragment extends BaseAlbumFragment implements BaseMvpView {

    public VideoFragment() {
    }

    /**
     * Stored in the arguments Bundle so the flag is available again after the system recreates the
     * fragment.
     */
    public static VideoFragment newInstance(boolean isTagAlbum) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putBoolean("TagAlbum", isTagAlbum);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public BaseRecycleAdapter createAdapter() {
        // Reuses an adapter that is already set. A new one is only returned, and the caller stores
        // it.
        if (CheckNotNull.isNull(adapter)) {
            if (isTagAlbum) {
                return new CameraAlbumRecycleAdapter<>(getContext(), this, AlbumType.ModelType.VIDEO, isTagAlbum);
            } else {
                return new LocalAlbumRecycleAdapter<>(getContext(), this, AlbumType.ModelType.VIDEO, isTagAlbum);
            }
        } else {
            return adapter;
        }
    }

    @Override
    public BaseMediaFragmentPrenter createPresenter() {
        // Both branches pass true as the fourth argument; in the tag branch true == isTagAlbum
        // cannot be false. The presenter gets the recyclerView and adapter values current at this
        // call.
        if (CheckNotNull.isNull(presenter)) {
            if (isTagAlbum) {
                return new OnLineAlbumPresenter<>(recyclerView, adapter, getContext(), true == isTagAlbum, AlbumType.ModelType.VIDEO, isTagAlbum);
            } else {
                return new OuterAlbumPresenter<>(recyclerView, adapter, getContext(), true, AlbumType.ModelType.VIDEO, isTagAlbum);
            }
        } else {
            return presenter;
        }
    }

    @Override
    public void eventLinster() {
        super.eventLinster();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_all_data;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // On hide, stopLoadPicture always gets false, because this branch runs only then. This
        // relies on presenter having been created before any visibility change.
        if (isVisible) {
            refreshAdapter();
        } else {
            presenter.stopLoadPicture(isVisible);
        }
    }

    @Override
    public AlbumType.ModelType createModelType() {
        return AlbumType.ModelType.VIDEO;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new OnLineAlbumDecoration();
    }
}
