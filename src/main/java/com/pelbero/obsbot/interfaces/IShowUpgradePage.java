/*
 * Callbacks that open the upgrade page and leave the upgrade, result and download pages.
 */
package com.pelbero.obsbot.interfaces;

public interface IShowUpgradePage {

    void goUpgradePage();

    void quitUpgradPage();


    void quitUpgradeResultPage();

    void quitUpgradePage();

    void quitDownLoadPage();


}
