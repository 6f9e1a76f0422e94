/*
 * Declares the pack and unpack hooks that each transfer message subclass overrides.
 */
package com.pelbero.obsbot.transferpacket.deviceentity;

/**
 * 传输协议实体基类
 */
public abstract class BaseMessage {


    /**
     * 使用子类去集成进行重写
     */
    public abstract void pakcet();

    public abstract void unPacket();

}
