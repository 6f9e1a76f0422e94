// Stand-in for the account server: the gRPC UserServer (register, login, updatePassWord) with its users in
// memory (optionally seeded from a JSON file). Loopback only.
package standin.userserver;

import com.google.gson.Gson;
import com.pelbero.remogrpcprotolib.grpcoutclass.UserOutClass;
import com.pelbero.remogrpcprotolib.grpcoutclass.UserServerGrpc;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users file (JSON): [{"phone": "...", "passWord": "...", "nickName": "...", "gender": 1, "birthday": "y-m-d"}].
 * Codes: 200 ok, 40001 unknown phone, 40002 wrong password, 40003 phone already registered, 40004 empty field.
 * A verification code is any 4 or more characters (no code is sent).
 * Start: java -cp … standin.userserver.UserServer [users.json [port]]
 */
public final class UserServer implements Closeable {
    public static final int OK = 200;
    public static final int UNKNOWN_PHONE = 40001;
    public static final int WRONG_PASSWORD = 40002;
    public static final int ALREADY_REGISTERED = 40003;
    public static final int EMPTY_FIELD = 40004;

    static final class User {
        String phone;
        String passWord;
        String nickName;
        int gender;
        String birthday;
        String userId;
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Server grpcServer;

    private UserServer(int port) throws IOException {
        grpcServer = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), port))
                .addService(new UserService()).build().start();
    }

    public static UserServer start(int port) throws IOException {
        return new UserServer(port);
    }

    public int getPort() {
        return grpcServer.getPort();
    }

    /**
     * Adds (or replaces) a registered user.
     */
    public void addUser(String phone, String passWord, String nickName, int gender, String birthday) {
        User user = new User();
        user.phone = phone;
        user.passWord = passWord;
        user.nickName = nickName;
        user.gender = gender;
        user.birthday = birthday;
        user.userId = UUID.randomUUID().toString();
        users.put(phone, user);
    }

    public String getPassWord(String phone) {
        User user = users.get(phone);
        return user == null ? null : user.passWord;
    }

    private void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            for (User user : new Gson().fromJson(reader, User[].class)) {
                addUser(user.phone, user.passWord, user.nickName, user.gender, user.birthday);
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private final class UserService extends UserServerGrpc.UserServerImplBase {
        @Override
        public void register(UserOutClass.RegisterReq request, StreamObserver<UserOutClass.RegisterRes> responseObserver) {
            UserOutClass.RegisterRes.RegisterResBuilder builder = UserOutClass.RegisterRes.newBuilder();
            if (isEmpty(request.getPhone()) || isEmpty(request.getPassWord()) || request.getVerifyCode().length() < 4) {
                builder.setCode(EMPTY_FIELD).setMessage("Phone, code and password are required");
            } else if (users.containsKey(request.getPhone())) {
                builder.setCode(ALREADY_REGISTERED).setMessage("This phone is already registered");
            } else {
                String nickName = isEmpty(request.getNickName()) ? request.getPhone() : request.getNickName();
                addUser(request.getPhone(), request.getPassWord(), nickName, 0, "");
                builder.setCode(OK).setMessage("ok").setUserId(users.get(request.getPhone()).userId);
            }
            responseObserver.onNext(builder.build());
            responseObserver.onCompleted();
        }

        @Override
        public void login(UserOutClass.LoginReq request, StreamObserver<UserOutClass.LoginRes> responseObserver) {
            UserOutClass.LoginRes.LoginResBuilder builder = UserOutClass.LoginRes.newBuilder();
            User user = users.get(request.getPhone());
            if (user == null) {
                builder.setCode(UNKNOWN_PHONE).setMessage("This phone is not registered");
            } else if (!user.passWord.equals(request.getPassWord())) {
                builder.setCode(WRONG_PASSWORD).setMessage("Wrong password");
            } else {
                builder.setCode(OK).setMessage("ok").setUserId(user.userId).setToken(UUID.randomUUID().toString())
                        .setNickName(user.nickName == null ? "" : user.nickName)
                        .setGender(user.gender)
                        .setBirthday(user.birthday == null ? "" : user.birthday);
            }
            responseObserver.onNext(builder.build());
            responseObserver.onCompleted();
        }

        @Override
        public void updatePassWord(UserOutClass.UpdatePassWordReq request, StreamObserver<UserOutClass.UpdatePassWordRes> responseObserver) {
            UserOutClass.UpdatePassWordRes.UpdatePassWordResBuilder builder = UserOutClass.UpdatePassWordRes.newBuilder();
            User user = users.get(request.getPhone());
            if (isEmpty(request.getPassWord()) || request.getVerifyCode().length() < 4) {
                builder.setCode(EMPTY_FIELD).setMessage("Code and password are required");
            } else if (user == null) {
                builder.setCode(UNKNOWN_PHONE).setMessage("This phone is not registered");
            } else {
                user.passWord = request.getPassWord();
                builder.setCode(OK).setMessage("ok");
            }
            responseObserver.onNext(builder.build());
            responseObserver.onCompleted();
        }
    }

    @Override
    public void close() {
        grpcServer.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        UserServer server = start(port);
        if (args.length > 0) {
            server.load(new File(args[0]));
        }
        System.out.println("account server stand-in on 127.0.0.1:" + server.getPort());
        server.grpcServer.awaitTermination();
    }
}
