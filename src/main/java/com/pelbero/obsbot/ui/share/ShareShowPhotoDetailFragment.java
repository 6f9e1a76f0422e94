/*
 * Shows one photo full screen in a zoomable view, loaded from the path stored in its arguments. A
 * tap on the photo asks the host activity to close the fragment. The host must implement
 * IShareCloseDetailFragment, because onAttach casts the context to it and throws
 * ClassCastException otherwise.
 */
package com.pelbero.obsbot.ui.share;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.interfaces.IShareCloseDetailFragment;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class ShareShowPhotoDetailFragment extends AbstractFragment implements BaseMvpView {
    public static final String SHOW_DETAIL_FILE_PATH = "SHOW_DETAIL_FILE_PATH";
    private PhotoDraweeView showDetailPhtotSdv;
    private IShareCloseDetailFragment mIShareCloseDetailFragment;

    /**
     * The path goes into the arguments bundle, which the FragmentManager keeps when the fragment
     * is recreated.
     */
    public static ShareShowPhotoDetailFragment createShareShowPhotoDetailFragment(String filePath) {
        ShareShowPhotoDetailFragment shareShowPhotoDetailFragment = new ShareShowPhotoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SHOW_DETAIL_FILE_PATH, filePath);
        shareShowPhotoDetailFragment.setArguments(bundle);
        return shareShowPhotoDetailFragment;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (!CheckNotNull.isNull(bundle)) {
            // The value was stored with putString; getSerializable returns it because String is
            // Serializable.
            String photoPath = (String) bundle.getSerializable(SHOW_DETAIL_FILE_PATH);
            FrescoUtils.displayPhoto(showDetailPhtotSdv, photoPath, 0, 0);
        }

    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        showDetailPhtotSdv = (PhotoDraweeView) ViewHelpUtils.findView(view, R.id.show_detail_phtot_sdv);
    }

    @Override
    public void eventLinster() {
        // A tap closes the overlay through the host; once the host reference is cleared, taps do
        // nothing.
        showDetailPhtotSdv.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (!CheckNotNull.isNull(mIShareCloseDetailFragment)) {
                    mIShareCloseDetailFragment.closeDetailFragment();
                }
            }
        });
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_share_photo_detail;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast fails for any host that does not implement the callback interface.
        mIShareCloseDetailFragment = (IShareCloseDetailFragment) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the host activity so the destroyed fragment no longer points at
        // it.
        if (!CheckNotNull.isNull(mIShareCloseDetailFragment)) {
            mIShareCloseDetailFragment = null;
        }
    }
}
