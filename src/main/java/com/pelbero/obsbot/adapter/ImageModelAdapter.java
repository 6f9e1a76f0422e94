/*
 * Shows a row of labels for a horizontal picker, each label's text taken from a list of string
 * resource ids, and recolors labels as the picker reports selection through updateSelectedState.
 * onCreateViewHolder stores the parent's context and the newly inflated view. The bind, recycle
 * and selection methods all read that context, so a holder must be created before any of them
 * runs. Binding and recycling reset a label to white, and selection turns it blue with a shadow or
 * gray with none. A tap on a label asks the picker to move to that label's position.
 */
package com.pelbero.obsbot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.ImageModelListener;
import com.pelbero.obsbot.customviews.scrollcameramodel.AutoLocateHorizontalView;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.List;

public class ImageModelAdapter extends RecyclerView.Adapter implements ImageModelListener {


    /**
     * Assigned only in onCreateViewHolder, so it is null before the first holder is created.
     */
    private Context context;
    List<Integer> items;
    private AutoLocateHorizontalView locateView;

    public ImageModelAdapter(List<Integer> items, AutoLocateHorizontalView locateView) {
        this.items = items;
        this.locateView = locateView;
    }

    @Override
    public void updateSelectedState(boolean isSelect, int position, RecyclerView.ViewHolder viewHolder, int itemWidth) {
        // A shadow radius of 0 removes the shadow layer, so deselected labels are drawn flat.
        if (isSelect) {
            ((TextViewHolder) viewHolder).label.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
            ((TextViewHolder) viewHolder).label.setShadowLayer(3,1,1, ContextCompat.getColor(context,R.color.themColor));
        } else {
            ((TextViewHolder) viewHolder).label.setTextColor(ContextCompat.getColor(context,R.color.text_gray));
            ((TextViewHolder) viewHolder).label.setShadowLayer(0,0,0, ContextCompat.getColor(context,R.color.themColor));
        }
    }

    /**
     * Holds the view from the most recent onCreateViewHolder call, which need not be the selected
     * or visible one.
     */
    View currentView;

    @Override
    public View getCurrentView() {
        return currentView;
    }


    static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TextViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text_name);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(),itemView);
        }


    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextViewHolder) holder).label.setTextColor(ContextCompat.getColor(context,R.color.white));
        ((TextViewHolder) holder).label.setText(context.getResources().getString(items.get(position)));
        ((TextViewHolder) holder).label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured here is the one passed to this bind, and every rebind
                // replaces the listener.
                locateView.moveToPosition(position, true);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view=null;
        context = parent.getContext();
        // Orientation is read once per holder, so holders created before a rotation keep the
        // layout they were inflated with.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())){
            view = LayoutInflater.from(context).inflate(R.layout.text_lanspace_item, parent, (false));
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.text_item, parent, (false));
        }
        currentView = view;
        return new TextViewHolder(view);
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Before reuse the label goes back to white, the same color onBindViewHolder starts from.
        super.onViewRecycled(holder);
        ((TextViewHolder) holder).label.setTextColor(ContextCompat.getColor(context,R.color.white));
    }
}
