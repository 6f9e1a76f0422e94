package com.pelbero.obsbot.contract;

/**
 * Marks the host of the profile editing pages
 */
public interface UserEditListener {
}
