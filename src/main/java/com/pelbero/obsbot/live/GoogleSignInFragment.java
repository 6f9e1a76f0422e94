/*
 * Signs a user into a Google account with the YouTube scope, then creates a YouTube live broadcast
 * and stream, binds them, and drives the broadcast through testing to live, posting the stream's
 * ingestion URL as an app event on the way. onCreate builds the GoogleApiClient, and sign-in
 * results, whether silent or from the sign-in activity, go through handleSignInResult, which
 * stores the email and moves the UI from the login panel to the account panel. Choosing the
 * account builds the YouTube client and opens the push panel. The start button runs the API steps
 * in order on a worker thread, since each execute() call blocks on the network. The steps share
 * fields: broadcast, stream and pushUrl carry results forward, and each step reports failure by
 * clearing success and setting lastError, which the thread checks after every step before stopping
 * and calling reportError.
 */
package com.pelbero.obsbot.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.CdnSettings;
import com.google.api.services.youtube.model.IngestionInfo;
import com.google.api.services.youtube.model.LiveBroadcast;
import com.google.api.services.youtube.model.LiveBroadcastListResponse;
import com.google.api.services.youtube.model.LiveBroadcastSnippet;
import com.google.api.services.youtube.model.LiveBroadcastStatus;
import com.google.api.services.youtube.model.LiveStream;
import com.google.api.services.youtube.model.LiveStreamListResponse;
import com.google.api.services.youtube.model.LiveStreamSnippet;
import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.CustomErrorBean;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class GoogleSignInFragment extends AbstractFragment implements BaseMvpView, View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    private static final String TAG = GoogleSignInFragment.class.getName();

    private PushResultListener resultListener;
    /**
     * lastError and success are written by each API step on the worker thread and read right after
     * it by the chain in onClick; success starts true and is reset to true at the start of every
     * push.
     */
    private CustomErrorBean lastError;
    /**
     * Request code for the sign-in activity; onActivityResult compares against it and separately
     * against 1, so the two must stay different.
     */
    private int signInRequestCode = 0;
    private boolean success = true;
    /**
     * API privacy value, "public", "private" or null, derived from the label at start time by
     * privacyFromLabel.
     */
    private String privacyStatus;
    private String title;
    private String description;
    /**
     * Flipped by the privacy row; a push reads only the label this toggle sets, not the flag
     * itself.
     */
    private boolean isPublic;
    /**
     * Ingestion address plus "/" plus stream name, set only when createStream succeeds.
     */
    private String pushUrl;
    /**
     * Set by a successful sign-in; onClick needs it both to build the YouTube client and to start
     * a push.
     */
    private GoogleSignInAccount signInAccount;
    private LinearLayout loginLayout, accountLayout, pushLayout;
    private ImageView closeButton, cameraButton, avatarImage, backArrow;
    private LinearLayout googleSignInLayout, privacyLayout;
    private TextView chooseAccountButton, signOutButton, displayNameText, privacyText, startPushButton;
    private EditText titleInput, descriptionInput;
    private ImageView privacyIcon;
    private GoogleApiClient apiClient;
    private LoadingDialog loadingDialog;

    /**
     * broadcast holds the latest server copy of the created broadcast and is replaced by the bind
     * and transition responses; currentBroadcast is only the polled copy used in
     * waitForTestingStatus.
     */
    private LiveBroadcast broadcast,currentBroadcast;
    private LiveStream stream;
    /**
     * credential and youTube are built by initYouTubeService when the account row is chosen, and
     * every API step calls through youTube.
     */
    private GoogleAccountCredential credential;
    private YouTube youTube;
    private YouTube.LiveBroadcasts.List liveBroadcastsRequest;
    private YouTube.LiveStreams.List liveStreamsRequest;


    /**
     * Builds an OAuth2 credential for the given account with the same YouTube scope requested at
     * sign-in, and a YouTube client over it named after the app; the account-change click calls
     * this, and it must run before any API step.
     */
    private void initYouTubeService(String email) {
        credential = GoogleAccountCredential.usingOAuth2(EESmartAppContext.getContext(), Collections.singleton("https://www.googleapis.com/auth/youtube"))
                .setSelectedAccountName(email);
        youTube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), credential)
                .setApplicationName(EESmartAppContext.getContext().getString(com.pelbero.kernel.R.string.app_name)).build();

    }

    /**
     * Inserts a broadcast with the entered title, description and privacy, starting now. On
     * success the server's copy replaces the broadcast field; on any failure success is cleared
     * and lastError is set, and API error details are also shown as a toast.
     */
    private void createBroadcast() {
        LiveBroadcastSnippet broadcastSnippet = new LiveBroadcastSnippet();
        broadcastSnippet.setTitle(title);
        broadcastSnippet.setDescription(description);

        // Publish and start now
        long startMillisUtc = System.currentTimeMillis();
        DateTime startTimestamp = new DateTime(startMillisUtc);
        broadcastSnippet.setPublishedAt(startTimestamp);
        broadcastSnippet.setScheduledStartTime(new DateTime(startMillisUtc));

        // Scheduled to end one hour after the start
        DateTime endTimestamp = new DateTime(startMillisUtc + (1000 * 60 * 60));
        broadcastSnippet.setScheduledEndTime(endTimestamp);

        LiveBroadcastStatus status = new LiveBroadcastStatus();
        status.setPrivacyStatus(privacyStatus);

        // This local shadows the field; the field is assigned only from the insert response, so a
        // failed insert leaves its earlier value.
        LiveBroadcast broadcast = new LiveBroadcast();
        broadcast.setKind("youtube#liveBroadcast");
        broadcast.setSnippet(broadcastSnippet);
        broadcast.setStatus(status);

        // Catch order matters: UserRecoverableAuthIOException and GoogleJsonResponseException are
        // both IOException subclasses, so they must come before the IOException clause, which must
        // come before Exception.
        try {
            this.broadcast = youTube.liveBroadcasts().insert("snippet,status,contentDetails", broadcast).execute();

        } catch (UserRecoverableAuthIOException e) {
            success = false;
            lastError = new CustomErrorBean(0, e.getMessage());
        } catch (GoogleJsonResponseException e) {
            // Prefers the message from the JSON error details and falls back to the exception text
            // when details are absent.
            final String message = e.getDetails() != null ? e.getDetails().getMessage() : e.getMessage();
            // Posted to the handler because this code runs on the worker thread.
            HandlerManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(getContext(), message);
                }
            });
            success = false;
            lastError = new CustomErrorBean(0, message);

        } catch (IOException e) {
            e.printStackTrace();
            success = false;
            lastError = new CustomErrorBean(0, e.getMessage());

        } catch (Exception e) {
            success = false;
            lastError = new CustomErrorBean(0, e.getMessage());

        }
    }


    /**
     * Inserts a 720p, 30 fps RTMP stream with the entered title and description, then builds
     * pushUrl from the ingestion info of the returned stream, not from the values set here; for an
     * address A and a stream name K the URL is "A/K". Any failure, including missing cdn data in
     * the response, clears success and records the generic http_error message.
     */
    private void createStream() {
        LiveStreamSnippet streamSnippet = new LiveStreamSnippet();
        streamSnippet.setTitle(title);
        streamSnippet.setDescription(description);

        IngestionInfo ingestionInfo = new IngestionInfo();
        ingestionInfo.setStreamName("Education");
        ingestionInfo.setIngestionAddress("rtmp://a.rtmp.youtube.com/live2");

        CdnSettings cdnSettings = new CdnSettings();
        cdnSettings.setIngestionInfo(ingestionInfo);
        cdnSettings.setFormat("720p");
        cdnSettings.setResolution("720p");
        cdnSettings.setFrameRate("30fps");
        cdnSettings.setIngestionType("rtmp");

        LiveStream liveStream = new LiveStream();
        liveStream.setKind("youtube#liveStream");
        liveStream.setSnippet(streamSnippet);
        liveStream.setCdn(cdnSettings);

        try {
            stream = youTube.liveStreams().insert("snippet,cdn", liveStream).execute();
            pushUrl = stream.getCdn().getIngestionInfo().getIngestionAddress() + "/" + stream.getCdn().getIngestionInfo().getStreamName();
            LogUtils.logError("bbb live youtube push_addr==" + pushUrl);
        } catch (Exception e) {
            LogUtils.logError("bbb live youtube createStreamingChannel Exception" + e.toString());
            e.printStackTrace();
            success = false;
            lastError = new CustomErrorBean(0, getString(R.string.http_error));

        }
    }



    /**
     * Maps the visible privacy label back to the API value by comparing it with the same string
     * resources the privacy toggle writes; any other text yields null.
     */
    private String privacyFromLabel(String label) {
        if (getString(R.string.live_visibility_public).equals(label)) {
            return "public";
        } else if (getString(R.string.live_visibility_private).equals(label)) {
            return "private";
        }
        return null;
    }

    // Injects a key event through the shell's input command
    private void sendKeyEvent(int keyCode) {
        try {
            String command = "input keyevent " + keyCode;
            // The process is started and not waited on; a failure to start it is only logged.
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loading dialog if one is set, then, for a non-null error, posts a listener
     * call with the current success flag and needToCancel false; a null error only dismisses the
     * dialog.
     */
    private void reportError(CustomErrorBean errorBean) {
        LoadingDialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (errorBean != null) {
            HandlerManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    resultListener.onPushResult(success, errorBean, false);
                }
            });
        }
    }


    @Override
    public int contentLayoutId() {
        return R.layout.fragment_signin_youtube;
    }

    @Override
    public void initData() {

    }


    /**
     * Binds the three panels and their controls, starts on the login panel, and, if an email was
     * saved by an earlier sign-in, tries a silent sign-in. A result that is already available is
     * handled at once; otherwise a back key event is injected.
     */
    @Override
    public void initView(View view) {
        loginLayout = view.findViewById(R.id.login_layout);
        accountLayout = view.findViewById(R.id.account_layout);
        pushLayout = view.findViewById(R.id.push_layout);

        closeButton = view.findViewById(R.id.close_btn);
        googleSignInLayout = view.findViewById(R.id.sign_in_button);


        backArrow = accountLayout.findViewById(R.id.back_arrow);
        avatarImage = accountLayout.findViewById(R.id.image_avatar);
        displayNameText = accountLayout.findViewById(R.id.txt_name);
        chooseAccountButton = accountLayout.findViewById(R.id.account_change);
        signOutButton = accountLayout.findViewById(R.id.account_signout);

        cameraButton = pushLayout.findViewById(R.id.button_open);
        titleInput = pushLayout.findViewById(R.id.text_title);
        descriptionInput = pushLayout.findViewById(R.id.text_desciption);
        privacyLayout = pushLayout.findViewById(R.id.layout_publish);
        privacyIcon = pushLayout.findViewById(R.id.icon_publish);
        privacyText = pushLayout.findViewById(R.id.text_publish);
        startPushButton = pushLayout.findViewById(R.id.button_start_send);

        showState(0);
        if (SPStoreManager.getInstance().getString(Constants.GoogleAccount) != null) {
            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(apiClient);
            boolean isDone = opr.isDone();
            if (isDone) {
                handleSignInResult(opr.get());
            } else {
                sendKeyEvent(KeyEvent.KEYCODE_BACK);
            }
        } else {
            showState(0);
        }
    }

    /**
     * Routes every clickable control to onClick, which tells them apart by view id.
     */
    @Override
    public void eventLinster() {
        closeButton.setOnClickListener(this);
        googleSignInLayout.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        chooseAccountButton.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        startPushButton.setOnClickListener(this);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {
    }


    /**
     * Only the sign-in request code leads to handleSignInResult; request code 1 is just logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logError("bbb live requestCode==" + requestCode + "  resultCode==" + resultCode);
        // Result returned from launching the Intent from
        // GoogleSignInApi.getSignInIntent
        if (requestCode == signInRequestCode) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == 1) {
            LogUtils.logError("bbb live REQUEST_AUTHORIZATION data==");
        }
    }

    /**
     * On success, shows the account panel and saves the email so initView can try a silent sign-in
     * next time. It also starts an avatar download when a photo URL exists and shows the display
     * name. Otherwise it returns to the login panel.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        String isLogin = "bbb live handleSignInResult:" + result.isSuccess();
        if (result.isSuccess()) {
            showState(1);
            signInAccount = result.getSignInAccount();
            SPStoreManager.getInstance().saveString(Constants.GoogleAccount, signInAccount.getEmail());
            LogUtils.logError("bbb live getSignInAccount==" + signInAccount.getEmail() + " photoUrl==" + signInAccount.getPhotoUrl());
            if (signInAccount.getPhotoUrl() != null) {
                new ImageLoadTask(avatarImage).execute(signInAccount.getPhotoUrl().toString());
            }
            displayNameText.setText(signInAccount.getDisplayName());
        } else {
            showState(0);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The open, close and back buttons all end the screen through the listener with
            // needToCancel true, no error, and whatever success holds from the last push.
            case R.id.button_open:
            case R.id.close_btn:
            case R.id.back_arrow:
                if (resultListener != null) {
                    resultListener.onPushResult(success, null, true);
                }
                break;
            case R.id.sign_in_button:
                // onActivityResult matches this request code to route the result to
                // handleSignInResult.
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(apiClient), signInRequestCode);
                break;
            case R.id.account_signout:
                // The panel returns to login only when the sign-out callback arrives, but the
                // saved email is removed right away so initView will not try a silent sign-in next
                // time.
                Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                    @Override
                    public void onResult(@NonNull com.google.android.gms.common.api.Status status) {
                        showState(0);
                    }
                });
                Auth.GoogleSignInApi.revokeAccess(apiClient);
                SPStoreManager.getInstance().removeKey(Constants.GoogleAccount);
                break;
            case R.id.account_change:
                // The YouTube client is built here from the signed-in email, so a push can only
                // work after this step.
                if (signInAccount != null) {
                    initYouTubeService(signInAccount.getEmail());
                }
                showState(2);
                break;
            case R.id.layout_publish:
                // The label set here is what a push later reads through privacyFromLabel, so it
                // must use the same string resources compared there; starting from false, the
                // first tap shows public.
                isPublic = !isPublic;
                if (isPublic) {
                    privacyIcon.setImageResource(R.mipmap.icon_on);
                    privacyText.setText(getString(R.string.live_visibility_public));
                } else {
                    privacyIcon.setImageResource(R.mipmap.icon_off);
                    privacyText.setText(getString(R.string.live_visibility_private));

                }
                break;
            case R.id.button_start_send:
                // Inputs are read on the UI thread before the worker starts; the title must be
                // non-empty, while the description may be empty.
                title = titleInput.getText().toString();
                description = descriptionInput.getText().toString();
                privacyStatus = privacyFromLabel(privacyText.getText().toString());

                if (title.isEmpty()) {
                    HandlerManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(getContext(), getString(R.string.title_cannot_be_empty));

                        }
                    });
                } else if (signInAccount != null) {
                    // The API steps run on a new thread because execute() blocks. After each step
                    // a cleared success stops the chain and reports lastError, so later steps
                    // never use a broadcast or stream that was not created.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HandlerManager.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        loadingDialog.show();
                                    }
                                }
                            });
                            // Reset because success is shared across pushes and may still be false
                            // from an earlier failed attempt.
                            success = true;
                            createBroadcast();
                            if (!success) {
                                reportError(lastError);
                                return;
                            }
                            createStream();
                            if (!success) {
                                reportError(lastError);
                                return;
                            }
                            bindBroadcastToStream();
                            if (!success) {
                                reportError(lastError);
                                return;
                            }
                            if (pushUrl != null) {
                                // The ingestion URL is sent as an event before
                                // waitForStreamActive, which polls until the stream reports
                                // active.
                                EventsUtils.sendNormalEvent(new StringPair(Constants.startpushyoutube, pushUrl));
                            }

                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (!success) {
                                reportError(lastError);
                                return;
                            }
                            waitForStreamActive();
                            if (!success) {
                                reportError(lastError);
                                return;
                            }
                            transitionToTesting();

                            if (!success) {
                                reportError(lastError);
                                return;
                            }
                            waitForTestingStatus();
                            if (!success) {
                                reportError(lastError);
                                return;
                            }
                            // transitionToLive delivers both its success and its failure itself,
                            // so no check follows it.
                            transitionToLive();
                        }
                    }).start();
                } else {

                    // Without a signed-in account, the push is refused with a toast.
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.bind_fail);
                }
                break;
        }
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogUtils.logError("bbb live onConnected bundle==");
    }

    @Override
    public void onConnectionSuspended(int i) {
        LogUtils.logError("bbb live i===" + i);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Scope YOUTUBE_SCOPE = new Scope("https://www.googleapis.com/auth/youtube");
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestScopes(YOUTUBE_SCOPE)
                .build();

        apiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null) {
            apiClient.stopAutoManage(getActivity());
            apiClient.disconnect();
        }
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        ToastUtil.showToast(getContext(), "fail");
        LogUtils.logError("bbb live google onConnectionFailed ==" + connectionResult.getErrorMessage());
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Must be set before a push starts, because reportError and transitionToLive call the listener
     * without a null check.
     */
    public void setResultListener(PushResultListener pushResultListener) {
        this.resultListener = pushResultListener;
    }

    /**
     * Optional; every use checks for null, so a push without a dialog still runs.
     */
    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }


    /**
     * Lists the created broadcast by its id and takes the first item returned. It then polls
     * once a second until its lifecycle status is "testing", and gives up after 121 polls, which
     * records utocode_load_error. Any exception, such as an empty list on a re-poll, records
     * no_push_exception.
     */
    public void waitForTestingStatus() {

        try {
            liveBroadcastsRequest = youTube.liveBroadcasts().list("id,status");
            // Filtering by the broadcast id makes the list hold that broadcast alone, and the same
            // request object is re-executed on each poll.
            liveBroadcastsRequest.setId(broadcast.getId());
            LiveBroadcastListResponse returnedListResponse = liveBroadcastsRequest.execute();
            List<LiveBroadcast> returnedList = returnedListResponse.getItems();
            LogUtils.logError("bbb live changeStatusWaiting");
            if (returnedList != null && returnedList.size() > 0) {

                currentBroadcast = returnedList.get(0);
                if (currentBroadcast != null) {
                    int i = 0;
                    while (!"testing".equals(currentBroadcast.getStatus().getLifeCycleStatus()) && i <= 120) {
                        // The wait also ends as soon as success is already false at the start of
                        // an iteration.
                        if (!success) {
                            break;
                        }
                        i++;
                        LogUtils.logError("bbb live changeStatusWaiting liveBroadcastReq.getStatus().getLifeCycleStatus()=" + currentBroadcast.getStatus().getLifeCycleStatus());
                        Thread.sleep(1000);
                        returnedListResponse = liveBroadcastsRequest.execute();
                        returnedList = returnedListResponse.getItems();
                        currentBroadcast = returnedList.get(0);

                    }
                    // As for the stream, no "testing" after 121 polls (about two minutes) is a failure.
                    if (!"testing".equals(currentBroadcast.getStatus().getLifeCycleStatus())) {
                        success = false;
                        lastError = new CustomErrorBean(0, getString(R.string.utocode_load_error));
                    }
                }
            }
            LogUtils.logError("bbb live changeStatusWaiting status==" + currentBroadcast.getStatus().getLifeCycleStatus());
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            lastError = new CustomErrorBean(0, getString(R.string.no_push_exception));

        }
    }

    /**
     * Binds the created broadcast to the created stream; the response replaces broadcast and
     * carries the contentDetails with the bound stream id that waitForStreamActive reads. On
     * failure broadcast keeps its value: if it is null, its getId() throws and the error is
     * bind_fail; otherwise the error is http_error.
     */
    public void bindBroadcastToStream() {

        YouTube.LiveBroadcasts.Bind liveBroadcastBind;
        try {
            liveBroadcastBind = youTube.liveBroadcasts().bind(broadcast.getId(), "id,contentDetails");
            liveBroadcastBind.setStreamId(stream.getId());
            broadcast = liveBroadcastBind.execute();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            if (broadcast == null) {
                lastError = new CustomErrorBean(0, getString(R.string.bind_fail));
            } else {
                lastError = new CustomErrorBean(0, getString(R.string.http_error));
            }
        }
    }

    /**
     * An IOException here is logged, sets success to false and records utocode_load_error.
     */
    public void transitionToTesting() {
        LiveBroadcast liveBroadcastTransition;
        try {
            liveBroadcastTransition = youTube.liveBroadcasts().transition("testing", broadcast.getId(), "id,snippet,contentDetails,status").execute();
            // Replacing broadcast keeps its id for transitionToLive, and the response also
            // includes contentDetails.
            broadcast = liveBroadcastTransition;
            LogUtils.logError("bbb live changeStatuTesting");
        } catch (IOException e) {
            LogUtils.logError("bbb live changeStatuTesting IOException e=" + e.getStackTrace().toString());
            e.printStackTrace();
            success = false;
            lastError = new CustomErrorBean(0, getString(R.string.utocode_load_error));
        }
    }

    /**
     * Moves the broadcast to live. On success it posts dismissal of the loading dialog and a
     * success result with no error; on an IOException it records utocode_load_error and reports it
     * through reportError.
     */
    public void transitionToLive() {
        LiveBroadcast liveBroadcastTransition;

        try {
            liveBroadcastTransition = youTube.liveBroadcasts().transition("live", broadcast.getId(), "status").execute();
            broadcast = liveBroadcastTransition;
            LogUtils.logError("bbb live changeStatusLive");
            HandlerManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    resultListener.onPushResult(success, null, false);
                }
            });

        } catch (IOException e) {
            LogUtils.logError("bbb live changeStatusLive IOException");
            e.printStackTrace();
            success = false;
            lastError = new CustomErrorBean(0, getString(R.string.utocode_load_error));
            reportError(lastError);
        }
    }

    /**
     * Lists the stream bound to the broadcast, taking the bound stream id from the broadcast the
     * bind returned, and polls once a second until its stream status is active. If the first list
     * is empty the method returns without waiting and without changing success. Any exception,
     * such as an empty list on a re-poll, records utocode_load_error.
     */
    public void waitForStreamActive() {
        try {
            LiveStream liveStream;
            liveStreamsRequest = youTube.liveStreams().list("id,status");
            liveStreamsRequest.setId(broadcast.getContentDetails().getBoundStreamId());
            LiveStreamListResponse returnedListResponse = liveStreamsRequest.execute();
            List<LiveStream> returnedList = returnedListResponse.getItems();
            if (returnedList != null && returnedList.size() > 0) {
                LogUtils.logError("bbb live liveStreams.size==" + returnedList.size());
                liveStream = returnedList.get(0);
                if (liveStream != null) {
                    int i = 0;
                    // Poll once a second; give up after more than 120 polls
                    while (!"active".equals(liveStream.getStatus().getStreamStatus()) && i <= 120) {
                        i++;
                        LogUtils.logError("bbb live getStatusActive() liveStream.getStatus().getStreamStatus()==" + liveStream.getStatus().getStreamStatus());

                        Thread.sleep(1000);
                        returnedListResponse = liveStreamsRequest.execute();
                        returnedList = returnedListResponse.getItems();
                        liveStream = returnedList.get(0);

                    }
                    // i passes 120 only when the loop ran all 121 polls, about two minutes.
                    if (i > 120) {
                        success = false;

                        lastError = new CustomErrorBean(0, getString(R.string.utocode_load_error));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError("bbb live getStatusActive() Exception e==" + e.getMessage());
            e.printStackTrace();
            success = false;
            lastError = new CustomErrorBean(0, getString(R.string.utocode_load_error));
        }
    }


    /**
     * 0 shows only the login panel, 1 only the account panel and 2 only the push panel; any other
     * value leaves visibility unchanged.
     */
    public void showState(int i) {
        switch (i) {
            case 0:
                loginLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                break;

            case 1:
                loginLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                pushLayout.setVisibility(View.GONE);
                break;
            case 2:

                loginLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * bean is null for a user cancel and for a successful live transition, and holds lastError on
     * failure; needToCancel is true only for the open, close and back buttons.
     */
    public interface PushResultListener {
        void onPushResult(boolean isSuccess, CustomErrorBean bean, boolean needToCancel);
    }

    /**
     * show is posted to the handler when a push starts. dismiss runs when the push fails or
     * reaches live: on the worker thread from reportError, and on the handler after going live.
     */
    public interface LoadingDialog {
        void show();

        void dismiss();
    }

    /**
     * Downloads the avatar on a background thread, then resizes it and sets it on the given view
     * on the UI thread.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public ImageLoadTask(ImageView image) {
            this.imageView = image;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used.
            String imageUrl = urls[0];
            Bitmap bitmap = null;
            // try-with-resources closes the stream even if decoding fails; any exception, and data
            // BitmapFactory cannot decode, leave bitmap null.
            try (InputStream inputStream = new URL(imageUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Bitmap bitmapOrg = result;
            // A null result leaves the view's current image in place.
            if (bitmapOrg != null) {

                int width = 200;
                int height = 200;
                int round = 250;

                // Scale the original picture to the avatar size
                result = Bitmap.createScaledBitmap(bitmapOrg, width, height, true);

                result = RoundedBitmapMaker.clipRoundedBitmap(getContext(), result, round,
                        width, height, false, false,
                        false, false);
                imageView.setImageBitmap(result);
            }
        }
    }
}
