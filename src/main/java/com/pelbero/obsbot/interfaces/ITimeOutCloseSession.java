/*
 * A single callback that asks the implementer to close a session after a timeout.
 */
package com.pelbero.obsbot.interfaces;

public interface ITimeOutCloseSession {
    void timeOutCloseSession();
}
