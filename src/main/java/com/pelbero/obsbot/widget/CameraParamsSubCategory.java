/*
 * Shows a horizontally scrolling row of text items built from a list of CategorySubModel. setData
 * stores the models, listener, tag and category index, then rebuilds the row: old children are
 * removed and one horizontal LinearLayout is filled with one TextView per model. Each TextView
 * carries its model's value as its tag. A click sends that value, the stored tag and index, and
 * the item's text to the listener. Spacing and text size are read when the items are built.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.CategorySubModel;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.List;

public class CameraParamsSubCategory extends HorizontalScrollView implements View.OnClickListener {

    private float itemSize;
    private int leftMargin;
    private int rightPadding;
    private List<CategorySubModel> models;
    private OnSubCategorySelectListener listener;
    private Object tag;
    private int categoryIndex;

    public CameraParamsSubCategory(Context context) {
        this(context, null);
    }

    public CameraParamsSubCategory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraParamsSubCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void addItemViews(@NonNull LinearLayout itemRow) {
        // A null model list leaves the row empty.
        if (!CheckNotNull.isNull(models)) {
            for (int i = 0; i < models.size(); i++) {
                CategorySubModel model = models.get(i);
                TextView itemView;
                // Only the first item skips the left margin, so leftMargin spaces items apart
                // without indenting the row.
                if (i == 0) {
                    itemView = createItemView(model.getItemNameRes(), false, model.isSelect(), itemSize,
                            model.getSelectColorRes(), model.getNormalColorRes(), model.getValue());
                } else {
                    itemView = createItemView(model.getItemNameRes(), true, model.isSelect(), itemSize,
                            model.getSelectColorRes(), model.getNormalColorRes(), model.getValue());
                }
                itemView.setOnClickListener(this);
                FontUtils.changeRegularFont(getContext(), itemView);
                itemRow.addView(itemView, i);
            }
        }
    }


    private void rebuildLayout() {
        // HorizontalScrollView accepts only one direct child, so the old row must be removed
        // before the new one is added.
        removeAllViews();
        LinearLayout itemRow = new LinearLayout(getContext());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemRow.setLayoutParams(rowParams);
        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemRow);
        addItemViews(itemRow);
    }

    private TextView createItemView(@StringRes int itemNameRes,
                                    boolean needLeftMargin,
                                    boolean select,
                                    float fontSizePx,
                                    @ColorRes int selectColorRes,
                                    @ColorRes int normalColorRes, int value) {
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        TextView itemView = new TextView(EESmartAppContext.getContext());
        itemParams.gravity = Gravity.CENTER_VERTICAL;
        if (needLeftMargin) {
            itemParams.leftMargin = leftMargin;
        }
        itemView.setLayoutParams(itemParams);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        // Colour is set here from the model's select flag; clicks do not recolour, so a new
        // selection shows only after setData rebuilds the row.
        if (select) {
            itemView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), selectColorRes));
        } else {
            itemView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), normalColorRes));
        }
        if (fontSizePx > 0) {
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
        }
        // rightPadding pads each item's text on its right side; it stays 0 until setSpacing sets
        // it.
        itemView.setPadding(0, 0, rightPadding, 0);
        itemView.setText(itemNameRes);

        // The model value is stored as a boxed Integer tag and unboxed in onClick.
        itemView.setTag(value);
        return itemView;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.camera_params_sub_category);
        // Attribute index 1 is the item text size; without it (0) the items keep the default size.
        itemSize = typedArray.getDimension(1, 0);
        // Attribute index 0 is the gap between items, defaulting to 5 dp converted to px.
        leftMargin = (int) typedArray.getDimension(0,
                SizeTool.dpToPx(5, getContext()));
        typedArray.recycle();
    }

    /**
     * Values are only stored; they apply when setData next rebuilds the items.
     */
    public void setSpacing(int leftMargin, int rightPadding) {
        this.leftMargin = leftMargin;
        this.rightPadding = rightPadding;
    }

    public void setData(@NonNull List<CategorySubModel> models,
                        @NonNull OnSubCategorySelectListener listener,
                        @NonNull Object tag, int categoryIndex) {
        this.models = models;
        this.listener = listener;
        this.tag = tag;
        this.categoryIndex = categoryIndex;
        // Each call discards and recreates every item view.
        rebuildLayout();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            if (!CheckNotNull.isNull(listener)) {
                // Reports the clicked item's value, the tag and index given to setData, and the
                // text shown.
                this.listener.onItemSelected((int) textView.getTag(),
                        tag, categoryIndex, textView.getText().toString());
            }
        }
    }

    public interface OnSubCategorySelectListener {
        void onItemSelected(int itemValue, Object tag, int categoryIndex, String itemValueName);
    }
}
