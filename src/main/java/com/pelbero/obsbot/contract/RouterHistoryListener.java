package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.entity.RouterBeanDb;

/**
 * Saved router rows: pick, delete, empty
 */
public interface RouterHistoryListener {

    void selectItem(RouterBeanDb routerBeanDb);

    void noneHistoryData(boolean empty);

    void deleteDBItem(RouterBeanDb routerBeanDb);
}
