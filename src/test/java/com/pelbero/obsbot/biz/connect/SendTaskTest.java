package com.pelbero.obsbot.biz.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelbero.obsbot.events.RemovePacketEvent;
import com.pelbero.obsbot.transferpacket.SendPacket;
import com.pelbero.obsbot.utils.EventsUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sender holds a packet pending (for its resend or timeout) before it leaves, so a reply that
 * comes back at once clears it and the camera gets it once (one handshake per start).
 */
@RunWith(RobolectricTestRunner.class)
public class SendTaskTest {

    @Test
    public void aReplyAtOnceLeavesNothingToResend() throws Exception {
        AtomicInteger sent = new AtomicInteger();
        DatagramSocket camera = new DatagramSocket() {
            @Override
            public void send(DatagramPacket datagram) {
                sent.incrementAndGet();
                // the reply, as the receive task reports it, before the sender's next step
                EventsUtils.sendNormalEvent(new RemovePacketEvent(0, 0x20, 7));
            }
        };
        Link link = new Link(camera);
        SendPacket handshake = new SendPacket();
        handshake.setSendContent(new byte[18]);
        handshake.setCommandDescribe(0x20);
        handshake.setCurrentSeq(7);
        link.sendPacket(handshake);
        // past the 1 s resend deadline and the retry task's 200 ms check
        Thread.sleep(1700);
        link.running = false;
        link.retryTask.unregister();
        camera.close();
        assertEquals(1, sent.get());
    }

    @Test
    public void theReceiveTimeoutCheckClosesASilentSessionSoonAfterTheLimit() throws Exception {
        // the last packet came 1 s short of the 5 min limit: the first check passes, the next closes
        OutTimeInterceptor lastPacket = new OutTimeInterceptor();
        lastPacket.setCurrentTime(System.currentTimeMillis() - OutTimeInterceptor.DEFAULTOUTTIME + 1000);
        CountDownLatch closed = new CountDownLatch(1);
        UdpConnect session = new UdpConnect(new ConnectOption(), null) {
            @Override
            public OutTimeInterceptor getmOutTimeInterceptor() {
                return lastPacket;
            }

            @Override
            public void timeOutCloseSession() {
                closed.countDown();
            }
        };
        Thread check = new Thread(new CheckReceiveDataTimeOutThread(session));
        check.setDaemon(true);
        check.start();
        try {
            assertTrue(closed.await(20, TimeUnit.SECONDS));
        } finally {
            check.interrupt();
        }
    }

    /** A channel on the test's socket (not the phone's port 9999), with its send and retry tasks. */
    private static class Link extends UdpChannel {
        private final DatagramSocket socket;
        private final SendTask sendTask = new SendTask(this);
        final SendRetryTask retryTask = new SendRetryTask(this);
        volatile boolean running = true;

        Link(DatagramSocket socket) {
            super(new ConnectConfig(), null);
            getConfig().setHost("127.0.0.1");
            getConfig().setPort(9999);
            this.socket = socket;
            Thread sender = new Thread(sendTask);
            sender.setDaemon(true);
            sender.start();
            new Thread(retryTask).start();
        }

        @Override
        public DatagramSocket getSocket() {
            return socket;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void addPendingPacket(SendPacket item) {
            retryTask.addPacket(item);
        }

        @Override
        public void sendPacket(SendPacket packet) {
            sendTask.enqueue(packet);
        }
    }
}
