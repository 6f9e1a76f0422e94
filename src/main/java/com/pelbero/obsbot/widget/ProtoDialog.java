/*
 * A modal agreement dialog that shows the user agreement or the privacy policy from the app's
 * assets in a web view. The Chinese or English page is chosen by the app language. Tapping either
 * title posts a message to a Handler, which recolors the titles and loads the matching page.
 * Checking the box schedules a message that, one second later, stores "proto_user_privacy" as true
 * and dismisses the dialog. This is the only way the dialog closes, since it cannot be cancelled.
 * The window size and offsets come from dp values and margins scaled against a reference screen,
 * and are applied every time show runs.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

public class ProtoDialog extends Dialog {
    /**
     * what codes handled by mhandler.
     */
    private static final int USERID = 0;
    private static final int PRIVACYID = 1;
    private static final int DISMISS = 2;
    private Context context;
    private CheckBox checkBox;
    private MyWebView webView;
    private TextView userTitle;
    private TextView privacyTitle;
    private int dialogWidth;
    private int dialogHeight;
    private int leftMargin;
    private int topMargin;
    /**
     * Reference screen size that leftMargin and topMargin are given in. changeWindowParam scales
     * margins by the real screen size divided by these values.
     */
    private double defaultWidth = 720;
    private double defaultHeight = 1280;

    public ProtoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ProtoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ProtoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {

            // Hides the navigation bar when the device has one. The listener hides it again
            // whenever the system UI visibility changes, for example after a touch brings it back.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        // The views must be found before the listeners and data use them. changeDialogPosition
        // only stores values, and show applies them.
        setContentView(R.layout.proto_dialog);
        initView();
        initListener();
        initData();
        changeDialogPosition();
        // Neither an outside touch nor back closes the dialog, so the checkbox is the only way
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    private void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        SystemUtils.syncCurrentAppLanguage(EESmartAppContext.getContext());
        webView.setHorizontalScrollBarEnabled(false);
        // Any language starting with "zh" gets the Chinese page, and every other language gets the
        // English one.
        if (SystemUtils.getAPPLanguage(EESmartAppContext.getContext()).startsWith("zh")) {
            try {
                webView.loadUrl("file:///android_asset/privacy_proto.html");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {
                webView.loadUrl("file:///android_asset/privacy_proto_en.htm");
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        checkBox.setText(context.getString(R.string.proto_agree));

    }

    private void initListener() {

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking schedules the dismiss, one second later. Unchecking removes
                // a message already queued, so the dismiss does not happen.
                if (b) {

                    Message message = Message.obtain();
                    message.what = DISMISS;
                    // If the box is checked, unchecked and checked again within the second,
                    // removeMessages drops the first message. Only the last check leads to the
                    // dismiss.
                    mhandler.sendMessageDelayed(message, 1000);


                } else {
                    mhandler.removeMessages(DISMISS);
                }
            }
        });

        // Title taps post a message instead of acting directly, so the handler does the page
        // switching.
        userTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logError("show user");
                Message message = Message.obtain();
                message.what = USERID;
                mhandler.sendMessage(message);
            }
        });

        privacyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logError("show privacy");
                Message message = Message.obtain();
                message.what = PRIVACYID;
                mhandler.sendMessage(message);

            }
        });


    }

    private void initView() {
        checkBox = findViewById(R.id.proto_dialog_cb);
        webView = findViewById(R.id.proto_dialog_webview);
        userTitle = findViewById(R.id.proto_user_title);
        privacyTitle = findViewById(R.id.proto_privacy_title);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), userTitle, privacyTitle);

    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * dialog. USERID and PRIVACYID each give their own title the highlight color and the other the
     * muted color, then load the matching page by language.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case USERID:
                    userTitle.setTextColor(Color.parseColor("#fb0036"));
                    privacyTitle.setTextColor(Color.parseColor("#999999"));
                    if (SystemUtils.getAPPLanguage(EESmartAppContext.getContext()).startsWith("zh")) {
                        try {
                            webView.loadUrl("file:///android_asset/user.htm");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        try {
                            webView.loadUrl("file:///android_asset/user_en.htm");
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                    break;
                case PRIVACYID:
                    userTitle.setTextColor(Color.parseColor("#999999"));
                    privacyTitle.setTextColor(Color.parseColor("#fb0036"));
                    if (SystemUtils.getAPPLanguage(EESmartAppContext.getContext()).startsWith("zh")) {
                        try {
                            webView.loadUrl("file:///android_asset/privacy_proto.html");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            webView.loadUrl("file:///android_asset/privacy_proto_en.htm");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case DISMISS:
                    // The acceptance flag is written only here, before the dialog closes.
                    SPStoreManager.getInstance().saveBoolean("proto_user_privacy", true);
                    ProtoDialog.this.dismiss();
                    break;
            }
        }
    };

    /**
     * These values are read only by changeWindowParam, on show. onCreate runs inside the first
     * show and calls changeDialogPosition, so values set before the first show are overwritten.
     */
    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setDefaultHeight(double defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public void setDefaultWidth(double defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    /**
     * 设置dialog 现实位置
     */
    private void changeWindowParam() {
        // Unlike onCreate, this does not check the window for null. It only runs from show, after
        // super.show has created the window.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        // The margin is scaled by screen size over reference size. For example, leftMargin 100
        // with defaultWidth 720 on a 1080-pixel-wide screen gives x = 1080*100/720 = 150. With
        // CENTER gravity, x and y move the dialog away from the center.
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


    private void changeDialogPosition() {

        // Both branches set the same 284x430 dp size and zero margins, and only the reference
        // dimensions swap. So with these values the dialog is centered in either orientation.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280);
            setDefaultHeight(720);
            setDialogWidth(284);
            setDialogHeight(430);
            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);
            setDialogWidth(284);
            setDialogHeight(430);
            setLeftMargin(0);
            setTopMargin(0);
        }


    }

    @Override
    public void show() {

        // super.show creates the dialog and runs onCreate on the first call, and only then are the
        // window params applied. initData reloads the privacy page on every show, so on the first
        // show the page loads twice.
        super.show();
        changeWindowParam();
        initData();

    }
}
