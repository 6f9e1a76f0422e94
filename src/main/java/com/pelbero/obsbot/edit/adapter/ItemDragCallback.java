/*
 * Lets the user long-press and drag image rows of a VideoTransitionAdapter list in any direction,
 * while the last row and TRANSITION or ADD rows stay fixed. ItemTouchHelper first asks
 * getMovementFlags whether a row may be picked up. It then calls onMove for each row the drag
 * passes, and each allowed move is handed to the adapter's itemMove. A drag start triggers a short
 * vibration, and when the drag ends clearView reports the row's final position to the
 * DragClearViewCallback and asks the adapter to show its transition icons again. The callback must
 * be set through setDragClearViewCallback before any drag finishes, because clearView calls it
 * directly.
 */
package com.pelbero.obsbot.edit.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;

import com.pelbero.obsbot.adapter.VideoTransitionAdapter;
import com.pelbero.obsbot.edit.bean.VideoTransitionBean;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    /**
     * Supplies the item count and view types that decide what may move, and performs the reorder
     * through itemMove.
     */
    private VideoTransitionAdapter videoTransitionAdapter;

    private float tempx;
    /**
     * Receives the layout position where a dragged row came to rest.
     */
    private DragClearViewCallback dragClearViewCallback;
    /**
     * Used only to get the vibrator service when a drag starts.
     */
    private Context context;

    public ItemDragCallback(Context context, VideoTransitionAdapter videoTransitionAdapter) {
        this.context = context;
        this.videoTransitionAdapter = videoTransitionAdapter;
    }

    /**
     * Implemented by the screen that needs to react once a drag has ended.
     */
    public interface DragClearViewCallback {
        public void clearView(int position);
    }


    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // swipeFlag stays 0, so swiping is disabled, which is why onSwiped does nothing.
        int swipeFlag = 0;
        int dragFlag = 0;
        int position = viewHolder.getLayoutPosition();
        // The last row never moves: with 5 items, position 4 returns 0 flags and cannot be picked
        // up.
        if (position == videoTransitionAdapter.getItemCount() - 1) {
            return 0;
        }
        if (videoTransitionAdapter.getItemViewType(position) == VideoTransitionBean.TRANSITION || videoTransitionAdapter.getItemViewType(position) == VideoTransitionBean.ADD) {
            return 0;
        }
        // Dragging is allowed in all four directions, so the layout's orientation does not limit
        // the move.
        dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder src, @NonNull RecyclerView.ViewHolder tar) {
        // The adapter positions drive the move itself, while the layout position of the source is
        // used for the guards below.
        int oldPosition = src.getAdapterPosition();
        int position2 = tar.getAdapterPosition();
        int position = src.getLayoutPosition();
        // Refusing drops onto the last row keeps that row at the end of the list.
        if (position2 == videoTransitionAdapter.getItemCount() - 1) {
            return false;
        }
        if (position == videoTransitionAdapter.getItemCount() - 1) {
            return false;
        }
        // This repeats the getMovementFlags rule as a second guard, so a TRANSITION or ADD row is
        // never moved.
        if (videoTransitionAdapter.getItemViewType(position) == VideoTransitionBean.TRANSITION || videoTransitionAdapter.getItemViewType(position) == VideoTransitionBean.ADD) {
            return false;
        }
        // Returning true tells ItemTouchHelper that the move took place, so it keeps tracking the
        // row at its new position.
        videoTransitionAdapter.itemMove(oldPosition, position2);
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onChildDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Runs on every frame the dragged view is drawn and hides taransitionItemI while it moves;
        // the cast requires each dragged row to be an ImageViewTransitionViewHolder.
        VideoTransitionAdapter.ImageViewTransitionViewHolder transViewHolder = (VideoTransitionAdapter.ImageViewTransitionViewHolder) viewHolder;
        transViewHolder.taransitionItemI.setVisibility(View.INVISIBLE);
        super.onChildDrawOver(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // In the drag state the holder is non-null; a 70 ms vibration and the pressed state mark
        // the pickup.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(70);
            viewHolder.itemView.setPressed(true);
        }
        // super runs for every state so ItemTouchHelper's own selection handling still happens.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super first restores the view's default drawing state, before the position is read.
        super.clearView(recyclerView, viewHolder);
        final int position = viewHolder.getLayoutPosition();
        // While the RecyclerView is computing a layout, the work is posted so the callback and the
        // adapter update run after that pass instead of during it.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    dragClearViewCallback.clearView(position);
                    videoTransitionAdapter.showTransitionAnimationIcon();
                }
            });
        } else {
            dragClearViewCallback.clearView(position);
            videoTransitionAdapter.showTransitionAnimationIcon();
        }
    }


    public void setDragClearViewCallback(DragClearViewCallback dragClearViewCallback) {
        this.dragClearViewCallback = dragClearViewCallback;
    }
}
