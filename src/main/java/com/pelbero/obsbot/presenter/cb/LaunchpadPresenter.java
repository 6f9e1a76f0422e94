/*
 * Presents the launch pad dialog: it builds a left and a right list of pad items and a combined
 * list used for lookup, and hands one shared adapter to the dialog. It also draws a preview bitmap
 * of the item bound to a gesture and runs long-press dragging. A long press places a floating
 * mirror image over the dialog content and records the pressed item. Later moves shift that image,
 * and setNewSelectGesture sends a bind packet that renders the preview and removes the mirror.
 * deleteGesture sends an unbind packet. After a successful bind or unbind, or when the mirror is
 * removed, the hand pose list is queried again.
 */
package com.pelbero.obsbot.presenter.cb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.LaunchLeftAdapter;
import com.pelbero.obsbot.adapter.GesturePagerAdapter;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.LaunchPadListener;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.GestureBean;
import com.pelbero.obsbot.entity.LaunchPadBean;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.YViewPager;
import com.pelbero.obsbot.widget.LaunchpadDialog;

import java.util.ArrayList;
import java.util.List;

public class LaunchpadPresenter implements LaunchPadListener {

    /**
     * Indices of the three gestures, in the order initGestureList adds them to the pager. The
     * switches also map them to the keys 2, 3 and 4 that the packets and the gesture-to-pad table
     * use.
     */
    public static final int SCISSOR = 0;
    public static final int HALF_RECTANGL = 1;
    public static final int TRIGEMONAL = 2;
    /**
     * Owning dialog; every view lookup and adapter or preview update goes through it, so it must
     * be set before any other method runs.
     */
    private LaunchpadDialog mLaunchPachDialog;
    /**
     * Single adapter shared by the left and right pages; whichever init method runs first creates
     * it, and later calls only swap its list.
     */
    private LaunchLeftAdapter mLaunchLeftAdapter;
    private GesturePagerAdapter mGestureLaunchPadAdapter;

    private List<LaunchPadBean> leftPadDatas;
    private List<LaunchPadBean> rightPadDatas;
    /**
     * Concatenation of the left and right lists, searched by findItemMirror to turn a pad type
     * back into an item; changeRightLaunchPadItem keeps it in step when the right list is rebuilt.
     */
    private List<LaunchPadBean> allLaunchPadData;

    /**
     * Floating ImageView added on top of rl_gesturedialog_content during a drag; null whenever no
     * mirror is attached.
     */
    private ImageView cacheMoveView;
    private Bitmap cacheMoveBitmap;
    /**
     * Becomes true on a long press; isCanMove reports it to callers deciding whether touch moves
     * should drag the mirror.
     */
    private boolean isCanMoveState;

    /**
     * 拖动的时候在这个里面
     */
    private LaunchPadBean cacheSelectLaunchPadBean;

    /**
     * Builds 12 left items and 12 right items, then merges them into allLaunchPadData, left
     * entries first, for lookup by pad type.
     */
    public LaunchpadPresenter(LaunchpadDialog launchPachDialog) {
        this.mLaunchPachDialog = launchPachDialog;
        // Fields are still null at this point, so both lists are always built here.
        if (CheckNotNull.isNull(leftPadDatas)) {
            leftPadDatas = new ArrayList<>();

            //三个按键模式的状态
            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(R.string.gesture_tripkey_led_on,
                    R.string.gesture_tripkey_led, 0, 0, false,
                    R.drawable.yf_selector_press_last_btn, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 7,
                    R.color.yf_color_3e3e3e, R.color.yf_color_3e3e3e));

            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(R.string.gesture_tripkey_led_off,
                    R.string.gesture_tripkey_led, 0, 0, false,
                    R.drawable.yf_selector_press_last_btn, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 8,
                    R.color.yf_color_3e3e3e, R.color.yf_color_3e3e3e));

            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(R.string.gesture_tripkey_led_flash,
                    R.string.gesture_tripkey_led, 0, 0, false,
                    R.drawable.yf_selector_press_last_btn, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 9,
                    R.color.yf_color_3e3e3e, R.color.yf_color_3e3e3e));

