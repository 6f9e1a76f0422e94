/*
 * Lists the languages the app can switch to and marks the current one. On every bind the current
 * language code is read from shared preferences, falling back to the device locale's language, and
 * compared with each entry's locale language. The result is written back into the bean's select
 * flag, which the click handler later uses to ignore taps on the current language. Choosing
 * another language saves its code, calls back and redraws the list.
 */
package com.pelbero.obsbot.adapter;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.LanguageSelectCallback;
import com.pelbero.obsbot.entity.LanguageBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;
import java.util.Locale;

public class SwitchLanguageRvAdapter extends RecyclerView.Adapter<SwitchLanguageRvAdapter.BodyViewHolder> {

    private List<LanguageBean> items;
    private LanguageSelectCallback listener;
    /**
     * The preferences object is fetched once and shared by every bind and click.
     */
    private SharedPreferences preferences;

    public SwitchLanguageRvAdapter(List<LanguageBean> list, LanguageSelectCallback listener) {
        this.items = list;
        this.listener = listener;

        preferences = SharePrefernceSec.getSharedPreferences();
    }

    @NonNull
    @Override
    public BodyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_switch_language, parent, false);

        return new BodyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull BodyViewHolder holder, int position) {

        LanguageBean language = items.get(position);

        // The last row hides its divider. With five languages, only position 4 does.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.label.setText(language.getNameRes());

        // When nothing is stored yet, the device language (for example "en") counts as current.
        // Only language codes are compared, and the country part is ignored.
        String languageKey = preferences.getString("Current_Language_Category", Locale.getDefault().getLanguage());

        if (language.getLocale().getLanguage().equals(languageKey)) {
            holder.label.setSelected(true);
            holder.checkIcon.setVisibility(View.VISIBLE);
            // The bean's flag records the result of this bind. The click handler trusts it, so the
            // flag is only as fresh as the last bind.
            language.setSelect(true);
        } else {
            holder.label.setSelected(false);
            holder.checkIcon.setVisibility(View.GONE);
            language.setSelect(false);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing on the current language or when there is no listener. In the
                // second case the preference is not saved either.
                if (!CheckNotNull.isNull(listener) && !language.isSelect()) {

                    // apply() updates the in-memory preferences at once, so the rebind triggered
                    // below already reads the new code, even though the disk write finishes later.
                    preferences.edit().putString("Current_Language_Category", language.getLocale().getLanguage()).apply();

                    listener.callBackSelect(language);
                    notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(items) ? 0 : items.size();
    }

    public static class BodyViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView checkIcon;
        public View divider;

        public BodyViewHolder(View itemView) {
            super(itemView);

            this.label = ViewHelpUtils.findView(itemView, R.id.tv_item_switch_language_label);
            this.checkIcon = ViewHelpUtils.findView(itemView, R.id.iv_check);
            this.divider = ViewHelpUtils.findView(itemView, R.id.splite_line);


            // The medium font is set once, when the holder is created.
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), this.label);
        }
    }
}
