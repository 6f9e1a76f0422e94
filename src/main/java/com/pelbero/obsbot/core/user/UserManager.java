/*
 * Holds the signed-in user and calls the account server over gRPC. The constructor restores the
 * user from secure prefs when IS_LOGIN is true and the stored JSON is non-empty. login, saveUser
 * and logout keep the in-memory user and the prefs in step, and login and logout post a
 * LoginEvent. Each network request goes through call, which opens a channel for that request and
 * shuts it afterwards.
 */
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

import io.grpc.CallOptions;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.MethodDescriptor;
import io.grpc.stub.ClientCalls;

/**
 * Description    the signed-in user (kept in prefs under IS_LOGIN / LOCAL_USER) and the account service UserServer
 */
public class UserManager {

    private static final String KEY_IS_LOGIN = "IS_LOGIN";
    private static final String KEY_LOCAL_USER = "LOCAL_USER";
    /**
     * Settings for the account server's address; grpc.plaintext turns TLS off.
     */
    private static final String PROPERTY_HOST = "grpc.user.host";
    /**
     * Read with Integer.getInteger, which falls back to BuildConfig.GRPC_PORT when the property is
     * unset or not a number.
     */
    private static final String PROPERTY_PORT = "grpc.user.port";
    /**
     * Result code for success; login stores the user only on this code.
     */
    public static final int CODE_SUCCESS = 200;

    private static volatile UserManager instance;

    /**
     * One object for the app's lifetime: login and edits change its fields, so holders see them.
     */
    private final LocalUser localUser = new LocalUser();

    private UserManager() {
        SharedPreferences preferences = SharePrefernceSec.getSharedPreferences();
        String json = preferences.getString(KEY_LOCAL_USER, null);
        // When signed out or nothing is stored, localUser keeps the defaults of a new LocalUser.
        if (preferences.getBoolean(KEY_IS_LOGIN, false) && !TextUtils.isEmpty(json)) {
            // Copies into the existing localUser instead of replacing it, which keeps the final
            // field and the object callers hold.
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

    /**
     * Blocking: one call on a channel of its own.
     */
    private <Req, Res> Res call(MethodDescriptor<Req, Res> method, Req request) {
        // Without these system properties the BuildConfig host and port are used.
        String host = System.getProperty(PROPERTY_HOST, BuildConfig.GRPC_HOST);
        int port = Integer.getInteger(PROPERTY_PORT, BuildConfig.GRPC_PORT);
        ManagedChannelBuilder<?> builder = ManagedChannelBuilder.forAddress(host, port);
        // Boolean.getBoolean is true only when grpc.plaintext is set to true, ignoring case; any
        // other value keeps the builder's default TLS.
        if (Boolean.getBoolean("grpc.plaintext")) {
            builder.usePlaintext();
        }
        ManagedChannel channel = builder.build();
        try {
            // The 10 second deadline makes a slow or unreachable server end the call with an
            // exception instead of blocking the thread indefinitely; the exception reaches the
            // caller.
            return ClientCalls.blockingUnaryCall(channel, method, CallOptions.DEFAULT.withDeadlineAfter(10, TimeUnit.SECONDS), request);
        } finally {
            // In finally, so the channel is closed even when the call throws and no channel
            // outlives its request.
            channel.shutdownNow();
        }
    }

    /**
     * Blocking: run off the main thread. On code 200 the user is stored, IS_LOGIN set and LoginEvent posted.
     */
    public UserOutClass.LoginRes login(String phone, String passWord) {
        UserOutClass.LoginRes loginRes = call(UserServerGrpc.getLoginMethod(), UserOutClass.LoginReq.newBuilder()
                .setPhone(phone)
                .setPassWord(passWord)
                .build());
        // On any other code the response is returned untouched and the current user and prefs stay
        // as they were.
        if (loginRes.getCode() == CODE_SUCCESS) {
            LocalUser user = new LocalUser();
            user.setUserId(loginRes.getUserId());
            user.setPhone(phone);
            user.setToken(loginRes.getToken());
            user.setNickname(loginRes.getNickName());
            // An empty avatar becomes null; otherwise the URL is wrapped in a one-element array.
            user.setAvatar(TextUtils.isEmpty(loginRes.getAvatar()) ? null : new String[]{loginRes.getAvatar()});
            user.setGender(loginRes.getGender());
            user.setBirthday(loginRes.getBirthday());
            // Must come before saveUser, because saveUser serialises localUser, not this new
            // object.
            copyUser(user);
            saveUser();
            EventsUtils.sendNormalEvent(new LoginEvent(true));
        }
        return loginRes;
    }

    /**
     * Blocking: run off the main thread.
     */
    public UserOutClass.RegisterRes register(String phone, String verifyCode, String passWord) {
        return call(UserServerGrpc.getRegisterMethod(), UserOutClass.RegisterReq.newBuilder()
                .setPhone(phone)
                .setVerifyCode(verifyCode)
                .setPassWord(passWord)
                .build());
    }

    /**
     * Blocking: run off the main thread.
     */
    public UserOutClass.UpdatePassWordRes updatePassWord(String phone, String verifyCode, String passWord) {
        return call(UserServerGrpc.getUpdatePassWordMethod(), UserOutClass.UpdatePassWordReq.newBuilder()
                .setPhone(phone)
                .setVerifyCode(verifyCode)
                .setPassWord(passWord)
                .build());
    }

    /**
     * Keeps local profile edits.
     */
    public void saveUser() {
        // Writes localUser as JSON and sets IS_LOGIN, the two values the constructor checks on the
        // next start; apply writes in the background.
        SharePrefernceSec.getSharedPreferences().edit()
                .putString(KEY_LOCAL_USER, new Gson().toJson(localUser))
                .putBoolean(KEY_IS_LOGIN, true)
                .apply();
    }

    public void logout() {
        // Resets the fields in place, so every holder of getLocalUser sees the empty user at once.
        copyUser(new LocalUser());
        SharePrefernceSec.getSharedPreferences().edit()
                .remove(KEY_LOCAL_USER)
                .putBoolean(KEY_IS_LOGIN, false)
                .apply();
        EventsUtils.sendNormalEvent(new LoginEvent(false));
    }

    /**
     * Copies the seven fields one by one into the shared instance; a LocalUser field not listed
     * here is not carried over on restore, login or logout.
     */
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