//            pad_item_take_photo
            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_take_photo, 0,
                    R.drawable.yf_icon_takephoto, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 6,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_single_record
            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_single_record, 0,
                    R.drawable.yf_icon_record, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 2,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_hyper
            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_hyper, 0,
                    R.drawable.yf_icon_record, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 12,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_split_view
            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_split_view, 0,
                    R.drawable.yf_icon_record, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 60,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_flip
            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_flip, 0,
                    R.drawable.yf_icon_takephoto, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 90,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_zoom
            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_zoom, R.drawable.yf_item_zoom_bg,
                    R.drawable.yf_item_zoom_in, false,
                    R.drawable.c_drawable_019a, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 30,
                    R.color.yf_color_a66, R.color.yf_color_a66));

//            pad_item_music_up
            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_music_up, R.drawable.c_drawable_023e,
                    R.drawable.yf_item_music_up, false,
                    R.drawable.c_drawable_019a, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 33,
                    R.color.yf_color_a66, R.color.yf_color_a66));

//            pad_item_music_left
            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_music_left, R.drawable.c_drawable_023e,
                    R.drawable.yf_item_zoom_in, false,
                    R.drawable.c_drawable_019a, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 31,
                    R.color.yf_color_a66, R.color.yf_color_a66));

//            pad_item_music_right
            leftPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_music_right, R.drawable.yf_item_zoom_bg,
                    R.drawable.yf_item_music_right, false,
                    R.drawable.c_drawable_019a, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 32,
                    R.color.yf_color_a66, R.color.yf_color_a66));
        }

        // Right-hand defaults; changeRightLaunchPadItem rebuilds this same set, except that its
        // last entry depends on record mode.
        if (CheckNotNull.isNull(rightPadDatas)) {
            rightPadDatas = new ArrayList<>();

//            pad_item_pitch
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_pitch, 0,
                    R.drawable.yf_icon_pitch, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 55,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_pitch_reset
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_pitch_reset, 0,
                    R.drawable.yf_icon_pitch_reset, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 50,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_horizontal
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_horizontal, 0,
                    R.drawable.yf_icon_horizontal, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 54,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_auto_track
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_auto_track, 0,
                    R.drawable.yf_icon_auto_track, false,
                    R.drawable.yf_selector_press_last_btn, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 58,
                    R.color.yf_color_3e3e3e, R.color.yf_color_3e3e3e));

//            pad_item_speed_up
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_speed_up, 0,
                    R.drawable.yf_icon_speed, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 52,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_bottom
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_bottom, 0,
                    R.drawable.yf_icon_bottom, false,
                    R.drawable.c_drawable_0193, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 80,
                    R.color.yf_color_5286f7, R.color.yf_color_5286f7));

//            pad_item_speed_down
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_speed_down, 0,
                    R.drawable.yf_icon_speed_down, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 53,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_vertical
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_vertical, 0,
                    R.drawable.yf_icon_auto_track, false,
                    R.drawable.yf_selector_press_last_btn, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 59,
                    R.color.yf_color_3e3e3e, R.color.yf_color_3e3e3e));
//                yaw_position_reset
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.yaw_position_reset, 0,
                    R.drawable.yf_out_center_icon, false,
                    R.drawable.c_drawable_019a, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 57,
                    R.color.yf_color_a66, R.color.yf_color_a66));

//                pad_item_yaw
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_yaw, 0,
                    R.drawable.yf_icon_yaw, false,
                    R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 51,
                    R.color.yf_color_666666, R.color.yf_color_666666));

//                joystick_lock_delete
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.joystick_lock_delete, 0,
                    R.drawable.c_drawable_0227, false,
                    R.drawable.c_drawable_019a, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 56,
                    R.color.yf_color_a66, R.color.yf_color_a66));

