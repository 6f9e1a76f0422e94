package com.pelbero.obsbot.transferpacket.packet;

/**
 * The type Simple packet.
 */
public class SimplePacket extends AbstractPacket {


  /**
   * Build the packet.
   */
  @Override
  public void build() {
    super.build();
  }


  /**
   * Add a content value to the packet.
   *
   * @param value the value you wanna to add .
   */
  public void addContent(Object value) {
    // Values are written in insertion order. Only boxed primitives and byte arrays add bytes.
    contents.add(value);
  }

  /**
   * Gets the payload.
   *
   * @return this packet
   */
  @Override
  public Object getPayload() {
    // The packet itself serves as the payload; the contents come from the contents list.
    return this;
  }
}
