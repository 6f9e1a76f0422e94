/*
 * Shows the list of app languages. initView gives the RecyclerView a vertical LinearLayoutManager,
 * and initData asks the presenter to build the language data, which comes back through
 * setLanguageAdapter. When the presenter calls returnToMain, the activity finishes and
 * MainActivity is started in a cleared new task. Whenever the system UI becomes visible, the
 * window hides the navigation bar again.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.SwitchLanguageRvAdapter;
import com.pelbero.obsbot.contract.SwitchLanguageView;
import com.pelbero.obsbot.presenter.setting.SwitchLanguagePresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * 切换语言功能界面
 */
@CreatePresenter(SwitchLanguagePresenter.class)
public class SwitchLanguageActivity extends BaseAbstractMvpActivity<SwitchLanguageView, SwitchLanguagePresenter> implements SwitchLanguageView {
    private ImageView backView;
    private RecyclerView languageList;


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the transition applies to this closing activity: no enter
        // animation for the screen below, and the page-exit resource for this one.
        overridePendingTransition(0, R.attr.anim_page_exit);
    }


    /**
     * 返回主界面
     */
    @Override
    public void returnToMain() {
        // This activity finishes first; MainActivity is then launched with NEW_TASK | CLEAR_TASK,
        // which removes every activity in the current task, so the main screen starts fresh
        // instead of resuming an older instance.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, R.attr.anim_page_exit_restart);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_switch_language;
    }


    /**
     * 切换语言Adapter
     *
     * @param languageAdapter 语言adapter
     */
    @Override
    public void setLanguageAdapter(SwitchLanguageRvAdapter languageAdapter) {
        // Relies on initView having already assigned languageList; if it has not, this throws
        // NullPointerException.
        languageList.setAdapter(languageAdapter);
    }

    @Override
    public void saveInstanceState(Bundle savedState) {

    }


    @Override
    public void initView() {
        backView = findViewById(R.id.view_videosetting_back);
        TextView title = findViewById(R.id.title_switch_language);
        languageList = findViewById(R.id.language_list);
        // Without a layout manager the RecyclerView lays out no items, so it must be set before
        // any adapter arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        languageList.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void initData() {
        // The presenter builds the list, and the adapter reaches the list only through
        // setLanguageAdapter.
        getMvpPresenter().initLanguageData();
    }

    @Override
    public void eventLinster() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so the back button also plays the exit
                // animation.
                finish();
            }
        });
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so the listener re-hides the bar only when the system
        // reports no hidden flags, for example after the user swipes the bar in. The direct call
        // below hides it once at setup.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationNotFullScreenBar(getWindow());
                }
            }
        });
        SystemUtils.hideNavigationNotFullScreenBar(getWindow());

    }
}
