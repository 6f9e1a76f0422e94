/*
 * Client and server bindings for a remote service with two unary calls: one sends a
 * GetFirmwareUrlReq and gets a GetFirmwareUrlRes back, the other sends a GetAppVersionReq and gets
 * a GetAppVersionRes back. Each call's MethodDescriptor is built on first use and cached in a
 * volatile static field. The service descriptor, the three client stubs and the server base class
 * all read descriptors through the same getters, so both sides agree on wire names and
 * protobuf-lite marshallers. Clients wrap a Channel in an async, blocking or future stub. Servers
 * subclass HardwareServerImplBase, whose bindService sends each incoming call to the overriding
 * method through MethodHandlers, keyed by an integer id.
 */
package com.pelbero.remogrpcprotolib.grpcoutclass;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

public final class HardwareServerGrpc {

  /**
   * The private constructor means no instance is ever made; everything is reached through static
   * members and nested types.
   */
  private HardwareServerGrpc() {}

  /**
   * The descriptor getters pass this same service name as a separate literal rather than through
   * the constant, so a rename has to change both places.
   */
  public static final String SERVICE_NAME = "com.pelbero.remogrpcprotolib.grpcoutclass.HardwareServer";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq,
      com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes> getGetFirmwareUrlMethod;

  /**
   * The annotation only records metadata; the descriptor's actual wire name comes from the
   * generateFullMethodName call in the body, and the two must agree.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "getFirmwareUrl",
      requestType = com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq.class,
      responseType = com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq,
      com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes> getGetFirmwareUrlMethod() {
    // The volatile field is copied into a local so that, once the descriptor exists, the fast path
    // reads the field only once.
    io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq, com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes> getGetFirmwareUrlMethod;
    // This is double-checked lazy initialisation. Because the field is volatile, a thread that
    // sees a non-null value also sees the fully built descriptor.
    if ((getGetFirmwareUrlMethod = HardwareServerGrpc.getGetFirmwareUrlMethod) == null) {
      // The lock is the class monitor, the same one used by the other descriptor getter and by
      // getServiceDescriptor.
      synchronized (HardwareServerGrpc.class) {
        // The field is checked again under the lock, because another thread may have built the
        // descriptor while this one waited; without this check a second, distinct descriptor could
        // be stored.
        if ((getGetFirmwareUrlMethod = HardwareServerGrpc.getGetFirmwareUrlMethod) == null) {
          // The wire name is
          // "com.pelbero.remogrpcprotolib.grpcoutclass.HardwareServer/getFirmwareUrl". Client and
          // server must use the same string, or calls fail as unimplemented.
          HardwareServerGrpc.getGetFirmwareUrlMethod = getGetFirmwareUrlMethod =
              io.grpc.MethodDescriptor.<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq, com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.pelbero.remogrpcprotolib.grpcoutclass.HardwareServer", "getFirmwareUrl"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes.getDefaultInstance()))
                  .build();
        }
      }
    }
    // Returns the local copy rather than rereading the field, so the caller gets exactly the
    // instance this thread saw or built.
    return getGetFirmwareUrlMethod;
  }

  /**
   * This field holds the cached descriptor for the second call and stays null until
   * getGetAppVersionMethod first runs.
   */
  private static volatile io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq,
      com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes> getGetAppVersionMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "getAppVersion",
      requestType = com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq.class,
      responseType = com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq,
      com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes> getGetAppVersionMethod() {
    io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq, com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes> getGetAppVersionMethod;
    // The fast path is a single volatile read; a thread takes the lock only while this field is
    // still null.
    if ((getGetAppVersionMethod = HardwareServerGrpc.getGetAppVersionMethod) == null) {
      synchronized (HardwareServerGrpc.class) {
        if ((getGetAppVersionMethod = HardwareServerGrpc.getGetAppVersionMethod) == null) {
          // Same lazy, single build as getGetFirmwareUrlMethod. The full name is
          // "com.pelbero.remogrpcprotolib.grpcoutclass.HardwareServer/getAppVersion".
          HardwareServerGrpc.getGetAppVersionMethod = getGetAppVersionMethod =
              io.grpc.MethodDescriptor.<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq, com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.pelbero.remogrpcprotolib.grpcoutclass.HardwareServer", "getAppVersion"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getGetAppVersionMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static HardwareServerStub newStub(io.grpc.Channel channel) {
    // The new stub carries default CallOptions; callers derive copies with deadlines or other
    // options through the AbstractStub with-methods.
    return new HardwareServerStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static HardwareServerBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Each call on this stub blocks the calling thread until the response or an error arrives.
    return new HardwareServerBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static HardwareServerFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Each call on this stub returns immediately with a ListenableFuture that completes with the
    // response or fails.
    return new HardwareServerFutureStub(channel);
  }

  /**
   * Like the method descriptors, this service descriptor is built once, on first request, under
   * the class lock.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result;
    if ((result = serviceDescriptor) == null) {
      synchronized (HardwareServerGrpc.class) {
        if ((result = serviceDescriptor) == null) {
          // The method getters are called while this thread already holds the class monitor. Java
          // monitors are reentrant, so their own synchronized blocks do not deadlock here.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getGetFirmwareUrlMethod())
              .addMethod(getGetAppVersionMethod())
          .build();
        }
      }
    }
    return result;
  }

  /**
   * Servers extend this class and override the calls they support. Any call left un-overridden
   * answers the client with an UNIMPLEMENTED status instead of failing silently.
   */
  public static abstract class HardwareServerImplBase implements io.grpc.BindableService {

    public void getFirmwareUrl(com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq request,
        io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes> responseObserver) {
      // The request is ignored; the observer receives an UNIMPLEMENTED error naming this method.
      asyncUnimplementedUnaryCall(getGetFirmwareUrlMethod(), responseObserver);
    }

    public void getAppVersion(com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq request,
        io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes> responseObserver) {
      asyncUnimplementedUnaryCall(getGetAppVersionMethod(), responseObserver);
    }

    /**
     * bindService is final, so subclasses cannot change the routing. Each descriptor is paired
     * with a MethodHandlers holding this instance and the matching id, and that id selects the
     * overridden method at call time.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetFirmwareUrlMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq,
                com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes>(
                  this, METHODID_GET_FIRMWARE_URL)))
          .addMethod(
            getGetAppVersionMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq,
                com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes>(
                  this, METHODID_GET_APP_VERSION)))
          .build();
    }
  }

  /**
   * Async client stub: results are delivered through the StreamObserver passed to each call.
   */
  public static final class HardwareServerStub extends io.grpc.stub.AbstractStub<HardwareServerStub> {
    private HardwareServerStub(io.grpc.Channel channel) {
      super(channel);
    }

    private HardwareServerStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever a with-method needs a copy that has new CallOptions;
     * returning the concrete type keeps the calls below available on the copy.
     */
    @java.lang.Override
    protected HardwareServerStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new HardwareServerStub(channel, callOptions);
    }

    public void getFirmwareUrl(com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq request,
        io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes> responseObserver) {
      // A fresh ClientCall is opened with this stub's options for every request. The observer then
      // gets onNext followed by onCompleted, or onError with the failing status.
      asyncUnaryCall(
          getChannel().newCall(getGetFirmwareUrlMethod(), getCallOptions()), request, responseObserver);
    }

    public void getAppVersion(com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq request,
        io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetAppVersionMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client stub; a failed call surfaces as a thrown StatusRuntimeException rather than
   * a return value.
   */
  public static final class HardwareServerBlockingStub extends io.grpc.stub.AbstractStub<HardwareServerBlockingStub> {
    private HardwareServerBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private HardwareServerBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected HardwareServerBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new HardwareServerBlockingStub(channel, callOptions);
    }

    public com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes getFirmwareUrl(com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq request) {
      // blockingUnaryCall opens the call, sends the request and waits for the single response
      // before returning it.
      return blockingUnaryCall(
          getChannel(), getGetFirmwareUrlMethod(), getCallOptions(), request);
    }

    public com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes getAppVersion(com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq request) {
      return blockingUnaryCall(
          getChannel(), getGetAppVersionMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future-based client stub; the caller chooses when and where to wait, and a failed call fails
   * the returned future with the status exception.
   */
  public static final class HardwareServerFutureStub extends io.grpc.stub.AbstractStub<HardwareServerFutureStub> {
    private HardwareServerFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private HardwareServerFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected HardwareServerFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new HardwareServerFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes> getFirmwareUrl(
        com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq request) {
      // The call starts at once; cancelling the returned future also cancels the underlying call.
      return futureUnaryCall(
          getChannel().newCall(getGetFirmwareUrlMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes> getAppVersion(
        com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetAppVersionMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids link bindService to the switch in MethodHandlers.invoke; each must be unique and
   * handled by a case there.
   */
  private static final int METHODID_GET_FIRMWARE_URL = 0;
  private static final int METHODID_GET_APP_VERSION = 1;

  /**
   * One handler type implements all four server call shapes, but bindService wraps it only with
   * asyncUnaryCall, so only the unary invoke is reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final HardwareServerImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(HardwareServerImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The id fixed at construction selects the service method, and the casts are valid because
      // bindService pairs each id with the descriptor of matching request and response types.
      switch (methodId) {
        case METHODID_GET_FIRMWARE_URL:
          serviceImpl.getFirmwareUrl((com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlReq) request,
              (io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetFirmwareUrlRes>) responseObserver);
          break;
        case METHODID_GET_APP_VERSION:
          serviceImpl.getAppVersion((com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionReq) request,
              (io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.HardwareOutClass.GetAppVersionRes>) responseObserver);
          break;
        default:
          // The ids passed in by bindService all have a case, so this branch is reached only if a
          // new id is added without a case.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service declares no streaming calls, so this streaming entry point has no cases and
      // any call to it throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

}
