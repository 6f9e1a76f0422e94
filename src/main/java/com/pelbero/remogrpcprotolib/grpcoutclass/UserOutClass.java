/*
 * Defines six protobuf lite message types for account requests and their replies, and each type
 * converts itself to and from the binary wire format. Every type follows the same shape: private
 * fields with proto3 defaults (0 or ""), public getters, private setters reached only through a
 * copy-on-write builder, and a dynamicMethod switch. The runtime calls that switch to create
 * instances, merge, parse and hand out a lazily made parser. Serialization skips each field still
 * at its default, so getSerializedSize and writeTo must test the same conditions in the same field
 * order. Each of the three replies puts an int code in field 1 and a message string in field 2.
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
 * Wire messages of the account service UserServer (register, login, updatePassWord); proto3, lite runtime.
 */
public final class UserOutClass {

    /**
     * Private and unused here; the outer class only groups the nested types.
     */
    private UserOutClass() {
    }


    /**
     * Register request: phone, verification code, password, nickname.
     */
    public static final class RegisterReq extends GeneratedMessageLite<RegisterReq, RegisterReq.RegisterReqBuilder> implements MessageLiteOrBuilder {
        /**
         * The immutable empty request that newBuilder() and the parser both use as their starting
         * point.
         */
        private static final RegisterReq DEFAULT_INSTANCE;
        /**
         * Made on the first GET_PARSER call. It is volatile so that threads reading it outside the
         * lock see the finished parser.
         */
        private static volatile Parser<RegisterReq> PARSER;
        /**
         * Every string field starts as "" and stays non-null: the setters reject null, and the
         * parser only stores decoded strings.
         */
        private String phone = "";
        private String verifyCode = "";
        private String passWord = "";
        private String nickName = "";

        private RegisterReq() {
        }

