/*
 * Shows the video edit panel inside a host activity, using the shared beauty-edit video layout.
 * onAttach keeps the host as an IEditCloseContentFragment, so the host must implement that
 * interface or the cast throws ClassCastException. initView looks up the panel's text views and
 * list. eventLinster makes both cancel and confirm call the host's cancelOrComplete, so the host
 * alone decides what closing means. The data and restore hooks are left empty.
 */
package com.pelbero.obsbot.ui.decorate;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welmerio.mvpframework.view.AbstractAttachOnCreateFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.interfaces.IEditCloseContentFragment;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

public class RedactVideoFragment extends AbstractAttachOnCreateFragment implements BaseMvpView {
    private TextView cancelTv;
    private TextView confirmTv;
    private TextView beautyHintTv;
    private TextView beautyTv;
    private TextView filterTv;
    private TextView effectTv;
    private TextView timelineTv;
    private TextView regulateTv;
    private RecyclerView beautyAndFilterRv;

    private IEditCloseContentFragment mIEditCloseContentFragment;

    /**
     * Creates a fresh instance with no arguments, since the fragment reads nothing from a Bundle.
     */
    public static RedactVideoFragment obtain() {
        return new RedactVideoFragment();
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_beauty_edit_video;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host for later button clicks.
        mIEditCloseContentFragment = (IEditCloseContentFragment) context;
    }

    @Override
    public void initView(View rootView) {
        cancelTv = ViewHelpUtils.findView(rootView, R.id.cancel_tv);
        confirmTv = ViewHelpUtils.findView(rootView, R.id.confirm_tv);
        beautyHintTv = ViewHelpUtils.findView(rootView, R.id.beauty_hint_tv);
        beautyTv = ViewHelpUtils.findView(rootView, R.id.beauty_tv);
        filterTv = ViewHelpUtils.findView(rootView, R.id.filter_tv);

        filterTv = ViewHelpUtils.findView(rootView, R.id.filter_tv);
        effectTv = ViewHelpUtils.findView(rootView, R.id.effect_tv);
        timelineTv = ViewHelpUtils.findView(rootView, R.id.timeline_tv);
        regulateTv = ViewHelpUtils.findView(rootView, R.id.regulate_tv);
        beautyAndFilterRv = ViewHelpUtils.findView(rootView, R.id.handle_content_rcv);
    }

    @Override
    public void eventLinster() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check skips the callback if no host was stored. Cancel and confirm take
                // the same route.
                if (!CheckNotNull.isNull(mIEditCloseContentFragment)) {
                    mIEditCloseContentFragment.cancelOrComplete();
                }
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mIEditCloseContentFragment)) {
                    mIEditCloseContentFragment.cancelOrComplete();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle bundle) {

    }
}
