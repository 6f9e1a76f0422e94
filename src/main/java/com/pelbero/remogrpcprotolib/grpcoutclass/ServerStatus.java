/*
 * Carries a server reply made of a status code, a message text and a timestamp as a protobuf-lite
 * message with fields numbered 1 to 3. The builder sets status and message through private setters
 * on its own copy, while timestamp is assigned only in the VISIT and MERGE_FROM_STREAM cases of
 * dynamicMethod. Zero and the empty string count as unset throughout: they are flagged absent when
 * merging and left out when sizing and writing.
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

public final class ServerStatus extends GeneratedMessageLite<ServerStatus, ServerStatus.ServerStatusBuilder> implements MessageLiteOrBuilder {
    private static final ServerStatus DEFAULT_INSTANCE;
    private static volatile Parser<ServerStatus> PARSER;
    /**
     * A 64-bit value, read with readInt64 and written with writeInt64 under field 3.
     */
    private long timestamp;
    /**
     * A status of 0 is never written, so on the wire it cannot be told apart from an absent
     * status.
     */
    private int status;
    private String message = "";

    private ServerStatus() {
    }

    public static ServerStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ServerStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static ServerStatusBuilder newBuilder() {
        return (ServerStatusBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Accepts any int; a negative value is still written, as a ten-byte varint.
     */
    private void setStatus(int i) {
        this.status = i;
    }

    /**
     * requireNonNull throws NullPointerException on null before the field changes, so message
     * never becomes null.
     */
    private void setMessage(String str) {
        Objects.requireNonNull(str);
        this.message = str;
    }

    public int getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
        // z first serves as the presence flag for this.timestamp in VISIT; the read loop uses its
        // own flag, z3.
        boolean z = false;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ServerStatus();
            case NEW_BUILDER:
                return new ServerStatusBuilder();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case VISIT:
                GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                ServerStatus serverStatus = (ServerStatus) visitorObj;
                // Presence for each side is computed as non-zero or non-empty before the visit
                // call, so 0 and "" pass as unset.
                int i = this.status;
                boolean z2 = i != 0;
                int i2 = serverStatus.status;
                this.status = visitor2.visitInt(z2, i, i2 != 0, i2);
                this.message = visitor2.visitString(!this.message.isEmpty(), this.message, !serverStatus.message.isEmpty(), serverStatus.message);
                long j = this.timestamp;
                if (j != 0) {
                    z = true;
                }
                long j2 = serverStatus.timestamp;
                this.timestamp = visitor2.visitLong(z, j, j2 != 0, j2);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) visitor;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) visitorObj;
                // The loop reads tags until tag 0 or an unskippable tag; 8 = 1<<3 | 0 is status as
                // a varint, 18 = 2<<3 | 2 is message as a length-delimited string, and 24 = 3<<3 |
                // 0 is timestamp as a varint.
                boolean z3 = false;
                while (!z3) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            // Tag 0 or a field that cannot be skipped ends the message
                            if (readTag == 0) {
                                z3 = true;
                            } else if (readTag == 8) {
                                this.status = codedInputStream.readInt32();
                            } else if (readTag == 18) {
                                this.message = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 24) {
                                this.timestamp = codedInputStream.readInt64();
                            } else if (!codedInputStream.skipField(readTag)) {
                                z3 = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors leave as unchecked exceptions that carry this partly
                            // filled message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    } finally {
                    }
                }
            // MERGE_FROM_STREAM falls through to here after its loop and returns DEFAULT_INSTANCE,
            // with the parsed values left on this instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (ServerStatus.class) {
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
        // -1 marks the size as not yet computed; the first result is cached.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int i2 = this.status;
        // A status of 1 costs 2 bytes (tag 8 and a one-byte varint), while -1 costs 11 because a
        // negative int32 is encoded in ten bytes.
        int computeInt32Size = 0 + (i2 != 0 ? CodedOutputStream.computeInt32Size(1, i2) : 0);
        if (!this.message.isEmpty()) {
            computeInt32Size += CodedOutputStream.computeStringSize(2, getMessage());
        }
        long j = this.timestamp;
        // The same non-zero test as writeTo keeps the computed size equal to the bytes written.
        if (j != 0) {
            computeInt32Size += CodedOutputStream.computeInt64Size(3, j);
        }
        this.memoizedSerializedSize = computeInt32Size;
        return computeInt32Size;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Writes fields 1 to 3 in order under the same skip tests as getSerializedSize; a change
        // here must be mirrored there.
        int i = this.status;
        if (i != 0) {
            codedOutputStream.writeInt32(1, i);
        }
        if (!this.message.isEmpty()) {
            codedOutputStream.writeString(2, getMessage());
        }
        long j = this.timestamp;
        if (j != 0) {
            codedOutputStream.writeInt64(3, j);
        }
    }

    static {
        // Runs at class load so DEFAULT_INSTANCE exists before parser, newBuilder or the builder
        // constructor uses it.
        ServerStatus serverStatus = new ServerStatus();
        DEFAULT_INSTANCE = serverStatus;
        serverStatus.makeImmutable();
    }

    /**
     * Each setter calls copyOnWrite so the change lands on the builder's own copy, then delegates
     * to the private setter and returns this for chaining.
     */
    public static final class ServerStatusBuilder extends GeneratedMessageLite.Builder<ServerStatus, ServerStatusBuilder> implements MessageLiteOrBuilder {
        private ServerStatusBuilder() {
            super(ServerStatus.DEFAULT_INSTANCE);
        }

        public ServerStatusBuilder setStatus(int i) {
            copyOnWrite();
            ((ServerStatus) this.instance).setStatus(i);
            return this;
        }

        public ServerStatusBuilder setMessage(String str) {
            copyOnWrite();
            ((ServerStatus) this.instance).setMessage(str);
            return this;
        }
    }
}
