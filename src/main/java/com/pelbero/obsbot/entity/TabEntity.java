package com.pelbero.obsbot.entity;

/**
 * A tab of the album pages: title and its selected/unselected icons (0 = none).
 */
public class TabEntity {
    private final String title;
    private final int selectedIcon;
    private final int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }
}
