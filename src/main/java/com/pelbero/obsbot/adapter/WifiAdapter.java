/*
 * Lists scanned Wi-Fi networks by SSID, with a password field in each row that is shown only where
 * the row's SSID matches the selected one. setCurrentSSID stores the selection, can ask the
 * listener to show the connect button, and rebinds; every edit to a password field is reported to
 * that listener as the current password. hidePositionItem marks one row to stay collapsed and
 * hides the keyboard on its next bind, after which the mark is cleared.
 */
package com.pelbero.obsbot.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.interfaces.IShowWiFiConnectBtn;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.Wifi_EditText;

import java.util.ArrayList;
import java.util.List;

public class WifiAdapter extends BaseAdapter {

    private List<ScanResult> scanResultList = new ArrayList<>();
    private IShowWiFiConnectBtn mIShowWiFiConnectBtn;
    private String currentSelectSSID;
    private String cacheString;
    private final int delayTime = 1000;
    private final int sendEndEnterEvent = 1;
    /**
     * Row that the next bind keeps collapsed and hides the keyboard for; -1 means none. It is
     * reset after use, so it applies once.
     */
    private int currentPosition = -1;

    public WifiAdapter(List<ScanResult> scanResults, IShowWiFiConnectBtn mIShowWiFiConnectBtn) {
        this.scanResultList = scanResults;
        this.mIShowWiFiConnectBtn = mIShowWiFiConnectBtn;
    }


    public void updateListChange(List<ScanResult> arrayList) {
        this.scanResultList = arrayList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return scanResultList == null ? 0 : scanResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return scanResultList == null ? null : scanResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder finalHolder;
        // The watcher is added only when a row view is inflated, so a recycled view keeps one
        // watcher instead of gaining one per bind.
        if (CheckNotNull.isNull(convertView)) {
            convertView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.wifi_connect_list_item, null);
            finalHolder = new ViewHolder();
            finalHolder.wifiNameTv = ViewHelpUtils.findView(convertView, R.id.wifi_name_tv);
            finalHolder.wifiPassEdt = ViewHelpUtils.findView(convertView, R.id.wifi_pass_edt);
            convertView.setTag(finalHolder);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), finalHolder.wifiNameTv, finalHolder.wifiPassEdt);
            finalHolder.wifiPassEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!CheckNotNull.isNull(mIShowWiFiConnectBtn)) {
                        mIShowWiFiConnectBtn.callBackCurrentPass(s.toString());
                    }
                }
            });
        } else {
            finalHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so the clear action acts on this holder's field.
        finalHolder.wifiPassEdt.setmRightDrawableClickLinster(new Wifi_EditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // The field is emptied, and the text watcher reports the empty text as the
                // current password.
                finalHolder.wifiPassEdt.setText("");
            }
        });

        // Each bind starts collapsed and unfocused, since a recycled view may still show the field
        // from another row.
        finalHolder.wifiPassEdt.setVisibility(View.GONE);
        finalHolder.wifiPassEdt.clearFocus();

        ScanResult scanResult = scanResultList.get(position);
        if (!CheckNotNull.isNull(scanResult)) {
            finalHolder.wifiNameTv.setText(scanResult.SSID);

            // Every row whose SSID matches is expanded, except the row marked by hidePositionItem.
            // Example: the selected SSID sits at position 2 and hidePositionItem(2) was called, so
            // position 2 stays collapsed on this bind only.
            if (scanResult.SSID.equals(currentSelectSSID) && currentPosition != position) {
                finalHolder.wifiPassEdt.setVisibility(View.VISIBLE);
                // Tapping the field makes it focusable, focuses it and toggles the soft keyboard.
                finalHolder.wifiPassEdt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalHolder.wifiPassEdt.setFocusable(true);
                        finalHolder.wifiPassEdt.setFocusableInTouchMode(true);
                        finalHolder.wifiPassEdt.requestFocus();
                        InputMethodManager imm = (InputMethodManager) EESmartAppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            } else {
                // Cleared so a recycled view does not keep the tap handler from an expanded row.
                finalHolder.wifiPassEdt.setOnClickListener(null);
            }

        }
        // Checked after the field is collapsed; resetting to -1 makes the mark one-shot, so a
        // later refresh can expand the row again.
        if (currentPosition == position) {
            hideSoftInput(finalHolder.wifiPassEdt);
            currentPosition = -1;
        }
        return convertView;
    }


    private void hideSoftInput(EditText ed) {
        InputMethodManager imm = (InputMethodManager) EESmartAppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }

    static class ViewHolder {
        TextView wifiNameTv;
        Wifi_EditText wifiPassEdt;
    }


    public void hidePositionItem(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * isNeedShow lets the caller change the selection without asking the listener to show the
     * connect button; the list is rebound either way.
     */
    public void setCurrentSSID(String currentSSID, boolean isNeedShow) {
        this.currentSelectSSID = currentSSID;
        if (!CheckNotNull.isNull(mIShowWiFiConnectBtn) && isNeedShow) {
            mIShowWiFiConnectBtn.showWiFiConnectBtn(true);
        }
        notifyDataSetChanged();
    }

    public String getCurrentSelectSSID() {
        return currentSelectSSID;
    }


}
