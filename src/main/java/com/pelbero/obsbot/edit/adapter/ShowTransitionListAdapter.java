/*
 * Shows a list of transition choices, each row an image and a name, and forwards row taps to a
 * listener. T must in practice be ShowTransitionBean, since onBindViewHolder casts every element
 * to it. Selection lives in each bean's isSelect flag: the caller changes the flags and notifies
 * the adapter, and binding draws the highlight. The listener must be set before a row can be
 * tapped.
 */
package com.pelbero.obsbot.edit.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.edit.bean.ShowTransitionBean;
import com.pelbero.obsbot.edit.util.ViewCalculateUtil;

import java.util.List;

public class ShowTransitionListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so changes the caller makes show up once the adapter is notified;
     * getItemCount reads its size each time.
     */
    public List<T> list;
    public Context context;

    public ShowTransitionListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the app-wide context from EESmartAppContext. The parent is passed with
        // attachToRoot false, so the row gets the parent's layout params without being added to
        // it.
        View itemView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.adapter_transitionimage_list_item, viewGroup, false);
        return new ShowTransitionListAdapter.ShowTransitionListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ShowTransitionBean showTransitionBean = (ShowTransitionBean) list.get(i);
        ShowTransitionListAdapter.ShowTransitionListViewHolder transitionViewHolder = (ShowTransitionListAdapter.ShowTransitionListViewHolder) viewHolder;
        // Glide ties the image load to the adapter's context.
        Glide.with(context).load(showTransitionBean.getDrawable()).into(transitionViewHolder.transitonImage);
        transitionViewHolder.transitionNameTv.setText(showTransitionBean.getName());
        // The background is set in both branches because a recycled holder would otherwise keep
        // the previous row's highlight.
        if (showTransitionBean.isSelect()) {
            transitionViewHolder.transitonLl.setBackground(context.getResources().getDrawable(R.drawable.select_shape));
        } else {
            transitionViewHolder.transitonLl.setBackground(null);
        }
        // A fresh listener is attached on each bind and reports the position i that the row had
        // when it was bound.
        transitionViewHolder.transitonLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTransitonListener.onTransitonListener(view, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ShowTransitionListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout transitonLl;
        private ImageView transitonImage;
        private TextView transitionNameTv;

        public ShowTransitionListViewHolder(@NonNull View itemView) {
            super(itemView);
            transitonLl = itemView.findViewById(R.id.transiton_ll);
            transitonImage = itemView.findViewById(R.id.transition_image);
            transitionNameTv = itemView.findViewById(R.id.transition_tv);
            // The container is sized once per holder, at creation, rather than on every bind.
            ViewCalculateUtil.setViewLinearLayoutParam(transitonLl, 108, -1, 0, 0, 18, 18);
        }
    }


    /**
     * Called with the tapped view and its bound position.
     */
    public interface onTransitonListener {
        public void onTransitonListener(View v, int position);
    }

    private onTransitonListener onTransitonListener;

    public void setOnTransitonListener(onTransitonListener transitonListener) {
        onTransitonListener = transitonListener;
    }
}
