/*
 * Shows the camera zoom options of a settings dialog as a list, taking its rows from the static
 * CameraVideoDialogData.videoModels list rather than from a caller. The constructor marks the
 * list's final model as the last item, and binding uses that flag to hide the row's divider. How a
 * row looks depends on its model type: the IDEL row is a header whose close icon dismisses the
 * dialog, the auto-zoom row always shows the active dot, and the manual, standard and random rows
 * show a check icon only when selected. Tapping a row routes by type either to onAutoZoomClicked
 * or to selectZoomMode with a mode byte.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.dialogdata.CameraVideoDialogData;
import com.pelbero.obsbot.entity.VideoParamsModel;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.ZoomSettingsDialog;

import java.util.List;

public class CameraVideoZoomDialogAdapter extends RecyclerView.Adapter<CameraVideoZoomDialogAdapter.ZoomViewHolder> {

    /**
     * This is the same list object as CameraVideoDialogData.videoModels, so flags set on its
     * models here are also seen through that field.
     */
    private List<VideoParamsModel> models;

    private HorizontalScrollView scrollView;
    /**
     * Dialog that holds this list; the IDEL row's close icon dismisses it, and a tap does nothing
     * when it is null.
     */
    private ZoomSettingsDialog zoomDialog;


    public CameraVideoZoomDialogAdapter(ZoomSettingsDialog dialog) {

        this.zoomDialog = dialog;
        this.models = CameraVideoDialogData.videoModels;

        // A null or empty list leaves every model unflagged. Only the final entry is flagged here,
        // and nothing in this class clears the flag on the other entries.
        if (!CheckNotNull.isNull(models) && models.size() > 0) {
            models.get(models.size() - 1).setLastItem(true);
        }
    }

    @Override
    public ZoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the root view RecyclerView layout params.
        View inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.c_layout_005c, parent, false);

        return new ZoomViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ZoomViewHolder holder, final int position) {

        final VideoParamsModel model = models.get(position);

        if (model.isLastItem()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Resets the optional views to the plain row look before the type switch, because a
        // recycled holder may still show a header's close icon or sub text from an earlier bind.
        holder.closeIcon.setVisibility(View.GONE);
        holder.subText.setVisibility(View.GONE);
        holder.nameText.setVisibility(View.VISIBLE);
        holder.tipText.setVisibility(View.GONE);

        // The listener captures this bind's model and position and is replaced on every bind, so a
        // recycled row always acts on the model it currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (model.getModelType() == CameraVideoDialogData.CameraParamsType.AUTOZOOM) {
                    // Auto zoom hides the check icon and tip, then passes the holder and the bound
                    // position along.
                    holder.checkIcon.setVisibility(View.GONE);
                    holder.tipText.setVisibility(View.GONE);
                    onAutoZoomClicked(holder, position);
                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.MANUALZOOM) {

                    // Manual, standard and random zoom map to mode bytes 0, 1 and 2, in that
                    // order.
                    selectZoomMode(model, (byte) 0);

                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.STANDARDZOOM) {
                    selectZoomMode(model, (byte) 1);
                } else if (model.getModelType() == CameraVideoDialogData.CameraParamsType.RANDOMZOOM) {
                    selectZoomMode(model, (byte) 2);
                }
            }
        });


        switch (model.getModelType()) {

            case IDEL:
                // The header row shows the sub text in place of the name, and a close icon in
                // place of a check.
                holder.closeIcon.setVisibility(View.VISIBLE);
                holder.closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CheckNotNull.isNull(zoomDialog)) {
                            zoomDialog.dismiss();
                        }
                    }
                });
                holder.subText.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.GONE);
                holder.subText.setText(model.getActionName());
                holder.checkIcon.setVisibility(View.GONE);
                break;

            case MANUALZOOM:
                holder.nameText.setText(model.getActionName());
                if (model.isSlect()) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setImageResource(R.drawable.c_drawable_017b);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
                break;

            case STANDARDZOOM:

                holder.nameText.setText(model.getActionName());
                if (model.isSlect()) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setImageResource(R.drawable.c_drawable_017b);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }

                break;

            // Auto zoom always shows the active dot, whatever its selection flag.
            case AUTOZOOM:
                holder.nameText.setText(model.getActionName());
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(R.drawable.ic_setting_dot_active);
                break;
            case RANDOMZOOM:
                holder.nameText.setText(model.getActionName());
                if (model.isSlect()) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setImageResource(R.drawable.c_drawable_017b);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return CheckNotNull.isNull(models) ? 0 : models.size();
    }

    /**
     * Holds the seven views of one row, looked up once when the row is inflated; the name and sub
     * text get the regular font.
     */
    static class ZoomViewHolder extends RecyclerView.ViewHolder {

        public ImageView closeIcon;

        public ImageView checkIcon;


        public View divider;

        public TextView nameText;

        public TextView subText;

        public PercentRelativeLayout itemLayout;

        public TextView tipText;

        public ZoomViewHolder(View itemView) {
            super(itemView);

            closeIcon = ViewHelpUtils.findView(itemView, R.id.camera_seting_zoom_dialog_close);

            nameText = ViewHelpUtils.findView(itemView, R.id.camera_settings_item_name);

            subText = ViewHelpUtils.findView(itemView, R.id.camera_settings_item_content);

            checkIcon = ViewHelpUtils.findView(itemView, R.id.camera_settings_item_icon);

            divider = ViewHelpUtils.findView(itemView, R.id.divider);

            itemLayout = ViewHelpUtils.findView(itemView, R.id.item_layout);

            tipText = ViewHelpUtils.findView(itemView, R.id.helper_auto_zoom_tracking_tips);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), nameText, subText);
        }
    }

    private void selectZoomMode(VideoParamsModel model, byte mode) {
    }


    private void onAutoZoomClicked(ZoomViewHolder holder, int position) {

        if (!CheckNotNull.isNull(scrollView)) {

        }


    }


}
