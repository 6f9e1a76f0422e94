/*
 * Bottom-anchored, full-width dialog that reuses the icon-change layout and its take-photo and
 * album rows to pick a gender. Tapping the take-photo row reports gender 1 and the album row
 * gender 2 through the ChangeUserGender callback, then dismisses; cancel only dismisses.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class ChangeUserGenderDialog extends Dialog {
    private TextView takephotoTv;
    private TextView albumTv;
    private TextView cancelTv;

    /**
     * Receives 1 from the take-photo row or 2 from the album row.
     */
    public interface ChangeUserGender {
        void selectGender(int gender);
    }

    /**
     * Optional; while it is null, taps on the two choice rows do nothing and the dialog stays
     * open, because dismiss sits inside the null check.
     */
    private ChangeUserGender mChangeUserGender;

    public ChangeUserGenderDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ChangeUserGenderDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView needs this layout in place before its lookups, and transListener needs those
        // lookups before attaching listeners.
        setContentView(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.user_change_icon_dialog, null));
        initView();
        transListener();
        initDialogView();
    }

    private void transListener() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        albumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mChangeUserGender)) {
                    mChangeUserGender.selectGender(2);
                    dismiss();

                }
            }
        });
        takephotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mChangeUserGender)) {
                    mChangeUserGender.selectGender(1);
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        takephotoTv = findViewById(R.id.takephoto_tv);
        albumTv = findViewById(R.id.album_tv);
        cancelTv = findViewById(R.id.cancel_tv);
    }

    public void setmChangeUserGender(ChangeUserGender mChangeUserGender) {
        this.mChangeUserGender = mChangeUserGender;
    }

    /**
     * Full width, content height, bottom gravity; applied last in onCreate, after the content is
     * set.
     */
    private void initDialogView() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }




}
