/*
 * Drives the registration step of login: it shows the phone number passed in its arguments, tints
 * the next button while the phone box holds text, and checks clicks before any background work.
 * initView fills the view fields that initData and eventLinster then read, so it has to run before
 * them. The hosting context is cast to LoginPageListener in onAttach and dropped in onDestroy. The
 * back and send-code handlers check that callback for null before using it.
 */
package com.pelbero.obsbot.ui.login;

import android.content.Context;
import android.os.Bundle;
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
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.LoginPageListener;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;

public class LoginRegisteredPageFragment extends AbstractFragment implements BaseMvpView {

    private TextView titleText, phoneText, tipText;
    private ImageView backView;
    private Button sendCodeButton, nextButton;
    private EditText phoneEdit;
    /**
     * Set from the host context in onAttach and set to null in onDestroy, so handlers that use it
     * check for null first.
     */
    private LoginPageListener callback;
    /**
     * Taken from the arguments in initData. The send-code button reads this value, not the edit
     * box, and does nothing while it is null or empty.
     */
    private String phoneNumber;

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_login_register;
    }

    @Override
    public void eventLinster() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is forwarded to the host only while a listener is attached. The argument is
                // always 0 here.
                if (!CheckNotNull.isNull(callback))
                    callback.navigateBack(0);
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty treats null and zero length alike, so clearing the last
                // character turns the button gray again. Only the background changes; the button
                // stays clickable, and its own handler checks for empty input.
                if (!TextUtils.isEmpty(editable)) {
                    nextButton.setBackgroundResource(R.drawable.ic_login_bt_phone);
                } else {
                    nextButton.setBackgroundResource(R.drawable.ic_update_gray_bt_bg);
                }
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run cheapest first: no listener, then no number, then no network.
                // Each one stops the click silently except the network check, which shows a toast
                // for 3000 ms.
                if (CheckNotNull.isNull(callback))
                    return;
                if (TextUtils.isEmpty(phoneNumber))
                    return;
                if (!SystemUtils.isNetworkConnected(EESmartAppContext.getContext())) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.checkNetWork, 3000);
                    return;
                }
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike send-code, next validates the text currently typed in the box, and a
                // blank box gets its own toast.
                String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.please_input_effective_phone, 3000);
                    return;
                }
                if (!SystemUtils.isNetworkConnected(EESmartAppContext.getContext())) {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.checkNetWork, 3000);
                    return;
                }
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments, phoneNumber stays null and the sent-number label keeps its layout
        // text.
        if (CheckNotNull.isNull(bundle)) {
            return;
        }
        phoneNumber = bundle.getString("LOGIN_PHONE_NUMBER");
        // The number is substituted into the placeholder of the login_sent_number format string.
        if (!TextUtils.isEmpty(phoneNumber))
            phoneText.setText(String.format(getString(R.string.login_sent_number), phoneNumber));
    }

    @Override
    public void initView(View view) {
        backView = ViewHelpUtils.findView(view, R.id.ivBackView);
        titleText = ViewHelpUtils.findView(view, R.id.tvLoginRegister);
        phoneText = ViewHelpUtils.findView(view, R.id.tvSendPhone);
        phoneEdit = ViewHelpUtils.findView(view, R.id.etLoginPhone);
        nextButton = ViewHelpUtils.findView(view, R.id.btNext);
        sendCodeButton = ViewHelpUtils.findView(view, R.id.btSendCode);
        ImageView clearView = ViewHelpUtils.findView(view, R.id.ivClearPhone);
        tipText = ViewHelpUtils.findView(view, R.id.tv_tips);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleText, nextButton);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), phoneText, tipText, phoneEdit, sendCodeButton);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LoginPageListener makes this cast throw
        // ClassCastException when the fragment attaches.
        callback = (LoginPageListener) context;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference lets the click handlers see that no host is available after
        // destruction.
        callback = null;
    }
}
