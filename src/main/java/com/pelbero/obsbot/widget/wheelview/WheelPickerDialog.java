package com.pelbero.obsbot.widget.wheelview;

import android.app.Dialog;
import android.content.Context;

/**
 * Description    dialog holding one WheelView to pick an item
 */
public class WheelPickerDialog extends Dialog {

    public WheelPickerDialog(Context context) {
        super(context);
        setContentView(new WheelView(context));
    }
}
