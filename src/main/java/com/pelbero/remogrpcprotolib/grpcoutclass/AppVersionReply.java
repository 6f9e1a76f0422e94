/*
 * Protobuf-lite message with one nested ServerStatus and four scalar fields, each left at its
 * empty default unless set. Values are changed only through AppVersionReplyBuilder, whose
 * copyOnWrite keeps the shared default instance untouched. The runtime drives creation, merging,
 * parsing and parser lookup through dynamicMethod. getSerializedSize and writeTo apply the same
 * rule: empty strings, false and a null status are not written, so they read back as defaults.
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
 * Reply of ApiService/queryAppVersion: status (1) and the newest app release (2 to 5).
 */
public final class AppVersionReply extends GeneratedMessageLite<AppVersionReply, AppVersionReply.AppVersionReplyBuilder> implements MessageLiteOrBuilder {
    /**
     * Created and made immutable in the static block; newBuilder, parser and the getters'
     * fallbacks all start from it.
     */
    private static final AppVersionReply DEFAULT_INSTANCE;
    /**
     * Filled lazily in dynamicMethod's GET_PARSER case.
     */
    private static volatile Parser<AppVersionReply> PARSER;
    /**
     * Null means the field was never set or read; getStatus hides that behind the default
     * instance, while the size, write and merge code test the raw field.
     */
    private ServerStatus status;
    /**
     * Strings start empty rather than null, and the setters reject null, so every isEmpty() check
     * below can rely on a non-null value.
     */
    private String describe = "";
    private String downloadUrl = "";
    private boolean optional;
    private String version = "";

    private AppVersionReply() {
    }

