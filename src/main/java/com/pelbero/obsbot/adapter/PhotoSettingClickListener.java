/*
 * Handles a tap on a dialog row, acting only for the speed and composition types. For the speed
 * row it swaps the value text for the inline picker, highlights the stored speed in orange and
 * wires the five options to listeners that reuse this object's adapter, holder and position. For
 * the composition row it posts a CompositionPictureEvent in landscape and otherwise shows a tip.
 */
package com.pelbero.obsbot.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.dialogdata.CameraPhotoChoiceRecycleData;
import com.pelbero.obsbot.entity.CameraPhotoChoiceRecycleModel;
import com.pelbero.obsbot.events.CompositionPictureEvent;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

class PhotoSettingClickListener implements View.OnClickListener {
    /**
     * Package-visible so the speed option listeners can read the row's adapter, holder and
     * position.
     */
    final CameraPhotoSmartDialogRecycleAdapter adapter;
    final CameraPhotoChoiceRecycleModel model;
    final CameraPhotoSmartDialogRecycleAdapter.ItemViewHolder holder;
    final int position;
    PhotoSettingClickListener(CameraPhotoSmartDialogRecycleAdapter adapter, CameraPhotoChoiceRecycleModel model, CameraPhotoSmartDialogRecycleAdapter.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (model.getModelType() == CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.SMARTAIRECTSPEED) {
            holder.colorScroll.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.GONE);
            holder.valueText.setVisibility(View.GONE);
            // The stored code picks the highlighted option; for example, 3 colors speedText3, and
            // a value outside 0 to 4 highlights none.
            if (CameraStatus.getInstance().getAiRectSpeed() == 0) {
                holder.speedText0.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.theme_orange));
            } else if (CameraStatus.getInstance().getAiRectSpeed() == 1) {
                holder.speedText1.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.theme_orange));
            } else if (CameraStatus.getInstance().getAiRectSpeed() == 2) {
                holder.speedText2.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.theme_orange));
            } else if (CameraStatus.getInstance().getAiRectSpeed() == 3) {
                holder.speedText3.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.theme_orange));
            } else if (CameraStatus.getInstance().getAiRectSpeed() == 4) {
                holder.speedText4.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.theme_orange));
            }
            // Listeners are replaced on each tap, each one bound to this row's state.
            holder.speedText0.setOnClickListener(new SpeedOption0ClickListener(this));
            holder.speedText1.setOnClickListener(new SpeedOption1ClickListener(this));
            holder.speedText2.setOnClickListener(new SpeedOption2ClickListener(this));
            holder.speedText3.setOnClickListener(new SpeedOption3ClickListener(this));
            holder.speedText4.setOnClickListener(new SpeedOption4ClickListener(this));

        }else if(model.getModelType()== CameraPhotoChoiceRecycleData.PHOTOSETTINGTYPE.COMPOSITIONPICTURE){

            // The event is posted only in landscape; in portrait the user gets a tip instead.
            if(  SystemUtils.isScreenLanspace(EESmartAppContext.getContext())){
                EventsUtils.sendNormalEvent(new CompositionPictureEvent(true));
            }else{
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.a_combination_picture_tips, Toast.LENGTH_SHORT);
            }

            // Runs in both branches, so the dialog closes even when only the tip was shown.
            adapter.dialog.dismiss();
        }
    }
}
