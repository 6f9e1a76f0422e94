/*
 * Serializable record of one outgoing command: the bytes sent, the type, descriptor and sequence
 * that identify it, how many times it has been sent and when last, and a flag that exempts it from
 * resending. It holds values only; no method here acts on them.
 */
package com.pelbero.obsbot.transferpacket;

import java.io.Serializable;

public class SendPacket implements Serializable {
    /**
     * Fixed so serialized instances stay readable as long as the class stays compatible.
     */
    private static final long serialVersionUID = 2983068316873182359L;
    private boolean ignoreSendAgain;      //忽略重发
    /**
     * Starts at 0 for a new packet.
     */
    private int sendOutCount = 0;          //发送次数
    private byte[] sendContent;            //已发送的数据
    private int commandType;               //指令类型
    private int commandDescribe;           //消息描述符
    private int currentSeq;                //当前消息的包流水号
    /**
     * Volatile so a send time written on one thread is seen by readers on another without locking.
     */
    private volatile long currentSendTime; //发送的时间

    public int getCommandDescribe() {
        return commandDescribe;
    }

    public int getCommandType() {
        return commandType;
    }

    public long getCurrentSendTime() {
        return currentSendTime;
    }

    public int getCurrentSeq() {
        return currentSeq;
    }

    public byte[] getSendContent() {
        return sendContent;
    }

    public int getSendOutCount() {
        return sendOutCount;
    }

    public boolean isIgnoreSendAgain() {
        return ignoreSendAgain;
    }

    public void setCommandDescribe(int commandDescribe) {
        this.commandDescribe = commandDescribe;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public void setCurrentSendTime(long currentSendTime) {
        this.currentSendTime = currentSendTime;
    }

    public void setCurrentSeq(int currentSeq) {
        this.currentSeq = currentSeq;
    }

    public void setIgnoreSendAgain(boolean ignoreSendAgain) {
        this.ignoreSendAgain = ignoreSendAgain;
    }

    public void setSendContent(byte[] sendContent) {
        // The array is stored as passed, not copied, so later changes to it by the caller show
        // here.
        this.sendContent = sendContent;
    }

    public void setSendOutCount(int sendOutCount) {
        this.sendOutCount = sendOutCount;
    }
}