    public static AppVersionReply getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AppVersionReplyBuilder newBuilder() {
        // toBuilder on the default instance goes through the NEW_BUILDER case, and the builder
        // then copies before its first change.
        return (AppVersionReplyBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<AppVersionReply> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Never returns null. An absent field reads as the shared default ServerStatus.
     */
    public ServerStatus getStatus() {
        return this.status == null ? ServerStatus.getDefaultInstance() : this.status;
    }

    public String getDescribe() {
        return this.describe;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public boolean getOptional() {
        return this.optional;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Private, so only the builder's copy-on-write path can change a message after creation.
     */
    private void setStatus(ServerStatus value) {
        Objects.requireNonNull(value);
        this.status = value;
    }

    private void setDescribe(String value) {
        Objects.requireNonNull(value);
        this.describe = value;
    }

    private void setDownloadUrl(String value) {
        Objects.requireNonNull(value);
        this.downloadUrl = value;
    }

    private void setOptional(boolean value) {
        this.optional = value;
    }

    private void setVersion(String value) {
        Objects.requireNonNull(value);
        this.version = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AppVersionReply();
            case NEW_BUILDER:
                return new AppVersionReplyBuilder();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case VISIT:
                // Merges other into this: the visitor receives a has-value flag for each side, and
                // non-empty counts as present for strings.
                GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                AppVersionReply other = (AppVersionReply) visitorObj;
                this.status = visitor2.visitMessage(this.status, other.status);
                this.describe = visitor2.visitString(!this.describe.isEmpty(), this.describe, !other.describe.isEmpty(), other.describe);
                this.downloadUrl = visitor2.visitString(!this.downloadUrl.isEmpty(), this.downloadUrl, !other.downloadUrl.isEmpty(), other.downloadUrl);
                this.optional = visitor2.visitBoolean(this.optional, this.optional, other.optional, other.optional);
                this.version = visitor2.visitString(!this.version.isEmpty(), this.version, !other.version.isEmpty(), other.version);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                }
                return this;
            case MERGE_FROM_STREAM:
                // In this case the two generic arguments carry the input stream and the extension
                // registry.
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
                            // If status was already read, the new copy is merged onto the old one,
                            // so a field repeated in the stream combines rather than replaces.
                            ServerStatus.ServerStatusBuilder subBuilder = this.status != null ? (ServerStatus.ServerStatusBuilder) this.status.toBuilder() : null;
                            this.status = (ServerStatus) codedInputStream.readMessage(ServerStatus.parser(), extensionRegistryLite);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.status);
                                this.status = (ServerStatus) subBuilder.buildPartial();
                            }
                        } else if (readTag == 18) {
                            // 18 = field 2, length-delimited; readStringRequireUtf8 throws
                            // InvalidProtocolBufferException on bytes that are not valid UTF-8.
                            this.describe = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 26) {
                            this.downloadUrl = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 32) {
                            // 32 = (4 << 3) | 0, a varint for field 4; 42 below is field 5,
                            // length-delimited.
                            this.optional = codedInputStream.readBool();
                        } else if (readTag == 42) {
                            this.version = codedInputStream.readStringRequireUtf8();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaching this as the unfinished message lets the caller see whatever
                        // fields were read before the error.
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
                // Same double-checked locking as the gRPC descriptors; the parser is built from
                // the default instance.
                if (PARSER == null) {
                    synchronized (AppVersionReply.class) {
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
        // -1 means not yet computed; after the first call the cached value is returned without
        // looking at the fields again.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.status != null) {
            size += CodedOutputStream.computeMessageSize(1, getStatus());
        }
        if (!this.describe.isEmpty()) {
            // Tag byte, length byte and UTF-8 bytes: describe "ab" costs 1 + 1 + 2 = 4 bytes;
            // optional true adds 2 (tag and one varint byte).
            size += CodedOutputStream.computeStringSize(2, getDescribe());
        }
        if (!this.downloadUrl.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getDownloadUrl());
        }
        if (this.optional) {
            size += CodedOutputStream.computeBoolSize(4, getOptional());
        }
        if (!this.version.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, getVersion());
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
        if (!this.describe.isEmpty()) {
            codedOutputStream.writeString(2, getDescribe());
        }
        if (!this.downloadUrl.isEmpty()) {
            codedOutputStream.writeString(3, getDownloadUrl());
        }
        if (this.optional) {
            codedOutputStream.writeBool(4, getOptional());
        }
        if (!this.version.isEmpty()) {
            codedOutputStream.writeString(5, getVersion());
        }
    }

    static {
        // Runs when the class loads, so DEFAULT_INSTANCE exists before any builder or parser asks
        // for it; makeImmutable goes through the MAKE_IMMUTABLE case.
        AppVersionReply message = new AppVersionReply();
        DEFAULT_INSTANCE = message;
        message.makeImmutable();
    }

    /**
     * Each setter calls copyOnWrite first, so the instance it changes is a private copy and never
     * the shared default or a message already built.
     */
    public static final class AppVersionReplyBuilder extends GeneratedMessageLite.Builder<AppVersionReply, AppVersionReplyBuilder> implements MessageLiteOrBuilder {
        private AppVersionReplyBuilder() {
            super(AppVersionReply.DEFAULT_INSTANCE);
        }

        public AppVersionReplyBuilder setStatus(ServerStatus value) {
            copyOnWrite();
            ((AppVersionReply) this.instance).setStatus(value);
            return this;
        }

        public AppVersionReplyBuilder setDescribe(String value) {
            copyOnWrite();
            ((AppVersionReply) this.instance).setDescribe(value);
            return this;
        }

        public AppVersionReplyBuilder setDownloadUrl(String value) {
            copyOnWrite();
            ((AppVersionReply) this.instance).setDownloadUrl(value);
            return this;
        }

        public AppVersionReplyBuilder setOptional(boolean value) {
            copyOnWrite();
            ((AppVersionReply) this.instance).setOptional(value);
            return this;
        }

        public AppVersionReplyBuilder setVersion(String value) {
            copyOnWrite();
            ((AppVersionReply) this.instance).setVersion(value);
            return this;
        }
    }
}
