/*
 * Serves and calls three unary gRPC methods, register, login and updatePassWord, each pairing a
 * UserOutClass request with its response message. Each method has its own lazily built descriptor.
 * Clients reach the methods through asynchronous, blocking or future stubs made from a Channel,
 * and every stub call opens a new call on that channel with the stub's CallOptions. On the server,
 * a subclass of UserServerImplBase overrides the methods it supports, and bindService pairs each
 * descriptor with a MethodHandlers whose numeric id selects the override. getServiceDescriptor
 * gathers the three descriptors under SERVICE_NAME, and both it and the getters build their values
 * once, under the class lock.
 */
package com.pelbero.remogrpcprotolib.grpcoutclass;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

public final class UserServerGrpc {

  /**
   * Holds only static members, so construction is blocked.
   */
  private UserServerGrpc() {}

  /**
   * Prefix of every call path; login, for example, is routed as
   * com.pelbero.remogrpcprotolib.grpcoutclass.UserServer/login.
   */
  public static final String SERVICE_NAME = "com.pelbero.remogrpcprotolib.grpcoutclass.UserServer";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<UserOutClass.RegisterReq,
      UserOutClass.RegisterRes> getRegisterMethod;

  /**
   * Builds the register descriptor on first use. The volatile field is read into a local without
   * locking, then checked again under the class lock, so concurrent first callers create only one
   * instance and later callers skip the lock.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "register",
      requestType = UserOutClass.RegisterReq.class,
      responseType = UserOutClass.RegisterRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<UserOutClass.RegisterReq,
      UserOutClass.RegisterRes> getRegisterMethod() {
    io.grpc.MethodDescriptor<UserOutClass.RegisterReq, UserOutClass.RegisterRes> getRegisterMethod;
    if ((getRegisterMethod = UserServerGrpc.getRegisterMethod) == null) {
      synchronized (UserServerGrpc.class) {
        if ((getRegisterMethod = UserServerGrpc.getRegisterMethod) == null) {
          // The service literal here must equal SERVICE_NAME, because the service descriptor
          // checks that each added method belongs to it. The marshallers use the request and
          // response default instances to parse incoming bytes.
          UserServerGrpc.getRegisterMethod = getRegisterMethod =
              io.grpc.MethodDescriptor.<UserOutClass.RegisterReq, UserOutClass.RegisterRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.pelbero.remogrpcprotolib.grpcoutclass.UserServer", "register"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  UserOutClass.RegisterReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  UserOutClass.RegisterRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getRegisterMethod;
  }

  private static volatile io.grpc.MethodDescriptor<UserOutClass.LoginReq,
      UserOutClass.LoginRes> getLoginMethod;

  /**
   * Each descriptor has its own volatile field, so fetching login does not build register or
   * updatePassWord.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "login",
      requestType = UserOutClass.LoginReq.class,
      responseType = UserOutClass.LoginRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<UserOutClass.LoginReq,
      UserOutClass.LoginRes> getLoginMethod() {
    io.grpc.MethodDescriptor<UserOutClass.LoginReq, UserOutClass.LoginRes> getLoginMethod;
    if ((getLoginMethod = UserServerGrpc.getLoginMethod) == null) {
      synchronized (UserServerGrpc.class) {
        if ((getLoginMethod = UserServerGrpc.getLoginMethod) == null) {
          // The method name "login" must match the annotation above, since both name the same path
          // that clients and server agree on.
          UserServerGrpc.getLoginMethod = getLoginMethod =
              io.grpc.MethodDescriptor.<UserOutClass.LoginReq, UserOutClass.LoginRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.pelbero.remogrpcprotolib.grpcoutclass.UserServer", "login"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  UserOutClass.LoginReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  UserOutClass.LoginRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getLoginMethod;
  }

  private static volatile io.grpc.MethodDescriptor<UserOutClass.UpdatePassWordReq,
      UserOutClass.UpdatePassWordRes> getUpdatePassWordMethod;

  /**
   * The descriptor uses the same locking pattern as the other two; the name "updatePassWord" is
   * case-sensitive in the call path.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "updatePassWord",
      requestType = UserOutClass.UpdatePassWordReq.class,
      responseType = UserOutClass.UpdatePassWordRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<UserOutClass.UpdatePassWordReq,
      UserOutClass.UpdatePassWordRes> getUpdatePassWordMethod() {
    io.grpc.MethodDescriptor<UserOutClass.UpdatePassWordReq, UserOutClass.UpdatePassWordRes> getUpdatePassWordMethod;
    if ((getUpdatePassWordMethod = UserServerGrpc.getUpdatePassWordMethod) == null) {
      synchronized (UserServerGrpc.class) {
        if ((getUpdatePassWordMethod = UserServerGrpc.getUpdatePassWordMethod) == null) {
          UserServerGrpc.getUpdatePassWordMethod = getUpdatePassWordMethod =
              io.grpc.MethodDescriptor.<UserOutClass.UpdatePassWordReq, UserOutClass.UpdatePassWordRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "com.pelbero.remogrpcprotolib.grpcoutclass.UserServer", "updatePassWord"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  UserOutClass.UpdatePassWordReq.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  UserOutClass.UpdatePassWordRes.getDefaultInstance()))
              .build();
        }
      }
    }
    return getUpdatePassWordMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static UserServerStub newStub(io.grpc.Channel channel) {
    // Stubs share no state beyond the channel; each starts with default CallOptions.
    return new UserServerStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static UserServerBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Suits callers that can wait on the current thread for each reply.
    return new UserServerBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static UserServerFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Suits callers that want to chain work on a ListenableFuture without blocking.
    return new UserServerFutureStub(channel);
  }

  /**
   * Server base class whose three methods each default to an UNIMPLEMENTED reply, so a subclass
   * can override only some of them.
   */
  public static abstract class UserServerImplBase implements io.grpc.BindableService {

