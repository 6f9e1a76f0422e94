/*
 * Shows a list of version entries in a RecyclerView, one row per entry with an item name and its
 * software version. The list passed to the constructor is held by reference and read in place, and
 * a null list yields zero rows. Row views are inflated with the application context and get the
 * regular font once, when their holder is built. Binding only fills the two texts and toggles the
 * divider.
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
import com.pelbero.obsbot.entity.VersionBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class AboutDeviceInfoAdapter extends RecyclerView.Adapter<AboutDeviceInfoAdapter.VersionViewHolder> {

    private List<VersionBean> versionList = null;

    public AboutDeviceInfoAdapter(List<VersionBean> versionBean) {
        this.versionList = versionBean;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return CheckNotNull.isNull(versionList) ? 0 : versionList.size();
    }

    static class VersionViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView versionText;
        private View divider;

        public VersionViewHolder(@NonNull View view) {
            super(view);
            nameText = ViewHelpUtils.findView(view, R.id.item_name);
            versionText = ViewHelpUtils.findView(view, R.id.version_value);
            ViewHelpUtils.findView(view, R.id.right_image);
            divider = ViewHelpUtils.findView(view, R.id.divider);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), nameText, versionText);
        }
    }


    @NonNull
    @Override
    public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_normal_version_layout, parent, false);
        return new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VersionViewHolder holder, int position) {


        // Only the first row shows its divider, so with three entries positions 1 and 2 hide it.
        // The else branch is needed because holders are recycled and would otherwise keep an old
        // visibility.
        if (position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        VersionBean version = versionList.get(position);
        holder.nameText.setText(version.getItemName());
        holder.versionText.setText(version.getSoftVersion());


    }
}
