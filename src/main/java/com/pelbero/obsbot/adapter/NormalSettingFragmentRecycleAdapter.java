/*
 * Shows general-setting rows that end in either an arrow icon or an IosSwitch toggle, saves toggle
 * states as booleans in shared preferences and restores them when a row is bound. The
 * gesture-control row also manages an extra gesture-list row. Switching it on inserts one shared
 * GESTURELIST item right after it, and switching it off removes that item. Binding it while its
 * saved flag is true schedules the same insertion 500 ms later on the HandlerManager handler. The
 * caller's items list is changed in place by these inserts and removals. Row taps report the bound
 * position to the PositionSelectListener.
 */
package com.pelbero.obsbot.adapter;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.NormalSetType;
import com.pelbero.obsbot.contract.PositionSelectListener;
import com.pelbero.obsbot.entity.NormalSetMode;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.List;

public class NormalSettingFragmentRecycleAdapter extends RecyclerView.Adapter<NormalSettingFragmentRecycleAdapter.SwitchViewHolder> {
    private List<NormalSetMode> items;
    private PositionSelectListener listener;
    /**
     * Built on first use and then reused, so later contains and remove calls find the same row
     * object that was inserted.
     */
    private NormalSetMode gestureItem;
    /**
     * Read on every bind to restore toggle states and written on every toggle change; the keys
     * used in both places have to match.
     */
    private SharedPreferences preferences;

    public NormalSettingFragmentRecycleAdapter(List<NormalSetMode> items, PositionSelectListener listener) {
        this.items = items;
        preferences = SharePrefernceSec.getSharedPreferences();
        this.listener = listener;
    }

    // Inserts the gesture list row directly below the given row
    private void addGestureItem(int position) {
        // The gesture row is built with a split line and the arrow flag set, so onBindViewHolder
        // draws it with an arrow instead of a toggle.
        if (CheckNotNull.isNull(gestureItem)) {
            gestureItem = createItem(NormalSetType.GESTURELIST, EESmartAppContext.getContext().getString(R.string.normal_photo_directions), true, true);
        }
        // The contains check stops a second copy when both the toggle and the delayed bind call
        // run for the same row.
        if (!items.contains(gestureItem)) {
            items.add(position + 1, gestureItem);
            notifyDataSetChanged();
        }
    }

    private void removeGestureItem(int position) {
        // Removes by object rather than by index, so the row is found wherever it sits now; if it
        // is absent nothing changes and no refresh is sent.
        if (items.contains(gestureItem)) {
            items.remove(gestureItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    /**
     * Builds a row model; showIcon sets the tail-arrow flag, which later decides between arrow and
     * toggle.
     */
    private NormalSetMode createItem(NormalSetType type, String title, boolean showSplitLine, boolean showIcon) {
        NormalSetMode item = new NormalSetMode();
        item.setnNormalSetType(type);
        item.setItemName(title);
        item.setShowSplitLine(showSplitLine);
        item.setTailIsNarrowIcon(showIcon);
        return item;
    }

    @Override
    public SwitchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_switch_layout, parent, false);
        return new SwitchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SwitchViewHolder holder, int position) {
        NormalSetMode item = items.get(position);
        // Each row shows exactly one of the two: the arrow icon when the tail flag is set,
        // otherwise the toggle.
        if (item.isTailIsNarrowIcon()) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.toggle.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.toggle.setVisibility(View.VISIBLE);
        }
        if (item.isShowSplitLine()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        holder.title.setText(item.getItemName());

        // A new listener is set on each bind, and it captures this bind's item and position;
        // toggles on types without a case below change nothing.
        holder.toggle.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean value) {
                switch (item.getnNormalSetType()) {
                    case GESTURECONTROL:
                        // Turning gesture control on inserts the list row below this position and
                        // hides this row's action container; turning it off removes the list row
                        // and shows the container again.
                        if (value) {
                            addGestureItem(position);
                            holder.actionView.setVisibility(View.GONE);
                        } else {
                            removeGestureItem(position);
                            holder.actionView.setVisibility(View.VISIBLE);
                        }
                        // apply writes the change to the preference file in the background; the
                        // next bind of this row reads the same key to restore the toggle.
                        preferences.edit().putBoolean("NORMALSETTING_GUSTURE_CONTROL", value)
                                .apply();
                        break;
                    case FINDPEOPLE:
                        preferences.edit().putBoolean("NORMALSETTING_FIND_MASTER", value).apply();
                        break;
                    case SOUND:
                        preferences.edit().putBoolean("NORMALSETTING_SOUND", value).apply();
                        break;
                    default:
                        break;
                }
            }
        });

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping a row does nothing.
                if (CheckNotNull.isNull(listener)) {
                    return;
                }
                // Sends the position captured at bind time.
                listener.selectPosition(position);
            }
        });


        // Every listed type makes the action container visible; GESTURECONTROL, FINDPEOPLE and
        // SOUND also restore their toggle from preferences, with false when no value has been
        // saved.
        switch (item.getnNormalSetType()) {
            case GESTURECONTROL:
                holder.actionView.setVisibility(View.VISIBLE);
                if (preferences.getBoolean("NORMALSETTING_GUSTURE_CONTROL", false)) {
                    holder.toggle.setChecked(true);
                    // Deferring the insert takes the list change and its notifyDataSetChanged out
                    // of the bind pass, since RecyclerView rejects data-change notices while it is
                    // laying out; repeated binds cannot add duplicates because of the contains
                    // check.
                    HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addGestureItem(position);
                        }
                    }, 500);
                } else {
                    holder.toggle.setChecked(false);
                }
                break;
            case GESTURELIST:
                holder.actionView.setVisibility(View.VISIBLE);
                break;
            case FINDPEOPLE:
                holder.toggle.setChecked(preferences.getBoolean("NORMALSETTING_FIND_MASTER", false));
                holder.actionView.setVisibility(View.VISIBLE);
                break;
            case SOUND:
                holder.toggle.setChecked(preferences.getBoolean("NORMALSETTING_SOUND", false));
                holder.actionView.setVisibility(View.VISIBLE);
                break;
            case FACTORYRESET:
                holder.actionView.setVisibility(View.VISIBLE);
                break;
            case WIFI:
                holder.actionView.setVisibility(View.VISIBLE);
                break;
            case ABOUUTDEVICE:
                holder.actionView.setVisibility(View.VISIBLE);
                break;
            case GIMBALCALI:
                holder.actionView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Holds the row views; the fields are public so the toggle listener can reach actionView
     * directly.
     */
    static class SwitchViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public View divider;
        public View actionView;
        public RelativeLayout rowView;
        public IosSwitch toggle;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            title = ViewHelpUtils.findView(itemView, R.id.title);
            icon = ViewHelpUtils.findView(itemView, R.id.small_icon);
            divider = ViewHelpUtils.findView(itemView, R.id.split_line);
            actionView = ViewHelpUtils.findView(itemView, R.id.action_container);
            toggle = ViewHelpUtils.findView(itemView, R.id.toggle);
            rowView = ViewHelpUtils.findView(itemView, R.id.row_container);
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), title);
        }
    }
}
