/*
 * Shows the text edit panel inside a host activity, inflating the same layout as the other video
 * edit fragment. onAttach casts the host to IEditCloseContentFragment, so a host without that
 * interface fails with ClassCastException. initView finds the panel views by id, but eventLinster
 * attaches no listeners, so its buttons do nothing yet. The data, lazy-load and restore hooks are
 * empty.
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
import com.pelbero.obsbot.utils.ViewHelpUtils;

public class TextVideoFragment extends AbstractAttachOnCreateFragment implements BaseMvpView {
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

    public static TextVideoFragment obtain() {
        return new TextVideoFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host for close callbacks, although no listener in this fragment uses it.
        mIEditCloseContentFragment = (IEditCloseContentFragment) context;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_beauty_edit_video;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView(View rootView) {
        // Every id is looked up in the fragment's own root view, not in the activity.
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
    public void initData() {

    }

    @Override
    public void eventLinster() {

    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle bundle) {

    }
}