//            pad_item_zoom_down
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_zoom_down, 0,
                    R.drawable.yf_icon_auto_track, false,
                    R.drawable.yf_selector_press_last_btn, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 81,
                    R.color.yf_color_3e3e3e, R.color.yf_color_3e3e3e));

        }

        // A new combined list is made instead of sharing either source list, so rebuilding the
        // right list later cannot change the left one.
        allLaunchPadData = new ArrayList<>();
        allLaunchPadData.addAll(leftPadDatas);
        allLaunchPadData.addAll(rightPadDatas);
    }

    /**
     * 生成简单的镜像View
     *
     * @param launchPadBean
     */
    private void createGestureMirror(LaunchPadBean launchPadBean) {
        // Renders the item off screen: it inflates the pad layout into the dialog content, fills
        // it like a list cell, draws it into a bitmap on a later handler turn, rounds the corners
        // and hands the result to the dialog as the preview.
        final RelativeLayout rl_gesturedialog_content = mLaunchPachDialog.findViewById(R.id.rl_gesturedialog_content);
        // Passing false for attachToRoot only gives the view layout params; it is attached by the
        // explicit addView below, with a computed size.
        final View viewGroup = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.yf_launch_pad_item_view, rl_gesturedialog_content, false);
        //这里要适配屏幕,测量数据
        double measure = 0;
        // The cell size follows the shorter screen side, 56.67% of it minus three gaps of 1.1%,
        // split four ways. For a landscape height of 1080: (int)(1080*0.5667)=612,
        // 612-35.64=576.36, /4=144.09, so itemSize is 144.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            //屏幕高度
            final int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            measure = (int) (screenHeight * 0.5667) - screenHeight * 0.011 * 3;
            measure /= 4;
        } else {
            final int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            measure = (int) (screenWidth * 0.5667) - screenWidth * 0.011 * 3;
            measure /= 4;
        }
        int itemSize = (int) measure;
        rl_gesturedialog_content.addView(viewGroup, new RelativeLayout.LayoutParams(itemSize, itemSize));
        // INVISIBLE rather than GONE keeps the view in layout, so it gets measured while staying
        // hidden.
        viewGroup.setVisibility(View.INVISIBLE);
        RelativeLayout ll_pad_content_layout = ViewHelpUtils.findView(viewGroup, R.id.ll_pad_content_layout);
        // The inner layout gets the same square size so the drawn bitmap matches the cell size.
        ll_pad_content_layout.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));

        final TextView pad_item_text = ViewHelpUtils.findView(viewGroup, R.id.pad_item_text);
        final ImageView pad_item_text_icon = ViewHelpUtils.findView(viewGroup, R.id.pad_item_text_icon);
        final TextView cb_item_content = ViewHelpUtils.findView(viewGroup, R.id.cb_item_content);

        FontUtils.changeMediumFont(EESmartAppContext.getContext(), cb_item_content);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), pad_item_text);


        // A text label hides the icon; a content drawable, checked next, hides the text again, so
        // the drawable wins when both are set.
        if (launchPadBean.getContentText() != 0) {
            cb_item_content.setVisibility(View.VISIBLE);
            cb_item_content.setText(launchPadBean.getContentText());
            pad_item_text_icon.setVisibility(View.GONE);
            if (launchPadBean.getContentTextColor() != 0) {
                cb_item_content.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), launchPadBean.getContentTextColor()));
            }
        }

        if (launchPadBean.getContentDrawable() != 0) {
            pad_item_text_icon.setVisibility(View.VISIBLE);
            pad_item_text_icon.setImageResource(launchPadBean.getContentDrawable());
            cb_item_content.setVisibility(View.GONE);
        }

        if (launchPadBean.getCategoryText() != 0) {
            pad_item_text.setText(launchPadBean.getCategoryText());
            if (launchPadBean.getCategoryTexyColor() != 0) {
                pad_item_text.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), launchPadBean.getCategoryTexyColor()));
            }

            // setCompoundDrawables does not size the drawable itself, so bounds are set first from
            // its minimum size; with no category drawable, any right-side drawable is cleared.
            if (launchPadBean.getCategoryDrawable() != 0) {
                final Drawable drawable = ContextCompat.getDrawable(EESmartAppContext.getContext(), launchPadBean.getCategoryDrawable());
                if (!CheckNotNull.isNull(drawable)) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    pad_item_text.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                pad_item_text.setCompoundDrawables(null, null, null, null);
            }
        }

        // Drawing is deferred because measured sizes exist only after layout has run. The size
        // check matters because Bitmap.createBitmap throws on a zero width or height.
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                final int measuredWidth = viewGroup.getMeasuredWidth();
                final int measuredHeight = viewGroup.getMeasuredHeight();
                if (measuredWidth > 0 && measuredHeight > 0) {
                    final Bitmap result = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(result);
                    // draw() paints the invisible view anyway; visibility only affects drawing
                    // through the parent, not direct calls.
                    viewGroup.draw(canvas);
                    final Bitmap bitmap = creataBitmap(result);
                    mLaunchPachDialog.setPreviewBitmap(bitmap);
                    // The temporary view is removed only after its pixels are captured; the
                    // preview keeps the bitmap, not the view.
                    rl_gesturedialog_content.removeView(viewGroup);
                }
            }
        });
    }

    /**
     * 做圆角图片处理
     *
     * @param result
     * @return
     */
    private Bitmap creataBitmap(Bitmap result) {
        //生成对应的bitmap,然后生成对应的圆角图片就可以了
        final Bitmap outPutBitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(outPutBitmap);
        final Paint paint = new Paint();
        // The mask colour only needs to be opaque; SRC_IN below keeps source pixels wherever this
        // rounded rectangle has alpha.
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, outPutBitmap.getWidth(), outPutBitmap.getHeight());
        canvas.drawRoundRect(rectF, SizeTool.dip2px(EESmartAppContext.getContext(), 5), SizeTool.dip2px(EESmartAppContext.getContext(), 5), paint);
        // With SRC_IN the source bitmap shows only inside the mask, so the pixels in the corners
        // outside the rounded rectangle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(result, 0, 0, paint);
        return outPutBitmap;
    }

    /**
     * Builds the three gesture pager items only once; defaultSelect marks the matching one, e.g. 1
     * marks only the half rectangle, and a value outside 0..2 marks none. Later calls ignore
     * defaultSelect and reattach the existing adapter.
     */
    public void initGestureList(int defaultSelect) {
        if (CheckNotNull.isNull(mGestureLaunchPadAdapter)) {
            List<GestureBean> gestureDatas = new ArrayList<>();
            gestureDatas.add(GestureBean.obtain(R.drawable.yf_selector_gesture_scissor, defaultSelect == SCISSOR));
            gestureDatas.add(GestureBean.obtain(R.drawable.yf_selector_gesture_half_rectangle, defaultSelect == HALF_RECTANGL));
            gestureDatas.add(GestureBean.obtain(R.drawable.yf_selector_gesture_trigemonal, defaultSelect == TRIGEMONAL));
            mGestureLaunchPadAdapter = new GesturePagerAdapter(gestureDatas);
        }

        if (!CheckNotNull.isNull(mLaunchPachDialog)) {
            mLaunchPachDialog.setGalleryAdapter(mGestureLaunchPadAdapter);
        }
    }

    /**
     * Shows the left list in the shared adapter, creating it on first use, and reapplies the edit
     * flag each time.
     */
    public void initLeftLaunchPadData(boolean isEdit) {
        if (CheckNotNull.isNull(mLaunchLeftAdapter)) {
            mLaunchLeftAdapter = new LaunchLeftAdapter(leftPadDatas, this, isEdit);
        }
        mLaunchLeftAdapter.setEditMode(isEdit);
        mLaunchLeftAdapter.setLaunchPads(leftPadDatas);
        // left setAdapter
        mLaunchPachDialog.setGestureAdapter(mLaunchLeftAdapter);
    }

    /**
     * Same as the left version but shows the right list; both write the same adapter field, so
     * switching sides swaps the list instead of creating another adapter.
     */
    public void initRightLanuchPadData(boolean isEdit) {
        if (CheckNotNull.isNull(mLaunchLeftAdapter)) {
            mLaunchLeftAdapter = new LaunchLeftAdapter(rightPadDatas, this, isEdit);
        }
        mLaunchLeftAdapter.setEditMode(isEdit);
        mLaunchLeftAdapter.setLaunchPads(rightPadDatas);
        // right setAdapter
        mLaunchPachDialog.setGestureAdapter(mLaunchLeftAdapter);
    }

    /**
     * 同步状态
     */
    public void syncLaunchPadStastus() {
        // Does nothing before either init method has created the adapter.
        if (!CheckNotNull.isNull(mLaunchLeftAdapter)) {
            mLaunchLeftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否可以成为拖动状态
     *
     * @return
     */
    public boolean isCanMove() {
        return isCanMoveState;
    }

    /**
     * 改变view的位移像素
     *
     * @param dx
     * @param dy
     */
    public void moveCoverView(float dx, float dy) {
        // dx and dy replace the translation rather than adding to it, so callers pass the total
        // offset from where the long press placed the mirror.
        if (!CheckNotNull.isNull(cacheMoveView)) {
            cacheMoveView.setTranslationX(dx);
            cacheMoveView.setTranslationY(dy);
        }
    }

    /**
     * 长按振动
     */
    public void onLongClickVibrator() {
        final Vibrator system = (Vibrator) EESmartAppContext.getContext().getSystemService(Activity.VIBRATOR_SERVICE);
        if (!CheckNotNull.isNull(system)) {
            // VibrationEffect exists only from API 26, the level above N_MR1; older devices use
            // the deprecated duration-only call. Both vibrate for 100 ms.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                // The second argument is the amplitude on the 1 to 255 scale.
                system.vibrate(VibrationEffect.createOneShot(100, 100));
            } else {
                system.vibrate(100);//震动的时间
            }
        }
    }

    /**
     * 去除移动的镜像view
     */
    public void removeMoveMirror() {
        // Detaches the mirror and clears the field so the next long press builds a fresh one; the
        // hand pose query runs only when a mirror was actually removed.
        if (!CheckNotNull.isNull(cacheMoveView)) {
            RelativeLayout rl_gesturedialog_content = mLaunchPachDialog.findViewById(R.id.rl_gesturedialog_content);
            rl_gesturedialog_content.removeView(cacheMoveView);
            cacheMoveView = null;

            CameraCommandListeners.queryHandPoseList();
        }
    }

    /**
     * 回调长按
     *
     * @param startRect
     * @param moveBitmap
     * @param moveRectF
     */
    @Override
    public void callBackOnLongClickView(LaunchPadBean launchPadBean, RectF startRect, Bitmap moveBitmap, RectF moveRectF) {
        // Starts a drag. It stores the pressed item for setNewSelectGesture, vibrates, and places
        // the mirror bitmap at startRect's top-left. It then sends a synthetic down event to the
        // list.
        if (!CheckNotNull.isNull(mLaunchPachDialog)) {
            RelativeLayout rl_gesturedialog_content = mLaunchPachDialog.findViewById(R.id.rl_gesturedialog_content);
            isCanMoveState = true;
            cacheMoveBitmap = moveBitmap;
            cacheSelectLaunchPadBean = launchPadBean;
            onLongClickVibrator();

            // The first long press creates the mirror; later ones reuse it and only move it and
            // swap its image.
            if (CheckNotNull.isNull(cacheMoveView)) {
                cacheMoveView = new ImageView(EESmartAppContext.getContext());
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeParams.leftMargin = (int) startRect.left;
                relativeParams.topMargin = (int) startRect.top;
                cacheMoveView.setImageBitmap(moveBitmap);
                // Adding at index getChildCount puts the mirror last, so it draws above every
                // other child of the content layout.
                rl_gesturedialog_content.addView(cacheMoveView, rl_gesturedialog_content.getChildCount(), relativeParams);
            } else {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) cacheMoveView.getLayoutParams();
                relativeParams.leftMargin = (int) startRect.left;
                relativeParams.topMargin = (int) startRect.top;
                cacheMoveView.setLayoutParams(relativeParams);
                cacheMoveView.setImageBitmap(moveBitmap);
            }
            // The translation is reset so a new drag starts exactly at the margins taken from
            // startRect.
            cacheMoveView.setTranslationX(0);
            cacheMoveView.setTranslationY(0);

            RecyclerView rv_gesturelaunchpad_list = mLaunchPachDialog.findViewById(R.id.rv_gesturelaunchpad_list);

            // The synthetic touch lands at the centre of the bitmap placed at moveRectF: with left
            // 100 and a 144-pixel-wide bitmap, downX is 172.
            float downX = moveRectF.left + (moveBitmap.getWidth() / 2f);
            float downY = moveRectF.top + (moveBitmap.getHeight() / 2f);
            long currentTime = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_DOWN, downX, downY, 0);
            // The list receives an ACTION_DOWN at that point, so whatever touch handling it has
            // starts from the dragged item's centre.
            rv_gesturelaunchpad_list.dispatchTouchEvent(event);
        }
    }

    /**
     * 同步当前手势的状态
     */
    public void updateChangeGestureSelectIcon(int selectPosition, YViewPager vp_gesturelaunchpad_list) {

        // Forwards the selection to the pager adapter; it is skipped if initGestureList has not
        // run or no pager is given.
        if (!CheckNotNull.isNull(mGestureLaunchPadAdapter) && !CheckNotNull.isNull(vp_gesturelaunchpad_list)) {
            mGestureLaunchPadAdapter.selectItem(selectPosition, vp_gesturelaunchpad_list);
        }
    }

    /**
     * item的移动位置
     */
    public void findDirectionPositionGesture(int currentSelectGesture) {
        // For the chosen gesture, element 1 of its array in CameraStatus is the key into the
        // gesture-to-pad table; unknown gesture indices do nothing.
        switch (currentSelectGesture) {
            case SCISSOR:
                findItemMirror(CameraStatus.getInstance().getScissorGesture()[1]);
                break;
            case HALF_RECTANGL:
                findItemMirror(CameraStatus.getInstance().getHalfRectangleGesture()[1]);
                break;
            case TRIGEMONAL:
                findItemMirror(CameraStatus.getInstance().getTrigemonalGesture()[1]);
                break;
        }
    }

    /**
     * 查找到
     */
    private void findItemMirror(int key) {
        // Looks up the pad type stored for the key and, unless it is -1, searches both lists for
        // the first item with that type.
        final int value = CameraStatus.getInstance().getGesturePadTypes().get(key);
        if (value != -1) {
            LaunchPadBean launchPadBean = null;
            for (LaunchPadBean launchPadData : allLaunchPadData) {
                if (launchPadData.getPadType() == value) {
                    launchPadBean = launchPadData;
                    break;
                }
            }
            //取出对应的key值,然后
            if (!CheckNotNull.isNull(launchPadBean)) {
                // A match renders that item as the preview; no match clears the preview.
                createGestureMirror(launchPadBean);

            } else {
                mLaunchPachDialog.setPreviewBitmap(null);
            }
        }
    }

    /**
     * Rebuilds the right list in place and reattaches the adapter. In record mode the last entry
     * uses pad type 91 instead of 81; isRecord is also passed on as the edit flag.
     */
    public void changeRightLaunchPadItem(boolean isRecord, boolean isRightMode) {
        if (CheckNotNull.isNull(rightPadDatas)) {
            rightPadDatas = new ArrayList<>();
        } else {
            // The old right entries are removed from the combined list before clearing, so the
            // later addAll does not leave duplicates or stale items for findItemMirror.
            allLaunchPadData.removeAll(rightPadDatas);
            rightPadDatas.clear();
        }
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_pitch, 0,
                R.drawable.yf_icon_pitch, false,
                R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 55,
                R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_pitch_reset
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_pitch_reset, 0,
                R.drawable.yf_icon_pitch_reset, false,
                R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 50,
                R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_horizontal
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_horizontal, 0,
                R.drawable.yf_icon_horizontal, false,
                R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 54,
                R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_auto_track
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_auto_track, 0,
                R.drawable.yf_icon_auto_track, false,
                R.drawable.yf_selector_press_last_btn, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 58,
                R.color.yf_color_3e3e3e, R.color.yf_color_3e3e3e));

