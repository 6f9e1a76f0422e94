/*
 * Declares public icon and label view fields on the base body holder; only subclasses and
 * same-package code can construct it.
 */
package com.pelbero.obsbot.adapter.localalbum;

import android.widget.ImageView;
import android.widget.TextView;

public class BodyRecycleViewHolder extends BaseBodyViewHolder {
    public ImageView icon;
    public TextView label;

    protected BodyRecycleViewHolder() {
        super(null);
    }
}
