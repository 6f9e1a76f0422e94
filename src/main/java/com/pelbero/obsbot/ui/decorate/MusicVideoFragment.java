/*
 * Holds the views of the beauty edit layout: it inflates the layout, looks up its text views and
 * list in initView, and keeps the host activity as an IEditCloseContentFragment from onAttach. It
 * attaches no listeners and loads no data, so every lifecycle hook except these two does nothing.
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

public class MusicVideoFragment extends AbstractAttachOnCreateFragment implements BaseMvpView {

    private TextView cancelTv;
    private TextView confirmTv;
    private TextView beautyHintTv;
    private TextView beautyTv;
    private TextView filterTv;
    private TextView effectTv;
    private TextView regulateTv;
    private TextView timelineTv;
    private RecyclerView beautyAndFilterRv;
    /**
     * Assigned in onAttach from the host context; the host must implement
     * IEditCloseContentFragment, or the cast throws ClassCastException.
     */
    private IEditCloseContentFragment mIEditCloseContentFragment;

    public static MusicVideoFragment obtain(){
        return new MusicVideoFragment();
    }

    @Override
    public int contentLayoutId() {
        // initView looks up its ids in this layout.
        return R.layout.fragment_beauty_edit_video;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mIEditCloseContentFragment = (IEditCloseContentFragment) context;
    }

    @Override
    public void initView(View view) {
        // Each cast needs the view found under that id to be a TextView, or a RecyclerView for the
        // list; a view of another type throws ClassCastException.
        cancelTv = (TextView) ViewHelpUtils.findView(view, R.id.cancel_tv);
        confirmTv = (TextView) ViewHelpUtils.findView(view, R.id.confirm_tv);
        beautyHintTv = (TextView) ViewHelpUtils.findView(view, R.id.beauty_hint_tv);
        beautyTv = (TextView) ViewHelpUtils.findView(view, R.id.beauty_tv);
        filterTv = (TextView) ViewHelpUtils.findView(view, R.id.filter_tv);
        filterTv = (TextView) ViewHelpUtils.findView(view, R.id.filter_tv);
        effectTv = (TextView) ViewHelpUtils.findView(view, R.id.effect_tv);
        timelineTv = (TextView) ViewHelpUtils.findView(view, R.id.timeline_tv);
        regulateTv = (TextView) ViewHelpUtils.findView(view, R.id.regulate_tv);
        beautyAndFilterRv = (RecyclerView) ViewHelpUtils.findView(view, R.id.handle_content_rcv);
    }

    @Override
    public void eventLinster() {

    }
}
