/*
 * Shows the rows of the camera assist-setting dialog: a tip row with an arrow, then toggle rows
 * for AE lock and grids. Each toggle's state is stored in shared preferences under a key chosen by
 * the row's type. Binding reads that key to set the switch, and flipping the switch writes it
 * back. Grid and AE lock changes are also broadcast through EventsUtils. The tip row's arrow
 * closes the dialog and posts an event asking for the advance dialog.
 */
package com.pelbero.obsbot.adapter;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.dialogdata.CameraSettingParamData;
import com.pelbero.obsbot.biz.enumtype.DialogType;
import com.pelbero.obsbot.entity.CameraParamsModel;
import com.pelbero.obsbot.events.AELockEvent;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.events.ShowGridViewEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.AssistSettingDialog;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.ArrayList;
import java.util.List;

public class CameraSmartDialogAssistSettingAdapter extends RecyclerView.Adapter<CameraSmartDialogAssistSettingAdapter.SettingViewHolder> {

    /**
     * Kept so the tip row's arrow can close the dialog; it may be null, which the click handler
     * checks before dismissing.
     */
    private AssistSettingDialog dialog;
    private List<CameraParamsModel> items;
    /**
     * Fetched once when the adapter is built; bind reads toggle states from it and the toggle
     * listener writes them back.
     */
    private SharedPreferences preferences = SharePrefernceSec.getSharedPreferences();

    /**
     * Looks up the row's views once per inflated layout and applies the regular font to the title
     * and value texts; being an inner class it can reach the adapter's fields.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView valueText;
        public ImageView iconView;
        public ImageView arrowView;
        public View divider;
        public IosSwitch toggle;

        public SettingViewHolder(View itemView) {
            super(itemView);

            titleText = ViewHelpUtils.findView(itemView, R.id.value_title);
            valueText = ViewHelpUtils.findView(itemView, R.id.option_value);
            iconView = ViewHelpUtils.findView(itemView, R.id.tip_icon);
            divider = ViewHelpUtils.findView(itemView, R.id.row_divider);
            toggle = ViewHelpUtils.findView(itemView, R.id.switch_tog);
            arrowView = ViewHelpUtils.findView(itemView, R.id.right_arrow);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleText, valueText);

            PercentRelativeLayout layout = ViewHelpUtils.findView(itemView, R.id.item_layout);
        }
    }

    public CameraSmartDialogAssistSettingAdapter(AssistSettingDialog dialog) {
        this.dialog = dialog;
        initItems();
    }

    /**
     * The list is cleared before filling so a repeat call does not duplicate rows. The add order
     * fixes the positions: tip at 0, AE lock at 1, grids at 2.
     */
    private void initItems() {
        if (CheckNotNull.isNull(items)) {
            items = new ArrayList<>();
        }
        items.clear();

        items.add(CameraSettingParamData.createParamModel(CameraSettingParamData.getStringById(R.string.camera_setting_tip), CameraSettingParamData.CameraParamsType.IDEL, false, false));
        items.add(CameraSettingParamData.createParamModel(CameraSettingParamData.getStringById(R.string.ae_lock), CameraSettingParamData.CameraParamsType.AELOCK, false, false));
        items.add(CameraSettingParamData.createParamModel(CameraSettingParamData.getStringById(R.string.grids), CameraSettingParamData.CameraParamsType.GRIDS, true, false));
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        // Holders are recycled, so every visibility is first reset to the toggle-row default.
        // Without this, a holder last used for the tip row would keep its toggle hidden and its
        // arrow shown.
        final CameraParamsModel model = items.get(position);
        if (model.isLastItem()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.arrowView.setVisibility(View.GONE);
        holder.titleText.setVisibility(View.VISIBLE);
        holder.valueText.setVisibility(View.GONE);
        holder.toggle.setVisibility(View.VISIBLE);

        // Set on every row, but the arrow is made visible only for the IDEL tip row. The dialog is
        // dismissed first, then a CameraJudgeDialogViewEvent with 1 and ADVANCEDIALOG is posted.
        holder.arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(dialog)) {
                    dialog.dismiss();
                }
                EventsUtils.sendNormalEvent(new CameraJudgeDialogViewEvent(1, DialogType.ADVANCEDIALOG));
            }
        });

        // Replaced on every bind so the listener captures the model now at this position. It
        // persists the new state under that type's key. Grids then posts a ShowGridViewEvent
        // carrying the new state, and AE lock posts an AELockEvent with no payload. An IDEL row
        // has no case, so a flip there changes nothing.
        holder.toggle.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean isOn) {
                switch (model.getModelType()) {
                    case HISTOGRMDATA:
                        preferences.edit().putBoolean("ASSIST_SETTING_HISTONGRAMDATA", isOn).apply();
                        break;
                    case GRIDS:
                        preferences.edit().putBoolean("ASSIST_SETTING_GRIDS", isOn).apply();
                        EventsUtils.sendNormalEvent(new ShowGridViewEvent(isOn));
                        break;
                    case AELOCK:
                        preferences.edit().putBoolean("ASSIST_SETING_AELOCK", isOn).apply();
                        EventsUtils.sendNormalEvent(new AELockEvent());
                        break;
                }
            }
        });

        // Toggle rows put their name in the title view and set the switch from the stored flag,
        // which defaults to off if never saved. The IDEL row instead shows its name in the value
        // view, hides the title and toggle, and shows the arrow.
        switch (model.getModelType()) {
            case HISTOGRMDATA:
                holder.valueText.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.titleText.setText(model.getActionName());
                if (preferences.getBoolean("ASSIST_SETTING_HISTONGRAMDATA", false)) {
                    holder.toggle.setChecked(true);
                } else {
                    holder.toggle.setChecked(false);
                }
                break;
            case GRIDS:
                holder.valueText.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.titleText.setText(model.getActionName());
                if (preferences.getBoolean("ASSIST_SETTING_GRIDS", false)) {
                    holder.toggle.setChecked(true);
                } else {
                    holder.toggle.setChecked(false);
                }
                break;
            case AELOCK:
                holder.valueText.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.titleText.setText(model.getActionName());
                if (preferences.getBoolean("ASSIST_SETING_AELOCK", false)) {
                    holder.toggle.setChecked(true);
                } else {
                    holder.toggle.setChecked(false);
                }
                break;
            case IDEL:
                holder.valueText.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                holder.valueText.setText(model.getActionName());
                holder.toggle.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows if the list was never created.
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself; the
        // parent is passed only for layout params.
        View v = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_sys_setting, parent, false);
        return new SettingViewHolder(v);
    }

    @Override
    public void onViewDetachedFromWindow(SettingViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
