/*
 * Lets the user edit their nickname on a page that the activity slides in over its profile list.
 * newInstance passes the current nickname in the arguments, and initData copies it into the input.
 * Save checks the network and a non-empty entry, sets the name on the local user on a worker
 * thread, then posts back to the HandlerManager handler to notify the host through updateUi and
 * remove the page. The host must implement UserEditListener, and the back icon removes the page
 * without saving.
 */
package com.pelbero.obsbot.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.core.user.UserManager;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.UserEditListener;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.HashMap;
import java.util.Map;

public class UserNickNameModifyFragment extends AbstractFragment implements BaseMvpView {
    private ImageView backIcon;
    private ImageView clearIcon;
    private EditText nickNameInput;
    private Button saveButton;
    private TextView titleView;
    private UserEditListener listener;
    /**
     * Used only to seed the input; the save reads the field's current text instead.
     */
    private String nickName;

    public static UserNickNameModifyFragment newInstance(String nickName) {

        UserNickNameModifyFragment fragment = new UserNickNameModifyFragment();
        Bundle bundle = new Bundle();
        // initData reads this key; a null nickname leaves the input empty.
        bundle.putString("nickName", nickName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void eventLinster() {
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickNameInput.setText("");
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFragment();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so with no connection the network toast shows
                // even for an empty entry.
                if (!SystemUtils.isNetworkConnected(EESmartAppContext.getContext())) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.user_please_connect, 3000);
                    return;
                }
                // Only a zero-length entry is rejected; a name made of spaces passes and is stored
                // as typed.
                if (!TextUtils.isEmpty(nickNameInput.getText().toString())) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> params = new HashMap<>();
                            // The text is read when the worker runs, not when the button was
                            // tapped.
                            params.put("nickname", nickNameInput.getText().toString());
                            // No profile call on the account service: the nickname stays local.
                            UserManager.getInstance().getLocalUser().setNickname((String) params.get("nickname"));
                            // saveUser runs after the in-memory local user already holds the new
                            // name, and both calls happen on the worker before any UI work is
                            // posted.
                            UserManager.getInstance().saveUser();
                            HandlerManager.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // updateUi runs before the isAdded check, so the host
                                    // refreshes its rows even when back has already removed this
                                    // page.
                                    listener.updateUi();
                                    // back may have removed the page while the save ran
                                    if (isAdded()) {
                                        dismissFragment();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.unLigitStr, 3000);
                }
            }
        });

    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (!CheckNotNull.isNull(arguments)) {
            nickName = arguments.getString("nickName");
            nickNameInput.setText(nickName);
        }
    }

    /**
     * commitAllowingStateLoss() is applied asynchronously and does not throw if the activity state
     * was already saved, e.g. when the save's posted dismiss runs after the app went to the
     * background. The activity's back-key path uses commitNowAllowingStateLoss.
     */
    private void dismissFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.down_out_anim);
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initView(View rootView) {
        backIcon = ViewHelpUtils.findView(rootView, R.id.user_back);
        clearIcon = ViewHelpUtils.findView(rootView, R.id.nick_name_clear);
        titleView = ViewHelpUtils.findView(rootView, R.id.nick_modify_title);
        nickNameInput = ViewHelpUtils.findView(rootView, R.id.nick_modify_name_input);
        saveButton = ViewHelpUtils.findView(rootView, R.id.nick_modify_save);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), nickNameInput, saveButton);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the hosting activity implements UserEditListener, as
        // UserEditActivity does.
        listener = (UserEditListener) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_modify_nickname_page;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle outState) {

    }

    @Override
    public void lazyLoadData() {

    }
}
