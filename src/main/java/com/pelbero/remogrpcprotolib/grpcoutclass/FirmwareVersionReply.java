/*
 * Protobuf-lite message for firmware update details: a nested ServerStatus, six strings, an int32
 * packageSize and a boolean, each numbered 1 to 9. A builder is the only way to set values; the
 * runtime reaches creation, merging, stream parsing and parser lookup through one dynamicMethod
 * switch. The size and write methods must apply the same skip rule (empty string, zero, false or
 * null status), or the bytes written would not match the size reported. Unknown fields in the
 * input are skipped, so readers tolerate replies that carry more fields.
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

/**
 * Reply of ApiService/queryFirmwareVersion: status (1) and the newest firmware for the asked version (2 to 9).
 */
public final class FirmwareVersionReply extends GeneratedMessageLite<FirmwareVersionReply, FirmwareVersionReply.FirmwareVersionReplyBuilder> implements MessageLiteOrBuilder {
    /**
     * Shared, immutable empty message, built in the static block. It is the source for newBuilder
     * and parser, and the fallback for getStatus.
     */
    private static final FirmwareVersionReply DEFAULT_INSTANCE;
    /**
     * Volatile so the instance published by the double-checked GET_PARSER block is seen fully
     * built by other threads.
     */
    private static volatile Parser<FirmwareVersionReply> PARSER;
    /**
     * Null means absent; only getStatus substitutes the default. The merge and encode code test
     * this raw field.
     */
    private ServerStatus status;
    /**
     * Like the other strings, it starts empty and can only be replaced by a non-null value, since
     * the setters call requireNonNull.
     */
    private String url = "";
    private String firmwareName = "";
    /**
     * Encoded as int32 only when non-zero, so 0 and "not sent" look the same to a reader.
     */
    private int packageSize;
    private String describe = "";
    private String version = "";
    private String md5 = "";
    private String englishDescribe = "";
    private boolean optional;

    private FirmwareVersionReply() {
    }

