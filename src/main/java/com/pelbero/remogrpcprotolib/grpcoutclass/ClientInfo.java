/*
 * Holds a client's identity and settings as a protobuf-lite message of twelve scalar fields, with
 * an immutable default instance, a builder and a lazily created parser. Callers get a builder from
 * newBuilder and set fields through it, and the builder routes each change to a private setter on
 * its own copy of the message. dynamicMethod is the one dispatch point that creates instances and
 * builders, merges two messages, parses bytes and returns the parser. getSerializedSize and
 * writeTo encode the same fields under the same conditions, and each leaves out any field that
 * holds its skip value.
 */
package com.pelbero.remogrpcprotolib.grpcoutclass;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Objects;

public final class ClientInfo extends GeneratedMessageLite<ClientInfo, ClientInfo.ClientInfoBuilder> implements MessageLiteOrBuilder {
    /**
     * Built once in the static block and then made immutable; newBuilder, parser and every builder
     * constructor start from this instance.
     */
    private static final ClientInfo DEFAULT_INSTANCE;
    /**
     * Created on the first GET_PARSER request; volatile lets other threads see the assigned parser
     * without taking the lock.
     */
    private static volatile Parser<ClientInfo> PARSER;
    /**
     * The enum-valued fields appType, deviceType and language hold int numbers, set from
     * getNumber() in the setters and from readEnum when parsing.
     */
    private int appType;
    /**
     * String fields start as empty strings and the setters reject null, which the isEmpty() calls
     * in VISIT, getSerializedSize and writeTo rely on.
     */
    private String channel = "";
    private String clientId = "";
    private String locale = "";
    private String userId = "";
    private String packageName = "";
    private String deviceModel = "";
    private int versionCode;
    private int deviceType;
    private int language;
    private String token = "";
    private boolean enableLog;

    /**
     * Private, so instances come only from the static block, NEW_MUTABLE_INSTANCE and the builder
     * path.
     */
    private ClientInfo() {
    }

    /**
     * Stores the constant's wire number; on a null argument requireNonNull throws
     * NullPointerException before the field changes, and the other object-taking setters follow
     * the same rule.
     */
    private void setLanguage(Common.Langue common$Langue) {
        Objects.requireNonNull(common$Langue);
        this.language = common$Langue.getNumber();
    }

    private void setLocale(String str) {
        Objects.requireNonNull(str);
        this.locale = str;
    }

    private void setToken(String str) {
        Objects.requireNonNull(str);
        this.token = str;
    }

    private void setDeviceModel(String str) {
        Objects.requireNonNull(str);
        this.deviceModel = str;
    }

    private void setUserId(String str) {
        Objects.requireNonNull(str);
        this.userId = str;
    }