    public void register(UserOutClass.RegisterReq request,
        io.grpc.stub.StreamObserver<UserOutClass.RegisterRes> responseObserver) {
      // Completes the call at once with an UNIMPLEMENTED status and never reads the request.
      asyncUnimplementedUnaryCall(getRegisterMethod(), responseObserver);
    }

    public void login(UserOutClass.LoginReq request,
        io.grpc.stub.StreamObserver<UserOutClass.LoginRes> responseObserver) {
      asyncUnimplementedUnaryCall(getLoginMethod(), responseObserver);
    }

    public void updatePassWord(UserOutClass.UpdatePassWordReq request,
        io.grpc.stub.StreamObserver<UserOutClass.UpdatePassWordRes> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdatePassWordMethod(), responseObserver);
    }

    /**
     * Registers one handler per descriptor. Each MethodHandlers carries the id that invoke maps
     * back to the matching override on this instance, so the id and the descriptor in each
     * addMethod must correspond.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getRegisterMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                UserOutClass.RegisterReq,
                UserOutClass.RegisterRes>(
                  this, METHODID_REGISTER)))
          .addMethod(
            getLoginMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                UserOutClass.LoginReq,
                UserOutClass.LoginRes>(
                  this, METHODID_LOGIN)))
          .addMethod(
            getUpdatePassWordMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                UserOutClass.UpdatePassWordReq,
                UserOutClass.UpdatePassWordRes>(
                  this, METHODID_UPDATE_PASS_WORD)))
          .build();
    }
  }

  /**
   * Asynchronous client; results and errors are delivered to the observer each call receives.
   */
  public static final class UserServerStub extends io.grpc.stub.AbstractStub<UserServerStub> {
    private UserServerStub(io.grpc.Channel channel) {
      super(channel);
    }

    private UserServerStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make option-changed copies, such as one with a deadline, on the
     * same channel.
     */
    @java.lang.Override
    protected UserServerStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new UserServerStub(channel, callOptions);
    }

    public void register(UserOutClass.RegisterReq request,
        io.grpc.stub.StreamObserver<UserOutClass.RegisterRes> responseObserver) {
      // Starts the call and returns; the observer receives one onNext and onCompleted, or onError.
      asyncUnaryCall(
          getChannel().newCall(getRegisterMethod(), getCallOptions()), request, responseObserver);
    }

