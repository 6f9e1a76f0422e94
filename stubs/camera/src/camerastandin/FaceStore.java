// Stand-in for the camera's face lists (part of the stand-in camera).
package camerastandin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Masters the AI follows (userMode 1) and the block list it
 * ignores (userMode 2; 0 = disabled). Commands are JSON texts on 3/0/0x70 (payload 1, length high,
 * length low, text); the reply data is type (1 inline text, 2 path of a file on FTP 2100), channel,
 * length, text. Pictures come in over FTP 2100 into {@link #root}; registered faces are kept in
 * root/db. Duplicates are found by picture content (MD5), as the app names faces after it.
 */
class FaceStore {

    /**
     * Keeps face records in memory, keyed by user name in insertion order, and copies each
     * record's picture into root/db under its numeric id. answer reads the length-prefixed JSON
     * text from the payload and dispatches on its cmd field to create, update, delete, list or
     * flag-setting handlers. It wraps each resulting JSON text in a reply whose first byte marks
     * inline text or a file path. reset wipes the root, clears both flags and restarts ids at 1,
     * then seeds two generated pictures with modes 1 and 2, using each picture's MD5 as its name
     * and image id. Picture paths are resolved under the root, and create rejects a picture whose
     * MD5 matches a stored face before it checks the name. reset, answer and summary are
     * synchronized on the store.
     */
    static final byte INLINE = 1;
    static final byte FILE = 2;
    static final String LIST_FILE = "/user_list.json";

    static final class Face {
        final int id;
        String userName;
        int userMode;
        String personImageId;
        File image;

        Face(int id) {
            this.id = id;
        }
    }

    final File root;
    final Map<String, Face> users = new LinkedHashMap<>();
    boolean masterMode;
    boolean blacklistMode;
    int nextId = 1;

    FaceStore(File root) {
        this.root = root.getAbsoluteFile();
        reset();
    }

    /** A fresh camera: one master and one blocked face (generated JPEG pictures). */
    synchronized void reset() {
        users.clear();
        masterMode = false;
        blacklistMode = false;
        nextId = 1;
        deleteTree(root);
        new File(root, "db").mkdirs();
        try {
            seed("seed_master.jpg", new Color(0xE0, 0x80, 0x40), 1);
            seed("seed_blocked.jpg", new Color(0x40, 0x80, 0xE0), 2);
        } catch (IOException e) {
            CameraStandIn.log("faces: cannot make the seed pictures " + e);
        }
    }

    void seed(String name, Color color, int mode) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(16, 12, 32, 40);
        g.dispose();
        File f = new File(root, name);
        ImageIO.write(img, "jpg", f);
        String md5 = md5(f);
        add(md5, mode, md5, f);
        f.delete();
    }

    Face add(String userName, int mode, String imageId, File picture) throws IOException {
        Face face = new Face(nextId++);
        face.userName = userName;
        face.userMode = mode;
        face.personImageId = imageId;
        face.image = new File(root, "db/" + face.id + ".jpg");
        Files.copy(picture.toPath(), face.image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        users.put(userName, face);
        return face;
    }

    /** Reply data of a 3/0/0x70 command (after the status byte). */
    synchronized byte[] answer(byte[] payload) {
        String json = "";
        if (payload.length >= 3) {
            int len = (payload[1] & 0xFF) << 8 | payload[2] & 0xFF;
            json = new String(payload, 3, Math.min(len, payload.length - 3), StandardCharsets.UTF_8);
        }
        String cmd = CameraStandIn.field(json, "cmd");
        CameraStandIn.log("faces: " + json);
        try {
            if ("create_user".equals(cmd)) {
                return reply(INLINE, create(json));
            } else if ("update_user".equals(cmd)) {
                return reply(INLINE, update(json));
            } else if ("delete_user".equals(cmd)) {
                Face face = users.remove(String.valueOf(CameraStandIn.field(json, "userName")));
                if (face == null) {
                    return reply(INLINE, error(101, "name not in database"));
                }
                face.image.delete();
                return reply(INLINE, ok());
            } else if ("fetch_user_list".equals(cmd)) {
                boolean withImage = "true".equals(CameraStandIn.field(json, "withFaceImage"));
                String list = list(withImage);
                if (!withImage && list.length() < 255) {
                    return reply(INLINE, list);
                }
                Files.write(new File(root, LIST_FILE.substring(1)).toPath(), list.getBytes(StandardCharsets.UTF_8));
                return reply(FILE, LIST_FILE);
            } else if ("enable_master_mode".equals(cmd)) {
                masterMode = "true".equals(CameraStandIn.field(json, "flag"));
                return reply(INLINE, ok());
            } else if ("enable_blacklist_mode".equals(cmd)) {
                blacklistMode = "true".equals(CameraStandIn.field(json, "flag"));
                return reply(INLINE, ok());
            }
            return reply(INLINE, error(112, "unknown command"));
        } catch (IOException e) {
            return reply(INLINE, error(115, "io: " + e.getMessage()));
        }
    }

    String create(String json) throws IOException {
        String name = CameraStandIn.field(json, "userName");
        int mode = CameraStandIn.intField(json, "userMode", -1);
        String image = CameraStandIn.field(json, "personImage");
        if (name == null || name.isEmpty() || name.length() > 64) {
            return error(100, "name invalid");
        }
        if (mode != 1 && mode != 2 || image == null) {
            return error(114, "field missing");
        }
        File picture = picture(image);
        String check = checkPicture(picture);
        if (check != null) {
            return check;
        }
        String md5 = md5(picture);
        for (Face face : users.values()) {
            if (md5.equals(md5(face.image))) {
                return "{\"ErrorCode\":105,\"ErrorDesc\":\"face already in database\",\"userName\":"
                        + CameraStandIn.quote(face.userName) + "}";
            }
        }
        if (users.containsKey(name)) {
            return error(102, "name already in database");
        }
        String imageId = CameraStandIn.field(json, "personImageId");
        add(name, mode, imageId == null ? md5 : imageId, picture);
        return ok();
    }

    String update(String json) throws IOException {
        String name = CameraStandIn.field(json, "userName");
        Face face = name == null ? null : users.get(name);
        if (face == null) {
            return error(101, "name not in database");
        }
        String image = CameraStandIn.field(json, "personImage");
        if (image != null && !image.isEmpty()) {
            File picture = picture(image);
            String check = checkPicture(picture);
            if (check != null) {
                return check;
            }
            Files.copy(picture.toPath(), face.image.toPath(), StandardCopyOption.REPLACE_EXISTING);
            String imageId = CameraStandIn.field(json, "personImageId");
            face.personImageId = imageId == null ? md5(picture) : imageId;
        }
        String target = CameraStandIn.field(json, "targetName");
        if (target != null && !target.isEmpty() && !target.equals(name)) {
            if (users.containsKey(target)) {
                return error(102, "name already in database");
            }
            users.remove(name);
            face.userName = target;
            users.put(target, face);
        }
        int mode = CameraStandIn.intField(json, "userMode", face.userMode);
        if (mode < 0 || mode > 2) {
            return error(110, "mode invalid");
        }
        face.userMode = mode;
        return ok();
    }

    /** A picture path of the app (FTP root relative), kept inside the root. */
    File picture(String path) {
        File f = new File(root, path.startsWith("/") ? path.substring(1) : path).getAbsoluteFile().toPath().normalize().toFile();
        return f.toPath().startsWith(root.toPath()) ? f : new File(root, "-");
    }

    /** 111: no such file; 103: not a JPEG picture. */
    static String checkPicture(File picture) throws IOException {
        if (!picture.isFile()) {
            return error(111, "file cannot be read");
        }
        byte[] head = new byte[3];
        try (java.io.InputStream in = Files.newInputStream(picture.toPath())) {
            if (in.read(head) != 3 || (head[0] & 0xFF) != 0xFF || (head[1] & 0xFF) != 0xD8 || (head[2] & 0xFF) != 0xFF) {
                return error(103, "file cannot be decoded as a picture");
            }
        }
        return null;
    }

    String list(boolean withImage) throws IOException {
        StringBuilder sb = new StringBuilder("{\"ErrorCode\":0,\"enable_master_mode\":").append(masterMode)
                .append(",\"enable_blacklist_mode\":").append(blacklistMode).append(",\"users\":{");
        boolean first = true;
        for (Face face : users.values()) {
            sb.append(first ? "" : ",").append('"').append(face.id).append("\":{\"userName\":")
                    .append(CameraStandIn.quote(face.userName)).append(",\"userMode\":").append(face.userMode)
                    .append(",\"personImageId\":").append(CameraStandIn.quote(face.personImageId));
            if (withImage) {
                sb.append(",\"faceImage\":").append(CameraStandIn.quote(
                        Base64.getEncoder().encodeToString(Files.readAllBytes(face.image.toPath()))));
            }
            sb.append('}');
            first = false;
        }
        return sb.append("}}").toString();
    }

    /** Test view: the faces held, without pictures. */
    synchronized String summary() {
        try {
            return list(false);
        } catch (IOException e) {
            return error(115, "io");
        }
    }

    static String ok() {
        return "{\"ErrorCode\":0,\"ErrorDesc\":\"ok\"}";
    }

    static String error(int code, String desc) {
        return "{\"ErrorCode\":" + code + ",\"ErrorDesc\":" + CameraStandIn.quote(desc) + "}";
    }

    static byte[] reply(byte type, String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        byte[] r = new byte[3 + t.length];
        r[0] = type;
        r[1] = 0;
        r[2] = (byte) Math.min(t.length, 255);
        System.arraycopy(t, 0, r, 3, t.length);
        return r;
    }

    static String md5(File f) throws IOException {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
            return CameraStandIn.toHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
