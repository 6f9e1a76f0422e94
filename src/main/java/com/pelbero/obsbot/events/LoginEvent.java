/*
 * Carries one public login flag, set in the constructor.
 */
package com.pelbero.obsbot.events;

public class LoginEvent {
    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
