/*
 * Holds three TF card flags: inserted, error and full. Only setTFCardInsert has a side effect: a
 * change from not inserted to inserted also posts SDCardStateEvent(true) through EventsUtils.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.utils.EventsUtils;

public class TFCardEvent {

    /***
     * 是否检测到内存卡插上了
     */
    public boolean isTFCardInsert;
    /***
     * TF卡是否异常错误了
     */
    public boolean isTFCardError;

    public boolean isTFCardFull;

    public TFCardEvent() {
    }

    public boolean isTFCardError() {
        return isTFCardError;
    }

    public boolean isTFCardFull() {
        return isTFCardFull;
    }

    public boolean isTFCardInsert() {
        return isTFCardInsert;
    }

    public void setTFCardError(boolean TFCardError) {
        isTFCardError = TFCardError;
    }

    public void setTFCardFull(boolean TFCardFull) {
        isTFCardFull = TFCardFull;
    }

    public void setTFCardInsert(boolean TFCardInsert) {
        // Fires only on a false-to-true change; setting true again, or setting false, posts
        // nothing. The check must run before the assignment because it compares against the old
        // value. The constructor and direct writes to the public field bypass it.
        if (isTFCardInsert != TFCardInsert && TFCardInsert) {
            EventsUtils.sendNormalEvent(new SDCardStateEvent(true));
        }
        isTFCardInsert = TFCardInsert;
    }

    public TFCardEvent(boolean isTFCardInsert, boolean isTFCardError, boolean isTFCardFull) {
        this.isTFCardInsert = isTFCardInsert;
        this.isTFCardError = isTFCardError;
        this.isTFCardFull = isTFCardFull;
    }
}
