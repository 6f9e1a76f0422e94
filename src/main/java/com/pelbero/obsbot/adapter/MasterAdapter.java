/*
 * Lists master entries followed by one trailing add row, and forwards taps to an IMasterHandle.
 * The last position is always the add row with view type 1. Every other position is type 2 and
 * binds masterList at that index, so an empty list still shows the add row. Master rows load the
 * avatar from a local file path. When the user mode is 0 they dim the avatar and label the mode
 * button open; otherwise they show full opacity and a close label. Delete, mode and add actions
 * all pass 1 to the listener, and the first two also pass the master.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.album.ImageRequestListener;
import com.pelbero.obsbot.interfaces.IMasterHandle;
import com.pelbero.obsbot.entity.MasterBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class MasterAdapter extends RecyclerView.Adapter {

    /**
     * The view-type logic treats only the last position as a footer, so it handles exactly one
     * footer row.
     */
    private int footerCount = 1;
    private List<MasterBean> masterList;
    private IMasterHandle listener;

    public MasterAdapter(List<MasterBean> masterList, IMasterHandle listener) {
        this.masterList = masterList;
        this.listener = listener;
    }

    private void bindMasterItem(MasterShowMasterViewHolder holder, int position) {
        // A position past the end of the list leaves the holder as it was.
        if (position < masterList.size()) {
            MasterBean master = masterList.get(position);
            // getItemCount() - 1 - footerCount is the last master's index, and that row's divider
            // is hidden. Example: 3 masters give 4 items, so index 2 has no divider.
            if (position != getItemCount() - 1 - footerCount) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            // Measured sizes are 0 until the avatar has been measured, as in a freshly inflated
            // holder.
            int imageWidth = holder.avatar.getMeasuredWidth();
            int imageHeight = holder.avatar.getMeasuredHeight();

            // The local path is turned into a file URI for FrescoUtils.
            String url = "file://" + master.getHeadIconLocalPath();
            FrescoUtils.displayPhoto(holder.avatar, url, imageWidth, imageHeight, new ImageRequestListener() {
                @Override
                public void onFailure(String imageUrl, Throwable throwable) {
                    super.onFailure(imageUrl, throwable);
                }
            });
            if (master.getUserMode() == 0) {
                holder.avatar.setAlpha(0.3f);
                holder.modeButton.setText(R.string.open);
            } else {
                holder.avatar.setAlpha(1f);
                holder.modeButton.setText(R.string.close);
            }
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckNotNull.isNull(listener)) {
                        listener.deleteMaster(master, 1);
                    }
                }
            });


            holder.modeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckNotNull.isNull(listener)) {
                        // The text set during bind decides the action: the close label disables
                        // the master, and any other text opens it.
                        if (EESmartAppContext.getContext().getString(R.string.close).equals(holder.modeButton.getText())) {
                            listener.disableMaster(master, 1);
                        } else {
                            listener.openMaster(master, 1);
                        }
                    }
                }
            });


            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckNotNull.isNull(listener)) {
                        listener.showDetailMasterIcon(master);
                    }
                }
            });

        }
    }

    private void bindAddItem(MasterAddViewHolder holder, int position) {
        holder.addLabel.setText(R.string.add);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.addMaster(1);
                }
            }
        });

    }


    /**
     * Replaces the reference and rebinds all rows, the add row included.
     */
    public void setMasters(List<MasterBean> masters) {
        masterList = masters;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int countSize = CheckNotNull.isNull(masterList) ? 0 : masterList.size();
        return countSize + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the add row (type 1), and every other position is a master
        // row (type 2). With no masters, the add row is position 0.
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, which follows the type chosen in onCreateViewHolder.
        if (holder instanceof MasterAddViewHolder) {
            bindAddItem((MasterAddViewHolder) holder, position);
        } else {
            bindMasterItem((MasterShowMasterViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than 2 inflates the add row.
        if (viewType == 2) {
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.show_item, parent, false);
            holder = new MasterShowMasterViewHolder(view);
        } else {
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.add_item, parent, false);
            holder = new MasterAddViewHolder(view);
        }
        return holder;
    }


    public static class MasterShowMasterViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public Button modeButton;
        public Button deleteButton;
        public View divider;

        public MasterShowMasterViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = ViewHelpUtils.findView(itemView, R.id.avatar);
            ImageView vipIcon = ViewHelpUtils.findView(itemView, R.id.vip_icon);
            modeButton = ViewHelpUtils.findView(itemView, R.id.mode_open_btn);
            deleteButton = ViewHelpUtils.findView(itemView, R.id.delete_btn);
            divider = ViewHelpUtils.findView(itemView, R.id.divider);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), modeButton, deleteButton);
        }
    }

    public static class MasterAddViewHolder extends RecyclerView.ViewHolder {
        public TextView addLabel;

        public MasterAddViewHolder(@NonNull View itemView) {
            super(itemView);
            addLabel = ViewHelpUtils.findView(itemView, R.id.text_add);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), addLabel);
        }
    }
}
