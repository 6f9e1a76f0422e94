/*
 * Shows a panel over the camera preview where the user picks the shooting angle (landscape or
 * portrait) and the photo aspect ratio, and hosts the beauty and filter items through a presenter.
 * onCreate hides the navigation bar and inflates the layout. initView reads the current angle from
 * GimbalStatusManager and the current ratio from CameraStatusManager to set the starting labels
 * and selection. eventLinster wires clicks that send command packets through SendPackageUtils. A
 * shared status manager is written only when the response carries a report status of 0. show()
 * sizes the window and registers the dialog for events, and dismiss() unregisters it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.command.CommandSetConstant;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.GimbalStatusManager;
import com.pelbero.obsbot.biz.enumtype.ScreenRectType;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SendPackageUtils;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.presenter.PreviewWindowBeautyDialogPresenter;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PreviewPhotoWindowBeautyDialog extends Dialog {
    /**
     * Shown together with showCameraMode as the collapsed angle row, and hidden whenever the two
     * angle choices are expanded.
     */
    private ImageView tailiconIv;
    private TextView showCameraMode;
    /**
     * The portrait and landscape choices are visible only while the angle row is expanded; every
     * response path collapses them again.
     */
    private TextView setPortraitModeTv;
    private TextView setLandspaceModeTv;
    /**
     * The three ratio buttons; exactly one is marked selected, driven by CameraStatusManager's
     * current ScreenRectType.
     */
    private ImageView rect169;
    private ImageView rect34;
    private ImageView rect11;
    /**
     * Built from the inflated root view and asked to fill the beauty and filter items from the
     * saved BeautyBean.
     */
    private PreviewWindowBeautyDialogPresenter mPreviewWindowBeautyDialogPresenter;
    /**
     * Holds the three ratio buttons so changeRectRatioStatus can select one and clear the others.
     */
    private List<View> viewList;

    public PreviewPhotoWindowBeautyDialog(@NonNull Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public PreviewPhotoWindowBeautyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PreviewPhotoWindowBeautyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Window window = getWindow();
        //这两句话用来设置dialog 的沉浸式
        if (!CheckNotNull.isNull(window)) {
            // The hide flag is applied only when SystemUtils reports a navigation bar, but the
            // listener below is installed either way.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Android clears SYSTEM_UI_FLAG_HIDE_NAVIGATION on user interaction, so each
            // visibility change hides the bar again.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        super.onCreate(savedInstanceState);
        initDialog();


    }

    private void initDialog() {
        // Inflated with a null parent, so the root's XML layout params are not applied; the window
        // size comes from changeWindowParam instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.camera_photo_beauty_dialog_params, null);
        // Must be created before initView runs, because initView calls initBeautyItemData and
        // initFilterItemData on it.
        mPreviewWindowBeautyDialogPresenter = new PreviewWindowBeautyDialogPresenter(view);
        setContentView(view);
        initView(view);
        // Runs after initView because the listeners use the fields that initView assigns.
        eventLinster(view);
    }

    private void eventLinster(View view) {
        showCameraMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands the angle row and colours the current angle with
                // main_activity_device_describe. getVertial() == 1 is treated as portrait,
                // matching the value setVertial stores after a portrait switch.
                ViewHelpUtils.changeViewState(View.GONE, showCameraMode, tailiconIv);
                ViewHelpUtils.changeViewState(View.VISIBLE, setPortraitModeTv, setLandspaceModeTv);
                if (GimbalStatusManager.obtain().getVertial() == 1) {
                    setPortraitModeTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
                    setLandspaceModeTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
                } else {
                    setLandspaceModeTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
                    setPortraitModeTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
                }
            }
        });
        setLandspaceModeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the packet goes out, so the callbacks below
                // update views that are no longer on screen; they still collapse the row so the
                // next show starts collapsed.
                PreviewPhotoWindowBeautyDialog.this.dismiss();
                // Sent as ARITHMETICCOMMAND with 0, 41, 3 and the payload {1, 0}; the portrait
                // handler differs only in its last byte (1), the same value later stored with
                // setVertial.
                SendPackageUtils.sendPacketWithResponse(new IResponse() {
                    @Override
                    public void callBackPacket(BasePacket basePacket) {
                        // Only status 0 changes the label and stores 0 in GimbalStatusManager; any
                        // other status, or a timeout, just collapses the row and leaves the stored
                        // angle unchanged.
                        if (basePacket.getReportStatus() == 0) {
                            ViewHelpUtils.changeViewState(View.VISIBLE, showCameraMode, tailiconIv);
                            ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                            showCameraMode.setText(R.string.camera_action_dialog_take_photo_angle_horizontal);
                            GimbalStatusManager.obtain().setVertial((byte) 0);
                        } else {
                            ViewHelpUtils.changeViewState(View.VISIBLE, showCameraMode, tailiconIv);
                            ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                        }
                    }

                    @Override
                    public void sendOutTime() {
                        ViewHelpUtils.changeViewState(View.VISIBLE, showCameraMode, tailiconIv);
                        ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                    }
                }, CommandSetConstant.ARITHMETICCOMMAND, 0, 41, 3, new Object[]{(byte) 1, (byte) 0});
            }
        });
        setPortraitModeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewPhotoWindowBeautyDialog.this.dismiss();
                SendPackageUtils.sendPacketWithResponse(new IResponse() {
                    @Override
                    public void callBackPacket(BasePacket basePacket) {
                        // Same flow as landscape, but success stores 1 and shows the vertical
                        // label.
                        if (basePacket.getReportStatus() == 0) {
                            ViewHelpUtils.changeViewState(View.VISIBLE, showCameraMode, tailiconIv);
                            ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                            showCameraMode.setText(R.string.camera_action_dialog_take_photo_angle_vetical);
                            GimbalStatusManager.obtain().setVertial((byte) 1);
                        } else {
                            ViewHelpUtils.changeViewState(View.VISIBLE, showCameraMode, tailiconIv);
                            ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                        }
                    }

                    @Override
                    public void sendOutTime() {
                        ViewHelpUtils.changeViewState(View.VISIBLE, showCameraMode, tailiconIv);
                        ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                    }
                }, CommandSetConstant.ARITHMETICCOMMAND, 0, 41, 3, new Object[]{(byte) 1, (byte) 1});
            }
        });
