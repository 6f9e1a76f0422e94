/*
 * Lists online music entries the way the local list does, plus one footer row after the last
 * entry. getItemCount adds that row only when the list is non-empty, and getItemViewType marks the
 * last position as the footer. onCreateViewHolder and onBindViewHolder split on that type: normal
 * rows get title, artist, duration, selection state and click handling, while the footer is
 * inflated and left unbound. Taps go to one onItemClickListener.
 */
package com.pelbero.obsbot.edit.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.List;

public class AddOnlineMusicAdapter extends RecyclerView.Adapter {
    /**
     * 0 marks a music row; 1 marks the trailing footer row.
     */
    private final static int NORMAL_VIEW  = 0;
    private final static int FOOT_VIEW  = 1;

    private List<MusicInfo> datalist;
    private RecyclerView recyclerView;
    private onItemClickListener listener;
    private Context context;
    /**
     * A single rotate animation, started on the icon of every selected row.
     */
    private final Animation operatingAnim;

    public AddOnlineMusicAdapter(Context context, List<MusicInfo> dataStrList, RecyclerView recyclerView) {
        this.context = context;
        this.datalist = dataStrList;
        this.recyclerView = recyclerView;

        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        operatingAnim.setInterpolator(interpolator);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL_VIEW) {
            View imageItemView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.layout_add_online_music_item, parent, false);
            // AddLocalMusicViewHolder here is this adapter's own inner class. The view type passed
            // in decides whether its child views are looked up.
            final AddLocalMusicViewHolder mViewHolder = new AddLocalMusicViewHolder(imageItemView, viewType);

            imageItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read from the view at tap time, so it stays current
                        // after list changes.
                        listener.onItemClick(imageItemView, recyclerView.getChildAdapterPosition(imageItemView));
                    }
                }
            });
            return mViewHolder;
        }else if (viewType == FOOT_VIEW) {
            // The footer row has no click listener, and its holder's view fields stay null.
            View imageItemView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.layout_add_online_music_item_foot, parent, false);
            return new AddLocalMusicViewHolder(imageItemView, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Logs the view type at error level on every bind.
        LogUtils.logError("bbb onBindViewHolder=="+getItemViewType(position));
        // The type is recomputed from the position. Normal positions run from 0 to size - 1, so
        // datalist.get stays in range, and the footer position is skipped before any holder field
        // is touched.
        if (getItemViewType(position) == NORMAL_VIEW) {
            AddLocalMusicViewHolder baseHolder = (AddLocalMusicViewHolder) holder;
            MusicInfo musicInfo = datalist.get(position);
            baseHolder.musicTitleTv.setText(musicInfo.getTitle());
            // The literal string "null" hides the singer line. The else branch restores it for
            // reused holders.
            if ("null".equals(musicInfo.getArtist())) {
                baseHolder.singerTv.setVisibility(View.GONE);
            }else{
                baseHolder.singerTv.setVisibility(View.VISIBLE);
                baseHolder.singerTv.setText(musicInfo.getArtist());
            }
            baseHolder.durationTv.setText(SystemUtils.formatMsToString(musicInfo.getDuration()/1000));
            if (musicInfo.isSelect) {
                baseHolder.musicImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.ed_music_online_p));
                baseHolder.musicTitleTv.setTextColor(context.getResources().getColor(R.color.activity_share_dispatcher));
                if (baseHolder.useTv.getVisibility()!= View.VISIBLE) baseHolder.useTv.setVisibility(View.VISIBLE);
                baseHolder.musicImg.startAnimation(operatingAnim);
            }else{
                baseHolder.musicImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.ed_music_online_n));
                baseHolder.musicTitleTv.setTextColor(context.getResources().getColor(R.color.white));
                if (baseHolder.useTv.getVisibility()!= View.GONE) baseHolder.useTv.setVisibility(View.GONE);
                // Removes any spin a reused holder kept from a selected row.
                baseHolder.musicImg.clearAnimation();
            }
            // The listener is replaced on each bind and captures the bind-time position.
            baseHolder.useTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }


    public void updateData(List<MusicInfo> dataStrList) {
        // The redraw recomputes the count, so the footer appears or disappears as the new list is
        // empty or not.
        this.datalist = dataStrList;
        notifyDataSetChanged();
    }

    public void clearPlayState() {
        if (datalist == null) {
            return;
        }
        // Null entries are skipped. The others have play and prepare cleared, and then every row
        // is redrawn.
        for (MusicInfo musicInfo : datalist) {
            if (musicInfo == null) {
                continue;
            }
            musicInfo.setPlay(false);
            musicInfo.setPrepare(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so the footer never shows alone. Otherwise one extra
        // row is added: 5 entries give 6 rows.
        return datalist == null ? 0 : datalist.size() == 0 ? 0 : datalist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 entries, getItemCount() - 1 = 5, which is the index just past the last entry.
        if (position == getItemCount()-1) {
            return FOOT_VIEW;
        }else {
            return NORMAL_VIEW;
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    public class AddLocalMusicViewHolder extends RecyclerView.ViewHolder {
        public ImageView musicImg;
        public TextView musicTitleTv;
        public TextView singerTv;
        public TextView durationTv;
        public TextView useTv;

        public AddLocalMusicViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);

            // Only normal rows look up child views; the footer layout is never searched for them.
            if (viewType == NORMAL_VIEW) {
                initView(itemView);
            }
        }

        private void initView(View inflate) {
            musicImg = inflate.findViewById(R.id.music_img);
            musicTitleTv = inflate.findViewById(R.id.music_title_tv);
            singerTv = inflate.findViewById(R.id.music_singer_tv);
            durationTv = inflate.findViewById(R.id.music_duration_tv);
            useTv = inflate.findViewById(R.id.music_use_tv);
        }
    }
}
