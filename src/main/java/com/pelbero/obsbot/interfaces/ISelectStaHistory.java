/*
 * Callbacks for a saved router history list: pick an item, delete an item, or report whether the
 * list is empty.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.RouterBeanDb;

public interface ISelectStaHistory {
    void selectItem(RouterBeanDb routerBeanDb);

    void noneHistoryData(boolean uiShow);

    void deleteDBItem(RouterBeanDb routerBeanDb);
}
