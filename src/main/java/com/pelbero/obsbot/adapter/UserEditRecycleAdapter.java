/*
 * Builds the profile edit list, where each row is either the avatar row or a name and value info
 * row, chosen by the model's isIconCategory flag. Row names come from the models, but the values
 * come from the local user that UserManager returns once, in the constructor, and every bind reads
 * that stored reference. Clicks go back through UserEditActionListener: onAvatarClick for the
 * avatar row and onItemClick with the row's model for the rest.
 */
package com.pelbero.obsbot.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.core.user.UserManager;
import com.pelbero.obsbot.entity.LocalUser;
import com.pelbero.obsbot.entity.UserEditModel;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class UserEditRecycleAdapter extends RecyclerView.Adapter {

    private List<UserEditModel> models;
    /**
     * May be null; each click handler checks before calling it.
     */
    private UserEditActionListener listener;
    /**
     * May be null; then info rows set no value text and the avatar row falls back only to
     * avatarUri.
     */
    private LocalUser user;
    /**
     * When not empty, this URI is shown in place of the user's first avatar.
     */
    private String avatarUri;

    public UserEditRecycleAdapter(List<UserEditModel> models, UserEditActionListener listener) {
        this.models = models;
        this.listener = listener;
        this.user = UserManager.getInstance().getLocalUser();
    }

    /**
     * 绑定资料item
     */
    private void bindItem(UserEditItemViewHolder holder, int position) {
        UserEditModel item = models.get(position);
        holder.nameView.setText(item.getItemName());

        if (position == models.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind, so a recycled row reports the model of the position
        // it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onItemClick(item);
                }
            }
        });

        // Item types other than these three set no value text here.
        switch (item.getItemType()) {
            case NICKNAME:
                if (!CheckNotNull.isNull(user)) {
                    holder.valueView.setText(user.getNickname());
                }
                break;
            case GENDER:
                if (!CheckNotNull.isNull(user)) {
                    // Gender 2 shows the secret label and 1 shows the boy label. Any other value,
                    // 0 included, shows the girl label.
                    if (user.getGender() == 2) {
                        holder.valueView.setText(R.string.user_edit_gender_secret);
                    } else if (user.getGender() == 1) {
                        holder.valueView.setText(R.string.user_edit_gender_boy);
                    } else {
                        holder.valueView.setText(R.string.user_edit_gender_girl);
                    }
                }
                break;
            case BIRTHDAY:
                if (!CheckNotNull.isNull(user)) {
                    String birthday = user.getBirthday();
                    if (!TextUtils.isEmpty(birthday)) {
                        // Splits on "-", and fewer than three parts sets no text. For "1990-05-20"
                        // in Chinese the text is 1990 plus the year suffix, "-05" plus the month
                        // suffix and "-20" plus the day suffix. Otherwise it is "05-20-1990".
                        String[] dateStrs = birthday.split("-");
                        String dateString = "";
                        if (dateStrs.length >= 3) {
                            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                dateString = dateStrs[0] + EESmartAppContext.getContext().getString(R.string.user_edit_birthday_year) + "-" + dateStrs[1] + EESmartAppContext.getContext().getString(R.string.user_edit_birthday_month) + "-" + dateStrs[2] + EESmartAppContext.getContext().getString(R.string.user_edit_birthday_day);
                            } else {
                                dateString = dateStrs[1] + "-" + dateStrs[2]+ "-" + dateStrs[0] ;
                            }
                            holder.valueView.setText(dateString);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绑定头像item
     */
    private void bindAvatar(AvatarViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onAvatarClick();
                }
            }
        });
        // avatarUri takes priority, then the first entry of the user's avatar array. If neither is
        // present, no image is set.
        if (!TextUtils.isEmpty(avatarUri)) {
            holder.avatarView.setImageURI(Uri.parse(avatarUri));
        } else if (!CheckNotNull.isNull(user)) {
            String[] avatars = user.getAvatar();
            if (!CheckNotNull.isNull(avatars) && avatars.length > 0) {
                // This is the String overload of SimpleDraweeView.setImageURI, which parses the
                // string itself.
                holder.avatarView.setImageURI(avatars[0]);
            }
        }
    }

    @Override
    public int getItemCount() {
        return CheckNotNull.isNull(models) ? 0 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the avatar row and 2 an info row. onCreateViewHolder maps these numbers back
        // to layouts, so the two methods must agree.
        if (models.get(position).isIconCategory()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not an AvatarViewHolder is cast to UserEditItemViewHolder.
        if (holder instanceof AvatarViewHolder) {
            bindAvatar((AvatarViewHolder) holder, position);
        } else {
            bindItem((UserEditItemViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 1 or 2 would return null, but getItemViewType only produces these
        // two.
        RecyclerView.ViewHolder viewHolder = null;
        if (1 == viewType) {
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.layout_user_edit_avatar_item, parent, false);
            viewHolder = new AvatarViewHolder(view);
        } else if (2 == viewType) {
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.layout_user_edit_info_item, parent, false);
            viewHolder = new UserEditItemViewHolder(view);
        }
        return viewHolder;
    }

    public interface UserEditActionListener {
        void onItemClick(UserEditModel model);

        void onAvatarClick();
    }

    static class UserEditItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;
        public View dividerView;

        public UserEditItemViewHolder(View view) {
            super(view);
            // Finds the name, value and divider views once and gives both text views the regular
            // font.
            this.nameView = ViewHelpUtils.findView(view, R.id.name_view);
            this.valueView = ViewHelpUtils.findView(view, R.id.text_value);
            this.dividerView = ViewHelpUtils.findView(view, R.id.divider);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), nameView, valueView);
        }
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarView;

        public AvatarViewHolder(View view) {
            super(view);
            avatarView = ViewHelpUtils.findView(view, R.id.user_avatar);
        }
    }
}
