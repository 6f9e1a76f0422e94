/*
 * RecyclerView adapter that lists delay labels as text items and marks the one stored under
 * "ChoiceDelayValue" in shared preferences with a dimmer colour. A click on a label tells the
 * DelayChangeListener its position and then saves that label as the new stored choice. Each view
 * holder sizes its label by screen orientation.
 */
package com.pelbero.obsbot.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.DelayChangeListener;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.List;

public class CameraDelayAdapter extends RecyclerView.Adapter {
    /**
     * Preferences from SharePrefernceSec; they hold the chosen delay label under the key
     * "ChoiceDelayValue".
     */
    SharedPreferences prefs;
    List<String> delays;

    private DelayChangeListener listener;
    /**
     * Set in onCreateViewHolder from the parent, so onBindViewHolder depends on at least one
     * holder having been created first.
     */
    private Context context;

    public CameraDelayAdapter(List<String> delays, DelayChangeListener listener) {
        this.delays = delays;
        this.listener = listener;
        prefs = SharePrefernceSec.getSharedPreferences();
    }

    @Override
    public int getItemCount() {
        return delays != null ? delays.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A stored value that is missing comes back as null and matches no label, so every label
        // gets the normal colour.
        if (delays.get(position).equals(prefs.getString("ChoiceDelayValue", null))) {
            ((DelayViewHolder) holder).label.setTextColor(ContextCompat.getColor(context, R.color.white30));
        } else {
            ((DelayViewHolder) holder).label.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        }

        DelayViewHolder viewHolder = (DelayViewHolder) holder;
        viewHolder.label.setText(delays.get(position));
        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved when there is no listener. The save happens after the callback,
                // and commit writes synchronously, but other rows keep their colour until they are
                // bound again.
                if (listener != null) {
                    listener.onDelayChanged(position);
                    prefs.edit().putString("ChoiceDelayValue", delays.get(position)).commit();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.camera_delay_item, parent, false);
        return new DelayViewHolder(v);
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Holds the label and sizes it once when it is created: 42 x 34 dp in landscape and 45 x 30 dp
     * in portrait.
     */
    static class DelayViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public DelayViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.delay_text);
            FontUtils.changeRegularFont(itemView.getContext(), label);
            ViewGroup.LayoutParams params = label.getLayoutParams();
            // The cast requires the label's parent in camera_delay_item to be a RelativeLayout,
            // otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) params;

            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                layout.height = SizeTool.dpToPx(34, EESmartAppContext.getContext());
                layout.width = SizeTool.dpToPx(42, EESmartAppContext.getContext());
            } else {
                layout.height = SizeTool.dpToPx(30, EESmartAppContext.getContext());
                layout.width = SizeTool.dpToPx(45, EESmartAppContext.getContext());
            }


            label.setLayoutParams(layout);

        }

    }


}
