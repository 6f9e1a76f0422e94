package com.pelbero.obsbot.events;

/**
 * 延迟时间显示
 */
public class DelayShowTimeEvent {
}
