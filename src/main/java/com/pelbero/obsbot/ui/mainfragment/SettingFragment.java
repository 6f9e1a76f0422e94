/*
 * Shows the signed-in user's nickname and first avatar above a vertical settings list. Taps on
 * either open the user editor when the secure preference "IS_LOGIN" is true, or the login screen
 * otherwise. The user is read once in initData, and the fragment subscribes to EventBus there and
 * unsubscribes in onDestroy; login and logout events then update the header on the main thread.
 * The list adapter is refreshed on resume, when the fragment is shown again, and on request.
 */
package com.pelbero.obsbot.ui.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.SettingAdapter;
import com.pelbero.obsbot.core.user.UserManager;
import com.pelbero.obsbot.entity.LocalUser;
import com.pelbero.obsbot.events.LoginEvent;
import com.pelbero.obsbot.ui.login.LoginActivity;
import com.pelbero.obsbot.ui.user.UserEditActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @packge com.pelbero.obsbot.ui.mainfragment
 */
public class SettingFragment extends AbstractFragment implements BaseMvpView {
    private RecyclerView recyclerView;
    private SimpleDraweeView avatarView;
    private TextView nicknameText;
    private SettingAdapter settingAdapter;
    /**
     * Fetched once in initData and not re-read later, so later refreshes show this same object.
     */
    private LocalUser localUser;


    /**
     * Does nothing if no local user was loaded. An empty or null avatar array leaves the current
     * image in place.
     */
    private void refreshUserInfo() {
        if (!CheckNotNull.isNull(localUser)) {
            nicknameText.setText(localUser.getNickname());
            String[] avatars = localUser.getAvatar();
            if (!CheckNotNull.isNull(avatars) && avatars.length > 0) {
                avatarView.setImageURI(avatars[0]);
            }
        }
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void lazyLoadData() {

    }

    private void onAvatarClicked() {
        if (SharePrefernceSec.getSharedPreferences().getBoolean("IS_LOGIN", false)) {
            startTargetActivity(UserEditActivity.class);
        } else {
            startTargetActivity(LoginActivity.class);
        }
    }

    private void startTargetActivity(Class targetActivity) {
        Intent intent = new Intent();
        // The activity is started from the application context rather than an activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(EESmartAppContext.getContext(), targetActivity);
        EESmartAppContext.getContext().startActivity(intent);
        // The slide-in transition is applied only while the fragment is attached to an activity.
        if (!CheckNotNull.isNull(getActivity())) {
            getActivity().overridePendingTransition(R.anim.container_right_in, 0);
        }
    }

    @Override
    public int contentLayoutId() {
        return R.layout.item_setting_fragment;
    }

    @Override
    public void eventLinster() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClicked();
            }
        });
        nicknameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClicked();
            }
        });
    }

    @Override
    public void initData() {
        settingAdapter = new SettingAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(settingAdapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Must be paired with unRegisterEvent in onDestroy; receiveLoginEvent is delivered only
        // while registered.
        EventsUtils.registerEvent(this);
        localUser = UserManager.getInstance().getLocalUser();
    }

    @Override
    public void initView(View view) {
        avatarView = ViewHelpUtils.findView(view, R.id.avatar_view);
        nicknameText = ViewHelpUtils.findView(view, R.id.nickname_text);
        recyclerView = ViewHelpUtils.findView(view, R.id.setting_common_list);
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!CheckNotNull.isNull(settingAdapter)) {
                settingAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed only when logged in; otherwise it keeps whatever it last showed.
        if (SharePrefernceSec.getSharedPreferences().getBoolean("IS_LOGIN", false)) {
            refreshUserInfo();
        }
        if (!CheckNotNull.isNull(settingAdapter)) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, so it can update the views directly. Logging out resets the
     * nickname to a prompt and clears the avatar with an empty URI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginEvent(LoginEvent loginEvent) {
        if (loginEvent.isLogin) {
            refreshUserInfo();
        } else {
            nicknameText.setText(R.string.tips_login_enjoy_remo);
            avatarView.setImageURI("");
        }
    }

    /**
     * Does nothing before initData has created the adapter.
     */
    public void refreshSettingList() {
        if (!CheckNotNull.isNull(settingAdapter)) {
            settingAdapter.notifyDataSetChanged();
        }
    }
}
