package camerastandin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The stand-in camera's HTTP side (album, files) on a loopback port of this machine, for tests that
 * need only HTTP: each test gets its own SD folder.
 */
public final class LoopbackCamera {
    private final CameraStandIn camera;
    private final HttpServer server;

    private LoopbackCamera(File sd) throws IOException {
        camera = new CameraStandIn(sd, "02:77:00:00:00:01", "CAMERA-STANDIN");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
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

    /** host:port to hand to Constants.chanHost. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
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
