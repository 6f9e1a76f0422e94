/*
 * Shows a strip of clip thumbnails, transition icons and an add button in a RecyclerView, choosing
 * one of four layouts from each bean's type. Binding reads selection flags and ids from the beans,
 * and taps go to the image, delete, transition and add listeners set by the caller; the adapter
 * does not change selection itself. Long-pressing a combined clip row sets a drag flag that hides
 * every transition icon until showTransitionAnimationIcon clears it. itemMove reorders the list
 * the adapter shares with its caller.
 */
package com.pelbero.obsbot.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.edit.bean.VideoTransitionBean;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class VideoTransitionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so itemMove and the id reset at position 0 change the
     * caller's list as well; its order is the display order.
     */
    public List<VideoTransitionBean> dataList;
    private Context context;


    private onAddClickListener onAddClickListener;
    private onTransitionListener onTransitionListener;
    private onImageListener onImageListener;
    private onDeleteListener onDeleteListener;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Transition icons indexed by bean id; ids 0 to 4 are read, so the array needs five entries
     * for those ids to load.
     */
    private int[] drawables;
    /**
     * Read only when a combined row binds; the setter does not refresh rows, so a change shows
     * after the next bind.
     */
    private boolean isShowTransition = true;
    /**
     * While true, it overrides isShowTransition and position 0, making the transition icon of
     * every combined row INVISIBLE.
     */
    private boolean isShowTransitionDraging = false;

    /**
     * The given context serves drawables and Glide loads, while layouts are inflated with the
     * context from EESmartAppContext.
     */
    public VideoTransitionAdapter(Context context, List<VideoTransitionBean> dataList, int[] drawables) {
        this.context = context;
        this.dataList = dataList;
        this.drawables = drawables;
    }


    /**
     * Inflates the layout for the type returned by getItemViewType; a type outside the four
     * returns null. The long-press handlers are attached here, once per holder, because they need
     * no position.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VideoTransitionBean.IMAGE) {//image
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.adapter_image_item, parent, false);
            viewHolder = new ImageViewHolder(view);
        } else if (viewType == VideoTransitionBean.TRANSITION) {//Transition
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.adapter_transition_item, parent, false);
            viewHolder = new TransitionViewHolder(view);
        } else if (viewType == VideoTransitionBean.ADD) {//add
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.adapter_add_item, parent, false);
            viewHolder = new AddViewHolder(view);
        } else if (viewType == VideoTransitionBean.IMAGEATRANSITION) {   //image_at_transition
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.adapter_image_transition_item, parent, false);
            viewHolder = new ImageViewTransitionViewHolder(view);
            ((ImageViewTransitionViewHolder) viewHolder).imageDeleteIconI.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    hiddenTransitionAnimationIcon();
                    return true;
                }
            });
            ((ImageViewTransitionViewHolder) viewHolder).imageItemI.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    hiddenTransitionAnimationIcon();
                    return true;
                }
            });

        }

        return viewHolder;

    }

    /**
     * Each branch casts the holder to the class onCreateViewHolder made for the same type. The
     * click listeners capture the position passed to this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoTransitionBean videoTransitionBean = dataList.get(position);

        if (videoTransitionBean.getType() == VideoTransitionBean.IMAGE) {//image
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            if (videoTransitionBean.isImageSelect()) {
                // The select_shape background marks a selected clip, and only a selected clip
                // shows its delete icon.
                imageViewHolder.imageItemIV.setBackground(context.getDrawable(R.drawable.select_shape));
                imageViewHolder.imageDeleteIV.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.imageItemIV.setBackground(null);
                imageViewHolder.imageDeleteIV.setVisibility(View.GONE);
            }
            // Runs after the selection check, so with exactly two entries the first item never
            // shows its delete icon, even when selected.
            if (dataList.size() == 2 && position == 0) {
                imageViewHolder.imageDeleteIV.setVisibility(View.GONE);
            }
            imageViewHolder.imageItemIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageListener.onImageListener(v, position);
                }
            });

            imageViewHolder.imageDeleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteListener.onDeleteListener(v, position);
                }
            });


        } else if (videoTransitionBean.getType() == VideoTransitionBean.TRANSITION) {//Transition
            TransitionViewHolder transitionViewHolder = (TransitionViewHolder) holder;
            if (videoTransitionBean.isTransitionSelect()) {
                transitionViewHolder.transitionItemIV.setBackground(context.getDrawable(R.drawable.select_shape));
            } else {
                transitionViewHolder.transitionItemIV.setBackground(null);
            }
            // Picks the icon by transition id: id 2 loads drawables[2]; an id outside 0 to 4 loads
            // nothing here.
            switch (videoTransitionBean.getId()) {
                case 0:
                    Glide.with(context).load(drawables[0]).into(transitionViewHolder.transitionItemIV);
                    break;
                case 1:
                    Glide.with(context).load(drawables[1]).into(transitionViewHolder.transitionItemIV);
                    break;
                case 2:
                    Glide.with(context).load(drawables[2]).into(transitionViewHolder.transitionItemIV);
                    break;
                case 3:
                    Glide.with(context).load(drawables[3]).into(transitionViewHolder.transitionItemIV);
                    break;
                case 4:
                    Glide.with(context).load(drawables[4]).into(transitionViewHolder.transitionItemIV);
                    break;
            }

            transitionViewHolder.transitionItemIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTransitionListener.onTransitionListener(v, position);
                }
            });

        } else if (videoTransitionBean.getType() == VideoTransitionBean.ADD) {//add
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.addItemIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClickListener.onAddClickListener(v);
                }
            });
            Glide.with(context).load(R.mipmap.edit_add_n).into(addViewHolder.addItemIV);

        } else if (videoTransitionBean.getType() == VideoTransitionBean.IMAGEATRANSITION) { //image_at_transition
            ImageViewTransitionViewHolder imageViewTransitionViewHolder = (ImageViewTransitionViewHolder) holder;

            if (videoTransitionBean.isImageSelect()) {
                imageViewTransitionViewHolder.imageItemI.setBackground(context.getDrawable(R.drawable.select_shape));
                imageViewTransitionViewHolder.imageDeleteIconI.setVisibility(View.VISIBLE);
            } else {
                imageViewTransitionViewHolder.imageItemI.setBackground(null);
                imageViewTransitionViewHolder.imageDeleteIconI.setVisibility(View.GONE);
            }
            if (dataList.size() == 2 && position == 0) {
                imageViewTransitionViewHolder.imageDeleteIconI.setVisibility(View.GONE);
            }
            // At position 0 the transition icon is hidden and the bean's id is set to 0 on every
            // bind; this writes into the shared list, not just the view.
            if (position == 0) {
                imageViewTransitionViewHolder.taransitionItemI.setVisibility(View.GONE);
                dataList.get(0).setId(0);
            } else {
                if (isShowTransition) {
                    imageViewTransitionViewHolder.taransitionItemI.setVisibility(View.VISIBLE);
                } else {
                    imageViewTransitionViewHolder.taransitionItemI.setVisibility(View.GONE);
                }
            }
            // Applied last so it wins over both cases above, position 0 included; INVISIBLE keeps
            // the icon's space in the layout, unlike GONE.
            if (isShowTransitionDraging) {
                imageViewTransitionViewHolder.taransitionItemI.setVisibility(View.INVISIBLE);
            }
            // Decodes the frame at time 0 of the clip file, asking the retriever for the closest
            // frame rather than only a sync frame, sized to 56 by 36 dp in pixels and
            // center-cropped to fill.
            RequestOptions options = RequestOptions.frameOf(0);
            options.set(VideoBitmapDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
            options.override(SizeTool.dip2px(context, 56), SizeTool.dip2px(context, 36));
            options.centerCrop();
            Glide.with(context)
                    .asBitmap()
                    .load(Uri.fromFile(new File(videoTransitionBean.getPath())))
                    .apply(options)
                    .into(imageViewTransitionViewHolder.imageItemI);

            imageViewTransitionViewHolder.imageItemI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageListener.onImageListener(v, position);
                }
            });

            imageViewTransitionViewHolder.imageDeleteIconI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteListener.onDeleteListener(v, position);
                }
            });


            // The transition icon has its own selection flag, separate from the clip's, so a row
            // can outline either, both or neither.
            if (videoTransitionBean.isTransitionSelect()) {
                imageViewTransitionViewHolder.taransitionItemI.setBackground(context.getDrawable(R.drawable.select_shape));
            } else {
                imageViewTransitionViewHolder.taransitionItemI.setBackground(null);
            }

            switch (videoTransitionBean.getId()) {
                case 0:
                    Glide.with(context).load(drawables[0]).into(imageViewTransitionViewHolder.taransitionItemI);
                    break;
                case 1:
                    Glide.with(context).load(drawables[1]).into(imageViewTransitionViewHolder.taransitionItemI);
                    break;
                case 2:
                    Glide.with(context).load(drawables[2]).into(imageViewTransitionViewHolder.taransitionItemI);
                    break;
                case 3:
                    Glide.with(context).load(drawables[3]).into(imageViewTransitionViewHolder.taransitionItemI);
                    break;
                case 4:
                    Glide.with(context).load(drawables[4]).into(imageViewTransitionViewHolder.taransitionItemI);
                    break;

            }

            imageViewTransitionViewHolder.taransitionItemI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTransitionListener.onTransitionListener(v, position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Returns the bean's own type constant, which onCreateViewHolder maps to a layout; -1 for a
     * null or empty list.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList == null || dataList.size() == 0) {
            return -1;
        }
        return dataList.get(position).getType();
    }


    /**
     * Rebinds every item so the drag flag applies everywhere. It stays set until
     * showTransitionAnimationIcon is called. The payload rebinds each holder in place, so the held
     * item is not recycled, which would end its drag.
     */
    public void hiddenTransitionAnimationIcon() {
        isShowTransitionDraging = true;
        notifyItemRangeChanged(0, getItemCount(), "drag");
    }

    /**
     * Clears the drag flag and rebinds every row without a payload, so combined rows go back to
     * the isShowTransition and position 0 rules.
     */
    public void showTransitionAnimationIcon() {
        isShowTransitionDraging = false;
        notifyDataSetChanged();
    }

    /**
     * Moves one item by swapping neighbours step by step, so the items between shift by one and
     * keep their order. Example: [A,B,C,D] from 1 to 3 swaps (1,2) then (2,3), giving [A,C,D,B];
     * from 3 to 1 runs the other loop and gives [A,D,B,C]. Equal positions swap nothing.
     */
    public void itemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        // One move notification matches the single item that changed place, so the RecyclerView
        // can animate the row instead of rebinding the whole list.
        notifyItemMoved(fromPosition, toPosition);
    }


    public void setIsShowTransition(boolean isShowtransition) {
        this.isShowTransition = isShowtransition;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setOnAddClickListener(onAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void setOnTransitionListener(onTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
    }

    public void setOnImageListener(onImageListener onImageListener) {
        this.onImageListener = onImageListener;
    }

    public void setOnDeleteListener(onDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }


    /**
     * Callbacks supplied by the caller; the image, transition and delete callbacks receive the
     * position captured when the row was bound.
     */
    public interface onAddClickListener {
        void onAddClickListener(View v);
    }

    public interface onTransitionListener {
        void onTransitionListener(View v, int position);
    }

    public interface onImageListener {
        void onImageListener(View v, int position);
    }

    public interface onDeleteListener {
        void onDeleteListener(View v, int position);
    }


    public static class AddViewHolder extends RecyclerView.ViewHolder {

        private ImageView addItemIV;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            addItemIV = itemView.findViewById(R.id.add_item);
        }
    }

    public static class TransitionViewHolder extends RecyclerView.ViewHolder {
        private ImageView transitionItemIV;

        public TransitionViewHolder(@NonNull View itemView) {
            super(itemView);
            transitionItemIV = itemView.findViewById(R.id.transition_item);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageItemIV;
        private ImageView imageDeleteIV;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageItemIV = itemView.findViewById(R.id.image_item);
            imageDeleteIV = itemView.findViewById(R.id.image_delete_icon);
        }
    }

    /**
     * Holder for a clip thumbnail with its transition icon and delete icon; the delete icon is
     * private but still reachable from the enclosing adapter, which attaches listeners to it.
     */
    public static class ImageViewTransitionViewHolder extends RecyclerView.ViewHolder {
        public ImageView taransitionItemI;
        public ImageView imageItemI;
        private ImageView imageDeleteIconI;

        public ImageViewTransitionViewHolder(View itemView) {
            super(itemView);
            taransitionItemI = itemView.findViewById(R.id.transition_item);
            imageItemI = itemView.findViewById(R.id.image_item);
            imageDeleteIconI = itemView.findViewById(R.id.image_delete_icon);
        }
    }


}
