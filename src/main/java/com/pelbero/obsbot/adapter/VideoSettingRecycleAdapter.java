/*
 * Binds video setting rows, each showing either an icon or an on/off switch beside its name. A tap
 * on the row's click area reports the bound position to the PositionSelectListener. For the
 * TRACKBOX and RECEPTION types, the switch reads its initial state from the shared preferences and
 * writes every toggle back under the same key ("SHOW_TRACK_BOX" or "RECEPTION"). For any other
 * type, the switch is neither read from nor written to preferences.
 */
package com.pelbero.obsbot.adapter;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.VideoSettingType;
import com.pelbero.obsbot.contract.PositionSelectListener;
import com.pelbero.obsbot.entity.VideoSettingModel;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.List;

public class VideoSettingRecycleAdapter extends RecyclerView.Adapter<VideoSettingRecycleAdapter.VideoSettingViewHolder> {

    private List<VideoSettingModel> models;
    private PositionSelectListener listener;

    private SharedPreferences preferences;

    public VideoSettingRecycleAdapter(List<VideoSettingModel> models, PositionSelectListener listener) {
        this.models = models;
        this.listener = listener;
        // Fetched once at construction; both the initial switch state and every toggle go through
        // this one instance.
        preferences = SharePrefernceSec.getSharedPreferences();
    }


    @Override
    public void onBindViewHolder(@NonNull VideoSettingViewHolder holder, final int position) {
        final VideoSettingModel model = models.get(position);
        // Both visibilities are set in each branch because recycled holders may still carry the
        // previous row's state.
        if (model.isShowSwitch()) {
            holder.iconView.setVisibility(View.GONE);
            holder.switchView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.switchView.setVisibility(View.GONE);
        }
        holder.nameText.setText(model.getItemName());

        // A new click listener replaces the old one on every bind and reports the position
        // captured at bind time.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.selectPosition(position);
                }
            }
        });


        // A missing key reads as false, so the switch starts off until the user first toggles it.
        if (model.getmVideoSettingType() == VideoSettingType.TRACKBOX) {
            holder.switchView.setChecked(preferences.getBoolean("SHOW_TRACK_BOX", false));
        } else if (model.getmVideoSettingType() == VideoSettingType.RECEPTION) {
            holder.switchView.setChecked(preferences.getBoolean("RECEPTION", false));
        }


        // Rebinding replaces the toggle listener, so a recycled switch writes only for its current
        // model's type.
        holder.switchView.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean on) {
                if (model.getmVideoSettingType() == VideoSettingType.TRACKBOX) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    preferences.edit().putBoolean("SHOW_TRACK_BOX", on).apply();
                } else if (model.getmVideoSettingType() == VideoSettingType.RECEPTION) {
                    preferences.edit().putBoolean("RECEPTION", on).apply();
                }
            }
        });


    }

    @NonNull
    @Override
    public VideoSettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, as RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_a12_video_inserting_two, parent, false);
        return new VideoSettingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(models) ? 0 : models.size();
    }

    /**
     * Looks up the row's views once per inflation so that binding does not repeat findView calls.
     */
    static class VideoSettingViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView descText;
        public ImageView iconView;
        public IosSwitch switchView;
        public RelativeLayout clickArea;

        public VideoSettingViewHolder(View view) {
            super(view);
            nameText = ViewHelpUtils.findView(view, R.id.item_head_call_text);
            descText = ViewHelpUtils.findView(view, R.id.item_head_call_offset);
            iconView = ViewHelpUtils.findView(view, R.id.item_head_call_icon);
            switchView = ViewHelpUtils.findView(view, R.id.item_head_call_switch);
            clickArea = ViewHelpUtils.findView(view, R.id.item_head_call_click_area);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), nameText, descText);
        }

    }
}
