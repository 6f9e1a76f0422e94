/*
 * Gives every item the same px offset on its left and right, so neighbours end up 2 × space apart
 * and each end keeps one space. Top and bottom are left untouched.
 */
package com.pelbero.obsbot.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the beauty items: the given px on each side.
 */
public class BeautySelectItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public BeautySelectItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
    }
}
