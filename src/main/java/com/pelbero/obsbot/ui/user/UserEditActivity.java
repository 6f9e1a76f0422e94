/*
 * Presents the user's profile fields as an editable list and routes each edit. UserEditPresenter
 * fills the list through showUserList. Taps open gender, birthday or avatar dialogs bound to the
 * presenter, or slide in UserNickNameModifyFragment. Avatar flows come back through
 * onActivityResult and end in updateUserIcon, while a nickname save comes back through updateUi,
 * which asks the presenter to rebuild the rows.
 */
package com.pelbero.obsbot.ui.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.UserEditRecycleAdapter;
import com.pelbero.obsbot.core.user.UserManager;
import com.pelbero.obsbot.contract.UserEditListener;
import com.pelbero.obsbot.entity.UserEditModel;
import com.pelbero.obsbot.presenter.setting.UserEditPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;

import java.io.File;
import java.util.List;

@CreatePresenter(UserEditPresenter.class)
public class UserEditActivity extends BaseAbstractMvpActivity<BaseMvpView, UserEditPresenter> implements
        BaseMvpView, UserEditRecycleAdapter.UserEditActionListener, UserEditListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView quitButton;
    private RecyclerView recyclerView;
    private UserEditRecycleAdapter adapter;
    /**
     * Stays null until the nickname row is first tapped, and keeps its value after the page is
     * removed so onKeyDown can test isVisible.
     */
    private UserNickNameModifyFragment nicknameFragment;

    @Override
    public void initView() {
        backButton = findViewById(R.id.user_back);
        titleView = findViewById(R.id.user_edit_title);
        quitButton = findViewById(R.id.account_log_out);
        recyclerView = findViewById(R.id.user_edit_recycle_view);
        FontUtils.changeRegularFont(getApplicationContext(), titleView);
    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out is left to the presenter; the activity does not finish itself here.
                getMvpPresenter().quitLogin();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so the slide-down exit animation replaces the default one;
        // every finish of this activity, including the back button, gets it.
        overridePendingTransition(0, R.anim.down_out_anim);

    }

    @Override
    public void initData() {
        getMvpPresenter().initRecycleData();
    }

    @Override
    public void onItemClick(UserEditModel itemClickData) {
        switch (itemClickData.getItemType()) {
            case GENDER:
                DialogManager.showChangeUserGenderDialog(this, R.style.AbsDialog, getMvpPresenter());
                break;
            case NICKNAME:
                // Reuses a fragment already in the container, such as one the FragmentManager
                // restored, and creates one from the local user's current nickname only when none
                // is found.
                nicknameFragment = (UserNickNameModifyFragment) getSupportFragmentManager().findFragmentById(R.id.nickname_modify_fragment);
                if (CheckNotNull.isNull(nicknameFragment)) {
                    nicknameFragment = UserNickNameModifyFragment.newInstance(UserManager.getInstance().getLocalUser().getNickname());
                }
                if (!nicknameFragment.isAdded()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.up_in_anim, 0);
                    // commitNow adds the page synchronously, so isAdded and isVisible already hold
                    // when the next tap or back key arrives; the isAdded check keeps a second tap
                    // from adding it twice.
                    transaction.add(R.id.nickname_modify_fragment, nicknameFragment).show(nicknameFragment).commitNowAllowingStateLoss();
                }
                break;
            case BIRTHDAY:
                DialogManager.showChangeUserBirthdayDialog(this, R.style.AbsDialog, getMvpPresenter());
                break;
            default:
                break;
        }
    }

    @Override
    public void onAvatarClick() {
        DialogManager.showChangeUserIconDialog(this, R.style.AbsDialog, getMvpPresenter());
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 leads to the presenter's crop step, whose output file is read back when
        // code 3 returns; code 4 carries a picked image URI in the intent data.
        if (requestCode == 2) {
            getMvpPresenter().cropPicture();
        } else if (3 == requestCode) {
            File corpFile = getMvpPresenter().getCorpFile();
            // The icon is updated only when the presenter has a crop file and it exists on disk.
            if (!CheckNotNull.isNull(corpFile) && corpFile.exists()) {
                getMvpPresenter().updateUserIcon(corpFile.getAbsolutePath());
            }
        } else if (4 == requestCode) {
            // URI resolution differs by platform level; when data is null, path stays null and
            // updateUserIcon is still called with it.
            String path = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!CheckNotNull.isNull(data)) {
                    path = getMvpPresenter().handleImageOnKitkat(data.getData());
                }
            } else
                if (!CheckNotNull.isNull(data)) {
                    path = getMvpPresenter().handleImageBeforeKitkat(data.getData());
                }
            getMvpPresenter().updateUserIcon(path);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the nickname page is visible, removing it with the
        // slide-down animation; otherwise the key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !CheckNotNull.isNull(nicknameFragment)) {
            if (nicknameFragment.isVisible()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(0, R.anim.down_out_anim);
                transaction.remove(nicknameFragment).commitNowAllowingStateLoss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showUserList(List<UserEditModel> userEditLists) {
        // A null list is ignored; once the adapter exists, a later list (the same rows after an
        // edit) rebinds the rows.
        if (!CheckNotNull.isNull(userEditLists)) {
            // The layout manager and adapter are set up once, on the first non-null list.
            if (CheckNotNull.isNull(adapter)) {
                adapter = new UserEditRecycleAdapter(userEditLists, this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateUi() {
        getMvpPresenter().initRecycleData();
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_user_edit_view;
    }


}
