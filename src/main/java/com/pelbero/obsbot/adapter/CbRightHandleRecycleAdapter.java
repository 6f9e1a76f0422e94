/*
 * Fills the right-hand panel of a handle dialog with one label per value and splits a height
 * evenly among the rows so that they share it. The row count is the list size at the time each
 * holder is created. In landscape the screen height is split; otherwise the split uses the dialog
 * window's height minus six gaps.
 */
package com.pelbero.obsbot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.CbHandleDialog;

import java.util.List;

public class CbRightHandleRecycleAdapter extends RecyclerView.Adapter<CbRightHandleRecycleAdapter.RightHandleViewHolder> {

    private List<Integer> values;

    private CbHandleDialog dialog;

    public CbRightHandleRecycleAdapter(List<Integer> values, CbHandleDialog dialog) {
        this.values = values;
        this.dialog = dialog;
    }


    @NonNull
    @Override
    public RightHandleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_cb_right_handle, parent, false);

        // The row count is read when the holder is created, so a holder reused after the list
        // changes size keeps its old height.
        return new RightHandleViewHolder(inflate, values.size(), dialog);
    }

    @Override
    public void onBindViewHolder(@NonNull RightHandleViewHolder holder, int position) {

        // Each Integer unboxes into setText(int), so the values are read as string resource ids
        // and are not shown as numbers.
        holder.label.setText(values.get(position));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onCreateViewHolder, which divides by the list size, runs
        // only when at least one value exists.
        return CheckNotNull.isNull(values) ? 0 : values.size();
    }


    static class RightHandleViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        private PercentRelativeLayout itemLayout;

        //一个平面的总数
        private int spanCount;

        private CbHandleDialog dialog;

        public RightHandleViewHolder(View itemView, int count, CbHandleDialog dialog) {
            super(itemView);

            this.spanCount = count;

            this.dialog = dialog;

            label = ViewHelpUtils.findView(itemView, R.id.item_cb_right_handle_lable);

            itemLayout = ViewHelpUtils.findView(itemView, R.id.item_cb_right_handle_layout);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), label);

            // Runs in the constructor, so each row's height is fixed once, before the first bind.
            adjustItemLayout(itemView.getContext(), itemView, itemLayout);

        }


        private void adjustItemLayout(Context context, View itemView, View layout) {

            if (SystemUtils.isScreenLanspace(context)) {
                // The cast needs this layout to be the item's root view, which gets RecyclerView
                // params when it is inflated with the list as parent.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();

                int screenHeight = SystemUtils.getScreenHeight(context);

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // For example, a screen height of 1080 with 6 values gives rows of 180; integer
                // division drops any remainder.
                layoutParams.height = (screenHeight) / spanCount;
                layout.setLayoutParams(layoutParams);

            } else {

                // Portrait sizing reads the height from the dialog window's attributes, so the
                // dialog must have a window by the time a holder is created.
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Subtracts six gaps of SizeTool.dpToPx(4.0F, context) each before splitting. For
                // example, a height of 1200 with a gap of 12 and 6 values gives (1200 - 72) / 6 =
                // 188.
                layoutParams.height = (attributes.height - SizeTool.dpToPx(4.0F, context) * 6) / spanCount;

                layout.setLayoutParams(layoutParams);

            }

        }

    }

}
