/*
 * Shows the user agreement and privacy policy from app assets in a web view and lets the user
 * switch between them with two tabs. Checking the box records acceptance and closes the dialog.
 * Every UI action goes through messageHandler: code 0 or 1 recolors the tabs and loads the page in
 * Chinese or English, and code 2 saves the acceptance flag and dismisses. The dialog cannot be
 * cancelled by the back key or an outside touch. onCreate finds the views, binds listeners, loads
 * the privacy page and fills the size fields; show applies the window size and reloads the privacy
 * page.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

public class PrivacyAgreementDialog extends Dialog {

    private double refHeight = 1280;
    private double refWidth = 720;
    /**
     * Width and height are in dp; offsets are pixels on the reference screen, measured from the
     * center.
     */
    private int dialogWidth, dialogHeight, offsetX, offsetY;
    private CheckBox privacyCheckBox ;
    private MyWebView webView ;
    private TextView userTab ;
    private TextView privacyTab;
    /**
     * Kept for the getString call in loadAgreement.
     */
    private Context context ;
    // 0: show user agreement, 1: show privacy policy, 2: agreement accepted
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The selected tab gets the highlight color and the other tab #999999; case 1
                    // swaps them.
                    userTab.setTextColor(Color.parseColor("#fb0036"));
                    privacyTab.setTextColor(Color.parseColor("#999999"));
                    // Any app language starting with zh gets the Chinese asset, and every other
                    // language gets the English one.
                    if(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()).startsWith("zh")){
                        try {
                            webView.loadUrl("file:///android_asset/user.htm");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{

                        try {
                            webView.loadUrl("file:///android_asset/user_en.htm");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    userTab.setTextColor(Color.parseColor("#999999"));
                    privacyTab.setTextColor(Color.parseColor("#fb0036"));
                    if(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()).startsWith("zh")){
                        try {
                            webView.loadUrl("file:///android_asset/privacy_proto.html");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            webView.loadUrl("file:///android_asset/privacy_proto_en.htm");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // The flag is saved before dismiss, so acceptance is stored even though the
                    // dialog closes in the same step.
                    SPStoreManager.getInstance().saveBoolean("proto_user_privacy",true);
                    dismiss();
                    break;
            }
        }
    };
    public PrivacyAgreementDialog(@NonNull Context context , int themeId) {
        super(context,themeId);
        this.context = context;
    }

    /**
     * Always a 280-by-430-style fixed box: 284x430 dp with zero offsets, so the window stays
     * centered and only the reference size changes with orientation.
     */
    private void applyDefaultLayout() {
        if(SystemUtils.isScreenLanspace(EESmartAppContext.getContext())){
            setRefWidth(1280);
            setRefHeight(720);
            setDialogWidth(284);
            setDialogHeight(430);
            setOffsetX(0);
            setOffsetY(0);
        }else{
            setRefWidth(720);
            setRefHeight(1280);
            setDialogWidth(284);
            setDialogHeight(430);
            setOffsetX(0);
            setOffsetY(0);
        }

    }
    private void updateWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(dialogHeight,EESmartAppContext.getContext());
        // With zero offsets, x and y are 0. A nonzero offset is scaled the same way: 36 on a 1080
        // width with reference 720 gives 54.
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext())*offsetX/refWidth);
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext())*offsetY/refHeight);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
    /**
     * Runs from onCreate and again from show, so every show returns to the privacy page. The tab
     * colors are not changed here, so they keep their previous state until a tab is clicked.
     */
    private void loadAgreement() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The language is synced before getAPPLanguage is read, so the chosen asset matches the
        // current app language.
        SystemUtils.syncCurrentAppLanguage(EESmartAppContext.getContext());
        webView.setHorizontalScrollBarEnabled(false);
        if(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()).startsWith("zh")){
            try {
                webView.loadUrl("file:///android_asset/privacy_proto.html");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                webView.loadUrl("file:///android_asset/privacy_proto_en.htm");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sets the checkbox label from resources each time the agreement loads.
        privacyCheckBox.setText(context.getString(R.string.i_agree));
    }
    private void bindListeners() {
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box stores acceptance and closes the dialog one second later through
                // message 2; unchecking it before then cancels the pending message.
                if(isChecked){
                    Message message = Message.obtain();
                    message.what = 2;
                    messageHandler.sendMessageDelayed(message, 1000);
                }else{
                    messageHandler.removeMessages(2);
                }
            }
        });
        // Tab clicks post their message instead of acting inline, so the reload happens on the
        // handler's next turn.
        userTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logError("show user");
                Message message = Message.obtain();
                message.what = 0;
                messageHandler.sendMessage(message);
            }
        });
        privacyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logError("show privacy");
                Message message = Message.obtain();
                message.what = 1;
                messageHandler.sendMessage(message);
            }
        });
    }
    private void findViews() {
        privacyCheckBox = findViewById(R.id.privacy_checkbox);
        webView = findViewById(R.id.webview);
        userTab = findViewById(R.id.user_text);
        privacyTab = findViewById(R.id.privacy_text);
        // Must run before bindListeners and loadAgreement, which dereference these fields.
        FontUtils.changeRegularFont(EESmartAppContext.getContext() , userTab ,privacyTab);
    }
    public void setRefHeight(double refHeight) {
        this.refHeight = refHeight;
    }

    public void setRefWidth(double refWidth) {
        this.refWidth = refWidth;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if(!CheckNotNull.isNull(window)){
            if(SystemUtils.hasNavBar(EESmartAppContext.getContext())){
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        // The order is fixed: setContentView makes the views exist, findViews stores them, and
        // only then are listeners bound and the page loaded.
        setContentView(R.layout.layout_privacy_dialog);
        findViews();
        bindListeners();
        loadAgreement();
        applyDefaultLayout();
        setCanceledOnTouchOutside(false);
        // Together with the previous line, this leaves the checkbox as the only shown way to close
        // the dialog.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // applyDefaultLayout ran in onCreate during the first super.show, so the size fields are
        // set before the window is resized here.
        updateWindowLayout();
        loadAgreement();
    }

}
