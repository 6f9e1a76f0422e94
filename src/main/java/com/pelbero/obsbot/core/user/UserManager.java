package com.pelbero.obsbot.core.user;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.BuildConfig;
import com.pelbero.obsbot.entity.LocalUser;
import com.pelbero.obsbot.events.LoginEvent;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.remogrpcprotolib.grpcoutclass.UserOutClass;
import com.pelbero.remogrpcprotolib.grpcoutclass.UserServerGrpc;

import java.util.concurrent.TimeUnit;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

/**
 * Description    the signed-in user (kept in prefs under IS_LOGIN / LOCAL_USER) and the account service UserServer
 */
public class UserManager {

    private static final String KEY_IS_LOGIN = "IS_LOGIN";
    private static final String KEY_LOCAL_USER = "LOCAL_USER";
    /**
     * The account server address can be pointed elsewhere (e.g. this machine) by these system properties.
     */
    private static final String PROPERTY_HOST = "grpc.user.host";
    private static final String PROPERTY_PORT = "grpc.user.port";
    public static final int CODE_SUCCESS = 200;

    private static volatile UserManager instance;

    /**
     * One object for the app's lifetime: login and edits change its fields, so holders see them.
     */
    private final LocalUser localUser = new LocalUser();

    private UserManager() {
        SharedPreferences preferences = SharePrefernceSec.getSharedPreferences();
        String json = preferences.getString(KEY_LOCAL_USER, null);
        if (preferences.getBoolean(KEY_IS_LOGIN, false) && !TextUtils.isEmpty(json)) {
            copyUser(new Gson().fromJson(json, LocalUser.class));
        }
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public LocalUser getLocalUser() {
        return localUser;
    }

    private ManagedChannel createChannel() {
        String host = System.getProperty(PROPERTY_HOST, BuildConfig.GRPC_HOST);
        int port = Integer.getInteger(PROPERTY_PORT, BuildConfig.GRPC_PORT);
        return ManagedChannelBuilder.forAddress(host, port).usePlaintext().build();
    }

    private UserServerGrpc.UserServerBlockingStub createStub(ManagedChannel channel) {
        return UserServerGrpc.newBlockingStub(channel).withDeadlineAfter(10, TimeUnit.SECONDS);
    }

    /**
     * Blocking: run off the main thread. On code 200 the user is stored, IS_LOGIN set and LoginEvent posted.
     */
    public UserOutClass.LoginRes login(String phone, String passWord) {
        ManagedChannel channel = createChannel();
        try {
            UserOutClass.LoginRes loginRes = createStub(channel).login(UserOutClass.LoginReq.newBuilder()
                    .setPhone(phone)
                    .setPassWord(passWord)
                    .build());
            if (loginRes.getCode() == CODE_SUCCESS) {
                LocalUser user = new LocalUser();
                user.setUserId(loginRes.getUserId());
                user.setPhone(phone);
                user.setToken(loginRes.getToken());
                user.setNickname(loginRes.getNickName());
                user.setAvatar(TextUtils.isEmpty(loginRes.getAvatar()) ? null : new String[]{loginRes.getAvatar()});
                user.setGender(loginRes.getGender());
                user.setBirthday(loginRes.getBirthday());
                copyUser(user);
                saveUser();
                EventsUtils.sendNormalEvent(new LoginEvent(true));
            }
            return loginRes;
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * Blocking: run off the main thread.
     */
    public UserOutClass.RegisterRes register(String phone, String verifyCode, String passWord) {
        ManagedChannel channel = createChannel();
        try {
            return createStub(channel).register(UserOutClass.RegisterReq.newBuilder()
                    .setPhone(phone)
                    .setVerifyCode(verifyCode)
                    .setPassWord(passWord)
                    .build());
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * Blocking: run off the main thread.
     */
    public UserOutClass.UpdatePassWordRes updatePassWord(String phone, String verifyCode, String passWord) {
        ManagedChannel channel = createChannel();
        try {
            return createStub(channel).updatePassWord(UserOutClass.UpdatePassWordReq.newBuilder()
                    .setPhone(phone)
                    .setVerifyCode(verifyCode)
                    .setPassWord(passWord)
                    .build());
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * Keeps local profile edits.
     */
    public void saveUser() {
        SharePrefernceSec.getSharedPreferences().edit()
                .putString(KEY_LOCAL_USER, new Gson().toJson(localUser))
                .putBoolean(KEY_IS_LOGIN, true)
                .apply();
    }

    public void logout() {
        copyUser(new LocalUser());
        SharePrefernceSec.getSharedPreferences().edit()
                .remove(KEY_LOCAL_USER)
                .putBoolean(KEY_IS_LOGIN, false)
                .apply();
        EventsUtils.sendNormalEvent(new LoginEvent(false));
    }

    private void copyUser(LocalUser user) {
        localUser.setUserId(user.getUserId());
        localUser.setPhone(user.getPhone());
        localUser.setToken(user.getToken());
        localUser.setNickname(user.getNickname());
        localUser.setAvatar(user.getAvatar());
        localUser.setGender(user.getGender());
        localUser.setBirthday(user.getBirthday());
    }
}
