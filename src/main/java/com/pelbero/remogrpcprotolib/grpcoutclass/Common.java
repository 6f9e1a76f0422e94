/*
 * Defines two protobuf lite messages and three enums. The first message is a small status reply
 * with a code, text and time. The second describes a terminal through version, device, language,
 * app-type and several client strings, and its enum fields store the numbers the three enums
 * define. Callers read through public getters; the setters are private, so changes made from
 * outside go through each message's Builder, which calls copyOnWrite before every private setter
 * on its working instance. Serialization writes only fields that differ from their default, while
 * parsing runs through the MERGE_FROM_STREAM case of dynamicMethod, which matches wire tags to
 * fields and skips unknown ones. Each message keeps a static default instance that backs builders,
 * parsers and the clear operations.
 */
package com.pelbero.remogrpcprotolib.grpcoutclass;

public final class Common {
  /**
   * Private, so the holder is never instantiated; it only groups the nested message and enum
   * types.
   */
  private Common() {}
  /**
   * Empty body: nothing is added to the registry passed in, because no extensions are declared in
   * this file.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code ReturnMessage}
   */
  public  static final class ReturnMessage extends
      com.google.protobuf.GeneratedMessageLite<
          ReturnMessage, ReturnMessage.Builder> implements
      ReturnMessageOrBuilder {
    /**
     * Strings start as empty rather than null, which the isEmpty checks in writeTo,
     * getSerializedSize and VISIT rely on; code_ and time_ get Java's zero default.
     */
    private ReturnMessage() {
      msg_ = "";
    }
    /**
     * Field numbers match the wire tags read below, where tag = number << 3 | wire type; field 1
     * as a varint is tag 8.
     */
    public static final int CODE_FIELD_NUMBER = 1;
    /**
     * 0 doubles as the unset value: writeTo and getSerializedSize skip the field when it is 0, so
     * a code of 0 never reaches the wire.
     */
    private int code_;
    /**
     * <code>int32 code = 1;</code>
     */
    public int getCode() {
      return code_;
    }
    /**
     * <code>int32 code = 1;</code>
     */
    private void setCode(int value) {

      // Private, so outside code reaches it only through Builder.setCode after copyOnWrite; any
      // int is accepted, including 0 and negatives.
      code_ = value;
    }
    /**
     * <code>int32 code = 1;</code>
     */
    private void clearCode() {

      // Resetting to 0 makes writeTo omit the field, the same as never having set it.
      code_ = 0;
    }

    public static final int MSG_FIELD_NUMBER = 2;
    /**
     * Never null: the constructor sets the empty string and both setters throw on null, so the
     * isEmpty calls elsewhere need no null guard.
     */
    private java.lang.String msg_;
    /**
     * <code>string msg = 2;</code>
     */
    public java.lang.String getMsg() {
      return msg_;
    }
    /**
     * <code>string msg = 2;</code>
     */
    public com.google.protobuf.ByteString
        getMsgBytes() {
      // Encodes the string as UTF-8 on every call and returns a new ByteString each time; "hi"
      // gives 2 bytes, and two CJK characters give 6.
      return com.google.protobuf.ByteString.copyFromUtf8(msg_);
    }
    /**
     * <code>string msg = 2;</code>
     */
    private void setMsg(
        java.lang.String value) {
      // Null is rejected before assignment so msg_ keeps its non-null invariant.
      if (value == null) {
    throw new NullPointerException();
  }

      msg_ = value;
    }
    /**
     * <code>string msg = 2;</code>
     */
    private void clearMsg() {

      // Takes the default instance's value, the empty string set by its constructor, so the field
      // drops out of serialization.
      msg_ = getDefaultInstance().getMsg();
    }
    /**
     * <code>string msg = 2;</code>
     */
    private void setMsgBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      // Bytes that are not valid UTF-8 make this throw before msg_ is touched, so the field never
      // holds a lossy decode.
      checkByteStringIsUtf8(value);

      msg_ = value.toStringUtf8();
    }

    public static final int TIME_FIELD_NUMBER = 3;
    /**
     * int64 on the wire; 0L is treated as unset and never written.
     */
    private long time_;
    /**
     * <code>int64 time = 3;</code>
     */
    public long getTime() {
      return time_;
    }
    /**
     * <code>int64 time = 3;</code>
     */
    private void setTime(long value) {

      // Any long is accepted; values beyond the int32 range keep all 64 bits when serialized.
      time_ = value;
    }
    /**
     * <code>int64 time = 3;</code>
     */
    private void clearTime() {

      // Back to 0L, so writeTo skips the field again.
      time_ = 0L;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Each field is written only when it differs from its default, in ascending field-number
      // order. For code 0, msg "ok" and time 5, the output is tag 18, length 2, the two bytes of
      // "ok", then tag 24 and the varint 5.
      if (code_ != 0) {
        // writeInt32 sign-extends negative values to 10-byte varints, so a code of -1 costs 11
        // bytes including the tag.
        output.writeInt32(1, code_);
      }
      if (!msg_.isEmpty()) {
        output.writeString(2, getMsg());
      }
      if (time_ != 0L) {
        output.writeInt64(3, time_);
      }
    }

