package camerastandin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in camera's HTTP side (album, files) on port 80 of a loopback address of this machine
 * (127/8), for tests that need only HTTP: each test gets its own address and SD folder.
 */
public final class LoopbackCamera {
    private final CameraStandIn camera;
    private final HttpServer server;
    private final InetAddress address;
    private volatile CountDownLatch held;
    private volatile String heldPrefix;
    private volatile int heldAfter;

    private LoopbackCamera(File sd) throws IOException {
        camera = new CameraStandIn(sd, "02:77:00:00:00:01", "CAMERA-STANDIN");
        // Port 80 on an address of its own in 127/8, as the camera host the app's URLs name: .1 of
        // a /24, as the camera is on its own Wi-Fi (the phone is .2).
        java.util.Random random = new java.util.Random();
        address = InetAddress.getByAddress(new byte[]{127, (byte) (1 + random.nextInt(250)),
                (byte) (1 + random.nextInt(250)), 1});
        server = HttpServer.create(new InetSocketAddress(address, 80), 16);
        server.createContext("/", ex -> {
            try {
                CountDownLatch gate = held;
                if (gate != null && "GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().startsWith(heldPrefix)) {
                    ex.setStreams(null, new HeldStream(ex.getResponseBody(), heldAfter, gate));
                }
                camera.handleHttp(ex);
            } catch (RuntimeException e) {
                CameraStandIn.send(ex, 500, "text/plain", new byte[0]);
            }
        });
        // requests run side by side, so a held download does not stop the album's other requests
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "loopback-camera");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static LoopbackCamera start() throws IOException {
        File sd = Files.createTempDirectory("standin-sd").toFile();
        new File(sd, "DCIM").mkdirs();
        return new LoopbackCamera(sd);
    }

    /** The host to hand to Constants.chanHost. */
    public String host() {
        return address.getHostAddress();
    }

    public String mac() {
        return camera.mac;
    }

    /** Puts a shot on the card: /DCIM/<second>/<name>. */
    public String addFile(long second, String name, int size) throws IOException {
        File dir = new File(camera.sdDir, "DCIM/" + second);
        dir.mkdirs();
        byte[] body = new byte[size];
        byte[] tag = ("stand-in " + name).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(tag, 0, body, 0, Math.min(tag.length, size));
        Files.write(new File(dir, name).toPath(), body);
        return "/DCIM/" + second + "/" + name;
    }

    public boolean exists(String path) {
        return new File(camera.sdDir, path).exists();
    }

    /** Makes a shot undeletable: a folder with content takes its place, as a protected file. */
    public void protect(String path) throws IOException {
        File f = new File(camera.sdDir, path);
        f.delete();
        new File(f, "locked").mkdirs();
    }

    /**
     * File GETs under urlPrefix (e.g. the small-size folder) send their first afterBytes, then wait
     * for release(), sending one byte a second meanwhile: a download the phone sees in progress.
     */
    public void hold(String urlPrefix, int afterBytes) {
        heldPrefix = urlPrefix;
        heldAfter = afterBytes;
        held = new CountDownLatch(1);
    }

    public void release() {
        CountDownLatch gate = held;
        held = null;
        if (gate != null) {
            gate.countDown();
        }
    }

    public void stop() {
        release();
        server.stop(0);
    }

    /** A response body that stops after a number of bytes until its gate opens. */
    private static final class HeldStream extends java.io.FilterOutputStream {
        private final CountDownLatch gate;
        private int left;

        HeldStream(java.io.OutputStream out, int after, CountDownLatch gate) {
            super(out);
            this.left = after;
            this.gate = gate;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (left > 0) {
                int first = Math.min(left, len);
                out.write(b, off, first);
                out.flush();
                left -= first;
                off += first;
                len -= first;
            }
            try {
                // a byte every second keeps the phone's read from timing out while held
                while (len > 0 && !gate.await(1, TimeUnit.SECONDS)) {
                    out.write(b, off, 1);
                    out.flush();
                    off++;
                    len--;
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (len > 0) {
                out.write(b, off, len);
            }
        }
    }
}
