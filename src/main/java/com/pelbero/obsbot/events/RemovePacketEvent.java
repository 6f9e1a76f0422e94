/*
 * Carries a command type, command description and sequence id as public integers from the
 * constructor.
 */
package com.pelbero.obsbot.events;

public class RemovePacketEvent {
    public int commandType;
    public int commandDescribe;
    public int currentSeqId;

    /**
     * No check is made, so any integers, including negatives, are stored as given.
     */
    public RemovePacketEvent(int commandType, int commandDescribe, int currentSeqId) {
        this.commandType = commandType;
        this.commandDescribe = commandDescribe;
        this.currentSeqId = currentSeqId;
    }
}