    public int getSerializedSize() {
      // memoizedSerializedSize comes from the base class and starts at -1; any other value is a
      // result cached by an earlier call.
      int size = memoizedSerializedSize;
      // The private setters do not reset this cache, so the value must not change after it is
      // sized; outside this class, changes go through the Builder, which calls copyOnWrite before
      // each setter.
      if (size != -1) return size;

      // The conditions below must mirror writeTo exactly, or the declared length disagrees with
      // the bytes written. For code 150, msg "hi" and time 1, the costs are 1+2, 1+1+2 and 1+1
      // bytes, 9 in total.
      size = 0;
      if (code_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, code_);
      }
      if (!msg_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getMsg());
      }
      if (time_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(3, time_);
      }
      // Cached so that repeated calls, for example when length-prefixing and then writing, do not
      // walk the fields again.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parse overload hands DEFAULT_INSTANCE to the base class, which builds a new instance
     * and fills it through the MERGE_FROM_STREAM case of dynamicMethod; bad input is reported
     * through InvalidProtocolBufferException.
     */
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed along, but the MERGE_FROM_STREAM case below never consults it, so it
     * does not change the result.
     */
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Takes the rest of the stream as one message; when several messages share a stream,
     * parseDelimitedFrom keeps them apart.
     */
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes as the message, so messages
     * written one after another can be read back in order.
     */
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the current position of an existing coded stream, which lets a caller reuse one
     * CodedInputStream and its limits.
     */
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the default instance, so every field begins at 0 or empty.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging into an all-default builder copies each non-default field of prototype, so the
     * result matches prototype field for field; fields left at their default in prototype stay
     * default in the builder too.
     */
    public static Builder newBuilder(com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code ReturnMessage}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage, Builder> implements
        ReturnMessageOrBuilder {
      // Construct using com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage.newBuilder()
      private Builder() {
        // The base Builder holds a working instance of this message; each setter below calls
        // copyOnWrite first so that a message already returned by build() is not changed by later
        // edits.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 code = 1;</code>
       */
      public int getCode() {
        // Reads the working instance, so the value reflects every change made through this builder
        // so far.
        return instance.getCode();
      }
      /**
       * <code>int32 code = 1;</code>
       */
      public Builder setCode(int value) {
        // copyOnWrite must run before the private setter; without it, this change could reach a
        // message already handed out by build().
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      /**
       * <code>int32 code = 1;</code>
       */
      public Builder clearCode() {
        // Same copy-then-change order as setCode; afterwards the field is 0 and will not be
        // serialized.
        copyOnWrite();
        instance.clearCode();
        return this;
      }

      /**
       * <code>string msg = 2;</code>
       */
      public java.lang.String getMsg() {
        // Reads the working instance directly, so it is never null.
        return instance.getMsg();
      }
      /**
       * <code>string msg = 2;</code>
       */
      public com.google.protobuf.ByteString
          getMsgBytes() {
        return instance.getMsgBytes();
      }
      /**
       * <code>string msg = 2;</code>
       */
      public Builder setMsg(
          java.lang.String value) {
        // A null value makes the instance's setter throw NullPointerException after copyOnWrite
        // has run, leaving the field's previous value in place.
        copyOnWrite();
        instance.setMsg(value);
        return this;
      }
      /**
       * <code>string msg = 2;</code>
       */
      public Builder clearMsg() {
        // Resets to the empty string taken from the default instance.
        copyOnWrite();
        instance.clearMsg();
        return this;
      }
      /**
       * <code>string msg = 2;</code>
       */
      public Builder setMsgBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Invalid UTF-8 makes the instance's setter throw before assignment, so the builder keeps
        // its previous text.
        instance.setMsgBytes(value);
        return this;
      }

      /**
       * <code>int64 time = 3;</code>
       */
      public long getTime() {
        return instance.getTime();
      }
      /**
       * <code>int64 time = 3;</code>
       */
      public Builder setTime(long value) {
        // Copies first, then stores the full 64-bit value.
        copyOnWrite();
        instance.setTime(value);
        return this;
      }
      /**
       * <code>int64 time = 3;</code>
       */
      public Builder clearTime() {
        // Back to 0L, which writeTo treats as absent.
        copyOnWrite();
        instance.clearTime();
        return this;
      }
    }
    /**
     * The single dispatch point the base class calls for creation, building, merging, parsing and
     * parser lookup; arg0 and arg1 change meaning per case, such as the visitor and other message
     * for VISIT, or the input stream and registry for MERGE_FROM_STREAM.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A new instance through the private constructor, with empty strings and zero numbers.
          return new com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage();
        }
        case IS_INITIALIZED: {
          // Returns a non-null value unconditionally, with no field checks, so every instance
          // counts as initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing extra to freeze: the fields are only scalars and strings, with no repeated or
          // nested message fields.
          return null;
        }
        case NEW_BUILDER: {
          // A new builder over this message type; the base class supplies its working instance.
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage other = (com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage) arg1;
          // Each field's presence flag is "differs from default". With a merging visitor, a
          // non-default value in other replaces ours and a default one leaves ours alone: ours 3
          // with other 0 stays 3, but with other 7 it becomes 7.
          code_ = visitor.visitInt(code_ != 0, code_,
              other.code_ != 0, other.code_);
          msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
              !other.msg_.isEmpty(), other.msg_);
          time_ = visitor.visitLong(time_ != 0L, time_,
              other.time_ != 0L, other.time_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          // Returns this instance, which the visitor has updated field by field.
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            // Loops until readTag reports the end of input or skipField meets an end-group tag.
            while (!done) {
              // readTag returns 0 once the input is exhausted, and that ends the loop below.
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 is never a valid field tag, so it marks the end of the message.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are skipped and dropped, and so are known fields sent with an
                  // unexpected wire type, such as tag 10 for field 1. skipField returns false only
                  // for an end-group tag, which ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 8 = field 1 << 3 | varint type 0. If the field appears twice, the later value
                // overwrites the earlier one, so the last occurrence wins.
                case 8: {

                  code_ = input.readInt32();
                  break;
                }
                // 18 = field 2 << 3 | length-delimited type 2; readStringRequireUtf8 throws
                // InvalidProtocolBufferException on invalid UTF-8, which the first catch below
                // handles.
                case 18: {
                  java.lang.String s = input.readStringRequireUtf8();

                  msg_ = s;
                  break;
                }
                // 24 = field 3 << 3 | 0; read as int64, so values outside the int32 range are kept
                // whole.
                case 24: {

                  time_ = input.readInt64();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception and wraps it unchecked, because
            // dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O failures are first turned into InvalidProtocolBufferException with the
            // same text, so both kinds of failure leave as the same wrapped type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // The MERGE_FROM_STREAM case has no return, so on success control falls into this case and
        // that call also yields DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile field lets most calls skip the lock, and the
          // second check inside stops two threads from each creating a parser.
          if (PARSER == null) {
            synchronized (com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage.class) {
              if (PARSER == null) {
                // The parser works from DEFAULT_INSTANCE, so each parse creates new instances
                // through dynamicMethod rather than sharing one.
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          // Any other method kind is rejected with UnsupportedOperationException.
          throw new UnsupportedOperationException();
        }
      }
    }


    /**
     * The shared all-default message; clearMsg and both newBuilder overloads start from it, and
     * the parsers use it as their template.
     */
    private static final com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ReturnMessage();
      // Frozen inside the static initializer, before any other code can reach the instance.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.ReturnMessage getDefaultInstance() {
      // The same object on every call; it has code 0, empty msg and time 0.
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so that a parser assigned inside the synchronized block is fully visible to threads
     * that read it without the lock.
     */
    private static volatile com.google.protobuf.Parser<ReturnMessage> PARSER;

    public static com.google.protobuf.Parser<ReturnMessage> parser() {
      // Goes through getParserForType, which reaches the GET_PARSER case, so the parser is created
      // lazily on first use.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * The read-only view shared by the message and its Builder, so code that only reads can accept
   * either.
   */
  public interface ReturnMessageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int32 code = 1;</code>
     */
    int getCode();

    /**
     * <code>string msg = 2;</code>
     */
    java.lang.String getMsg();
    /**
     * <code>string msg = 2;</code>
     */
    com.google.protobuf.ByteString
        getMsgBytes();

    /**
     * <code>int64 time = 3;</code>
     */
    long getTime();
  }
  /**
   * Protobuf type {@code TerminalInfo}
   */
  public  static final class TerminalInfo extends
      com.google.protobuf.GeneratedMessageLite<
          TerminalInfo, TerminalInfo.Builder> implements
      TerminalInfoOrBuilder {
    /**
     * All seven string fields start empty, never null; the three enum fields start at 0, which is
     * ANDROID, CN and the AppType constant numbered 0.
     */
    private TerminalInfo() {
      appVersionName_ = "";
      deviceKey_ = "";
      systemVersion_ = "";
      marektSymbol_ = "";
      network_ = "";
      phoneType_ = "";
      marketChannel_ = "";
    }

    /**
     * Field 1 as length-delimited gives wire tag 1 << 3 | 2 = 10, the first case in the parse
     * loop.
     */
    public static final int APPVERSIONNAME_FIELD_NUMBER = 1;
    /**
     * Non-null by the same invariant as the other strings: the constructor sets it empty and the
     * setters reject null.
     */
    private java.lang.String appVersionName_;
    /**
     * <pre>
     *应用版本、版本号
     * </pre>
     *
     * <code>string appVersionName = 1;</code>
     */
    public java.lang.String getAppVersionName() {
      return appVersionName_;
    }
    /**
     * <pre>
     *应用版本、版本号
     * </pre>
     *
     * <code>string appVersionName = 1;</code>
     */
    public com.google.protobuf.ByteString
        getAppVersionNameBytes() {
      // A new UTF-8 ByteString on each call; "1.0" gives 3 bytes.
      return com.google.protobuf.ByteString.copyFromUtf8(appVersionName_);
    }
    /**
     * <pre>
     *应用版本、版本号
     * </pre>
     *
     * <code>string appVersionName = 1;</code>
     */
    private void setAppVersionName(
        java.lang.String value) {
      // Null is rejected here, before any state changes.
      if (value == null) {
    throw new NullPointerException();
  }

      appVersionName_ = value;
    }
    /**
     * <pre>
     *应用版本、版本号
     * </pre>
     *
     * <code>string appVersionName = 1;</code>
     */
    private void clearAppVersionName() {

      // Takes the default instance's empty string, so writeTo omits field 1.
      appVersionName_ = getDefaultInstance().getAppVersionName();
    }
    /**
     * <pre>
     *应用版本、版本号
     * </pre>
     *
     * <code>string appVersionName = 1;</code>
     */
    private void setAppVersionNameBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      // Throws on bytes that are not valid UTF-8, leaving the old value in place.
      checkByteStringIsUtf8(value);

      appVersionName_ = value.toStringUtf8();
    }

    public static final int APPVERSIONCODE_FIELD_NUMBER = 2;
    /**
     * 0 counts as unset; a code of 100 serializes as tag 16 followed by one varint byte.
     */
    private int appVersionCode_;
    /**
     * <code>int32 appVersionCode = 2;</code>
     */
    public int getAppVersionCode() {
      return appVersionCode_;
    }
    /**
     * <code>int32 appVersionCode = 2;</code>
     */
    private void setAppVersionCode(int value) {

      // Any int is stored as is; negative values later cost 10 varint bytes on the wire.
      appVersionCode_ = value;
    }
    /**
     * <code>int32 appVersionCode = 2;</code>
     */
    private void clearAppVersionCode() {

      appVersionCode_ = 0;
    }

    public static final int DEVICETYPE_FIELD_NUMBER = 3;
    /**
     * Stores the raw enum number rather than the enum object, so numbers unknown to DeviceType
     * survive parsing and serialization unchanged.
     */
    private int deviceType_;
    /**
     * <code>DeviceType deviceType = 3;</code>
     */
    public int getDeviceTypeValue() {
      // Returns the raw stored number, which may be one DeviceType does not define.
      return deviceType_;
    }
    /**
     * <code>DeviceType deviceType = 3;</code>
     */
    public com.pelbero.remogrpcprotolib.grpcoutclass.Common.DeviceType getDeviceType() {
      // forNumber gives null for unknown numbers and this maps null to UNRECOGNIZED: 0 gives
      // ANDROID, 1 gives IOS, and 7 gives UNRECOGNIZED while getDeviceTypeValue still returns 7.
      com.pelbero.remogrpcprotolib.grpcoutclass.Common.DeviceType result = com.pelbero.remogrpcprotolib.grpcoutclass.Common.DeviceType.forNumber(deviceType_);
      return result == null ? com.pelbero.remogrpcprotolib.grpcoutclass.Common.DeviceType.UNRECOGNIZED : result;
    }
    /**
     * <code>DeviceType deviceType = 3;</code>
     */
    private void setDeviceTypeValue(int value) {
      // Accepts any int without checking it against DeviceType.
      deviceType_ = value;
    }
    /**
     * <code>DeviceType deviceType = 3;</code>
     */
    private void setDeviceType(com.pelbero.remogrpcprotolib.grpcoutclass.Common.DeviceType value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // UNRECOGNIZED's getNumber returns -1, so passing it stores -1, and getDeviceType then reads
      // that back as UNRECOGNIZED.
      deviceType_ = value.getNumber();
    }
    /**
     * <code>DeviceType deviceType = 3;</code>
     */
    private void clearDeviceType() {

      // 0 is ANDROID, the default, so the field is no longer written.
      deviceType_ = 0;
    }

    public static final int DEVICEKEY_FIELD_NUMBER = 4;
    /**
     * Never null; writeTo sends it as tag 34 only when it is non-empty.
     */
    private java.lang.String deviceKey_;
    /**
     * <pre>
     *设备key
     * </pre>
     *
     * <code>string deviceKey = 4;</code>
     */
    public java.lang.String getDeviceKey() {
      return deviceKey_;
    }
    /**
     * <pre>
     *设备key
     * </pre>
     *
     * <code>string deviceKey = 4;</code>
     */
    public com.google.protobuf.ByteString
        getDeviceKeyBytes() {
      // Encoded to UTF-8 anew on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(deviceKey_);
    }
    /**
     * <pre>
     *设备key
     * </pre>
     *
     * <code>string deviceKey = 4;</code>
     */
    private void setDeviceKey(
        java.lang.String value) {
      // Null is rejected so the isEmpty checks stay valid.
      if (value == null) {
    throw new NullPointerException();
  }

      deviceKey_ = value;
    }
    /**
     * <pre>
     *设备key
     * </pre>
     *
     * <code>string deviceKey = 4;</code>
     */
    private void clearDeviceKey() {

      deviceKey_ = getDefaultInstance().getDeviceKey();
    }
    /**
     * <pre>
     *设备key
     * </pre>
     *
     * <code>string deviceKey = 4;</code>
     */
    private void setDeviceKeyBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      // Invalid UTF-8 throws here and the stored key is left unchanged.
      checkByteStringIsUtf8(value);

      deviceKey_ = value.toStringUtf8();
    }

    public static final int LANGUE_FIELD_NUMBER = 5;
    /**
     * Raw Langue number; unknown numbers from the wire are kept as they are.
     */
    private int langue_;
    /**
     * <code>Langue langue = 5;</code>
     */
    public int getLangueValue() {
      return langue_;
    }
    /**
     * <code>Langue langue = 5;</code>
     */
    public com.pelbero.remogrpcprotolib.grpcoutclass.Common.Langue getLangue() {
      // 0 gives CN and 1 gives EN; any other value, for example 2, gives UNRECOGNIZED.
      com.pelbero.remogrpcprotolib.grpcoutclass.Common.Langue result = com.pelbero.remogrpcprotolib.grpcoutclass.Common.Langue.forNumber(langue_);
      return result == null ? com.pelbero.remogrpcprotolib.grpcoutclass.Common.Langue.UNRECOGNIZED : result;
    }
    /**
     * <code>Langue langue = 5;</code>
     */
    private void setLangueValue(int value) {
      // No range check, so numbers that Langue does not define can be stored.
      langue_ = value;
    }
    /**
     * <code>Langue langue = 5;</code>
     */
    private void setLangue(com.pelbero.remogrpcprotolib.grpcoutclass.Common.Langue value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stores the constant's number; passing UNRECOGNIZED stores -1.
      langue_ = value.getNumber();
    }
    /**
     * <code>Langue langue = 5;</code>
     */
    private void clearLangue() {

      // Back to CN, which writeTo skips.
      langue_ = 0;
    }

    public static final int APPTYPE_FIELD_NUMBER = 6;
    /**
     * Raw AppType number; only 0 has a constant, so every other value reads back as UNRECOGNIZED.
     */
    private int appType_;
    /**
     * <code>AppType appType = 6;</code>
     */
    public int getAppTypeValue() {
      return appType_;
    }
    /**
     * <code>AppType appType = 6;</code>
     */
    public com.pelbero.remogrpcprotolib.grpcoutclass.Common.AppType getAppType() {
      // Any stored number other than 0 maps to UNRECOGNIZED.
      com.pelbero.remogrpcprotolib.grpcoutclass.Common.AppType result = com.pelbero.remogrpcprotolib.grpcoutclass.Common.AppType.forNumber(appType_);
      return result == null ? com.pelbero.remogrpcprotolib.grpcoutclass.Common.AppType.UNRECOGNIZED : result;
    }
    /**
     * <code>AppType appType = 6;</code>
     */
    private void setAppTypeValue(int value) {
      // Accepts any int; nothing checks it against AppType.
      appType_ = value;
    }
    /**
     * <code>AppType appType = 6;</code>
     */
    private void setAppType(com.pelbero.remogrpcprotolib.grpcoutclass.Common.AppType value) {
      if (value == null) {
    throw new NullPointerException();
  }

      appType_ = value.getNumber();
    }
    /**
     * <code>AppType appType = 6;</code>
     */
    private void clearAppType() {

      appType_ = 0;
    }

    public static final int SYSTEMVERSION_FIELD_NUMBER = 7;
    /**
     * Never null; written as tag 58 when non-empty.
     */
    private java.lang.String systemVersion_;
    /**
     * <pre>
     *系统版本
     * </pre>
     *
     * <code>string systemVersion = 7;</code>
     */
    public java.lang.String getSystemVersion() {
      return systemVersion_;
    }
    /**
     * <pre>
     *系统版本
     * </pre>
     *
     * <code>string systemVersion = 7;</code>
     */
    public com.google.protobuf.ByteString
        getSystemVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(systemVersion_);
    }
    /**
     * <pre>
     *系统版本
     * </pre>
     *
     * <code>string systemVersion = 7;</code>
     */
    private void setSystemVersion(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given once the null check passes.
      systemVersion_ = value;
    }
    /**
     * <pre>
     *系统版本
     * </pre>
     *
     * <code>string systemVersion = 7;</code>
     */
    private void clearSystemVersion() {

      systemVersion_ = getDefaultInstance().getSystemVersion();
    }
    /**
     * <pre>
     *系统版本
     * </pre>
     *
     * <code>string systemVersion = 7;</code>
     */
    private void setSystemVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      systemVersion_ = value.toStringUtf8();
    }

    public static final int MAREKTSYMBOL_FIELD_NUMBER = 8;
    /**
     * Never null; written as tag 66 when non-empty.
     */
    private java.lang.String marektSymbol_;
    /**
     * <pre>
     *品牌型号
     * </pre>
     *
     * <code>string marektSymbol = 8;</code>
     */
    public java.lang.String getMarektSymbol() {
      return marektSymbol_;
    }
    /**
     * <pre>
     *品牌型号
     * </pre>
     *
     * <code>string marektSymbol = 8;</code>
     */
    public com.google.protobuf.ByteString
        getMarektSymbolBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(marektSymbol_);
    }
    /**
     * <pre>
     *品牌型号
     * </pre>
     *
     * <code>string marektSymbol = 8;</code>
     */
    private void setMarektSymbol(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given once the null check passes.
      marektSymbol_ = value;
    }
    /**
     * <pre>
     *品牌型号
     * </pre>
     *
     * <code>string marektSymbol = 8;</code>
     */
    private void clearMarektSymbol() {

      marektSymbol_ = getDefaultInstance().getMarektSymbol();
    }
    /**
     * <pre>
     *品牌型号
     * </pre>
     *
     * <code>string marektSymbol = 8;</code>
     */
    private void setMarektSymbolBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      marektSymbol_ = value.toStringUtf8();
    }

    public static final int NETWORK_FIELD_NUMBER = 9;
    /**
     * Never null; written as tag 74 when non-empty.
     */
    private java.lang.String network_;
    /**
     * <pre>
     *网络标识
     * </pre>
     *
     * <code>string network = 9;</code>
     */
    public java.lang.String getNetwork() {
      return network_;
    }
    /**
     * <pre>
     *网络标识
     * </pre>
     *
     * <code>string network = 9;</code>
     */
    public com.google.protobuf.ByteString
        getNetworkBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(network_);
    }
    /**
     * <pre>
     *网络标识
     * </pre>
     *
     * <code>string network = 9;</code>
     */
    private void setNetwork(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      network_ = value;
    }
    /**
     * <pre>
     *网络标识
     * </pre>
     *
     * <code>string network = 9;</code>
     */
    private void clearNetwork() {

      network_ = getDefaultInstance().getNetwork();
    }
    /**
     * <pre>
     *网络标识
     * </pre>
     *
     * <code>string network = 9;</code>
     */
    private void setNetworkBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      // Decoded only after the UTF-8 check has passed.
      network_ = value.toStringUtf8();
    }

    public static final int PHONETYPE_FIELD_NUMBER = 10;
    /**
     * Never null; written as tag 82 when non-empty.
     */
    private java.lang.String phoneType_;
    /**
     * <pre>
     *手机类型
     * </pre>
     *
     * <code>string phoneType = 10;</code>
     */
    public java.lang.String getPhoneType() {
      return phoneType_;
    }
    /**
     * <pre>
     *手机类型
     * </pre>
     *
     * <code>string phoneType = 10;</code>
     */
    public com.google.protobuf.ByteString
        getPhoneTypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(phoneType_);
    }
    /**
     * <pre>
     *手机类型
     * </pre>
     *
     * <code>string phoneType = 10;</code>
     */
    private void setPhoneType(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      phoneType_ = value;
    }
    /**
     * <pre>
     *手机类型
     * </pre>
     *
     * <code>string phoneType = 10;</code>
     */
    private void clearPhoneType() {

      phoneType_ = getDefaultInstance().getPhoneType();
    }
    /**
     * <pre>
     *手机类型
     * </pre>
     *
     * <code>string phoneType = 10;</code>
     */
    private void setPhoneTypeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      // Decoded only after the UTF-8 check has passed.
      phoneType_ = value.toStringUtf8();
    }

    public static final int MARKETCHANNEL_FIELD_NUMBER = 11;
    /**
     * Never null; written as tag 90 when non-empty.
     */
    private java.lang.String marketChannel_;
    /**
     * <pre>
     *市场
     * </pre>
     *
     * <code>string marketChannel = 11;</code>
     */
    public java.lang.String getMarketChannel() {
      return marketChannel_;
    }
    /**
     * <pre>
     *市场
     * </pre>
     *
     * <code>string marketChannel = 11;</code>
     */
    public com.google.protobuf.ByteString
        getMarketChannelBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(marketChannel_);
    }
    /**
     * <pre>
     *市场
     * </pre>
     *
     * <code>string marketChannel = 11;</code>
     */
    private void setMarketChannel(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      marketChannel_ = value;
    }
    /**
     * <pre>
     *市场
     * </pre>
     *
     * <code>string marketChannel = 11;</code>
     */
    private void clearMarketChannel() {

      // Resets to the default instance's empty string, so field 11 is omitted.
      marketChannel_ = getDefaultInstance().getMarketChannel();
    }
    /**
     * <pre>
     *市场
     * </pre>
     *
     * <code>string marketChannel = 11;</code>
     */
    private void setMarketChannelBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      marketChannel_ = value.toStringUtf8();
    }

    public static final int DEBUG_FIELD_NUMBER = 12;
    /**
     * false is both the default and the unset state, so only true ever reaches the wire.
     */
    private boolean debug_;
    /**
     * <pre>
     * 是否是自测包
     * </pre>
     *
     * <code>bool debug = 12;</code>
     */
    public boolean getDebug() {
      return debug_;
    }
    /**
     * <pre>
     * 是否是自测包
     * </pre>
     *
     * <code>bool debug = 12;</code>
     */
    private void setDebug(boolean value) {

      // Setting false has the same wire effect as clearDebug.
      debug_ = value;
    }
    /**
     * <pre>
     * 是否是自测包
     * </pre>
     *
     * <code>bool debug = 12;</code>
     */
    private void clearDebug() {

      debug_ = false;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields are written in ascending number order from 1 to 12, and each one only when it
      // differs from its default; strings are skipped when empty.
      if (!appVersionName_.isEmpty()) {
        output.writeString(1, getAppVersionName());
      }
      if (appVersionCode_ != 0) {
        output.writeInt32(2, appVersionCode_);
      }
      // Enum fields are compared with the number of their zero constant, so ANDROID is not written
      // and IOS goes out as tag 24 followed by 1.
      if (deviceType_ != com.pelbero.remogrpcprotolib.grpcoutclass.Common.DeviceType.ANDROID.getNumber()) {
        output.writeEnum(3, deviceType_);
      }
      if (!deviceKey_.isEmpty()) {
        output.writeString(4, getDeviceKey());
      }
      // CN has number 0 and is omitted; EN goes out as tag 40 followed by 1.
      if (langue_ != com.pelbero.remogrpcprotolib.grpcoutclass.Common.Langue.CN.getNumber()) {
        output.writeEnum(5, langue_);
      }
      // Only 0 is defined for AppType, so this writes only numbers AppType does not know, kept
      // from parsing or set through setAppTypeValue.
      if (appType_ != com.pelbero.remogrpcprotolib.grpcoutclass.Common.AppType.OBSBOT_STUDIO.getNumber()) {
        output.writeEnum(6, appType_);
      }
      if (!systemVersion_.isEmpty()) {
        output.writeString(7, getSystemVersion());
      }
      if (!marektSymbol_.isEmpty()) {
        output.writeString(8, getMarektSymbol());
      }
      if (!network_.isEmpty()) {
        output.writeString(9, getNetwork());
      }
      if (!phoneType_.isEmpty()) {
        output.writeString(10, getPhoneType());
      }
      if (!marketChannel_.isEmpty()) {
        output.writeString(11, getMarketChannel());
      }
      // Written only when true, as tag 96 followed by the byte 1, 2 bytes in total.
      if (debug_ != false) {
        output.writeBool(12, debug_);
      }
    }

    public int getSerializedSize() {
      // The same -1-means-not-computed cache as in ReturnMessage, which the private setters do not
      // reset either.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // The conditions must match writeTo. With appVersionName "1.0", appVersionCode 100,
      // deviceType IOS and debug true, the costs are 1+1+3, 1+1, 1+1 and 1+1 bytes, 11 in total.
      size = 0;
      if (!appVersionName_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getAppVersionName());
      }
      if (appVersionCode_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, appVersionCode_);
      }
      // computeEnumSize sizes the number as an int32 varint, so -1 from UNRECOGNIZED costs 10
      // bytes plus the tag.
      if (deviceType_ != com.pelbero.remogrpcprotolib.grpcoutclass.Common.DeviceType.ANDROID.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, deviceType_);
      }
      if (!deviceKey_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getDeviceKey());
      }
      if (langue_ != com.pelbero.remogrpcprotolib.grpcoutclass.Common.Langue.CN.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, langue_);
      }
      if (appType_ != com.pelbero.remogrpcprotolib.grpcoutclass.Common.AppType.OBSBOT_STUDIO.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(6, appType_);
      }
      if (!systemVersion_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getSystemVersion());
      }
      if (!marektSymbol_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getMarektSymbol());
      }
      if (!network_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(9, getNetwork());
      }
      if (!phoneType_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, getPhoneType());
      }
      if (!marketChannel_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(11, getMarketChannel());
      }
      if (debug_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(12, debug_);
      }
      // Cached for later calls; the setters never clear it.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same scheme as ReturnMessage: every overload parses through DEFAULT_INSTANCE and the
     * MERGE_FROM_STREAM case, and fields absent from the input keep their defaults.
     */
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length before the message bytes, matching messages written with a length
     * prefix.
     */
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts with every string empty and each enum at its zero constant.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo prototype) {
      // Copies each non-default field of prototype into an all-default builder, giving a
      // field-for-field copy.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code TerminalInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo, Builder> implements
        TerminalInfoOrBuilder {
      // Construct using com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo.newBuilder()
      private Builder() {
        // As in ReturnMessage's builder, the base class holds the working instance, and each
        // setter calls copyOnWrite before changing it.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       *应用版本、版本号
       * </pre>
       *
       * <code>string appVersionName = 1;</code>
       */
      public java.lang.String getAppVersionName() {
        // Reads the working instance, so unset strings come back empty rather than null.
        return instance.getAppVersionName();
      }
      /**
       * <pre>
       *应用版本、版本号
       * </pre>
       *
       * <code>string appVersionName = 1;</code>
       */
      public com.google.protobuf.ByteString
          getAppVersionNameBytes() {
        return instance.getAppVersionNameBytes();
      }
      /**
       * <pre>
       *应用版本、版本号
       * </pre>
       *
       * <code>string appVersionName = 1;</code>
       */
      public Builder setAppVersionName(
          java.lang.String value) {
        // copyOnWrite runs before the null check inside the private setter, so a null value throws
        // after the copy and leaves the previous value in place.
        copyOnWrite();
        instance.setAppVersionName(value);
        return this;
      }
      /**
       * <pre>
       *应用版本、版本号
       * </pre>
       *
       * <code>string appVersionName = 1;</code>
       */
      public Builder clearAppVersionName() {
        copyOnWrite();
        instance.clearAppVersionName();
        return this;
      }
      /**
       * <pre>
       *应用版本、版本号
       * </pre>
       *
       * <code>string appVersionName = 1;</code>
       */
      public Builder setAppVersionNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppVersionNameBytes(value);
        return this;
      }

      /**
       * <code>int32 appVersionCode = 2;</code>
       */
      public int getAppVersionCode() {
        return instance.getAppVersionCode();
      }
      /**
       * <code>int32 appVersionCode = 2;</code>
       */
      public Builder setAppVersionCode(int value) {
        copyOnWrite();
        instance.setAppVersionCode(value);
        return this;
      }
      /**
       * <code>int32 appVersionCode = 2;</code>
       */
      public Builder clearAppVersionCode() {
        copyOnWrite();
        instance.clearAppVersionCode();
        return this;
      }

      /**
       * <code>DeviceType deviceType = 3;</code>
       */
      public int getDeviceTypeValue() {
        return instance.getDeviceTypeValue();
      }
      /**
       * <code>DeviceType deviceType = 3;</code>
       */
      public Builder setDeviceTypeValue(int value) {
        // Passes any int straight through, so numbers outside DeviceType can be set and will be
        // serialized.
        copyOnWrite();
        instance.setDeviceTypeValue(value);
        return this;
      }
      /**
       * <code>DeviceType deviceType = 3;</code>
       */
      public com.pelbero.remogrpcprotolib.grpcoutclass.Common.DeviceType getDeviceType() {
        // Unknown raw numbers come back as UNRECOGNIZED, not null.
        return instance.getDeviceType();
      }
      /**
       * <code>DeviceType deviceType = 3;</code>
       */
      public Builder setDeviceType(com.pelbero.remogrpcprotolib.grpcoutclass.Common.DeviceType value) {
        copyOnWrite();
        // A null constant throws NullPointerException from the instance's setter.
        instance.setDeviceType(value);
        return this;
      }
      /**
       * <code>DeviceType deviceType = 3;</code>
       */
      public Builder clearDeviceType() {
        copyOnWrite();
        instance.clearDeviceType();
        return this;
      }

      /**
       * <pre>
       *设备key
       * </pre>
       *
       * <code>string deviceKey = 4;</code>
       */
      public java.lang.String getDeviceKey() {
        return instance.getDeviceKey();
      }
      /**
       * <pre>
       *设备key
       * </pre>
       *
       * <code>string deviceKey = 4;</code>
       */
      public com.google.protobuf.ByteString
          getDeviceKeyBytes() {
        return instance.getDeviceKeyBytes();
      }
      /**
       * <pre>
       *设备key
       * </pre>
       *
       * <code>string deviceKey = 4;</code>
       */
      public Builder setDeviceKey(
          java.lang.String value) {
        copyOnWrite();
        instance.setDeviceKey(value);
        return this;
      }
      /**
       * <pre>
       *设备key
       * </pre>
       *
       * <code>string deviceKey = 4;</code>
       */
      public Builder clearDeviceKey() {
        copyOnWrite();
        instance.clearDeviceKey();
        return this;
      }
      /**
       * <pre>
       *设备key
       * </pre>
       *
       * <code>string deviceKey = 4;</code>
       */
      public Builder setDeviceKeyBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceKeyBytes(value);
        return this;
      }

      /**
       * <code>Langue langue = 5;</code>
       */
      public int getLangueValue() {
        return instance.getLangueValue();
      }
      /**
       * <code>Langue langue = 5;</code>
       */
      public Builder setLangueValue(int value) {
        copyOnWrite();
        // No validation: for example 9 is stored and later read back by getLangue as UNRECOGNIZED.
        instance.setLangueValue(value);
        return this;
      }
      /**
       * <code>Langue langue = 5;</code>
       */
      public com.pelbero.remogrpcprotolib.grpcoutclass.Common.Langue getLangue() {
        return instance.getLangue();
      }
      /**
       * <code>Langue langue = 5;</code>
       */
      public Builder setLangue(com.pelbero.remogrpcprotolib.grpcoutclass.Common.Langue value) {
        copyOnWrite();
        instance.setLangue(value);
        return this;
      }
      /**
       * <code>Langue langue = 5;</code>
       */
      public Builder clearLangue() {
        copyOnWrite();
        instance.clearLangue();
        return this;
      }

      /**
       * <code>AppType appType = 6;</code>
       */
      public int getAppTypeValue() {
        return instance.getAppTypeValue();
      }
      /**
       * <code>AppType appType = 6;</code>
       */
      public Builder setAppTypeValue(int value) {
        copyOnWrite();
        // Any non-zero number stored here is written by writeTo, because only 0 counts as the
        // default.
        instance.setAppTypeValue(value);
        return this;
      }
      /**
       * <code>AppType appType = 6;</code>
       */
      public com.pelbero.remogrpcprotolib.grpcoutclass.Common.AppType getAppType() {
        return instance.getAppType();
      }
      /**
       * <code>AppType appType = 6;</code>
       */
      public Builder setAppType(com.pelbero.remogrpcprotolib.grpcoutclass.Common.AppType value) {
        copyOnWrite();
        // Passing UNRECOGNIZED stores -1, which writeTo then serializes as a 10-byte varint.
        instance.setAppType(value);
        return this;
      }
      /**
       * <code>AppType appType = 6;</code>
       */
      public Builder clearAppType() {
        copyOnWrite();
        instance.clearAppType();
        return this;
      }

      /**
       * <pre>
       *系统版本
       * </pre>
       *
       * <code>string systemVersion = 7;</code>
       */
      public java.lang.String getSystemVersion() {
        return instance.getSystemVersion();
      }
      /**
       * <pre>
       *系统版本
       * </pre>
       *
       * <code>string systemVersion = 7;</code>
       */
      public com.google.protobuf.ByteString
          getSystemVersionBytes() {
        return instance.getSystemVersionBytes();
      }
      /**
       * <pre>
       *系统版本
       * </pre>
       *
       * <code>string systemVersion = 7;</code>
       */
      public Builder setSystemVersion(
          java.lang.String value) {
        copyOnWrite();
        // Same copy-then-set order as the other string setters; null throws.
        instance.setSystemVersion(value);
        return this;
      }
      /**
       * <pre>
       *系统版本
       * </pre>
       *
       * <code>string systemVersion = 7;</code>
       */
      public Builder clearSystemVersion() {
        copyOnWrite();
        instance.clearSystemVersion();
        return this;
      }
      /**
       * <pre>
       *系统版本
       * </pre>
       *
       * <code>string systemVersion = 7;</code>
       */
      public Builder setSystemVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Invalid UTF-8 throws, leaving the builder's value as it was.
        instance.setSystemVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       *品牌型号
       * </pre>
       *
       * <code>string marektSymbol = 8;</code>
       */
      public java.lang.String getMarektSymbol() {
        return instance.getMarektSymbol();
      }
      /**
       * <pre>
       *品牌型号
       * </pre>
       *
       * <code>string marektSymbol = 8;</code>
       */
      public com.google.protobuf.ByteString
          getMarektSymbolBytes() {
        return instance.getMarektSymbolBytes();
      }
      /**
       * <pre>
       *品牌型号
       * </pre>
       *
       * <code>string marektSymbol = 8;</code>
       */
      public Builder setMarektSymbol(
          java.lang.String value) {
        copyOnWrite();
        instance.setMarektSymbol(value);
        return this;
      }
      /**
       * <pre>
       *品牌型号
       * </pre>
       *
       * <code>string marektSymbol = 8;</code>
       */
      public Builder clearMarektSymbol() {
        copyOnWrite();
        instance.clearMarektSymbol();
        return this;
      }
      /**
       * <pre>
       *品牌型号
       * </pre>
       *
       * <code>string marektSymbol = 8;</code>
       */
      public Builder setMarektSymbolBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMarektSymbolBytes(value);
        return this;
      }

      /**
       * <pre>
       *网络标识
       * </pre>
       *
       * <code>string network = 9;</code>
       */
      public java.lang.String getNetwork() {
        return instance.getNetwork();
      }
      /**
       * <pre>
       *网络标识
       * </pre>
       *
       * <code>string network = 9;</code>
       */
      public com.google.protobuf.ByteString
          getNetworkBytes() {
        return instance.getNetworkBytes();
      }
      /**
       * <pre>
       *网络标识
       * </pre>
       *
       * <code>string network = 9;</code>
       */
      public Builder setNetwork(
          java.lang.String value) {
        copyOnWrite();
        instance.setNetwork(value);
        return this;
      }
      /**
       * <pre>
       *网络标识
       * </pre>
       *
       * <code>string network = 9;</code>
       */
      public Builder clearNetwork() {
        copyOnWrite();
        instance.clearNetwork();
        return this;
      }
      /**
       * <pre>
       *网络标识
       * </pre>
       *
       * <code>string network = 9;</code>
       */
      public Builder setNetworkBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNetworkBytes(value);
        return this;
      }

      /**
       * <pre>
       *手机类型
       * </pre>
       *
       * <code>string phoneType = 10;</code>
       */
      public java.lang.String getPhoneType() {
        return instance.getPhoneType();
      }
      /**
       * <pre>
       *手机类型
       * </pre>
       *
       * <code>string phoneType = 10;</code>
       */
      public com.google.protobuf.ByteString
          getPhoneTypeBytes() {
        return instance.getPhoneTypeBytes();
      }
      /**
       * <pre>
       *手机类型
       * </pre>
       *
       * <code>string phoneType = 10;</code>
       */
      public Builder setPhoneType(
          java.lang.String value) {
        copyOnWrite();
        instance.setPhoneType(value);
        return this;
      }
      /**
       * <pre>
       *手机类型
       * </pre>
       *
       * <code>string phoneType = 10;</code>
       */
      public Builder clearPhoneType() {
        copyOnWrite();
        instance.clearPhoneType();
        return this;
      }
      /**
       * <pre>
       *手机类型
       * </pre>
       *
       * <code>string phoneType = 10;</code>
       */
      public Builder setPhoneTypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPhoneTypeBytes(value);
        return this;
      }

      /**
       * <pre>
       *市场
       * </pre>
       *
       * <code>string marketChannel = 11;</code>
       */
      public java.lang.String getMarketChannel() {
        return instance.getMarketChannel();
      }
      /**
       * <pre>
       *市场
       * </pre>
       *
       * <code>string marketChannel = 11;</code>
       */
      public com.google.protobuf.ByteString
          getMarketChannelBytes() {
        return instance.getMarketChannelBytes();
      }
      /**
       * <pre>
       *市场
       * </pre>
       *
       * <code>string marketChannel = 11;</code>
       */
      public Builder setMarketChannel(
          java.lang.String value) {
        copyOnWrite();
        instance.setMarketChannel(value);
        return this;
      }
      /**
       * <pre>
       *市场
       * </pre>
       *
       * <code>string marketChannel = 11;</code>
       */
      public Builder clearMarketChannel() {
        copyOnWrite();
        instance.clearMarketChannel();
        return this;
      }
      /**
       * <pre>
       *市场
       * </pre>
       *
       * <code>string marketChannel = 11;</code>
       */
      public Builder setMarketChannelBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMarketChannelBytes(value);
        return this;
      }

      /**
       * <pre>
       * 是否是自测包
       * </pre>
       *
       * <code>bool debug = 12;</code>
       */
      public boolean getDebug() {
        return instance.getDebug();
      }
      /**
       * <pre>
       * 是否是自测包
       * </pre>
       *
       * <code>bool debug = 12;</code>
       */
      public Builder setDebug(boolean value) {
        copyOnWrite();
        // true adds 2 bytes to the serialized form; false removes the field.
        instance.setDebug(value);
        return this;
      }
      /**
       * <pre>
       * 是否是自测包
       * </pre>
       *
       * <code>bool debug = 12;</code>
       */
      public Builder clearDebug() {
        copyOnWrite();
        instance.clearDebug();
        return this;
      }
    }
    /**
     * The same dispatch as ReturnMessage's dynamicMethod, extended to the twelve fields of this
     * message.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo other = (com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo) arg1;
          // As in ReturnMessage, a merging visitor lets a non-empty string in other replace ours,
          // while an empty one leaves ours unchanged.
          appVersionName_ = visitor.visitString(!appVersionName_.isEmpty(), appVersionName_,
              !other.appVersionName_.isEmpty(), other.appVersionName_);
          appVersionCode_ = visitor.visitInt(appVersionCode_ != 0, appVersionCode_,
              other.appVersionCode_ != 0, other.appVersionCode_);
          // Enum fields are merged by raw number, with 0 as unset: ours IOS (1) with other ANDROID
          // (0) stays IOS, because ANDROID counts as absent.
          deviceType_ = visitor.visitInt(deviceType_ != 0, deviceType_,
              other.deviceType_ != 0, other.deviceType_);
          deviceKey_ = visitor.visitString(!deviceKey_.isEmpty(), deviceKey_,
              !other.deviceKey_.isEmpty(), other.deviceKey_);
          langue_ = visitor.visitInt(langue_ != 0, langue_,
              other.langue_ != 0, other.langue_);
          appType_ = visitor.visitInt(appType_ != 0, appType_,
              other.appType_ != 0, other.appType_);
          systemVersion_ = visitor.visitString(!systemVersion_.isEmpty(), systemVersion_,
              !other.systemVersion_.isEmpty(), other.systemVersion_);
          marektSymbol_ = visitor.visitString(!marektSymbol_.isEmpty(), marektSymbol_,
              !other.marektSymbol_.isEmpty(), other.marektSymbol_);
          network_ = visitor.visitString(!network_.isEmpty(), network_,
              !other.network_.isEmpty(), other.network_);
          phoneType_ = visitor.visitString(!phoneType_.isEmpty(), phoneType_,
              !other.phoneType_.isEmpty(), other.phoneType_);
          marketChannel_ = visitor.visitString(!marketChannel_.isEmpty(), marketChannel_,
              !other.marketChannel_.isEmpty(), other.marketChannel_);
          // The value is its own presence flag, so merging true from other sets debug_, while a
          // false in other never clears a true.
          debug_ = visitor.visitBoolean(debug_, debug_,
              other.debug_, other.debug_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Returns 0 at end of input, and that stops the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped and discarded rather than kept, so they do not come
                  // back out of writeTo.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 10 = field 1 << 3 | length-delimited type 2.
                case 10: {
                  java.lang.String s = input.readStringRequireUtf8();

                  appVersionName_ = s;
                  break;
                }
                case 16: {

                  // 16 = field 2 << 3 | varint 0; a repeated field 2 overwrites the earlier value.
                  appVersionCode_ = input.readInt32();
                  break;
                }
                case 24: {
                  // 24 = field 3 << 3 | 0; readEnum returns the raw number without checking
                  // DeviceType, so unknown values are kept as they are.
                  int rawValue = input.readEnum();

                  deviceType_ = rawValue;
                  break;
                }
                case 34: {
                  java.lang.String s = input.readStringRequireUtf8();

                  deviceKey_ = s;
                  break;
                }
                case 40: {
                  // 40 = field 5 << 3 | 0, stored raw like deviceType.
                  int rawValue = input.readEnum();

                  langue_ = rawValue;
                  break;
                }
                case 48: {
                  // 48 = field 6 << 3 | 0, stored raw like deviceType.
                  int rawValue = input.readEnum();

                  appType_ = rawValue;
                  break;
                }
                // 58 = field 7 << 3 | 2; invalid UTF-8 throws and is caught below.
                case 58: {
                  java.lang.String s = input.readStringRequireUtf8();

                  systemVersion_ = s;
                  break;
                }
                // 66 = field 8 << 3 | 2.
                case 66: {
                  java.lang.String s = input.readStringRequireUtf8();

                  marektSymbol_ = s;
                  break;
                }
                // 74 = field 9 << 3 | 2.
                case 74: {
                  java.lang.String s = input.readStringRequireUtf8();

                  network_ = s;
                  break;
                }
                // 82 = field 10 << 3 | 2.
                case 82: {
                  java.lang.String s = input.readStringRequireUtf8();

                  phoneType_ = s;
                  break;
                }
                // 90 = field 11 << 3 | 2.
                case 90: {
                  java.lang.String s = input.readStringRequireUtf8();

                  marketChannel_ = s;
                  break;
                }
                // 96 = field 12 << 3 | 0; readBool treats any non-zero varint as true.
                case 96: {

                  debug_ = input.readBool();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the exception unchecked, with the partly parsed message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // I/O failures are first turned into InvalidProtocolBufferException so that both
            // failure kinds leave the same way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // The MERGE_FROM_STREAM case above has no return and falls through to here on success.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER, so at most one parser is created even
          // under concurrent first calls.
          if (PARSER == null) {
            synchronized (com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }


    /**
     * The shared all-default TerminalInfo used by the clear methods, newBuilder and the parsers.
     */
    private static final com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new TerminalInfo();
      // Frozen inside the static initializer, before the instance can be shared.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.pelbero.remogrpcprotolib.grpcoutclass.Common.TerminalInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so the unlocked read in GET_PARSER sees a fully constructed parser.
     */
    private static volatile com.google.protobuf.Parser<TerminalInfo> PARSER;

    public static com.google.protobuf.Parser<TerminalInfo> parser() {
      // Resolves lazily through the GET_PARSER case of dynamicMethod.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * The read-only view shared by TerminalInfo and its Builder.
   */
  public interface TerminalInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     *应用版本、版本号
     * </pre>
     *
     * <code>string appVersionName = 1;</code>
     */
    java.lang.String getAppVersionName();
    /**
     * <pre>
     *应用版本、版本号
     * </pre>
     *
     * <code>string appVersionName = 1;</code>
     */
    com.google.protobuf.ByteString
        getAppVersionNameBytes();

    /**
     * <code>int32 appVersionCode = 2;</code>
     */
    int getAppVersionCode();

    /**
     * <code>DeviceType deviceType = 3;</code>
     */
    int getDeviceTypeValue();
    /**
     * <code>DeviceType deviceType = 3;</code>
     */
    com.pelbero.remogrpcprotolib.grpcoutclass.Common.DeviceType getDeviceType();

    /**
     * <pre>
     *设备key
     * </pre>
     *
     * <code>string deviceKey = 4;</code>
     */
    java.lang.String getDeviceKey();
    /**
     * <pre>
     *设备key
     * </pre>
     *
     * <code>string deviceKey = 4;</code>
     */
    com.google.protobuf.ByteString
        getDeviceKeyBytes();

    /**
     * <code>Langue langue = 5;</code>
     */
    int getLangueValue();
    /**
     * <code>Langue langue = 5;</code>
     */
    com.pelbero.remogrpcprotolib.grpcoutclass.Common.Langue getLangue();

    /**
     * <code>AppType appType = 6;</code>
     */
    int getAppTypeValue();
    /**
     * <code>AppType appType = 6;</code>
     */
    com.pelbero.remogrpcprotolib.grpcoutclass.Common.AppType getAppType();

    /**
     * <pre>
     *系统版本
     * </pre>
     *
     * <code>string systemVersion = 7;</code>
     */
    java.lang.String getSystemVersion();
    /**
     * <pre>
     *系统版本
     * </pre>
     *
     * <code>string systemVersion = 7;</code>
     */
    com.google.protobuf.ByteString
        getSystemVersionBytes();

    /**
     * <pre>
     *品牌型号
     * </pre>
     *
     * <code>string marektSymbol = 8;</code>
     */
    java.lang.String getMarektSymbol();
    /**
     * <pre>
     *品牌型号
     * </pre>
     *
     * <code>string marektSymbol = 8;</code>
     */
    com.google.protobuf.ByteString
        getMarektSymbolBytes();

    /**
     * <pre>
     *网络标识
     * </pre>
     *
     * <code>string network = 9;</code>
     */
    java.lang.String getNetwork();
    /**
     * <pre>
     *网络标识
     * </pre>
     *
     * <code>string network = 9;</code>
     */
    com.google.protobuf.ByteString
        getNetworkBytes();

    /**
     * <pre>
     *手机类型
     * </pre>
     *
     * <code>string phoneType = 10;</code>
     */
    java.lang.String getPhoneType();
    /**
     * <pre>
     *手机类型
     * </pre>
     *
     * <code>string phoneType = 10;</code>
     */
    com.google.protobuf.ByteString
        getPhoneTypeBytes();

    /**
     * <pre>
     *市场
     * </pre>
     *
     * <code>string marketChannel = 11;</code>
     */
    java.lang.String getMarketChannel();
    /**
     * <pre>
     *市场
     * </pre>
     *
     * <code>string marketChannel = 11;</code>
     */
    com.google.protobuf.ByteString
        getMarketChannelBytes();

    /**
     * <pre>
     * 是否是自测包
     * </pre>
     *
     * <code>bool debug = 12;</code>
     */
    boolean getDebug();
  }

  /**
   * Protobuf enum {@code Langue}
   */
  public enum Langue
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>CN = 0;</code>
     */
    CN(0),
    /**
     * <code>EN = 1;</code>
     */
    EN(1),
    /**
     * Has no wire number of its own: getLangue returns it for numbers forNumber does not know, and
     * its getNumber gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>CN = 0;</code>
     */
    public static final int CN_VALUE = 0;
    /**
     * <code>EN = 1;</code>
     */
    public static final int EN_VALUE = 1;


    @Override
    public final int getNumber() {
      // Returns the number given in the constructor, including -1 for UNRECOGNIZED.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Langue valueOf(int value) {
      // Delegates to forNumber, so unknown numbers give null here, never UNRECOGNIZED.
      return forNumber(value);
    }

    public static Langue forNumber(int value) {
      // Maps only the defined numbers: 1 gives EN, while -1 gives null, so UNRECOGNIZED never
      // comes back from this method.
      switch (value) {
        case 0: return CN;
        case 1: return EN;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Langue>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Exposes forNumber as an EnumLiteMap through internalGetValueMap, so unknown numbers look up
     * to null in it as well.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        Langue> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<Langue>() {
            public Langue findValueByNumber(int number) {
              return Langue.forNumber(number);
            }
          };


    /**
     * The enum's number, fixed per constant when the enum class is loaded.
     */
    private final int value;

    private Langue(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code AppType}
   */
  public enum AppType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 默认
     * </pre>
     *
     * <code>OBSBOT_STUDIO = 0;</code>
     */
    OBSBOT_STUDIO(0),
    /**
     * Stands for any number other than 0 when read through getAppType; its getNumber gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 默认
     * </pre>
     *
     * <code>OBSBOT_STUDIO = 0;</code>
     */
    public static final int OBSBOT_STUDIO_VALUE = 0;


    @Override
    public final int getNumber() {
      // 0 for the only defined constant and -1 for UNRECOGNIZED.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static AppType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Only 0 maps to a constant; every other number, including -1, gives null.
     */
    public static AppType forNumber(int value) {
      switch (value) {
        case 0: return OBSBOT_STUDIO;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<AppType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Delegates to forNumber, so only 0 resolves to a constant.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        AppType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<AppType>() {
            public AppType findValueByNumber(int number) {
              return AppType.forNumber(number);
            }
          };


    private final int value;

    private AppType(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code DeviceType}
   */
  public enum DeviceType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>ANDROID = 0;</code>
     */
    ANDROID(0),
    /**
     * <code>IOS = 1;</code>
     */
    IOS(1),
    /**
     * Returned by getDeviceType for numbers other than 0 and 1; its getNumber gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>ANDROID = 0;</code>
     */
    public static final int ANDROID_VALUE = 0;
    /**
     * <code>IOS = 1;</code>
     */
    public static final int IOS_VALUE = 1;


    @Override
    public final int getNumber() {
      // Matches the number written on the wire for ANDROID and IOS; UNRECOGNIZED gives -1.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static DeviceType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * 0 gives ANDROID and 1 gives IOS; anything else gives null, which the callers in TerminalInfo
     * turn into UNRECOGNIZED.
     */
    public static DeviceType forNumber(int value) {
      switch (value) {
        case 0: return ANDROID;
        case 1: return IOS;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<DeviceType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * An EnumLiteMap view of forNumber, with the same null for unknown numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        DeviceType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<DeviceType>() {
            public DeviceType findValueByNumber(int number) {
              return DeviceType.forNumber(number);
            }
          };


    /**
     * The number passed to the private constructor for each constant.
     */
    private final int value;

    private DeviceType(int value) {
      this.value = value;
    }
  }
}
