/*
 * Abstract Runnable that leaves run abstract, so each subclass supplies the task body.
 */
package com.pelbero.obsbot.utils;

public abstract class ThreadPoolTask implements Runnable {

    @Override
    public abstract void run();
}