    public void login(UserOutClass.LoginReq request,
        io.grpc.stub.StreamObserver<UserOutClass.LoginRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getLoginMethod(), getCallOptions()), request, responseObserver);
    }

    public void updatePassWord(UserOutClass.UpdatePassWordReq request,
        io.grpc.stub.StreamObserver<UserOutClass.UpdatePassWordRes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdatePassWordMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class UserServerBlockingStub extends io.grpc.stub.AbstractStub<UserServerBlockingStub> {
    private UserServerBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private UserServerBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected UserServerBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new UserServerBlockingStub(channel, callOptions);
    }

    /**
     * Waits for the reply and throws StatusRuntimeException when the call ends with an error
     * status.
     */
    public UserOutClass.RegisterRes register(UserOutClass.RegisterReq request) {
      return blockingUnaryCall(
          getChannel(), getRegisterMethod(), getCallOptions(), request);
    }

    public UserOutClass.LoginRes login(UserOutClass.LoginReq request) {
      return blockingUnaryCall(
          getChannel(), getLoginMethod(), getCallOptions(), request);
    }

    /**
     * Same blocking behaviour as register; the descriptor is fetched on each call, which is cheap
     * once it is built.
     */
    public UserOutClass.UpdatePassWordRes updatePassWord(UserOutClass.UpdatePassWordReq request) {
      return blockingUnaryCall(
          getChannel(), getUpdatePassWordMethod(), getCallOptions(), request);
    }
  }

  public static final class UserServerFutureStub extends io.grpc.stub.AbstractStub<UserServerFutureStub> {
    private UserServerFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private UserServerFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected UserServerFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new UserServerFutureStub(channel, callOptions);
    }

    /**
     * The returned future holds the response or fails with the call's error status.
     */
    public com.google.common.util.concurrent.ListenableFuture<UserOutClass.RegisterRes> register(
        UserOutClass.RegisterReq request) {
      return futureUnaryCall(
          getChannel().newCall(getRegisterMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<UserOutClass.LoginRes> login(
        UserOutClass.LoginReq request) {
      return futureUnaryCall(
          getChannel().newCall(getLoginMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<UserOutClass.UpdatePassWordRes> updatePassWord(
        UserOutClass.UpdatePassWordReq request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdatePassWordMethod(), getCallOptions()), request);
    }
  }

  /**
   * Ids 0 to 2 select the method inside MethodHandlers.invoke. Each must appear exactly once in
   * bindService and in the switch.
   */
  private static final int METHODID_REGISTER = 0;
  private static final int METHODID_LOGIN = 1;
  private static final int METHODID_UPDATE_PASS_WORD = 2;

  /**
   * A single class covers all three methods. The Req and Resp types are fixed per instance by
   * bindService, and methodId picks the target at call time.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final UserServerImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(UserServerImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Example: a login request is bound with methodId 1, so it matches METHODID_LOGIN and
      // reaches serviceImpl.login with both arguments cast to the login types.
      switch (methodId) {
        case METHODID_REGISTER:
          serviceImpl.register((UserOutClass.RegisterReq) request,
              (io.grpc.stub.StreamObserver<UserOutClass.RegisterRes>) responseObserver);
          break;
        case METHODID_LOGIN:
          serviceImpl.login((UserOutClass.LoginReq) request,
              (io.grpc.stub.StreamObserver<UserOutClass.LoginRes>) responseObserver);
          break;
        case METHODID_UPDATE_PASS_WORD:
          serviceImpl.updatePassWord((UserOutClass.UpdatePassWordReq) request,
              (io.grpc.stub.StreamObserver<UserOutClass.UpdatePassWordRes>) responseObserver);
          break;
        default:
          // Any id without a case ends here.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // No case exists, so this overload throws AssertionError for every id.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Shared by bindService on every server binding; volatile so the built value is seen fully
   * constructed.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (UserServerGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Each getter called here re-enters the same class lock, which reentrant monitors allow;
          // the descriptor lists the three methods in this order.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getRegisterMethod())
              .addMethod(getLoginMethod())
              .addMethod(getUpdatePassWordMethod())
              .build();
        }
      }
    }
    return result;
  }
}
