/*
 * Pager adapter that shows a list of burst photo beans, one page per bean, either in select mode
 * with large pages or as small square pages. updateSize works out the page width, height and a
 * bottom offset from the ratio type, screen orientation and full-screen flag, and callers read
 * them through the getters. instantiateItem reuses pages handed back by destroyItem and loads each
 * image through FrescoUtils. In select mode it also wires a check icon and a tap detector that
 * report to the BurstActionListener. Selection is held both in each bean's select flag and in
 * selectedItems, and the check icon, toggleSelection and setFullScreen keep the two in step.
 * Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged rebuilds all pages,
 * which is how size, selection and retry changes reach the screen.
 */
package com.pelbero.obsbot.adapter;

import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.album.ImageRequestListener;
import com.pelbero.obsbot.contract.BurstActionListener;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.BurstItemBean;
import com.pelbero.obsbot.events.BurstEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BurstGalleryAdapter extends PagerAdapter {

    /**
     * Backing list shared with the caller and read in place; it may be null, which getCount treats
     * as zero pages.
     */
    private List<BurstItemBean> items;
    private int itemWidth;
    private int itemHeight;
    /**
     * Last ratio type passed to updateSize, kept so setFullScreen can recompute sizes without the
     * caller passing it again.
     */
    private int ratioType;
    /**
     * Pages removed by destroyItem, which instantiateItem takes from the front before it inflates
     * a new layout.
     */
    private LinkedList<View> recycledViews;
    private boolean fullScreen;
    private boolean selectMode;
    /**
     * Beans the user has selected, in the order they were selected; it is kept in step with each
     * bean's select flag.
     */
    private List<BurstItemBean> selectedItems;

    private BurstActionListener listener;
    /**
     * Press position in raw screen coordinates, shared by every page's touch listener and
     * overwritten on each ACTION_DOWN.
     */
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * Offset derived in updateSize alongside the page size; the adapter only exposes it through
     * getBottomOffset.
     */
    private int bottomOffset;

    public BurstGalleryAdapter(List<BurstItemBean> items, boolean selectMode, int ratioType, BurstActionListener listener, boolean fullScreen) {
        this.items = items;
        this.recycledViews = new LinkedList<>();
        this.selectMode = selectMode;
        this.ratioType = ratioType;
        this.selectedItems = new ArrayList<>();
        this.listener = listener;
        this.fullScreen = fullScreen;
        // Distance in pixels a finger may move between press and release and still count as a tap.
        touchSlop = ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop();
        // Sizes must exist before the first page is built, because instantiateItem passes them to
        // the image loader.
        updateSize(ratioType);
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object ob) {
        // Each page view is also the key object returned from instantiateItem, so identity is
        // enough here.
        return view == ob;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Tells the pager that no existing page keeps its place, so a notifyDataSetChanged
        // destroys and rebuilds every page rather than leaving stale images or check states on
        // screen.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view keeps its image tag, so if it is later reused for the same path,
        // instantiateItem skips the reload.
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    /**
     * Sizes change only in select mode; an unknown ratio type leaves the earlier width, height and
     * offset untouched, because no case matches and there is no default.
     */
    public void updateSize(int ratioType) {
        if (selectMode) {
            this.ratioType = ratioType;
            int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            switch (ratioType) {
                // Example in portrait, not full screen, with a 1080 x 2400 screen: the width is
                // 1080 and the height is 1080 * 16 / 9 = 1920, with no bottom offset.
                case 1: // 9:16
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        if (fullScreen) {
                            // In landscape full screen, every ratio starts from the same share of
                            // the screen height and derives the width from it.
                            itemHeight = (int) (screenHeight * 0.610);
                            // Multiplying before dividing keeps precision: a height of 1000 gives
                            // a width of 9000 / 16 = 562.
                            itemWidth = itemHeight * 9 / 16;
                            bottomOffset = (int) (screenHeight * 0.120);
                        } else {
                            itemHeight = screenHeight;
                            itemWidth = itemHeight * 9 / 16;
                            bottomOffset = 0;
                        }

                    } else {
                        if (fullScreen) {
                            itemWidth = (int) (screenWidth * 0.780);
                            itemHeight = (int) (screenHeight * 0.78590);
                            bottomOffset = (int) (screenHeight * 0.0963);
                        } else {
                            itemWidth = screenWidth;
                            itemHeight = itemWidth * 16 / 9;
                            bottomOffset = 0;
                        }
                    }
                    break;
                case 2: // 16:9
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        if (fullScreen) {
                            itemHeight = (int) (screenHeight * 0.610);
                            itemWidth = itemHeight * 16 / 9;
                            bottomOffset = (int) (screenHeight * 0.120);
                        } else {
                            itemHeight = screenHeight;
                            itemWidth = screenHeight * 16 / 9;
                            bottomOffset = 0;
                        }
                    } else {
                        if (fullScreen) {
                            itemWidth = screenWidth;
                            itemHeight = itemWidth * 9 / 16;
                            bottomOffset = (int) (screenHeight * 0.3163);
                        } else {
                            itemWidth = screenWidth;
                            itemHeight = itemWidth * 9 / 16;
                            bottomOffset = (int) (screenHeight * 0.29980);
                        }
                    }
                    break;
                case 3: // 3:4
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        if (fullScreen) {
                            itemHeight = (int) (screenHeight * 0.610);
                            // Here the division comes first, so the height is truncated to a
                            // multiple of 4 before it is scaled: both 1000 and 1003 give a width
                            // of 750.
                            itemWidth = itemHeight / 4 * 3;
                            bottomOffset = (int) (screenHeight * 0.120);
                        } else {
                            itemHeight = screenHeight;
                            itemWidth = screenHeight / 4 * 3;
                            bottomOffset = 0;
                        }
                    } else {
                        if (fullScreen) {
                            itemWidth = screenWidth;
                            itemHeight = itemWidth * 4 / 3;
                            bottomOffset = (int) (screenHeight * 0.1291);
                        } else {
                            itemWidth = screenWidth;
                            itemHeight = itemWidth * 4 / 3;
                            bottomOffset = (int) (screenHeight * 0.12593);
                        }
                    }
                    break;
                case 4: // 4:3
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        if (fullScreen) {
                            itemHeight = (int) (screenHeight * 0.610);
                            itemWidth = itemHeight / 3 * 4;
                            bottomOffset = (int) (screenHeight * 0.120);
                        } else {
                            itemHeight = screenHeight;
                            itemWidth = screenHeight / 3 * 4;
                            bottomOffset = 0;
                        }
                    } else {
                        if (fullScreen) {
                            itemWidth = screenWidth;
                            itemHeight = itemWidth * 3 / 4;
                            bottomOffset = (int) (screenHeight * 0.3103);
                        } else {
                            itemWidth = screenWidth;
                            itemHeight = itemWidth * 3 / 4;
                            bottomOffset = (int) (screenHeight * 0.28930);
                        }
                    }
                    break;
                case 5: // 1:1
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        if (fullScreen) {
                            itemHeight = (int) (screenHeight * 0.610);
                            itemWidth = itemHeight;
                            bottomOffset = (int) (screenHeight * 0.120);
                        } else {
                            itemHeight = screenHeight;
                            itemWidth = itemHeight;
                            bottomOffset = 0;
                        }
                    } else {
                        if (fullScreen) {
                            // Unlike the other branches, this width is a fixed dp size rather than
                            // a share of the screen width, and the height is not derived from it.
                            itemWidth = SizeTool.dpToPx(324, EESmartAppContext.getContext());
                            itemHeight = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.50625);
                            bottomOffset = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.246875);
                        } else {
                            // The page is a square as wide as the screen, while the offset is
                            // still taken from the screen height.
                            itemHeight = itemWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
                            bottomOffset = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.218750);
                        }
                    }
                    break;
            }
        } else {
            // Outside select mode pages are square and use whatever SizeTool.dpToPx returns for
            // 44.
            itemHeight = itemWidth = SizeTool.dpToPx(44, EESmartAppContext.getContext());
        }
    }


    /**
     * The value is refreshed only by updateSize, so it reflects the last call to updateSize or
     * setFullScreen.
     */
    public int getBottomOffset() {
        return bottomOffset;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // New layouts are inflated only when no page is waiting to be reused.
        if (recycledViews.size() == 0) {
            view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.page_item_view, container, false);
        } else {
            view = recycledViews.removeFirst();
        }
        BurstItemBean bean = items.get(position);
        SimpleDraweeView photo = view.findViewById(R.id.imageView);
        ImageView checkIcon = view.findViewById(R.id.check_icon);
        ImageView badgeIcon = view.findViewById(R.id.badge_icon);
        // Select mode loads the full image path, while the small pages load the thumbnail path.
        final String currentPath = selectMode ? bean.getPath() : bean.getThumPath();
        // The image tag records which path the view last loaded, so a reused view showing the same
        // path is not reloaded; the retry below clears the tag to force a fresh load.
        if (!currentPath.equals(photo.getTag())) {
            photo.setTag(currentPath);
            FrescoUtils.displayPhoto(photo, currentPath, itemWidth, itemHeight, new ImageRequestListener() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (!CheckNotNull.isNull(imageInfo)) {
                        // Only full images report their decoded width and height as a BurstEvent;
                        // paths containing the thumbnail prefix stay silent.
                        if (!currentPath.contains(Constants.BASE_THUM_URL_PREFIX)) {
                            EventsUtils.sendNormalEvent(new BurstEvent(imageInfo.getWidth(), imageInfo.getHeight()));
                        }
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // Each failure uses up one retry from the bean. After a 5 second delay the tag
                    // is cleared and all pages are rebuilt, so with a count of 2 a bean that keeps
                    // failing is tried twice more and then left as it is.
                    if (bean.getLoadFailedRetryCount() > 0) {
                        bean.reduceRetryCount();
                        HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                photo.setTag(null);
                                notifyDataSetChanged();
                            }
                        }, 5000);
                    }
                }
            });
        }
        // The final visibility of the check icon depends on fullScreen, so it is shown only on
        // full-screen pages.
        if (selectMode) {
            badgeIcon.setVisibility(View.GONE);
            checkIcon.setVisibility(View.VISIBLE);
            if (fullScreen) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
            if (bean.isSelect()) {
                checkIcon.setImageResource(R.drawable.gallery_choice_selected);
            } else {
                checkIcon.setImageResource(R.drawable.gallery_choice_normal);
            }
            // Tapping the check icon flips the bean's flag and updates the list together, then
            // reports the new count; it changes the icon in place and does not rebuild pages.
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                        checkIcon.setImageResource(R.drawable.gallery_choice_normal);
                        selectedItems.remove(bean);
                    } else {
                        bean.setSelect(true);
                        checkIcon.setImageResource(R.drawable.gallery_choice_selected);
                        selectedItems.add(bean);
                    }
                    if (!CheckNotNull.isNull(listener)) {
                        listener.onSelectCountChanged(selectedItems.size());
                    }
                }
            });
            // The page decides for itself whether a touch was a tap, so swipes that move past the
            // slop reach the pager and do not count as clicks.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            downY = event.getRawY();
                            // Consuming the press is what makes the view receive the later move
                            // and release events.
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // a release within the touch slop counts as a tap; only taps on the photo are reported
                            if (Math.abs(event.getRawX() - downX) < touchSlop && Math.abs(event.getRawY() - downY) < touchSlop) {
                                // Bounds of the photo in screen coordinates, compared with the raw
                                // release point, so a tap on the page margin around the photo is
                                // consumed but not reported.
                                RectF rectF = ViewHelpUtils.calcViewScreenLocation(photo);

                                if (rectF.contains(event.getRawX(), event.getRawY())) {
                                    if (!CheckNotNull.isNull(listener)) {
                                        listener.onItemClick(position);
                                    }
                                    return true;
                                }
                                return true;
                            }
                            // A release that moved past the slop is left unconsumed.
                            return false;
                    }
                    return true;
                }
            });
        } else {
            // Outside select mode a selected bean shows a highlight badge, and the check icon is
            // always hidden.
            if (bean.isSelect()) {
                badgeIcon.setVisibility(View.VISIBLE);
                badgeIcon.setImageResource(R.drawable.photo_highlight_normal);
            } else {
                badgeIcon.setVisibility(View.GONE);
                badgeIcon.setImageResource(R.color.photo_highlight_unselected);
            }
            checkIcon.setImageResource(R.drawable.gallery_choice_normal);
            checkIcon.setVisibility(View.INVISIBLE);
        }
        container.addView(view);
        return view;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }


    /**
     * Returns the live list and not a copy, so changes made by the caller affect the adapter's
     * selection.
     */
    public List<BurstItemBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Clears the list of selected items. Bean flags are reset as well. Sizes
     * are recomputed before the rebuild so the new pages use them.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // The list and every bean flag are cleared together, so the two stay consistent.
        selectedItems.clear();
        if (!CheckNotNull.isNull(items)) {
            for (BurstItemBean bean : items) {
                bean.setSelect(false);
            }
        }
        // The stored ratio type is reused because the caller does not pass it again.
        updateSize(ratioType);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Positions at or beyond the list size and a null list are ignored, with no callback and
        // no rebuild.
        if (!CheckNotNull.isNull(items) && position < items.size()) {
            BurstItemBean bean = items.get(position);
            if (bean.isSelect()) {
                bean.setSelect(false);
                selectedItems.remove(bean);
            } else {
                bean.setSelect(true);
                selectedItems.add(bean);
            }
            if (!CheckNotNull.isNull(listener)) {
                listener.onSelectCountChanged(selectedItems.size());
            }
            // Unlike the check icon's click, this rebuilds every page so the new state is redrawn.
            notifyDataSetChanged();
        }
    }

    /**
     * The new list replaces the old one in place; selectedItems is left unchanged.
     */
    public void setItems(List<BurstItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
