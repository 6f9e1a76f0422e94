/*
 * Lists video settings from VideoSettingModel items in two row kinds, category headers and
 * parameter rows. Tapping a parameter row sends a camera command through PacketSender carrying the
 * model's send value. On result code 0 the value goes into DeviceConfigStore, the model is flagged
 * selected and the listener is told, and notifyDataSetChanged rebinds all rows so each tick
 * follows the store. The CHOICE_MODE_DPI row instead steps a mode kept in DeviceConfigStore and
 * announces it with a DpiSettingEvent. Items come only through setItems, so the adapter is empty
 * until that is called.
 */
package com.pelbero.obsbot.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.enumtype.VideoSettingType;
import com.pelbero.obsbot.contract.ItemSelectListener;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.entity.VideoSettingModel;
import com.pelbero.obsbot.events.DpiSettingEvent;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class VideoSettingNormalFragmentAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems runs; getItemCount treats null as zero rows.
     */
    private List<VideoSettingModel> items;
    /**
     * May be null; each successful send checks before calling feedBackSelectValue.
     */
    private ItemSelectListener listener;

    public VideoSettingNormalFragmentAdapter(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Colors one slash-separated part of the value text. Position 0 colors the part before the
     * first "/", 1 the part between the first and last "/", and any other value the part after the
     * last "/". For "A/B/C", firstSlash = 1 and lastSlash = 3, so position 1 colors index 2 to 3,
     * which is "B". The rest gets the second color. Empty text is left as it is.
     */
    private void highlightValue(TextView view, int position) {
        String string = view.getText().toString();
        if (TextUtils.isEmpty(string)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan purpleSpan = new ForegroundColorSpan(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.c_003BE3));
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.c_E5E5E5));
        int firstSlash = string.indexOf("/");
        int lastSlash = string.lastIndexOf("/");
        if (position == 0) {
            builder.setSpan(purpleSpan, 0, firstSlash, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(whiteSpan, firstSlash, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (position == 1) {
            builder.setSpan(whiteSpan, 0, firstSlash, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(purpleSpan, firstSlash + 1, lastSlash, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // A fresh span of the same color is made because setting an already attached span
            // object moves it instead of adding a second range.
            builder.setSpan(new ForegroundColorSpan(whiteSpan.getForegroundColor()), lastSlash, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(whiteSpan, 0, lastSlash, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(purpleSpan, lastSlash + 1, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        view.setText(builder);
    }

    /**
     * 绑定参数item
     */
    private void bindItem(final VideoSettingViewHolder holder, int position) {
        final VideoSettingModel model = items.get(position);

        if (position == items.size() - 1) {//last item
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(model.getItemName());
        // The container's tag holds the bound position, which the click handler reads back. The
        // value view's tag holds this holder.
        holder.container.setTag(position);
        holder.valueView.setTag(holder);

        // valueView text is not set in this method, so the text already in the view is what gets
        // colored. The part highlighted is picked by the stored getPalNtscMode value, which
        // cycleDpi changes.
        highlightValue(holder.valueView, DeviceConfigStore.getInstance().getPalNtscMode());

        // Only the CHOICE_MODE_DPI row shows the value text.
        if (model.getmVideoSettingType() == VideoSettingType.CHOICE_MODE_DPI) {
            holder.valueView.setVisibility(View.VISIBLE);
        } else {
            holder.valueView.setVisibility(View.GONE);
        }

        updateSelectionState(holder, position, model);

        //点击，选择了值
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The model compared here is the one captured at bind time. CHOICE_MODE_DPI steps
                // the mode, and every other type goes through dispatchSelect.
                if (model.getmVideoSettingType() == VideoSettingType.CHOICE_MODE_DPI) {
                    cycleDpi();
                } else {
                    VideoSettingModel model1 = items.get((int) holder.container.getTag());
                    String title = model1.getItemName();
                    dispatchSelect(model, holder, position);
                }
            }
        });
    }

    private void bindCategory(VideoSettingCategoryViewHolder holder, int position) {
        // Header rows show only the item name.
        VideoSettingModel model = items.get(position);
        holder.titleView.setText(model.getItemName());
    }


    /**
     * Steps the audio mode 0, 1, 2, then back to 0; for example 2 + 1 = 3 is above 2 and wraps to
     * 0. The store is updated only after the device replies with result code 0. A second request
     * then reads the light mode back.
     */
    private void cycleDpi() {
        int next = DeviceConfigStore.getInstance().getPalNtscMode() + 1;
        // For example, a stored 1 gives 2, and a stored 2 gives 3, which wraps to 0 before the
        // cast to byte.
        byte nextMode = (byte) (next > 2 ? 0 : next);

        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    // The store changes only inside this branch, so a refused or timed-out request
                    // leaves the mode as it was and the next tap sends the same value again.
                    DeviceConfigStore.getInstance().setPalNtscMode(nextMode);
                    PacketSender.sendPacket(new PacketCallback() {
                        @Override
                        public void callBackPacket(AbstractPacket packet) {
                            if (packet.getResultCode() == 0) {
                                // Takes the byte at offset 13 of the reply and stores it with
                                // setRecordResolution, the same setter sendDpi uses.
                                packet.getBuffer().seekTo(13);
                                byte lightMode = packet.getBuffer().readByte();
                                DeviceConfigStore.getInstance().setRecordResolution(lightMode);
                            }
                            // The event is sent after both a successful and a refused read, and
                            // after a timeout, so listeners refresh in each case. A failed first
                            // request only shows a toast.
                            EventsUtils.sendNormalEvent(new DpiSettingEvent());
                        }

                        @Override
                        public void sendOutTime() {
                            EventsUtils.sendNormalEvent(new DpiSettingEvent());
                        }
                    }, ModeConstants.cameraCommand, 0, 64, 1);

                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.index54_monitor_connect_camera_failed, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.index54_monitor_connect_camera_failed, Toast.LENGTH_SHORT);
            }
        }, ModeConstants.cameraCommand, 1, 99, 1, nextMode);

    }

    /**
     * Uses the same reply handling as sendFocusMode and sendDpi. On result code 0 the model is
     * flagged selected, the store is updated and the listener gets the item name. A refusal or
     * timeout shows a toast. Every outcome calls notifyDataSetChanged so the ticks follow the
     * store.
     */
    private void sendCycleRecord(final VideoSettingModel model, final VideoSettingViewHolder holder, final int position) {
        // The value is read once, before sending, so the stored value is the one that was sent.
        final byte sendValue = model.getSendValue();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    model.setSlect(true);
                    DeviceConfigStore.getInstance().setLoopPeriod(sendValue);
                    if (!CheckNotNull.isNull(listener)) {
                        listener.feedBackSelectValue(model.getItemName());
                    }
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.index54_monitor_connect_camera_failed, Toast.LENGTH_SHORT);
                }
                notifyDataSetChanged();
            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.index54_monitor_connect_camera_failed, Toast.LENGTH_SHORT);
                notifyDataSetChanged();
            }
        }, ModeConstants.cameraCommand, 1, 67, 1, sendValue);
    }

    private void sendFocusMode(final VideoSettingModel model, final VideoSettingViewHolder holder, final int position) {
        // Sends the model's value with code 119 and, on result code 0, stores it with
        // setFocusMode. Replies are handled the same way as in sendCycleRecord.
        final byte sendValue = model.getSendValue();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    DeviceConfigStore.getInstance().setFocusMode(sendValue);
                    model.setSlect(true);

                    if (!CheckNotNull.isNull(listener)) {
                        listener.feedBackSelectValue(model.getItemName());
                    }
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.index54_monitor_connect_camera_failed, Toast.LENGTH_SHORT);
                }
                notifyDataSetChanged();
            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.index54_monitor_connect_camera_failed, Toast.LENGTH_SHORT);
                notifyDataSetChanged();
            }
        }, ModeConstants.cameraCommand, 1, 119, 1, sendValue);

    }


    /**
     * Routes a tap to the send method for the model's type. CHOICE_MODE_DPI and other types send
     * nothing here, since the click handler sends CHOICE_MODE_DPI to cycleDpi first.
     */
    private void dispatchSelect(final VideoSettingModel model, final VideoSettingViewHolder holder, final int position) {
        VideoSettingType type = model.getmVideoSettingType();
        switch (type) {
            case FOCUSMODE:
                sendFocusMode(model, holder, position);
                break;
            case DPI:
                sendDpi(model, holder, position);
                break;
            case CYCLERECORD:
                sendCycleRecord(model, holder, position);
                break;
            case CHOICE_MODE_DPI:
                break;
            default:
                break;
        }
    }

    /**
     * A tick shows only when the model's send value equals the stored value and the model's own
     * selected flag is set. Send methods set the flag but never clear it. So with stored focus
     * mode 1 and two flagged models with send values 0 and 1, only the value 1 row ticks. Types
     * not listed leave checkView as it was.
     */
    private void updateSelectionState(VideoSettingViewHolder holder, int position, VideoSettingModel model) {
        VideoSettingType type = model.getmVideoSettingType();
        switch (type) {
            case FOCUSMODE:
                if (model.getSendValue() == DeviceConfigStore.getInstance().getFocusMode() && model.isSlect()) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setBackgroundResource(R.mipmap.color_blue_selected);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
                break;
            case DPI:
                if (model.getSendValue() == DeviceConfigStore.getInstance().getRecordResolution() && model.isSlect()) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setBackgroundResource(R.mipmap.color_blue_selected);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
                break;
            case CYCLERECORD:
                if (model.getSendValue() == DeviceConfigStore.getInstance().getLoopPeriod() && model.isSlect()) {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setBackgroundResource(R.mipmap.color_blue_selected);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
                break;
            case CHOICE_MODE_DPI:
                // The CHOICE_MODE_DPI row never shows a tick.
                holder.checkView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void sendDpi(final VideoSettingModel model, final VideoSettingViewHolder holder, final int position) {

        // Sends the model's value with code 64 and, on result code 0, stores it with
        // setRecordResolution. The other reply handling matches sendCycleRecord.
        final byte sendValue = model.getSendValue();
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    model.setSlect(true);
                    DeviceConfigStore.getInstance().setRecordResolution(sendValue);
                    if (!CheckNotNull.isNull(listener)) {
                        listener.feedBackSelectValue(model.getItemName());
                    }
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.index54_monitor_connect_camera_failed, Toast.LENGTH_SHORT);
                }
                notifyDataSetChanged();
            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.index54_monitor_connect_camera_failed, Toast.LENGTH_SHORT);
                notifyDataSetChanged();
            }
        }, ModeConstants.cameraCommand, 1, 64, 1, sendValue);
    }


    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a header row and 2 a parameter row. onCreateViewHolder treats any type other
        // than 1 as a parameter row.
        if (items.get(position).isCategory()) {
            return 1;
        } else {
            return 2;
        }
    }


    public void setItems(List<VideoSettingModel> items) {
        // The list is kept by reference, and the whole list is rebound.
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class. Any holder that is not a VideoSettingViewHolder is cast to
        // the category holder.
        if (holder instanceof VideoSettingViewHolder) {
            bindItem((VideoSettingViewHolder) holder, position);
        } else {
            bindCategory((VideoSettingCategoryViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.layout_video_setting_category_item, parent, false);
            viewHolder = new VideoSettingCategoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.layout_video_setting_parameter_item, parent, false);
            viewHolder = new VideoSettingViewHolder(view);
        }
        return viewHolder;
    }

    static class VideoSettingViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView checkView;
        public View dividerView;
        public RelativeLayout container;
        public TextView valueView;

        public VideoSettingViewHolder(View view) {
            super(view);
            // Finds the five views once, gives the title the medium font and gives the value the
            // regular font.
            this.titleView = ViewHelpUtils.findView(view, R.id.item_title_view);
            this.checkView = ViewHelpUtils.findView(view, R.id.item_check_view);
            this.dividerView = ViewHelpUtils.findView(view, R.id.divider);
            this.container = ViewHelpUtils.findView(view, R.id.container);
            this.valueView = ViewHelpUtils.findView(view, R.id.value_view);
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), valueView);
        }
    }

    static class VideoSettingCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public VideoSettingCategoryViewHolder(View view) {
            super(view);
            // Headers hold only a title, found under R.id.name_view.
            this.titleView = ViewHelpUtils.findView(view, R.id.name_view);
        }
    }
}