//            pad_item_speed_up
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_speed_up, 0,
                R.drawable.yf_icon_speed, false,
                R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 52,
                R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_bottom
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_bottom, 0,
                R.drawable.yf_icon_bottom, false,
                R.drawable.c_drawable_0193, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 80,
                R.color.yf_color_5286f7, R.color.yf_color_5286f7));

//            pad_item_speed_down
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_speed_down, 0,
                R.drawable.yf_icon_speed_down, false,
                R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 53,
                R.color.yf_color_666666, R.color.yf_color_666666));

//            pad_item_vertical
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_vertical, 0,
                R.drawable.yf_icon_auto_track, false,
                R.drawable.yf_selector_press_last_btn, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 59,
                R.color.yf_color_3e3e3e, R.color.yf_color_3e3e3e));
//                yaw_position_reset
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.yaw_position_reset, 0,
                R.drawable.yf_out_center_icon, false,
                R.drawable.c_drawable_019a, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 57,
                R.color.yf_color_a66, R.color.yf_color_a66));

//                pad_item_yaw
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_yaw, 0,
                R.drawable.yf_icon_yaw, false,
                R.drawable.c_drawable_019b, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 51,
                R.color.yf_color_666666, R.color.yf_color_666666));

//                joystick_lock_delete
        rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.joystick_lock_delete, 0,
                R.drawable.c_drawable_0227, false,
                R.drawable.c_drawable_019a, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 56,
                R.color.yf_color_a66, R.color.yf_color_a66));

