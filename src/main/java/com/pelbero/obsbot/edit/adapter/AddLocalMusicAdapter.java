/*
 * Lists local music entries with title, artist, duration and a "use" button, and reports taps to a
 * single onItemClickListener. Rows marked isSelect get a highlighted icon and title color, a
 * visible use button and a spinning icon; other rows have all of these reset. updateData swaps in
 * a new list and clearPlayState resets the play flags, and each then redraws every row.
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
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.List;

public class AddLocalMusicAdapter extends RecyclerView.Adapter {
    /**
     * A single rotate animation, loaded once and given a linear interpolator, is started on the
     * icon of every selected row.
     */
    private final Animation operatingAnim;
    private List<MusicInfo> datalist;
    private RecyclerView recyclerView;
    /**
     * One listener handles both row taps and use-button taps. While it is null, taps are ignored.
     */
    private onItemClickListener listener;
    private Context context;

    public AddLocalMusicAdapter(Context context, List<MusicInfo> dataStrList, RecyclerView recyclerView) {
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
        // The row is inflated against the parent without attaching, so the row layout's own layout
        // params apply.
        View imageItemView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.layout_add_local_music_item, parent, false);
        final AddLocalMusicViewHolder mViewHolder = new AddLocalMusicViewHolder(imageItemView);

        imageItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from the view at tap time, so it follows any moves
                    // since binding. RecyclerView returns NO_POSITION (-1) if the view is no
                    // longer tied to an adapter position.
                    listener.onItemClick(imageItemView, recyclerView.getChildAdapterPosition(imageItemView));
                }
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddLocalMusicViewHolder baseHolder = (AddLocalMusicViewHolder) holder;
        MusicInfo musicInfo = datalist.get(position);
        baseHolder.musicTitleTv.setText(musicInfo.getTitle());
        // The literal string "null" for the artist hides the singer line. The else branch restores
        // visibility because holders are reused.
        if ("null".equals(musicInfo.getArtist())) {
            baseHolder.singerTv.setVisibility(View.GONE);
        }else{
            baseHolder.singerTv.setVisibility(View.VISIBLE);
            baseHolder.singerTv.setText(musicInfo.getArtist());
        }
        // The duration is divided by 1000 before it is handed to the formatter.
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
            // Clearing is needed because a reused holder may still carry the spin from a
            // previously selected row.
            baseHolder.musicImg.clearAnimation();
        }
        // A new listener is set on every bind. It captures the bind-time position, unlike the row
        // tap above.
        baseHolder.useTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }


    public void updateData(List<MusicInfo> dataStrList) {
        // The given list reference is kept, so the caller's later edits to it appear on the next
        // redraw.
        this.datalist = dataStrList;
        notifyDataSetChanged();
    }

    public void clearPlayState() {
        if (datalist == null) {
            return;
        }
        // Null entries are skipped. Every other entry has play and prepare set to false, and then
        // every row is redrawn.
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
        return datalist == null ? 0 : datalist.size();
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

        public AddLocalMusicViewHolder(@NonNull View itemView) {
            super(itemView);

            initView(itemView);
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