//设置拍照的比列
        rect169.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the ratio that is already current sends nothing. Otherwise CAMERACOMMAND
                // with 1, 16, 1 is sent, with payload byte 1 for this button, 0 for the 4:3 button
                // and 2 for 1:1.
                if (CameraStatusManager.obtaion().getCurrentScreenRectType() != ScreenRectType.RECT16_9) {
                    SendPackageUtils.sendPacketWithResponse(new IResponse() {
                        @Override
                        public void callBackPacket(BasePacket basePacket) {
                            if (basePacket.getReportStatus() == 0) {
                                // The manager is updated and the highlight moved only after a
                                // status-0 reply, so a failed or timed-out request keeps the old
                                // selection.
                                CameraStatusManager.obtaion().setCurrentScreenRectType(ScreenRectType.RECT16_9);
                               changeRectRatioStatus(rect169);
                            }
                        }

                        @Override
                        public void sendOutTime() {

                        }
                    }, CommandSetConstant.CAMERACOMMAND, 1, 16, 1, new Object[]{(byte) 1});
                }

            }

        });
        rect34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ratio stored here is always RECT4_3, even though in portrait this button
                // shows the 3:4 icon.
                if (CameraStatusManager.obtaion().getCurrentScreenRectType() != ScreenRectType.RECT4_3) {
                    SendPackageUtils.sendPacketWithResponse(new IResponse() {
                        @Override
                        public void callBackPacket(BasePacket basePacket) {
                            if (basePacket.getReportStatus() == 0) {
                                CameraStatusManager.obtaion().setCurrentScreenRectType(ScreenRectType.RECT4_3);
                              changeRectRatioStatus(rect34);
                            }
                        }

                        @Override
                        public void sendOutTime() {

                        }
                    }, CommandSetConstant.CAMERACOMMAND, 1, 16, 1, new Object[]{(byte) 0});
                }
            }
        });
        rect11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern with RECT1_1 and payload byte 2; the 1:1 icon is not changed by
                // orientation.
                if (CameraStatusManager.obtaion().getCurrentScreenRectType() != ScreenRectType.RECT1_1) {
                    SendPackageUtils.sendPacketWithResponse(new IResponse() {
                        @Override
                        public void callBackPacket(BasePacket basePacket) {
                            if (basePacket.getReportStatus() == 0) {
                                CameraStatusManager.obtaion().setCurrentScreenRectType(ScreenRectType.RECT1_1);
                            changeRectRatioStatus(rect11);
                            }
                        }

                        @Override
                        public void sendOutTime() {

                        }
                    }, CommandSetConstant.CAMERACOMMAND, 1, 16, 1, new Object[]{(byte) 2});
                }
            }
        });
    }

    private void initView(View view) {
        tailiconIv = ViewHelpUtils.findView(view, R.id.tail_icon_iv);
        TextView cameraAngleTv = ViewHelpUtils.findView(view, R.id.camera_angle_tv);
        showCameraMode = ViewHelpUtils.findView(view, R.id.show_camera_mode);
        setPortraitModeTv = ViewHelpUtils.findView(view, R.id.set_portrait_mode_tv);
        setLandspaceModeTv = ViewHelpUtils.findView(view, R.id.set_landspace_mode_tv);
        TextView beautyCategoryTv = ViewHelpUtils.findView(view, R.id.brauty_category_tv);
        TextView filterCategoryTv = ViewHelpUtils.findView(view, R.id.filter_category_tv);
        TextView photoRectRatioTv = ViewHelpUtils.findView(view, R.id.photo_rect_ratio);
        rect169 = ViewHelpUtils.findView(view, R.id.rect_16_9);
        rect34 = ViewHelpUtils.findView(view, R.id.rect_3_4);
        rect11 = ViewHelpUtils.findView(view, R.id.rect_1_1);
        // The 16:9 and 4:3 buttons swap to 9:16 and 3:4 icons in portrait; the command each one
        // sends does not change.
        if (SystemUtils.isScreenLanspace(getContext())) {
            rect169.setBackgroundResource(R.drawable.rect_16_9);
            rect34.setBackgroundResource(R.drawable.rect_4_3);
        } else {
            rect169.setBackgroundResource(R.drawable.rect_9_16);
            rect34.setBackgroundResource(R.drawable.rect_3_4);
        }
        viewList=new ArrayList<>();
        viewList.add(rect169);
        viewList.add(rect34);
        viewList.add(rect11);
//设置初始显示的状态
        if(CameraStatusManager.obtaion().getCurrentScreenRectType() == ScreenRectType.RECT1_1){
            rect11.setSelected(true);
        }else if(CameraStatusManager.obtaion().getCurrentScreenRectType() == ScreenRectType.RECT4_3){
            rect34.setSelected(true);
        }else{
            rect169.setSelected(true);
        }
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), cameraAngleTv, showCameraMode, setPortraitModeTv, setLandspaceModeTv, beautyCategoryTv, filterCategoryTv, photoRectRatioTv);
        // A stored angle of 0 shows the horizontal label; any other value shows the vertical one.
        if (GimbalStatusManager.obtain().getVertial() == 0) {
            showCameraMode.setText(R.string.camera_action_dialog_take_photo_angle_horizontal);
        } else {
            showCameraMode.setText(R.string.camera_action_dialog_take_photo_angle_vetical);
        }
        // The same loaded bean feeds both the beauty list and the filter list.
        BeautyBean bean = PreviewBeautyUtils.loadBean();
        mPreviewWindowBeautyDialogPresenter.initBeautyItemData(bean);
        mPreviewWindowBeautyDialogPresenter.initFilterItemData(bean);
    }

    /**
     * Sets size and offset as fractions of the real screen size. For a 2340x1080 landscape screen
     * this gives width 1210, height 881, x 936 and y 100, so the panel ends at 2146, inside the
     * right edge. For a 1080x2340 portrait screen it gives 993 x 1073 at (43, 189).
     */
    private void changeWindowParam() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // With the decor padding cleared, the computed width and height go to the content
            // itself.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                attributes.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.5172);
                attributes.height = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.816);
                attributes.x = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.4);
                attributes.y = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.093);
            } else {
                attributes.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.92);
                attributes.height = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.4588);
                attributes.x = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.04);
                attributes.y = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.081);
            }
            // LEFT | TOP makes x and y absolute offsets from the top-left corner instead of
            // offsets from the centre.
            attributes.gravity = Gravity.LEFT | Gravity.TOP;
            window.setAttributes(attributes);
        }
    }

    private void changeViewParams(ImageView imageView, int sourceId) {
        imageView.setImageResource(sourceId);

    }

    /**
     * Uses the same two colours as the angle-row click handler: the first for the current option,
     * the second for the other.
     */
    private void changeSelectView(TextView textView, boolean isSelect) {
        if (isSelect) {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
        } else {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
        }
    }

    @Override
    public void show() {
        // super.show() creates the dialog on first use, running onCreate, so the window exists
        // before the attributes are applied.
        super.show();
        changeWindowParam();
        // Registration here is paired with the unregistration in dismiss().
        EventsUtils.registerEvent(PreviewPhotoWindowBeautyDialog.this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This also runs when an angle choice is clicked, because both angle handlers call
        // dismiss() before sending.
        EventsUtils.unRegisterEvent(PreviewPhotoWindowBeautyDialog.this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies the size and position again each time the window regains focus.
        if (hasFocus) {
            changeWindowParam();

        }
    }

    /**
     * The body is empty, so OritationEvent posts reach this dialog while it is shown but change
     * nothing.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
    }
    /**
     * Compares by identity, so only the exact button passed in is selected. For example, after a
     * successful 1:1 switch rect11 becomes selected and rect169 and rect34 are cleared.
     */
    private void changeRectRatioStatus(ImageView view){
        for (View item : viewList) {
            if(item==view){
                item.setSelected(true);
            }else {
                item.setSelected(false);
            }

        }
    }
}
