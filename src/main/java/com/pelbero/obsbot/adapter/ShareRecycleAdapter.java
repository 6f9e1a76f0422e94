/*
 * Shows share platforms as a row of icons with a single selection. The selected bean is held by
 * the adapter and compared on each bind. A tap records the new selection, tells the listener and
 * redraws every row, so the previously selected icon is cleared.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.ShareItemBean;
import com.pelbero.obsbot.interfaces.ISelectSharePaltForm;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.ShareItemView;

import java.util.List;

public class ShareRecycleAdapter extends RecyclerView.Adapter<ShareRecycleAdapter.ShareViewHolder> {



    private List<ShareItemBean> items;

    private ISelectSharePaltForm listener;
    /**
     * It starts as null, so no icon is selected until the first tap.
     */
    private ShareItemBean selectedItem;

    public ShareRecycleAdapter(List<ShareItemBean> items, ISelectSharePaltForm listener) {
        this.items = items;
        this.listener = listener;
    }



    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.e_item_share_platform, parent, false);
        return new ShareRecycleAdapter.ShareViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {

        ShareItemBean item = items.get(position);
        holder.bind(item);
        holder.shareView.setShareItemIconRes(item.getImageRes());

        // Selection follows ShareItemBean's equals. Any bean equal to the selected one is drawn as
        // selected.
        if(item.equals(selectedItem))
        {
            holder.shareView.setSelect(true);
        }else{
            holder.shareView.setSelect(false);
        }

        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               selectedItem = item;
               // The tapped icon is marked at once. The full refresh below is what clears the old
               // selection, since only this holder is updated directly.
               holder.shareView.setSelect(true);

                if(!CheckNotNull.isNull(listener)){
                    listener.selectSharePlatform(item);
                }

                notifyDataSetChanged();

            }
        });



    }



    @Override
    public int getItemCount() {
        // A null list is shown as zero rows, so binding never indexes into it.
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }


    static class ShareViewHolder extends RecyclerView.ViewHolder{

        public ShareItemView shareView;


        public ShareViewHolder(View itemView){
            super(itemView);

            shareView = ViewHelpUtils.findView(itemView, R.id.siv_share_video);
        }

        public void bind(ShareItemBean itemBean){


        }
    }
}
