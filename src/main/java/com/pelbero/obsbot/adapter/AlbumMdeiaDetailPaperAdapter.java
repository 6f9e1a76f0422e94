/*
 * Pages through album media with one fragment per item. The list comes from the album data
 * manager, chosen by media type and by internal versus external source. Fragments built by the
 * pager are kept in a cache keyed by position, so callers can reach the live page at a position,
 * and an entry leaves the cache when the pager destroys that page. Every notify rebuilds all
 * pages, because item positions are always reported as none. Removing an item also tells the
 * callback whether the list is now empty.
 */
package com.pelbero.obsbot.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.contract.AlbumAdapterCallback2;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.ui.AlbumDetialFragment;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumMdeiaDetailPaperAdapter extends FragmentStatePagerAdapter {
    private CopyOnWriteArrayList<MediaModel> mediaList;
    private AlbumAdapterCallback2 callback;
    private boolean isInternalAlbum;
    private HashMap<Integer, AlbumDetialFragment> fragmentCache;

    public AlbumMdeiaDetailPaperAdapter(FragmentManager fm, AlbumType.ModelType type, boolean isInternalAlbum, AlbumAdapterCallback2 callback) {
        super(fm);
        this.callback = callback;
        this.isInternalAlbum = isInternalAlbum;
        fragmentCache = new HashMap<>();
        loadMediaList(type);
    }

    private void loadMediaList(AlbumType.ModelType type) {
        // The manager is selected with 1 for the internal album and 2 otherwise. A type outside
        // the three cases leaves the list null, which getCount treats as zero pages.
        AlbumDataManager manager = AlbumDataManager.getInstance(isInternalAlbum ? 1 : 2);
        switch (type) {
            case VIDEO:
                mediaList = manager.getVideos();
                break;
            case ALLDATA:
                mediaList = manager.getAllMedia();
                break;
            case PHOTO:
                mediaList = manager.getPhotos();
                break;
        }
    }


    /**
     * The empty view is shown when the list is null or has no items and hidden otherwise; each
     * call is skipped when there is no callback.
     */
    private void updateEmptyState() {
        if (mediaList != null) {
            if (mediaList.size() == 0) {
                if (callback != null)
                    callback.showEmptyView(true);
            } else {
                if (callback != null)
                    callback.showEmptyView(false);
            }
        } else {
            if (callback != null)
                callback.showEmptyView(true);
        }
    }

    public void removeItem(int position) {
        // The position must lie within the current list. The pager is refreshed before the empty
        // state is reported.
        mediaList.remove(position);
        notifyDataSetChanged();
        updateEmptyState();

    }


    public AlbumDetialFragment getFragmentAt(int position) {
        return fragmentCache.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        fragmentCache.remove(position);
    }


    public void setMediaList(CopyOnWriteArrayList<MediaModel> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning none makes notifyDataSetChanged drop and recreate every page, so a removed
        // item leaves no stale fragment at its old position.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return CheckNotNull.isNull(mediaList) ? 0 : mediaList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        MediaModel mediaModel = mediaList.get(position);
        return AlbumDetialFragment.newInstance(isInternalAlbum, mediaModel, position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // The fragment is cached whether the base class created it or restored an existing one, so
        // getFragmentAt returns what is on screen.
        fragmentCache.put(position, (AlbumDetialFragment) fragment);
        return fragment;
    }
}