        public static RegisterReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static RegisterReqBuilder newBuilder() {
            // toBuilder on the default runs the NEW_BUILDER case below, which is why the cast to
            // RegisterReqBuilder holds.
            return (RegisterReqBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<RegisterReq> parser() {
            // Once GET_PARSER has made the parser, every call returns that same object.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public String getPhone() {
            return this.phone;
        }

        private void setPhone(String str) {
            // A null argument throws NullPointerException. Pass "" to leave the field off the
            // wire.
            Objects.requireNonNull(str);
            this.phone = str;
        }

        public String getVerifyCode() {
            return this.verifyCode;
        }

        private void setVerifyCode(String str) {
            Objects.requireNonNull(str);
            this.verifyCode = str;
        }

        public String getPassWord() {
            return this.passWord;
        }

        private void setPassWord(String str) {
            Objects.requireNonNull(str);
            this.passWord = str;
        }

        public String getNickName() {
            return this.nickName;
        }

        private void setNickName(String str) {
            Objects.requireNonNull(str);
            this.nickName = str;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
            // Read only by the MERGE_FROM_STREAM loop; every other case returns before it matters.
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new RegisterReq();
                case NEW_BUILDER:
                    return new RegisterReqBuilder();
                case IS_INITIALIZED:
                    // A non-null result means initialized. Proto3 has no required fields, so each
                    // instance passes.
                    return DEFAULT_INSTANCE;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                    RegisterReq other = (RegisterReq) visitorObj;
                    // With the merge visitor, a non-empty value from other replaces this one, and
                    // an empty one leaves it alone. For example, merging a request whose phone is
                    // "" into one that has a phone keeps the phone.
                    this.phone = visitor2.visitString(!this.phone.isEmpty(), this.phone, !other.phone.isEmpty(), other.phone);
                    this.verifyCode = visitor2.visitString(!this.verifyCode.isEmpty(), this.verifyCode, !other.verifyCode.isEmpty(), other.verifyCode);
                    this.passWord = visitor2.visitString(!this.passWord.isEmpty(), this.passWord, !other.passWord.isEmpty(), other.passWord);
                    this.nickName = visitor2.visitString(!this.nickName.isEmpty(), this.nickName, !other.nickName.isEmpty(), other.nickName);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) visitor;
                    // Fields are read in whatever order they arrive. A later copy of a field
                    // overwrites the earlier value.
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            // readTag returns 0 at the end of the input, and that ends the loop.
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 10) {
                                // Tag 10 is (1 << 3) | 2: field 1, length-delimited. Invalid UTF-8
                                // throws InvalidProtocolBufferException and goes to the catch
                                // below.
                                this.phone = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 18) {
                                // Tag 18 is field 2. The same pattern, field * 8 + 2, gives 26 and
                                // 34 for fields 3 and 4.
                                this.verifyCode = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 26) {
                                this.passWord = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 34) {
                                this.nickName = codedInputStream.readStringRequireUtf8();
                            } else if (!codedInputStream.skipField(readTag)) {
                                // skipField returns false on an end-group tag, which also ends
                                // this message. Any other unknown field is read past and dropped.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // No checked exception can leave dynamicMethod, so parse errors are
                            // wrapped. The attached message holds whatever fields were read before
                            // the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Other I/O errors are first turned into
                            // InvalidProtocolBufferException, so there is one error type to
                            // unwrap.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                // The parsed values live in this instance's fields. The DEFAULT_INSTANCE returned
                // once the loop falls through is not the parse result.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unlocked test keeps the usual path free of the
                    // lock, and the locked test keeps two threads from each making a parser.
                    if (PARSER == null) {
                        synchronized (RegisterReq.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case MAKE_IMMUTABLE:
                    // All four fields are strings, so there is nothing mutable to freeze.
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            // -1 means not computed yet. A built request does not change, so the stored value
            // stays correct.
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.phone.isEmpty()) {
                // An empty field costs nothing. Example: an 11-character ASCII phone adds 1 tag
                // byte, 1 length byte and 11 bytes, 13 bytes in all.
                size += CodedOutputStream.computeStringSize(1, this.phone);
            }
            if (!this.verifyCode.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.verifyCode);
            }
            if (!this.passWord.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, this.passWord);
            }
            if (!this.nickName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, this.nickName);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Uses the same conditions and order as getSerializedSize. If the two differ, the
            // written bytes no longer match the size the runtime reserved for them.
            if (!this.phone.isEmpty()) {
                codedOutputStream.writeString(1, this.phone);
            }
            if (!this.verifyCode.isEmpty()) {
                codedOutputStream.writeString(2, this.verifyCode);
            }
            if (!this.passWord.isEmpty()) {
                codedOutputStream.writeString(3, this.passWord);
            }
            if (!this.nickName.isEmpty()) {
                codedOutputStream.writeString(4, this.nickName);
            }
        }

        static {
            // Frozen at class load, before any builder or parser can copy from it.
            RegisterReq instance = new RegisterReq();
            DEFAULT_INSTANCE = instance;
            instance.makeImmutable();
        }

        /**
         * Each setter calls copyOnWrite before writing, so a request that build() has already
         * returned is not changed by later calls.
         */
        public static final class RegisterReqBuilder extends GeneratedMessageLite.Builder<RegisterReq, RegisterReqBuilder> implements MessageLiteOrBuilder {
            private RegisterReqBuilder() {
                super(RegisterReq.DEFAULT_INSTANCE);
            }

            public RegisterReqBuilder setPhone(String str) {
                copyOnWrite();
                ((RegisterReq) this.instance).setPhone(str);
                return this;
            }

            public RegisterReqBuilder setVerifyCode(String str) {
                copyOnWrite();
                ((RegisterReq) this.instance).setVerifyCode(str);
                return this;
            }

            public RegisterReqBuilder setPassWord(String str) {
                copyOnWrite();
                ((RegisterReq) this.instance).setPassWord(str);
                return this;
            }

            public RegisterReqBuilder setNickName(String str) {
                copyOnWrite();
                ((RegisterReq) this.instance).setNickName(str);
                return this;
            }

        }
    }

