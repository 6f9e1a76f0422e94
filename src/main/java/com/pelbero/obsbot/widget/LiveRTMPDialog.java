/*
 * Shows a dialog for entering an RTMP stream address and a code, and hands both strings to a
 * GetInputContent listener when the start button is pressed. The first show() runs onCreate, which
 * inflates the layout, wires the listeners and fills the size fields through changeDialogPosition.
 * show() then applies those fields to the window in changeWindowParam. While showing, the dialog
 * is registered on the event bus, so each OritationEvent recomputes and reapplies the window size,
 * and dismiss() unregisters it again.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 用于挂载rtmp 直播的地址
 */
public class LiveRTMPDialog extends Dialog {


    private EditText address;
    private EditText code;
    private Button btn_start;
    private GetInputContent getInputContent;
    private ConfirmStatus mConfirmStatus;
    /**
     * Margins are given in units of the reference screen size below, 720 x 1280 in portrait or
     * 1280 x 720 in landscape; changeWindowParam scales them to the real screen to get the window
     * offset.
     */
    private int topMargin;
    private int leftMargin;
    private double defaultHeight = 1280.0;
    private double defaultWidth = 720.0;
    /**
     * Dialog size in dp, converted by SizeTool.dpToPx when the window attributes are applied; it
     * stays 0 until changeDialogPosition runs in onCreate.
     */
    private int dialogHeight;
    private int dialogWidth;
    private LinearLayout rootll;
    /**
     * Largest y-position in the window seen so far for the view that controlKeyboardLayout keeps
     * visible; it only grows, so later layouts scroll using the lowest position recorded.
     */
    private int firstLocation;


    public LiveRTMPDialog(@NonNull Context context) {
        super(context);

    }

    public LiveRTMPDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    protected LiveRTMPDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Where the device has a navigation bar, it is hidden, and the listener hides it again on
        // every system UI visibility change, because the hide flag is cleared once the user
        // touches the screen.
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.live_rtmp_dialog);
        RelativeLayout cancel = findViewById(R.id.live_rtmp_rl_cancel);
        rootll = findViewById(R.id.dialog_live_rtmp_root_ll);
        address = findViewById(R.id.live_rtmp_ed_address);
        code = findViewById(R.id.live_rtmp_ed_code);
        btn_start = findViewById(R.id.live_rtmp_btn_start);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), address, code, btn_start);
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Start stays enabled only while the address has at least one character; the code
                // field is not checked, so an empty code can be submitted.
                if (charSequence.toString() != null && charSequence.toString().length() != 0) {
                    btn_start.setEnabled(true);
                } else {
                    btn_start.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before dismissing, with both fields as plain strings; it
                // has to be set through setGetInputContentListener before the button is pressed,
                // while mConfirmStatus is optional.
                getInputContent.getInputContent(address.getText().toString(), code.getText().toString());
                if (!CheckNotNull.isNull(mConfirmStatus)) {
                    mConfirmStatus.confirmSucess();
                }
                dismiss();
            }
        });
        // This only fills the size fields; they reach the window in show(), after super.show() has
        // run this method.
        changeDialogPosition();
        setCanceledOnTouchOutside(false);
    }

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
     * Converts the stored dp size to pixels and centres the window, shifted by the margins scaled
     * to the real screen. The int product screenWidth * leftMargin is formed before the double
     * division. For example, a screen width of 1080, leftMargin 36 and defaultWidth 720 give 1080
     * * 36 / 720 = 54 px. With the margins of 0 set by changeDialogPosition, both offsets are 0.
     */
    private void changeWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Both orientations give the same 345 x 267 dp size and zero margins; only the reference
     * screen size swaps, which changes nothing while the margins are 0.
     */
    private void changeDialogPosition() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280);
            setDefaultHeight(720);
            setDialogWidth(345);
            setDialogHeight(267);
            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);
            setDialogWidth(345);
            setDialogHeight(267);
            setLeftMargin(0);
            setTopMargin(0);
        }
    }

    @Override
    public void show() {
        // Registering before super.show() lets orientation events arrive while the dialog is up.
        // changeWindowParam must follow super.show(), because the first show() runs onCreate,
        // which sets the size fields it reads.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters on every dismiss, including those triggered by the cancel and start buttons,
        // so the next show() can register again.
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Called by the event bus for each OritationEvent while the dialog is registered; it re-reads
     * the orientation and reapplies size and position to the window.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeDialogPosition();
        changeWindowParam();
    }

    public void setmConfirmStatus(ConfirmStatus confirm) {
        this.mConfirmStatus = confirm;
    }

    public void setGetInputContentListener(GetInputContent getInputContentListener) {
        this.getInputContent = getInputContentListener;
    }

    /**
     * Receives the address field as address and the code field as pass.
     */
    public interface GetInputContent {
        void getInputContent(String address, String pass);
    }

    public interface ConfirmStatus {
        void confirmSucess();
    }

    /**
     * Keeps scrollToView above the soft keyboard by scrolling root on every global layout; the
     * hidden height is the root view's height minus the bottom of the visible frame. For example,
     * firstLocation 900, a view height of 100 and a visible bottom of 700 give a scroll of 300 px.
     * When the hidden height is 100 px or less, root scrolls back to 0.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                View rootView = root.getRootView();
                int invisibleHeight = rootView.getHeight() - rect.bottom;
                // a large hidden area means the soft keyboard is showing
                if (invisibleHeight > 100) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    if (firstLocation < location[1]) {
                        firstLocation = location[1];
                    }

                    LogUtils.logError(" RECT.BOTTOM = " + rect.bottom + " rootInvisibleHeight = " + invisibleHeight
                            + " location[1] = " + location[1]);
                    int scrollHeight = firstLocation + scrollToView.getHeight() - rect.bottom;
                    root.scrollTo(0, scrollHeight);
                } else {
                    root.scrollTo(0, 0);
                }
            }
        });
    }
}