//            pad_item_zoom_down
        if (!isRecord) {
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_zoom_down, 0,
                    R.drawable.yf_icon_auto_track, false,
                    R.drawable.yf_selector_press_last_btn, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 81,
                    R.color.yf_color_3e3e3e, R.color.yf_color_3e3e3e));

        } else {
            rightPadDatas.add(LaunchPadBean.createLaunchPadBean(0, R.string.pad_item_photo_left, 0,
                    R.drawable.yf_left_bg, false,
                    R.drawable.c_drawable_0193, R.drawable.yf_icon_led_bg, R.drawable.yf_selector_btn_sufix, 91,
                    R.color.yf_color_5286f7, R.color.yf_color_5286f7));
        }

        // Right entries are appended after the left ones again, keeping left items first in the
        // search order.
        allLaunchPadData.addAll(rightPadDatas);

        // isRightMode picks which init method runs, and so which list the shared adapter shows
        // afterwards.
        if (isRightMode) {
            initRightLanuchPadData(isRecord);
        } else {
            initLeftLaunchPadData(isRecord);
        }
    }

    /**
     * 全部删除
     */
    public void deleteGesture(int currentSelectGesture) {
        // Maps the gesture index to the key 2, 3 or 4; an unknown index leaves 0.
        int value = 0;
        switch (currentSelectGesture) {
            case SCISSOR:
                value = 2;
                break;
            case HALF_RECTANGL:
                value = 3;
                break;
            case TRIGEMONAL:
                value = 4;
                break;
        }
        // The packet carries the numbers 0, 91 and 3 with the gesture key and -1 as the last byte;
        // the reply is handled asynchronously through the callback.
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // Only a reply with result code 0 clears the preview and resubscribes; a timeout
                // changes nothing.
                if (packet.getResultCode() == 0) {
                    mLaunchPachDialog.setPreviewBitmap(null);
                    CameraCommandListeners.queryHandPoseList();
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.aiCommand, 0, 91, 3, (byte) value, (byte) -1);
    }

    /**
     * item 和手势进行互相选中
     *
     * @param currentSelectGesture
     */
    public void setNewSelectGesture(int currentSelectGesture) {
        // Binds the dragged item to the chosen gesture; without a prior long press,
        // cacheSelectLaunchPadBean is null and nothing is sent.
        if (!CheckNotNull.isNull(cacheSelectLaunchPadBean)) {
            SparseIntArray padTypes = CameraStatus.getInstance().getGesturePadTypes();
            int key = 0;
            // The same gesture-to-key mapping as deleteGesture, listed in reverse order.
            switch (currentSelectGesture) {
                case TRIGEMONAL:
                    key = 4;
                    break;
                case HALF_RECTANGL:
                    key = 3;
                    break;
                case SCISSOR:
                    key = 2;
                    break;
            }
            // Finds the key that currently holds the dragged item's pad type, so the packet names
            // both the target gesture key and the source key.
            final int indexOfValue = padTypes.indexOfValue(cacheSelectLaunchPadBean.getPadType());
            final int keyAt = padTypes.keyAt(indexOfValue);
            PacketSender.sendPacket(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {
                    // On success the preview is rendered from the dragged item before the mirror
                    // is removed; removeMoveMirror also queries the hand pose list again.
                    if (packet.getResultCode() == 0) {
                        createGestureMirror(cacheSelectLaunchPadBean);
                        removeMoveMirror();
                    }
                }

                @Override
                public void sendOutTime() {
                    // A timeout still removes the mirror, so the drag ends visually even though
                    // nothing was bound.
                    removeMoveMirror();
                }
            }, ModeConstants.aiCommand, 0, 91, 3, (byte) key, (byte) keyAt);
        }

    }


}
