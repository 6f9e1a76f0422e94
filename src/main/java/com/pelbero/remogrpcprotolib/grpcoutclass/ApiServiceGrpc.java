/*
 * Defines the two unary calls of one gRPC service: queryAppVersion (ClientInfoWrapper to
 * AppVersionReply) and queryFirmwareVersion (FirmwareVersionRequest to FirmwareVersionReply). Each
 * method descriptor is built once, on first use, with double-checked locking on a volatile field,
 * and uses protobuf-lite marshallers taken from the message default instances. The client side
 * (ApiServiceStub) and the server side (ApiServiceImplBase.bindService) both fetch the same
 * descriptors. On the server, MethodHandlers carries an integer id from bindService and later uses
 * it to route each incoming request to the matching overridden method.
 */
package com.pelbero.remogrpcprotolib.grpcoutclass;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Version service: the newest app release (queryAppVersion) and the newest firmware for a device
 * version (queryFirmwareVersion). Same shape as HardwareServerGrpc.
 */
public final class ApiServiceGrpc {

  /**
   * Holds only static members and nested types, so no instance is ever made.
   */
  private ApiServiceGrpc() {}

  /**
   * Must match the service name passed to generateFullMethodName in both descriptor builders; a
   * mismatch would leave calls and their registration under different names.
   */
  public static final String SERVICE_NAME = "com.pelbero.remogrpcprotolib.grpcoutclass.ApiService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper,
      com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply> getQueryAppVersionMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "queryAppVersion",
      requestType = com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper.class,
      responseType = com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper,
      com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply> getQueryAppVersionMethod() {
    // Reads the volatile field once into a local, so the common already-built path costs a single
    // volatile read.
    io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper, com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply> getQueryAppVersionMethod;
    if ((getQueryAppVersionMethod = ApiServiceGrpc.getQueryAppVersionMethod) == null) {
      synchronized (ApiServiceGrpc.class) {
        // The second check, made under the class lock, stops two threads that both saw null from
        // each building and publishing a separate descriptor.
        if ((getQueryAppVersionMethod = ApiServiceGrpc.getQueryAppVersionMethod) == null) {
          // Assigns the static field and the local together, so the value returned below is the
          // one every later caller will see.
          ApiServiceGrpc.getQueryAppVersionMethod = getQueryAppVersionMethod =
              io.grpc.MethodDescriptor.<com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper, com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.pelbero.remogrpcprotolib.grpcoutclass.ApiService", "queryAppVersion"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getQueryAppVersionMethod;
  }

  /**
   * Lazily built descriptor for queryFirmwareVersion; it is filled and read the same way as the
   * one above.
   */
  private static volatile io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest,
      com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply> getQueryFirmwareVersionMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "queryFirmwareVersion",
      requestType = com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest.class,
      responseType = com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest,
      com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply> getQueryFirmwareVersionMethod() {
    io.grpc.MethodDescriptor<com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest, com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply> getQueryFirmwareVersionMethod;
    if ((getQueryFirmwareVersionMethod = ApiServiceGrpc.getQueryFirmwareVersionMethod) == null) {
      synchronized (ApiServiceGrpc.class) {
        if ((getQueryFirmwareVersionMethod = ApiServiceGrpc.getQueryFirmwareVersionMethod) == null) {
          // Built only the first time it is asked for, under the same class lock the other
          // descriptor uses.
          ApiServiceGrpc.getQueryFirmwareVersionMethod = getQueryFirmwareVersionMethod =
              io.grpc.MethodDescriptor.<com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest, com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.pelbero.remogrpcprotolib.grpcoutclass.ApiService", "queryFirmwareVersion"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getQueryFirmwareVersionMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ApiServiceStub newStub(io.grpc.Channel channel) {
    // The stub starts with default CallOptions; AbstractStub's with... methods return copies
    // through build().
    return new ApiServiceStub(channel);
  }

  /**
   * Built on first request from both method descriptors; bindService uses it to name the service
   * it registers.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result;
    if ((result = serviceDescriptor) == null) {
      synchronized (ApiServiceGrpc.class) {
        if ((result = serviceDescriptor) == null) {
          // Calling the two getters here also forces both method descriptors to be built before
          // the service descriptor exists.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getQueryAppVersionMethod())
              .addMethod(getQueryFirmwareVersionMethod())
          .build();
        }
      }
    }
    return result;
  }

  /**
   * A server subclasses this, overrides the methods it serves and registers the instance.
   */
  public static abstract class ApiServiceImplBase implements io.grpc.BindableService {

    public void queryAppVersion(com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper request,
        io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply> responseObserver) {
      // Any method a subclass does not override answers the caller with an UNIMPLEMENTED status
      // instead of leaving the call open.
      asyncUnimplementedUnaryCall(getQueryAppVersionMethod(), responseObserver);
    }

    public void queryFirmwareVersion(com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest request,
        io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply> responseObserver) {
      asyncUnimplementedUnaryCall(getQueryFirmwareVersionMethod(), responseObserver);
    }

    /**
     * Final so subclasses cannot change the wiring. Each descriptor is paired with a handler
     * holding its METHODID, and that id must match a case in MethodHandlers.invoke.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getQueryAppVersionMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper,
                com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply>(
                  this, METHODID_QUERY_APP_VERSION)))
          .addMethod(
            getQueryFirmwareVersionMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest,
                com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply>(
                  this, METHODID_QUERY_FIRMWARE_VERSION)))
          .build();
    }
  }

  /**
   * Client stub: each call opens a fresh ClientCall on the channel with the stub's current options
   * and delivers the single reply or error to the observer.
   */
  public static final class ApiServiceStub extends io.grpc.stub.AbstractStub<ApiServiceStub> {
    private ApiServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ApiServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ApiServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Used by AbstractStub to make copies with changed call options (deadline, metadata and so
      // on) on the same channel.
      return new ApiServiceStub(channel, callOptions);
    }

    public void queryAppVersion(com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper request,
        io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply> responseObserver) {
      // Non-blocking: asyncUnaryCall sends the one request and half-closes; the reply comes later
      // through responseObserver.
      asyncUnaryCall(
          getChannel().newCall(getQueryAppVersionMethod(), getCallOptions()), request, responseObserver);
    }

    public void queryFirmwareVersion(com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest request,
        io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getQueryFirmwareVersionMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Switch keys for MethodHandlers.invoke. They are not sent over the wire, but each must stay
   * distinct and in step with bindService.
   */
  private static final int METHODID_QUERY_APP_VERSION = 0;
  private static final int METHODID_QUERY_FIRMWARE_VERSION = 1;

  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp> {
    private final ApiServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(ApiServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The unchecked casts hold because bindService builds each handler with the id whose
      // descriptor has exactly these request and response types.
      switch (methodId) {
        case METHODID_QUERY_APP_VERSION:
          serviceImpl.queryAppVersion((com.pelbero.remogrpcprotolib.grpcoutclass.ClientInfoWrapper) request,
              (io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.AppVersionReply>) responseObserver);
          break;
        case METHODID_QUERY_FIRMWARE_VERSION:
          serviceImpl.queryFirmwareVersion((com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionRequest) request,
              (io.grpc.stub.StreamObserver<com.pelbero.remogrpcprotolib.grpcoutclass.FirmwareVersionReply>) responseObserver);
          break;
        default:
          // Only reachable if a handler were built with an id other than the two constants.
          throw new AssertionError();
      }
    }
  }

}
