/*
 * Shows a list of masters, each with an avatar, a toggle button and a delete button, followed by
 * one trailing add row. The item count is the master count plus extraItemCount. The last position
 * gets view type 1, the add row, and all others get type 2, a master row; onCreateViewHolder and
 * onBindViewHolder branch on these types to build and fill the right holder. Taps are forwarded to
 * the IMasterHandle listener with the argument 2, and nothing happens when the listener is null.
 * setMasterList replaces the list and redraws all rows.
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

public class BlockListAdapter extends RecyclerView.Adapter {

    private List<MasterBean> masterList;
    private IMasterHandle listener;
    /**
     * Number of rows appended after the masters; the add row at the last position is the only one.
     */
    private int extraItemCount = 1;

    public BlockListAdapter(List<MasterBean> masterInfoList, IMasterHandle listener) {
        this.masterList = masterInfoList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MasterAddViewHolder) {
            bindAddItem((MasterAddViewHolder) holder, position);
        } else {
            bindMasterItem((MasterShowMasterViewHolder) holder, position);
        }
    }

    private void bindMasterItem(MasterShowMasterViewHolder holder, int position) {
        // Guards against a position past the master list; in that case the holder is left as it
        // was last bound.
        if (position < masterList.size()) {
            MasterBean master = masterList.get(position);
            // The divider is hidden only on the last master row. With 3 masters the count is 4, so
            // position 4 - 1 - 1 = 2 hides it and positions 0 and 1 show it.
            if (position != getItemCount() - 1 - extraItemCount) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            // The avatar's measured size is passed to the image loader; before the first layout
            // pass both values can be 0.
            int width = holder.avatar.getMeasuredWidth();
            int height = holder.avatar.getMeasuredHeight();
            // The stored head icon path is turned into a file URI so the image is read from local
            // storage.
            String path = "file://" + master.getHeadIconLocalPath();
            FrescoUtils.displayPhoto(holder.avatar, path, width, height, new ImageRequestListener() {
                @Override
                public void onFailure(String key, Throwable throwable) {
                    super.onFailure(key, throwable);
                }
            });

            // Mode 0 dims the avatar to 30% and sets the re-enable label. The click handler below
            // reads this label to decide which action to send.
            if (master.getUserMode() == 0) {
                //禁用状态，显示重新启用按钮
                holder.avatar.setAlpha(0.3f);
                holder.toggleButton.setText(R.string.reopen_text);
            } else {
                //启用状态，显示禁用按钮
                holder.avatar.setAlpha(1f);
                holder.toggleButton.setText(R.string.disable_text);
            }


            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckNotNull.isNull(listener)) {
                        listener.deleteMaster(master, 2);
                    }
                }
            });

            holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckNotNull.isNull(listener)) {
                        String name = EESmartAppContext.getContext().getString(R.string.disable_text);
                        // The action is chosen from the button's current text, not from the
                        // master's mode, so it depends on the label set during binding.
                        if (name.equals(holder.toggleButton.getText())) {
                            //禁用用户
                            listener.disableMaster(master, 2);
                        } else {
                            //重新启用主体
                            listener.openMaster(master, 2);
                        }
                    }
                }
            });

            // Tapping the avatar asks the listener to show this master's icon in detail.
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
                    // The add row has no master, so only the argument 2 is passed.
                    listener.addMaster(2);
                }
            }
        });

    }

    public void setMasterList(List<MasterBean> masterList) {
        this.masterList = masterList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (CheckNotNull.isNull(masterList) ? 0 : masterList.size()) + extraItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 masters the count is 4, so position 3 is the add row; with no masters, position 0
        // is the add row.
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_master_layout, parent, false);
            holder = new MasterShowMasterViewHolder(view);
        } else {
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_master_add_layout, parent, false);
            holder = new MasterAddViewHolder(view);
        }
        return holder;
    }

    public static class MasterShowMasterViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView avatar;
        public Button toggleButton;
        public Button deleteButton;
        public View divider;


        public MasterShowMasterViewHolder(@NonNull View view) {
            super(view);
            avatar = ViewHelpUtils.findView(view, R.id.master_icon);
            ImageView tagView = ViewHelpUtils.findView(view, R.id.tag_item);
            toggleButton = ViewHelpUtils.findView(view, R.id.right_button);
            deleteButton = ViewHelpUtils.findView(view, R.id.left_button);
            divider = ViewHelpUtils.findView(view, R.id.bottom_divider);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), toggleButton, deleteButton);
        }
    }

    public static class MasterAddViewHolder extends RecyclerView.ViewHolder {
        public TextView addLabel;

        public MasterAddViewHolder(@NonNull View view) {
            super(view);
            addLabel = ViewHelpUtils.findView(view, R.id.add_label);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), addLabel);
        }
    }
}
