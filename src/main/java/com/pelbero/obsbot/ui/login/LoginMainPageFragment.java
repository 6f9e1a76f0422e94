/*
 * Signs the user in with a phone number and password. initView finds the views, shows the privacy
 * link only for Chinese locales, and restores the consent checkbox from the stored
 * USER_CONTRACT_CHECK_STATUS flag; eventLinster, which needs those views, wires the handlers. A
 * login click must pass four checks in order: phone format, stored consent, attached listener and
 * network. It then calls the account server on a worker thread. Success finishes the host activity
 * through closeLoginPages, which LoginRegisterPageFragment also uses, and failure shows a toast.
 */
package com.pelbero.obsbot.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.LoginPageListener;
import com.pelbero.obsbot.core.user.UserManager;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.remogrpcprotolib.grpcoutclass.UserOutClass;

import java.util.Locale;

public class LoginMainPageFragment extends AbstractFragment implements BaseMvpView {
    private EditText phoneEditText;
    private EditText passwordEditText;
    private Button contractCheckButton;
    private TextView agreementView;
    private TextView privacyView;
    private Button loginButton;
    private ImageView backButton;
    private TextView titleView;
    private LoginPageListener navigationListener;
    private ImageButton wechatButton;
    private ImageButton helpButton;
    private ImageButton qqButton;
    /**
     * Fetched when the fragment object is built. The consent flag read and written through it
     * outlives this page.
     */
    private SharedPreferences preferences = SharePrefernceSec.getSharedPreferences();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement LoginPageListener, or this cast throws ClassCastException.
        navigationListener = (LoginPageListener) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here, so any click handled after destruction finds it null; the back and login
        // handlers check for that.
        navigationListener = null;
    }

    private void underline(TextView view) {
        // setFlags replaces the whole flag set and so drops anti-aliasing, which the next line
        // turns back on.
        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view.getPaint().setAntiAlias(true);
    }

    private void runBackgroundTask() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_login_main_page;
    }

    @Override
    public void eventLinster() {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the button's look follows this check. The click handler validates the
                // number again, so a grey button can still be pressed and then shows a toast.
                if (SystemUtils.isMobileNO(s.toString())) {
                    loginButton.setBackgroundResource(R.drawable.btn_main_page_bg_ok);
                } else {
                    loginButton.setBackgroundResource(R.drawable.btn_main_page_bg_no);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(navigationListener)) {
                    navigationListener.navigateBack(0);
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SystemUtils.isMobileNO(phoneEditText.getText().toString())) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.text_mobile_no_incorrect, 3000);
                    return;
                }
                // Consent is read from preferences, not from the checkbox view, so the stored flag
                // alone decides.
                if (!preferences.getBoolean("USER_CONTRACT_CHECK_STATUS", false)) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.text_user_contract_check, 3000);
                    return;
                }
                // Without a listener, as after onDestroy, the click does nothing and shows no
                // message.
                if(!CheckNotNull.isNull(navigationListener)){
                    if (!SystemUtils.isNetworkConnected(EESmartAppContext.getContext())) {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.text_network_error, 3000);
                        return;
                    }
                    // Text is copied on the UI thread before the worker starts, so the worker
                    // never reads the EditTexts.
                    final String phone = phoneEditText.getText().toString();
                    final String passWord = passwordEditText.getText().toString();
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Signs in on the account server; success stores the user and closes the login pages.
                            try {
                                UserOutClass.LoginRes loginRes = UserManager.getInstance().login(phone, passWord);
                                if (loginRes.getCode() == UserManager.CODE_SUCCESS) {
                                    // Success shows no toast; the activity is finished from the
                                    // shared handler.
                                    closeLoginPages(LoginMainPageFragment.this);
                                } else {
                                    ToastUtil.showToastOnMain(loginRes.getMessage());
                                }
                            } catch (Exception e) {
                                // Any exception, whatever its cause, shows the network-error
                                // toast.
                                ToastUtil.showToastOnMain(R.string.text_network_error);
                            }
                        }
                    });
                }
            }
        });

        contractCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored flag and the checkbox image together. apply writes to disk
                // later, but the in-memory value that the login click reads changes at once.
                if (preferences.getBoolean("USER_CONTRACT_CHECK_STATUS", false)) {
                    contractCheckButton.setBackgroundResource(R.drawable.btn_contract_check_no);
                    preferences.edit().putBoolean("USER_CONTRACT_CHECK_STATUS", false).apply();
                } else {
                    contractCheckButton.setBackgroundResource(R.drawable.btn_contract_check_ok);
                    preferences.edit().putBoolean("USER_CONTRACT_CHECK_STATUS", true).apply();
                }
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runBackgroundTask();
            }
        });
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initView(View rootView) {
        backButton = ViewHelpUtils.findView(rootView, R.id.ivClose);
        titleView = ViewHelpUtils.findView(rootView, R.id.tvTitle);
        titleView.getPaint().setAntiAlias(true);
        agreementView = ViewHelpUtils.findView(rootView, R.id.tvConsent);
        agreementView.getPaint().setAntiAlias(true);
        privacyView = ViewHelpUtils.findView(rootView, R.id.tvConsentPrivacy);
        phoneEditText = ViewHelpUtils.findView(rootView, R.id.etPhone);
        passwordEditText = ViewHelpUtils.findView(rootView, R.id.etPassword);
        loginButton = ViewHelpUtils.findView(rootView, R.id.btnLogin);
        wechatButton = ViewHelpUtils.findView(rootView, R.id.ibWe);
        helpButton = ViewHelpUtils.findView(rootView, R.id.ibPhone);
        qqButton = ViewHelpUtils.findView(rootView, R.id.ibQQ);
        contractCheckButton = ViewHelpUtils.findView(rootView, R.id.ibeConsentCheck);
        underline(privacyView);
        // Using INVISIBLE rather than GONE keeps the link's space in the layout for other
        // languages.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            privacyView.setVisibility(View.VISIBLE);
        } else {
            privacyView.setVisibility(View.INVISIBLE);
        }
        // Restores the checkbox image from the stored flag, so it matches what the login click
        // will read.
        if (SharePrefernceSec.getSharedPreferences().getBoolean("USER_CONTRACT_CHECK_STATUS", false)) {
            contractCheckButton.setBackgroundResource(R.drawable.btn_contract_check_ok);
        } else {
            contractCheckButton.setBackgroundResource(R.drawable.btn_contract_check_no);
        }
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), loginButton, titleView);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), phoneEditText, agreementView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Signed in: the login pages close on the main thread.
     */
    static void closeLoginPages(final AbstractFragment page) {
        // Posting moves the finish off the caller's worker thread, and by the time it runs the
        // page may have been detached.
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // getActivity returns null once the fragment is detached, and then there is no
                // activity to finish.
                if (!CheckNotNull.isNull(page.getActivity())) {
                    page.getActivity().finish();
                }
            }
        });
    }
}
