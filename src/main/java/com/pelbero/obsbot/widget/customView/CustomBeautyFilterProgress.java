/*
 * Combines an inflated seek bar and a value label into one view whose width can be set, through
 * the w_ratio attribute, as a fraction of the screen width. Each progress change writes the number
 * into the label, and the label is visible only between the start and the end of a drag. After the
 * label is updated, all three seek bar callbacks are passed on to an optional
 * BeautyFilterSeekBarListener, so callers can follow changes without reaching the inner SeekBar.
 */
package com.pelbero.obsbot.widget.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.SystemUtils;

public class CustomBeautyFilterProgress extends RelativeLayout {

    private View rootView;
    private AppCompatSeekBar seekBar;
    private TextView valueText;

    /**
     * Read from the w_ratio attribute; 0, which is also the default, means full width.
     */
    private int widthRatio;

    /**
     * Width in pixels, read once in initView from the application context.
     */
    private int screenWidth;

    public CustomBeautyFilterProgress(Context context) {
        this(context, null);
    }


    public CustomBeautyFilterProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomBeautyFilterProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView must run first, because initListener uses seekBar and valueText.
        initView(context, attrs, defStyleAttr);
        initListener();
    }


    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBeautyFilterProgress, 0, 0);
        widthRatio = typedArray.getInteger(R.styleable.CustomBeautyFilterProgress_w_ratio, 0);
        typedArray.recycle();

        // Inflated without a parent, so the layout params below are assigned explicitly.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_beauty_progress, null, false);
        seekBar = rootView.findViewById(R.id.seek_bar);
        valueText = rootView.findViewById(R.id.txt_value);


        float widthRatioFloat = 0;
        RelativeLayout.LayoutParams params;
        // Integer product, then float division: a w_ratio of 180 gives 360/720 = 0.5, so on a
        // 1080px-wide screen the row is 540px wide.
        widthRatioFloat = (widthRatio * 2 / 720f);

        // A missing or zero attribute falls through to MATCH_PARENT.
        if (widthRatioFloat != 0) {
            int width = (int) (screenWidth * widthRatioFloat);
            params = new LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        }

        rootView.setLayoutParams(params);

        addView(rootView);
    }

    private void initListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Shows the raw progress number, including changes made through setProgress, where
                // fromUser is false.
                valueText.setText(i + "");
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(seekBar, i, b);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The label is shown only while the user is dragging.
                valueText.setVisibility(VISIBLE);
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                valueText.setVisibility(INVISIBLE);
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }


    /**
     * Progress and the label value range from 0 up to max.
     */
    public void setMaxValue(int max) {
        seekBar.setMax(max);
    }

    public void setOnBeautyFilterSeekBarChangeListener(BeautyFilterSeekBarListener listener) {
        this.seekBarListener = listener;
    }

    /**
     * While this is null, seek bar events only update the label.
     */
    private BeautyFilterSeekBarListener seekBarListener;


    public void setProgress(int value) {
        seekBar.setProgress(value);
    }

    public interface BeautyFilterSeekBarListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
