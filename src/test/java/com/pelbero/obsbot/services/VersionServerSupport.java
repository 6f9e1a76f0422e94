package com.pelbero.obsbot.services;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.versionserver.VersionServer;

/**
 * The version-server stand-in on this machine with a copy of its catalogue, and the settings that
 * point the app at it (grpc.host, grpc.port, grpc.plaintext).
 */
public final class VersionServerSupport {

    private VersionServerSupport() {
    }

    public static VersionServer start(TemporaryFolder folder) throws IOException {
        File dir = folder.newFolder("versionserver");
        File source = new File("stubs/versionserver");
        new File(dir, "files").mkdirs();
        for (String name : new String[]{"catalogue.json", "files/UGP_V7.2.0.0.bin", "files/app-1.0.30.apk"}) {
            Files.copy(new File(source, name).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        VersionServer server = VersionServer.start(new File(dir, "catalogue.json"), 0, 0);
        System.setProperty("grpc.host", "127.0.0.1");
        System.setProperty("grpc.port", String.valueOf(server.getGrpcPort()));
        System.setProperty("grpc.plaintext", "true");
        return server;
    }

    public static void stop(VersionServer server) {
        System.clearProperty("grpc.host");
        System.clearProperty("grpc.port");
        System.clearProperty("grpc.plaintext");
        if (server != null) {
            server.close();
        }
    }

    /** Waits up to ten seconds for the condition, checking every 50 ms. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
