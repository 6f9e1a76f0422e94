/*
 * Models one request that carries an optional nested ClientInfo in field 1 and a version string in
 * field 2, and moves it to and from the protobuf binary wire format. Callers get a
 * FirmwareVersionRequestBuilder from newBuilder(). Its setters copy on write and then call the
 * message's private setters, so code outside the class can change fields only through a builder.
 * Incoming bytes go through parser(), whose lazily made parser runs the MERGE_FROM_STREAM loop in
 * dynamicMethod on a fresh instance. getSerializedSize and writeTo share one rule: a null
 * clientInfo or an empty version puts no bytes on the wire.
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
 * Request of ApiService/queryFirmwareVersion: the caller (1) and the device's big version (2).
 */
public final class FirmwareVersionRequest extends GeneratedMessageLite<FirmwareVersionRequest, FirmwareVersionRequest.FirmwareVersionRequestBuilder> implements MessageLiteOrBuilder {
    /**
     * The shared empty message, created in the static block. newBuilder() starts from it, and
     * parser() is built around it.
     */
    private static final FirmwareVersionRequest DEFAULT_INSTANCE;
    /**
     * Created on the first GET_PARSER request. It is volatile so that a thread which reads it as
     * non-null also sees a fully built parser.
     */
    private static volatile Parser<FirmwareVersionRequest> PARSER;
    /**
     * Null means field 1 was never set or read. getClientInfo hides that, so presence checks must
     * test this field directly, as getSerializedSize and writeTo do.
     */
    private ClientInfo clientInfo;
    /**
     * An empty value is never written, so "" and an absent field 2 read back the same.
     */
    private String version = "";

    private FirmwareVersionRequest() {
    }

    public static FirmwareVersionRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FirmwareVersionRequestBuilder newBuilder() {
        return (FirmwareVersionRequestBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<FirmwareVersionRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Never returns null. An absent field reads as the shared default ClientInfo.
     */
    public ClientInfo getClientInfo() {
        // The fallback is not stored, so the field stays null and the message still encodes no
        // field 1.
        return this.clientInfo == null ? ClientInfo.getDefaultInstance() : this.clientInfo;
    }

    public String getVersion() {
        return this.version;
    }

    private void setClientInfo(ClientInfo value) {
        // A null argument throws NullPointerException here, so once clientInfo is set it cannot be
        // put back to null through a builder.
        Objects.requireNonNull(value);
        this.clientInfo = value;
    }

    private void setVersion(String value) {
        Objects.requireNonNull(value);
        this.version = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                // A fresh empty object for builders and the parser to fill. Unlike
                // DEFAULT_INSTANCE, it is not made immutable here.
                return new FirmwareVersionRequest();
            case NEW_BUILDER:
                return new FirmwareVersionRequestBuilder();
            case IS_INITIALIZED:
                // A non-null result counts as initialized. With no required fields, every instance
                // passes.
                return DEFAULT_INSTANCE;
            case VISIT:
                GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                FirmwareVersionRequest other = (FirmwareVersionRequest) visitorObj;
                // With the merge visitor, two set ClientInfo values are combined field by field.
                // When only one side is set, that side is taken as it is.
                this.clientInfo = visitor2.visitMessage(this.clientInfo, other.clientInfo);
                // Emptiness stands for presence, so merging in a request whose version is "" keeps
                // this one's value.
                this.version = visitor2.visitString(!this.version.isEmpty(), this.version, !other.version.isEmpty(), other.version);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                }
                return this;
            case MERGE_FROM_STREAM:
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
                            // When field 1 appears a second time in one stream, the new ClientInfo
                            // is merged into the one read so far rather than replacing it. For
                            // that, the earlier value is turned into a builder first.
                            ClientInfo.ClientInfoBuilder subBuilder = this.clientInfo != null ? (ClientInfo.ClientInfoBuilder) this.clientInfo.toBuilder() : null;
                            this.clientInfo = (ClientInfo) codedInputStream.readMessage(ClientInfo.parser(), extensionRegistryLite);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.clientInfo);
                                this.clientInfo = (ClientInfo) subBuilder.buildPartial();
                            }
                        } else if (readTag == 18) {
                            // Tag 18 is field 2 with wire type 2 (2 * 8 + 2). Bytes that are not
                            // valid UTF-8 throw InvalidProtocolBufferException, which is caught
                            // below.
                            this.version = codedInputStream.readStringRequireUtf8();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors leave
                        // wrapped in a RuntimeException that carries the partly filled message.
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
                // Double-checked locking: the unlocked read keeps later calls cheap, and the
                // second check under the class lock stops two threads from each making a parser.
                if (PARSER == null) {
                    synchronized (FirmwareVersionRequest.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case MAKE_IMMUTABLE:
                // No field holds a mutable collection, so there is nothing to freeze.
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 marks a size that has not been computed yet. The cache stays correct only because a
        // built message no longer changes.
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.clientInfo != null) {
            // A ClientInfo that is set but empty still counts here: tag byte 10 plus a zero length
            // byte gives 2 bytes.
            size += CodedOutputStream.computeMessageSize(1, getClientInfo());
        }
        if (!this.version.isEmpty()) {
            // Example: for version "1.2" this adds 1 tag byte, 1 length byte and 3 UTF-8 bytes, 5
            // bytes in all.
            size += CodedOutputStream.computeStringSize(2, getVersion());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Same skip rules as getSerializedSize, in field-number order.
        if (this.clientInfo != null) {
            codedOutputStream.writeMessage(1, getClientInfo());
        }
        if (!this.version.isEmpty()) {
            codedOutputStream.writeString(2, getVersion());
        }
    }

    static {
        FirmwareVersionRequest message = new FirmwareVersionRequest();
        DEFAULT_INSTANCE = message;
        // Freezes the shared default so that no builder or parser write can reach it.
        message.makeImmutable();
    }

    /**
     * Outside parsing and merging, these two setters are the only way to put values into a
     * request.
     */
    public static final class FirmwareVersionRequestBuilder extends GeneratedMessageLite.Builder<FirmwareVersionRequest, FirmwareVersionRequestBuilder> implements MessageLiteOrBuilder {
        private FirmwareVersionRequestBuilder() {
            super(FirmwareVersionRequest.DEFAULT_INSTANCE);
        }

        public FirmwareVersionRequestBuilder setClientInfo(ClientInfo value) {
            // copyOnWrite must run before the write, so the change lands on the builder's own copy
            // and not on a message that build() has already returned.
            copyOnWrite();
            ((FirmwareVersionRequest) this.instance).setClientInfo(value);
            return this;
        }

        public FirmwareVersionRequestBuilder setVersion(String value) {
            copyOnWrite();
            ((FirmwareVersionRequest) this.instance).setVersion(value);
            return this;
        }
    }
}
