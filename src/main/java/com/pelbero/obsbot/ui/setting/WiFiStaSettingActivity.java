/*
 * Screen where the user enters a router name and password for station mode and sees a list of
 * saved routers. The connect button is enabled only when both fields are filled and the password
 * has at least eight characters; tapping it passes both strings to the presenter's confirmation
 * dialog. The camera's reply arrives as an EventBus packet while the activity is started. Success
 * calls saveRouterAndExit and records work mode 0, and failure shows an error dialog; either way
 * the presenter's timeout message is removed. The presenter, the loading dialog and the two
 * failure dialogs are shared across these steps.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.contract.WiFiStaSettingView;
import com.pelbero.obsbot.entity.RouterBeanDb;
import com.pelbero.obsbot.presenter.setting.WiFiStaSettingPresenter;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.AutoDismissDialog;
import com.pelbero.obsbot.widget.ClearEditText;
import com.pelbero.obsbot.widget.ConfirmDialog10;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(WiFiStaSettingPresenter.class)
public class WiFiStaSettingActivity extends BaseAbstractMvpActivity<WiFiStaSettingView, WiFiStaSettingPresenter>
        implements WiFiStaSettingView {

    private ImageView backButton;
    private RecyclerView routerListView;
    private TextView emptyView;
    private ClearEditText accountInput;
    private ClearEditText passwordInput;
    private Button confirmButton;

    /**
     * Built on the first showLoadingDialog call and reused after that, so repeated calls do not
     * stack loading dialogs.
     */
    private AutoDismissDialog loadingDialog;
    /**
     * Each one is dismissed and nulled before a replacement is built, so at most one of each kind
     * exists at a time.
     */
    private ConfirmDialog10 connectFailDialog, failDialog;

    @Override
    public void saveInstanceState(Bundle saveInstanceState) {

    }


    @Override
    public void setEmptyVisible(boolean empty) {
        // True shows the placeholder and hides the list; false does the reverse.
        if (!empty) {
            emptyView.setVisibility(View.GONE);
            routerListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            routerListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply this same rule, so editing either field re-evaluates the
                // button. Example: name "home" with the seven-character password "abc1234" stays
                // disabled, and typing an eighth character enables it.
                if (TextUtils.isEmpty(accountInput.getText()) || TextUtils.isEmpty(passwordInput.getText())) {
                    setButtonState(confirmButton, false, R.drawable.shape_round_button_disable);
                } else {
                    if (passwordInput.getText().toString().length() < 8) {
                        setButtonState(confirmButton, false, R.drawable.shape_round_button_disable);
                    } else {
                        setButtonState(confirmButton, true, R.drawable.selector_round_button);
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after
            ) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the name watcher. It is needed here because a change in password
                // length alone can flip the button.
                if (TextUtils.isEmpty(accountInput.getText()) || TextUtils.isEmpty(passwordInput.getText())) {
                    setButtonState(confirmButton, false, R.drawable.shape_round_button_disable);
                } else {
                    if (passwordInput.getText().toString().length() < 8) {
                        setButtonState(confirmButton, false, R.drawable.shape_round_button_disable);
                    } else {
                        setButtonState(confirmButton, true, R.drawable.selector_round_button);
                    }
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when either field is empty; otherwise the current strings go to
                // the presenter.
                if (TextUtils.isEmpty(accountInput.getText()) || TextUtils.isEmpty(passwordInput.getText())) {
                } else {
                    getMvpPresenter().showConfirmSettingDialog(accountInput.getText().toString(), passwordInput.getText().toString());
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_no_animate);
    }

    @Override
    public void initData() {
        // Loads saved routers for the history list.
        getMvpPresenter().queryHistoryRouterList();
    }

    @Override
    public void initView() {
        emptyView = findViewById(R.id.empty);
        backButton = findViewById(R.id.back);
        TextView connectWifiTitle = findViewById(R.id.wifi_sta_title);
        TextView routerNameTitle = findViewById(R.id.router_name_title);
        accountInput = findViewById(R.id.router_name_input);
        TextView routerPasswordTitle = findViewById(R.id.router_password_title);
        passwordInput = findViewById(R.id.router_password_input);
        confirmButton = findViewById(R.id.connect);
        // Starts disabled because both fields begin empty and the watchers fire only on edits.
        setButtonState(confirmButton, false, R.drawable.shape_round_button_disable);

        TextView historyRouterTitle = findViewById(R.id.history_router_title);
        routerListView = findViewById(R.id.router_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        routerListView.setLayoutManager(layoutManager);
        // setRawInputType changes only the content type and leaves the rest of the text view's
        // state as it is.
        accountInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        passwordInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        FontUtils.changeMediumFont(getApplicationContext(), confirmButton);
        FontUtils.changeRegularFont(getApplicationContext(), connectWifiTitle, routerNameTitle, accountInput, routerPasswordTitle, passwordInput, historyRouterTitle);

    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_wifi_sta_setting;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is checked for null before clearAllHandle is called on it.
        if (!CheckNotNull.isNull(getMvpPresenter())) {
            getMvpPresenter().clearAllHandle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so packets that arrive while the activity is
        // stopped are not handled here.
        EventsUtils.registerEvent(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches that no view consumed. A press outside an
        // input's screen rectangle takes focus from that input. Raw coordinates are used because
        // the rectangles are in screen space.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RectF rectAccountInput = ViewHelpUtils.calcViewScreenLocation(accountInput);
            RectF rectPasswordInput = ViewHelpUtils.calcViewScreenLocation(passwordInput);
            if (!rectAccountInput.contains(event.getRawX(), event.getRawY())) {
                accountInput.clearFocus();
            }
            if (!rectPasswordInput.contains(event.getRawX(), event.getRawY())) {
                passwordInput.clearFocus();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time the window regains focus, such as after a dialog closes, the navigation
            // bar is hidden again.
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        routerListView.setVisibility(View.GONE);
    }

    @Override
    public void setRouterAdapter(RecyclerView.Adapter adapter) {
        // Shows the list and hides the placeholder as soon as an adapter arrives, whatever its
        // item count.
        routerListView.setAdapter(adapter);
        routerListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Unlike onWindowFocusChanged, this reacts when the bars reappear while the window
                // keeps focus.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void syncReceivePacket(AbstractPacket packet) {
        // Only packets for command 338 are handled. The status byte is read at buffer offset
        // 12, and status 1 counts as success.
        if (packet.getHead().getCommandDescribe() == 338) {
            packet.getBuffer().seekTo(12);
            byte status = packet.getBuffer().readByte();
            // Runs for every status of this command, before either result dialog appears.
            dismissLoadingDialog();
            if (status == 1) {
                // A failure dialog left from an earlier attempt is closed before the success path
                // continues.
                if (!CheckNotNull.isNull(failDialog)) {
                    failDialog.dismiss();
                    failDialog = null;
                }
                saveRouterAndExit();
                // Runs after saveRouterAndExit returns, including when that method returned early.
                DeviceConfigStore.getInstance().setWifiWorkMode((byte) 0);
                if (!CheckNotNull.isNull(getMvpPresenter())) {
                    // Both outcomes remove the pending timeout from the presenter's handler.
                    getMvpPresenter().getHandler().removeMessages(WiFiStaSettingPresenter.outTimeTag);
                }
            } else {
                showConnectFailDialog();
                if (!CheckNotNull.isNull(getMvpPresenter())) {
                    getMvpPresenter().getHandler().removeMessages(WiFiStaSettingPresenter.outTimeTag);
                }
            }
        }
    }

    /**
     * 点击连接 保存路由，退出页面
     */
    private void saveRouterAndExit() {
        // When filterRepeat returns true, both the router save and the success dialog are skipped.
        if (JudgeDaoubleUtils.filterRepeat()) {
            return;
        }
        // Reads the fields when the reply arrives, so the stored values are whatever the inputs
        // hold at that moment.
        if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())) {
            RouterBeanDb routerBeanDb = new RouterBeanDb();
            routerBeanDb.setRouterAccount(Objects.requireNonNull(accountInput.getText()).toString());
            routerBeanDb.setRouterPassword(Objects.requireNonNull(passwordInput.getText()).toString());
            getMvpPresenter().insertRouterData(routerBeanDb);
        }
        DialogManager.showDefaultIosSingleWidthSubContentDialog(this,
                R.style.dialogWindowAnim,
                R.string.connect_camera_success,
                null,
                R.string.connect_camera_success_description,
                0,
                null,
                new ConfirmDialog10.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        // CLEAR_TASK together with NEW_TASK removes every activity in the existing
                        // task, so the app restarts from MainActivity after the connection is
                        // dropped and the flag is stored.
                        finish();
                        ConnectManager.getInstance().disconnect();
                        SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", true);
                        Intent intent = new Intent(WiFiStaSettingActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    public void dismissLoadingDialog() {
        if (!CheckNotNull.isNull(loadingDialog)) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Entry point for reporting a failure from outside the activity; it shows the connect_failure
     * dialog.
     */
    public void onSettingFailed() {
        showSettingFailDialog();
    }

    public void showLoadingDialog() {
        // Built once; later calls only show it again if it is hidden.
        if (CheckNotNull.isNull(loadingDialog)) {
            loadingDialog = DialogManager.showDefaultLoadingDialog(this,
                    R.style.dialogWindowAnim,
                    R.string.connect_ing,
                    false,
                    0,
                    null);
        }
        // Guards against calling show on a dialog that is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * 设置失败提示
     */
    private void showSettingFailDialog() {
        if (JudgeDaoubleUtils.filterRepeat()) {
            return;
        }
        // Same replace-then-show pattern as showConnectFailDialog, but with the connect_failure
        // title and the remain_camera_wifi text.
        if (!CheckNotNull.isNull(connectFailDialog)) {
            connectFailDialog.dismiss();
            connectFailDialog = null;
        }
        connectFailDialog = DialogManager.showDefaultIosSingleWidthSubContentDialog(this,
                R.style.dialogWindowAnim,
                R.string.connect_failure,
                null,
                0,
                R.string.remain_camera_wifi,
                null,
                new ConfirmDialog10.OnConfirmListener() {
                    @Override
                    public void confirm() {

                    }
                });
        connectFailDialog.show();
    }

    private void showConnectFailDialog() {
        if (JudgeDaoubleUtils.filterRepeat()) {
            return;
        }
        if (!CheckNotNull.isNull(failDialog)) {
            failDialog.dismiss();
            failDialog = null;
        }
        failDialog = DialogManager.showDefaultIosSingleWidthSubContentDialog(this,
                R.style.dialogWindowAnim,
                R.string.connect_error,
                null,
                0,
                R.string.connect_error_desc,
                null,
                new ConfirmDialog10.OnConfirmListener() {
                    @Override
                    public void confirm() {

                    }
                });
        failDialog.show();
    }


    /**
     * Sets enabled, clickable and background together so the button's look always matches whether
     * taps are accepted.
     */
    private void setButtonState(Button button, boolean enable, @DrawableRes int drawableId) {

        button.setEnabled(enable);
        button.setClickable(enable);
        button.setBackgroundResource(drawableId);
    }


}
