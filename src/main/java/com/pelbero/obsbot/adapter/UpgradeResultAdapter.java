/*
 * Shows one row per module upgrade result, with the module name, a status text chosen from the
 * result code, and a divider under every row but the last. Rows are inflated from the app context.
 * The list passed to the constructor is read again on each bind, so edits to it show only once the
 * caller notifies the adapter.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.ShowUpgradeResultBean;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.List;

public class UpgradeResultAdapter extends RecyclerView.Adapter<UpgradeResultAdapter.BodyViewHolder> {

    private List<ShowUpgradeResultBean> results;

    public UpgradeResultAdapter(List<ShowUpgradeResultBean> results) {
        this.results = results;
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the row takes its layout params from the parent, but
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.layout_upgrade_progress_result_body_item, parent, false);
        return new BodyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {
        ShowUpgradeResultBean resultBean = results.get(position);
        // A null entry leaves the name and status views as a recycled row last showed them; only
        // the divider below is updated for it.
        if (!CheckNotNull.isNull(resultBean)) {
            holder.getModuleNameView().setText(resultBean.getModuleName());
            // Only codes 112, 113 and 114 set the result text. Any other code clears the text, so a
            // reused row does not keep what it last showed.
            if (resultBean.getUpdateResult() == 112) {
                holder.getResultView().setText(R.string.device_update_module_success);
            } else if (resultBean.getUpdateResult() == 113) {
                holder.getResultView().setText(R.string.device_update_module_Fail);
            } else if (resultBean.getUpdateResult() == 114) {
                holder.getResultView().setText(R.string.device_update_module_no_to_update);
            } else {
                holder.getResultView().setText("");
            }
        }

        // Both branches set visibility because rows are recycled. With 3 results, only position 2
        // hides its divider.
        if (position == results.size() - 1) {
            holder.getDividerView().setVisibility(View.GONE);
        } else {
            holder.getDividerView().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return CheckNotNull.isNull(results) ? 0 : results.size();
    }

    /**
     * Looks up its three views once and applies the regular font to both text views at creation,
     * so binding only sets text and visibility.
     */
    public static class BodyViewHolder extends RecyclerView.ViewHolder {

        private TextView moduleNameView;
        private TextView resultView;
        private View dividerView;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);

            moduleNameView = itemView.findViewById(R.id.module_name);
            resultView = itemView.findViewById(R.id.result_view_status);
            dividerView = itemView.findViewById(R.id.divider);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), moduleNameView, resultView);
        }

        TextView getModuleNameView() {
            return moduleNameView;
        }

        TextView getResultView() {
            return resultView;
        }

        public View getDividerView() {
            return dividerView;
        }
    }

}