    public static FirmwareVersionReply getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FirmwareVersionReplyBuilder newBuilder() {
        // Returns a builder based on the empty default instance; nothing is copied until the first
        // setter runs.
        return (FirmwareVersionReplyBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<FirmwareVersionReply> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Never returns null. An absent field reads as the shared default ServerStatus.
     */
    public ServerStatus getStatus() {
        return this.status == null ? ServerStatus.getDefaultInstance() : this.status;
    }

    public String getUrl() {
        return this.url;
    }

    public String getFirmwareName() {
        return this.firmwareName;
    }

    public int getPackageSize() {
        return this.packageSize;
    }

    public String getDescribe() {
        return this.describe;
    }

    public String getVersion() {
        return this.version;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getEnglishDescribe() {
        return this.englishDescribe;
    }

    public boolean getOptional() {
        return this.optional;
    }

    /**
     * Setters are private and reached only from FirmwareVersionReplyBuilder after copyOnWrite, so
     * a message handed out is not changed by them.
     */
    private void setStatus(ServerStatus value) {
        Objects.requireNonNull(value);
        this.status = value;
    }

    private void setUrl(String value) {
        Objects.requireNonNull(value);
        this.url = value;
    }

    private void setFirmwareName(String value) {
        Objects.requireNonNull(value);
        this.firmwareName = value;
    }

    private void setPackageSize(int value) {
        this.packageSize = value;
    }

    private void setDescribe(String value) {
        Objects.requireNonNull(value);
        this.describe = value;
    }

    private void setVersion(String value) {
        Objects.requireNonNull(value);
        this.version = value;
    }

    private void setMd5(String value) {
        Objects.requireNonNull(value);
        this.md5 = value;
    }

    private void setEnglishDescribe(String value) {
        Objects.requireNonNull(value);
        this.englishDescribe = value;
    }

    private void setOptional(boolean value) {
        this.optional = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new FirmwareVersionReply();
            case NEW_BUILDER:
                return new FirmwareVersionReplyBuilder();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case VISIT:
                // Field-by-field merge of other into this; presence for the int is a non-zero
                // value, and for strings a non-empty one.
                GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                FirmwareVersionReply other = (FirmwareVersionReply) visitorObj;
                this.status = visitor2.visitMessage(this.status, other.status);
                this.url = visitor2.visitString(!this.url.isEmpty(), this.url, !other.url.isEmpty(), other.url);
                this.firmwareName = visitor2.visitString(!this.firmwareName.isEmpty(), this.firmwareName, !other.firmwareName.isEmpty(), other.firmwareName);
                // With MergeFromVisitor, other's packageSize wins only when it is non-zero, so
                // merging an unset value keeps the current one.
                this.packageSize = visitor2.visitInt(this.packageSize != 0, this.packageSize, other.packageSize != 0, other.packageSize);
                this.describe = visitor2.visitString(!this.describe.isEmpty(), this.describe, !other.describe.isEmpty(), other.describe);
                this.version = visitor2.visitString(!this.version.isEmpty(), this.version, !other.version.isEmpty(), other.version);
                this.md5 = visitor2.visitString(!this.md5.isEmpty(), this.md5, !other.md5.isEmpty(), other.md5);
                this.englishDescribe = visitor2.visitString(!this.englishDescribe.isEmpty(), this.englishDescribe, !other.englishDescribe.isEmpty(), other.englishDescribe);
                this.optional = visitor2.visitBoolean(this.optional, this.optional, other.optional, other.optional);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                }
                return this;
            case MERGE_FROM_STREAM:
                // The runtime passes the CodedInputStream and ExtensionRegistryLite through the
                // two generic parameters for this case.
                CodedInputStream codedInputStream = (CodedInputStream) visitor;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) visitorObj;
                boolean done = false;
                while (!done) {
                    try {
                        int readTag = codedInputStream.readTag();
                        // Tag 0 or a field that cannot be skipped ends the message
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            // A second status in the stream is merged into the first through its
                            // builder instead of overwriting it.
                            ServerStatus.ServerStatusBuilder subBuilder = this.status != null ? (ServerStatus.ServerStatusBuilder) this.status.toBuilder() : null;
                            this.status = (ServerStatus) codedInputStream.readMessage(ServerStatus.parser(), extensionRegistryLite);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.status);
                                this.status = (ServerStatus) subBuilder.buildPartial();
                            }
                        } else if (readTag == 18) {
                            // Tags 18, 26, 42, 50, 58 and 66 are fields 2, 3, 5, 6, 7 and 8, all
                            // length-delimited strings that must hold valid UTF-8.
                            this.url = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 26) {
                            this.firmwareName = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 32) {
                            // 32 = (4 << 3) | 0, a varint; readInt32 keeps the low 32 bits, so a
                            // negative size read back stays negative.
                            this.packageSize = codedInputStream.readInt32();
                        } else if (readTag == 42) {
                            this.describe = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 50) {
                            this.version = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 58) {
                            this.md5 = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 66) {
                            this.englishDescribe = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 72) {
                            // 72 = (9 << 3) | 0, the varint bool for field 9; any non-zero varint
                            // reads as true.
                            this.optional = codedInputStream.readBool();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Both failure paths surface as RuntimeException wrapping
                        // InvalidProtocolBufferException, with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
            // Once its loop ends, MERGE_FROM_STREAM falls through to here and returns the default
            // instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // First call builds the parser under the class lock; every call after that returns
                // the same parser.
                if (PARSER == null) {
                    synchronized (FirmwareVersionReply.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case MAKE_IMMUTABLE:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getSerializedSize() {
        // Uses the size cached on the first call; the value computed below is stored again at the
        // end.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.status != null) {
            size += CodedOutputStream.computeMessageSize(1, getStatus());
        }
        if (!this.url.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, getUrl());
        }
        if (!this.firmwareName.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getFirmwareName());
        }
        // computeInt32Size counts the tag plus the varint: packageSize 300 takes 1 + 2 = 3 bytes,
        // and any negative value takes 1 + 10, because int32 is sign-extended to 64 bits.
        if (this.packageSize != 0) {
            size += CodedOutputStream.computeInt32Size(4, getPackageSize());
        }
        if (!this.describe.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, getDescribe());
        }
        if (!this.version.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, getVersion());
        }
        // Each non-empty string adds tag, length prefix and UTF-8 bytes; a 32-character ASCII md5
        // adds 1 + 1 + 32 = 34.
        if (!this.md5.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, getMd5());
        }
        if (!this.englishDescribe.isEmpty()) {
            size += CodedOutputStream.computeStringSize(8, getEnglishDescribe());
        }
        // Only true is written, taking 2 bytes; false is the default and costs nothing.
        if (this.optional) {
            size += CodedOutputStream.computeBoolSize(9, getOptional());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Same skip rules as getSerializedSize, in field-number order.
        if (this.status != null) {
            codedOutputStream.writeMessage(1, getStatus());
        }
        if (!this.url.isEmpty()) {
            codedOutputStream.writeString(2, getUrl());
        }
        if (!this.firmwareName.isEmpty()) {
            codedOutputStream.writeString(3, getFirmwareName());
        }
        if (this.packageSize != 0) {
            codedOutputStream.writeInt32(4, getPackageSize());
        }
        if (!this.describe.isEmpty()) {
            codedOutputStream.writeString(5, getDescribe());
        }
        if (!this.version.isEmpty()) {
            codedOutputStream.writeString(6, getVersion());
        }
        if (!this.md5.isEmpty()) {
            codedOutputStream.writeString(7, getMd5());
        }
        if (!this.englishDescribe.isEmpty()) {
            codedOutputStream.writeString(8, getEnglishDescribe());
        }
        if (this.optional) {
            codedOutputStream.writeBool(9, getOptional());
        }
    }

    static {
        // Built once when the class loads; makeImmutable marks it so builders copy it before
        // changing anything.
        FirmwareVersionReply message = new FirmwareVersionReply();
        DEFAULT_INSTANCE = message;
        message.makeImmutable();
    }

    /**
     * Builder over a private working copy: copyOnWrite clones the current instance before each
     * change if it is still shared, so earlier built results stay as they were.
     */
    public static final class FirmwareVersionReplyBuilder extends GeneratedMessageLite.Builder<FirmwareVersionReply, FirmwareVersionReplyBuilder> implements MessageLiteOrBuilder {
        private FirmwareVersionReplyBuilder() {
            super(FirmwareVersionReply.DEFAULT_INSTANCE);
        }

        public FirmwareVersionReplyBuilder setStatus(ServerStatus value) {
            copyOnWrite();
            ((FirmwareVersionReply) this.instance).setStatus(value);
            return this;
        }

        public FirmwareVersionReplyBuilder setUrl(String value) {
            copyOnWrite();
            ((FirmwareVersionReply) this.instance).setUrl(value);
            return this;
        }

        public FirmwareVersionReplyBuilder setFirmwareName(String value) {
            copyOnWrite();
            ((FirmwareVersionReply) this.instance).setFirmwareName(value);
            return this;
        }

        public FirmwareVersionReplyBuilder setPackageSize(int value) {
            // Any int is accepted, including negatives and 0; 0 is simply not encoded.
            copyOnWrite();
            ((FirmwareVersionReply) this.instance).setPackageSize(value);
            return this;
        }

        public FirmwareVersionReplyBuilder setDescribe(String value) {
            copyOnWrite();
            ((FirmwareVersionReply) this.instance).setDescribe(value);
            return this;
        }

        public FirmwareVersionReplyBuilder setVersion(String value) {
            copyOnWrite();
            ((FirmwareVersionReply) this.instance).setVersion(value);
            return this;
        }

        public FirmwareVersionReplyBuilder setMd5(String value) {
            copyOnWrite();
            ((FirmwareVersionReply) this.instance).setMd5(value);
            return this;
        }

        public FirmwareVersionReplyBuilder setEnglishDescribe(String value) {
            copyOnWrite();
            ((FirmwareVersionReply) this.instance).setEnglishDescribe(value);
            return this;
        }

        public FirmwareVersionReplyBuilder setOptional(boolean value) {
            // Setting false is stored but not written, so on the wire it is the same as never
            // calling this.
            copyOnWrite();
            ((FirmwareVersionReply) this.instance).setOptional(value);
            return this;
        }
    }
}
