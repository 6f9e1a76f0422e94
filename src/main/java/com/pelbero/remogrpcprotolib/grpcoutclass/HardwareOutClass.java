/*
 * Holds four wire-format message types on the lite protobuf runtime. Two carry a nested
 * TerminalInfo, one of them with a firmware version string as well. The other two carry a nested
 * ReturnMessage with strings, a boolean and, in one case, an int32. Each message keeps its fields
 * private: callers read them through getters and change them only through a nested Builder, which
 * copies its working instance before each edit. Output runs through writeTo and getSerializedSize,
 * both of which skip default-valued fields, while input runs from the static parseFrom overloads
 * into the stream-merge loop in dynamicMethod.
 */
package com.pelbero.remogrpcprotolib.grpcoutclass;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Acts only as a namespace: it holds the four message types and their read-only interfaces and
 * carries no state of its own.
 */
public final class HardwareOutClass {
    /**
     * Private and empty, so the class cannot be instantiated; everything it offers is static or
     * nested.
     */
    private HardwareOutClass() {
    }

    /**
     * The body is empty, so the registry passed in, including null, is left exactly as it was.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by GetAppVersionReq and its Builder, so code that only reads the
     * terminal field can accept either a finished message or one still being built.
     */
    public interface GetAppVersionReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         * 终端
         * </pre>
         */
        boolean hasTerminalInfo();

