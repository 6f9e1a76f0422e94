/*
 * Empty abstract root type; AbstractPacket extends it and holds all of the packet state.
 */
package com.pelbero.obsbot.transferpacket.packet;

abstract public class PacketBase {
}
