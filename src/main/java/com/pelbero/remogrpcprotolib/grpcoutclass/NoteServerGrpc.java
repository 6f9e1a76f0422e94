/*
 * Serves and calls a single unary gRPC method, sendNote, which takes a NoteOutClass.SendNoteReq
 * and answers with a NoteOutClass.SendNoteRes. Clients get one of three stubs from a Channel, and
 * each stub call opens a new call with the shared method descriptor and the stub's CallOptions.
 * Servers extend NoteServerImplBase and override sendNote. bindService then registers a
 * MethodHandlers whose method id routes each incoming request back to that override. The method
 * and service descriptors are each built at most once, under the class lock, and are reused
 * afterwards.
 */
package com.pelbero.remogrpcprotolib.grpcoutclass;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

public final class NoteServerGrpc {

  /**
   * Only static members are used, so no instance can be created.
   */
  private NoteServerGrpc() {}

  /**
   * Fully qualified service name; with a slash and the method name appended it forms the call
   * path, e.g. SERVICE_NAME + "/sendNote".
   */
  public static final String SERVICE_NAME = "com.pelbero.remogrpcprotolib.grpcoutclass.NoteServer";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<NoteOutClass.SendNoteReq,
      NoteOutClass.SendNoteRes> getSendNoteMethod;

  /**
   * Double-checked locking. The volatile field is copied into a local so the common path takes no
   * lock, and it is read again inside the lock so that threads racing past the first check still
   * build the descriptor only once.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "sendNote",
      requestType = NoteOutClass.SendNoteReq.class,
      responseType = NoteOutClass.SendNoteRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<NoteOutClass.SendNoteReq,
      NoteOutClass.SendNoteRes> getSendNoteMethod() {
    io.grpc.MethodDescriptor<NoteOutClass.SendNoteReq, NoteOutClass.SendNoteRes> getSendNoteMethod;
    if ((getSendNoteMethod = NoteServerGrpc.getSendNoteMethod) == null) {
      synchronized (NoteServerGrpc.class) {
        if ((getSendNoteMethod = NoteServerGrpc.getSendNoteMethod) == null) {
          // The literal must stay equal to SERVICE_NAME, or getServiceDescriptor rejects the
          // method; each marshaller parses bytes through its message type's default instance.
          NoteServerGrpc.getSendNoteMethod = getSendNoteMethod =
              io.grpc.MethodDescriptor.<NoteOutClass.SendNoteReq, NoteOutClass.SendNoteRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.pelbero.remogrpcprotolib.grpcoutclass.NoteServer", "sendNote"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NoteOutClass.SendNoteReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NoteOutClass.SendNoteRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getSendNoteMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static NoteServerStub newStub(io.grpc.Channel channel) {
    // The stub starts with default CallOptions; AbstractStub's with... methods derive changed
    // copies through build.
    return new NoteServerStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static NoteServerBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new NoteServerBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static NoteServerFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new NoteServerFutureStub(channel);
  }

  /**
   * Subclass this, override sendNote, and add the instance to a server, which calls bindService to
   * obtain the method table.
   */
  public static abstract class NoteServerImplBase implements io.grpc.BindableService {

    public void sendNote(NoteOutClass.SendNoteReq request,
        io.grpc.stub.StreamObserver<NoteOutClass.SendNoteRes> responseObserver) {
      // Without an override, the caller receives an UNIMPLEMENTED status and the request is
      // ignored.
      asyncUnimplementedUnaryCall(getSendNoteMethod(), responseObserver);
    }

    /**
     * Final so the table always matches getServiceDescriptor; the handler tagged
     * METHODID_SEND_NOTE sends every request to this.sendNote.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getSendNoteMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                NoteOutClass.SendNoteReq,
                NoteOutClass.SendNoteRes>(
                  this, METHODID_SEND_NOTE)))
          .build();
    }
  }

  public static final class NoteServerStub extends io.grpc.stub.AbstractStub<NoteServerStub> {
    private NoteServerStub(io.grpc.Channel channel) {
      super(channel);
    }

    private NoteServerStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever options change, so the copy keeps this stub type and the
     * same channel.
     */
    @java.lang.Override
    protected NoteServerStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new NoteServerStub(channel, callOptions);
    }

    public void sendNote(NoteOutClass.SendNoteReq request,
        io.grpc.stub.StreamObserver<NoteOutClass.SendNoteRes> responseObserver) {
      // Returns once the call starts; the observer later gets onNext then onCompleted, or onError.
      asyncUnaryCall(
          getChannel().newCall(getSendNoteMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class NoteServerBlockingStub extends io.grpc.stub.AbstractStub<NoteServerBlockingStub> {
    private NoteServerBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private NoteServerBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected NoteServerBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new NoteServerBlockingStub(channel, callOptions);
    }

    /**
     * Blocks until the reply arrives; an error status is thrown as StatusRuntimeException.
     */
    public NoteOutClass.SendNoteRes sendNote(NoteOutClass.SendNoteReq request) {
      return blockingUnaryCall(
          getChannel(), getSendNoteMethod(), getCallOptions(), request);
    }
  }

  public static final class NoteServerFutureStub extends io.grpc.stub.AbstractStub<NoteServerFutureStub> {
    private NoteServerFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private NoteServerFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected NoteServerFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new NoteServerFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<NoteOutClass.SendNoteRes> sendNote(
        NoteOutClass.SendNoteReq request) {
      // The future completes with the response or fails with the call's error status.
      return futureUnaryCall(
          getChannel().newCall(getSendNoteMethod(), getCallOptions()), request);
    }
  }

  /**
   * Links bindService to the switch in invoke; ids must be distinct.
   */
  private static final int METHODID_SEND_NOTE = 0;

  /**
   * Implements every ServerCalls handler shape, while methodId chooses which service method runs.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final NoteServerImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(NoteServerImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_SEND_NOTE:
          // The casts hold because bindService pairs this id only with the sendNote descriptor.
          serviceImpl.sendNote((NoteOutClass.SendNoteReq) request,
              (io.grpc.stub.StreamObserver<NoteOutClass.SendNoteRes>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // There is no case here, so any methodId throws AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Volatile, so a thread that sees a non-null value also sees a fully built descriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (NoteServerGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // getSendNoteMethod takes the same class lock, which Java permits because monitors are
          // reentrant.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getSendNoteMethod())
              .build();
        }
      }
    }
    return result;
  }
}
