package camerastandin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The stand-in camera's HTTP side (album, files) on port 80 of a loopback address of this machine
 * (127/8), for tests that need only HTTP: each test gets its own address and SD folder.
 */
public final class LoopbackCamera {
    private final CameraStandIn camera;
    private final HttpServer server;
    private final InetAddress address;

    private LoopbackCamera(File sd) throws IOException {
        camera = new CameraStandIn(sd, "02:77:00:00:00:01", "CAMERA-STANDIN");
        // Port 80 on an address of its own in 127/8, as the camera host the app's URLs name.
        java.util.Random random = new java.util.Random();
        address = InetAddress.getByAddress(new byte[]{127, (byte) (1 + random.nextInt(250)),
                (byte) (1 + random.nextInt(250)), (byte) (2 + random.nextInt(250))});
        server = HttpServer.create(new InetSocketAddress(address, 80), 16);
        server.createContext("/", ex -> {
            try {
                camera.handleHttp(ex);
            } catch (RuntimeException e) {
                CameraStandIn.send(ex, 500, "text/plain", new byte[0]);
            }
        });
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

    public void stop() {
        server.stop(0);
    }
}
