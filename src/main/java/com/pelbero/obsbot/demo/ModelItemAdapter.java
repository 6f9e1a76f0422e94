/*
 * RecyclerView adapter whose rows come from a static list of ModelItem, with each row's view type
 * read from its item. Types 0 and 3 become plain coloured spacer views sized from the parent's
 * width. Every other type inflates a text row that shows the item's label. The constructor creates
 * the list empty, and every adapter instance shares it.
 */
package com.pelbero.obsbot.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;

import java.util.ArrayList;
import java.util.List;

public class ModelItemAdapter extends RecyclerView.Adapter {
    /**
     * Static, so constructing another adapter replaces the list that all instances read.
     */
    static List<ModelItem> items;

    public ModelItemAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Spacer holders have nothing to bind, so only text rows receive their label.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).textView.setText(items.get(position).getLabel());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0 || viewType == 3) {
            View view = new View(EESmartAppContext.getContext());
            String widStr = parent.getMeasuredWidth() + "--" + parent.getMeasuredWidth() / items.size() / 2;
            // The width is half the parent minus half of (parent width ÷ item count), in integer
            // pixels; with a 1080 px parent and 5 items that is 540 − 108 = 432.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(parent.getMeasuredWidth() / 2 - parent.getMeasuredWidth() / items.size() / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setBackgroundColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.local_selection_color));
            view.setLayoutParams(params);
            holder = new SpacerViewHolder(view);
        } else {
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_seek_view, parent, false);
            holder = new TextViewHolder(view);
        }
        return holder;
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_model);
        }
    }

    class SpacerViewHolder extends RecyclerView.ViewHolder {
        SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
