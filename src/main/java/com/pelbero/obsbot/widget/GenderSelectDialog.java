/*
 * Shows a bottom sheet for picking a gender. It reports 1 for male and 2 for female to the
 * listener and then closes. Cancel closes without a callback. If no listener is set, the two
 * gender buttons do nothing and the sheet stays open. The window spans the full width, wraps its
 * height and sits at the bottom.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class GenderSelectDialog extends Dialog {
    private TextView btnMale;
    private TextView btnFemale;
    private TextView btnCancel;
    private OnGenderSelectListener listener;

    public GenderSelectDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * getWindow is not null-checked here; this is only called from onCreate, after the content is
     * set.
     */
    private void updateWindowLayout() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // BOTTOM gravity together with MATCH_PARENT width makes the sheet fill the bottom edge.
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    private void bindViews() {
        btnMale = findViewById(R.id.rl_male);
        btnFemale = findViewById(R.id.rl_female);
        btnCancel = findViewById(R.id.rl_cancle);
    }

    private void bindListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap returns before dismiss, so the sheet stays open.
                if (CheckNotNull.isNull(listener)) {
                    return;
                }
                // 2 is the value sent for female; 1 is sent for male below.
                listener.selectGender(2);
                dismiss();
            }
        });
        btnMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNotNull.isNull(listener)) {
                    return;
                }
                listener.selectGender(1);
                dismiss();
            }
        });
    }

    public void setListener(OnGenderSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so the root's XML layout_ attributes are
        // dropped; updateWindowLayout sets the window size instead.
        View topV = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_gender_select, null);
        setContentView(topV);
        // The views are bound before listeners are attached, because bindListeners reads these
        // fields.
        bindViews();
        bindListeners();
        updateWindowLayout();
    }

    public interface OnGenderSelectListener {
        /**
         * Receives 1 for male or 2 for female.
         */
        void selectGender(int gender);
    }
}
