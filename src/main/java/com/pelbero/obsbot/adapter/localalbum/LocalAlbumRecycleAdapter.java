/*
 * Creates a title row or a grid cell depending on view type and hands all row contents to the
 * callback stored by the base class. Events it receives are filtered by album flag and model type,
 * then mapped to a row refresh or a row removal at the event's position.
 */
package com.pelbero.obsbot.adapter.localalbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.contract.AlbumAdapterCallback2;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.CrudEvnet;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Grid adapter that delegates all binding to listener and follows insert and remove events for
 * its model type.
 */
public class LocalAlbumRecycleAdapter<T extends MediaModel> extends BaseRecycleAdapter {

    public LocalAlbumRecycleAdapter(Context context, AlbumAdapterCallback2 callback2, AlbumType.ModelType modelType, boolean isAlbumInternal) {
        super(context, callback2, modelType, isAlbumInternal);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // view type 16 is the panel title row
        if (viewType == 16) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_local_panel_title, parent, false);
            viewHolder = new PanelRecycleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_local_grid_view, parent, false);
            // Every view type other than 16 gets a grid cell holder.
            viewHolder = new CameraBodyRecycleViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        // Without a listener, rows stay as they were inflated.
        if (listener != null) {
            listener.onBindViewHolder(vh, position);
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, where adapter updates must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(CrudEvnet event) {
        // Only the event's own isInternalAlbum flag is checked, not this adapter's; e.g. an
        // external-album event for a matching model type gets through.
        if (event.isInternalAlbum || event.modelType != this.modelType) {
            return;
        }
        // stateTag 1 refreshes and 2 removes the row at inserterPosition; any other tag is
        // ignored.
        switch (event.stateTag) {
            case 1:
                this.postRefreshItem(event.inserterPosition);
                break;
            case 2:
                this.onItemRemoved(event.inserterPosition);
                break;
        }
    }
}
