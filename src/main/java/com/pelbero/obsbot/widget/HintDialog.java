/*
 * Each setter stores its value in a field and calls applyTexts, which writes only into views that
 * onCreate has already looked up. onCreate finds the views, sets fonts, wires the confirm view to
 * dismiss and then calls applyTexts itself, so values stored earlier reach the screen. Outside
 * touches are ignored for cancelling.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

/**
 * One-button hint: a title, a message and a confirm view that closes it. Texts set before the
 * first show are applied when the views exist.
 */
public class HintDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    /**
     * Zero means no title was set, and the layout's own title text is left in place.
     */
    @StringRes
    private int titleRes;
    private CharSequence message;

    public HintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
        applyTexts();
    }

    /**
     * The string is resolved right away through the dialog's context and then stored like any
     * other message.
     */
    public void setMessage(@StringRes int messageRes) {
        setContentText(getContext().getString(messageRes));
    }

    public void setContentText(CharSequence message) {
        this.message = message;
        applyTexts();
    }

    private void applyTexts() {
        // The view checks make calls before onCreate only store values; the zero check keeps an
        // unset title from overwriting the layout text.
        if (!CheckNotNull.isNull(titleView) && titleRes != 0) {
            titleView.setText(titleRes);
        }
        if (!CheckNotNull.isNull(messageView) && !CheckNotNull.isNull(message)) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice_alert);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.message_text_view);
        TextView confirmView = findViewById(R.id.confirm_view);
        // Fonts are applied through the app-wide context from EESmartAppContext, not the dialog's
        // own context.
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), messageView, confirmView);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This only stops taps outside the window; the back key still cancels, since setCancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
        applyTexts();
    }
}
