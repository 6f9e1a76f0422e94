/*
 * Shows a grid of launch pads that reflect and toggle camera state outside edit mode, and in edit
 * mode report long presses to a callback. On each bind outside edit mode, the byte arrays from
 * CameraStatus decide whether a pad is highlighted, supported and showing progress, and the
 * highlight result is written back into the bean. A tap sends a packet to flip the pad. On a zero
 * result code the bean's flag is flipped and the whole list is rebound 300 ms later. In edit mode
 * a long press hands the callback the bean, its window rectangle and a rounded snapshot of the
 * item.
 */
package com.pelbero.obsbot.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.LaunchPadListener;
import com.pelbero.obsbot.entity.LaunchPadBean;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LaunchLeftAdapter extends RecyclerView.Adapter<LaunchLeftAdapter.BodyViewHolder> {

    private LaunchPadListener callback;
    private List<LaunchPadBean> launchPads;
    /**
     * setEditMode only stores this flag, so the caller must refresh the list before bound rows
     * switch branches.
     */
    private boolean editMode;

    public LaunchLeftAdapter(List<LaunchPadBean> launchPads, LaunchPadListener callback, boolean editMode) {
        this.launchPads = launchPads;
        this.callback = callback;
        this.editMode = editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setLaunchPads(List<LaunchPadBean> launchPads) {
        this.launchPads = launchPads;
        notifyDataSetChanged();
    }

    /**
     * Draws a white rounded rectangle with 5dp corners, then paints origin with SRC_IN so only
     * pixels inside that shape remain. The corners of the returned copy are transparent, and
     * origin is not drawn on.
     */
    private Bitmap roundCorners(Bitmap origin) {
        Bitmap outputBitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        RectF avatarRect = new RectF(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
        canvas.drawRoundRect(avatarRect, SizeTool.dip2px(EESmartAppContext.getContext(), 5f), SizeTool.dip2px(EESmartAppContext.getContext(), 5f), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(origin, 0, 0, paint);
        return outputBitmap;
    }


    private void toggleAction(LaunchPadBean model, int position) {

        // The type is narrowed to a byte for the packet, so a pad type above 127 would wrap to a
        // negative value.
        byte padType = (byte) model.getPadType();
        // Captured before sending, so the reply handler flips from the state at tap time, not from
        // whatever the bean holds when the reply arrives.
        byte hightLight = (byte) (model.isHightLight() ? 1 : 0);

        boolean showToast = false;
        // Pad types 90 and 6 exclude each other. A tap on one is refused with a toast while any
        // pad of the other type is highlighted, whether the tapped pad is on or off.
        if (padType == 90) {
            for (LaunchPadBean tempBean : launchPads) {
                if (tempBean.getPadType() == 6 && tempBean.isHightLight()) {
                    showToast = true;
                    break;
                }
            }
            if (showToast) {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.open_limit, 3000);
                return;
            }
        } else if (padType == 6) {
            for (LaunchPadBean tempBean : launchPads) {
                if (tempBean.getPadType() == 90 && tempBean.isHightLight()) {
                    showToast = true;
                    break;
                }
            }
            if (showToast) {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.open_limit_2, 3000);
                return;
            }
        }
        // The last two arguments carry the pad type and its state at tap time, 1 for highlighted
        // and 0 otherwise.
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket camWebPacket) {
                // Only a zero result code changes the bean; any other code leaves the bean and the
                // grid as they were.
                if (camWebPacket.getResultCode() == 0) {
                    if (hightLight == 0) {
                        model.setHightLight(true);
                    } else {
                        model.setHightLight(false);
                    }
                    // The delayed rebind runs onBindViewHolder, which outside edit mode overwrites
                    // the flag just set with what isOn reads from CameraStatus.
                    HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 300);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.aiCommand, 0, 95, 3, padType, hightLight);

    }


    /**
     * Reads two blocks of ten 4-byte records from getRunAndPreparedElements, at offsets 1 and 42. Byte 0 of a record
     * is a pad type, counted only when byte 1 is 0 or 1. Example: {90, 1, x, x} counts 90, {90, 2,
     * x, x} does not. The array needs at least 82 bytes, or arraycopy throws
     * IndexOutOfBoundsException.
     */
    private boolean isOn(int padType) {
        byte[] hightLightArray = CameraStatus.getInstance().getRunAndPreparedElements();//高亮数组
        byte[] highColumnsList = new byte[40];
        byte[] highList2 = new byte[40];
        // Bytes 0 and 41 belong to neither block.
        System.arraycopy(hightLightArray, 1, highColumnsList, 0, 40);
        System.arraycopy(hightLightArray, 42, highList2, 0, 40);
        ArrayList<Integer> hightList = new ArrayList<>();
        byte[] tempHightlight = new byte[4];
        for (int i = 0; i < highColumnsList.length; i = i + 4) {
            System.arraycopy(highColumnsList, i, tempHightlight, 0, 4);
            if (tempHightlight[1] == 0 || tempHightlight[1] == 1) {
                hightList.add(Integer.valueOf(tempHightlight[0]));
            }
        }
        for (int i = 0; i < highList2.length; i = i + 4) {
            System.arraycopy(highList2, i, tempHightlight, 0, 4);
            if (tempHightlight[1] == 0 || tempHightlight[1] == 1) {
                hightList.add(Integer.valueOf(tempHightlight[0]));
            }
        }
        // When getPitchDirection is 0 the first 90 in the list is dropped, when it is 4 the first 6; other
        // values drop nothing, and a second equal entry still counts.
        byte i2 = CameraStatus.getInstance().getPitchDirection();
        if (i2 == 0 || i2 == 4) {
            Integer lowIndex = i2 == 0 ? 90 : 6;
            int removePos = -1;
            for (int i = 0; i < hightList.size(); i++) {
                if (hightList.get(i).equals(lowIndex)) {
                    removePos = i;
                    break;
                }
            }
            // removePos is an int, so this removes by index, not the first element equal to that
            // value.
            if (removePos >= 0) hightList.remove(removePos);
        }
        // padType is boxed and compared by value with the sign-extended bytes, so a type above 127
        // never matches.
        return hightList.contains(padType);
    }


    /**
     * Same record scan as isOn, over getExitElements from offset 1 (at least 41 bytes) and getRunAndPreparedElements from offset
     * 42 (at least 82 bytes). No entry is removed here.
     */
    private boolean canUse(int padType) {
        byte[] unUseArray = CameraStatus.getInstance().getExitElements();
        byte[] unUseList = new byte[40];
        System.arraycopy(unUseArray, 1, unUseList, 0, 40);

        byte[] unUseArray2 = CameraStatus.getInstance().getRunAndPreparedElements();
        byte[] unUseList2 = new byte[40];
        // These are the same 40 bytes isOn reads at offset 42, so a record counted there counts
        // for both methods.
        System.arraycopy(unUseArray2, 42, unUseList2, 0, 40);

        ArrayList<Integer> unUseArrayList = new ArrayList<>();
        byte[] tempUseBytes = new byte[4];
        for (int i = 0; i < unUseList.length; i = i + 4) {
            System.arraycopy(unUseList, i, tempUseBytes, 0, 4);
            if (tempUseBytes[1] == 0 || tempUseBytes[1] == 1) {
                unUseArrayList.add(Integer.valueOf(tempUseBytes[0]));
            }
        }
        for (int i = 0; i < unUseList2.length; i = i + 4) {
            System.arraycopy(unUseList2, i, tempUseBytes, 0, 4);
            if (tempUseBytes[1] == 0 || tempUseBytes[1] == 1) {
                unUseArrayList.add(Integer.valueOf(tempUseBytes[0]));
            }
        }
        return unUseArrayList.contains(padType);
    }

    /**
     * True when getSupportElements contains padType. Each byte is sign-extended for the comparison, so a
     * padType above 127 never matches.
     */
    private boolean isSupport(int padType) {
        boolean isExist = false;
        byte[] current_layer_order_type = CameraStatus.getInstance().getSupportElements();//支持的数组
        for (byte tmp : current_layer_order_type) {
            if (tmp == padType) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }


    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(launchPads) ? 0 : launchPads.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {
        LaunchPadBean bean = launchPads.get(position);

        // A content field of 0 means unset. When both text and drawable are set, the drawable wins
        // because it is applied second and hides the text. A field left at 0 changes nothing, so a
        // recycled holder keeps what its last bean showed.
        if (bean.getContentText() != 0) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(bean.getContentText());
            holder.iconView.setVisibility(View.GONE);
            if (bean.getContentTextColor() != 0) {
                holder.contentText.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), bean.getContentTextColor()));
            }
        }
        if (bean.getContentDrawable() != 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(bean.getContentDrawable());
            holder.contentText.setVisibility(View.GONE);
        }
        // With no category text, the category view keeps its previous text, color and drawable.
        if (bean.getCategoryText() != 0) {
            holder.categoryText.setText(bean.getCategoryText());
            if (bean.getCategoryTexyColor() != 0) {
                holder.categoryText.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), bean.getCategoryTexyColor()));
            }
            if (bean.getCategoryDrawable() != 0) {

                Drawable drawable = ContextCompat.getDrawable(EESmartAppContext.getContext(), bean.getCategoryDrawable());
                if (!CheckNotNull.isNull(drawable)) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.categoryText.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                // Clearing the compound drawables keeps a recycled holder from showing the
                // previous bean's drawable.
                holder.categoryText.setCompoundDrawables(null, null, null, null);
            }
        }
        if (!editMode) {

            //这边校验是否默认开启 还是关闭
            if (isOn(bean.getPadType())) {
                // The bean's flag is rewritten from CameraStatus on every bind, so it mirrors the
                // camera rather than the last tap.
                bean.setHightLight(true);
                holder.itemView.setBackgroundResource(bean.getSelectBackgroundColor());
            } else {
                bean.setHightLight(false);
                holder.itemView.setBackgroundResource(bean.getNormalBackgroundColor());
            }

            // An unsupported pad gets the forbidden background over whichever background was just
            // set, and never shows progress.
            if (!isSupport(bean.getPadType())) {
                holder.itemView.setBackgroundResource(bean.getForbiddenBackgroundColor());
                holder.progressBar.setVisibility(View.GONE);
            } else {
                // Progress shows only for a supported, highlighted pad that canUse also lists. A
                // highlighted pad whose type is in no counted record of either block stays without
                // a spinner.
                if (canUse(bean.getPadType()) && bean.isHightLight()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggleAction reads the bean captured at this bind; the position is passed
                    // along but the bean decides the packet.
                    toggleAction(bean, position);
                }
            });
            // Edit mode sets a long-click listener and may hide the view, so both are reset for a
            // holder reused outside edit mode.
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            // Edit mode ignores camera state: the pad gets the normal background, no progress, and
            // taps do nothing.
            holder.itemView.setBackgroundResource(bean.getNormalBackgroundColor());
            holder.progressBar.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int[] viewlocation = new int[2];
                    holder.itemView.getLocationInWindow(viewlocation);
                    // Window coordinates of the item, given to the callback next to the separately
                    // computed screen location.
                    RectF screenLocation = new RectF(viewlocation[0], viewlocation[1], viewlocation[0] + holder.itemView.getWidth(), viewlocation[1] + holder.itemView.getHeight());
                    if (!CheckNotNull.isNull(callback)) {
                        // The snapshot is taken only when a callback exists; v is the item view
                        // itself.
                        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                        v.draw(new android.graphics.Canvas(bitmap));
                        Bitmap roundBitmap = roundCorners(bitmap);
                        callback.callBackOnLongClickView(bean, screenLocation, roundBitmap, ViewHelpUtils.calcViewScreenLocation(holder.itemView));
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // A bean flagged as long-clicked is hidden but still takes its grid slot, since
            // INVISIBLE keeps layout space.
            if (bean.isLongClick()) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_layout, parent, false);
        return new BodyViewHolder(itemView);
    }

    public static class BodyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView categoryText;
        private ImageView iconView;
        private TextView contentText;
        private ProgressBar progressBar;

        public BodyViewHolder(View itemView) {
            super(itemView);
            container = ViewHelpUtils.findView(itemView, R.id.pad_item_bg);
            categoryText = ViewHelpUtils.findView(itemView, R.id.item_category_txt_with_arrow);
            // Japanese text gets size 6 instead of 8; setTextSize(float) uses sp units.
            if ("ja".equals(Locale.getDefault().getLanguage())) {
                categoryText.setTextSize(6);
            } else {
                categoryText.setTextSize(8);
            }
            iconView = ViewHelpUtils.findView(itemView, R.id.item_icon);
            contentText = ViewHelpUtils.findView(itemView, R.id.item_txt);
            progressBar = ViewHelpUtils.findView(itemView, R.id.item_progress);
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), contentText);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), categoryText);
            applyItemSize();
        }


        // Square item: four per row within 0.5667 of the screen side, minus three gaps of 1.1% each
        private void applyItemSize() {
            int itemSize;
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                double screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
                // Example for a side of 1080 px: (int)(612.036) is 612. Subtracting 35.64 gives
                // 576.36, which is cast to 576 and divided by 4 to give 144. Landscape uses the
                // height and portrait uses the width.
                itemSize = (int) ((int) (0.5667 * screenHeight) - screenHeight * 0.011 * 3) / 4;
            } else {
                double screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
                itemSize = (int) ((int) (0.5667 * screenWidth) - screenWidth * 0.011 * 3) / 4;
            }
            RecyclerView.LayoutParams lp1;
            lp1 = new RecyclerView.LayoutParams(itemSize, itemSize);
            // Applied once per holder, so a holder keeps this size even if orientation later
            // changes.
            container.setLayoutParams(lp1);
        }
    }
}
