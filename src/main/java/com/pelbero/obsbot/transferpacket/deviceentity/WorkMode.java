/*
 * Work-mode packet holding a main and a sub work-mode byte, read back from the first two bytes
 * after the header.
 */
package com.pelbero.obsbot.transferpacket.deviceentity;

public class WorkMode extends BasePacket {

    public WorkMode() {
    }


    private byte mainWorkMode;
    private byte subWorkMode;


    /**
     * After super stores the byte at offset 12 as reportStatus, the index is set back to 12.
     * mainWorkMode therefore reads that same byte, and subWorkMode reads the byte after it.
     */
    @Override
    public void unPacket() {
        super.unPacket();
        linkPayload.setIndex(indexHeadLength);
        mainWorkMode = linkPayload.getByte();
        subWorkMode = linkPayload.getByte();
    }

    @Override
    public Object mergeSubContentObject() {
        return this;
    }

    public void setMainWorkMode(byte mainWorkMode) {
        this.mainWorkMode = mainWorkMode;
    }

    public void setSubWorkMode(byte subWorkMode) {
        this.subWorkMode = subWorkMode;
    }

    @Override
    public void pakcet() {
        super.pakcet();

    }


    public byte getMainWorkMode() {
        return mainWorkMode;
    }

    public byte getSubWorkMode() {
        return subWorkMode;
    }



}