    public static ClientInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The cast holds because toBuilder on the default instance goes through NEW_BUILDER, which
     * returns a ClientInfoBuilder.
     */
    public static ClientInfoBuilder newBuilder() {
        return (ClientInfoBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Returns the shared parser that the GET_PARSER case creates on first use.
     */
    public static Parser<ClientInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAppType(Common.AppType common$AppType) {
        Objects.requireNonNull(common$AppType);
        this.appType = common$AppType.getNumber();
    }

    /**
     * Any int is accepted, including 0 and negative values; a 0 is then left out when writing.
     */
    private void setVersionCode(int i) {
        this.versionCode = i;
    }

    private void setClientId(String str) {
        Objects.requireNonNull(str);
        this.clientId = str;
    }

    /**
     * false is the skip value here: it is neither counted in the size nor written.
     */
    private void setEnableLog(boolean z) {
        this.enableLog = z;
    }

    private void setDeviceType(Common.DeviceType common$DeviceType) {
        Objects.requireNonNull(common$DeviceType);
        this.deviceType = common$DeviceType.getNumber();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
        // z ends the MERGE_FROM_STREAM read loop; it is declared before the switch because all the
        // cases share one scope.
        boolean z = false;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ClientInfo();
            case NEW_BUILDER:
                return new ClientInfoBuilder();
            // Returns the non-null default instance as the answer to the initialization check; no
            // field here is checked.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Combines visitorObj into this message field by field; each call gets a presence flag
            // for both sides, computed as non-empty or non-zero, so "" and 0 are passed as unset.
            // For a merge with this.versionCode 3 and the other's 0, the other side is flagged
            // absent and 3 is kept.
            case VISIT:
                GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                ClientInfo clientInfo = (ClientInfo) visitorObj;
                this.clientId = visitor2.visitString(!this.clientId.isEmpty(), this.clientId, !clientInfo.clientId.isEmpty(), clientInfo.clientId);
                int i = this.versionCode;
                boolean z2 = i != 0;
                int i2 = clientInfo.versionCode;
                this.versionCode = visitor2.visitInt(z2, i, i2 != 0, i2);
                int i3 = this.deviceType;
                boolean z3 = i3 != 0;
                int i4 = clientInfo.deviceType;
                this.deviceType = visitor2.visitInt(z3, i3, i4 != 0, i4);
                this.packageName = visitor2.visitString(!this.packageName.isEmpty(), this.packageName, !clientInfo.packageName.isEmpty(), clientInfo.packageName);
                int i5 = this.language;
                boolean z4 = i5 != 0;
                int i6 = clientInfo.language;
                this.language = visitor2.visitInt(z4, i5, i6 != 0, i6);
                int i7 = this.appType;
                boolean z5 = i7 != 0;
                int i8 = clientInfo.appType;
                this.appType = visitor2.visitInt(z5, i7, i8 != 0, i8);
                this.userId = visitor2.visitString(!this.userId.isEmpty(), this.userId, !clientInfo.userId.isEmpty(), clientInfo.userId);
                this.channel = visitor2.visitString(!this.channel.isEmpty(), this.channel, !clientInfo.channel.isEmpty(), clientInfo.channel);
                this.token = visitor2.visitString(!this.token.isEmpty(), this.token, !clientInfo.token.isEmpty(), clientInfo.token);
                this.deviceModel = visitor2.visitString(!this.deviceModel.isEmpty(), this.deviceModel, !clientInfo.deviceModel.isEmpty(), clientInfo.deviceModel);
                this.locale = visitor2.visitString(!this.locale.isEmpty(), this.locale, !clientInfo.locale.isEmpty(), clientInfo.locale);
                boolean z6 = this.enableLog;
                boolean z7 = clientInfo.enableLog;
                // enableLog passes each value as its own presence flag, so false on either side
                // counts as unset.
                this.enableLog = visitor2.visitBoolean(z6, z6, z7, z7);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                }
                return this;
            // Reads tag and value pairs; each tag is the field number shifted left three bits plus
            // the wire type, so 58 = 7<<3 | 2 is field 7 (userId) as a length-delimited string and
            // 96 = 12<<3 | 0 is field 12 (enableLog) as a varint. A field seen twice keeps its
            // last value.
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) visitor;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) visitorObj;
                while (!z) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            // Tag 0 or a field that cannot be skipped ends the message
                            if (readTag == 0) {
                                z = true;
                            } else if (readTag == 10) {
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // bytes that are not valid UTF-8, which the catch below wraps.
                                this.clientId = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 16) {
                                this.versionCode = codedInputStream.readInt32();
                            } else if (readTag == 24) {
                                // readEnum stores the number as read, even when no
                                // Common.DeviceType constant has that number.
                                this.deviceType = codedInputStream.readEnum();
                            } else if (readTag == 34) {
                                this.packageName = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 40) {
                                this.language = codedInputStream.readEnum();
                            } else if (readTag == 48) {
                                this.appType = codedInputStream.readEnum();
                            } else if (readTag == 58) {
                                this.userId = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 66) {
                                this.channel = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 74) {
                                this.token = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 82) {
                                this.deviceModel = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 90) {
                                this.locale = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 96) {
                                this.enableLog = codedInputStream.readBool();
                            } else if (!codedInputStream.skipField(readTag)) {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors leave the loop as unchecked exceptions carrying this
                            // partly filled message; a plain IOException is first turned into an
                            // InvalidProtocolBufferException below.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    } finally {
                    }
                }
            // MERGE_FROM_STREAM falls through to here once its loop ends, so it returns
            // DEFAULT_INSTANCE while the parsed values stay in this instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (ClientInfo.class) {
                        // The second null check inside the lock keeps two threads that both saw
                        // null from each creating a parser.
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            // Returns null with nothing to freeze: no field holds a collection or nested message.
            case MAKE_IMMUTABLE:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; the first call stores the total so later calls
        // return it at once.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Each field is counted only when writeTo would write it, under the same field number, so
        // the size matches the bytes written; a change to the conditions in one method must be
        // made in the other.
        int i2 = 0;
        if (!this.clientId.isEmpty()) {
            i2 = 0 + CodedOutputStream.computeStringSize(1, getClientId());
        }
        int i3 = this.versionCode;
        if (i3 != 0) {
            i2 += CodedOutputStream.computeInt32Size(2, i3);
        }
        // deviceType, language and appType are skipped when they equal the number of one specific
        // constant (ANDROID, CN, OBSBOT_STUDIO), not when they are zero as versionCode is.
        if (this.deviceType != Common.DeviceType.ANDROID.getNumber()) {
            i2 += CodedOutputStream.computeEnumSize(3, this.deviceType);
        }
        if (!this.packageName.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(4, getPackageName());
        }
        if (this.language != Common.Langue.CN.getNumber()) {
            i2 += CodedOutputStream.computeEnumSize(5, this.language);
        }
        if (this.appType != Common.AppType.OBSBOT_STUDIO.getNumber()) {
            i2 += CodedOutputStream.computeEnumSize(6, this.appType);
        }
        if (!this.userId.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(7, getUserId());
        }
        if (!this.channel.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(8, getChannel());
        }
        if (!this.token.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(9, getToken());
        }
        if (!this.deviceModel.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(10, getDeviceModel());
        }
        if (!this.locale.isEmpty()) {
            i2 += CodedOutputStream.computeStringSize(11, getLocale());
        }
        boolean z = this.enableLog;
        if (z) {
            i2 += CodedOutputStream.computeBoolSize(12, z);
        }
        this.memoizedSerializedSize = i2;
        return i2;
    }

    /**
     * The getters return the stored value, so an unset string field reads as "".
     */
    public String getClientId() {
        return this.clientId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getToken() {
        return this.token;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Writes fields in ascending field-number order from 1 to 12, using the same skip tests as
        // getSerializedSize.
        if (!this.clientId.isEmpty()) {
            codedOutputStream.writeString(1, getClientId());
        }
        int i = this.versionCode;
        if (i != 0) {
            codedOutputStream.writeInt32(2, i);
        }
        if (this.deviceType != Common.DeviceType.ANDROID.getNumber()) {
            codedOutputStream.writeEnum(3, this.deviceType);
        }
        if (!this.packageName.isEmpty()) {
            codedOutputStream.writeString(4, getPackageName());
        }
        if (this.language != Common.Langue.CN.getNumber()) {
            codedOutputStream.writeEnum(5, this.language);
        }
        if (this.appType != Common.AppType.OBSBOT_STUDIO.getNumber()) {
            codedOutputStream.writeEnum(6, this.appType);
        }
        if (!this.userId.isEmpty()) {
            codedOutputStream.writeString(7, getUserId());
        }
        if (!this.channel.isEmpty()) {
            codedOutputStream.writeString(8, getChannel());
        }
        if (!this.token.isEmpty()) {
            codedOutputStream.writeString(9, getToken());
        }
        if (!this.deviceModel.isEmpty()) {
            codedOutputStream.writeString(10, getDeviceModel());
        }
        if (!this.locale.isEmpty()) {
            codedOutputStream.writeString(11, getLocale());
        }
        boolean z = this.enableLog;
        if (z) {
            codedOutputStream.writeBool(12, z);
        }
    }

    static {
        // Runs at class load, before newBuilder, parser or any builder constructor can read
        // DEFAULT_INSTANCE.
        ClientInfo clientInfo = new ClientInfo();
        DEFAULT_INSTANCE = clientInfo;
        // Freezes the shared default so a builder must copy it before making any change.
        clientInfo.makeImmutable();
    }

    /**
     * Edits a ClientInfo held in the inherited instance field; each setter calls copyOnWrite first
     * so the change lands on the builder's own copy and not on a message already built, then
     * delegates to the private setter and returns this for chaining.
     */
    public static final class ClientInfoBuilder extends GeneratedMessageLite.Builder<ClientInfo, ClientInfoBuilder> implements MessageLiteOrBuilder {
        private ClientInfoBuilder() {
            super(ClientInfo.DEFAULT_INSTANCE);
        }

        public ClientInfoBuilder setAppType(Common.AppType common$AppType) {
            copyOnWrite();
            ((ClientInfo) this.instance).setAppType(common$AppType);
            return this;
        }

        public ClientInfoBuilder setVersionCode(int i) {
            copyOnWrite();
            ((ClientInfo) this.instance).setVersionCode(i);
            return this;
        }

        public ClientInfoBuilder setClientId(String str) {
            copyOnWrite();
            ((ClientInfo) this.instance).setClientId(str);
            return this;
        }

        public ClientInfoBuilder setEnableLog(boolean z) {
            copyOnWrite();
            ((ClientInfo) this.instance).setEnableLog(z);
            return this;
        }

        public ClientInfoBuilder setDeviceType(Common.DeviceType common$DeviceType) {
            copyOnWrite();
            ((ClientInfo) this.instance).setDeviceType(common$DeviceType);
            return this;
        }

        public ClientInfoBuilder setLanguage(Common.Langue common$Langue) {
            copyOnWrite();
            ((ClientInfo) this.instance).setLanguage(common$Langue);
            return this;
        }

        public ClientInfoBuilder setLocale(String str) {
            copyOnWrite();
            ((ClientInfo) this.instance).setLocale(str);
            return this;
        }

        public ClientInfoBuilder setToken(String str) {
            copyOnWrite();
            ((ClientInfo) this.instance).setToken(str);
            return this;
        }

        public ClientInfoBuilder setDeviceModel(String str) {
            copyOnWrite();
            ((ClientInfo) this.instance).setDeviceModel(str);
            return this;
        }

        public ClientInfoBuilder setUserId(String str) {
            copyOnWrite();
            ((ClientInfo) this.instance).setUserId(str);
            return this;
        }
    }
}
