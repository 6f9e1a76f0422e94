/*
 * Checks that PacketDispatcher splits a byte buffer into whole frames and posts each parsed packet
 * on the event bus. pushFrame builds a frame through SimplePacket. Each test joins frames into one
 * buffer, registers a Pushes collector, feeds the buffer to onBytesReceived and unregisters in
 * finally. The packets are read right after the call returns, so the assertions rely on the posts
 * reaching the collector before onBytesReceived returns.
 */
package com.pelbero.obsbot.transferpacket;

import static org.junit.Assert.assertEquals;

import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.transferpacket.packet.SimplePacket;
import com.pelbero.obsbot.utils.EventsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Frames as the camera sends them, several in one datagram, with 0xAA inside a frame.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketDispatcherTest {

    public static class Pushes {
        final List<AbstractPacket> packets = new ArrayList<>();

        @Subscribe
        public void onPacket(AbstractPacket packet) {
            packets.add(packet);
        }
    }

    /**
     * Builds a complete frame from the header fields and the contents, in the order given. The
     * frame bytes are taken from the packet's buffer after build.
     */
    private static byte[] pushFrame(int seq, int describe, Object... contents) {
        SimplePacket packet = new SimplePacket();
        packet.initHeader(5);
        packet.getHead().setSender((byte) 1);
        packet.getHead().setCommandSet((byte) 1);
        packet.getHead().setCommandDescribe((short) describe);
        packet.getHead().setPackSeq(seq);
        for (Object content : contents) {
            packet.addContent(content);
        }
        packet.build();
        return packet.getBuffer().toByteArray();
    }

    @Test
    public void framesHoldingAaAreParsedWholeAndEveryFrameOfADatagramCounts() throws Exception {
        // seq 0x00AA and a zoom ratio of 0xAAAA: 0xAA inside the frame is data, not a new frame
        byte[] zoom = pushFrame(0xAA, 122, (short) 0xAAAA);
        // A status frame carrying an int, a long and an int. Only the first int, 55, is checked.
        byte[] status = pushFrame(7, 480, 55, 0x31FL, 0);
        ByteArrayOutputStream datagram = new ByteArrayOutputStream();
        datagram.write(zoom);
        datagram.write(status);
        // Both frames back to back, as one datagram.
        byte[] bytes = datagram.toByteArray();

        Pushes pushes = new Pushes();
        EventsUtils.registerEvent(pushes);
        try {
            new PacketDispatcher().onBytesReceived(bytes, bytes.length);
        } finally {
            EventsUtils.unRegisterEvent(pushes);
        }

        assertEquals(2, pushes.packets.size());
        AbstractPacket first = pushes.packets.get(0);
        assertEquals(122, first.getHead().getCommandDescribe());
        assertEquals(0xAA, first.getHead().getPackSeq());
        // Offset 12 is where the first content value lies in these frames, after the header.
        first.getBuffer().seekTo(12);
        // Read back as the same short: 0xAAAA as a short is -21846.
        assertEquals((short) 0xAAAA, first.getBuffer().readShort());
        AbstractPacket second = pushes.packets.get(1);
        assertEquals(480, second.getHead().getCommandDescribe());
        second.getBuffer().seekTo(12);
        assertEquals(55, second.getBuffer().readInt());
    }

    @Test
    public void aFrameWithABadChecksumIsDroppedAndTheParserFindsTheNextFrame() throws Exception {
        byte[] broken = pushFrame(3, 122, (short) 5);
        // Flipping the lowest bit of the last byte breaks the frame's check value without changing
        // its length.
        broken[broken.length - 1] ^= 0x01;
        byte[] good = pushFrame(4, 122, (short) 6);
        byte[] bytes = new byte[broken.length + good.length];
        System.arraycopy(broken, 0, bytes, 0, broken.length);
        System.arraycopy(good, 0, bytes, broken.length, good.length);

        Pushes pushes = new Pushes();
        EventsUtils.registerEvent(pushes);
        try {
            new PacketDispatcher().onBytesReceived(bytes, bytes.length);
        } finally {
            EventsUtils.unRegisterEvent(pushes);
        }
        // Only seq 4 arrives: the broken frame is dropped and parsing resumes at the next frame.
        assertEquals(1, pushes.packets.size());
        assertEquals(4, pushes.packets.get(0).getHead().getPackSeq());
    }
}
