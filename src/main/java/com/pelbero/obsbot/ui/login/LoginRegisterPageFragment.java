/*
 * Completes registration for the phone number passed in the fragment arguments, using a
 * verification code and a chosen password. initView finds the views and starts a 60-second resend
 * countdown, and initData then reads the number. Two text watchers keep canSubmit true only while
 * the code has at least minCodeLength characters and the password is not empty. A submit click
 * registers on a worker thread. On success it signs in with the same credentials and finishes the
 * host activity through LoginMainPageFragment.closeLoginPages.
 */
package com.pelbero.obsbot.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.core.user.UserManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.remogrpcprotolib.grpcoutclass.UserOutClass;

public class LoginRegisterPageFragment extends AbstractFragment implements BaseMvpView {
    private EditText codeEditText;
    private EditText passwordEditText;
    private Button submitButton;
    private TextView titleView;
    private TextView phoneView;
    private TextView countdownView;
    private ImageView clearCodeButton;
    private ImageView clearPasswordButton;
    private String phoneNumber;
    /**
     * Kept so that a restart or onDestroyView can cancel the running timer before another writes
     * to the label.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only by the timer's onFinish and cleared on each tick, so resend clicks count only once
     * the countdown has ended.
     */
    private boolean canResend;
    /**
     * Kept by the watchers and clear buttons; the submit click relies on it without reading the
     * fields again.
     */
    private boolean canSubmit;
    /**
     * With 4, a three-character code keeps submit off whatever the password is.
     */
    private int minCodeLength = 4;
    private int countdownMillis = 60 * 1000;

    private void startCountdown() {
        if (!CheckNotNull.isNull(countDownTimer)) {
            countDownTimer.cancel();
        }
        countdownView.setVisibility(View.VISIBLE);
        // The 1050 ms margin makes the first tick show 60s: round(61050 / 1000.0) is 61, and minus
        // 1 gives 60. A tick at about 1050 ms left shows 0s before onFinish writes the resend
        // text.
        countDownTimer = new CountDownTimer(countdownMillis + 1050L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                canResend = false;
                countdownView.setText(Math.round(millisUntilFinished / 1000.0d) - 1 + "s");
            }

            @Override
            public void onFinish() {
                canResend = true;
                countdownView.setText(R.string.text_resend);
            }
        }.start();
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_login_register_page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void eventLinster() {
        // Needs the views found in initView. Each watcher reads the other field, so either one can
        // enable submit once both conditions hold.
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty code always turns submit off.
                if (TextUtils.isEmpty(s.toString()) || s.length() <= 0) {
                    clearCodeButton.setVisibility(View.GONE);
                    submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_no);
                    canSubmit = false;
                } else {
                    clearCodeButton.setVisibility(View.VISIBLE);
                    // For example, with password "abc" already typed, code "123" keeps submit off,
                    // and the fourth digit brings the length to 4 and turns it on.
                    if (s.length() >= minCodeLength && !TextUtils.isEmpty(passwordEditText.getText())) {
                        submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_ok);
                        canSubmit = true;
                    } else {
                        submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_no);
                        canSubmit = false;
                    }
                }
            }
        });

        clearCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-text branch of the watcher resets the submit state too.
                codeEditText.setText("");
                submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_no);
                canSubmit = false;
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty password always turns submit off.
                if (TextUtils.isEmpty(s.toString()) || s.length() <= 0) {
                    clearPasswordButton.setVisibility(View.GONE);
                    submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_no);
                    canSubmit = false;
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(codeEditText.getText()) && codeEditText.getText().length() >= minCodeLength) {
                        submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_ok);
                        canSubmit = true;
                    } else {
                        submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_no);
                        canSubmit = false;
                    }
                }
            }
        });

        clearPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText(null) empties the field.
                passwordEditText.setText(null);
                submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_no);
                canSubmit = false;
            }
        });


        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks pass only after the countdown has finished; unlike the password-reset
                // page, no network check comes first.
                if (canResend) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phoneNumber comes only from the arguments read in initData, so without it the
                // click does nothing.
                if (!canSubmit || TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                // Copied on the UI thread and captured as finals, so the worker never reads the
                // EditTexts.
                final String verifyCode = codeEditText.getText().toString();
                final String passWord = passwordEditText.getText().toString();
                // No connectivity check comes before this request, unlike the password-reset
                // submit.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Registers on the account server, then signs in with the new password.
                        try {
                            UserOutClass.RegisterRes res = UserManager.getInstance().register(phoneNumber, verifyCode, passWord);
                            if (res.getCode() == UserManager.CODE_SUCCESS) {
                                // The login reply is not inspected, so the pages close whenever
                                // this returns without throwing. If it throws, the account already
                                // exists, but the network-error toast shows and the pages stay
                                // open.
                                UserManager.getInstance().login(phoneNumber, passWord);
                                LoginMainPageFragment.closeLoginPages(LoginRegisterPageFragment.this);
                            } else {
                                ToastUtil.showToastOnMain(res.getMessage());
                            }
                        } catch (Exception e) {
                            // Any exception from either register or login ends here with the same
                            // toast.
                            ToastUtil.showToastOnMain(R.string.text_network_error);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initView(View rootView) {
        ImageView backImageView = ViewHelpUtils.findView(rootView, R.id.ivClose);
        clearPasswordButton = ViewHelpUtils.findView(rootView, R.id.ivPasswordClear);
        clearCodeButton = ViewHelpUtils.findView(rootView, R.id.ivVerifyCodeClear);
        titleView = ViewHelpUtils.findView(rootView, R.id.tvRegisterTitle);
        phoneView = ViewHelpUtils.findView(rootView, R.id.tvGoBackOn);
        countdownView = ViewHelpUtils.findView(rootView, R.id.tvCountdown);
        submitButton = ViewHelpUtils.findView(rootView, R.id.btnDone);
        codeEditText = ViewHelpUtils.findView(rootView, R.id.etVerifyCode);
        passwordEditText = ViewHelpUtils.findView(rootView, R.id.etPassword);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView, submitButton);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), phoneView, countdownView, codeEditText, passwordEditText);
        // Starting the countdown here keeps resend blocked for the first 60 seconds on the page.
        startCountdown();
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (!CheckNotNull.isNull(args)) {
            // A missing key leaves phoneNumber null and the phone label unchanged, so every submit
            // is ignored.
            phoneNumber = args.getString("LOGIN_PHONE_NUMBER");
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneView.setText(String.format(getString(R.string.text_phone_number), phoneNumber));

            }
        }
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onDestroyView() {
        if (!CheckNotNull.isNull(countDownTimer)) {
            // Cancelling stops ticks from writing into views being torn down; nulling lets a later
            // startCountdown skip the cancel.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }
}
