/*
 * Chooses between two row layouts for an album grid and routes EventBus CRUD events into the base
 * adapter's item refresh and removal. Each event is filtered by model type and by the
 * internal-album flag before the stateTag switch runs on the main thread.
 */
package com.pelbero.obsbot.edit.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.localalbum.BaseRecycleAdapter;
import com.pelbero.obsbot.adapter.localalbum.CameraBodyRecycleViewHolder;
import com.pelbero.obsbot.adapter.localalbum.PanelRecycleViewHolder;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.CrudEvnet;
import com.pelbero.obsbot.contract.AlbumAdapterCallback2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Album grid for the video editor; binding is handed to listener and list changes arrive
 * as CrudEvnet events.
 */
public class EditVideoLocalAlbumRecycleAdapter<T extends MediaModel> extends BaseRecycleAdapter {
    public static final String TAG = EditVideoLocalAlbumRecycleAdapter.class.getName();
    /**
     * Every argument goes straight to BaseRecycleAdapter, which provides the context, listener and
     * modelType fields used below.
     */
    public EditVideoLocalAlbumRecycleAdapter(Context context, AlbumAdapterCallback2 callback2, AlbumType.ModelType modelType, boolean isAlbumActivity) {
        super(context, callback2, modelType, isAlbumActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // view type 16 marks a panel (section header) row
        if (viewType == 16) {
            View panelView = LayoutInflater.from(context).inflate(R.layout.layout_local_panel_title, parent, false);
            holder = new PanelRecycleViewHolder(panelView);
        } else {
            // Every view type other than 16 gets a grid cell holder.
            View cameraBodyView = LayoutInflater.from(context).inflate(R.layout.layout_local_grid_view, parent, false);
            holder = new CameraBodyRecycleViewHolder(cameraBodyView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound while listener is null.
        if (listener != null) listener.onBindViewHolder(holder, position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(CrudEvnet evnet) {
        // Events for a different model type are dropped, so this adapter reacts only to its own.
        if (evnet.modelType != modelType) return;

        // Events flagged as internal-album are ignored as well.
        if (evnet.isInternalAlbum) return;

        // stateTag: 1 = item added, 2 = item deleted
        switch (evnet.stateTag) {
            case 1:
                // inserterPosition serves as the index for both adds and removals.
                postRefreshItem(evnet.inserterPosition);
                break;

            case 2:
                onItemRemoved(evnet.inserterPosition);
                break;

            // Any other stateTag is ignored.
            default:
                break;
        }
    }
}
