/*
 * Lists three languages and applies the one the user taps. initLanguageData builds the list and
 * the adapter on the first call and gives the adapter to the view only at that point. A tap
 * reaches callBackSelect, which switches the app's language using the selected locale and sends
 * the view back to main.
 */
package com.pelbero.obsbot.presenter.setting;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.SwitchLanguageRvAdapter;
import com.pelbero.obsbot.contract.LanguageSelectCallback;
import com.pelbero.obsbot.contract.SwitchLanguageView;
import com.pelbero.obsbot.entity.LanguageBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SwitchLanguagePresenter extends BaseMvpPresenter<SwitchLanguageView> implements LanguageSelectCallback {
    private List<LanguageBean> languageBeanList;

    @Override
    public void callBackSelect(LanguageBean languageBean) {
        // Clears pending toasts before the language is switched.
        ToastUtil.clearToast();
        SystemUtils.switchLanguage(languageBean.getLocale(), EESmartAppContext.getContext());
        getMvpView().returnToMain();
    }

    public void initLanguageData() {
        if (CheckNotNull.isNull(languageBeanList)) {
            languageBeanList = new ArrayList<>();
            languageBeanList.add(LanguageBean.createLanguageBean(R.string.chinese, Locale.CHINESE));
            languageBeanList.add(LanguageBean.createLanguageBean(R.string.english, Locale.ENGLISH));
            languageBeanList.add(LanguageBean.createLanguageBean(R.string.japanese, Locale.JAPAN));
            SwitchLanguageRvAdapter adapter = new SwitchLanguageRvAdapter(languageBeanList, this);
            // Runs only on the first call; later calls leave the view's adapter unchanged.
            getMvpView().setLanguageAdapter(adapter);
        }

    }
}
