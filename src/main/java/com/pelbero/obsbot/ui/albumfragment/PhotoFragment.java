/*
 * Lists photo items (ModelType.PHOTO) of an album in a RecyclerView with OnLineAlbumDecoration,
 * reusing the layout of the all-data view. The "TagAlbum" argument set by newInstance feeds the
 * inherited isTagAlbum flag. That flag picks CameraAlbumRecycleAdapter with OnLineAlbumPresenter
 * when true, or LocalAlbumRecycleAdapter with OuterAlbumPresenter when false. Becoming visible
 * refreshes the adapter; becoming hidden asks the presenter to stop loading pictures.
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

public class PhotoFragment extends BaseAlbumFragment implements BaseMvpView {

    public PhotoFragment() {
    }

    /**
     * Keeping the flag in the arguments Bundle lets it be restored when the fragment is recreated.
     */
    public static PhotoFragment newInstance(boolean isTagAlbum) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putBoolean("TagAlbum", isTagAlbum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseRecycleAdapter createAdapter() {
        // Returns the adapter already held if there is one. Otherwise it returns a new one without
        // storing it.
        if (CheckNotNull.isNull(adapter)) {
            if (isTagAlbum) {
                return new CameraAlbumRecycleAdapter<>(getContext(), this, AlbumType.ModelType.PHOTO, isTagAlbum);
            } else {
                return new LocalAlbumRecycleAdapter<>(getContext(), this, AlbumType.ModelType.PHOTO, isTagAlbum);
            }
        } else {
            return adapter;
        }
    }

    @Override
    public BaseMediaFragmentPrenter createPresenter() {
        // Unlike the all-data and video fragments, the local branch passes false as the fourth
        // argument here. The tag branch always passes true. Both hand over the current
        // recyclerView and adapter fields.
        if (CheckNotNull.isNull(presenter)) {
            if (isTagAlbum) {
                return new OnLineAlbumPresenter<>(recyclerView, adapter, getContext(), true == isTagAlbum, AlbumType.ModelType.PHOTO, isTagAlbum);
            } else {
                return new OuterAlbumPresenter<>(recyclerView, adapter, getContext(), false, AlbumType.ModelType.PHOTO, isTagAlbum);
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
        // The hidden branch passes isVisible, which is always false there. presenter must be
        // non-null once the fragment starts reporting visibility.
        if (isVisible) {
            refreshAdapter();
        } else {
            presenter.stopLoadPicture(isVisible);
        }
    }

    @Override
    public AlbumType.ModelType createModelType() {
        return AlbumType.ModelType.PHOTO;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new OnLineAlbumDecoration();
    }

}
