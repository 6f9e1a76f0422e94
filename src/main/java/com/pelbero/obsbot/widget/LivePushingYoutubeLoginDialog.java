/*
 * Declares a Dialog subclass with nothing of its own. Each of its three constructors passes its
 * arguments straight to the matching Dialog constructor, so it shows whatever content a caller
 * sets on it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LivePushingYoutubeLoginDialog extends Dialog {
    public LivePushingYoutubeLoginDialog(@NonNull Context context) {
        super(context);
    }

    public LivePushingYoutubeLoginDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    protected LivePushingYoutubeLoginDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);


    }
}
