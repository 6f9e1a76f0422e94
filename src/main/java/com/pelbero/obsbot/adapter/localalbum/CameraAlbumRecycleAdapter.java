/*
 * Camera album grid adapter that builds its holders itself but leaves all binding to the
 * BindViewHolderListener set on the base, so a row gets no content until setBindListener has been
 * called. View type 16 gets a header panel holder and any other type a camera body cell. On the
 * main thread it receives create and delete events from the event bus, and reacts only to those
 * matching its media kind whose isInternalAlbum flag is set.
 */
package com.pelbero.obsbot.adapter.localalbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.contract.AlbumAdapterCallback2;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.CrudEvnet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe RV Adapter
 */
public class CameraAlbumRecycleAdapter<T extends MediaModel> extends BaseRecycleAdapter {

    public CameraAlbumRecycleAdapter(Context context, AlbumAdapterCallback2 callback, AlbumType.ModelType modelType, boolean isInternalAlbum) {
        super(context, callback, modelType, isInternalAlbum);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // With no listener set, the holder keeps whatever content it last had.
        if (listener != null) {
            listener.onBindViewHolder(viewHolder, position);
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 16) {
            View headerView = LayoutInflater.from(context)
                    .inflate(R.layout.album_header_panel_recycle, parent, false);
            holder = new PanelRecycleViewHolder(headerView);
        } else {
            View rootView = LayoutInflater.from(context)
                    .inflate(R.layout.album_item_cell_recycle_de, parent, false);
            holder = new CameraBodyRecycleViewHolder(rootView);
        }
        return holder;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(CrudEvnet crudEvnet) {
        if (crudEvnet.modelType == modelType) {
            if (crudEvnet.isInternalAlbum) {
                // Tag 1 queues a full redraw through the handler, and tag 2 updates the empty view
                // and redraws at once; any other tag is ignored.
                switch (crudEvnet.stateTag) {
                    case 1:
                        postRefreshItem(crudEvnet.inserterPosition);
                        break;
                    case 2:
                        onItemRemoved(crudEvnet.inserterPosition);
                        break;
                }
            }
        }
    }
}
