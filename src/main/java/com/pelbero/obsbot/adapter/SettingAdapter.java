/*
 * Renders the settings screen from the SettingConfigData singleton's item list, mixing group
 * headers and setting rows. The count, the view type and each bind all read that list again, so it
 * has to stay in step with the RecyclerView. At bind time, setting rows take their look from the
 * device connection and the camera's master state. Taps open pages, or show confirmation dialogs
 * for clearing the cache and resetting guidance. The cache-size text is filled in by background
 * tasks that tag the row's action TextView with themselves, so only the most recent task writes
 * its result.
 */
package com.pelbero.obsbot.adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.settingconfig.SettingConfigData;
import com.pelbero.obsbot.biz.settingconfig.SettingItem;
import com.pelbero.obsbot.ui.AboutActivity;
import com.pelbero.obsbot.ui.master.MasterActivity;
import com.pelbero.obsbot.ui.setting.NormalSettingActivity;
import com.pelbero.obsbot.ui.setting.PhotoSettingActitity;
import com.pelbero.obsbot.ui.setting.SwitchLanguageActivity;
import com.pelbero.obsbot.ui.setting.TutorialvideoActivity;
import com.pelbero.obsbot.ui.setting.VideoSettingActitity;
import com.pelbero.obsbot.ui.setting.WiFiConnectTypeActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DataCleanManager;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.ChoiceDialog;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.List;
import java.util.Locale;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for the confirmation dialogs and the page-enter transition. It may be null, and every
     * use checks for that first.
     */
    private FragmentActivity activity;

    public SettingAdapter(FragmentActivity activity) {
        this.activity = activity;
    }


    @Override
    public int getItemCount() {


        return SettingConfigData.getInstance().getSettingItems().size();
    }

    // 1 = group header, 2 = setting item, 0 = position out of range
    @Override
    public int getItemViewType(int position) {
        List<SettingItem> list = SettingConfigData.getInstance().getSettingItems();

        if (!CheckNotNull.isNull(list)) {

            if (position >= list.size()) {
                return 0;
            }

            SettingItem settingItem = list.get(position);

            if (settingItem.isHeader()) {
                return 1;
            } else {
                return 2;
            }

        } else {
            return 0;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1) {
            View rootView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_setting_common_header, parent, false);
            viewHolder = new HeaderViewHolder(rootView);
        } else if (viewType == 2) {
            View rootView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_setting_common, parent, false);
            viewHolder = new SettingViewHolder(rootView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The item is looked up again by position. No copy is kept on the holder, so the click
        // listener below relies on the item captured here.
        SettingItem item = SettingConfigData.getInstance().getSettingItems().get(position);


        // Any holder that is not a header is treated as a setting row. That matches
        // onCreateViewHolder, which builds only these two kinds.
        if (holder instanceof HeaderViewHolder) {

            // A titleRes of 0 means no title. The recycled header's previous text is then cleared.
            if (0 != item.getTitleRes()) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.titleText.setText(item.getTitleRes());
                headerViewHolder.titleText.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), item.getTextColorRes()));
            } else {
                ((HeaderViewHolder) holder).titleText.setText("");
            }

        } else {
            SettingViewHolder settingViewHolder = (SettingViewHolder) holder;
            settingViewHolder.titleText.setText(item.getTitleRes());
            // Clearing the tag cancels the write-back of any cache task still running for this
            // recycled holder. Its onPostExecute compares the tag with itself, so a late result
            // cannot overwrite a row that has since been rebound.
            settingViewHolder.actionText.setTag(null);

            // This dot reflects isEnabled, but for the connection-dependent types below it is
            // overwritten.
            if (item.isShowIcon()) {
                settingViewHolder.iconView.setVisibility(View.VISIBLE);

                if (item.isEnabled()) {
                    settingViewHolder.iconView.setImageResource(R.drawable.ic_setting_dot_active);
                } else {
                    settingViewHolder.iconView.setImageResource(R.drawable.ic_setting_dot_inactive);
                }

            } else {
                settingViewHolder.iconView.setVisibility(View.GONE);
            }

            // The stored flag picks the label: true shows the stream label and false shows the SDK
            // label. The isShowActionText check further down still decides whether the text stays
            // visible.
            if (item.getSettingType() == SettingConfigData.SettingType.WIFI_CONNECT_TYPE) {

                boolean connectTypeFlag = SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type");
                settingViewHolder.actionText.setVisibility(View.VISIBLE);
                if (connectTypeFlag) {
                    settingViewHolder.actionText.setText(R.string.setting_connect_type_stream);
                } else {
                    settingViewHolder.actionText.setText(R.string.setting_connect_type_sdk);
                }
            }

            // these items are only usable while a device is connected
            if (item.getSettingType() == SettingConfigData.SettingType.TAKEPOTO || item.getSettingType() == SettingConfigData.SettingType.VIDEO
                    || item.getSettingType() == SettingConfigData.SettingType.NORMALSETTING || item.getSettingType() == SettingConfigData.SettingType.SETTINGUSER) {
                // For these types the connection state replaces the isEnabled dot. A disconnected
                // device greys the title and shows the inactive dot.
                if (ConnectManager.getInstance().isConnected()) {
                    settingViewHolder.iconView.setImageResource(R.drawable.ic_setting_dot_active);
                    settingViewHolder.titleText.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), item.getTextColorRes()));
                } else {
                    settingViewHolder.iconView.setImageResource(R.drawable.ic_setting_dot_inactive);
                    settingViewHolder.titleText.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.setting_title_disabled));
                }
                // For the master entry the master state has the last word. If the device is
                // disconnected but the master state is 0, the connection check first sets the
                // inactive look, then this branch switches it to active. Any non-zero state shows
                // inactive even while connected.
                if (item.getSettingType() == SettingConfigData.SettingType.SETTINGUSER) {
                    if (CameraStatus.getInstance().getMasterState() == 0) {
                        settingViewHolder.iconView.setImageResource(R.drawable.ic_setting_dot_active);
                        settingViewHolder.titleText.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), item.getTextColorRes()));
                    } else {
                        settingViewHolder.iconView.setImageResource(R.drawable.ic_setting_dot_inactive);
                        settingViewHolder.titleText.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.setting_title_disabled));
                    }
                }
            } else {
                // Every other row uses the item's own title colour.
                settingViewHolder.titleText.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), item.getTextColorRes()));
            }


            if (item.isShowActionText()) {
                settingViewHolder.actionText.setVisibility(View.VISIBLE);

                if (item.getSettingType() == SettingConfigData.SettingType.CLEARCACHE) {
                    // A new task runs on every bind. The size is computed off the main thread and
                    // written into this holder's action text when it finishes, if the holder has
                    // not been rebound since.
                    CacheSizeTask task = new CacheSizeTask(settingViewHolder);
                    // AsyncTask.execute runs the tasks one after another on a shared background
                    // thread, so a slow size calculation delays later tasks.
                    task.execute();
                }


            } else {
                settingViewHolder.actionText.setVisibility(View.GONE);
            }


            // The switch is only shown or hidden here. No listener or checked state is bound to
            // it.
            if (item.isShowSwitch()) {
                settingViewHolder.iosSwitch.setVisibility(View.VISIBLE);
            } else {
                settingViewHolder.iosSwitch.setVisibility(View.GONE);
            }


            if (item.isHideDivider()) {
                settingViewHolder.divider.setVisibility(View.GONE);
            } else {
                settingViewHolder.divider.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind and captures this bind's item and holder. A
            // rebind therefore replaces the old action.
            settingViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (item.getSettingType()) {
                        case SETTINGUSER:
                            // The page opens only when connected and the master state is not 1.
                            // When connected with state 1 the tap does nothing and shows no toast.
                            // When disconnected, a toast is shown instead.
                            if (ConnectManager.getInstance().isConnected() && CameraStatus.getInstance().getMasterState() != 1) {
                                openPage(MasterActivity.class);
                            } else if (!ConnectManager.getInstance().isConnected()) {
                                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_master_not_connected, 3000);
                            }
                            break;
                        case TAKEPOTO:
                            if (ConnectManager.getInstance().isConnected()) {
                                openPage(PhotoSettingActitity.class);
                            } else {
                                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_connect_device_first, Toast.LENGTH_SHORT);
                            }
                            break;

                        case VIDEO:
                            if (ConnectManager.getInstance().isConnected()) {
                                openPage(VideoSettingActitity.class);
                            } else {
                                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_connect_device_first, Toast.LENGTH_SHORT);
                            }
                            break;
                        case NORMALSETTING:
                            if (ConnectManager.getInstance().isConnected()) {
                                openPage(NormalSettingActivity.class);
                            } else {
                                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_connect_device_first, Toast.LENGTH_SHORT);
                            }
                            break;
                        case CLEARCACHE:
                            if (!CheckNotNull.isNull(activity)) {
                                DialogManager.showDefaultIosDialog(activity,
                                        R.style.IosChoiceDialog,
                                        R.string.setting_clear_cache_ask,
                                        new ChoiceDialog.ChoiceListener() {
                                            @Override
                                            public void confirm() {
                                                // Creating this task retags the action text. If a
                                                // size task from the bind is still running, its
                                                // result is then dropped: for example, the bind
                                                // starts task A (tag A) and confirm starts task B
                                                // (tag B). When A finishes, the tag is not A, so
                                                // only B's size after clearing is shown.
                                                ClearCacheTask clearCacheTask = new ClearCacheTask((SettingViewHolder) holder);
                                                clearCacheTask.execute();
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        },
                                        R.string.dialog_cancel,
                                        R.string.dialog_ok,
                                        null).show();
                            }
                            break;
                        case RESETNEWDIRECTION:
                            if (!CheckNotNull.isNull(activity)) {
                                DialogManager.showDefaultIosDialog(activity,
                                        R.style.IosChoiceDialog,
                                        R.string.setting_reset_guidance_ask,
                                        new ChoiceDialog.ChoiceListener() {
                                            @Override
                                            public void confirm() {

                                                // All three stored guidance flags are set back to
                                                // false, and the static Constants flag is raised for
                                                // code that reads it.
                                                SPStoreManager.getInstance().saveBoolean("GUIDANCE_BG_NOSHOW", false);
                                                SPStoreManager.getInstance().saveBoolean("Guidance_Device_TurnOff_Handle", false);
                                                SPStoreManager.getInstance().saveBoolean("Guidance_Device_First_Handle", false);
                                                Constants.isResetGuidance = true;
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        },
                                        R.string.dialog_cancel,
                                        R.string.dialog_ok,
                                        null).show();
                            }
                            break;
                        case MULTILANGUAGE:
                            openPage(SwitchLanguageActivity.class);
                            break;
                        case ABOUTUS:
                            openPage(AboutActivity.class);
                            break;
                        case VIDEO_TUTORIAL:
                            // Built by hand instead of through openPage so that a URL extra can be
                            // added. A default locale language of "zh" selects the first variant,
                            // and any other language selects the second.
                            Intent intent = new Intent();
                            intent.setClass(EESmartAppContext.getContext(), TutorialvideoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            if ("zh".equals(Locale.getDefault().getLanguage())) {
                                intent.putExtra("Tutorial_Video_Path", "https://www.vendor.example/tutorial/explore?fl=cn&content=1");
                            } else {
                                intent.putExtra("Tutorial_Video_Path", "https://www.vendor.example/tutorial/explore?fl=en&content=1");
                            }
                            EESmartAppContext.getContext().startActivity(intent);
                            if (!CheckNotNull.isNull(activity)) {
                                activity.overridePendingTransition(R.attr.anim_page_enter, 0);
                            }
                            break;
                        case WIFI_CONNECT_TYPE:
                            // This is the last case, so no break is needed. Setting types without
                            // a case do nothing when tapped.
                            openPage(WiFiConnectTypeActivity.class);
                    }
                }
            });

        }
    }


    /**
     * The activity is started from the application context, which on Android requires
     * FLAG_ACTIVITY_NEW_TASK. The transition is applied only when a hosting activity is available.
     */
    private void openPage(Class cls) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(EESmartAppContext.getContext(), cls);
        EESmartAppContext.getContext().startActivity(intent);
        if (!CheckNotNull.isNull(activity)) {
            activity.overridePendingTransition(R.attr.anim_page_enter, 0);
        }
    }

    /**
     * The class is not static, because the adapter's tasks and listeners reach into its fields
     * directly.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder {


        private PercentRelativeLayout itemLayout;
        private TextView titleText;
        private TextView actionText;
        private ImageView iconView;
        private IosSwitch iosSwitch;
        private View divider;

        public SettingViewHolder(View itemView) {
            super(itemView);

            itemLayout = ViewHelpUtils.findView(itemView, R.id.vg_item_setting_body);

            titleText = ViewHelpUtils.findView(itemView, R.id.tv_item_setting_title);
            actionText = ViewHelpUtils.findView(itemView, R.id.tv_item_setting_action);
            iconView = ViewHelpUtils.findView(itemView, R.id.iv_item_setting_icon);
            iosSwitch = ViewHelpUtils.findView(itemView, R.id.ios_item_setting_switch);
            divider = ViewHelpUtils.findView(itemView, R.id.view_setting_item_divider);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        private HeaderViewHolder(@NonNull View viewItem) {
            super(viewItem);
            // Headers reuse the setting title id, so both layouts have to define it.
            titleText = ViewHelpUtils.findView(itemView, R.id.tv_item_setting_title);
        }
    }

    /**
     * Works out the total cache size off the main thread. The constructor runs on the main thread
     * during bind and claims the holder through its tag. If the size lookup throws, the stack
     * trace is printed and null is handed to onPostExecute.
     */
    static class CacheSizeTask extends AsyncTask<Void, Void, String> {

        SettingViewHolder holder;

        public CacheSizeTask(SettingViewHolder holder) {
            this.holder = holder;
            holder.actionText.setTag(this);
        }

        @Override
        protected String doInBackground(Void... voids) {

            String cacheSize = null;
            try {
                cacheSize = DataCleanManager.getTotalCacheSize(EESmartAppContext.getContext());
                LogUtils.logError(cacheSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return cacheSize;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The result is written only if no newer bind or task has replaced the tag since this
            // task was created.
            if (holder.actionText.getTag() == this) {
                holder.actionText.setText(s);
            }
        }
    }

    /**
     * Clears every cache, then measures again, so the row shows the size left after clearing. If
     * clearing throws, the new size is never measured and null is returned.
     */
    static class ClearCacheTask extends AsyncTask<Void, Void, String> {

        SettingViewHolder holder;

        public ClearCacheTask(SettingViewHolder holder) {
            this.holder = holder;
            holder.actionText.setTag(this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String cacheSize = null;
            try {
                DataCleanManager.clearAllCache(EESmartAppContext.getContext());
                cacheSize = DataCleanManager.getTotalCacheSize(EESmartAppContext.getContext());
                LogUtils.logError(cacheSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return cacheSize;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (holder.actionText.getTag() == this) {
                holder.actionText.setText(s);
            }
        }
    }

}
