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
     * Puts isTag in the arguments under "TagAlbum", so the flag survives when Android recreates
     * the fragment.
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
    public BaseRecycleAdapter createRealAdapter() {
        // Builds the adapter only once. Later calls return the same panelRecycleAdapter. The
        // internal album gets the camera adapter and the local album gets the edit-specific one.
        if (CheckNotNull.isNull(panelRecycleAdapter)) {
            if (isInternalAlbum) {
                return new CameraAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.VIDEO, isInternalAlbum);
            } else {
                return new EditVideoLocalAlbumRecycleAdapter(EESmartAppContext.getContext(), this, AlbumType.ModelType.VIDEO, isInternalAlbum);
            }
        } else {
            return panelRecycleAdapter;
        }
    }

    @Override
    public BaseMediaFragmentPrenter createRealPresenter() {
        // The presenter takes panelRecycleAdapter as it is at this moment, so the adapter must be
        // assigned before this runs.
        if (CheckNotNull.isNull(mBaseFragmentPresenter)) {
            if (isInternalAlbum) {
                OnLineAlbumPresenter onLineAlbumPresenter = new OnLineAlbumPresenter(mRecyclerView, panelRecycleAdapter, EESmartAppContext.getContext(),
                        true == isInternalAlbum, AlbumType.ModelType.VIDEO, isInternalAlbum);
                return onLineAlbumPresenter;
            } else {
                EditVideoLocalAlbumPresenter localAlbumPresenter = new EditVideoLocalAlbumPresenter(mRecyclerView, panelRecycleAdapter, EESmartAppContext.getContext(), true, AlbumType.ModelType.VIDEO, isInternalAlbum);
                return localAlbumPresenter;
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

    @Override
    public void changeLayoutParamsLanspace() {
        // This can be called before the view or layout manager exists. In that case it changes
        // nothing.
        if (mRecyclerView == null || CheckNotNull.isNull(mGridLayoutManager)) {
            return;
        }
        // Landscape always uses 6 columns. Portrait uses 3 for the internal album and 4 for the
        // local album.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            mGridLayoutManager.setSpanCount(6);
        } else {
            if (isInternalAlbum) {
                mGridLayoutManager.setSpanCount(3);
            } else {
                mGridLayoutManager.setSpanCount(4);
            }
        }
        // Restores the saved scroll position for this model type. This runs after the span change,
        // so the offset lands in the new grid.
        RecycleLastPosition lastPosition = ScreenDirection.obtain().getRecycleLastPosition(currentModelType);
        if (lastPosition != null) {
            mGridLayoutManager.scrollToPositionWithOffset(lastPosition.getLastPosition(), lastPosition.getLstOffSet());
        }
        panelRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        Log.e("haha", this.toString() + "--onFragmentVisibleChange" + isVisible);
        // When shown, the adapter is refreshed. When hidden, loading stops, so
        // mBaseFragmentPresenter must already exist by then.
        if (isVisible) {
            reshAdapter();
        } else {
            mBaseFragmentPresenter.stopLoadPicture(isVisible);
        }
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_album_internal_item;
    }
}
