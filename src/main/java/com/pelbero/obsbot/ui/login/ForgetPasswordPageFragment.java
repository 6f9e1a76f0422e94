/*
 * Lets the user set a new password for the phone number passed in the fragment arguments, using a
 * verification code. initView finds the views and starts a 60-second countdown on the resend
 * label. initData then reads the phone number; it must run after initView because it writes into
 * phoneView. Two text watchers keep canSubmit true only while the code has at least minCodeLength
 * characters and the password is not empty. A submit click sends the request on a worker thread,
 * shows the server message, and on success goes back through the host's LoginPageListener.
 */
package com.pelbero.obsbot.ui.login;

import android.content.Context;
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
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.LoginPageListener;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.remogrpcprotolib.grpcoutclass.UserOutClass;

public class ForgetPasswordPageFragment extends AbstractFragment implements BaseMvpView {
    private TextView phoneView;
    private TextView countdownView;
    private EditText codeEditText;
    private ImageView clearCodeButton;
    private EditText passwordEditText;
    private ImageView clearPasswordButton;
    private Button submitButton;
    private TextView titleView;
    /**
     * Shortest code the watchers accept. With 4, a code of "123" keeps submit off, and typing a
     * fourth digit can turn it on.
     */
    private int minCodeLength = 4;
    private LoginPageListener navigationListener;
    private String phoneNumber;
    /**
     * Kept so that a new countdown or onDestroyView can cancel the running one; two live timers
     * would both write into countdownView.
     */
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in ms; startCountdown adds 1050 ms to it.
     */
    private int countdownMillis = 60 * 1000;
    /**
     * Stays false until the timer's onFinish runs, and each onTick resets it, so resend clicks are
     * ignored while seconds are shown.
     */
    private boolean canResend;
    /**
     * Written only by the watchers and clear buttons; the submit click reads it instead of
     * checking the fields again.
     */
    private boolean canSubmit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LoginPageListener, otherwise this cast throws
        // ClassCastException on attach.
        navigationListener = (LoginPageListener) context;
    }


    private void startCountdown() {
        if (!CheckNotNull.isNull(countDownTimer)) {
            countDownTimer.cancel();
        }
        countdownView.setVisibility(View.VISIBLE);
        // The extra 1050 ms makes the label start at 60s: the first tick sees about 61050 ms,
        // round(61.05) is 61, and minus 1 gives 60. A tick at about 1050 ms left reads 0s, and the
        // last ~50 ms pass without a tick before onFinish shows the resend text.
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
        return R.layout.fragment_forget_password_page;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks so they no longer write into views of the torn-down hierarchy.
        if (!CheckNotNull.isNull(countDownTimer)) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void eventLinster() {
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty code always turns submit off, whatever the password field holds.
                if (TextUtils.isEmpty(s.toString()) || s.length() <= 0) {
                    clearCodeButton.setVisibility(View.GONE);
                    submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_no);
                    canSubmit = false;
                } else {
                    clearCodeButton.setVisibility(View.VISIBLE);
                    // Both watchers test the same condition from their own side, so whichever
                    // field changes last decides canSubmit. For example, code "1234" with an empty
                    // password stays off until a password character is typed.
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
            public void onClick(View view) {
                // Clearing fires afterTextChanged with empty text, and that branch resets the submit
                // state too.
                codeEditText.setText("");
                canSubmit = false;
                submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_no);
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
                // An empty password always turns submit off, whatever the code field holds.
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
            public void onClick(View view) {
                // setText(null) leaves the field empty, just like setText("").
                passwordEditText.setText(null);
                canSubmit = false;
                submitButton.setBackgroundResource(R.drawable.btn_main_page_bg_no);
            }
        });


        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only after onFinish does a click get past this check, and then only with a
                // network connection.
                if (canResend) {
                    if (!SystemUtils.isNetworkConnected(EESmartAppContext.getContext())) {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.text_network_error, 3000);
                        return;
                    }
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
            public void onClick(View view) {
                // phoneNumber is set only from the arguments in initData, so without
                // LOGIN_PHONE_NUMBER the click does nothing even when both fields are filled.
                if (!canSubmit || TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                if (!SystemUtils.isNetworkConnected(EESmartAppContext.getContext())) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.text_network_error, 3000);
                    return;
                }
                // Field text is read here on the UI thread and captured as finals, so the worker
                // thread never touches the EditTexts.
                final String verifyCode = codeEditText.getText().toString();
                final String passWord = passwordEditText.getText().toString();
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the new password on the account server; success returns to the previous page.
                        try {
                            UserOutClass.UpdatePassWordRes res = UserManager.getInstance().updatePassWord(phoneNumber, verifyCode, passWord);
                            // The server message is shown for every reply that comes back, whether
                            // it succeeded or not.
                            ToastUtil.showToastOnMain(res.getMessage());
                            if (res.getCode() == UserManager.CODE_SUCCESS) {
                                // Navigation is posted through the shared handler rather than run
                                // on the worker thread. navigateBack(0) then lets LoginActivity
                                // pop this page, or finish when its back stack holds one entry or
                                // none.
                                HandlerManager.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!CheckNotNull.isNull(navigationListener)) {
                                            navigationListener.navigateBack(0);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any exception from the request, not only a network failure, ends in
                            // the same network-error toast.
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
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as a successful reset: LoginActivity pops the top back-stack entry or
                // finishes.
                if (!CheckNotNull.isNull(navigationListener)) {
                    navigationListener.navigateBack(0);
                }
            }
        });
        clearPasswordButton = ViewHelpUtils.findView(rootView, R.id.ivPasswordClear);
        clearCodeButton = ViewHelpUtils.findView(rootView, R.id.ivVerifyCodeClear);
        titleView = ViewHelpUtils.findView(rootView, R.id.tvForgetPasswordTitle);
        phoneView = ViewHelpUtils.findView(rootView, R.id.tvGoBackOn);
        countdownView = ViewHelpUtils.findView(rootView, R.id.tvCountdown);
        submitButton = ViewHelpUtils.findView(rootView, R.id.btnDone);
        codeEditText = ViewHelpUtils.findView(rootView, R.id.etVerifyCode);
        passwordEditText = ViewHelpUtils.findView(rootView, R.id.etPassword);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView, submitButton);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), phoneView, countdownView, codeEditText, passwordEditText);
        // Starting the countdown as soon as the views exist keeps resend blocked for the first 60
        // seconds on the page.
        startCountdown();
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (!CheckNotNull.isNull(args)) {
            // A missing key leaves phoneNumber null and the label unchanged, and the submit guard
            // then blocks every request.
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
}
