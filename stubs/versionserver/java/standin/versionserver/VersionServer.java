// Stand-in for the vendor's version server: the gRPC ApiService (queryAppVersion, queryFirmwareVersion)
// answered from a catalogue file, and the HTTP host of the files the catalogue lists. Loopback only.
package standin.versionserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelbero.remogrpcprotolib.grpcoutclass.ApiServiceGrpc;
import com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply;
import com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper;
import com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply;
import com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest;
import com.pelbero.remogrpcprotolib.grpcoutclass.ServerStatus;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Catalogue (JSON): {"app": Release, "firmware": [Release…]}; a Release has version, file (relative
 * to the catalogue's folder), md5, name, describe, englishDescribe, optional. A firmware query gets
 * the newest release of the asked version's family (same first number) above the asked version,
 * else status 30002; the app query gets the app release. Status 200 = ok. HTTP
 * "/?dev_type=D&action=get_latest_release" answers JSON of the newest firmware whose device is D.
 * Start: java -cp … standin.versionserver.VersionServer catalogue.json [grpcPort [httpPort]]
 */
public final class VersionServer implements Closeable {
    public static final int OK = 200;
    public static final int NO_NEWER_FIRMWARE = 30002;

    static final class Release {
        String device;
        String version;
        String file;
        String md5;
        String name;
        String describe;
        String englishDescribe;
        boolean optional;
    }

    static final class Catalogue {
        Release app;
        List<Release> firmware;
    }

    private final File catalogueFile;
    private final Server grpcServer;
    private final HttpServer httpServer;

    private VersionServer(File catalogueFile, int grpcPort, int httpPort) throws IOException {
        this.catalogueFile = catalogueFile.getAbsoluteFile();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        httpServer = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        httpServer.createContext("/files/", this::serveFile);
        httpServer.createContext("/", this::serveLatestRelease);
        httpServer.start();
        grpcServer = NettyServerBuilder.forAddress(new InetSocketAddress(loopback, grpcPort))
                .addService(new ApiService()).build().start();
    }

    public static VersionServer start(File catalogue, int grpcPort, int httpPort) throws IOException {
        return new VersionServer(catalogue, grpcPort, httpPort);
    }

    public int getGrpcPort() {
        return grpcServer.getPort();
    }

    public int getHttpPort() {
        return httpServer.getAddress().getPort();
    }

    /** Read on every query, so a test or a run can change the catalogue while the server runs. */
    private Catalogue readCatalogue() throws IOException {
        try (Reader reader = Files.newBufferedReader(catalogueFile.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Catalogue.class);
        }
    }

    private File fileOf(Release release) {
        return new File(catalogueFile.getParentFile(), release.file);
    }

    private String urlOf(Release release) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getHttpPort()
                + "/files/" + fileOf(release).getName();
    }

    private static ServerStatus status(int code, String message) {
        return (ServerStatus) ServerStatus.newBuilder().setStatus(code).setMessage(message).build();
    }

    /** Dotted versions compared number by number; missing parts count as 0. */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private final class ApiService extends ApiServiceGrpc.ApiServiceImplBase {
        @Override
        public void queryAppVersion(ClientInfoWrapper request, StreamObserver<AppVersionReply> responseObserver) {
            try {
                Release app = readCatalogue().app;
                AppVersionReply.AppVersionReplyBuilder reply = AppVersionReply.newBuilder();
                if (app == null) {
                    reply.setStatus(status(NO_NEWER_FIRMWARE, "no release"));
                } else {
                    reply.setStatus(status(OK, "ok")).setVersion(app.version).setDownloadUrl(urlOf(app))
                            .setDescribe(app.describe == null ? "" : app.describe).setOptional(app.optional);
                }
                responseObserver.onNext((AppVersionReply) reply.build());
                responseObserver.onCompleted();
            } catch (IOException | RuntimeException e) {
                responseObserver.onError(e);
            }
        }

        @Override
        public void queryFirmwareVersion(FirmwareVersionRequest request, StreamObserver<FirmwareVersionReply> responseObserver) {
            try {
                String asked = request.getVersion();
                String family = asked.split("\\.")[0];
                Release newest = null;
                List<Release> releases = readCatalogue().firmware;
                if (releases != null) {
                    for (Release release : releases) {
                        if (release.version.split("\\.")[0].equals(family) && compareVersion(release.version, asked) > 0
                                && (newest == null || compareVersion(release.version, newest.version) > 0)) {
                            newest = release;
                        }
                    }
                }
                FirmwareVersionReply.FirmwareVersionReplyBuilder reply = FirmwareVersionReply.newBuilder();
                if (newest == null) {
                    reply.setStatus(status(NO_NEWER_FIRMWARE, "no newer firmware for " + asked));
                } else {
                    reply.setStatus(status(OK, "ok")).setVersion(newest.version).setUrl(urlOf(newest))
                            .setFirmwareName(newest.name).setMd5(newest.md5)
                            .setPackageSize((int) fileOf(newest).length())
                            .setDescribe(newest.describe == null ? "" : newest.describe)
                            .setEnglishDescribe(newest.englishDescribe == null ? "" : newest.englishDescribe)
                            .setOptional(newest.optional);
                }
                responseObserver.onNext((FirmwareVersionReply) reply.build());
                responseObserver.onCompleted();
            } catch (IOException | RuntimeException e) {
                responseObserver.onError(e);
            }
        }
    }

    /** GET /files/<name> of a file the catalogue lists; "Range: bytes=N-" resumes. */
    private void serveFile(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            File file = null;
            Catalogue catalogue = readCatalogue();
            if (catalogue.app != null && fileOf(catalogue.app).getName().equals(name)) {
                file = fileOf(catalogue.app);
            }
            if (catalogue.firmware != null) {
                for (Release release : catalogue.firmware) {
                    if (fileOf(release).getName().equals(name)) {
                        file = fileOf(release);
                    }
                }
            }
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long length = file.length();
            long from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                from = Long.parseLong(range.substring(6, range.length() - 1));
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (from > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
            }
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                in.seek(from);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private void serveLatestRelease(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getQuery();
            String device = null;
            String action = null;
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("dev_type")) {
                    device = pair.substring(eq + 1);
                } else if (eq > 0 && pair.substring(0, eq).equals("action")) {
                    action = pair.substring(eq + 1);
                }
            }
            if (!"get_latest_release".equals(action)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Release newest = null;
            List<Release> releases = readCatalogue().firmware;
            if (releases != null) {
                for (Release release : releases) {
                    if (release.device != null && release.device.equals(device)
                            && (newest == null || compareVersion(release.version, newest.version) > 0)) {
                        newest = release;
                    }
                }
            }
            JsonObject json = new JsonObject();
            json.addProperty("rval", newest == null ? -1 : 0);
            if (newest != null) {
                json.addProperty("version", newest.version);
                json.addProperty("name", newest.name);
                json.addProperty("md5", newest.md5);
                json.addProperty("url", urlOf(newest));
            }
            byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    @Override
    public void close() {
        grpcServer.shutdownNow();
        httpServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        File catalogue = new File(args.length > 0 ? args[0] : "stubs/versionserver/catalogue.json");
        int grpcPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 8000;
        VersionServer server = start(catalogue, grpcPort, httpPort);
        System.out.println("version server: gRPC 127.0.0.1:" + server.getGrpcPort() + ", files http://127.0.0.1:" + server.getHttpPort() + "/files/");
        server.grpcServer.awaitTermination();
    }
}
