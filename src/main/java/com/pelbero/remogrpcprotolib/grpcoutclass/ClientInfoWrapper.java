/*
 * Wraps one optional ClientInfo as field 1 of a protobuf-lite message, with a builder to set it.
 * The field stays null until it is set or parsed; getClientInfo hides that by returning
 * ClientInfo's default instance, while getSerializedSize and writeTo test the raw field so that an
 * unset value writes nothing. dynamicMethod handles creation, merging, parsing and parser lookup,
 * and when field 1 appears more than once in the input the copies are merged rather than replaced.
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

public final class ClientInfoWrapper extends GeneratedMessageLite<ClientInfoWrapper, ClientInfoWrapper.ClientInfoWrapperBuilder> implements MessageLiteOrBuilder {
    /**
     * Immutable shared default from the static block; the builder starts from it.
     */
    private static final ClientInfoWrapper DEFAULT_INSTANCE;
    /**
     * Created on the first GET_PARSER request under the class lock.
     */
    private static volatile Parser<ClientInfoWrapper> PARSER;
    /**
     * null means unset; a set but empty ClientInfo is still written, costing 2 bytes (tag 10 and
     * length 0) where null costs none.
     */
    private ClientInfo clientInfo;

    private ClientInfoWrapper() {
    }

    public static ClientInfoWrapper getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ClientInfoWrapperBuilder newBuilder() {
        return (ClientInfoWrapperBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * requireNonNull means the builder cannot set this field back to null.
     */
    private void setClientInfo(ClientInfo clientInfo2) {
        Objects.requireNonNull(clientInfo2);
        this.clientInfo = clientInfo2;
    }

    public ClientInfo getClientInfo() {
        ClientInfo clientInfo2 = this.clientInfo;
        // Callers never see null: an unset field reads as ClientInfo's default instance.
        return clientInfo2 == null ? ClientInfo.getDefaultInstance() : clientInfo2;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ClientInfoWrapper();
            case NEW_BUILDER:
                return new ClientInfoWrapperBuilder();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case VISIT:
                // visitMessage decides the result from both nested values, either of which may be
                // null.
                this.clientInfo = ((GeneratedMessageLite.Visitor) visitor).visitMessage(this.clientInfo, ((ClientInfoWrapper) visitorObj).clientInfo);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                }
                return this;
            // The loop runs until tag 0 or an unskippable tag; the one known tag, 10, is 1<<3 | 2,
            // field 1 as a length-delimited nested message.
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) visitor;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) visitorObj;
                boolean z = false;
                while (!z) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            // Tag 0 or a field that cannot be skipped ends the message
                            if (readTag == 0) {
                                z = true;
                            } else if (readTag == 10) {
                                // When a ClientInfo is already present, its builder is captured
                                // before the read and the new message is merged into it, so fields
                                // from an earlier copy that the later copy leaves unset survive; a
                                // clientId from the first copy is kept when the second sets only
                                // token.
                                ClientInfo.ClientInfoBuilder clientInfoBuilder = this.clientInfo != null ? (ClientInfo.ClientInfoBuilder) this.clientInfo.toBuilder() : null;
                                this.clientInfo = (ClientInfo) codedInputStream.readMessage(ClientInfo.parser(), extensionRegistryLite);
                                if (clientInfoBuilder != null) {
                                    clientInfoBuilder.mergeFrom(this.clientInfo);
                                    this.clientInfo = (ClientInfo) clientInfoBuilder.buildPartial();
                                }
                            } else if (!codedInputStream.skipField(readTag)) {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    } finally {
                    }
                }
            // MERGE_FROM_STREAM falls through to here when its loop ends and returns
            // DEFAULT_INSTANCE; the parsed field stays on this instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (ClientInfoWrapper.class) {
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
        int i = this.memoizedSerializedSize;
        // -1 marks the size as not computed; the result is cached after the first call.
        if (i != -1) {
            return i;
        }
        // computeMessageSize adds the tag and a length prefix to the nested message's own size.
        int computeMessageSize = 0 + (this.clientInfo != null ? CodedOutputStream.computeMessageSize(1, getClientInfo()) : 0);
        this.memoizedSerializedSize = computeMessageSize;
        return computeMessageSize;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Tests the raw field, not getClientInfo(), so an unset field writes no bytes and matches
        // the size computed above.
        if (this.clientInfo != null) {
            codedOutputStream.writeMessage(1, getClientInfo());
        }
    }

    static {
        // Runs at class load so DEFAULT_INSTANCE exists before newBuilder or any builder
        // constructor reads it.
        ClientInfoWrapper clientInfoWrapper = new ClientInfoWrapper();
        DEFAULT_INSTANCE = clientInfoWrapper;
        clientInfoWrapper.makeImmutable();
    }

    /**
     * Sets the wrapped ClientInfo on the builder's own copy, made by copyOnWrite before the
     * private setter runs; a null argument throws NullPointerException.
     */
    public static final class ClientInfoWrapperBuilder extends GeneratedMessageLite.Builder<ClientInfoWrapper, ClientInfoWrapperBuilder> implements MessageLiteOrBuilder {
        private ClientInfoWrapperBuilder() {
            super(ClientInfoWrapper.DEFAULT_INSTANCE);
        }

        public ClientInfoWrapperBuilder setClientInfo(ClientInfo clientInfo) {
            copyOnWrite();
            ((ClientInfoWrapper) this.instance).setClientInfo(clientInfo);
            return this;
        }
    }
}
