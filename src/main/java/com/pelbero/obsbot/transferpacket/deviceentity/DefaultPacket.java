/*
 * Generic packet: addContent queues values in objectList, and BasePacket's packing writes them
 * after the header in the order added.
 */
package com.pelbero.obsbot.transferpacket.deviceentity;

public class DefaultPacket extends BasePacket {

    @Override
    public void pakcet() {
        super.pakcet();
    }

    public void addContent(Object object) {
        objectList.add(object);
    }

    @Override
    public Object mergeSubContentObject() {
        return this;
    }
}
