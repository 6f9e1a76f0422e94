/*
 * Supplies pager pages that each show one category label from a list of string resource ids. The
 * page at selectPosition is drawn in the select color and the rest in the unselect color. Each
 * page is inflated from a landscape or portrait layout, depending on the screen orientation at the
 * moment it is created. Changing the selected position calls notifyDataSetChanged, and the pages
 * are rebuilt so the highlight moves.
 */
package com.pelbero.obsbot.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.YPagerAdapter;

import java.util.List;

public class ScrollViewAdapter extends YPagerAdapter {
    private List<Integer> itemList;
    /**
     * Defaults to 0, so the first page is highlighted until setCurrentSelectPosition is called.
     */
    private int selectPosition;

    public ScrollViewAdapter(List<Integer> list) {
        this.itemList = list;

    }

    @Override
    public int getCount() {
        return CheckNotNull.isNull(itemList) ? 0 : itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View inflate = null;
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.camera_hor_imageview_item, collection, false);
        } else {
            inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.imageview_item, collection, false);
        }
        final TextView textView = inflate.findViewById(R.id.category_name_tv);
        // itemList holds Integer values, which are unboxed here and taken by setText as string
        // resource ids.
        textView.setText(itemList.get(position));
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), textView);

        if (selectPosition == position) {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_action_model_select));
            // Both states use the same shadow; only the text color marks the selection.
            textView.setShadowLayer(3, 1, 1, ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_action_model_shadow));
        } else {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_action_model_unselect));
            textView.setShadowLayer(3, 1, 1, ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_action_model_shadow));
        }
        // The page is added to the container here and returned as its own key. That is why
        // isViewFromObject compares by identity and destroyItem casts the key back to View.
        collection.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setCurrentSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 确保在notifyDataSetChange之后，能刷新所有数据
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
