package com.pelbero.obsbot.biz.connect;

/**
 * 通讯的抽象基类
 */
public abstract class AbstractConnection {
}
