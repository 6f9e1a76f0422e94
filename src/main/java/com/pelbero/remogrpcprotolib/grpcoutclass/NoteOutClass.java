/*
 * Declares two message types with no fields that still take part in the protobuf lite runtime:
 * each can be built, parsed and written, but holds no data. Parsing reads tags until the input
 * ends and skips every field it finds. Any content the peer sends is therefore consumed and
 * dropped, and re-encoding a received message never carries it. Both types serialize to zero
 * bytes. Each one owns a shared immutable default instance and a lazily made parser, the same as
 * message types that do have fields.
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

/**
 * Messages of NoteServer (NoteServerGrpc). Holds only nested message types; no instances are made.
 */
public final class NoteOutClass {

    private NoteOutClass() {
    }

    /**
     * Request of NoteServer/sendNote. No caller in the app fills it; unknown fields are skipped.
     */
    public static final class SendNoteReq extends GeneratedMessageLite<SendNoteReq, SendNoteReq.Builder> implements MessageLiteOrBuilder {
        /**
         * The shared empty message. With no fields, every instance encodes exactly as this one
         * does.
         */
        private static final SendNoteReq DEFAULT_INSTANCE;
        /**
         * Set lazily by GET_PARSER under the class lock. It is volatile so the reference is read
         * fresh outside the lock.
         */
        private static volatile Parser<SendNoteReq> PARSER;

        private SendNoteReq() {
        }

        public static SendNoteReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    // The object the parser fills. Parsing adds nothing to it, because every field
                    // is skipped.
                    return new SendNoteReq();
                case NEW_BUILDER:
                    return new Builder();
                case IS_INITIALIZED:
                    // A non-null result means initialized, and with no fields that holds for each
                    // instance.
                    return DEFAULT_INSTANCE;
                case VISIT:
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    // There are no fields to visit, so this comes back unchanged whatever visitor
                    // is passed.
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) visitor;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) visitorObj;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Worked case: the bytes 10, 2, 'a', 'b' give tag 10 (field 1, wire
                            // type 2). skipField reads the length 2 and jumps over both bytes, and
                            // the next readTag returns 0.
                            int readTag = codedInputStream.readTag();
                            // Tag 0 or a field that cannot be skipped ends the message
                            if (readTag == 0) {
                                done = true;
                            } else if (!codedInputStream.skipField(readTag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The method has no throws clause, so a parse error leaves inside a
                            // RuntimeException with the partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Plain I/O failures are first recast as
                            // InvalidProtocolBufferException, so callers see a single kind of
                            // parse error.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                // Once its loop ends, MERGE_FROM_STREAM falls through to here and returns the default
                // instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // The second test under the lock keeps two threads from each making a parser;
                    // once the field is set, callers skip the lock.
                    if (PARSER == null) {
                        synchronized (SendNoteReq.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case MAKE_IMMUTABLE:
                    // There are no collections to freeze.
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means not computed yet. The result is stored so that later calls return at once.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // With no fields the size is always 0, and writeTo matches it by writing nothing.
            size = 0;
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // No fields to write.
        }

        static {
            SendNoteReq message = new SendNoteReq();
            DEFAULT_INSTANCE = message;
            // The default is frozen before any builder or parser can use it as a starting point.
            message.makeImmutable();
        }

        /**
         * Offers no setters, so build() yields an empty message that serializes to zero bytes.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SendNoteReq, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(SendNoteReq.DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Reply of NoteServer/sendNote. No caller in the app reads it.
     */
    public static final class SendNoteRes extends GeneratedMessageLite<SendNoteRes, SendNoteRes.Builder> implements MessageLiteOrBuilder {
        /**
         * The one shared empty reply, playing the same role as SendNoteReq's default.
         */
        private static final SendNoteRes DEFAULT_INSTANCE;
        /**
         * Filled once by GET_PARSER. The parser starts each parse from DEFAULT_INSTANCE.
         */
        private static volatile Parser<SendNoteRes> PARSER;

        private SendNoteRes() {
        }

        public static SendNoteRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    // The target instance for a parse. The loop below only skips fields, so it
                    // stays empty.
                    return new SendNoteRes();
                case NEW_BUILDER:
                    return new Builder();
                case IS_INITIALIZED:
                    // Any non-null value counts as initialized, so this check never fails.
                    return DEFAULT_INSTANCE;
                case VISIT:
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    // Nothing to copy or compare, so the instance is returned as it is.
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) visitor;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) visitorObj;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A reply with unknown fields parses without error: each field is
                            // skipped by its wire type until readTag yields 0.
                            int readTag = codedInputStream.readTag();
                            // Tag 0 or a field that cannot be skipped ends the message
                            if (readTag == 0) {
                                done = true;
                            } else if (!codedInputStream.skipField(readTag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Both failure kinds reach the caller as a RuntimeException that wraps
                            // an InvalidProtocolBufferException.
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
                    // Once PARSER is set, later calls skip the lock entirely.
                    if (PARSER == null) {
                        synchronized (SendNoteRes.class) {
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
            // A cached size. The value 0 is computed once and stored over the initial -1.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // No fields to write.
        }

        static {
            SendNoteRes message = new SendNoteRes();
            DEFAULT_INSTANCE = message;
            // Makes the default immutable before the class can hand it out.
            message.makeImmutable();
        }

        /**
         * Returned by the NEW_BUILDER case. With no setters, whatever it builds is empty.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SendNoteRes, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(SendNoteRes.DEFAULT_INSTANCE);
            }
        }
    }
}
