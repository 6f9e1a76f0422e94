/*
 * Reports whether a command succeeded through one boolean callback.
 */
package com.pelbero.obsbot.interfaces;

public interface IDefaultCommandContract {
    public void commandStatus(boolean isSuccess);
}
