/*
 * Shows saved router accounts as swipeable rows, where each row can be deleted or selected. The
 * list reference passed in is kept as is, so a deletion removes the entry from the caller's list
 * too. Every action is forwarded to the RouterHistoryListener, which is skipped when it is null.
 * Each count query also tells the listener whether any rows are left.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.RouterHistoryListener;
import com.pelbero.obsbot.entity.RouterBeanDb;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.widget.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class RouterHistoryAdapter extends RecyclerView.Adapter<RouterHistoryAdapter.RouterViewHolder> {

    private List<RouterBeanDb> items;
    private RouterHistoryListener listener;

    public RouterHistoryAdapter(List<RouterBeanDb> list, RouterHistoryListener listener) {
        items = list;
        this.listener = listener;
    }


    @NonNull
    @Override
    public RouterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_router_history, parent, false);
        return new RouterViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RouterViewHolder holder, int position) {


        // The row's bean is captured by the click listeners below, not its position, so a later
        // tap still acts on the right entry after other rows shift.
        RouterBeanDb routerBean = items.get(position);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) removes the first element equal to the bean. The adapter
                // list shrinks before the listener deletes the database entry, and a full refresh
                // then redraws the rows and re-queries the count.
                items.remove(routerBean);
                if (!CheckNotNull.isNull(listener)) {
                    listener.deleteDBItem(routerBean);
                }
                notifyDataSetChanged();
            }
        });

        // A tap on the swipe menu's body selects the entry rather than deleting it.
        holder.swipeMenu.setmClickViewListener(new SwipeMenuLayout.OnSwipeMenuClickListener() {
            @Override
            public void onSwipeMenuClick() {
                if (!CheckNotNull.isNull(listener)) {
                    listener.selectItem(routerBean);
                }
            }
        });

        String account = routerBean.getRouterAccount();
        holder.accountText.setText(account);

    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the count many times, so noneHistoryData can be sent repeatedly
        // with the same value. A null list counts as empty and reports true.
        int count = CheckNotNull.isNull(items) ? 0 : items.size();

        // also tells the listener whether the history list is empty
        if (!CheckNotNull.isNull(listener)) {
            listener.noneHistoryData(count == 0 ? true : false);
        }

        return count;
    }

    /**
     * Replaces the list reference and redraws every row. The new list is then also the one that
     * deletions modify.
     */
    public void setItems(List<RouterBeanDb> items){
        this.items = items;
        notifyDataSetChanged();
    }

    static class RouterViewHolder extends RecyclerView.ViewHolder {

        private TextView accountText;
        private Button deleteButton;

        private SwipeMenuLayout swipeMenu;

        public RouterViewHolder(@NonNull View itemView) {
            super(itemView);
            accountText = itemView.findViewById(R.id.tv_router_account);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            swipeMenu = itemView.findViewById(R.id.vg_sml_connect_swipe);

            // Fonts are applied once, when the holder is created, not on each bind.
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), accountText, deleteButton);
        }
    }
}
