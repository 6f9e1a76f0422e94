/*
 * Turns a list of strings into a horizontal row of text cells, and draws the first and last
 * positions as plain colored spacer views instead of text. getItemViewType picks the type from the
 * position. onCreateViewHolder then builds either a spacer with a computed width or an inflated
 * text cell, and onBindViewHolder fills text only into text cells. Because those two positions get
 * spacers, the strings at the first and last positions are never shown.
 */
package com.pelbero.obsbot.dragscrollview;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestAdapter extends RecyclerView.Adapter {
    /**
     * The logger is named "good". It writes an error-level trace of widths whenever a header is
     * created.
     */
    private Logger logger = LoggerFactory.getLogger("good");

    private static final int HEADTYPE = 1;
    private static final int FOOTTYPE = 2;
    private RecyclerView recyclerView;
    /**
     * Width of one text cell: 100 dp converted to pixels once, in the constructor. At 3 px per dp
     * it is 300.
     */
    private int itemWidth;

    private List<String> stringList;
    private List<View> headAndFootList = new ArrayList<>();

    public TestAdapter(List<String> stringList, RecyclerView recyclerView) {
        this.stringList = stringList;
        this.recyclerView = recyclerView;
        itemWidth = SizeTool.dpToPx(100, EESmartAppContext.getContext());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEADTYPE:
                int recycleWidth = EESmartAppContext.getContext().getResources().getDisplayMetrics().widthPixels;
                // The header is half a cell wide, e.g. 300 / 2 = 150 px.
                int item_width = itemWidth / 2;
                logger.error("recycleWidth=" + recycleWidth + "--" + item_width);
                RelativeLayout.LayoutParams paramHeader = new RelativeLayout.LayoutParams(item_width, ViewGroup.LayoutParams.MATCH_PARENT);
                View viewHeader = new View(EESmartAppContext.getContext());
                viewHeader.setBackgroundColor(EESmartAppContext.getContext().getResources().getColor(R.color.colorAccent));
                viewHeader.setLayoutParams(paramHeader);
                holder = new HeaderFooterViewHolder(viewHeader);
                break;
            case FOOTTYPE:
                // The footer is half the parent's measured width minus half a cell, read when the
                // holder is created: (1080 / 2) - (300 / 2) = 540 - 150 = 390 px.
                int lastItemWidth = (parent.getMeasuredWidth() / 2) - (itemWidth / 2);
                RelativeLayout.LayoutParams paramFooter = new RelativeLayout.LayoutParams(lastItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                View viewFooter = new View(EESmartAppContext.getContext());
                viewFooter.setBackgroundColor(EESmartAppContext.getContext().getResources().getColor(R.color.colorAccent));
                viewFooter.setLayoutParams(paramFooter);
                holder = new HeaderFooterViewHolder(viewFooter);
                break;
            default:
                // The layout is inflated with a null parent, so no parent supplies layout params
                // for the item layout's root.
                View inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.test_recycle_item_view, null);
                holder = new MyViewHolder(inflate);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        // Spacer holders carry no text, so only MyViewHolder receives the string for its position.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).content_category.setText(stringList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return stringList == null ? 0 : stringList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so with a one-item list the only row is a header, not a
        // footer.
        if (position == 0) {
            return HEADTYPE;
        }
        if (position == stringList.size() - 1) {
            return FOOTTYPE;
        }
        // All other positions fall back to the base adapter's default type, 0, which
        // onCreateViewHolder routes to the inflated text cell.
        return super.getItemViewType(position);
    }

    static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView content_category;

        public MyViewHolder(View itemView) {
            super(itemView);
            content_category = itemView.findViewById(R.id.content_category);
        }
    }
}
