/*
 * Adds right-hand spacing between the items of a horizontal list using a LinearLayoutManager.
 * Every item except the adapter's last gets itemSpacing, which is 18 dp unless given, and the last
 * item gets endSpacing only when applyEndSpacing is set. Vertical lists get no offsets.
 */
package com.pelbero.obsbot.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;

public class EditBeautyItemDecoration extends RecyclerView.ItemDecoration {


    private int itemSpacing = SizeTool.dpToPx(18, EESmartAppContext.getContext());

    private int endSpacing;

    private boolean applyEndSpacing;

    public EditBeautyItemDecoration() {
    }

    public EditBeautyItemDecoration(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    /**
     * With applyEndSpacing the last item gets endSpacing on its right.
     */
    public EditBeautyItemDecoration(int itemSpacing, boolean applyEndSpacing, int endSpacing) {
        this.itemSpacing = itemSpacing;
        this.applyEndSpacing = applyEndSpacing;
        this.endSpacing = endSpacing;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast needs a LinearLayoutManager or a subclass of it, and an adapter must be set,
        // since its item count is read.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = layoutManager.getOrientation();

        int position = parent.getChildAdapterPosition(view);
        int lastPosition = parent.getAdapter().getItemCount() - 1;

        if (orientation == RecyclerView.HORIZONTAL) {
            // A position of -1, from a child no longer in the adapter, does not equal the last
            // position and so gets itemSpacing.
            if (position != lastPosition) {
                outRect.right = itemSpacing;
            } else if (position == lastPosition && applyEndSpacing) {
                outRect.right = endSpacing;
            }
        }
    }
}
