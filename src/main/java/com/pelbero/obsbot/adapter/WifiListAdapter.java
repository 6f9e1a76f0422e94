/*
 * Lists scanned Wi-Fi networks by SSID and shows a password field only on the row whose SSID
 * equals connectedSsid. Text typed in that field is forwarded to the WifiStateListener through
 * callBackCurrentPass. setConnectedSsid, setFocusedPosition and setScanResults each store their
 * value and call notifyDataSetChanged, so getView reapplies them row by row. focusedPosition is a
 * one-shot flag: the next getView for that row keeps its field hidden, hides the keyboard, and
 * resets the flag.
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
import com.pelbero.obsbot.contract.WifiStateListener;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.Wifi_EditText;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument, which may be null; getCount and
     * getItem treat null as empty.
     */
    private List<ScanResult> scanResults = new ArrayList<>();
    /**
     * -1 means no row is waiting to have its keyboard hidden.
     */
    private int focusedPosition = -1;
    private WifiStateListener listener;
    private String connectedSsid;

    public WifiListAdapter(List<ScanResult> scanResults, WifiStateListener listener) {
        this.scanResults = scanResults;
        this.listener = listener;
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) EESmartAppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public String getSsid() {
        return connectedSsid;
    }

    public void setFocusedPosition(int position) {
        focusedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The listener is told to show the connect button only when isConnect is true; false leaves
     * the button state to other code.
     */
    public void setConnectedSsid(String connectedSsid, boolean isConnect) {
        this.connectedSsid = connectedSsid;
        if (!CheckNotNull.isNull(listener) && isConnect) {
            listener.showWiFiConnectBtn(true);
        }
        notifyDataSetChanged();
    }

    public void setScanResults(List<ScanResult> results) {
        this.scanResults = results;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scanResults == null ? 0 : scanResults.size();
    }

    @Override
    public Object getItem(int position) {
        return (scanResults == null) ? null : scanResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WifiViewHolder viewHolder;
        // Inflated with a null parent, so the layout's root parameters are not applied against the
        // list.
        if (CheckNotNull.isNull(convertView)) {
            convertView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_wifi_setting, null);
            viewHolder = new WifiViewHolder();
            viewHolder.title = ViewHelpUtils.findView(convertView, R.id.item_wifi_name);
            viewHolder.passwordInput = ViewHelpUtils.findView(convertView, R.id.item_wifi_connect_password);
            convertView.setTag(viewHolder);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), viewHolder.title, viewHolder.passwordInput);
        } else {
            viewHolder = (WifiViewHolder) convertView.getTag();
        }
        final WifiViewHolder finalHolder = viewHolder;

        finalHolder.passwordInput.setmRightDrawableClickLinster(new Wifi_EditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                finalHolder.passwordInput.setText("");
            }
        });


        // The old watcher is removed before a new one is added; otherwise a recycled row would
        // collect watchers and report each edit several times.
        if (finalHolder.passwordWatcher != null) {
            finalHolder.passwordInput.removeTextChangedListener(finalHolder.passwordWatcher);
        }
        finalHolder.passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.callBackCurrentPass(s.toString());
                }
            }
        };
        finalHolder.passwordInput.addTextChangedListener(finalHolder.passwordWatcher);
        // Each bind starts with the field hidden and unfocused; only the connected row is made
        // visible below.
        finalHolder.passwordInput.setVisibility(View.GONE);
        finalHolder.passwordInput.clearFocus();

        ScanResult result = scanResults.get(position);

        if (!CheckNotNull.isNull(result)) {
            finalHolder.title.setText(result.SSID);
            // A null connectedSsid never matches. For example, if the connected network is at row
            // 2 and setFocusedPosition(2) is called, the next getView(2) keeps the field hidden
            // and resets the flag, so later redraws show it again.
            if (result.SSID.equals(connectedSsid) && focusedPosition != position) {
                finalHolder.passwordInput.setVisibility(View.VISIBLE);
                finalHolder.passwordInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取焦点
                        finalHolder.passwordInput.setFocusable(true);
                        finalHolder.passwordInput.setFocusableInTouchMode(true);
                        // Focus is requested before the soft input is toggled, so the keyboard
                        // opens for this field.
                        finalHolder.passwordInput.requestFocus();

                        InputMethodManager imm = (InputMethodManager) EESmartAppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            } else {
                // Clears any click listener left from a previous bind of this recycled view.
                finalHolder.passwordInput.setOnClickListener(null);
            }
        }
        // Runs after the field has been hidden, and clearing the flag limits keyboard hiding to
        // this single pass.
        if (focusedPosition == position) {
            hideKeyboard(finalHolder.passwordInput);
            focusedPosition = -1;
        }
        return convertView;
    }

    static class WifiViewHolder {
        TextView title;
        Wifi_EditText passwordInput;
        /**
         * Kept on the holder so the next bind can remove it before attaching a fresh watcher.
         */
        TextWatcher passwordWatcher;
    }
}
