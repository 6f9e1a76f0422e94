/*
 * Carries one icon path string in a public field, stored as given.
 */
package com.pelbero.obsbot.events;

public class HeadIconEvent {
    public String IconPath;

    public HeadIconEvent(String iconPath) {
        IconPath = iconPath;
    }
}
