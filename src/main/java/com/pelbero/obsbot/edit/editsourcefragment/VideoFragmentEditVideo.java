/*
 * Video album fragment for the edit screen that picks one of two adapter and presenter pairs from
 * the isTagAlbum flag. createHomeFragment stores the flag in the arguments under "TagAlbum".
 * createAdapter and createPresenter pair the camera adapter with OnLineAlbumPresenter when the
 * flag is set, and otherwise the edit-specific local adapter with EditVideoLocalAlbumPresenter.
 * changeLayoutParamsLanspace sets the grid column count for the current orientation and restores a
 * saved scroll position. A visibility change either refreshes the adapter or stops picture
 * loading.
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
 * desc ：专门为了编辑页面的视频页面进行单独的处理
 */
public class VideoFragmentEditVideo extends BaseAlbumFragment implements BaseMvpView {
    /**
     * Puts isTag into the arguments bundle instead of passing it to a constructor, so the value
     * travels with the fragment's arguments.
     */
    public static VideoFragmentEditVideo createHomeFragment(boolean isTag) {
        VideoFragmentEditVideo fragmentVideoAlbum = new VideoFragmentEditVideo();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TagAlbum", isTag);
        fragmentVideoAlbum.setArguments(bundle);
        return fragmentVideoAlbum;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public BaseRecycleAdapter createAdapter() {
        // Builds the adapter only once. Later calls return the same adapter. The
        // internal album gets the camera adapter and the local album gets the edit-specific one.
        if (CheckNotNull.isNull(adapter)) {
            // The flag chooses the adapter class, and both adapters get the VIDEO model type and
            // the same flag.
            if (isTagAlbum) {
                return new CameraAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.VIDEO, isTagAlbum);
            } else {
                return new EditVideoLocalAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.VIDEO, isTagAlbum);
            }
        } else {
            return adapter;
        }
    }

    @Override
    public BaseMediaFragmentPrenter createPresenter() {
        // The presenter takes adapter as it is at this moment, so the adapter must be
        // assigned before this runs.
        if (CheckNotNull.isNull(presenter)) {
            if (isTagAlbum) {
                // In this branch true == isTagAlbum is always true, so both presenter branches
                // pass true in this position.
                return new OnLineAlbumPresenter(recyclerView, adapter, EESmartAppContext.getContext(),
                        true == isTagAlbum, AlbumType.ModelType.VIDEO, isTagAlbum);
            } else {
                return new EditVideoLocalAlbumPresenter(recyclerView, adapter, EESmartAppContext.getContext(), true, AlbumType.ModelType.VIDEO, isTagAlbum);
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
        return AlbumType.ModelType.VIDEO;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void eventLinster() {
        super.eventLinster();
    }

    /**
     * Does nothing until both the list and its layout manager exist. In landscape the grid has 6
     * columns. In portrait the tag album has 3 and the local album has 4.
     */
    public void changeLayoutParamsLanspace() {
        if (recyclerView == null || CheckNotNull.isNull(layoutManager)) {
            return;
        }
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            layoutManager.setSpanCount(6);
        } else {
            if (isTagAlbum) {
                layoutManager.setSpanCount(3);
            } else {
                layoutManager.setSpanCount(4);
            }
        }
        // The saved position for this model type is applied after the span count changes, so the
        // offset is used on the new grid. Without a saved position the scroll is left as it is.
        RecycleLastPosition lastPosition = ScreenDirection.obtain().getRecycleLastPosition(modelType);
        if (lastPosition != null) {
            layoutManager.scrollToPositionWithOffset(lastPosition.getLastPosition(), lastPosition.getLstOffSet());
        }
        // Rebinds every item so the cells are laid out for the new column count.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        Log.e("haha", this.toString() + "--onFragmentVisibleChange" + isVisible);
        // When shown, the adapter is refreshed. When hidden, loading stops, so
        // presenter must already exist by then.
        if (isVisible) {
            refreshAdapter();
        } else {
            presenter.stopLoadPicture(isVisible);
        }
    }

    @Override
    public int contentLayoutId() {
        // Uses the same layout resource for both album kinds.
        return R.layout.fragment_all_data;
    }
}
