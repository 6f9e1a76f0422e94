// Stand-in for the camera's FTP service (part of the stand-in camera).
package camerastandin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera's FTP service (user root, empty password): passive mode, binary, a folder as its root.
 * Commands the app's commons-net client sends: USER PASS SYST TYPE OPTS PWD CWD PASV LIST NLST REST
 * STOR RETR RNFR RNTO DELE NOOP QUIT. STOR after REST n writes from offset n (resumed upload).
 */
public class FtpServer {

    final File root;
    final ServerSocket control;

    FtpServer(InetAddress bind, int port, File root) throws IOException {
        this.root = root.getAbsoluteFile();
        this.root.mkdirs();
        control = new ServerSocket();
        control.setReuseAddress(true);
        control.bind(new InetSocketAddress(bind, port));
        Thread accept = new Thread(() -> {
            while (!control.isClosed()) {
                try {
                    Socket client = control.accept();
                    Thread session = new Thread(() -> serve(client), "ftp-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ftp-" + port);
        accept.setDaemon(true);
        accept.start();
    }

    /** A path of the client, absolute or relative to cwd, as a file under root (never above it). */
    File resolve(String cwd, String path) {
        String p = path.startsWith("/") ? path : (cwd.endsWith("/") ? cwd : cwd + "/") + path;
        File f = new File(root, p).getAbsoluteFile().toPath().normalize().toFile();
        return f.toPath().startsWith(root.toPath()) ? f : root;
    }

    String virtual(File f) {
        String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
        return "/" + rel;
    }

    void serve(Socket client) {
        try (Socket c = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8)) {
            String cwd = "/";
            ServerSocket passive = null;
            long restart = 0;
            File renameFrom = null;
            reply(out, "220 camera FTP ready");
            String line;
            while ((line = in.readLine()) != null) {
                int sp = line.indexOf(' ');
                String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase(Locale.ROOT);
                String arg = sp < 0 ? "" : line.substring(sp + 1).trim();
                switch (cmd) {
                    case "USER":
                        reply(out, "root".equals(arg) ? "331 password please" : "530 unknown user");
                        break;
                    case "PASS":
                        reply(out, "230 logged in");
                        break;
                    case "SYST":
                        reply(out, "215 UNIX Type: L8");
                        break;
                    case "TYPE":
                    case "OPTS":
                    case "NOOP":
                    case "MODE":
                    case "STRU":
                        reply(out, "200 ok");
                        break;
                    case "PWD":
                        reply(out, "257 \"" + cwd + "\"");
                        break;
                    case "CWD": {
                        File d = resolve(cwd, arg);
                        if (d.isDirectory()) {
                            cwd = virtual(d);
                            reply(out, "250 ok");
                        } else {
                            reply(out, "550 no such directory");
                        }
                        break;
                    }
                    case "PASV": {
                        if (passive != null) {
                            passive.close();
                        }
                        passive = new ServerSocket(0, 1, c.getLocalAddress());
                        byte[] a = c.getLocalAddress().getAddress();
                        int p = passive.getLocalPort();
                        reply(out, String.format(Locale.ROOT, "227 Entering Passive Mode (%d,%d,%d,%d,%d,%d)",
                                a[0] & 0xFF, a[1] & 0xFF, a[2] & 0xFF, a[3] & 0xFF, p >> 8, p & 0xFF));
                        break;
                    }
                    case "LIST":
                    case "NLST": {
                        File d = resolve(cwd, arg.startsWith("-") ? "" : arg);
                        File[] files = d.isDirectory() ? d.listFiles() : new File[]{d};
                        StringBuilder listing = new StringBuilder();
                        SimpleDateFormat date = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
                        for (File f : files == null ? new File[0] : files) {
                            if ("NLST".equals(cmd)) {
                                listing.append(f.getName()).append("\r\n");
                            } else {
                                listing.append(f.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--").append(" 1 root root ")
                                        .append(f.length()).append(' ').append(date.format(new Date(f.lastModified())))
                                        .append(' ').append(f.getName()).append("\r\n");
                            }
                        }
                        if (passive == null) {
                            reply(out, "425 use PASV first");
                            break;
                        }
                        reply(out, "150 listing");
                        try (Socket data = passive.accept(); OutputStream o = data.getOutputStream()) {
                            o.write(listing.toString().getBytes(StandardCharsets.UTF_8));
                        }
                        passive.close();
                        passive = null;
                        reply(out, "226 done");
                        break;
                    }
                    case "REST":
                        restart = Long.parseLong(arg);
                        reply(out, "350 restarting at " + restart);
                        break;
                    case "STOR":
                    case "RETR": {
                        File f = resolve(cwd, arg);
                        if (passive == null) {
                            reply(out, "425 use PASV first");
                            break;
                        }
                        if ("RETR".equals(cmd) && !f.isFile()) {
                            reply(out, "550 no such file");
                            break;
                        }
                        reply(out, "150 opening data connection");
                        try (Socket data = passive.accept(); RandomAccessFile file = new RandomAccessFile(f, "STOR".equals(cmd) ? "rw" : "r")) {
                            byte[] buffer = new byte[8192];
                            int n;
                            if ("STOR".equals(cmd)) {
                                file.setLength(restart);
                                file.seek(restart);
                                InputStream i = data.getInputStream();
                                while ((n = i.read(buffer)) > 0) {
                                    file.write(buffer, 0, n);
                                }
                            } else {
                                file.seek(restart);
                                OutputStream o = data.getOutputStream();
                                while ((n = file.read(buffer)) > 0) {
                                    o.write(buffer, 0, n);
                                }
                            }
                        }
                        restart = 0;
                        passive.close();
                        passive = null;
                        reply(out, "226 transfer complete");
                        break;
                    }
                    case "RNFR":
                        renameFrom = resolve(cwd, arg);
                        reply(out, renameFrom.exists() ? "350 ready for RNTO" : "550 no such file");
                        break;
                    case "RNTO":
                        reply(out, renameFrom != null && renameFrom.renameTo(resolve(cwd, arg)) ? "250 renamed" : "550 rename failed");
                        renameFrom = null;
                        break;
                    case "DELE":
                        reply(out, resolve(cwd, arg).delete() ? "250 deleted" : "550 no such file");
                        break;
                    case "QUIT":
                        reply(out, "221 bye");
                        return;
                    default:
                        reply(out, "502 not implemented");
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    static void reply(Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }

    void close() throws IOException {
        control.close();
    }
}
