/*
 * DiffUtil callback that compares an old and a new MediaModel list for RecyclerView updates. A
 * null list counts as empty, which also keeps DiffUtil from asking for its items.
 */
package com.pelbero.obsbot.biz.album;

import androidx.recyclerview.widget.DiffUtil;

import com.pelbero.obsbot.entity.MediaModel;

import java.util.List;

public class ItemDiffCallBack extends DiffUtil.Callback{
    private List<MediaModel> oldList;
    private List<MediaModel> newList;

    public ItemDiffCallBack(List<MediaModel> oldList, List<MediaModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The same item means the same object, so an equal but re-created model shows up as a
        // removal plus an insertion.
        return newList.get(newItemPosition) == oldList.get(oldItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs that areItemsTheSame accepted, so here an object is
        // compared with itself.
        return newList.get(newItemPosition).equals(oldList.get(oldItemPosition));
    }
}