        /**
         * <pre>
         * 终端
         * </pre>
         */
        Common.TerminalInfo getTerminalInfo();
    }

    /**
     * <pre>
     * 获取app最新版本号
     * </pre>
     */
    public static final class GetAppVersionReq extends
            GeneratedMessageLite<GetAppVersionReq, GetAppVersionReq.Builder> implements
            GetAppVersionReqOrBuilder {
        /**
         * Leaves terminalInfo_ null, so a fresh instance reports hasTerminalInfo() as false and
         * serializes to zero bytes.
         */
        private GetAppVersionReq() {
        }

        /**
         * This is the number writeTo and getSerializedSize pass to the stream; combined with wire
         * type 2 for a length-delimited message it gives the tag byte 10 that the parse loop
         * matches.
         */
        public static final int TERMINALINFO_FIELD_NUMBER = 1;
        /**
         * Null stands for unset; this is how the message tells an absent terminal apart from one
         * that is present but has every field at its default.
         */
        private Common.TerminalInfo terminalInfo_;

        /**
         * <pre>
         * 终端
         * </pre>
         */
        @Override
        public boolean hasTerminalInfo() {
            // Presence depends only on the reference, so after
            // setTerminalInfo(Common.TerminalInfo.getDefaultInstance()) this still returns true
            // and field 1 is still written, as an empty nested message.
            return terminalInfo_ != null;
        }

        /**
         * <pre>
         * 终端
         * </pre>
         */
        @Override
        public Common.TerminalInfo getTerminalInfo() {
            // Never returns null: when unset it hands back the shared default TerminalInfo, so
            // callers can chain getters without a null check but must use hasTerminalInfo() to
            // learn whether anything was actually set.
            return terminalInfo_ == null ? Common.TerminalInfo.getDefaultInstance() : terminalInfo_;
        }

        /**
         * <pre>
         * 终端
         * </pre>
         */
        private void setTerminalInfo(Common.TerminalInfo value) {
            // Null is rejected rather than treated as a clear, so the only way back to the unset
            // state is clearTerminalInfo().
            if (value == null) {
                throw new NullPointerException();
            }
            terminalInfo_ = value;

        }

        /**
         * <pre>
         * 终端
         * </pre>
         */
        private void setTerminalInfo(
                Common.TerminalInfo.Builder builderForValue) {
            // Takes a snapshot through build(); later edits to the same nested builder do not
            // reach this message. There is no explicit null check, so a null builder fails with a
            // NullPointerException from the build call itself.
            terminalInfo_ = builderForValue.build();

        }

        /**
         * <pre>
         * 终端
         * </pre>
         */
        private void mergeTerminalInfo(Common.TerminalInfo value) {
            // Combines only when a real value is already stored: the stored and incoming terminals
            // go through a TerminalInfo builder's mergeFrom and then buildPartial, so fields set
            // in value are added to or replace those already held, while fields it leaves unset
            // keep their stored values.
            if (terminalInfo_ != null &&
                    terminalInfo_ != Common.TerminalInfo.getDefaultInstance()) {
                terminalInfo_ =
                        Common.TerminalInfo.newBuilder(terminalInfo_).mergeFrom(value).buildPartial();
            } else {
                // With nothing stored, or only the shared default, the incoming reference is taken
                // as it is; because no null check comes first, passing null on this path leaves
                // the field unset.
                terminalInfo_ = value;
            }

        }

        /**
         * <pre>
         * 终端
         * </pre>
         */
        private void clearTerminalInfo() {
            // Back to null, which makes hasTerminalInfo() false and removes field 1 from both
            // writeTo and getSerializedSize.
            terminalInfo_ = null;

        }

        /**
         * Emits field 1 only when it is set, so an instance with nothing set writes zero bytes;
         * the conditions here must stay in step with getSerializedSize, or the length prefixes
         * written by callers would not match the body.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (terminalInfo_ != null) {
                // Writes the tag, the nested message's length as a varint and then its bytes; the
                // length comes from the nested message's own size computation.
                output.writeMessage(1, getTerminalInfo());
            }
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the first computation; any other value is a
            // cached result and is returned at once without walking the fields.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (terminalInfo_ != null) {
                // Adds one tag byte, the varint length and the body: a nested message of 5 bytes
                // costs 1 + 1 + 5 = 7 bytes, and an unset field adds nothing, giving a total of 0.
                size += CodedOutputStream
                        .computeMessageSize(1, getTerminalInfo());
            }
            // Cached on the instance; nothing in this class resets the cache, so the stored value
            // assumes the fields stay as they were when it was computed.
            memoizedSerializedSize = size;
            return size;
        }


        /**
         * Parses one complete message from a ByteString, with DEFAULT_INSTANCE as the template the
         * base class copies; malformed input surfaces as InvalidProtocolBufferException rather
         * than a partial result.
         */
        public static GetAppVersionReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Same as the form above, with the registry handed through to the merge loop, where it is
         * passed on to the nested TerminalInfo read.
         */
        public static GetAppVersionReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Byte-array form; an empty array yields a message with nothing set, equal in content to
         * the default instance.
         */
        public static GetAppVersionReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Byte-array form with a registry, forwarded unchanged to the base parser.
         */
        public static GetAppVersionReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Treats everything up to the end of the stream as one message, so it cannot separate
         * several messages written back to back; parseDelimitedFrom covers that case.
         */
        public static GetAppVersionReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * Whole-stream form with a registry; like the form above, it consumes the stream to its
         * end.
         */
        public static GetAppVersionReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * share one stream; the base method returns null when the stream is already at its end
         * instead of throwing.
         */
        public static GetAppVersionReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Delimited form with a registry; the prefix rule and the null-at-end behaviour are the
         * same as above.
         */
        public static GetAppVersionReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses from a CodedInputStream the caller already holds; the merge loop keeps reading
         * tags until it gets 0 or an end-group tag.
         */
        public static GetAppVersionReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * CodedInputStream form with a registry, passed on to the nested message read.
         */
        public static GetAppVersionReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builders start from the immutable default, so every field begins unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the default and merges the prototype in, so the new builder holds a copy of
         * whatever the prototype had set; the prototype itself is not changed.
         */
        public static Builder newBuilder(GetAppVersionReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 获取app最新版本号
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        GetAppVersionReq, Builder>
                implements
                GetAppVersionReqOrBuilder {
            /**
             * Private, so builders come only from newBuilder() or toBuilder(); the base class
             * keeps the message being edited in its instance field.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 终端
             * </pre>
             */
            @Override
            public boolean hasTerminalInfo() {
                // Reads straight from the working instance; no copy is made for reads.
                return instance.hasTerminalInfo();
            }

            /**
             * <pre>
             * 终端
             * </pre>
             */
            @Override
            public Common.TerminalInfo getTerminalInfo() {
                return instance.getTerminalInfo();
            }

            /**
             * <pre>
             * 终端
             * </pre>
             */
            public Builder setTerminalInfo(Common.TerminalInfo value) {
                // copyOnWrite gives the builder its own instance if the current one was already
                // handed out by build(), so messages built earlier keep their values; only after
                // that is the private setter on the instance called.
                copyOnWrite();
                instance.setTerminalInfo(value);
                return this;
            }

            /**
             * <pre>
             * 终端
             * </pre>
             */
            public Builder setTerminalInfo(
                    Common.TerminalInfo.Builder builderForValue) {
                // Same copy-then-set order; the nested builder is built at this moment, so later
                // changes to that nested builder are not seen here.
                copyOnWrite();
                instance.setTerminalInfo(builderForValue);
                return this;
            }

            /**
             * <pre>
             * 终端
             * </pre>
             */
            public Builder mergeTerminalInfo(Common.TerminalInfo value) {
                // Copies first, then merges into the working instance following the rules of the
                // message's private merge method.
                copyOnWrite();
                instance.mergeTerminalInfo(value);
                return this;
            }

            /**
             * <pre>
             * 终端
             * </pre>
             */
            public Builder clearTerminalInfo() {
                // Copies first, then resets the field to null on the working instance only.
                copyOnWrite();
                instance.clearTerminalInfo();
                return this;
            }

        }

        /**
         * Single entry point the lite runtime calls for type-specific work: the switch picks the
         * task from method and reads its inputs from arg0 and arg1, and any value not listed ends
         * in UnsupportedOperationException.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Creates an empty instance for the runtime to fill, for example when parsing
                    // or when a builder needs its own copy.
                    return new GetAppVersionReq();
                }
                case IS_INITIALIZED: {
                    // The runtime reads any non-null result as initialized; no field of this
                    // message is checked before answering.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze: the only field refers to a nested message, and there is
                    // no list or map here that would need locking.
                    return null;
                }
                case NEW_BUILDER: {
                    // Supplies a fresh Builder whenever toBuilder() or newBuilder() asks for one.
                    return new Builder();
                }
                case VISIT: {
                    // Walks the fields of this and other with a visitor; the visitor decides which
                    // value to keep, so the same code serves different field-by-field operations.
                    Visitor visitor = (Visitor) arg0;
                    GetAppVersionReq other = (GetAppVersionReq) arg1;
                    // visitMessage receives both references, nulls included, so an unset field on
                    // either side is left to the visitor to handle.
                    terminalInfo_ = visitor.visitMessage(terminalInfo_, other.terminalInfo_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // arg0 is the stream to read and arg1 the extension registry that nested reads
                    // receive.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Consumes one field per pass until the end of input or an end-group tag;
                    // fields may arrive in any order and may appear more than once.
                    while (!done) {
                        try {
                            // readTag returns 0 when no bytes remain, which the first case takes
                            // as the end of the message.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2: (1 << 3) | 2 = 10.
                                case 10: {
                                    // When field 1 is already set, whether by an earlier
                                    // occurrence in the same input or by data merged before, the
                                    // saved builder lets the new value merge into the old one
                                    // instead of replacing it.
                                    Common.TerminalInfo.Builder subBuilder = null;
                                    if (terminalInfo_ != null) {
                                        subBuilder = terminalInfo_.toBuilder();
                                    }
                                    // Reads a length-prefixed nested message with the shared
                                    // TerminalInfo parser, passing the registry on.
                                    terminalInfo_ = input.readMessage(Common.TerminalInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        // Merging keeps fields the older value had and the new one
                                        // lacks; buildPartial builds without an initialization
                                        // check.
                                        subBuilder.mergeFrom(terminalInfo_);
                                        terminalInfo_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                default: {
                                    // Unknown tags are skipped and not kept, so re-serializing a
                                    // parsed message drops them; skipField returns false on an
                                    // end-group tag, which ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error is
                            // wrapped in a RuntimeException and carries this partly filled message
                            // as the unfinished result.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // Other I/O failures are turned into an InvalidProtocolBufferException
                            // with the same message text and wrapped in the same way.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also reached when the stream-merge case above leaves its loop, since that case
                // has no return or break of its own; on both paths the shared default instance is
                // returned.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation: the outer test avoids locking once PARSER exists,
                    // the inner one stops two threads that both saw null from each building a
                    // parser, and the volatile field makes the finished parser visible to other
                    // threads.
                    if (PARSER == null) {
                        synchronized (GetAppVersionReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GetAppVersionReq>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared template behind getDefaultInstance, every parse overload and every new Builder.
         */
        private static final GetAppVersionReq DEFAULT_INSTANCE;

        static {
            // Built once, during class initialization, with terminalInfo_ still null.
            DEFAULT_INSTANCE = new GetAppVersionReq();
            // Frozen before any caller can reach it, which is why builders starting from it must
            // copy before each edit.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the shared instance itself, not a copy; it has nothing set.
         */
        public static GetAppVersionReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Stays null until the first GET_PARSER request; volatile for the double-checked locking
         * there.
         */
        private static volatile Parser<GetAppVersionReq> PARSER;

        /**
         * Goes through the default instance, so each call returns the same lazily created parser.
         */
        public static Parser<GetAppVersionReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view shared by the response message and its Builder; each string field is offered
     * both as a String and as its UTF-8 bytes.
     */
    public interface GetAppVersionResOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        boolean hasReturnMessage();

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        Common.ReturnMessage getReturnMessage();

        /**
         * <pre>
         * 描述
         * </pre>
         *
         * <code>string describe = 2;</code>
         */
        String getDescribe();

        /**
         * <pre>
         * 描述
         * </pre>
         *
         * <code>string describe = 2;</code>
         */
        ByteString
        getDescribeBytes();

        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 3;</code>
         */
        String getDownloadUrl();

        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 3;</code>
         */
        ByteString
        getDownloadUrlBytes();

        /**
         * <pre>
         * 是否可选更新
         * </pre>
         *
         * <code>bool isOptional = 4;</code>
         */
        boolean getIsOptional();

        /**
         * <code>string version = 5;</code>
         */
        String getVersion();

        /**
         * <code>string version = 5;</code>
         */
        ByteString
        getVersionBytes();
    }

    /**
     * Response with a nested return message, three strings and a boolean: the nested field
     * defaults to null and counts as unset, while the strings default to empty and the boolean to
     * false, and those defaults count as unset.
     */
    public static final class GetAppVersionRes extends
            GeneratedMessageLite<GetAppVersionRes, GetAppVersionRes.Builder> implements
            GetAppVersionResOrBuilder {
        /**
         * The strings start empty rather than null because writeTo, getSerializedSize and the
         * visitor call isEmpty() on them directly, and a null would throw there.
         */
        private GetAppVersionRes() {
            describe_ = "";
            downloadUrl_ = "";
            version_ = "";
        }

        /**
         * Field 1 appears as tag byte 10 in the parse loop, as in the request types.
         */
        public static final int RETURNMESSAGE_FIELD_NUMBER = 1;
        /**
         * Null stands for unset; the other fields of this message have no such state.
         */
        private Common.ReturnMessage returnMessage_;

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        @Override
        public boolean hasReturnMessage() {
            // Presence depends on the reference alone, so a set but empty ReturnMessage still
            // counts as present and is written.
            return returnMessage_ != null;
        }

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        @Override
        public Common.ReturnMessage getReturnMessage() {
            // Never returns null; falls back to the shared default ReturnMessage when unset.
            return returnMessage_ == null ? Common.ReturnMessage.getDefaultInstance() : returnMessage_;
        }

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        private void setReturnMessage(Common.ReturnMessage value) {
            // Null is rejected; clearReturnMessage() is the way to unset.
            if (value == null) {
                throw new NullPointerException();
            }
            returnMessage_ = value;

        }

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        private void setReturnMessage(
                Common.ReturnMessage.Builder builderForValue) {
            // Builds the nested builder at this moment, with no null check of its own.
            returnMessage_ = builderForValue.build();

        }

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        private void mergeReturnMessage(Common.ReturnMessage value) {
            // Combines the stored and incoming messages only when a non-default value is already
            // stored; fields set in value override or extend the stored ones.
            if (returnMessage_ != null &&
                    returnMessage_ != Common.ReturnMessage.getDefaultInstance()) {
                returnMessage_ =
                        Common.ReturnMessage.newBuilder(returnMessage_).mergeFrom(value).buildPartial();
            } else {
                // With nothing stored, or only the default, the incoming reference is stored as it
                // is, so a null value leaves the field unset.
                returnMessage_ = value;
            }

        }

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        private void clearReturnMessage() {
            // Resets to null, removing field 1 from the serialized form.
            returnMessage_ = null;

        }

        /**
         * Length-delimited field 2, so its tag byte is (2 << 3) | 2 = 18.
         */
        public static final int DESCRIBE_FIELD_NUMBER = 2;
        /**
         * Holds decoded text; the empty string counts as unset and is not written.
         */
        private String describe_;

        /**
         * <pre>
         * 描述
         * </pre>
         *
         * <code>string describe = 2;</code>
         */
        @Override
        public String getDescribe() {
            // Returns the stored String as it is; it is never null because the setters reject null
            // and the parser does not produce it.
            return describe_;
        }

        /**
         * <pre>
         * 描述
         * </pre>
         *
         * <code>string describe = 2;</code>
         */
        @Override
        public ByteString
        getDescribeBytes() {
            // Encodes on every call, so each call builds a new ByteString; for example "hé" yields
            // three bytes, since é takes two in UTF-8.
            return ByteString.copyFromUtf8(describe_);
        }

        /**
         * <pre>
         * 描述
         * </pre>
         *
         * <code>string describe = 2;</code>
         */
        private void setDescribe(
                String value) {
            // Null is rejected; clearDescribe() is the way to empty the field.
            if (value == null) {
                throw new NullPointerException();
            }

            // An empty string is accepted and has the same effect as clearing: the field is then
            // left out of the output.
            describe_ = value;
        }

        /**
         * <pre>
         * 描述
         * </pre>
         *
         * <code>string describe = 2;</code>
         */
        private void clearDescribe() {

            // Resets to the default instance's value, which is the empty string set in the
            // constructor.
            describe_ = getDefaultInstance().getDescribe();
        }

        /**
         * <pre>
         * 描述
         * </pre>
         *
         * <code>string describe = 2;</code>
         */
        private void setDescribeBytes(
                ByteString value) {
            // Null is rejected before any decoding.
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before the field changes, so a failed call leaves the old
            // text in place.
            checkByteStringIsUtf8(value);

            // Decoded once here; later reads return the String without decoding again.
            describe_ = value.toStringUtf8();

        }

        /**
         * Length-delimited field 3, tag byte (3 << 3) | 2 = 26.
         */
        public static final int DOWNLOADURL_FIELD_NUMBER = 3;
        /**
         * Empty means unset and is not serialized.
         */
        private String downloadUrl_;

        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 3;</code>
         */
        @Override
        public String getDownloadUrl() {
            // Returns the stored text, never null.
            return downloadUrl_;
        }

        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 3;</code>
         */
        @Override
        public ByteString
        getDownloadUrlBytes() {
            // Builds a fresh UTF-8 ByteString on each call.
            return ByteString.copyFromUtf8(downloadUrl_);
        }

        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 3;</code>
         */
        private void setDownloadUrl(
                String value) {
            // Null is rejected; clearDownloadUrl() is the way to empty the field.
            if (value == null) {
                throw new NullPointerException();
            }

            downloadUrl_ = value;
        }

        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 3;</code>
         */
        private void clearDownloadUrl() {

            // Back to the default instance's empty string.
            downloadUrl_ = getDefaultInstance().getDownloadUrl();
        }

        /**
         * <pre>
         * 下载地址
         * </pre>
         *
         * <code>string downloadUrl = 3;</code>
         */
        private void setDownloadUrlBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before storing anything.
            checkByteStringIsUtf8(value);

            downloadUrl_ = value.toStringUtf8();

        }

        /**
         * Varint field 4, wire type 0, so its tag byte is (4 << 3) | 0 = 32.
         */
        public static final int ISOPTIONAL_FIELD_NUMBER = 4;
        /**
         * Has no separate presence: false is both the default and the unset state, so false is
         * never written.
         */
        private boolean isOptional_;

        /**
         * <pre>
         * 是否可选更新
         * </pre>
         *
         * <code>bool isOptional = 4;</code>
         */
        @Override
        public boolean getIsOptional() {
            return isOptional_;
        }

        /**
         * <pre>
         * 是否可选更新
         * </pre>
         *
         * <code>bool isOptional = 4;</code>
         */
        private void setIsOptional(boolean value) {

            // Any value is accepted; setting false has the same effect as clearIsOptional().
            isOptional_ = value;
        }

        /**
         * <pre>
         * 是否可选更新
         * </pre>
         *
         * <code>bool isOptional = 4;</code>
         */
        private void clearIsOptional() {

            // false is the default, so after this call the field drops out of the output.
            isOptional_ = false;
        }

        /**
         * Length-delimited field 5, tag byte (5 << 3) | 2 = 42.
         */
        public static final int VERSION_FIELD_NUMBER = 5;
        private String version_;

        /**
         * <code>string version = 5;</code>
         */
        @Override
        public String getVersion() {
            // Returns the stored text, never null.
            return version_;
        }

        /**
         * <code>string version = 5;</code>
         */
        @Override
        public ByteString
        getVersionBytes() {
            // Encodes the text to UTF-8 afresh on each call.
            return ByteString.copyFromUtf8(version_);
        }

        /**
         * <code>string version = 5;</code>
         */
        private void setVersion(
                String value) {
            // Null is rejected; clearVersion() is the way to empty the field.
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
        }

        /**
         * <code>string version = 5;</code>
         */
        private void clearVersion() {

            // Back to the empty string from the default instance.
            version_ = getDefaultInstance().getVersion();
        }

        /**
         * <code>string version = 5;</code>
         */
        private void setVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects invalid UTF-8 before the field is touched.
            checkByteStringIsUtf8(value);

            version_ = value.toStringUtf8();

        }


        /**
         * Writes fields in ascending number order and skips each one that holds its default; the
         * conditions must match getSerializedSize one for one.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (returnMessage_ != null) {
                // Written only when set, as a tag, a length and the nested bytes.
                output.writeMessage(1, getReturnMessage());
            }
            if (!describe_.isEmpty()) {
                // Written as tag 18, a varint byte count and the UTF-8 bytes.
                output.writeString(2, getDescribe());
            }
            if (!downloadUrl_.isEmpty()) {
                output.writeString(3, getDownloadUrl());
            }
            if (isOptional_ != false) {
                // A true value goes out as tag 32 followed by the single byte 1.
                output.writeBool(4, isOptional_);
            }
            if (!version_.isEmpty()) {
                // Written last, as tag 42 with a length-prefixed UTF-8 body.
                output.writeString(5, getVersion());
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed; any other value is returned directly.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (returnMessage_ != null) {
                // Nested message: tag, varint length and body, for example 1 + 1 + 5 = 7 bytes for
                // a 5-byte ReturnMessage.
                size += CodedOutputStream
                        .computeMessageSize(1, getReturnMessage());
            }
            if (!describe_.isEmpty()) {
                // The size is counted in UTF-8 bytes, not characters: "abc" gives 1 tag + 1 length
                // + 3 = 5 bytes.
                size += CodedOutputStream
                        .computeStringSize(2, getDescribe());
            }
            if (!downloadUrl_.isEmpty()) {
                // Same rule as for field 2, applied to downloadUrl_.
                size += CodedOutputStream
                        .computeStringSize(3, getDownloadUrl());
            }
            if (isOptional_ != false) {
                // A true boolean always costs 2 bytes: one tag byte and one value byte.
                size += CodedOutputStream
                        .computeBoolSize(4, isOptional_);
            }
            if (!version_.isEmpty()) {
                // Same string rule, with the tag for field 5.
                size += CodedOutputStream
                        .computeStringSize(5, getVersion());
            }
            // The result is cached on this instance and never reset here.
            memoizedSerializedSize = size;
            return size;
        }


        /**
         * Parses one complete response from a ByteString, throwing InvalidProtocolBufferException
         * on malformed data.
         */
        public static GetAppVersionRes parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * ByteString form with a registry, forwarded unchanged.
         */
        public static GetAppVersionRes parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * An empty array parses to a response with nothing set.
         */
        public static GetAppVersionRes parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Byte-array form with a registry.
         */
        public static GetAppVersionRes parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the whole stream as one message.
         */
        public static GetAppVersionRes parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * Whole-stream form with a registry.
         */
        public static GetAppVersionRes parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed response so that several can share a stream; it returns null
         * when the stream is already at its end.
         */
        public static GetAppVersionRes parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Delimited form with a registry.
         */
        public static GetAppVersionRes parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses from a CodedInputStream until tag 0 or an end-group tag.
         */
        public static GetAppVersionRes parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * CodedInputStream form with a registry.
         */
        public static GetAppVersionRes parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Every field starts at its default: null for the nested message, empty strings and false.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's non-default fields into a fresh builder without changing the
         * prototype.
         */
        public static Builder newBuilder(GetAppVersionRes prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        GetAppVersionRes, Builder>
                implements
                GetAppVersionResOrBuilder {
            /**
             * Private; builders come only from newBuilder() or toBuilder().
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            @Override
            public boolean hasReturnMessage() {
                // Reads from the working instance without copying it.
                return instance.hasReturnMessage();
            }

            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            @Override
            public Common.ReturnMessage getReturnMessage() {
                return instance.getReturnMessage();
            }

            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            public Builder setReturnMessage(Common.ReturnMessage value) {
                // Copies before mutating, so messages returned earlier by build() are unaffected.
                copyOnWrite();
                instance.setReturnMessage(value);
                return this;
            }

            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            public Builder setReturnMessage(
                    Common.ReturnMessage.Builder builderForValue) {
                // Copies, then stores the nested builder's built result.
                copyOnWrite();
                instance.setReturnMessage(builderForValue);
                return this;
            }

            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            public Builder mergeReturnMessage(Common.ReturnMessage value) {
                // Copies, then applies the message's merge rule to the working instance.
                copyOnWrite();
                instance.mergeReturnMessage(value);
                return this;
            }

            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            public Builder clearReturnMessage() {
                // Copies, then unsets the nested message.
                copyOnWrite();
                instance.clearReturnMessage();
                return this;
            }

            /**
             * <pre>
             * 描述
             * </pre>
             *
             * <code>string describe = 2;</code>
             */
            @Override
            public String getDescribe() {
                // Reads through to the working instance.
                return instance.getDescribe();
            }

            /**
             * <pre>
             * 描述
             * </pre>
             *
             * <code>string describe = 2;</code>
             */
            @Override
            public ByteString
            getDescribeBytes() {
                return instance.getDescribeBytes();
            }

            /**
             * <pre>
             * 描述
             * </pre>
             *
             * <code>string describe = 2;</code>
             */
            public Builder setDescribe(
                    String value) {
                // Copies, then stores the text; null still fails inside the instance setter with a
                // NullPointerException.
                copyOnWrite();
                instance.setDescribe(value);
                return this;
            }

            /**
             * <pre>
             * 描述
             * </pre>
             *
             * <code>string describe = 2;</code>
             */
            public Builder clearDescribe() {
                // Copies, then resets the text to empty.
                copyOnWrite();
                instance.clearDescribe();
                return this;
            }

            /**
             * <pre>
             * 描述
             * </pre>
             *
             * <code>string describe = 2;</code>
             */
            public Builder setDescribeBytes(
                    ByteString value) {
                // Copies first, so if the UTF-8 check fails the previously built messages are
                // still untouched.
                copyOnWrite();
                instance.setDescribeBytes(value);
                return this;
            }

            /**
             * <pre>
             * 下载地址
             * </pre>
             *
             * <code>string downloadUrl = 3;</code>
             */
            @Override
            public String getDownloadUrl() {
                // Reads through to the working instance.
                return instance.getDownloadUrl();
            }

            /**
             * <pre>
             * 下载地址
             * </pre>
             *
             * <code>string downloadUrl = 3;</code>
             */
            @Override
            public ByteString
            getDownloadUrlBytes() {
                return instance.getDownloadUrlBytes();
            }

            /**
             * <pre>
             * 下载地址
             * </pre>
             *
             * <code>string downloadUrl = 3;</code>
             */
            public Builder setDownloadUrl(
                    String value) {
                // Copies, then stores the text; null is rejected by the instance setter.
                copyOnWrite();
                instance.setDownloadUrl(value);
                return this;
            }

            /**
             * <pre>
             * 下载地址
             * </pre>
             *
             * <code>string downloadUrl = 3;</code>
             */
            public Builder clearDownloadUrl() {
                // Copies, then resets the text to empty.
                copyOnWrite();
                instance.clearDownloadUrl();
                return this;
            }

            /**
             * <pre>
             * 下载地址
             * </pre>
             *
             * <code>string downloadUrl = 3;</code>
             */
            public Builder setDownloadUrlBytes(
                    ByteString value) {
                // Copies, then decodes and stores the bytes after the UTF-8 check.
                copyOnWrite();
                instance.setDownloadUrlBytes(value);
                return this;
            }

            /**
             * <pre>
             * 是否可选更新
             * </pre>
             *
             * <code>bool isOptional = 4;</code>
             */
            @Override
            public boolean getIsOptional() {
                // Reads the boolean through to the working instance.
                return instance.getIsOptional();
            }

            /**
             * <pre>
             * 是否可选更新
             * </pre>
             *
             * <code>bool isOptional = 4;</code>
             */
            public Builder setIsOptional(boolean value) {
                // Copies, then sets the flag; no value is rejected.
                copyOnWrite();
                instance.setIsOptional(value);
                return this;
            }

            /**
             * <pre>
             * 是否可选更新
             * </pre>
             *
             * <code>bool isOptional = 4;</code>
             */
            public Builder clearIsOptional() {
                // Copies, then sets the flag back to false.
                copyOnWrite();
                instance.clearIsOptional();
                return this;
            }

            /**
             * <code>string version = 5;</code>
             */
            @Override
            public String getVersion() {
                // Reads through to the working instance.
                return instance.getVersion();
            }

            /**
             * <code>string version = 5;</code>
             */
            @Override
            public ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            /**
             * <code>string version = 5;</code>
             */
            public Builder setVersion(
                    String value) {
                // Copies, then stores the text; null is rejected further in.
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            /**
             * <code>string version = 5;</code>
             */
            public Builder clearVersion() {
                // Copies, then resets the text to empty.
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            /**
             * <code>string version = 5;</code>
             */
            public Builder setVersionBytes(
                    ByteString value) {
                // Copies, then stores the decoded bytes after the UTF-8 check.
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

        }

        /**
         * Same dispatch as the request types; only the VISIT and stream cases differ, because this
         * message has more fields.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Empty instance for the runtime to fill.
                    return new GetAppVersionRes();
                }
                case IS_INITIALIZED: {
                    // A non-null answer counts as initialized; no field is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze, since there are no lists or maps.
                    return null;
                }
                case NEW_BUILDER: {
                    // Fresh builder for toBuilder() and newBuilder().
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GetAppVersionRes other = (GetAppVersionRes) arg1;
                    // The nested message is passed by reference, nulls included, and the visitor
                    // chooses between them.
                    returnMessage_ = visitor.visitMessage(returnMessage_, other.returnMessage_);
                    // For each side the visitor is told whether the string is non-empty, which
                    // stands in for presence here, so a merging visitor can keep the current text
                    // when the other side is empty.
                    describe_ = visitor.visitString(
                            !describe_.isEmpty(), describe_,
                            !other.describe_.isEmpty(), other.describe_);
                    downloadUrl_ = visitor.visitString(
                            !downloadUrl_.isEmpty(), downloadUrl_,
                            !other.downloadUrl_.isEmpty(), other.downloadUrl_);
                    // Same presence rule for the boolean: only true counts as present.
                    isOptional_ = visitor.visitBoolean(
                            isOptional_ != false, isOptional_,
                            other.isOptional_ != false, other.isOptional_);
                    // Same rule as for the other strings.
                    version_ = visitor.visitString(
                            !version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // 0 means no more bytes and ends the loop through the first case.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1, wire type 2: tag 10.
                                case 10: {
                                    Common.ReturnMessage.Builder subBuilder = null;
                                    // An earlier value, from the same input or from data merged
                                    // before, is kept so the new one merges into it rather than
                                    // replacing it.
                                    if (returnMessage_ != null) {
                                        subBuilder = returnMessage_.toBuilder();
                                    }
                                    // Reads the length-prefixed nested message with the shared
                                    // ReturnMessage parser.
                                    returnMessage_ = input.readMessage(Common.ReturnMessage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(returnMessage_);
                                        // Combined result, built without an initialization check.
                                        returnMessage_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                // Field 2, wire type 2: (2 << 3) | 2 = 18.
                                case 18: {
                                    // Invalid UTF-8 here raises InvalidProtocolBufferException,
                                    // which the catch below wraps.
                                    String s = input.readStringRequireUtf8();

                                    // A repeated occurrence overwrites the earlier one, so the
                                    // last value in the input wins.
                                    describe_ = s;
                                    break;
                                }
                                // Field 3: (3 << 3) | 2 = 26; the last occurrence wins.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    downloadUrl_ = s;
                                    break;
                                }
                                // Field 4 as a varint: (4 << 3) | 0 = 32.
                                case 32: {

                                    // Any nonzero varint decodes as true.
                                    isOptional_ = input.readBool();
                                    break;
                                }
                                // Field 5: (5 << 3) | 2 = 42.
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    version_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown tags are skipped and dropped; an end-group tag makes
                                    // skipField return false and ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod declares no checked exceptions; the
                            // partly filled message travels with the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException
                            // and wrapped the same way.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also reached when the stream case above leaves its loop, since that case has no
                // return of its own.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked, lazily created parser; the volatile field publishes it to
                    // other threads.
                    if (PARSER == null) {
                        synchronized (GetAppVersionRes.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GetAppVersionRes>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared, immutable template for parsing and for new builders.
         */
        private static final GetAppVersionRes DEFAULT_INSTANCE;

        static {
            // Starts with empty strings, false and a null nested message.
            DEFAULT_INSTANCE = new GetAppVersionRes();
            // Frozen before use, so builders that start from it must copy before editing.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GetAppVersionRes getDefaultInstance() {
            // Returns the shared instance, not a copy.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested through GET_PARSER.
         */
        private static volatile Parser<GetAppVersionRes> PARSER;

        public static Parser<GetAppVersionRes> parser() {
            // Always returns the same parser once it exists.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of the firmware request, implemented by the message and its Builder; it pairs
     * the nested terminal with one string field.
     */
    public interface GetFirmwareUrlReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         * 终端
         * </pre>
         */
        boolean hasTerminalInfo();

        /**
         * <pre>
         * 终端
         * </pre>
         */
        Common.TerminalInfo getTerminalInfo();

        /**
         * <pre>
         * 硬件版本号
         * </pre>
         *
         * <code>string firmwareVersion = 2;</code>
         */
        String getFirmwareVersion();

        /**
         * <pre>
         * 硬件版本号
         * </pre>
         *
         * <code>string firmwareVersion = 2;</code>
         */
        ByteString
        getFirmwareVersionBytes();
    }

    /**
     * <pre>
     * 用于获取硬件版本地址
     * </pre>
     */
    public static final class GetFirmwareUrlReq extends
            GeneratedMessageLite<GetFirmwareUrlReq, GetFirmwareUrlReq.Builder> implements
            GetFirmwareUrlReqOrBuilder {
        /**
         * Only the string needs a starting value: it begins empty, while terminalInfo_ begins
         * null.
         */
        private GetFirmwareUrlReq() {
            firmwareVersion_ = "";
        }

        /**
         * Field 1, tag byte 10 in the parse loop.
         */
        public static final int TERMINALINFO_FIELD_NUMBER = 1;
        /**
         * Null means no terminal was given.
         */
        private Common.TerminalInfo terminalInfo_;

        /**
         * <pre>
         * 终端
         * </pre>
         */
        @Override
        public boolean hasTerminalInfo() {
            // Based on the reference alone, so an empty but set TerminalInfo still counts as
            // present.
            return terminalInfo_ != null;
        }

        /**
         * <pre>
         * 终端
         * </pre>
         */
        @Override
        public Common.TerminalInfo getTerminalInfo() {
            // Falls back to the shared default TerminalInfo, never null.
            return terminalInfo_ == null ? Common.TerminalInfo.getDefaultInstance() : terminalInfo_;
        }

        /**
         * <pre>
         * 终端
         * </pre>
         */
        private void setTerminalInfo(Common.TerminalInfo value) {
            // Null is rejected; clearTerminalInfo() is the way to unset.
            if (value == null) {
                throw new NullPointerException();
            }
            terminalInfo_ = value;

        }

        /**
         * <pre>
         * 终端
         * </pre>
         */
        private void setTerminalInfo(
                Common.TerminalInfo.Builder builderForValue) {
            // Snapshot of the nested builder at call time; no explicit null check.
            terminalInfo_ = builderForValue.build();

        }

        /**
         * <pre>
         * 终端
         * </pre>
         */
        private void mergeTerminalInfo(Common.TerminalInfo value) {
            // Combines only when a non-default value is stored; otherwise the incoming value
            // replaces it.
            if (terminalInfo_ != null &&
                    terminalInfo_ != Common.TerminalInfo.getDefaultInstance()) {
                terminalInfo_ =
                        Common.TerminalInfo.newBuilder(terminalInfo_).mergeFrom(value).buildPartial();
            } else {
                // The incoming reference is taken as it is, so passing null here leaves the field
                // unset.
                terminalInfo_ = value;
            }

        }

        /**
         * <pre>
         * 终端
         * </pre>
         */
        private void clearTerminalInfo() {
            // Unset again, which drops field 1 from the output.
            terminalInfo_ = null;

        }

        /**
         * Length-delimited field 2, tag byte (2 << 3) | 2 = 18.
         */
        public static final int FIRMWAREVERSION_FIELD_NUMBER = 2;
        /**
         * Empty means unset; the field is then not written.
         */
        private String firmwareVersion_;

        /**
         * <pre>
         * 硬件版本号
         * </pre>
         *
         * <code>string firmwareVersion = 2;</code>
         */
        @Override
        public String getFirmwareVersion() {
            // Returns the stored text, never null.
            return firmwareVersion_;
        }

        /**
         * <pre>
         * 硬件版本号
         * </pre>
         *
         * <code>string firmwareVersion = 2;</code>
         */
        @Override
        public ByteString
        getFirmwareVersionBytes() {
            // Fresh UTF-8 encoding on every call.
            return ByteString.copyFromUtf8(firmwareVersion_);
        }

        /**
         * <pre>
         * 硬件版本号
         * </pre>
         *
         * <code>string firmwareVersion = 2;</code>
         */
        private void setFirmwareVersion(
                String value) {
            // Null is rejected; clearFirmwareVersion() is the way to empty the field.
            if (value == null) {
                throw new NullPointerException();
            }

            firmwareVersion_ = value;
        }

        /**
         * <pre>
         * 硬件版本号
         * </pre>
         *
         * <code>string firmwareVersion = 2;</code>
         */
        private void clearFirmwareVersion() {

            // Resets to the empty string held by the default instance.
            firmwareVersion_ = getDefaultInstance().getFirmwareVersion();
        }

        /**
         * <pre>
         * 硬件版本号
         * </pre>
         *
         * <code>string firmwareVersion = 2;</code>
         */
        private void setFirmwareVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects invalid UTF-8 before anything is stored.
            checkByteStringIsUtf8(value);

            firmwareVersion_ = value.toStringUtf8();

        }


        /**
         * Writes field 1 and then field 2, each only when it holds a non-default value; an empty
         * request writes nothing.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (terminalInfo_ != null) {
                // Nested terminal: tag, length, body.
                output.writeMessage(1, getTerminalInfo());
            }
            if (!firmwareVersion_.isEmpty()) {
                // Tag 18, a byte-count varint, then the UTF-8 text.
                output.writeString(2, getFirmwareVersion());
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 marks a size not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (terminalInfo_ != null) {
                // For example a 5-byte terminal adds 1 + 1 + 5 = 7.
                size += CodedOutputStream
                        .computeMessageSize(1, getTerminalInfo());
            }
            if (!firmwareVersion_.isEmpty()) {
                // A version string of 5 ASCII characters, such as "1.2.3", adds 1 + 1 + 5 = 7, so
                // the total with the terminal above is 14.
                size += CodedOutputStream
                        .computeStringSize(2, getFirmwareVersion());
            }
            // Cached on this instance and not reset anywhere in this class.
            memoizedSerializedSize = size;
            return size;
        }


        /**
         * Parses one complete request from a ByteString; malformed data throws
         * InvalidProtocolBufferException.
         */
        public static GetFirmwareUrlReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * ByteString form with a registry.
         */
        public static GetFirmwareUrlReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Byte-array form; an empty array yields a request with nothing set.
         */
        public static GetFirmwareUrlReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Byte-array form with a registry.
         */
        public static GetFirmwareUrlReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the stream to its end as one message.
         */
        public static GetFirmwareUrlReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * Whole-stream form with a registry.
         */
        public static GetFirmwareUrlReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; it returns null when the stream is already at its end.
         */
        public static GetFirmwareUrlReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Delimited form with a registry.
         */
        public static GetFirmwareUrlReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from a caller-held CodedInputStream.
         */
        public static GetFirmwareUrlReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * CodedInputStream form with a registry.
         */
        public static GetFirmwareUrlReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Fresh builder with both fields at their defaults.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetFirmwareUrlReq prototype) {
            // Copies the prototype's set fields into a fresh builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 用于获取硬件版本地址
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        GetFirmwareUrlReq, Builder>
                implements
                GetFirmwareUrlReqOrBuilder {
            /**
             * Private; reached through newBuilder() or toBuilder().
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 终端
             * </pre>
             */
            @Override
            public boolean hasTerminalInfo() {
                // Reads from the working instance.
                return instance.hasTerminalInfo();
            }

            /**
             * <pre>
             * 终端
             * </pre>
             */
            @Override
            public Common.TerminalInfo getTerminalInfo() {
                return instance.getTerminalInfo();
            }

            /**
             * <pre>
             * 终端
             * </pre>
             */
            public Builder setTerminalInfo(Common.TerminalInfo value) {
                // Copies so that earlier built messages are unaffected, then sets.
                copyOnWrite();
                instance.setTerminalInfo(value);
                return this;
            }

            /**
             * <pre>
             * 终端
             * </pre>
             */
            public Builder setTerminalInfo(
                    Common.TerminalInfo.Builder builderForValue) {
                // Copies, then stores the nested builder's built result.
                copyOnWrite();
                instance.setTerminalInfo(builderForValue);
                return this;
            }

            /**
             * <pre>
             * 终端
             * </pre>
             */
            public Builder mergeTerminalInfo(Common.TerminalInfo value) {
                // Copies, then merges under the message's merge rule.
                copyOnWrite();
                instance.mergeTerminalInfo(value);
                return this;
            }

            /**
             * <pre>
             * 终端
             * </pre>
             */
            public Builder clearTerminalInfo() {
                // Copies, then unsets the terminal.
                copyOnWrite();
                instance.clearTerminalInfo();
                return this;
            }

            /**
             * <pre>
             * 硬件版本号
             * </pre>
             *
             * <code>string firmwareVersion = 2;</code>
             */
            @Override
            public String getFirmwareVersion() {
                // Reads through to the working instance.
                return instance.getFirmwareVersion();
            }

            /**
             * <pre>
             * 硬件版本号
             * </pre>
             *
             * <code>string firmwareVersion = 2;</code>
             */
            @Override
            public ByteString
            getFirmwareVersionBytes() {
                return instance.getFirmwareVersionBytes();
            }

            /**
             * <pre>
             * 硬件版本号
             * </pre>
             *
             * <code>string firmwareVersion = 2;</code>
             */
            public Builder setFirmwareVersion(
                    String value) {
                // Copies, then stores; null fails in the instance setter.
                copyOnWrite();
                instance.setFirmwareVersion(value);
                return this;
            }

            /**
             * <pre>
             * 硬件版本号
             * </pre>
             *
             * <code>string firmwareVersion = 2;</code>
             */
            public Builder clearFirmwareVersion() {
                // Copies, then resets to empty.
                copyOnWrite();
                instance.clearFirmwareVersion();
                return this;
            }

            /**
             * <pre>
             * 硬件版本号
             * </pre>
             *
             * <code>string firmwareVersion = 2;</code>
             */
            public Builder setFirmwareVersionBytes(
                    ByteString value) {
                // Copies, then stores the decoded bytes after the UTF-8 check.
                copyOnWrite();
                instance.setFirmwareVersionBytes(value);
                return this;
            }

        }

        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Same dispatch as the other messages, covering two fields.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Empty instance for the runtime to fill.
                    return new GetFirmwareUrlReq();
                }
                case IS_INITIALIZED: {
                    // Non-null means initialized; nothing is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No lists or maps to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // Fresh builder for the runtime.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GetFirmwareUrlReq other = (GetFirmwareUrlReq) arg1;
                    // Both nested references go to the visitor, nulls included.
                    terminalInfo_ = visitor.visitMessage(terminalInfo_, other.terminalInfo_);
                    // Non-empty stands in for presence, so a merging visitor keeps this version
                    // when the other is empty.
                    firmwareVersion_ = visitor.visitString(
                            !firmwareVersion_.isEmpty(), firmwareVersion_,
                            !other.firmwareVersion_.isEmpty(), other.firmwareVersion_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // 0 signals the end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10: field 1, length-delimited.
                                case 10: {
                                    Common.TerminalInfo.Builder subBuilder = null;
                                    // An existing terminal is kept so the newly read one merges
                                    // into it.
                                    if (terminalInfo_ != null) {
                                        subBuilder = terminalInfo_.toBuilder();
                                    }
                                    // Reads the nested message with the shared TerminalInfo
                                    // parser.
                                    terminalInfo_ = input.readMessage(Common.TerminalInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(terminalInfo_);
                                        // Merged result, built without an initialization check.
                                        terminalInfo_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                // Tag 18: field 2, length-delimited.
                                case 18: {
                                    // Rejects invalid UTF-8 with InvalidProtocolBufferException.
                                    String s = input.readStringRequireUtf8();

                                    // A later occurrence overwrites an earlier one.
                                    firmwareVersion_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown tags are dropped; an end-group tag ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod declares no checked exceptions;
                            // carries the partly filled message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // Other I/O failures become InvalidProtocolBufferException first.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also reached after the stream loop above finishes, since that case has no return
                // of its own.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation on a volatile field.
                    if (PARSER == null) {
                        synchronized (GetFirmwareUrlReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GetFirmwareUrlReq>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared template for parsing and for new builders.
         */
        private static final GetFirmwareUrlReq DEFAULT_INSTANCE;

        static {
            // Starts with a null terminal and an empty version.
            DEFAULT_INSTANCE = new GetFirmwareUrlReq();
            // Frozen before it is published, so builders must copy before editing.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GetFirmwareUrlReq getDefaultInstance() {
            // Returns the shared instance itself.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested.
         */
        private static volatile Parser<GetFirmwareUrlReq> PARSER;

        public static Parser<GetFirmwareUrlReq> parser() {
            // Returns the same parser on every call once created.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of the firmware response, implemented by the message and its Builder; the
     * string fields come both as String and as UTF-8 bytes, next to one int32 and one boolean.
     */
    public interface GetFirmwareUrlResOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        boolean hasReturnMessage();

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        Common.ReturnMessage getReturnMessage();

        /**
         * <pre>
         * 硬件地址
         * </pre>
         *
         * <code>string url = 2;</code>
         */
        String getUrl();

        /**
         * <pre>
         * 硬件地址
         * </pre>
         *
         * <code>string url = 2;</code>
         */
        ByteString
        getUrlBytes();

        /**
         * <pre>
         * 硬件名
         * </pre>
         *
         * <code>string firmwareName = 3;</code>
         */
        String getFirmwareName();

        /**
         * <pre>
         * 硬件名
         * </pre>
         *
         * <code>string firmwareName = 3;</code>
         */
        ByteString
        getFirmwareNameBytes();

        /**
         * <pre>
         * 包大小
         * </pre>
         *
         * <code>int32 packageSize = 4;</code>
         */
        int getPackageSize();

        /**
         * <pre>
         * 中文描述
         * </pre>
         *
         * <code>string describe = 5;</code>
         */
        String getDescribe();

        /**
         * <pre>
         * 中文描述
         * </pre>
         *
         * <code>string describe = 5;</code>
         */
        ByteString
        getDescribeBytes();

        /**
         * <code>string version = 6;</code>
         */
        String getVersion();

        /**
         * <code>string version = 6;</code>
         */
        ByteString
        getVersionBytes();

        /**
         * <pre>
         * md5
         * </pre>
         *
         * <code>string md5 = 7;</code>
         */
        String getMd5();

        /**
         * <pre>
         * md5
         * </pre>
         *
         * <code>string md5 = 7;</code>
         */
        ByteString
        getMd5Bytes();

        /**
         * <pre>
         * 英文描述
         * </pre>
         *
         * <code>string englishDescribe = 8;</code>
         */
        String getEnglishDescribe();

        /**
         * <pre>
         * 英文描述
         * </pre>
         *
         * <code>string englishDescribe = 8;</code>
         */
        ByteString
        getEnglishDescribeBytes();

        /**
         * <pre>
         * 是否可选更新
         * </pre>
         *
         * <code>bool isOptional = 9;</code>
         */
        boolean getIsOptional();
    }

    /**
     * <pre>
     * 返回硬件地址
     * </pre>
     */
    public static final class GetFirmwareUrlRes extends
            GeneratedMessageLite<GetFirmwareUrlRes, GetFirmwareUrlRes.Builder> implements
            GetFirmwareUrlResOrBuilder {
        /**
         * All six strings start empty rather than null, because serialization and the visitor call
         * isEmpty() on them directly.
         */
        private GetFirmwareUrlRes() {
            url_ = "";
            firmwareName_ = "";
            describe_ = "";
            version_ = "";
            md5_ = "";
            englishDescribe_ = "";
        }

        /**
         * Field 1, tag byte 10.
         */
        public static final int RETURNMESSAGE_FIELD_NUMBER = 1;
        /**
         * Null means unset; it is the only field here with a presence state separate from its
         * value.
         */
        private Common.ReturnMessage returnMessage_;

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        @Override
        public boolean hasReturnMessage() {
            // Reference-based presence.
            return returnMessage_ != null;
        }

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        @Override
        public Common.ReturnMessage getReturnMessage() {
            // Falls back to the shared default ReturnMessage, never null.
            return returnMessage_ == null ? Common.ReturnMessage.getDefaultInstance() : returnMessage_;
        }

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        private void setReturnMessage(Common.ReturnMessage value) {
            // Null is rejected; clearReturnMessage() is the way to unset.
            if (value == null) {
                throw new NullPointerException();
            }
            returnMessage_ = value;

        }

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        private void setReturnMessage(
                Common.ReturnMessage.Builder builderForValue) {
            // Snapshot of the nested builder; no explicit null check.
            returnMessage_ = builderForValue.build();

        }

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        private void mergeReturnMessage(Common.ReturnMessage value) {
            // Combines only when a non-default message is already stored.
            if (returnMessage_ != null &&
                    returnMessage_ != Common.ReturnMessage.getDefaultInstance()) {
                returnMessage_ =
                        Common.ReturnMessage.newBuilder(returnMessage_).mergeFrom(value).buildPartial();
            } else {
                // Otherwise stores the incoming reference, so null leaves the field unset.
                returnMessage_ = value;
            }

        }

        /**
         * <pre>
         * 返回消息
         * </pre>
         */
        private void clearReturnMessage() {
            // Unset again; field 1 is then omitted.
            returnMessage_ = null;

        }

        /**
         * Length-delimited field 2, tag byte 18.
         */
        public static final int URL_FIELD_NUMBER = 2;
        /**
         * Empty means unset and is not written.
         */
        private String url_;

        /**
         * <pre>
         * 硬件地址
         * </pre>
         *
         * <code>string url = 2;</code>
         */
        @Override
        public String getUrl() {
            // Stored text, never null.
            return url_;
        }

        /**
         * <pre>
         * 硬件地址
         * </pre>
         *
         * <code>string url = 2;</code>
         */
        @Override
        public ByteString
        getUrlBytes() {
            // Encodes to UTF-8 afresh on each call.
            return ByteString.copyFromUtf8(url_);
        }

        /**
         * <pre>
         * 硬件地址
         * </pre>
         *
         * <code>string url = 2;</code>
         */
        private void setUrl(
                String value) {
            // Null is rejected; clearUrl() is the way to empty the field.
            if (value == null) {
                throw new NullPointerException();
            }

            url_ = value;
        }

        /**
         * <pre>
         * 硬件地址
         * </pre>
         *
         * <code>string url = 2;</code>
         */
        private void clearUrl() {

            // Back to the empty default.
            url_ = getDefaultInstance().getUrl();
        }

        /**
         * <pre>
         * 硬件地址
         * </pre>
         *
         * <code>string url = 2;</code>
         */
        private void setUrlBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before any change.
            checkByteStringIsUtf8(value);

            url_ = value.toStringUtf8();

        }

        /**
         * Length-delimited field 3, tag byte (3 << 3) | 2 = 26.
         */
        public static final int FIRMWARENAME_FIELD_NUMBER = 3;
        /**
         * Empty means unset.
         */
        private String firmwareName_;

        /**
         * <pre>
         * 硬件名
         * </pre>
         *
         * <code>string firmwareName = 3;</code>
         */
        @Override
        public String getFirmwareName() {
            // Stored text, never null.
            return firmwareName_;
        }

        /**
         * <pre>
         * 硬件名
         * </pre>
         *
         * <code>string firmwareName = 3;</code>
         */
        @Override
        public ByteString
        getFirmwareNameBytes() {
            // Fresh UTF-8 encoding per call.
            return ByteString.copyFromUtf8(firmwareName_);
        }

        /**
         * <pre>
         * 硬件名
         * </pre>
         *
         * <code>string firmwareName = 3;</code>
         */
        private void setFirmwareName(
                String value) {
            // Null is rejected.
            if (value == null) {
                throw new NullPointerException();
            }

            firmwareName_ = value;
        }

        /**
         * <pre>
         * 硬件名
         * </pre>
         *
         * <code>string firmwareName = 3;</code>
         */
        private void clearFirmwareName() {

            // Back to the empty default.
            firmwareName_ = getDefaultInstance().getFirmwareName();
        }

        /**
         * <pre>
         * 硬件名
         * </pre>
         *
         * <code>string firmwareName = 3;</code>
         */
        private void setFirmwareNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects invalid UTF-8.
            checkByteStringIsUtf8(value);

            firmwareName_ = value.toStringUtf8();

        }

        /**
         * Varint field 4, tag byte (4 << 3) | 0 = 32.
         */
        public static final int PACKAGESIZE_FIELD_NUMBER = 4;
        /**
         * Zero is both the default and the unset state, so a package size of 0 is never written;
         * negative values are accepted and stored.
         */
        private int packageSize_;

        /**
         * <pre>
         * 包大小
         * </pre>
         *
         * <code>int32 packageSize = 4;</code>
         */
        @Override
        public int getPackageSize() {
            // Returns the stored int; 0 when unset.
            return packageSize_;
        }

        /**
         * <pre>
         * 包大小
         * </pre>
         *
         * <code>int32 packageSize = 4;</code>
         */
        private void setPackageSize(int value) {

            // Any int is accepted, including negatives and 0.
            packageSize_ = value;
        }

        /**
         * <pre>
         * 包大小
         * </pre>
         *
         * <code>int32 packageSize = 4;</code>
         */
        private void clearPackageSize() {

            // Reset to 0, which removes field 4 from the output.
            packageSize_ = 0;
        }

        /**
         * Length-delimited field 5, tag byte (5 << 3) | 2 = 42.
         */
        public static final int DESCRIBE_FIELD_NUMBER = 5;
        /**
         * Empty means unset.
         */
        private String describe_;

        /**
         * <pre>
         * 中文描述
         * </pre>
         *
         * <code>string describe = 5;</code>
         */
        @Override
        public String getDescribe() {
            // Stored text, never null.
            return describe_;
        }

        /**
         * <pre>
         * 中文描述
         * </pre>
         *
         * <code>string describe = 5;</code>
         */
        @Override
        public ByteString
        getDescribeBytes() {
            // Fresh UTF-8 encoding per call.
            return ByteString.copyFromUtf8(describe_);
        }

        /**
         * <pre>
         * 中文描述
         * </pre>
         *
         * <code>string describe = 5;</code>
         */
        private void setDescribe(
                String value) {
            // Null is rejected; clearDescribe() is the way to empty the field.
            if (value == null) {
                throw new NullPointerException();
            }

            describe_ = value;
        }

        /**
         * <pre>
         * 中文描述
         * </pre>
         *
         * <code>string describe = 5;</code>
         */
        private void clearDescribe() {

            // Back to the empty default.
            describe_ = getDefaultInstance().getDescribe();
        }

        /**
         * <pre>
         * 中文描述
         * </pre>
         *
         * <code>string describe = 5;</code>
         */
        private void setDescribeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects invalid UTF-8 before storing.
            checkByteStringIsUtf8(value);

            describe_ = value.toStringUtf8();

        }

        /**
         * Length-delimited field 6, tag byte (6 << 3) | 2 = 50.
         */
        public static final int VERSION_FIELD_NUMBER = 6;
        /**
         * Empty means unset.
         */
        private String version_;

        /**
         * <code>string version = 6;</code>
         */
        @Override
        public String getVersion() {
            // Stored text, never null.
            return version_;
        }

        /**
         * <code>string version = 6;</code>
         */
        @Override
        public ByteString
        getVersionBytes() {
            // Fresh UTF-8 encoding per call.
            return ByteString.copyFromUtf8(version_);
        }

        /**
         * <code>string version = 6;</code>
         */
        private void setVersion(
                String value) {
            // Null is rejected.
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
        }

        /**
         * <code>string version = 6;</code>
         */
        private void clearVersion() {

            // Back to the empty default.
            version_ = getDefaultInstance().getVersion();
        }

        /**
         * <code>string version = 6;</code>
         */
        private void setVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects invalid UTF-8.
            checkByteStringIsUtf8(value);

            version_ = value.toStringUtf8();

        }

        /**
         * Length-delimited field 7, tag byte (7 << 3) | 2 = 58.
         */
        public static final int MD5_FIELD_NUMBER = 7;
        /**
         * Held as text like the other strings; empty means unset.
         */
        private String md5_;

        /**
         * <pre>
         * md5
         * </pre>
         *
         * <code>string md5 = 7;</code>
         */
        @Override
        public String getMd5() {
            // Stored text, never null.
            return md5_;
        }

        /**
         * <pre>
         * md5
         * </pre>
         *
         * <code>string md5 = 7;</code>
         */
        @Override
        public ByteString
        getMd5Bytes() {
            // Fresh UTF-8 encoding per call.
            return ByteString.copyFromUtf8(md5_);
        }

        /**
         * <pre>
         * md5
         * </pre>
         *
         * <code>string md5 = 7;</code>
         */
        private void setMd5(
                String value) {
            // Null is rejected.
            if (value == null) {
                throw new NullPointerException();
            }

            md5_ = value;
        }

        /**
         * <pre>
         * md5
         * </pre>
         *
         * <code>string md5 = 7;</code>
         */
        private void clearMd5() {

            // Back to the empty default.
            md5_ = getDefaultInstance().getMd5();
        }

        /**
         * <pre>
         * md5
         * </pre>
         *
         * <code>string md5 = 7;</code>
         */
        private void setMd5Bytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects invalid UTF-8.
            checkByteStringIsUtf8(value);

            md5_ = value.toStringUtf8();

        }

        /**
         * Length-delimited field 8, tag byte (8 << 3) | 2 = 66.
         */
        public static final int ENGLISHDESCRIBE_FIELD_NUMBER = 8;
        /**
         * Empty means unset.
         */
        private String englishDescribe_;

        /**
         * <pre>
         * 英文描述
         * </pre>
         *
         * <code>string englishDescribe = 8;</code>
         */
        @Override
        public String getEnglishDescribe() {
            // Stored text, never null.
            return englishDescribe_;
        }

        /**
         * <pre>
         * 英文描述
         * </pre>
         *
         * <code>string englishDescribe = 8;</code>
         */
        @Override
        public ByteString
        getEnglishDescribeBytes() {
            // Fresh UTF-8 encoding per call.
            return ByteString.copyFromUtf8(englishDescribe_);
        }

        /**
         * <pre>
         * 英文描述
         * </pre>
         *
         * <code>string englishDescribe = 8;</code>
         */
        private void setEnglishDescribe(
                String value) {
            // Null is rejected.
            if (value == null) {
                throw new NullPointerException();
            }

            englishDescribe_ = value;
        }

        /**
         * <pre>
         * 英文描述
         * </pre>
         *
         * <code>string englishDescribe = 8;</code>
         */
        private void clearEnglishDescribe() {

            // Back to the empty default.
            englishDescribe_ = getDefaultInstance().getEnglishDescribe();
        }

        /**
         * <pre>
         * 英文描述
         * </pre>
         *
         * <code>string englishDescribe = 8;</code>
         */
        private void setEnglishDescribeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects invalid UTF-8.
            checkByteStringIsUtf8(value);

            englishDescribe_ = value.toStringUtf8();

        }

        /**
         * Varint field 9, tag byte (9 << 3) | 0 = 72.
         */
        public static final int ISOPTIONAL_FIELD_NUMBER = 9;
        /**
         * false is both the default and the unset state.
         */
        private boolean isOptional_;

        /**
         * <pre>
         * 是否可选更新
         * </pre>
         *
         * <code>bool isOptional = 9;</code>
         */
        @Override
        public boolean getIsOptional() {
            return isOptional_;
        }

        /**
         * <pre>
         * 是否可选更新
         * </pre>
         *
         * <code>bool isOptional = 9;</code>
         */
        private void setIsOptional(boolean value) {

            // Any value is accepted; false acts like clearing.
            isOptional_ = value;
        }

        /**
         * <pre>
         * 是否可选更新
         * </pre>
         *
         * <code>bool isOptional = 9;</code>
         */
        private void clearIsOptional() {

            // Back to false, so field 9 is omitted.
            isOptional_ = false;
        }


        /**
         * Writes the nine fields in ascending number order, each only when it differs from its
         * default; every condition has a twin in getSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (returnMessage_ != null) {
                // Nested message: tag, length, body.
                output.writeMessage(1, getReturnMessage());
            }
            if (!url_.isEmpty()) {
                output.writeString(2, getUrl());
            }
            if (!firmwareName_.isEmpty()) {
                output.writeString(3, getFirmwareName());
            }
            if (packageSize_ != 0) {
                // Written as a varint; a negative int32 is sign-extended to 64 bits and takes 10
                // bytes.
                output.writeInt32(4, packageSize_);
            }
            if (!describe_.isEmpty()) {
                output.writeString(5, getDescribe());
            }
            if (!version_.isEmpty()) {
                output.writeString(6, getVersion());
            }
            if (!md5_.isEmpty()) {
                output.writeString(7, getMd5());
            }
            if (!englishDescribe_.isEmpty()) {
                output.writeString(8, getEnglishDescribe());
            }
            if (isOptional_ != false) {
                // A true flag goes out as tag 72 and the byte 1.
                output.writeBool(9, isOptional_);
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 marks a size not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (returnMessage_ != null) {
                // For example a 5-byte return message adds 1 + 1 + 5 = 7.
                size += CodedOutputStream
                        .computeMessageSize(1, getReturnMessage());
            }
            if (!url_.isEmpty()) {
                // Counted in UTF-8 bytes: a 20-byte URL adds 1 + 1 + 20 = 22.
                size += CodedOutputStream
                        .computeStringSize(2, getUrl());
            }
            if (!firmwareName_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getFirmwareName());
            }
            if (packageSize_ != 0) {
                // Depends on the value: 300 takes 1 tag + 2 varint bytes = 3, while -1 takes 1 +
                // 10 = 11.
                size += CodedOutputStream
                        .computeInt32Size(4, packageSize_);
            }
            if (!describe_.isEmpty()) {
                // Same string rule with tag 42.
                size += CodedOutputStream
                        .computeStringSize(5, getDescribe());
            }
            if (!version_.isEmpty()) {
                // Same string rule with tag 50.
                size += CodedOutputStream
                        .computeStringSize(6, getVersion());
            }
            if (!md5_.isEmpty()) {
                // A 32-character ASCII string adds 1 + 1 + 32 = 34.
                size += CodedOutputStream
                        .computeStringSize(7, getMd5());
            }
            if (!englishDescribe_.isEmpty()) {
                // Same string rule with tag 66.
                size += CodedOutputStream
                        .computeStringSize(8, getEnglishDescribe());
            }
            if (isOptional_ != false) {
                // A true flag adds 2 bytes.
                size += CodedOutputStream
                        .computeBoolSize(9, isOptional_);
            }
            // Cached on the instance; nothing in this class resets it.
            memoizedSerializedSize = size;
            return size;
        }


        /**
         * Parses one complete response from a ByteString; malformed data throws
         * InvalidProtocolBufferException.
         */
        public static GetFirmwareUrlRes parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * ByteString form with a registry.
         */
        public static GetFirmwareUrlRes parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * An empty array yields a response with nothing set.
         */
        public static GetFirmwareUrlRes parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Byte-array form with a registry.
         */
        public static GetFirmwareUrlRes parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the stream to its end as one message.
         */
        public static GetFirmwareUrlRes parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * Whole-stream form with a registry.
         */
        public static GetFirmwareUrlRes parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; it returns null when the stream is already at its end.
         */
        public static GetFirmwareUrlRes parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Delimited form with a registry.
         */
        public static GetFirmwareUrlRes parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from a caller-held CodedInputStream.
         */
        public static GetFirmwareUrlRes parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * CodedInputStream form with a registry.
         */
        public static GetFirmwareUrlRes parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Fresh builder with all nine fields at their defaults.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetFirmwareUrlRes prototype) {
            // Copies the prototype's non-default fields into a fresh builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 返回硬件地址
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        GetFirmwareUrlRes, Builder>
                implements
                GetFirmwareUrlResOrBuilder {
            /**
             * Private; reached through newBuilder() or toBuilder().
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            @Override
            public boolean hasReturnMessage() {
                // Reads from the working instance.
                return instance.hasReturnMessage();
            }

            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            @Override
            public Common.ReturnMessage getReturnMessage() {
                return instance.getReturnMessage();
            }

            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            public Builder setReturnMessage(Common.ReturnMessage value) {
                // Copies before mutating, so messages built earlier are unaffected.
                copyOnWrite();
                instance.setReturnMessage(value);
                return this;
            }

            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            public Builder setReturnMessage(
                    Common.ReturnMessage.Builder builderForValue) {
                // Copies, then stores the nested builder's built result.
                copyOnWrite();
                instance.setReturnMessage(builderForValue);
                return this;
            }

            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            public Builder mergeReturnMessage(Common.ReturnMessage value) {
                // Copies, then merges under the message's merge rule.
                copyOnWrite();
                instance.mergeReturnMessage(value);
                return this;
            }

            /**
             * <pre>
             * 返回消息
             * </pre>
             */
            public Builder clearReturnMessage() {
                // Copies, then unsets the nested message.
                copyOnWrite();
                instance.clearReturnMessage();
                return this;
            }

            /**
             * <pre>
             * 硬件地址
             * </pre>
             *
             * <code>string url = 2;</code>
             */
            @Override
            public String getUrl() {
                return instance.getUrl();
            }

            /**
             * <pre>
             * 硬件地址
             * </pre>
             *
             * <code>string url = 2;</code>
             */
            @Override
            public ByteString
            getUrlBytes() {
                return instance.getUrlBytes();
            }

            /**
             * <pre>
             * 硬件地址
             * </pre>
             *
             * <code>string url = 2;</code>
             */
            public Builder setUrl(
                    String value) {
                // Copies, then stores; null fails in the instance setter.
                copyOnWrite();
                instance.setUrl(value);
                return this;
            }

            /**
             * <pre>
             * 硬件地址
             * </pre>
             *
             * <code>string url = 2;</code>
             */
            public Builder clearUrl() {
                // Copies, then resets the URL to empty.
                copyOnWrite();
                instance.clearUrl();
                return this;
            }

            /**
             * <pre>
             * 硬件地址
             * </pre>
             *
             * <code>string url = 2;</code>
             */
            public Builder setUrlBytes(
                    ByteString value) {
                // Copies, then stores the decoded bytes after the UTF-8 check.
                copyOnWrite();
                instance.setUrlBytes(value);
                return this;
            }

            /**
             * <pre>
             * 硬件名
             * </pre>
             *
             * <code>string firmwareName = 3;</code>
             */
            @Override
            public String getFirmwareName() {
                return instance.getFirmwareName();
            }

            /**
             * <pre>
             * 硬件名
             * </pre>
             *
             * <code>string firmwareName = 3;</code>
             */
            @Override
            public ByteString
            getFirmwareNameBytes() {
                return instance.getFirmwareNameBytes();
            }

            /**
             * <pre>
             * 硬件名
             * </pre>
             *
             * <code>string firmwareName = 3;</code>
             */
            public Builder setFirmwareName(
                    String value) {
                // Copies, then stores the name.
                copyOnWrite();
                instance.setFirmwareName(value);
                return this;
            }

            /**
             * <pre>
             * 硬件名
             * </pre>
             *
             * <code>string firmwareName = 3;</code>
             */
            public Builder clearFirmwareName() {
                // Copies, then resets the name to empty.
                copyOnWrite();
                instance.clearFirmwareName();
                return this;
            }

            /**
             * <pre>
             * 硬件名
             * </pre>
             *
             * <code>string firmwareName = 3;</code>
             */
            public Builder setFirmwareNameBytes(
                    ByteString value) {
                // Copies, then stores the decoded bytes after the UTF-8 check.
                copyOnWrite();
                instance.setFirmwareNameBytes(value);
                return this;
            }

            /**
             * <pre>
             * 包大小
             * </pre>
             *
             * <code>int32 packageSize = 4;</code>
             */
            @Override
            public int getPackageSize() {
                // Reads through; 0 when unset.
                return instance.getPackageSize();
            }

            /**
             * <pre>
             * 包大小
             * </pre>
             *
             * <code>int32 packageSize = 4;</code>
             */
            public Builder setPackageSize(int value) {
                // Copies, then stores the value; no range is enforced.
                copyOnWrite();
                instance.setPackageSize(value);
                return this;
            }

            /**
             * <pre>
             * 包大小
             * </pre>
             *
             * <code>int32 packageSize = 4;</code>
             */
            public Builder clearPackageSize() {
                // Copies, then resets to 0.
                copyOnWrite();
                instance.clearPackageSize();
                return this;
            }

            /**
             * <pre>
             * 中文描述
             * </pre>
             *
             * <code>string describe = 5;</code>
             */
            @Override
            public String getDescribe() {
                return instance.getDescribe();
            }

            /**
             * <pre>
             * 中文描述
             * </pre>
             *
             * <code>string describe = 5;</code>
             */
            @Override
            public ByteString
            getDescribeBytes() {
                return instance.getDescribeBytes();
            }

            /**
             * <pre>
             * 中文描述
             * </pre>
             *
             * <code>string describe = 5;</code>
             */
            public Builder setDescribe(
                    String value) {
                // Copies, then stores the text.
                copyOnWrite();
                instance.setDescribe(value);
                return this;
            }

            /**
             * <pre>
             * 中文描述
             * </pre>
             *
             * <code>string describe = 5;</code>
             */
            public Builder clearDescribe() {
                // Copies, then resets to empty.
                copyOnWrite();
                instance.clearDescribe();
                return this;
            }

            /**
             * <pre>
             * 中文描述
             * </pre>
             *
             * <code>string describe = 5;</code>
             */
            public Builder setDescribeBytes(
                    ByteString value) {
                // Copies, then stores the decoded bytes after the UTF-8 check.
                copyOnWrite();
                instance.setDescribeBytes(value);
                return this;
            }

            /**
             * <code>string version = 6;</code>
             */
            @Override
            public String getVersion() {
                return instance.getVersion();
            }

            /**
             * <code>string version = 6;</code>
             */
            @Override
            public ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            /**
             * <code>string version = 6;</code>
             */
            public Builder setVersion(
                    String value) {
                // Copies, then stores the version text.
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            /**
             * <code>string version = 6;</code>
             */
            public Builder clearVersion() {
                // Copies, then resets to empty.
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            /**
             * <code>string version = 6;</code>
             */
            public Builder setVersionBytes(
                    ByteString value) {
                // Copies, then stores the decoded bytes after the UTF-8 check.
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <pre>
             * md5
             * </pre>
             *
             * <code>string md5 = 7;</code>
             */
            @Override
            public String getMd5() {
                return instance.getMd5();
            }

            /**
             * <pre>
             * md5
             * </pre>
             *
             * <code>string md5 = 7;</code>
             */
            @Override
            public ByteString
            getMd5Bytes() {
                return instance.getMd5Bytes();
            }

            /**
             * <pre>
             * md5
             * </pre>
             *
             * <code>string md5 = 7;</code>
             */
            public Builder setMd5(
                    String value) {
                // Copies, then stores the text as given; its content is not checked.
                copyOnWrite();
                instance.setMd5(value);
                return this;
            }

            /**
             * <pre>
             * md5
             * </pre>
             *
             * <code>string md5 = 7;</code>
             */
            public Builder clearMd5() {
                // Copies, then resets to empty.
                copyOnWrite();
                instance.clearMd5();
                return this;
            }

            /**
             * <pre>
             * md5
             * </pre>
             *
             * <code>string md5 = 7;</code>
             */
            public Builder setMd5Bytes(
                    ByteString value) {
                // Copies, then stores the decoded bytes after the UTF-8 check.
                copyOnWrite();
                instance.setMd5Bytes(value);
                return this;
            }

            /**
             * <pre>
             * 英文描述
             * </pre>
             *
             * <code>string englishDescribe = 8;</code>
             */
            @Override
            public String getEnglishDescribe() {
                return instance.getEnglishDescribe();
            }

            /**
             * <pre>
             * 英文描述
             * </pre>
             *
             * <code>string englishDescribe = 8;</code>
             */
            @Override
            public ByteString
            getEnglishDescribeBytes() {
                return instance.getEnglishDescribeBytes();
            }

            /**
             * <pre>
             * 英文描述
             * </pre>
             *
             * <code>string englishDescribe = 8;</code>
             */
            public Builder setEnglishDescribe(
                    String value) {
                // Copies, then stores the text.
                copyOnWrite();
                instance.setEnglishDescribe(value);
                return this;
            }

            /**
             * <pre>
             * 英文描述
             * </pre>
             *
             * <code>string englishDescribe = 8;</code>
             */
            public Builder clearEnglishDescribe() {
                // Copies, then resets to empty.
                copyOnWrite();
                instance.clearEnglishDescribe();
                return this;
            }

            /**
             * <pre>
             * 英文描述
             * </pre>
             *
             * <code>string englishDescribe = 8;</code>
             */
            public Builder setEnglishDescribeBytes(
                    ByteString value) {
                // Copies, then stores the decoded bytes after the UTF-8 check.
                copyOnWrite();
                instance.setEnglishDescribeBytes(value);
                return this;
            }

            /**
             * <pre>
             * 是否可选更新
             * </pre>
             *
             * <code>bool isOptional = 9;</code>
             */
            @Override
            public boolean getIsOptional() {
                return instance.getIsOptional();
            }

            /**
             * <pre>
             * 是否可选更新
             * </pre>
             *
             * <code>bool isOptional = 9;</code>
             */
            public Builder setIsOptional(boolean value) {
                // Copies, then sets the flag.
                copyOnWrite();
                instance.setIsOptional(value);
                return this;
            }

            /**
             * <pre>
             * 是否可选更新
             * </pre>
             *
             * <code>bool isOptional = 9;</code>
             */
            public Builder clearIsOptional() {
                // Copies, then sets the flag back to false.
                copyOnWrite();
                instance.clearIsOptional();
                return this;
            }

        }

        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Same dispatch as the other messages, covering nine fields.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Empty instance for the runtime to fill.
                    return new GetFirmwareUrlRes();
                }
                case IS_INITIALIZED: {
                    // Non-null means initialized; no field is checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No lists or maps to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // Fresh builder for the runtime.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GetFirmwareUrlRes other = (GetFirmwareUrlRes) arg1;
                    // Nested references go to the visitor, nulls included.
                    returnMessage_ = visitor.visitMessage(returnMessage_, other.returnMessage_);
                    // Non-empty stands in for presence for each string field that follows.
                    url_ = visitor.visitString(
                            !url_.isEmpty(), url_,
                            !other.url_.isEmpty(), other.url_);
                    firmwareName_ = visitor.visitString(
                            !firmwareName_.isEmpty(), firmwareName_,
                            !other.firmwareName_.isEmpty(), other.firmwareName_);
                    // Nonzero stands in for presence, so a merging visitor keeps the current size
                    // when the other side holds 0.
                    packageSize_ = visitor.visitInt(
                            packageSize_ != 0, packageSize_,
                            other.packageSize_ != 0, other.packageSize_);
                    describe_ = visitor.visitString(
                            !describe_.isEmpty(), describe_,
                            !other.describe_.isEmpty(), other.describe_);
                    version_ = visitor.visitString(
                            !version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    md5_ = visitor.visitString(
                            !md5_.isEmpty(), md5_,
                            !other.md5_.isEmpty(), other.md5_);
                    englishDescribe_ = visitor.visitString(
                            !englishDescribe_.isEmpty(), englishDescribe_,
                            !other.englishDescribe_.isEmpty(), other.englishDescribe_);
                    // Only true counts as present.
                    isOptional_ = visitor.visitBoolean(
                            isOptional_ != false, isOptional_,
                            other.isOptional_ != false, other.isOptional_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // 0 signals the end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10: field 1, length-delimited.
                                case 10: {
                                    Common.ReturnMessage.Builder subBuilder = null;
                                    // An existing value is kept so the new one merges into it.
                                    if (returnMessage_ != null) {
                                        subBuilder = returnMessage_.toBuilder();
                                    }
                                    // Reads the nested message with the shared ReturnMessage
                                    // parser.
                                    returnMessage_ = input.readMessage(Common.ReturnMessage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(returnMessage_);
                                        // Merged result, built without an initialization check.
                                        returnMessage_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                // Tag 18: field 2; invalid UTF-8 throws, and the last occurrence
                                // wins.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    url_ = s;
                                    break;
                                }
                                // Tag 26: field 3.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    firmwareName_ = s;
                                    break;
                                }
                                // Tag 32: field 4 as a varint.
                                case 32: {

                                    // readInt32 keeps the low 32 bits of the varint, so a 10-byte
                                    // encoding of -1 reads back as -1.
                                    packageSize_ = input.readInt32();
                                    break;
                                }
                                // Tag 42: field 5.
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    describe_ = s;
                                    break;
                                }
                                // Tag 50: field 6.
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    version_ = s;
                                    break;
                                }
                                // Tag 58: field 7.
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    md5_ = s;
                                    break;
                                }
                                // Tag 66: field 8.
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    englishDescribe_ = s;
                                    break;
                                }
                                // Tag 72: field 9 as a varint.
                                case 72: {

                                    // Any nonzero varint decodes as true.
                                    isOptional_ = input.readBool();
                                    break;
                                }
                                default: {
                                    // Unknown tags are dropped; an end-group tag ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod declares no checked exceptions;
                            // carries the partly filled message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // Other I/O failures become InvalidProtocolBufferException first.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also reached after the stream loop above finishes, since that case has no return
                // of its own.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation on a volatile field.
                    if (PARSER == null) {
                        synchronized (GetFirmwareUrlRes.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GetFirmwareUrlRes>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared template for parsing and for new builders.
         */
        private static final GetFirmwareUrlRes DEFAULT_INSTANCE;

        static {
            // Starts with empty strings, 0, false and a null nested message.
            DEFAULT_INSTANCE = new GetFirmwareUrlRes();
            // Frozen before it is published, so builders must copy before editing.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GetFirmwareUrlRes getDefaultInstance() {
            // Returns the shared instance itself.
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until first requested.
         */
        private static volatile Parser<GetFirmwareUrlRes> PARSER;

        public static Parser<GetFirmwareUrlRes> parser() {
            // Returns the same parser on every call once it exists.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

}
