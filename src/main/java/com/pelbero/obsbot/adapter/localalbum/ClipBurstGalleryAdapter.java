/*
 * Pages through a list of clip frames in a ViewPager, one bitmap per ClipAdapterBean, reusing the
 * page views that destroyItem detaches. In select mode each page shows a toggle icon that flips
 * the bean's select flag, keeps selectedItems in step and reports the new count to the listener. A
 * tap on such a page asks the listener to show the previous, same or next position, depending on
 * where the tap lands relative to the image. Outside select mode the select flag is shown as a
 * thumbnail badge instead.
 */
package com.pelbero.obsbot.adapter.localalbum;

import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.ClipAdapterBean;
import com.pelbero.obsbot.interfaces.IBurstCallBackSelectCount;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ClipBurstGalleryAdapter extends PagerAdapter {
    /**
     * Raw screen coordinates of the latest ACTION_DOWN; the touch listeners of all pages write and
     * read these same two fields.
     */
    private float downY, downX;
    /**
     * Scaled system touch slop in pixels: movement below it on both axes counts as a tap.
     */
    private int touchSlop;
    private IBurstCallBackSelectCount listener;
    private List<ClipAdapterBean> items;
    /**
     * Starts empty whatever the beans' select flags are, and changes only through select icon
     * clicks, so the count sent to the listener covers beans toggled in this adapter.
     */
    private List<ClipAdapterBean> selectedItems;
    /**
     * Detached page views, added at the tail and reused from the head.
     */
    private LinkedList<View> recycledViews=new LinkedList<>();
    private boolean selectMode;
    private boolean checkVisible;
    /**
     * Aspect code of the clip (see ClipPresenter.calculateVideoRate).
     */
    private int ratioType;

    public ClipBurstGalleryAdapter(List<ClipAdapterBean> items, boolean selectMode, int ratioType, IBurstCallBackSelectCount listener) {
        this.items = items;
        this.selectMode = selectMode;
        this.ratioType = ratioType;
        this.listener = listener;
        this.selectedItems = new ArrayList<>();
        touchSlop = ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // Keeping the removed view lets instantiateItem skip inflating a new layout.
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all pages,
        // so they are rebound from the current beans.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view;
        if(recycledViews.size()==0){
            view= LayoutInflater.from(EESmartAppContext.getContext())
                    .inflate(R.layout.adatper_clip_gallery_item,container,false);
        }else {
            view=recycledViews.removeFirst();
        }
        // A reused view keeps the images and visibility the previous page set, so both branches
        // below set each icon again.
        final ClipAdapterBean item = items.get(position);
        ImageView imageView = view.findViewById(R.id.imgView);
       final ImageView selectIcon = view.findViewById(R.id.selectIcon);
        ImageView imgThumbIcon = view.findViewById(R.id.img_thumb_icon);
        imageView.setImageBitmap(item.getBitmap());
        if (selectMode){
            imgThumbIcon.setVisibility(View.GONE);
            selectIcon.setVisibility(View.VISIBLE);
            if(checkVisible){
                selectIcon.setVisibility(View.VISIBLE);
            }else {
                selectIcon.setVisibility(View.INVISIBLE);
            }
            if (item.isSelect()) {
                selectIcon.setImageResource(R.mipmap.ic_selected);
            }else {
                selectIcon.setImageResource(R.mipmap.ic_select);
            }
            // Toggles the bean and its icon together; e.g. with two beans selected, selecting a
            // third makes selectedItems hold three and the listener receive 3.
            selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSelect()) {
                        item.setSelect(false);
                        selectIcon.setImageResource(R.mipmap.ic_select);
                        selectedItems.remove(item);
                    } else {
                        item.setSelect(true);
                        selectIcon.setImageResource(R.mipmap.ic_selected);
                        selectedItems.add(item);
                    }
                    if (!CheckNotNull.isNull(listener)) {
                        listener.selectCount(selectedItems.size());
                    }
                }
            });
           // Tells a tap from a drag by comparing the release position with the press position.
           view.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                   switch (event.getAction()) {
                       case MotionEvent.ACTION_DOWN:
                           downX = event.getRawX();
                           downY = event.getRawY();
                           break;
                       case MotionEvent.ACTION_MOVE:
                           break;
                       case MotionEvent.ACTION_UP:
                       case MotionEvent.ACTION_CANCEL:
                           // ACTION_CANCEL goes through the same test using its own coordinates,
                           // so a cancelled gesture that barely moved is still handled as a tap.
                           boolean isClick = (Math.abs(event.getRawX() - downX) < touchSlop) && (Math.abs(event.getRawY() - downY) < touchSlop);
                           if(isClick){
                               float rawX = event.getRawX();
                               // Only the horizontal bounds of the image on screen are used: a tap
                               // in the area left or right of it steps one page, and a tap on it
                               // keeps the current one.
                               RectF rectF=ViewHelpUtils.calcViewScreenLocation(imageView);
                               if(rawX<rectF.left) {
                                   if (!CheckNotNull.isNull(listener)) {
                                       // Clamped at the first page: position 0 yields 0, position
                                       // 3 yields 2.
                                       listener.bigGallerySelectNewPosition(position>=1?position-1:0);
                                   }
                               }else if(rawX>rectF.right){
                                   if (!CheckNotNull.isNull(listener)) {
                                       // Clamped at the last page: with 5 pages, position 4 yields
                                       // 4 and position 2 yields 3.
                                       listener.bigGallerySelectNewPosition(position>=getCount()-1?getCount()-1:position+1);
                                   }
                               }else {
                                   if (!CheckNotNull.isNull(listener)) {
                                       listener.bigGallerySelectNewPosition(position);
                                   }
                               }
                           }else {
                               // a drag, not a tap: leave the event unconsumed
                               return false;
                           }
                           break;
                   }
                   // Consuming ACTION_DOWN is what keeps the following move and up events of the
                   // gesture coming to this listener.
                   return true;
               }
           });
        }else {
            // Outside select mode the select icon is hidden, and the badge alone shows whether the
            // bean is selected.
            if (item.isSelect()){
                imgThumbIcon.setVisibility(View.VISIBLE);
                imgThumbIcon.setImageResource(R.mipmap.ic_album_thumb);

            }else {
                imgThumbIcon.setVisibility(View.GONE);
                imgThumbIcon.setImageResource(R.color.transparent);
            }
            selectIcon.setImageResource(R.mipmap.ic_select);
            selectIcon.setVisibility(View.INVISIBLE);
        }
        container.addView(view);
        return view;
    }
}
