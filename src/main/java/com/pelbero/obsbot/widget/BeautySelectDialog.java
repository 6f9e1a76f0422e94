/*
 * Shows a scrollable list of filter items with a 0–100 intensity slider in a dialog, and leaves
 * item data and selection to a presenter built in onCreate with this dialog as its view. The
 * presenter sets the list adapter and drives the slider through the contract callbacks. The dialog
 * sends slider changes back to it, throttled while dragging and final when the drag ends. Swipes
 * on the dialog's own surface move the selection one item along the list's axis and nudge the list
 * by measured item widths, while a tap within touch slop closes the dialog. show and dismiss
 * register and unregister the dialog on the event bus and post open and close events around its
 * lifetime.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType;
import com.pelbero.obsbot.events.BeautyFunctionEvent;
import com.pelbero.obsbot.events.BeautySelectDialogEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.interfaces.IBeautySelectContract;
import com.pelbero.obsbot.presenter.BeautySelectPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeautySelectDialog extends Dialog implements IBeautySelectContract {

    private ImageView functionIv, quitDialogIv;
    private RecyclerView beautysRv;
    private ProgressTextView mProgressTextView;
    private IndicatorSeekBar beautyEffectSeb;
    /**
     * Zero until the first child view attaches to the list, then fixed. onTouchEvent does nothing
     * on release while it is still zero, so swipes and taps are ignored until the list has shown
     * an item.
     */
    private int itemWidth;//第一item宽度
    /**
     * Raw screen coordinates saved on ACTION_DOWN in onTouchEvent. They are the start point for
     * the swipe deltas computed on release.
     */
    private float touchStartX, touchStartY;
    /**
     * Set true when a finger lifts off the list. Cleared when the list settles to idle or when a
     * touch on the dialog's own surface ends.
     */
    private boolean isOnTouch;//首次进入是false
    /**
     * Time in milliseconds of the last throttled intensity update. Starting at 0 lets the first
     * drag update through.
     */
    private long cacheLastSendTime;
    private BeautySelectPresenter mBeautySelectPresenter;

    public BeautySelectDialog(@NonNull Context context) {
        super(context);
    }

    public BeautySelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BeautySelectDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate. The navigation bar is hidden if the device
        // has one, and it is hidden again on every system UI visibility change, so it does not
        // stay visible after the user reveals it.
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_beauty_select_main);
        // The presenter must exist before onStart, which asks it to load item data. Listeners that
        // use it still check for null.
        mBeautySelectPresenter = new BeautySelectPresenter(this);
        initView();
        ecentListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!CheckNotNull.isNull(mBeautySelectPresenter)) {
            // Runs on every start of the dialog: the presenter reloads the items, then the list
            // scrolls to the current selection. A negative index means nothing is selected, so the
            // list does not scroll.
            mBeautySelectPresenter.initFilterItemData();
            final int currentSelectIndex = mBeautySelectPresenter.getCurrentSelectIndex();
            if (currentSelectIndex >= 0) {
                beautysRv.smoothScrollToPosition(currentSelectIndex);
            }
        }
    }

    private void initView() {
        beautyEffectSeb = findViewById(R.id.beauty_effect_seb);
        mProgressTextView = findViewById(R.id.beauty_value);
        functionIv = findViewById(R.id.function_iv);
        quitDialogIv = findViewById(R.id.quit_dialog_iv);
        beautysRv = findViewById(R.id.beautys_rv);
        // The range 0–100 is shown to the user as a percentage in the progress label.
        beautyEffectSeb.setMax(100);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        // The list runs vertically in landscape and horizontally in portrait. onTouchEvent reads
        // swipes on the same axis and scrolls by (0, d) or (d, 0) to match.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        beautysRv.setLayoutManager(linearLayoutManager);
        // Item spacing of 5 dp, converted to pixels for the current screen density.
        beautysRv.addItemDecoration(new BeautySelectItemDecoration(SizeTool.dpToPx(5.0f, EESmartAppContext.getContext())));
        // The function button icon depends on the current camera model.
        if (CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.VIDEO) {
            functionIv.setImageResource(R.drawable.btn_video_play_filter);
        } else {
            functionIv.setImageResource(R.drawable.btn_video_hilight);
        }
    }

    private void ecentListener() {
        quitDialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        beautyEffectSeb.setOnSeekBarChangeListener(new IndicatorSeekBar.IndicatorChangeListener() {
            @Override
            public void onIndicatorUpdate(SeekBar seekBar, int progress, float startX) {
                if (!CheckNotNull.isNull(mBeautySelectPresenter)) {
                    // Sends a non-final update only if more than 50 ms have passed since the last
                    // one sent. For example, calls at 1000, 1030 and 1060 ms send the first and
                    // the third. The label updates on every call. Values skipped here are not
                    // lost, because onStopTrackingTouch sends the final progress with the flag set
                    // to true.
                    final long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - cacheLastSendTime > 50) {
                        cacheLastSendTime = currentTimeMillis;
                        mBeautySelectPresenter.updateBeautyBeanFilterIntensity(progress, false);
                    }
                    mProgressTextView.setProgress(progress, progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shows the label with the current value as soon as the drag begins, before any
                // progress change.
                mProgressTextView.setProgress(seekBar.getProgress(), seekBar.getProgress() + "%");
                mProgressTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!CheckNotNull.isNull(mBeautySelectPresenter)) {
                    // The final value from the drag, sent once and marked true.
                    mBeautySelectPresenter.updateBeautyBeanFilterIntensity(seekBar.getProgress(), true);
                }
                mProgressTextView.setVisibility(View.INVISIBLE);
            }

        });
        beautysRv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // measure(0, 0) passes an UNSPECIFIED spec of size 0, which gives the item's
                // preferred width. Only the first attached item is measured, and that width stands
                // for every item in the scroll math.
                if (itemWidth == 0) {
                    final RecyclerView.ViewHolder childViewHolder = beautysRv.getChildViewHolder(view);
                    if (!CheckNotNull.isNull(childViewHolder)) {
                        final View itemView = childViewHolder.itemView;
                        itemView.measure(0, 0);
                        itemWidth = itemView.getMeasuredWidth();
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        beautysRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so that RecyclerView still handles the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isOnTouch = true;
                }
                return false;
            }
        });
        beautysRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!CheckNotNull.isNull(mBeautySelectPresenter)) {
                    // Clears the flag once a scroll that followed a lift from the list settles to
                    // idle.
                    if (isOnTouch && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isOnTouch = false;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        functionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the function event on the bus, then closes the dialog through the same
                // dismiss path as the close button.
                EventsUtils.sendNormalEvent(new BeautyFunctionEvent());
                dismiss();
            }
        });
    }

    @Override
    public void initBeautysRecycle(RecyclerView.Adapter adapter) {
        beautysRv.setAdapter(adapter);
    }

    @Override
    public void hideOrShowBeautyFilterIntensity() {
        // Toggles between VISIBLE and INVISIBLE. INVISIBLE keeps the slider's layout space, so the
        // surrounding views do not shift.
        if (beautyEffectSeb.getVisibility() == View.VISIBLE) {
            beautyEffectSeb.setVisibility(View.INVISIBLE);
        } else {
            beautyEffectSeb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNewSelectShowFilterIntensity() {
        // Only makes the slider visible, never hides it, so a new selection always ends with the
        // slider shown.
        if (beautyEffectSeb.getVisibility() != View.VISIBLE) {
            beautyEffectSeb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideDetchWindowSelectFilterIntensity() {
        // Only hides the slider, and leaves it INVISIBLE rather than GONE.
        if (beautyEffectSeb.getVisibility() == View.VISIBLE) {
            beautyEffectSeb.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateCurrentFilterIntensity(int indensity) {
        if (!CheckNotNull.isNull(beautyEffectSeb)) {
            // The slider's progress is set directly from the value passed in.
            beautyEffectSeb.setProgress(indensity);
        }
    }

    @Override
    public void show() {
        // The dialog registers for bus events before it announces itself as open. The window is
        // resized after super.show.
        super.show();
        EventsUtils.registerEvent(this);
        changeDialogParams();
        EventsUtils.sendNormalEvent(new BeautySelectDialogEvent(true));
    }

    @Override
    public void dismiss() {
        // Every close path goes through here: the close button, the function button, a tap and a
        // recording event. Each one unregisters, saves the selection and posts the closed event on
        // the main thread 300 ms later.
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        if (!CheckNotNull.isNull(mBeautySelectPresenter)) {
            mBeautySelectPresenter.saveLastSelectBeautyBean();
        }
        HandlerManager.obtain().getHandlerInMainThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventsUtils.sendNormalEvent(new BeautySelectDialogEvent(false));
            }
        }, 300);
    }

    private void changeDialogParams() {
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // In landscape the window covers the full real screen, anchored top-left. In portrait
            // it spans the full width, its height is 0.7 of the width and it sits at the bottom.
            // For example, a width of 1080 gives a height of 756 px.
            final int realScreenWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            final int realScreenHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
            final WindowManager.LayoutParams attributes = window.getAttributes();
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                attributes.width = realScreenWidth;
                attributes.height = realScreenHeight;
                attributes.gravity = Gravity.START | Gravity.TOP;
            } else {
                attributes.width = realScreenWidth;
                attributes.height = (int) (realScreenWidth * 0.7);
                attributes.gravity = Gravity.START | Gravity.BOTTOM;
            }
            window.setAttributes(attributes);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Handles touches on the dialog's own surface that no child view has consumed, and always
        // returns true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // isOnTouch is reset on every release once itemWidth is known.
                if (itemWidth != 0) {
                    isOnTouch = false;
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        final float endY = event.getRawY();
                        final float endX = event.getRawX();
                        // The delta is start minus end, so it is positive when the finger moves
                        // up. That selects the next item (+1), and a downward move selects the
                        // previous one (−1).
                        float deltaY = touchStartY - endY;
                        float detchX = touchStartX - endX;
                        // A swipe counts only if its vertical travel reaches the touch slop and
                        // exceeds the horizontal travel. Movement under the slop on both axes is
                        // treated as a tap. Anything else is ignored.
                        if (Math.abs(deltaY) >= ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop()
                                && Math.abs(deltaY) > Math.abs(detchX)) {
                            if (!CheckNotNull.isNull(mBeautySelectPresenter)) {
                                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) beautysRv.getLayoutManager();
                                if (!CheckNotNull.isNull(linearLayoutManager)) {
                                    final int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                    final int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                                    final int offsetPosition = deltaY > 0 ? 1 : -1;
                                    // The new index is not clamped here, so it can be −1 or past
                                    // the last item.
                                    final int finalSelectIndex = mBeautySelectPresenter.getCurrentSelectIndex() + offsetPosition;
                                    mBeautySelectPresenter.handleTouchSelect(finalSelectIndex);//处理点击选中逻辑
                                    if (deltaY > 0) {
                                        // Scrolls only when the new index is 0 to 2 items before
                                        // the last visible one. For example, with the last visible
                                        // item at 7 and a new index of 6, the distance is 1 and
                                        // the list scrolls one item width forward. A new index of
                                        // 8 fails the second test, and 3 gives a distance of 4, so
                                        // neither scrolls.
                                        int incrementDistance = lastVisibleItemPosition - finalSelectIndex;
                                        if (incrementDistance <= 2 && finalSelectIndex - lastVisibleItemPosition <= 0) {
                                            beautysRv.smoothScrollBy(0, incrementDistance * itemWidth);
                                        }
                                    } else {
                                        // Both branches scroll backward by the absolute distance
                                        // in items. For example, with the first visible item at 4,
                                        // a new index of 5 scrolls −1 width, and so does a new
                                        // index of 3. A new index more than 2 items past the first
                                        // visible one does not scroll.
                                        final int decrementDistance = finalSelectIndex - firstVisibleItemPosition;
                                        if (decrementDistance <= 2) {
                                            if (decrementDistance >= 0) {
                                                beautysRv.smoothScrollBy(0, -decrementDistance * itemWidth);
                                            } else {
                                                beautysRv.smoothScrollBy(0, decrementDistance * itemWidth);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (Math.abs(deltaY) < ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop()
                                && Math.abs(detchX) < ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop()) {
                            // A tap within the slop on both axes closes the dialog.
                            dismiss();
                        }
                    } else {
                        // The portrait mirror of the branch above, using the X axis. The delta is
                        // positive when the finger moves left, which selects the next item. Here
                        // the tap close also needs a non-null presenter.
                        final float endY = event.getRawY();
                        final float endX = event.getRawX();
                        float deltaY = touchStartY - endY;
                        float deltaX = touchStartX - endX;
                        if (!CheckNotNull.isNull(mBeautySelectPresenter)) {
                            if (Math.abs(deltaX) >= ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop()
                                    && Math.abs(deltaX) > Math.abs(deltaY)) {
                                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) beautysRv.getLayoutManager();
                                if (!CheckNotNull.isNull(linearLayoutManager)) {
                                    final int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                    final int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                                    final int offsetPosition = deltaX > 0 ? 1 : -1;
                                    final int finalSelectIndex = mBeautySelectPresenter.getCurrentSelectIndex() + offsetPosition;
                                    mBeautySelectPresenter.handleTouchSelect(finalSelectIndex);//处理点击选中逻辑
                                    if (deltaX > 0) {
                                        // The same window as in landscape: scrolls forward only
                                        // when the new index is 0 to 2 items before the last
                                        // visible one.
                                        int incrementDistance = lastVisibleItemPosition - finalSelectIndex;
                                        if (incrementDistance <= 2 && finalSelectIndex - lastVisibleItemPosition <= 0) {
                                            beautysRv.smoothScrollBy(incrementDistance * itemWidth, 0);
                                        }
                                    } else {
                                        // Scrolls left by the absolute distance when the new index
                                        // is at most 2 items past the first visible one.
                                        final int decrementDistance = finalSelectIndex - firstVisibleItemPosition;
                                        if (decrementDistance <= 2) {
                                            if (decrementDistance >= 0) {
                                                beautysRv.smoothScrollBy(-decrementDistance * itemWidth, 0);
                                            } else {
                                                beautysRv.smoothScrollBy(decrementDistance * itemWidth, 0);
                                            }
                                        }
                                    }
                                }
                            } else if (Math.abs(deltaY) < ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop()
                                    && Math.abs(deltaX) < ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop()) {
                                // A tap within the slop on both axes closes the dialog.
                                dismiss();
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Runs on the main thread. Only an event reporting that recording has started closes the
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNormalRecordEvent(NormalRecordEvent normalRecordEvent) {
        if (normalRecordEvent.isRecording()) {
            dismiss();
        }
    }
}