    /**
     * Register reply: code 200 = registered.
     */
    public static final class RegisterRes extends GeneratedMessageLite<RegisterRes, RegisterRes.RegisterResBuilder> implements MessageLiteOrBuilder {
        /**
         * The shared empty reply: code 0, with message and userId empty.
         */
        private static final RegisterRes DEFAULT_INSTANCE;
        private static volatile Parser<RegisterRes> PARSER;
        /**
         * 0 is both the default and a value that is never sent, so a reply with code 0 cannot be
         * told apart from one with no field 1.
         */
        private int code;
        private String message = "";
        /**
         * Field 3, kept as the text received; it is empty when the field is absent.
         */
        private String userId = "";

        private RegisterRes() {
        }

        public static RegisterRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static RegisterResBuilder newBuilder() {
            return (RegisterResBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<RegisterRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public int getCode() {
            return this.code;
        }

        private void setCode(int i) {
            // No check is needed here: any int, negatives included, is a valid int32 value.
            this.code = i;
        }

        public String getMessage() {
            return this.message;
        }

        private void setMessage(String str) {
            Objects.requireNonNull(str);
            this.message = str;
        }

        public String getUserId() {
            return this.userId;
        }

        private void setUserId(String str) {
            Objects.requireNonNull(str);
            this.userId = str;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new RegisterRes();
                case NEW_BUILDER:
                    return new RegisterResBuilder();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                    RegisterRes other = (RegisterRes) visitorObj;
                    // Presence for the int is code != 0, so merging in a reply whose code is 0
                    // keeps this one's code.
                    this.code = visitor2.visitInt(this.code != 0, this.code, other.code != 0, other.code);
                    this.message = visitor2.visitString(!this.message.isEmpty(), this.message, !other.message.isEmpty(), other.message);
                    this.userId = visitor2.visitString(!this.userId.isEmpty(), this.userId, !other.userId.isEmpty(), other.userId);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) visitor;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                // Tag 8 is field 1 with wire type 0 (varint), read as a 32-bit
                                // int.
                                this.code = codedInputStream.readInt32();
                            } else if (readTag == 18) {
                                // Tags 18 and 26 hold message and userId, both length-delimited
                                // UTF-8.
                                this.message = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 26) {
                                this.userId = codedInputStream.readStringRequireUtf8();
                            } else if (!codedInputStream.skipField(readTag)) {
                                // Unknown fields are skipped and not kept, and an end-group tag
                                // stops the loop.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Rethrown unchecked, carrying whatever part of the reply has been
                            // read so far.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (RegisterRes.class) {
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
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                // The value was cached by an earlier call; -1 would mean it has not been computed
                // yet.
                return size;
            }
            size = 0;
            if (this.code != 0) {
                // Example: code 200 takes 1 tag byte plus a 2-byte varint (200 is over 127), 3
                // bytes in all. A negative code takes a 10-byte varint, 11 bytes in all.
                size += CodedOutputStream.computeInt32Size(1, this.code);
            }
            if (!this.message.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.message);
            }
            if (!this.userId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, this.userId);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.code != 0) {
                // Written in field-number order, matching the sizes summed above.
                codedOutputStream.writeInt32(1, this.code);
            }
            if (!this.message.isEmpty()) {
                codedOutputStream.writeString(2, this.message);
            }
            if (!this.userId.isEmpty()) {
                codedOutputStream.writeString(3, this.userId);
            }
        }

        static {
            RegisterRes instance = new RegisterRes();
            DEFAULT_INSTANCE = instance;
            // Frozen so that builders and parsed replies never share writes with it.
            instance.makeImmutable();
        }

        /**
         * The setters forward through copyOnWrite to the private setters and return this for
         * chaining.
         */
        public static final class RegisterResBuilder extends GeneratedMessageLite.Builder<RegisterRes, RegisterResBuilder> implements MessageLiteOrBuilder {
            private RegisterResBuilder() {
                super(RegisterRes.DEFAULT_INSTANCE);
            }

            public RegisterResBuilder setCode(int i) {
                copyOnWrite();
                ((RegisterRes) this.instance).setCode(i);
                return this;
            }

            public RegisterResBuilder setMessage(String str) {
                copyOnWrite();
                ((RegisterRes) this.instance).setMessage(str);
                return this;
            }

            public RegisterResBuilder setUserId(String str) {
                copyOnWrite();
                ((RegisterRes) this.instance).setUserId(str);
                return this;
            }

        }
    }

    /**
     * Login request: phone and password.
     */
    public static final class LoginReq extends GeneratedMessageLite<LoginReq, LoginReq.LoginReqBuilder> implements MessageLiteOrBuilder {
        /**
         * The empty request used as the base for newBuilder() and for the parser.
         */
        private static final LoginReq DEFAULT_INSTANCE;
        private static volatile Parser<LoginReq> PARSER;
        /**
         * Both fields stay non-null; "" means not set, and such a field is not sent.
         */
        private String phone = "";
        private String passWord = "";

        private LoginReq() {
        }

        public static LoginReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LoginReqBuilder newBuilder() {
            // The cast holds because the NEW_BUILDER case below creates a LoginReqBuilder.
            return (LoginReqBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<LoginReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public String getPhone() {
            return this.phone;
        }

        private void setPhone(String str) {
            // Rejects null with NullPointerException; "" is the way to leave the phone unset.
            Objects.requireNonNull(str);
            this.phone = str;
        }

        public String getPassWord() {
            return this.passWord;
        }

        private void setPassWord(String str) {
            Objects.requireNonNull(str);
            this.passWord = str;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new LoginReq();
                case NEW_BUILDER:
                    return new LoginReqBuilder();
                case IS_INITIALIZED:
                    // Always non-null, so every login request counts as initialized.
                    return DEFAULT_INSTANCE;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                    LoginReq other = (LoginReq) visitorObj;
                    // The merge rule applies per field: a non-empty string from other wins, and an
                    // empty one leaves this value in place.
                    this.phone = visitor2.visitString(!this.phone.isEmpty(), this.phone, !other.phone.isEmpty(), other.phone);
                    this.passWord = visitor2.visitString(!this.passWord.isEmpty(), this.passWord, !other.passWord.isEmpty(), other.passWord);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) visitor;
                    // Reads one field per pass until readTag gives 0 or skipField refuses a tag.
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 10) {
                                // Tag 10 is field 1 (phone), length-delimited. Invalid UTF-8
                                // throws and lands in the catch below.
                                this.phone = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 18) {
                                // Tag 18 is field 2 (passWord). A second occurrence replaces the
                                // first.
                                this.passWord = codedInputStream.readStringRequireUtf8();
                            } else if (!codedInputStream.skipField(readTag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Rethrown unchecked, with the partly parsed request attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (LoginReq.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case MAKE_IMMUTABLE:
                    // With only two strings there is nothing mutable to freeze.
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                // Skips the work once a size has been stored over the initial -1.
                return size;
            }
            size = 0;
            // Example: an 11-character ASCII phone and an 8-character password give 13 + 10 = 23
            // bytes.
            if (!this.phone.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, this.phone);
            }
            if (!this.passWord.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.passWord);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!this.phone.isEmpty()) {
                // Must skip and order fields exactly as getSerializedSize does.
                codedOutputStream.writeString(1, this.phone);
            }
            if (!this.passWord.isEmpty()) {
                codedOutputStream.writeString(2, this.passWord);
            }
        }

        static {
            LoginReq instance = new LoginReq();
            DEFAULT_INSTANCE = instance;
            // Frozen at class load, before first use.
            instance.makeImmutable();
        }

        /**
         * Each setter copies on write first, then writes to the builder's private instance.
         */
        public static final class LoginReqBuilder extends GeneratedMessageLite.Builder<LoginReq, LoginReqBuilder> implements MessageLiteOrBuilder {
            private LoginReqBuilder() {
                super(LoginReq.DEFAULT_INSTANCE);
            }

            public LoginReqBuilder setPhone(String str) {
                copyOnWrite();
                ((LoginReq) this.instance).setPhone(str);
                return this;
            }

            public LoginReqBuilder setPassWord(String str) {
                copyOnWrite();
                ((LoginReq) this.instance).setPassWord(str);
                return this;
            }

        }
    }

    /**
     * Login reply: code 200 = signed in, with the user's profile.
     */
    public static final class LoginRes extends GeneratedMessageLite<LoginRes, LoginRes.LoginResBuilder> implements MessageLiteOrBuilder {
        /**
         * The empty reply: code and gender 0, and every string empty.
         */
        private static final LoginRes DEFAULT_INSTANCE;
        private static volatile Parser<LoginRes> PARSER;
        /**
         * Field 1. The value 0 is not sent, so a reply without this field reads as 0.
         */
        private int code;
        private String message = "";
        private String userId = "";
        /**
         * Field 4, kept as the string received; it is empty when the field is absent.
         */
        private String token = "";
        private String nickName = "";
        private String avatar = "";
        /**
         * Field 7, an int. As with code, 0 is never sent, and 0 is what an absent field reads back
         * as.
         */
        private int gender;
        /**
         * Field 8, kept as a string; no date parsing happens here.
         */
        private String birthday = "";

        private LoginRes() {
        }

        public static LoginRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static LoginResBuilder newBuilder() {
            return (LoginResBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<LoginRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public int getCode() {
            return this.code;
        }

        private void setCode(int i) {
            this.code = i;
        }

        public String getMessage() {
            return this.message;
        }

        private void setMessage(String str) {
            Objects.requireNonNull(str);
            this.message = str;
        }

        public String getUserId() {
            return this.userId;
        }

        private void setUserId(String str) {
            Objects.requireNonNull(str);
            this.userId = str;
        }

        public String getToken() {
            return this.token;
        }

        private void setToken(String str) {
            Objects.requireNonNull(str);
            this.token = str;
        }

        public String getNickName() {
            return this.nickName;
        }

        private void setNickName(String str) {
            Objects.requireNonNull(str);
            this.nickName = str;
        }

        public String getAvatar() {
            return this.avatar;
        }

        private void setAvatar(String str) {
            Objects.requireNonNull(str);
            this.avatar = str;
        }

        public int getGender() {
            return this.gender;
        }

        private void setGender(int i) {
            // Accepts any int; there is no range check on gender.
            this.gender = i;
        }

        public String getBirthday() {
            return this.birthday;
        }

        private void setBirthday(String str) {
            Objects.requireNonNull(str);
            this.birthday = str;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new LoginRes();
                case NEW_BUILDER:
                    return new LoginResBuilder();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                    LoginRes other = (LoginRes) visitorObj;
                    // Ints use != 0 and strings use non-emptiness as presence, so merging keeps
                    // this side's value wherever other holds a default.
                    this.code = visitor2.visitInt(this.code != 0, this.code, other.code != 0, other.code);
                    this.message = visitor2.visitString(!this.message.isEmpty(), this.message, !other.message.isEmpty(), other.message);
                    this.userId = visitor2.visitString(!this.userId.isEmpty(), this.userId, !other.userId.isEmpty(), other.userId);
                    this.token = visitor2.visitString(!this.token.isEmpty(), this.token, !other.token.isEmpty(), other.token);
                    this.nickName = visitor2.visitString(!this.nickName.isEmpty(), this.nickName, !other.nickName.isEmpty(), other.nickName);
                    this.avatar = visitor2.visitString(!this.avatar.isEmpty(), this.avatar, !other.avatar.isEmpty(), other.avatar);
                    this.gender = visitor2.visitInt(this.gender != 0, this.gender, other.gender != 0, other.gender);
                    this.birthday = visitor2.visitString(!this.birthday.isEmpty(), this.birthday, !other.birthday.isEmpty(), other.birthday);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) visitor;
                    // One field per pass, in arrival order; a later copy of a field overwrites the
                    // earlier one.
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                // Tag 8 is field 1, read as a varint.
                                this.code = codedInputStream.readInt32();
                            } else if (readTag == 18) {
                                // Tags 18 through 50 step by 8, one per field: field n with wire
                                // type 2 has tag n * 8 + 2.
                                this.message = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 26) {
                                this.userId = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 34) {
                                this.token = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 42) {
                                this.nickName = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 50) {
                                this.avatar = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 56) {
                                // Tag 56 is 7 * 8 + 0, so gender arrives as a varint, not
                                // length-delimited.
                                this.gender = codedInputStream.readInt32();
                            } else if (readTag == 66) {
                                // Tag 66 is 8 * 8 + 2: birthday, length-delimited.
                                this.birthday = codedInputStream.readStringRequireUtf8();
                            } else if (!codedInputStream.skipField(readTag)) {
                                // Stops on an end-group tag; other unknown fields are read past
                                // and dropped.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled reply travels with the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (LoginRes.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case MAKE_IMMUTABLE:
                    // Every field is a String or an int, so nothing needs freezing.
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                // Returned from the cache. A built reply does not change afterwards, so the value
                // still holds.
                return size;
            }
            size = 0;
            if (this.code != 0) {
                // Example: code 200 costs 3 bytes, a 2-character ASCII message 4 bytes, and an
                // absent gender nothing, giving 7 bytes.
                size += CodedOutputStream.computeInt32Size(1, this.code);
            }
            if (!this.message.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.message);
            }
            if (!this.userId.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, this.userId);
            }
            if (!this.token.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, this.token);
            }
            if (!this.nickName.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, this.nickName);
            }
            if (!this.avatar.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, this.avatar);
            }
            if (this.gender != 0) {
                // Field 7 as int32: a gender of 1 adds 2 bytes, and a negative value adds 11.
                size += CodedOutputStream.computeInt32Size(7, this.gender);
            }
            if (!this.birthday.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, this.birthday);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.code != 0) {
                // Field order and skip tests mirror getSerializedSize, so the written length
                // equals the computed one.
                codedOutputStream.writeInt32(1, this.code);
            }
            if (!this.message.isEmpty()) {
                codedOutputStream.writeString(2, this.message);
            }
            if (!this.userId.isEmpty()) {
                codedOutputStream.writeString(3, this.userId);
            }
            if (!this.token.isEmpty()) {
                codedOutputStream.writeString(4, this.token);
            }
            if (!this.nickName.isEmpty()) {
                codedOutputStream.writeString(5, this.nickName);
            }
            if (!this.avatar.isEmpty()) {
                codedOutputStream.writeString(6, this.avatar);
            }
            if (this.gender != 0) {
                codedOutputStream.writeInt32(7, this.gender);
            }
            if (!this.birthday.isEmpty()) {
                codedOutputStream.writeString(8, this.birthday);
            }
        }

        static {
            LoginRes instance = new LoginRes();
            DEFAULT_INSTANCE = instance;
            // Frozen before any builder or parser starts from it.
            instance.makeImmutable();
        }

        /**
         * Eight setters, one per field. Each copies on write before it forwards to the private
         * setter.
         */
        public static final class LoginResBuilder extends GeneratedMessageLite.Builder<LoginRes, LoginResBuilder> implements MessageLiteOrBuilder {
            private LoginResBuilder() {
                super(LoginRes.DEFAULT_INSTANCE);
            }

            public LoginResBuilder setCode(int i) {
                copyOnWrite();
                ((LoginRes) this.instance).setCode(i);
                return this;
            }

            public LoginResBuilder setMessage(String str) {
                copyOnWrite();
                ((LoginRes) this.instance).setMessage(str);
                return this;
            }

            public LoginResBuilder setUserId(String str) {
                copyOnWrite();
                ((LoginRes) this.instance).setUserId(str);
                return this;
            }

            public LoginResBuilder setToken(String str) {
                copyOnWrite();
                ((LoginRes) this.instance).setToken(str);
                return this;
            }

            public LoginResBuilder setNickName(String str) {
                copyOnWrite();
                ((LoginRes) this.instance).setNickName(str);
                return this;
            }

            public LoginResBuilder setAvatar(String str) {
                copyOnWrite();
                ((LoginRes) this.instance).setAvatar(str);
                return this;
            }

            public LoginResBuilder setGender(int i) {
                // Takes any int; 0 leaves gender off the wire.
                copyOnWrite();
                ((LoginRes) this.instance).setGender(i);
                return this;
            }

            public LoginResBuilder setBirthday(String str) {
                copyOnWrite();
                ((LoginRes) this.instance).setBirthday(str);
                return this;
            }

        }
    }

    /**
     * Password reset request: phone, verification code, new password.
     */
    public static final class UpdatePassWordReq extends GeneratedMessageLite<UpdatePassWordReq, UpdatePassWordReq.UpdatePassWordReqBuilder> implements MessageLiteOrBuilder {
        /**
         * The shared empty request and the starting point for its builders and its parser.
         */
        private static final UpdatePassWordReq DEFAULT_INSTANCE;
        private static volatile Parser<UpdatePassWordReq> PARSER;
        /**
         * Uses the same field numbers as the first three fields of RegisterReq: phone 1,
         * verifyCode 2, passWord 3.
         */
        private String phone = "";
        private String verifyCode = "";
        private String passWord = "";

        private UpdatePassWordReq() {
        }

        public static UpdatePassWordReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static UpdatePassWordReqBuilder newBuilder() {
            // The NEW_BUILDER case makes an UpdatePassWordReqBuilder, which is why the cast holds.
            return (UpdatePassWordReqBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<UpdatePassWordReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public String getPhone() {
            return this.phone;
        }

        private void setPhone(String str) {
            // Throws NullPointerException on null; "" leaves phone unsent.
            Objects.requireNonNull(str);
            this.phone = str;
        }

        public String getVerifyCode() {
            return this.verifyCode;
        }

        private void setVerifyCode(String str) {
            Objects.requireNonNull(str);
            this.verifyCode = str;
        }

        public String getPassWord() {
            return this.passWord;
        }

        private void setPassWord(String str) {
            Objects.requireNonNull(str);
            this.passWord = str;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new UpdatePassWordReq();
                case NEW_BUILDER:
                    return new UpdatePassWordReqBuilder();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                    UpdatePassWordReq other = (UpdatePassWordReq) visitorObj;
                    // With the merge visitor, only non-empty strings from other overwrite the
                    // values here.
                    this.phone = visitor2.visitString(!this.phone.isEmpty(), this.phone, !other.phone.isEmpty(), other.phone);
                    this.verifyCode = visitor2.visitString(!this.verifyCode.isEmpty(), this.verifyCode, !other.verifyCode.isEmpty(), other.verifyCode);
                    this.passWord = visitor2.visitString(!this.passWord.isEmpty(), this.passWord, !other.passWord.isEmpty(), other.passWord);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) visitor;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 10) {
                                // Tag 10 is field 1. Tags 18 and 26 below are fields 2 and 3, and
                                // all three are length-delimited.
                                this.phone = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 18) {
                                this.verifyCode = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 26) {
                                this.passWord = codedInputStream.readStringRequireUtf8();
                            } else if (!codedInputStream.skipField(readTag)) {
                                // An end-group tag ends the message; anything else unknown is
                                // skipped.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped unchecked, with the partial request attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (UpdatePassWordReq.class) {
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
            int size = this.memoizedSerializedSize;
            // A stored size is reused; only -1 forces the sum below.
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.phone.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, this.phone);
            }
            if (!this.verifyCode.isEmpty()) {
                // Example: a 6-digit code in field 2 adds 1 + 1 + 6 = 8 bytes.
                size += CodedOutputStream.computeStringSize(2, this.verifyCode);
            }
            if (!this.passWord.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, this.passWord);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!this.phone.isEmpty()) {
                // Uses the same tests and order as getSerializedSize.
                codedOutputStream.writeString(1, this.phone);
            }
            if (!this.verifyCode.isEmpty()) {
                codedOutputStream.writeString(2, this.verifyCode);
            }
            if (!this.passWord.isEmpty()) {
                codedOutputStream.writeString(3, this.passWord);
            }
        }

        static {
            UpdatePassWordReq instance = new UpdatePassWordReq();
            DEFAULT_INSTANCE = instance;
            // Frozen before it is used as a template.
            instance.makeImmutable();
        }

        /**
         * Builder for this request. Every setter copies on write and then returns this.
         */
        public static final class UpdatePassWordReqBuilder extends GeneratedMessageLite.Builder<UpdatePassWordReq, UpdatePassWordReqBuilder> implements MessageLiteOrBuilder {
            private UpdatePassWordReqBuilder() {
                super(UpdatePassWordReq.DEFAULT_INSTANCE);
            }

            public UpdatePassWordReqBuilder setPhone(String str) {
                copyOnWrite();
                ((UpdatePassWordReq) this.instance).setPhone(str);
                return this;
            }

            public UpdatePassWordReqBuilder setVerifyCode(String str) {
                copyOnWrite();
                ((UpdatePassWordReq) this.instance).setVerifyCode(str);
                return this;
            }

            public UpdatePassWordReqBuilder setPassWord(String str) {
                copyOnWrite();
                ((UpdatePassWordReq) this.instance).setPassWord(str);
                return this;
            }

        }
    }

    /**
     * Password reset reply: code 200 = changed.
     */
    public static final class UpdatePassWordRes extends GeneratedMessageLite<UpdatePassWordRes, UpdatePassWordRes.UpdatePassWordResBuilder> implements MessageLiteOrBuilder {
        /**
         * The shared empty reply: code 0 and no message.
         */
        private static final UpdatePassWordRes DEFAULT_INSTANCE;
        private static volatile Parser<UpdatePassWordRes> PARSER;
        /**
         * Field 1. 0 is never written, so an absent field and 0 read the same.
         */
        private int code;
        private String message = "";

        private UpdatePassWordRes() {
        }

        public static UpdatePassWordRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static UpdatePassWordResBuilder newBuilder() {
            return (UpdatePassWordResBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<UpdatePassWordRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public int getCode() {
            return this.code;
        }

        private void setCode(int i) {
            this.code = i;
        }

        public String getMessage() {
            return this.message;
        }

        private void setMessage(String str) {
            Objects.requireNonNull(str);
            this.message = str;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object visitor, Object visitorObj) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new UpdatePassWordRes();
                case NEW_BUILDER:
                    return new UpdatePassWordResBuilder();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor2 = (GeneratedMessageLite.Visitor) visitor;
                    UpdatePassWordRes other = (UpdatePassWordRes) visitorObj;
                    // Merging keeps this code when other's code is 0, and keeps this message when
                    // other's message is empty.
                    this.code = visitor2.visitInt(this.code != 0, this.code, other.code != 0, other.code);
                    this.message = visitor2.visitString(!this.message.isEmpty(), this.message, !other.message.isEmpty(), other.message);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) visitor;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                // Tag 8 is field 1 as a varint; tag 18 below is field 2,
                                // length-delimited.
                                this.code = codedInputStream.readInt32();
                            } else if (readTag == 18) {
                                this.message = codedInputStream.readStringRequireUtf8();
                            } else if (!codedInputStream.skipField(readTag)) {
                                // Unknown fields are dropped, and an end-group tag ends the loop.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Thrown unchecked, with the partly read reply attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (UpdatePassWordRes.class) {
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
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.code != 0) {
                // Example: code 200 adds 3 bytes (1 tag byte plus a 2-byte varint), and code 0
                // adds none.
                size += CodedOutputStream.computeInt32Size(1, this.code);
            }
            if (!this.message.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.message);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.code != 0) {
                // Must match getSerializedSize field for field.
                codedOutputStream.writeInt32(1, this.code);
            }
            if (!this.message.isEmpty()) {
                codedOutputStream.writeString(2, this.message);
            }
        }

        static {
            UpdatePassWordRes instance = new UpdatePassWordRes();
            DEFAULT_INSTANCE = instance;
            // Frozen at class load.
            instance.makeImmutable();
        }

        /**
         * Builder with setters for code and message; each copies on write first.
         */
        public static final class UpdatePassWordResBuilder extends GeneratedMessageLite.Builder<UpdatePassWordRes, UpdatePassWordResBuilder> implements MessageLiteOrBuilder {
            private UpdatePassWordResBuilder() {
                super(UpdatePassWordRes.DEFAULT_INSTANCE);
            }

            public UpdatePassWordResBuilder setCode(int i) {
                copyOnWrite();
                ((UpdatePassWordRes) this.instance).setCode(i);
                return this;
            }

            public UpdatePassWordResBuilder setMessage(String str) {
                copyOnWrite();
                ((UpdatePassWordRes) this.instance).setMessage(str);
                return this;
            }

        }
    }
}
