// Stand-in for the camera on the gimbal: a plain device that speaks the app's protocol.
package camerastandin;

import com.pelbero.obsbot.biz.crc.CRC16;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * UDP 9999: link frames (12-byte header, CRC16 of the app's own class), replies echo type,
 * describe and seq with the response bit set; queries answer from the state held here, sets change
 * it, actions answer OK and push what the app waits for (a new-file push after a shutter, after the
 * self-timer's countdown if one is set; a zoom's change push).
 * HTTP 80: POST JSON with msg_id 201/202/203/204/206/307/500/508 and GET of files in its SD folder;
 * /standin/* lets tests make it push, fall silent or show its state.
 * FTP 21: its file system, the SD card at /app/sd/. Upgrade (set 8): 8/0/0 installs the named file
 * of /app/sd/ (a firmware file starts with the line "FIRMWARE a.b.c.d"; the result is pushed as 8/1),
 * 8/0/3 reports an install under way, 8/0/2 the last result, 8/0/0x10 the installed version.
 * Runs as the camera's own host in a network namespace (see start.sh).
 */
public class CameraStandIn {

    static final int UDP_PORT = 9999;
    static final int APP_SENDER = 5;

    final Map<Integer, byte[]> values = new ConcurrentHashMap<>();
    final File sdDir;
    final String mac;
    final String ssid;
    volatile boolean silent;
    volatile InetAddress master;
    volatile int masterPort = UDP_PORT;
    volatile boolean recording;
    /** When the recording under way started; msg_id 307 answers the seconds since. */
    volatile long recordStart;
    final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pushes");
        t.setDaemon(true);
        return t;
    });
    /** Installed firmware, a.b.c.d; 8/0/0x10 sends it as d, c, b, a. */
    volatile String firmwareVersion = "7.1.0.3";
    volatile boolean upgrading;
    /** 8/0/2: magic, result, module count, reserve, {module id, result}… of the last install. */
    volatile byte[] upgradeResult = {(byte) 0xA5, 0, 0, 0};
    File ftpRoot;
    int pushSeq = 1;
    int fileIndex = 1;
    /** The socket the phone took control through; pushes leave from it. */
    volatile DatagramSocket socket;
    final FaceStore faces;

    CameraStandIn(File sdDir, String mac, String ssid) {
        this.sdDir = sdDir;
        this.mac = mac;
        this.ssid = ssid;
        initValues();
        faces = new FaceStore(new File(sdDir.getAbsoluteFile().getParentFile(), "faces"));
    }

    static int key(int set, int describe) {
        return set << 16 | describe;
    }

    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The state a fresh camera reports; values from the app's command table. */
    void initValues() {
        values.put(key(1, 0x00), new byte[]{0, 0});
        int[] oneByte = {0x10, 0x11, 0x13, 0x20, 0x21, 0x40, 0x41, 0x43, 0x46, 0x60, 0x61, 0x63, 0x65, 0x67,
                0x68, 0x69, 0x6A, 0x6E, 0x72, 0x75, 0x76, 0x77, 0x7D, 0x80, 0x82, 0x90, 0xF6, 0x152, 0x154,
                0x1C9, 0x1D1, 0x70, 0x76, 0x82, 0x91, 0x92};
        for (int d : oneByte) {
            values.put(key(1, d), new byte[]{0});
        }
        values.put(key(1, 0x41), new byte[]{1});
        // the phone is on the camera's own AP (0 would be: joined to a router)
        values.put(key(1, 0x152), new byte[]{1});
        // its Wi-Fi module has 5 GHz (1/0/0x154, asked before a band change, answers 1)
        values.put(key(1, 0x154), new byte[]{1});
        byte[] wifi = new byte[3 + 32 + 32 + 4];
        wifi[0] = 0;
        wifi[1] = 6;
        wifi[2] = 0;
        byte[] s = ssid.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(s, 0, wifi, 3, Math.min(32, s.length));
        byte[] p = "12345678".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(p, 0, wifi, 35, p.length);
        System.arraycopy("CN".getBytes(StandardCharsets.UTF_8), 0, wifi, 67, 2);
        values.put(key(1, 0x151), wifi);
        values.put(key(1, 0xF0), le(32).putLong(0).putLong(32L << 30).putLong(30L << 30).putLong(2L << 30).array());
        values.put(key(1, 0xF1), le(4).putInt(0).array());
        values.put(key(1, 0x1C0), le(4).putInt(0).array());
        values.put(key(1, 0x1C1), le(16).putInt(38).putLong(statusBits()).putInt(0).array());
        ByteBuffer versions = le(64);
        for (int i = 0; i < 16; i++) {
            versions.put(new byte[]{1, 0, (byte) i, 0});
        }
        values.put(key(1, 0x1C3), versions.array());
        values.put(key(3, 0x2C), new byte[44]);
        values.put(key(3, 0x4B), le(2).putShort((short) 100).array());
        values.put(key(3, 0x5D), new byte[11]);
        values.put(key(3, 0x6C), new byte[90]);
        values.put(key(3, 0x82), new byte[]{0});
        values.put(key(4, 0x1A), le(11).put((byte) 80).putShort((short) 8200).putShort((short) 500)
                .putShort((short) 30).putShort((short) 0).putShort((short) 0).array());
        values.put(key(4, 0x1B), new byte[]{0, 0});
        values.put(key(7, 0x01), le(19).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).putInt(0).putInt(0)
                .put(new byte[7]).array());
        values.put(key(8, 0x03), le(4).putInt(0).array());
        values.put(key(8, 0x10), versionBytes(firmwareVersion));
        values.put(key(1, 0x1C3), versionsWithCamera(versions.array(), firmwareVersion));
    }

    long statusBits() {
        // CPU, gimbal, AI board, battery, lens ready; Wi-Fi ready; SD inserted; recording.
        long bits = 0x1FL | 1L << 8 | 1L << 9;
        if (recording) {
            bits |= 1L << 16;
        }
        if (upgrading) {
            bits |= 1L << 20;
        }
        return bits;
    }

    // ---------------------------------------------------------------- frames

    static byte[] frame(int flags, int seq, int sender, int set, int type, int describe, byte[] payload) {
        int length = 12 + payload.length;
        byte[] f = new byte[length];
        f[0] = (byte) 0xAA;
        f[1] = (byte) (length >> 8 & 0x0F);
        f[2] = (byte) length;
        f[3] = (byte) flags;
        f[4] = (byte) (seq >> 8);
        f[5] = (byte) seq;
        f[8] = 0;
        f[9] = (byte) ((sender & 0xF) << 4 | APP_SENDER);
        f[10] = (byte) ((set & 0xF) << 4 | (type & 0x7) << 1 | (describe >> 8 & 1));
        f[11] = (byte) describe;
        System.arraycopy(payload, 0, f, 12, payload.length);
        int crc = CRC16.calcCrc16(f);
        f[6] = (byte) (crc >> 8);
        f[7] = (byte) crc;
        return f;
    }

    void handleDatagram(DatagramSocket in, byte[] data, int len, InetAddress from, int fromPort) throws IOException {
        int off = 0;
        while (off + 12 <= len) {
            if ((data[off] & 0xFF) != 0xAA) {
                off++;
                continue;
            }
            int length = (data[off + 1] & 0x0F) << 8 | data[off + 2] & 0xFF;
            if (length < 12 || off + length > len) {
                return;
            }
            byte[] f = Arrays.copyOfRange(data, off, off + length);
            off += length;
            int crc = (f[6] & 0xFF) << 8 | f[7] & 0xFF;
            f[6] = 0;
            f[7] = 0;
            if (CRC16.calcCrc16(f) != crc) {
                log("bad crc, dropped");
                continue;
            }
            int seq = (f[4] & 0xFF) << 8 | f[5] & 0xFF;
            int set = (f[10] & 0xFF) >> 4;
            int type = (f[10] & 0xFF) >> 1 & 0x7;
            int describe = (f[10] & 1) << 8 | f[11] & 0xFF;
            byte[] payload = Arrays.copyOfRange(f, 12, f.length);
            if (silent) {
                log("silent: no answer to " + set + "/" + type + "/" + describe);
                continue;
            }
            if (set == 0 && describe == 0x20) {
                socket = in;
            }
            byte[] answer = answer(set, type, describe, payload, from, fromPort);
            if (answer != null) {
                byte[] reply = frame(0x13, seq, set == 0 ? 1 : set, set, type, describe, answer);
                in.send(new DatagramPacket(reply, reply.length, from, fromPort));
            }
        }
    }

    static byte[] concat(byte status, byte[] data) {
        byte[] r = new byte[1 + data.length];
        r[0] = status;
        System.arraycopy(data, 0, r, 1, data.length);
        return r;
    }

    /** Reply payload: status byte, then the data. */
    byte[] answer(int set, int type, int describe, byte[] payload, InetAddress from, int fromPort) {
        int k = key(set, describe);
        switch (type) {
            case 0: // query
                if (set == 0 && describe == 0x20) {
                    return handshake(payload, from, fromPort);
                }
                if (set == 3 && describe == 0x70) {
                    return concat((byte) 0, faces.answer(payload));
                }
                if (set == 8) {
                    return upgrade(describe, payload);
                }
                if (set == 3 && describe == 71 && payload.length >= 5 && payload[0] == 0x32) {
                    // zoom to a ratio (float): held in hundredths for 3/0/75, the change pushed as 122
                    short zoom = (short) Math.round(ByteBuffer.wrap(payload, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat() * 100);
                    values.put(key(3, 0x4B), le(2).putShort(zoom).array());
                    later.schedule(() -> push(3, 122, le(2).putShort(zoom).array()), 50, TimeUnit.MILLISECONDS);
                }
                byte[] v = values.get(k);
                return concat((byte) 0, v == null ? new byte[]{0} : v);
            case 2: { // range: single values 0..3
                byte[] r = {0, 0, 4, 1, 0, 1, 2, 3};
                return r;
            }
            case 1: // set
                if (set == 0 && describe == 0x20) {
                    return handshake(payload, from, fromPort);
                }
                if (payload.length > 0) {
                    values.put(k, payload);
                }
                if (set == 1 && describe == 338 && payload.length > 0) {
                    // connection mode: 1 its own AP, 0 joins the router it was given (read back by 1/0/0x152)
                    values.put(key(1, 0x152), new byte[]{payload[0]});
                    if (payload[0] == 0) {
                        // joined the router: the result goes out as push 1/338, status 1
                        later.schedule(() -> push(1, 338, new byte[]{1}), 200, TimeUnit.MILLISECONDS);
                    }
                }
                if (set == 1 && describe == 0x151 && payload.length >= 71) {
                    // a band change: mode, channel, band, SSID[32], password[32], country[4], ...
                    log("Wi-Fi band " + payload[2] + ", country " + new String(payload, 67, 4, StandardCharsets.US_ASCII).trim());
                }
                if (set == 1 && describe == 0x1C2) {
                    log("power off requested");
                }
                if (set == 1 && describe == 0x1C4) {
                    log("factory reset requested");
                    initValues();
                }
                return new byte[]{0};
            case 3: // action: answered first, its pushes follow as a camera's do
                later.schedule(() -> action(set, describe, payload), 50, TimeUnit.MILLISECONDS);
                return new byte[]{0};
            default:
                return new byte[]{0};
        }
    }

    /** Take control: the sender of the handshake becomes the phone that gets the pushes. */
    byte[] handshake(byte[] payload, InetAddress from, int fromPort) {
        master = from;
        masterPort = fromPort;
        log("handshake from " + from.getHostAddress() + ":" + fromPort + " on " + Thread.currentThread().getName());
        later.schedule(this::pushStatus, 100, TimeUnit.MILLISECONDS);
        return new byte[]{0};
    }

    void action(int set, int describe, byte[] payload) {
        if (set == 1 && describe == 0x00) {
            // as the app sends it: 0 starts, 1 stops
            boolean start = payload.length == 0 || payload[0] == 0;
            byte[] mode = values.get(key(1, 0x00));
            boolean video = mode != null && mode[0] == 1;
            if (video) {
                if (start) {
                    recordStart = System.currentTimeMillis();
                    recording = true;
                    pushStatus();
                } else if (recording) {
                    recording = false;
                    pushStatus();
                    pushNewFile(3, newFile("VID", ".MP4"));
                }
            } else {
                // self-timer (1/0x11): 2 is 3 s, 4 is 10 s; the status push counts the seconds down
                byte[] timer = values.get(key(1, 0x11));
                int delay = timer == null ? 0 : timer[0] == 2 ? 3 : timer[0] == 4 ? 10 : 0;
                for (int left = delay; left > 0; left--) {
                    final int secondsLeft = left;
                    later.schedule(() -> pushCountdown(secondsLeft), (delay - left) * 1000L, TimeUnit.MILLISECONDS);
                }
                later.schedule(() -> {
                    if (delay > 0) {
                        pushCountdown(0);
                    }
                    pushNewFile(4, newFile("IMG", ".JPG"));
                }, delay * 1000L, TimeUnit.MILLISECONDS);
            }
        } else if (set == 1 && describe == 0x01) {
            pushNewFile(4, newFile("IMG", ".JPG"));
        } else if (set == 1 && describe == 0xF2) {
            // SD card format: the card is emptied; the format state (1/0/0xF1) then reads 2 = done
            File[] files = new File(sdDir, "DCIM").listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            values.put(key(1, 0xF0), le(32).putLong(0).putLong(32L << 30).putLong(32L << 30).putLong(0).array());
            values.put(key(1, 0xF1), le(4).putInt(2).array());
            log("SD card formatted");
        }
    }

    synchronized String newFile(String prefix, String suffix) {
        String name = String.format("%s_%04d%s", prefix, fileIndex++, suffix);
        // The camera files each shot under a folder named by its capture second: /DCIM/<seconds>/<file>.
        String second = String.valueOf(System.currentTimeMillis() / 1000);
        File dir = new File(new File(sdDir, "DCIM"), second);
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            Files.write(file.toPath(), ("stand-in " + name).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            log("cannot write " + file);
        }
        return "/DCIM/" + second + "/" + name;
    }

    void pushNewFile(int describe, String path) {
        push(1, describe, path.getBytes(StandardCharsets.US_ASCII));
    }

    /** Device-initiated frame to the phone that took control. */
    synchronized void push(int set, int describe, byte[] payload) {
        if (master == null || socket == null) {
            log("push " + describe + " dropped: no phone yet");
            return;
        }
        pushSeq = pushSeq % 3999 + 1;
        byte[] f = frame(0x10, pushSeq, set, set, 0, describe, payload);
        try {
            socket.send(new DatagramPacket(f, f.length, master, masterPort));
        } catch (IOException e) {
            log("push failed " + e);
        }
    }

    void pushStatus() {
        push(1, 0x1E0, le(16).putInt(38).putLong(statusBits()).putInt(0).array());
    }

    /** The long status push: work mode, and the self-timer's seconds left in its frame count. */
    void pushCountdown(int secondsLeft) {
        byte[] mode = values.get(key(1, 0x00));
        push(1, 0x1E0, le(88).putInt(38).putLong(statusBits()).putInt(0).put((byte) 0).put(mode[0]).put(mode[1])
                .put((byte) 0).putInt(0).putInt(0).putInt(secondsLeft).array());
    }

    // ---------------------------------------------------------------- upgrade

    static byte[] versionBytes(String version) {
        String[] p = version.split("\\.");
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[3 - i] = (byte) Integer.parseInt(p[i].trim());
        }
        return b;
    }

    /** 1/0/0x1C3: the camera's soft version is the first of the 16 four-byte versions. */
    static byte[] versionsWithCamera(byte[] versions, String version) {
        byte[] v = versions.clone();
        System.arraycopy(versionBytes(version), 0, v, 0, 4);
        return v;
    }

    byte[] upgrade(int describe, byte[] payload) {
        switch (describe) {
            case 0x00: { // install the named file of /app/sd/
                String name = new String(payload, StandardCharsets.UTF_8).trim();
                log("install asked: " + name);
                File file = ftpRoot == null ? null : new File(ftpRoot, "app/sd/" + name);
                if (name.isEmpty() || file == null || !file.isFile()) {
                    log("install: no file /app/sd/" + name);
                    return new byte[]{7};
                }
                new Thread(() -> install(file), "install").start();
                return new byte[]{0};
            }
            case 0x01: // the phone saw the result
                return new byte[]{0};
            case 0x02:
                return concat((byte) 0, upgradeResult);
            case 0x03:
                return concat((byte) 0, le(4).putInt(upgrading ? 1 : 0).array());
            default: {
                byte[] v = values.get(key(8, describe));
                return concat((byte) 0, v == null ? new byte[]{0} : v);
            }
        }
    }

    /** Checks the file, pushes 8/1 (0 started, 3 not for this camera, 5 size), "flashes" for 3 s. */
    void install(File file) {
        try {
            // the answer to 8/0/0 leaves first
            Thread.sleep(300);
        } catch (InterruptedException e) {
            return;
        }
        String version = null;
        try {
            byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 64);
            Matcher m = Pattern.compile("^FIRMWARE (\\d+\\.\\d+\\.\\d+\\.\\d+)\n").matcher(new String(head, StandardCharsets.US_ASCII));
            if (m.find()) {
                version = m.group(1);
            }
        } catch (IOException e) {
            log("install: cannot read " + file);
        }
        if (file.length() < 1024) {
            push(8, 0x01, new byte[]{5});
            return;
        }
        if (version == null || !version.split("\\.")[0].equals(firmwareVersion.split("\\.")[0])) {
            push(8, 0x01, new byte[]{3});
            return;
        }
        log("install " + file.getName() + ": " + firmwareVersion + " -> " + version);
        upgrading = true;
        push(8, 0x01, new byte[]{0});
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            return;
        }
        firmwareVersion = version;
        values.put(key(8, 0x10), versionBytes(version));
        values.put(key(1, 0x1C3), versionsWithCamera(values.get(key(1, 0x1C3)), version));
        upgradeResult = new byte[]{(byte) 0xA5, 0, 1, 0, 0x01, 0x70};
        file.delete();
        upgrading = false;
        pushStatus();
    }

    // ---------------------------------------------------------------- HTTP

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"([^\"]*)\"|-?\\d+|true|false)").matcher(json);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    static int intField(String json, String name, int def) {
        String v = field(json, name);
        try {
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Group shots share a capture folder; the prefix gives the jpg_type (1 snap, 2 HDR, 3 time-lapse). */
    static int groupType(String name) {
        if (name.startsWith("SNP_")) {
            return 1;
        } else if (name.startsWith("HDR_")) {
            return 2;
        } else if (name.startsWith("TLS_")) {
            return 3;
        }
        return 0;
    }

    /** The members of the group a file belongs to, by name; a single file for plain shots. */
    static List<File> groupOf(File f) {
        List<File> members = new ArrayList<>();
        int type = groupType(f.getName());
        File[] siblings = f.getParentFile() == null ? null : f.getParentFile().listFiles();
        if (type == 0 || siblings == null) {
            members.add(f);
            return members;
        }
        for (File s : siblings) {
            if (s.isFile() && groupType(s.getName()) == type) {
                members.add(s);
            }
        }
        members.sort((a, b) -> a.getName().compareTo(b.getName()));
        return members;
    }

    static String sdPath(File f) {
        return "/DCIM/" + f.getParentFile().getName() + "/" + f.getName();
    }

    /** One entry per plain shot and per group (its first member), newest capture second first. */
    List<File> mediaFiles() {
        List<File> files = new ArrayList<>();
        File[] seconds = new File(sdDir, "DCIM").listFiles();
        if (seconds != null) {
            for (File dir : seconds) {
                File[] list = dir.isDirectory() ? dir.listFiles() : null;
                if (list == null) {
                    continue;
                }
                for (File f : list) {
                    if (f.isFile() && groupOf(f).get(0).equals(f)) {
                        files.add(f);
                    }
                }
            }
        }
        files.sort((a, b) -> sdPath(b).compareTo(sdPath(a)));
        return files;
    }

    String albumPage(int msgId, int offset, int count) {
        List<File> files = mediaFiles();
        StringBuilder sb = new StringBuilder("{\"rval\":0,\"msg_id\":" + msgId + ",\"flie_list\":[");
        int end = Math.min(files.size(), offset + Math.max(count, 0));
        for (int i = Math.max(offset, 0); i < end; i++) {
            File f = files.get(i);
            if (i > Math.max(offset, 0)) {
                sb.append(',');
            }
            List<File> group = groupOf(f);
            long subSize = 0;
            for (File m : group) {
                subSize += group.size() > 1 ? m.length() : 0;
            }
            sb.append("{\"path\":").append(quote(sdPath(f)))
                    .append(",\"ObjCount\":").append(group.size())
                    .append(",\"time\":").append(f.getParentFile().getName())
                    .append(",\"main_size\":").append(f.length())
                    .append(",\"sub_size\":").append(subSize)
                    .append(",\"jpg_type\":").append(groupType(f.getName())).append('}');
        }
        return sb.append("]}").toString();
    }

    /** Members of the group holding mainFile, from mainFile on, at most count. */
    String groupPage(String mainFile, int count) {
        StringBuilder sb = new StringBuilder("{\"rval\":0,\"msg_id\":202,\"flie_list\":[");
        File f = mainFile == null ? null : sdFile(mainFile);
        if (f != null && f.isFile()) {
            List<File> group = groupOf(f);
            int n = 0;
            for (int i = group.indexOf(f); i >= 0 && i < group.size() && n < count; i++, n++) {
                File m = group.get(i);
                sb.append(n > 0 ? "," : "").append("{\"path\":").append(quote(sdPath(m)))
                        .append(",\"ObjCount\":1,\"time\":").append(m.getParentFile().getName())
                        .append(",\"main_size\":").append(m.length())
                        .append(",\"sub_size\":0,\"jpg_type\":0}");
            }
        }
        return sb.append("]}").toString();
    }

    File sdFile(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        File f = new File(sdDir, p);
        try {
            if (!f.getCanonicalPath().startsWith(sdDir.getCanonicalPath())) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return f;
    }

    String deletePaths(String json) {
        Matcher m = Pattern.compile("\"path\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        List<String> failed = new ArrayList<>();
        while (m.find()) {
            File f = sdFile(m.group(1));
            if (f == null || !f.delete()) {
                failed.add(m.group(1));
            }
        }
        StringBuilder sb = new StringBuilder("{\"rval\":" + (failed.isEmpty() ? 0 : -1) + ",\"file_list\":[");
        for (int i = 0; i < failed.size(); i++) {
            sb.append(i > 0 ? "," : "").append("{\"path\":").append(quote(failed.get(i))).append('}');
        }
        return sb.append("]}").toString();
    }

    String handleJson(String json) {
        int msgId = intField(json, "msg_id", -1);
        switch (msgId) {
            case 500:
                return "{\"rval\":0,\"msg_id\":500,\"mac\":" + quote(mac) + "}";
            case 508:
                return "{\"rval\":0,\"msg_id\":508,\"ssid\":" + quote(ssid) + "}";
            case 201:
                log("album page: offset " + intField(json, "PosOffset", 0) + ", count " + intField(json, "FileCount", 20));
                return albumPage(201, intField(json, "PosOffset", 0), intField(json, "FileCount", 20));
            case 202:
                return groupPage(field(json, "MainFile"), intField(json, "FileCount", 30));
            case 203: {
                for (File f : mediaFiles()) {
                    for (File m : groupOf(f)) {
                        m.delete();
                    }
                }
                return "{\"rval\":0,\"msg_id\":203,\"file_list\":[]}";
            }
            case 204:
                return deletePaths(json);
            case 206: {
                String path = field(json, "path");
                File f = path == null ? null : sdFile(path);
                boolean deleted = f != null && f.isFile();
                if (deleted) {
                    for (File m : groupOf(f)) {
                        deleted &= m.delete();
                    }
                }
                return "{\"rval\":" + (deleted ? 0 : -1) + ",\"msg_id\":206}";
            }
            case 307:
                return "{\"rval\":0,\"msg_id\":307,\"time\":"
                        + (recording ? (System.currentTimeMillis() - recordStart) / 1000 : 0) + "}";
            default:
                return "{\"rval\":-1,\"msg_id\":" + msgId + "}";
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Test controls: push a frame, fall silent, read a value. */
    String standIn(String path, String body) {
        switch (path) {
            case "/standin/push":
                push(intField(body, "set", 1), intField(body, "describe", 0), hex(field(body, "hex") == null ? "" : field(body, "hex")));
                return "{\"ok\":true}";
            case "/standin/silent":
                silent = "true".equals(field(body, "on"));
                return "{\"ok\":true}";
            case "/standin/value": {
                byte[] v = values.get(key(intField(body, "set", 1), intField(body, "describe", 0)));
                return "{\"hex\":" + quote(v == null ? "" : toHex(v)) + "}";
            }
            case "/standin/reset":
                silent = false;
                master = null;
                recording = false;
                upgrading = false;
                upgradeResult = new byte[]{(byte) 0xA5, 0, 0, 0};
                if (field(body, "firmware") != null) {
                    firmwareVersion = field(body, "firmware");
                }
                initValues();
                faces.reset();
                return "{\"ok\":true}";
            case "/standin/faces":
                return faces.summary();
            default:
                return null;
        }
    }

    void handleHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        if ("POST".equals(ex.getRequestMethod())) {
            String r = path.startsWith("/standin/") ? standIn(path, text) : handleJson(text);
            if (r == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/json; charset=utf-8", r.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        // GET: a file of the SD folder; leading URL folders (thumbnail/small/original) are tried off.
        String p = path;
        while (true) {
            File f = sdFile(p);
            if (f != null && f.isFile() && path.startsWith("/thumb/") && p.endsWith(".MP4")) {
                // a video's thumbnail is a picture, as the camera makes one: a plain frame
                BufferedImage frame = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                Arrays.fill(((DataBufferInt) frame.getRaster().getDataBuffer()).getData(), 0x405060);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(frame, "jpg", jpeg);
                send(ex, 200, "image/jpeg", jpeg.toByteArray());
                return;
            }
            if (f != null && f.isFile()) {
                // streamed from the card: a video may be larger than memory (or 2 GB)
                ex.getResponseHeaders().set("Content-Type", p.endsWith(".MP4") ? "video/mp4" : "image/jpeg");
                ex.sendResponseHeaders(200, f.length() == 0 ? -1 : f.length());
                try (OutputStream os = ex.getResponseBody()) {
                    Files.copy(f.toPath(), os);
                }
                ex.close();
                return;
            }
            int next = p.indexOf('/', 1);
            if (next < 0) {
                break;
            }
            p = p.substring(next);
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    // ---------------------------------------------------------------- main

    static void log(String s) {
        System.out.println("[camera] " + s);
        System.out.flush();
    }

    /** bind: comma-separated addresses (AP address first, then a station-mode address). */
    void run(String bind, int httpPort, int ftpPort) throws IOException {
        String[] addresses = bind.split(",");
        if (ftpPort > 0 && ftpRoot != null) {
            new FtpServer(InetAddress.getByName(addresses.length > 1 ? "0.0.0.0" : addresses[0].trim()), ftpPort, ftpRoot);
        }
        // FTP 2100: the face pictures and the face list file
        new FtpServer(InetAddress.getByName(addresses.length > 1 ? "0.0.0.0" : addresses[0].trim()), 2100, faces.root);
        List<DatagramSocket> sockets = new ArrayList<>();
        for (String a : addresses) {
            sockets.add(new DatagramSocket(new InetSocketAddress(InetAddress.getByName(a.trim()), UDP_PORT)));
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(addresses.length > 1
                ? InetAddress.getByName("0.0.0.0") : InetAddress.getByName(addresses[0].trim()), httpPort), 64);
        http.createContext("/", ex -> {
            try {
                handleHttp(ex);
            } catch (RuntimeException e) {
                log("http error " + e);
                send(ex, 500, "text/plain", new byte[0]);
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        later.scheduleAtFixedRate(this::pushStatus, 30, 30, TimeUnit.SECONDS);
        for (DatagramSocket in : sockets) {
            Thread t = new Thread(() -> receive(in), "udp-" + in.getLocalAddress().getHostAddress());
            t.start();
        }
        log("listening on " + bind + " udp " + UDP_PORT + " http " + httpPort + ", sd " + sdDir);
    }

    void receive(DatagramSocket in) {
        byte[] buf = new byte[4096];
        while (true) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                in.receive(p);
                handleDatagram(in, p.getData(), p.getLength(), p.getAddress(), p.getPort());
            } catch (IOException | RuntimeException e) {
                log("frame error " + e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        String bind = "0.0.0.0";
        int httpPort = 80;
        File sd = new File("sd");
        int ftpPort = 0;
        File root = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--bind":
                    bind = args[i + 1];
                    break;
                case "--http":
                    httpPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--sd":
                    sd = new File(args[i + 1]);
                    break;
                case "--ftp":
                    ftpPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--root":
                    root = new File(args[i + 1]);
                    break;
                default:
                    break;
            }
        }
        sd.mkdirs();
        CameraStandIn camera = new CameraStandIn(sd, "02:77:00:00:00:01", "CAMERA-STANDIN");
        camera.ftpRoot = root;
        camera.run(bind, httpPort, ftpPort);
    }
}
