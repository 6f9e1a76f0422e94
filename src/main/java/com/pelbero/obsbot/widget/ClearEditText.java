/*
 * An EditText that puts a clear icon in the end compound-drawable slot while it has focus and
 * holds text, and empties the field when a release lands on that icon. The constructor wires a
 * focus listener and a text watcher to updateClearIcon, so every focus change and every edit
 * re-evaluates the icon. onTouchEvent reads the same end slot to decide whether the icon is
 * present before hit-testing.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Description    edit text with a clear icon at the end, shown while it has focus and text
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Fetched once from platform resources; if the lookup returns null, "showing" the icon just
     * sets an empty slot.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
            // would have empty bounds and not appear.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        // A later setOnFocusChangeListener call replaces this listener, and the icon would then
        // stop following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Sets the starting state; a fresh view normally has no focus yet, so the icon starts
        // hidden.
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only index 2 (the end slot) changes; the left, top and bottom drawables are passed back
        // as they were.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone runs from the start of the right-hand compound area to the inner edge
            // of the plain padding; e.g. width 600, total right padding 80, right padding 20 gives
            // x in (520, 580).
            int start = getWidth() - getTotalPaddingRight();
            if (event.getX() > start && event.getX() < getWidth() - getPaddingRight()) {
                // Clearing fires afterTextChanged, which hides the icon again; returning true
                // keeps the base class from also handling this release.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
