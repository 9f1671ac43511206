/*
 * Runs a real-time audio and video call by tying a network engine, a voice engine, a video engine,
 * a local recorder and a signaling messenger together behind the public engine API. The caller
 * constructs the engine, may set parameters, then calls joinChannel, leaveChannel and finally
 * dispose. An atomic status moves from stopped (1) to joining (2) to running (3) to leaving (4)
 * and back to stopped, and most network callbacks return early unless it reads running. A server
 * connection leads to call establishment, which picks codecs and resolutions from the negotiated
 * parameters and starts sending. Each joined user then gets its own voice and video receive
 * channel, and events reach a single application handler, many of them posted to the main thread.
 */
package com.netease.nrtc.engine;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.netease.nrtc.base.Assertions;
import com.netease.nrtc.base.LibraryLoader;
import com.netease.nrtc.base.PermissionUtil;
import com.netease.nrtc.base.Ratio;
import com.netease.nrtc.base.SdkVersion;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.engine.rawapi.RtcStatistic;
import com.netease.nrtc.engine.rawapi.RtcVideoCanvasConfig;
import com.netease.nrtc.hardware.DebugSettings;
import com.netease.nrtc.hardware.LocalConfig;
import com.netease.nrtc.hardware.Monster;
import com.netease.nrtc.hardware.RotationUtils;
import com.netease.nrtc.hardware.WindowOrientationListener;
import com.netease.nrtc.hardware.network.NetworkMonitor;
import com.netease.nrtc.hardware.network.NetworkObserver;
import com.netease.nrtc.hardware.qos.RateController;
import com.netease.nrtc.hardware.qos.RateRange;
import com.netease.nrtc.net.NetEngine;
import com.netease.nrtc.net.Netlib;
import com.netease.nrtc.net.auth_result;
import com.netease.nrtc.net.net_config;
import com.netease.nrtc.net.rtc_parameter;
import com.netease.nrtc.net.user_info;
import com.netease.nrtc.rec.RecordEngine;
import com.netease.nrtc.sdk.common.NRtcAudioFrame;
import com.netease.nrtc.sdk.common.NRtcVideoFrame;
import com.netease.nrtc.sdk.common.statistics.VoiceStatRX;
import com.netease.nrtc.video2.VideoChannelManager;
import com.netease.nrtc.video2.capture.camera.CameraHelper;
import com.netease.nrtc.video2.pipeline.VideoChannel;
import com.netease.nrtc.video2.codec.HwCodecHelper;
import com.netease.nrtc.video2.config.AspectRatioTable;
import com.netease.nrtc.video2.config.CodecPolicy;
import com.netease.nrtc.video2.config.Resolution;
import com.netease.nrtc.video2.config.ResolutionPresets;
import com.netease.nrtc.video2.config.VideoEngine2;
import com.netease.nrtc.video2.config.VideoFrameListener;
import com.netease.nrtc.voice.VoiceCallback;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.audiodevice.AudioDeviceParams;
import com.netease.nrtc.voice.audiodevice.AudioEffectSettings;
import com.netease.nrtc.voice.codecinst.CodecInst;
import com.netease.nrtc.voice.codecinst.G711CodecInst;
import com.netease.nrtc.voice.codecinst.ILBCCodecInst;
import com.netease.nrtc.voice.codecinst.ISACCodecInst;
import com.netease.nrtc.voice.codecinst.OpusCodecInst;
import com.netease.nrtc.voice.codecselect.CodecSelector;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every subsystem reports back into this one object, because it is the listener for rate control,
 * network changes, signaling, the network engine, low storage, captured and decoded frames, and
 * voice events. Public operations and the user join and leave callbacks are synchronized on the
 * instance, so they never overlap one another.
 */
public final class RtcEngineImpl extends IRtcEngine implements RateController.Listener, NetworkObserver,
        SyncMessenger.Callback, EngineContext, NetEngine.Callback, RecordEngine.LowStorageListener, VideoFrameListener,
        VoiceCallback {
    /**
     * Monitor for liveStarting and for the liveMode updates made by the live result callbacks.
     * While a startLive request is pending, it blocks a second startLive, a stopLive and any live
     * URL change.
     */
    private final Object liveLock = new Object();
    private Context context;
    private IRtcEventHandler eventHandler;
    private String logDir;
    private boolean serverVideoRecord;
    private boolean serverAudioRecord;
    private boolean audioCallProximity;
    private boolean videoCropBeforeSend;
    private boolean videoRotateBeforeRendering;
    private boolean defaultFrontCamera;
    /**
     * Starts as the level chosen through setParameters and is overwritten by the rate controller's
     * level in onRateChanged. joinChannel maps it to an encode resolution profile.
     */
    private int videoQuality;
    /**
     * Multi-user channel flag. It enables the audience role and live streaming, and it turns off
     * mode switching, key-frame requests, video crop and the peer net-type mapping.
     */
    private boolean multiMode;
    /**
     * Only matters with multiMode set, where role 1 is the audience role (see isAudience), and an
     * audience member sends neither audio nor video.
     */
    private int sessionRole;
    private boolean videoFpsReported;
    /**
     * Applied at join through RotationUtils.toDegrees as the video engine's initial profile.
     */
    private int deviceDefaultRotation;
    /**
     * Added, after conversion to degrees, to every orientation reading before it is wrapped to
     * 0..359.
     */
    private int deviceRotationFixedOffset;
    private boolean liveMode;
    private String liveUrl;
    /**
     * Defaults to 15. It is passed to capture setup and, in live mode with peers present, is
     * capped at 15 by adjustVideoRateLimit.
     */
    private int videoFrameRate;
    private int livePipMode;
    private int osCategory;
    private float audioMixingVolume;
    private boolean audioHighQuality = false;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean audioDtxEnable;
    /**
     * The four subsystem fields are created in the constructor and set to null in dispose, so any
     * call made after dispose finds them null.
     */
    private NetEngine network;
    private VoiceEngine voiceEngine;
    private VideoEngine2 videoEngine;
    private RecordEngine recorder;
    private RtcAudioDeviceManager audioDeviceManager;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    private SyncMessenger signaling = null;
    /**
     * Lifecycle state, starting at stopped (1). joinChannel only proceeds from 1 and leaveChannel
     * only proceeds from 3, which the callbacks treat as running.
     */
    private AtomicInteger status = new AtomicInteger(1);
    /**
     * Set to true when network.join succeeds. The first onConnectedServer afterwards clears it and
     * reports the join.
     */
    private AtomicBoolean joining = new AtomicBoolean(false);
    /**
     * Records that a reconnect was requested after a connection change, so the next
     * onConnectedServer is handled as a reconnect and does not re-report a join on success.
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);
    /**
     * True from the first onCallEstablished of a session until leaveChannel. It gates incoming
     * media, signaling and the handling of joined users.
     */
    private boolean callEstablished;
    private boolean liveStarting = false;
    private WindowOrientationListener orientationListener;
    /**
     * Starts at -1 so that the first sensor reading always differs from it and is applied.
     */
    private int orientation = -1;
    /**
     * Keyed by uid. Despite the name it also holds the local user's entry, added in
     * onCallEstablished with the negotiated protocol version, and the send paths read that entry.
     * Loops that only handle peers skip rtcConfig.userId, while the -1 video loops visit every
     * entry.
     */
    private Map<Long, RtcUser> remoteUsers;
    private Handler mainHandler;
    /**
     * Aspect ratio of the peer's screen, used to crop captured video in startVideoSend. Null
     * disables cropping.
     */
    private Ratio screenResolution;
    private int videoParameter;
    /**
     * Decode resolution index the peer accepts. It starts at 11, is replaced in onCallEstablished,
     * and caps the encode resolution there and in the video quality parameter.
     */
    private int videoResolution;
    // decode resolution index announced in the net config
    private int configVideoResolution;
    /**
     * After call establishment this never exceeds videoResolution.
     */
    private int videoEncodeResolution;
    private int videoCodecIndex;
    private int audioParameter;
    private int audioCodecIndex;
    /**
     * Directory of the most recent local recording. stopRecorder lists its files for the
     * end-of-recording event.
     */
    private String recordDir;
    private RtcConfig rtcConfig;
    /**
     * Reused between speaker reports and only reallocated when a report has more entries than the
     * current arrays hold.
     */
    private long[] speakerUids;
    private int[] speakerVolumes;
    /**
     * A new object is created on each join and filled with receive and traffic figures during
     * leaveChannel. getStatistic only returns it once the engine is stopped again.
     */
    private RtcStatistic statistic;
    /**
     * Users announced before the call is established. They are replayed at the end of
     * onCallEstablished. This is a plain map that is only touched inside synchronized methods.
     */
    private Map<Long, user_info> pendingUsers = new HashMap<>();
    /**
     * Time of the last key-frame request, in elapsedRealtime milliseconds, used to throttle
     * requestRemoteKeyFrame.
     */
    private long lastKeyFrameRequest = 0L;
    /**
     * Last network quality level from onNetChange. Higher values widen the key-frame request
     * interval.
     */
    private int netQuality = 0;

    /**
     * Throws on a null argument, on a platform below API level 16, or when the network engine or
     * voice engine fails to initialize. On success every subsystem exists and the wake and wifi
     * locks are requested, but no channel is joined. The engine keeps the application context
     * rather than the given one.
     */
    public RtcEngineImpl(Context context, IRtcEventHandler callback, String logDir) {
        super();
        Assertions.checkNotNull(context, "create rtc engine error [context is null]");
        Assertions.checkNotNull(callback, "create rtc engine error [callback is null]");
        Assertions.checkNotNull(logDir, "create rtc engine error [log dir is null]");
        if (!SdkVersion.isAtLeast(16)) {
            throw new IllegalStateException("Rtc require sdk level 16!");
        }
        this.context = context.getApplicationContext();
        // The native libraries are loaded before any Trace, network or voice call, all of which
        // depend on them.
        loadNativeLibs();
        SystemTimeManager.startTime = SystemClock.elapsedRealtime();
        mainHandler = new Handler(Looper.getMainLooper());
        eventHandler = callback;
        this.logDir = logDir;
        Trace.create();
        // Verbose tracing needs both a debuggable host app and verbose logging switched on;
        // otherwise info level is used.
        final boolean isDebugMode = DebugSettings.isDebuggable(this.context)
                && DebugSettings.isVerboseLogEnabled(this.context);
        Trace.Level logLevel = isDebugMode ? Trace.Level.kTraceVerbose : Trace.Level.kTraceInfo;
        int filter = logLevel.level;
        Trace.setTraceFilter(filter);
        // An empty log directory skips file logging entirely. A non-empty one is created if absent
        // and receives nrtc_engine.log.
        if (!TextUtils.isEmpty(this.logDir)) {
            File dirFile = new File(this.logDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            Trace.setTraceFile(new File(this.logDir, "nrtc_engine.log").getAbsolutePath(),
                    false);
        }
        // Missing permissions are only logged; they do not stop construction.
        checkPermissions();
        Trace.i("RtcEngineImpl_J", "SDK:ver:" + versionName() + "." + versionCode()
                + ",rev:" + buildRevision() + ",branch:" + buildBranch()
                + ",date:" + buildDate() + ",server:" + serverEnv()
                + ",host:" + buildHost() + ",type:" + buildType());
        logHostInfo();
        // These defaults are what getParameters reports until setParameters changes them.
        serverAudioRecord = serverVideoRecord = false;
        audioCallProximity = true;
        videoCropBeforeSend = videoRotateBeforeRendering = defaultFrontCamera = true;
        videoQuality = 0;
        sessionRole = 1;
        multiMode = false;
        videoFpsReported = false;
        deviceDefaultRotation = 0;
        deviceRotationFixedOffset = 0;
        liveMode = false;
        liveUrl = null;
        videoFrameRate = 15;
        livePipMode = 0;
        osCategory = 1;
        audioMixingVolume = 0.5f;
        audioHighQuality = false;
        localVideoMuted = localAudioMuted = false;
        audioDtxEnable = true;
        screenResolution = null;
        videoResolution = 11;
        callEstablished = false;
        remoteUsers = new ConcurrentHashMap<>();
        // Fresh flag objects replace the shared codec-policy flags, so each new engine starts
        // without the codec choices made through earlier setParameters calls.
        CodecPolicy.hardwareCodecSupported = new AtomicBoolean(false);
        CodecPolicy.forceSoftwareCodec = new AtomicBoolean(false);
        HwCodecHelper.init();
        HwCodecHelper.prepare();
        network = new NetEngine(this);
        voiceEngine = new VoiceEngine(
                this.context, this, this);
        videoEngine = new VideoEngine2(this.context, this, this);
        // Network init failure aborts construction with a RuntimeException before any locks or
        // listeners are set up.
        if (!Assertions.checkResult(network.init(),
                "RtcEngineImpl_J", "net#init")) {
            throw new RuntimeException("net engine init error");
        }
        // The voice engine's native side is acquired with true here, and dispose later releases
        // it. A failure aborts construction.
        if (!Assertions.checkResult(voiceEngine.engineNative.acquire(true),
                "RtcEngineImpl_J", "voe#create")) {
            throw new RuntimeException("voe create error");
        }
        if (videoEngine != null) {
            Assertions.checkResult(true,
                    "RtcEngineImpl_J", "vie#create");
        }
        signaling = new SyncMessenger(this);
        recorder = new RecordEngine(this, videoEngine, voiceEngine);
        // The network monitor is a process-wide singleton created by the first engine. Each engine
        // registers itself as an observer and removes itself in dispose.
        if (NetworkMonitor.instance == null) {
            NetworkMonitor.instance = new NetworkMonitor(context);
        }
        NetworkMonitor.addObserver(this);
        updateWakeLocks(true);
        // On every route change the selected device is mapped to a route code: speakerphone 0,
        // wired headset 1, bluetooth headset 3, anything else 2. The code goes first to the native
        // voice engine, then to the handler on whichever thread runs the observer.
        audioDeviceManager = new RtcAudioDeviceManager(this.context,
                new RtcAudioDeviceManager.AudioDeviceObserver() {
                    @Override
                    public final void onDeviceChanged() {
                        final int routeInt;
                        if (audioDeviceManager.selectedDevice == RtcAudioDeviceManager.AudioDevice.SPEAKER_PHONE) {
                            routeInt = 0;
                        } else if (audioDeviceManager.selectedDevice
                                == RtcAudioDeviceManager.AudioDevice.WIRED_HEADSET) {
                            routeInt = 1;
                        } else if (audioDeviceManager.selectedDevice
                                == RtcAudioDeviceManager.AudioDevice.BLUETOOTH_HEADSET) {
                            routeInt = 3;
                        } else {
                            routeInt = 2;
                        }
                        // The field is copied to a local because dispose may set it to null
                        // concurrently. release is called whether or not acquire succeeded, the
                        // same pairing used throughout this class.
                        VoiceEngine voiceEngine = RtcEngineImpl.this.voiceEngine;
                        if (voiceEngine != null) {
                            if (voiceEngine.engineNative.acquire(false)) {
                                VoiceEngineNative engine = voiceEngine.engineNative;
                                engine.notifyAudioRouter(engine.nativeHandle, routeInt);
                            }
                            voiceEngine.engineNative.release();
                        }
                        final IRtcEventHandler eventHandlerLoc = eventHandler;
                        if (eventHandlerLoc != null) {
                            eventHandlerLoc.onAudioOutputDeviceChanged(routeInt);
                        }
                    }
                });
        // Converts a display rotation index into degrees, with 1, 2 and 3 mapping to 270, 180 and
        // 90. It then adds the fixed offset and wraps the result modulo 360. For example, index 1
        // with an offset worth 90 degrees gives 360, which becomes 0. Only a changed value reaches
        // the video engine's setProfile.
        orientationListener = new WindowOrientationListener(context, mainHandler) {
            @Override
            public final void onOrientationChanged(int rotation) {
                if (rotation != 0) {
                    switch (rotation) {
                        case 1:
                            rotation = 270;
                            break;
                        case 2:
                            rotation = 180;
                            break;
                        case 3:
                            rotation = 90;
                            break;
                        default:
                            rotation = 0;
                            break;
                    }
                }
                rotation += RotationUtils.toDegrees(deviceRotationFixedOffset);
                rotation %= 360;
                if (rotation != orientation) {
                    orientation = rotation;
                    Trace.i("RtcEngineImpl_J",
                            "orientationChanged -> " + orientation);
                    VideoEngine2 ve = RtcEngineImpl.this.videoEngine;
                    if (ve != null) {
                        ve.setProfile(orientation);
                    }
                }
            }
        };
        LocalConfig lc = LocalConfig.getInstance();
        // The loaded flag is read later by buildNetConfig to decide whether the local turn server
        // overrides the configured ones.
        lc.loaded = lc.load(LocalConfig.getConfigFile(this.context));
    }

    /**
     * Unlike most events, this one is delivered synchronously on the calling thread and is dropped
     * unless the engine is running.
     */
    @Override
    public final void onProtocolIncompatible(int reason) {
        Trace.i("RtcEngineImpl_J", "onProtocolIncompatible->" + reason);
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J",
                    "status not running");
            return;
        }
        final int reasonParam = reason;
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        if (eventHandlerLoc != null) {
            eventHandlerLoc.onProtocolIncompatible(reasonParam);
        }
    }

    @Override
    public final void onAudioMixingEvent(int type) {
        Trace.i("RtcEngineImpl_J",
                "onAudioMixingEvent->" + type);
        // Example mapping: type 1 gives 3101, type 2 gives 3102 and type 4 gives 3104. Every other
        // type, including 3, is reported as 0.
        final int eventType = type == 1 ? 3101
                : type == 2 ? 3102
                : type == 4 ? 3104 : 0;
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onAudioMixingEvent(eventType);
            }
        });
    }

    @Override
    public final void onAudioDeviceEvent(int status, String desc) {
        Trace.i("RtcEngineImpl_J", "onAudioDeviceEvent->"
                + status + "#" + desc);
        final String errorDescParam = desc;
        final int errorCodeParam = status;
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onDeviceEvent(
                        errorCodeParam == 1 ? 3001
                                : errorCodeParam == 2 ? 3002
                                : errorCodeParam == 3 ? 3003
                                : errorCodeParam == 4 ? 3004
                                : errorCodeParam == 5 ? 3005
                                : 0,
                        errorDescParam);
            }
        });
    }

    @Override
    public final void onReportSpeaker(int count, long[] uids, int[] volumes, int totalVolume) {
        long[] cachedUids = speakerUids;
        // Reallocation only happens when count exceeds the cached capacity. For example, reports
        // of 2, then 3, then 2 speakers allocate twice and the third reuses the length-3 arrays.
        if (cachedUids == null || speakerVolumes == null || cachedUids.length < count) {
            speakerUids = new long[count];
            speakerVolumes = new int[count];
        }
        for (int i = 0; i < count; i++) {
            long uid = uids[i];
            int volume = volumes[i];
            // the local speaker is reported with uid 0
            if (uid == 0L) {
                uid = rtcConfig.userId;
            }
            speakerUids[i] = uid;
            speakerVolumes[i] = volume;
        }
        // The posted task reads the fields when it runs, not when it was posted.
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onReportSpeaker(count, speakerUids, speakerVolumes, totalVolume);
            }
        });
    }

    @Override
    public final int onAudioFrame(NRtcAudioFrame frame) {
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        return eventHandlerLoc != null ? eventHandlerLoc.onAudioFrameFilter(frame) : 0;
    }

    @Override
    public final int onVideoFrame(NRtcVideoFrame frame) {
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        return eventHandlerLoc != null ? eventHandlerLoc.onVideoFrameFilter(frame) : 0;
    }

    @Override
    public final void onEnabledChanged(boolean enable) {
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onVideoCapturerStarted(enable);
            }
        });
    }

    @Override
    public final void onStreamStart(final long sessionID) {
        Trace.i("RtcEngineImpl_J", "onFirstFrameRendered->" + sessionID);
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onFirstVideoFrameRendered(sessionID);
            }
        });
    }

    @Override
    public final void onStreamError(final long sessionID, final int errorCode,
                                    final String errorDesc) {
        Trace.i("RtcEngineImpl_J", "onVideoDeviceEvent->" + sessionID
                + "#" + errorCode + "#" + errorDesc);
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onDeviceEvent(
                        errorCode == 1 ? 1001
                                : errorCode == 2 ? 1002
                                : errorCode == 3 ? 1003
                                : errorCode == 4 ? 1004
                                : errorCode == 5 ? 1005
                                : errorCode == 10 ? 1110
                                : errorCode == 11 ? 1111
                                : 0,
                        errorDesc);
            }
        });
    }

    @Override
    public final void onReady() {
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onVideoCapturerStopped();
            }
        });
    }

    @Override
    public final void onStreamQuality(final long sessionID, final int fps) {
        if (videoFpsReported) {
            mainHandler.post(() -> {
                final IRtcEventHandler eventHandlerLoc = eventHandler;
                if (eventHandlerLoc != null) {
                    eventHandlerLoc.onVideoFpsReported(sessionID, fps);
                }
            });
        }
    }

    @Override
    public final void onPeerDisconnected() {
        Trace.i("RtcEngineImpl_J", "onPeerDisconnected");
    }

    @Override
    public final void onDisconnectServer() {
        Trace.i("RtcEngineImpl_J", "onDisconnectServer");
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J",
                    "status not running");
            return;
        }
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        if (eventHandlerLoc != null) {
            eventHandlerLoc.onDisconnectServer();
        }
    }

    @Override
    public final synchronized void onUserLeave(final long self, final int reason) {
        Trace.i("RtcEngineImpl_J",
                "onUserLeave->" + self + " #" + reason);
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J",
                    "status not running");
            return;
        }
        stopVoicePlayout(self);
        stopVoiceReceiving(self);
        deleteVoiceChannel(self);
        stopVideoRendering(self);
        stopVideoReceive2(self);
        deleteVideoChannel(self);
        // The user leaves the map before the rate limit is recomputed, so adjustVideoRateLimit
        // sees the remaining count.
        remoteUsers.remove(self);
        signaling.removeUser(self);
        adjustVideoRateLimit();
        Trace.i("RtcEngineImpl_J", "user remained->" + remoteUsers.size());
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        if (eventHandlerLoc != null) {
            eventHandlerLoc.onUserLeave(self, reason);
        }
    }

    @Override
    public final synchronized void onCallEstablished(rtc_parameter param) {
        Trace.i("RtcEngineImpl_J", "onCallEstablished");
        Trace.i("RtcEngineImpl_J", param.toString());
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J", "status not running");
            return;
        }
        if (callEstablished) {
            Trace.i("RtcEngineImpl_J", "reConnecting");
            return;
        }
        callEstablished = true;
        // The lower of the two protocol versions governs the session; for example, 30 and 25 give
        // 25.
        int protocolVer = Math.min(param.my_protocal_version,
                param.other_protocal_version);
        Trace.i("RtcEngineImpl_J", "my protocol version -> "
                + param.my_protocal_version);
        Trace.i("RtcEngineImpl_J", "remote protocol version -> "
                + param.other_protocal_version);
        // The local user's entry carries the negotiated version. startVoiceSend and startVideoSend
        // read it, so they must not run before this point.
        RtcUser user = new RtcUser();
        user.uid = rtcConfig.userId;
        user.netVersion = protocolVer;
        remoteUsers.put(rtcConfig.userId, user);
        audioCodecIndex = param.audio_parameter;
        Trace.i("RtcEngineImpl_J", "audio codec index -> " + audioCodecIndex);
        videoCodecIndex = param.video_parameter;
        Trace.i("RtcEngineImpl_J", "video codec index -> " + videoCodecIndex);
        Trace.i("RtcEngineImpl_J", "video other decode resolution index -> "
                + param.video_resolution);
        videoResolution = param.video_resolution;
        // The encode resolution is clamped to what the peer decodes; for example, an encode index
        // of 5 with a peer index of 3 becomes 3.
        videoEncodeResolution = Math.min(videoEncodeResolution, videoResolution);
        Trace.i("RtcEngineImpl_J", "video encode resolution index -> "
                + videoEncodeResolution);
        final int screenResolutionParam = param.other_screen_resolution;
        // The ratio table is built lazily, the first time any call is established.
        if (AspectRatioTable.ratioTable == null) {
            AspectRatioTable.initRatioTable();
        }
        screenResolution = (Ratio) AspectRatioTable.ratioTable.get(screenResolutionParam);
        Trace.i("RtcEngineImpl_J",
                "video other resolution -> " + (screenResolution == null ? "null"
                        : screenResolution.toString()));
        // Cropping needs a negotiated protocol of at least 10 and an SDK version code of at least
        // 1011; otherwise the ratio is cleared.
        if (protocolVer < 10 || versionCode() < 1011) {
            screenResolution = null;
            Trace.i("RtcEngineImpl_J", "disable video crop");
        }
        // High-quality audio needs protocol 24 or later, and the flag stays off for the rest of
        // the session once cleared.
        if (protocolVer < 24) {
            Trace.i("RtcEngineImpl_J", "disable audio high quality");
            audioHighQuality = false;
        }
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        if (eventHandlerLoc != null) {
            eventHandlerLoc.onCallEstablished();
        }
        // The proximity sensor is active only outside video mode (rtcMode 2).
        audioDeviceManager.proximityActive
                = (rtcConfig.rtcMode != 2);
        // Starts the audio device manager once per session. It requests audio focus, switches to
        // the voice-call mode, unmutes the microphone, picks the default device and registers the
        // headset receivers. The started flag keeps a second establishment from repeating this.
        RtcAudioDeviceManager manager = audioDeviceManager;
        boolean useSpeakerphone = rtcConfig.rtcMode == 2;
        Trace.i("RtcAudioDeviceManager", "init, useSpeakerphone -> " + useSpeakerphone);
        if (!manager.started) {
            manager.audioManager.requestAudioFocus(null, 0, 2);
            Trace.i("RtcAudioDeviceManager", "set audio mode: "
                    + RtcAudioDeviceManager.modeToString(manager.compatibility.voiceCallMode));
            manager.audioManager.setMode(manager.compatibility.voiceCallMode);
            manager.setMicrophoneMute(false);
            // A default device the app already chose through setSpeakerOn wins over the mode-based
            // choice of speakerphone for video and earpiece for audio.
            if (!manager.defaultSpeakerSet.get()) {
                manager.defaultDevice = useSpeakerphone ? RtcAudioDeviceManager.AudioDevice.SPEAKER_PHONE
                        : RtcAudioDeviceManager.AudioDevice.EARPIECE;
            } else {
                Trace.i("RtcAudioDeviceManager", "default audio device already set, ignore init value");
            }
            manager.updateAudioDeviceState(3, false);
            // Each receiver is registered at most once, tracked by its registered flag, and a null
            // receiver is only logged.
            if (manager.wiredReceiver == null) {
                Trace.e("RtcAudioDeviceManager", "registerForWiredHeadsetIntentBroadcast: receiver is null");
            } else if (!manager.wiredReceiverRegistered) {
                IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
                Trace.i("RtcAudioDeviceManager", "register wired headset receiver");
                manager.context.registerReceiver(manager.wiredReceiver, filter);
                manager.wiredReceiverRegistered = true;
            }
            if (manager.bluetoothReceiver == null) {
                Trace.e("RtcAudioDeviceManager", "registerForBluetoothHeadsetIntentBroadcast: receiver is null");
            } else if (manager.bluetoothReceiverRegistered) {
                Trace.i("RtcAudioDeviceManager", "Bluetooth Headset is already registered");
            } else {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                filter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
                filter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
                Trace.i("RtcAudioDeviceManager", "register bluetooth headset receiver");
                manager.context.registerReceiver(manager.bluetoothReceiver, filter);
                manager.bluetoothReceiverRegistered = true;
            }
            manager.started = true;
        }
        RateController mgr = RateController.getInstance();
        // In one-to-one calls the peer's net type is translated for the rate controller: 1 becomes
        // 40, 2 becomes 20, 11 becomes 50 and 12 becomes 30. Unknown types, and every type in
        // multi mode, give 0.
        int networkType2 = 0;
        if (!multiMode) {
            switch (param.other_net_type) {
                case 1:
                    networkType2 = 40;
                    break;
                case 2:
                    networkType2 = 20;
                    break;
                case 11:
                    networkType2 = 50;
                    break;
                case 12:
                    networkType2 = 30;
                    break;
                default:
                    break;
            }
        }
        mgr.setPeerNetType(networkType2);
        if (isAudience()) {
            Trace.i("RtcEngineImpl_J", "role is audience");
        } else {
            // A failed voice send is reported as device event 3002 on the main thread; video still
            // starts in video mode.
            boolean ok = startVoiceSend();
            if (!ok) {
                mainHandler.post(() -> {
                    final IRtcEventHandler handler = eventHandler;
                    if (handler != null) {
                        handler.onDeviceEvent(3002, "start voice send error");
                    }
                });
            }
            if (rtcConfig.rtcMode == 2) {
                startVideoSend();
            }
        }
        // Replays joins that arrived too early. Because callEstablished is now true and the lock
        // is reentrant, each replayed user is fully set up before the queue is cleared.
        for (long uid : pendingUsers.keySet()) {
            onUserJoin(uid, pendingUsers.get(uid));
        }
        pendingUsers.clear();
    }

    /**
     * Only acts while running. It records whether a reconnect request was actually issued, so that
     * the next onConnectedServer is accepted.
     */
    private void updateConnectionState() {
        if (status.get() == 3) {
            reconnecting.set(network.reconnect());
        }
    }

    @Override
    public final synchronized void onUserJoin(long sessionID,
                                              user_info userInfo) {
        Trace.i("RtcEngineImpl_J", "onUserJoin->"
                + sessionID + ", " + userInfo.toString());
        if (!callEstablished) {
            pendingUsers.put(sessionID, userInfo);
            Trace.i("RtcEngineImpl_J", "pending user");
            return;
        }
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J",
                    "status not running");
            return;
        }
        if (remoteUsers.containsKey(sessionID)) {
            videoEngine.deactivateChannel(sessionID);
            videoEngine.stopChannel(sessionID);
            videoEngine.removeChannel(sessionID);
            voiceEngine.stopPlayout(sessionID);
            voiceEngine.stopReceiving(sessionID);
            voiceEngine.deleteChannel(sessionID);
            if (signaling != null) {
                signaling.removeUser(sessionID);
            }
        } else {
            RtcUser user = new RtcUser();
            user.uid = sessionID;
            user.netVersion = userInfo.net_version;
            user.joinType = userInfo.join_type;
            remoteUsers.put(sessionID, user);
        }
        startVoicePlayout(sessionID);
        startVideoReceive(sessionID);
        adjustVideoRateLimit();
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        if (eventHandlerLoc != null) {
            eventHandlerLoc.onUserJoined(sessionID);
        }
        // A positive uid makes sendSync address only this user.
        sendSync(SyncMessenger.SyncType.SYNC_ALL_STATUS, sessionID);
    }

    @Override
    public final void onConnectedServer(auth_result result) {
        AtomicBoolean joiningCopy = joining;
        boolean joinRequest = joiningCopy.compareAndSet(true, false);
        boolean connectionBroken = reconnecting.compareAndSet(true, false);
        if (!joinRequest && !connectionBroken) {
            return;
        }
        Trace.i("RtcEngineImpl_J",
                "onConnectedServer->" + result.toString());
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J",
                    "status not running");
            return;
        }
        // The server can veto high-quality audio, and once vetoed it stays off until setParameters
        // sets it again.
        audioHighQuality = audioHighQuality && result.audioQualityLegal;
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        // A successful reconnect (code 200) is not re-reported as a join, but a failed reconnect
        // passes its code to onJoinedChannel.
        if (eventHandlerLoc != null && !(connectionBroken && result.code == 200)) {
            eventHandlerLoc.onJoinedChannel(result.code, result.videoFileName, result.audioFileName);
        }
        // Multi mode has no peer negotiation, so a successful connect builds the call parameters
        // locally and establishes the call at once. The local protocol version fills both version
        // fields, and the net type of 2 is ignored because multi mode skips the net-type mapping.
        if (multiMode && result.code == 200) {
            rtc_parameter param = new rtc_parameter();
            param.audio_parameter = CodecSelector.selectCodec(multiMode);
            param.video_parameter = 5;
            param.video_resolution = CodecPolicy.getDefaultProfile(multiMode);
            param.my_protocal_version = Netlib.version();
            param.other_protocal_version = Netlib.version();
            param.other_screen_resolution = 0;
            param.other_net_type = 2;
            onCallEstablished(param);
        }
    }

    @Override
    public final void onMuteStatusChange(final long uid, final boolean muted) {
        Trace.i("RtcEngineImpl_J",
                "onMuteStatusChange->" + uid + "#" + muted);
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onUserMuteAudio(uid, muted);
            }
        });
    }

    @Override
    public final void onCameraStatusChange(final long uid, final boolean muted) {
        Trace.i("RtcEngineImpl_J",
                "onCameraStatusChange->" + uid + "#" + muted);
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null && rtcConfig.rtcMode == 2) {
                eventHandlerLoc.onUserMuteVideo(uid, !muted);
            }
        });
    }

    @Override
    public final void onRtcModeChange(final long uid, final int mode) {
        Trace.i("RtcEngineImpl_J",
                "onRtcModeChange->" + uid + "#" + mode);
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                if (mode == 2) {
                    eventHandlerLoc.onUserSwitchToVideo(uid);
                } else {
                    eventHandlerLoc.onUserSwitchToAudio(uid);
                }
            }
        });
    }

    @Override
    public final void onRecordStatusChange(final long uid, final boolean recording) {
        Trace.i("RtcEngineImpl_J", "onRecordStatusChange->"
                + uid + "#" + recording);
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onUserRecordStatusChange(uid, recording);
            }
        });
    }

    @Override
    public final void onNetChange(final long uid, final int level) {
        Trace.i("RtcEngineImpl_J",
                "onNetChange->" + level);
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J",
                    "status not running");
            return;
        }
        netQuality = level;
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        if (eventHandlerLoc != null) {
            eventHandlerLoc.onNetworkQuality(uid, level);
        }
    }

    @Override
    public final void onReceiveNotify(byte[] data, long uid) {
        if (data != null && signaling != null && remoteUsers.containsKey(uid)) {
            signaling.onReceive(new String(data), uid);
        }
    }

    @Override
    public final void onLowStorage(final long available) {
        Trace.e("RtcEngineImpl_J",
                "onRecordWarning ->" + available);
        stopRecorder(1);
    }

    @Override
    public final void requestRemoteKeyFrame(long uid) {
        if (!multiMode && SystemClock.elapsedRealtime() - lastKeyFrameRequest
                > (netQuality + 1) * 1000) {
            sendSync(SyncMessenger.SyncType.REQ_VIDEO_KEY_FRAME, uid);
            Trace.i("RtcEngineImpl_J", "request remote key frame!");
            lastKeyFrameRequest = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final void onRequestKeyFrame(long uid) {
        Trace.i("RtcEngineImpl_J",
                "onRequestKeyFrame->" + uid);
        videoEngine.videoCapture.requestKeyFrame();
    }

    @Override
    public final void onSelfLeave() {
        Trace.i("RtcEngineImpl_J", "onSelfLeave");
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        if (eventHandlerLoc != null) {
            eventHandlerLoc.onLeaveChannel();
        }
    }

    @Override
    public final synchronized void dispose() {
        Trace.i("RtcEngineImpl_J", "dispose");
        boolean invalidState = !network.leave();
        VoiceEngine voiceEngine = this.voiceEngine;
        Trace.i("VoiceEngine_J", "dispose start");
        if (voiceEngine.sender != null) {
            voiceEngine.sender.stop();
        }
        voiceEngine.engineNative.release();
        Trace.i("VoiceEngine_J", "dispose done");
        VideoEngine2 videoEngine = this.videoEngine;
        Trace.i("VideoEngine2_J", "vie2 dispose start");
        videoEngine.videoCapture.dispose();
        VideoChannelManager channelManager = videoEngine.channelManager;
        // The write lock keeps onReceiveVideo, which takes the read lock, from touching channels
        // while they are released.
        try {
            channelManager.lock.writeLock().lock();
            for (VideoChannel channel : (Collection<VideoChannel>) channelManager.channels.values()) {
                if (channel != null) {
                    channel.release();
                }
            }
            channelManager.channels.clear();
            channelManager.decoderPool.release();
        } finally {
            channelManager.lock.writeLock().unlock();
        }
        videoEngine.videoCapture = null;
        videoEngine.channelManager = null;
        videoEngine.eglBase.release();
        videoEngine.eglBase = null;
        Trace.i("VideoEngine2_J", "vie2 dispose done");
        signaling.stop();
        audioDeviceManager.close();
        recorder.stop();
        NetworkMonitor.removeObserver(this);
        // The rate controller is a singleton, and its release here affects any other user of it.
        RateController.getInstance().release();
        updateWakeLocks(false);
        this.voiceEngine = null;
        this.videoEngine = null;
        signaling = null;
        audioDeviceManager = null;
        recorder = null;
        orientationListener = null;
        eventHandler = null;
        Trace.i("RtcEngineImpl_J", "dispose done");
        // Tracing is destroyed last, so the exception below is not logged.
        Trace.destroy();
        if (invalidState) {
            throw new IllegalStateException(
                    "need leave channel before dispose");
        }
    }

    @Override
    public final void onFrameSizeChanged(long uid, int width, int height, int bitrate) {
        Trace.i("RtcEngineImpl_J",
                "onFrameResolutionChanged->" + uid + "#" + width + "x" + height + ":" + bitrate);
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onVideoFrameResolutionChanged(uid, width, height, bitrate);
            }
        });
    }

    @Override
    public final void onStreamRemoved(long uid) {
        Trace.i("RtcEngineImpl_J", "onStreamRemoved->" + uid);
    }

    @Override
    public final void onStreamStateChanged(long uid, boolean active, String desc) {
        Trace.i("RtcEngineImpl_J", "onStreamStateChanged->" + uid + "#" + active + "#" + desc);
    }

    @Override
    public final void onStreamStop(long uid) {
        Trace.i("RtcEngineImpl_J", "onStreamStop->" + uid);
    }

    @Override
    public final void onRateChanged(boolean sipMsg, boolean sendAdapt_h, boolean sendAdapt_v) {
        RateRange videoRate = RateController.getInstance().getVideoRate();
        RateRange audioRate = RateController.getInstance().getAudioRate();
        NetEngine net = network;
        int audioMax = audioRate.max;
        int audioMin = audioRate.min;
        int rttMax = RateController.getInstance().getRttMaxThreshold();
        int rttMin = RateController.getInstance().getRttMinThreshold();
        int videoMax = videoRate.max;
        int videoMin = videoRate.min;
        int videoTarget = videoRate.target;
        if (net.state.get() == 1) {
            Netlib.setAudioRateAndRttThreshold(audioMax, audioMin, rttMax, rttMin);
            Netlib.setVideoRateThreshold(videoTarget, videoMax, videoMin);
        }
        videoQuality = RateController.getInstance().getVideoQuality();
        NetEngine netLoc = network;
        int quality = videoQuality;
        if (netLoc.state.get() == 1) {
            Netlib.setVideoQuality(quality);
        }
        if (sipMsg || sendAdapt_v) {
            Trace.i("RtcEngineImpl_J",
                    "video bitrate -> " + videoRate.toString());
        }
        if (sipMsg || sendAdapt_h) {
            Trace.i("RtcEngineImpl_J",
                    "audio bitrate -> " + audioRate.toString());
        }
    }

    @Override
    public final void onP2PState(int index) {
        Trace.i("RtcEngineImpl_J",
                "onP2PState->" + index);
    }

    @Override
    public final int adjustVoiceBitrate(int rate) {
        Trace.i("RtcEngineImpl_J",
                "Voice bitrate->" + rate);
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J",
                    "status not running");
        }
        VoiceEngine voiceEngine = this.voiceEngine;
        if (voiceEngine != null) {
            long rateLoc = rate;
            if (voiceEngine.engineNative.acquire(false)) {
                VoiceEngineNative engine = voiceEngine.engineNative;
                engine.setSendCodecRate(engine.nativeHandle, rateLoc);
            }
            voiceEngine.engineNative.release();
        }
        return 0;
    }

    @Override
    public final int adjustVoicePacketSize(int count) {
        Trace.i("RtcEngineImpl_J", "voice packet size->" + count);
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J",
                    "status not running");
            return -1;
        }
        if (!isLiveMode()) {
            VoiceEngine voiceEngine = this.voiceEngine;
            int result = 0;
            boolean decrease = count < 0;
            if (voiceEngine.engineNative.acquire(false)) {
                VoiceEngineNative engine = voiceEngine.engineNative;
                result = engine.adjustPacketSize(engine.nativeHandle, decrease);
            }
            voiceEngine.engineNative.release();
            return result;
        }
        Trace.i("RtcEngineImpl_J", "adjest packet size unsupported in live mode");
        return -1;
    }

    @Override
    public final int adjustVideoBitrate(int fps) {
        Trace.i("RtcEngineImpl_J", "Video bitrate->" + fps);
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J",
                    "status not running");
            return -1;
        }
        if (videoEngine.videoCapture.isCapturing()) {
            final int fpsLoc = fps;
            videoEngine.videoCapture.setBitrate(fpsLoc);
        }
        return 0;
    }

    @Override
    public final void onFirstVideoFrameAvailable(long uid) {
        Trace.i("RtcEngineImpl_J",
                "onFirstVideoFrameAvailable->" + uid);
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onFirstVideoFrameAvailable(uid);
            }
        });
    }

    @Override
    public final void onSnapshot(final long uid, boolean success, String msg) {
        Trace.i("RtcEngineImpl_J", "onSnapshot->"
                + uid + "#" + success);
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onTakeSnapshotResult(uid, success, msg);
            }
        });
    }

    @Override
    public final void onStartLiveResult(int result) {
        synchronized (liveLock) {
            liveStarting = false;
            if (result == 200) {
                liveMode = true;
            }
        }
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        if (eventHandlerLoc != null) {
            eventHandlerLoc.onStartLiveResult(result);
        }
    }

    @Override
    public final void onStopLiveResult(int result) {
        synchronized (liveLock) {
            liveStarting = false;
            if (result == 200) {
                liveMode = false;
            }
        }
        final IRtcEventHandler eventHandlerLoc = eventHandler;
        if (eventHandlerLoc != null) {
            eventHandlerLoc.onStopLiveResult(result);
        }
    }

    @Override
    public final void onConnectionTypeChanged(final int connectionStat) {
        Trace.i("RtcEngineImpl_J", "onConnectionTypeChanged ("
                + connectionStat + ")");
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onConnectionTypeChanged(connectionStat);
            }
        });
        if (connectionStat == 70) {
            return;
        }
        if (rtcConfig.userType == 2) {
            mainHandler.postDelayed(() -> {
                updateConnectionState();
            }, 1000L);
        } else {
            updateConnectionState();
        }
    }

    @Override
    public final void onReceiveAudio(byte[] rtp, long remote, int timestamp, int size) {
        if (callEstablished) {
            VoiceEngine voiceEngine = this.voiceEngine;
            long timestampLoc = timestamp;
            if (voiceEngine.engineNative.acquire(false)) {
                VoiceEngineNative engine = voiceEngine.engineNative;
                engine.receivePacket(engine.nativeHandle, remote, rtp, 0, size, timestampLoc);
            }
            voiceEngine.engineNative.release();
        }
    }

    @Override
    public final void onReceiveVideo(byte[] buf, long remote, int seq, int size) {
        if (callEstablished) {
            VideoChannelManager channelManager = videoEngine.channelManager;
            try {
                channelManager.lock.readLock().lock();
                VideoChannel channel = (VideoChannel) channelManager.channels.get(remote);
                if (channel != null) {
                    channel.onPacket(seq, buf, size);
                }
            } finally {
                channelManager.lock.readLock().unlock();
            }
        }
    }

    @Override
    public final void sendAudioPacket(byte[] aBuf, int aSize, int seq) {
        NetEngine net = network;
        if (net == null || net.state.get() != 1) {
            return;
        }
        Netlib.sendAudio(aBuf, aSize, seq);
    }

    @Override
    public final void sendVideoPacket(byte[] vBuf, int vSize, int seq) {
        NetEngine net = network;
        if (net == null || net.state.get() != 1) {
            return;
        }
        Netlib.sendVideo(vBuf, vSize, seq);
    }

    @Override
    public final void sendCommand(String command, long uid) {
        if (callEstablished && status.get() == 3) {
            NetEngine net = network;
            if (net != null) {
                if (net.state.get() == 1) {
                    byte[] bytes = command.getBytes(Charset.forName("UTF-8"));
                    Netlib.sendNotify(bytes, bytes.length, uid);
                }
                return;
            }
        }
        Trace.i("RtcEngineImpl_J", "can not send command");
    }

    @Override
    public final void onPeerNetTypeChange(final int typePeer) {
        Trace.i("RtcEngineImpl_J", "onPeerNetTypeChange->"
                + typePeer);
        if (status.get() != 3) {
            Trace.i("RtcEngineImpl_J",
                    "status not running");
            return;
        }
        RateController.getInstance().setPeerNetType(typePeer);
    }

    @Override
    public final synchronized void switchCamera() {
        Trace.i("RtcEngineImpl_J", "switchCamera");
        videoEngine.videoCapture.switchCamera();
    }

    @Override
    public final synchronized void setSpeakerOn(boolean on) {
        audioDeviceManager.setDefaultAudioDevice(on);
    }

    @Override
    public final synchronized boolean isSpeakerOn() {
        return audioDeviceManager.selectedDevice == RtcAudioDeviceManager.AudioDevice.SPEAKER_PHONE;
    }

    @Override
    public final synchronized boolean muteRemoteVideoStream(
            long uid, boolean muted) {
        Trace.i("RtcEngineImpl_J",
                "muteRemoteVideoStream: " + uid + "#" + muted);
        if (muted) {
            if (!remoteVideoStreamMuted(uid)) {
                stopVideoReceive2(uid);
            }
        } else if (remoteVideoStreamMuted(uid)) {
            startVideoReceive(uid);
        }
        return true;
    }

    @Override
    public final synchronized boolean remoteVideoStreamMuted(long uid) {
        return !videoEngine.channelManager.isReceiving(uid);
    }

    @Override
    public final synchronized void muteRemoteAudioStream(long uid, boolean muted) {
        if (muted) {
            if (!remoteAudioStreamMuted(uid)) {
                stopVoicePlayout(uid);
            }
        } else if (remoteAudioStreamMuted(uid)) {
            startVoicePlayout(uid);
        }
    }

    @Override
    public final synchronized boolean remoteAudioStreamMuted(long uid) {
        VoiceEngine voiceEngine = this.voiceEngine;
        boolean playing;
        if (voiceEngine.engineNative.acquire(false)) {
            VoiceEngineNative engine = voiceEngine.engineNative;
            playing = engine.playing(engine.nativeHandle, uid);
        } else {
            playing = false;
        }
        voiceEngine.engineNative.release();
        return !playing;
    }

    @Override
    public final synchronized boolean muteLocalVideoStream(boolean muted) {
        Trace.i("RtcEngineImpl_J", "muteLocalVideoStream: " + muted);
        if (isAudience()) {
            Trace.i("RtcEngineImpl_J", "audience, unsupported muteLocalVideoStream");
            return false;
        }
        localVideoMuted = muted;
        if (callEstablished) {
            if (muted) {
                videoEngine.stopCapture();
            } else {
                videoEngine.startCapture();
            }
            sendSync(SyncMessenger.SyncType.SYNC_VIDEO_CAMERA, -1L);
        }
        return true;
    }

    @Override
    public final synchronized boolean localVideoStreamMuted() {
        return localVideoMuted;
    }

    @Override
    public final synchronized boolean muteLocalAudioStream(boolean muted) {
        if (isAudience()) {
            Trace.i("RtcEngineImpl_J", "audience unsupported muteLocalAudioStream");
            return false;
        }
        voiceEngine.setMute(muted);
        localAudioMuted = muted;
        if (callEstablished) {
            sendSync(SyncMessenger.SyncType.SYNC_AUDIO_MUTE, -1L);
        }
        return true;
    }

    @Override
    public final synchronized boolean localAudioStreamMuted() {
        VoiceEngine voiceEngine = this.voiceEngine;
        boolean muted = false;
        if (voiceEngine.engineNative.acquire(false)) {
            VoiceEngineNative engine = voiceEngine.engineNative;
            muted = engine.isMute(engine.nativeHandle);
        }
        voiceEngine.engineNative.release();
        return muted;
    }

    @Override
    public final synchronized boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    @Override
    public final synchronized boolean frontCameraIsUsing() {
        return videoEngine.videoCapture.isFrontCamera();
    }

    @Override
    public final void setupVideoCanvas(RtcVideoCanvasConfig canvasConfig) {
        Trace.i("RtcEngineImpl_J", "setupVideoCanvas:"
                + canvasConfig.uid + "#" + (canvasConfig.canvas == null ? "null" : "canvas"));
        Assertions.checkNotNull(canvasConfig, "config is null");
        Assertions.checkArgument(canvasConfig.uid != 0L, "uid can not be 0.");
        if (canvasConfig.canvas != null
                && canvasConfig.canvas.attached() && canvasConfig.canvas.attachedId()
                != canvasConfig.uid) {
            throw new RuntimeException("the canvas already attached a user, reuse need detach.");
        }
        VideoEngine2 videoEngine = this.videoEngine;
        if (canvasConfig.uid == videoEngine.localUid) {
            videoEngine.videoCapture.setupCanvas(
                    canvasConfig.canvas, canvasConfig.mirror, canvasConfig.scalingType);
        } else {
            videoEngine.channelManager.setupCanvas(canvasConfig.uid,
                    canvasConfig.canvas, canvasConfig.mirror, canvasConfig.scalingType);
        }
    }

    @Override
    public final synchronized boolean isLocalRecording() {
        return recorder != null && recorder.isStarted();
    }

    @Override
    public final synchronized boolean startLocalRecording() {
        Trace.i("RtcEngineImpl_J", "startLocalRecording");
        if (isAudience()) {
            Trace.i("RtcEngineImpl_J", "audience unsupported recorder");
            return false;
        }
        boolean result = false;
        String errorDetail;
        if (recorder != null) {
            if (PermissionUtil.hasStoragePermission(context)) {
                if (context.getExternalFilesDir("record") != null) {
                    File extDir = context.getExternalFilesDir("record");
                    String path = extDir != null ? extDir.getAbsolutePath() :
                            null;
                    boolean valid = !TextUtils.isEmpty(path);
                    if (valid) {
                        String timeTag = new SimpleDateFormat(
                                "yyyyMMddHHmmss", Locale.getDefault())
                                .format(new Date());
                        path += "/" + timeTag;
                        File dirFile = new File(path);
                        // File.delete only removes a file or an empty directory, so a populated
                        // directory of the same name stays and mkdirs then fails.
                        if (dirFile.exists()) {
                            dirFile.delete();
                        }
                        if (dirFile.mkdirs()) {
                            recordDir = dirFile.getAbsolutePath();
                            result = recorder.start(recordDir);
                        }
                    }
                } else {
                    errorDetail = "start recorder error -> external files dir ";
                    Trace.e("RtcEngineImpl_J", errorDetail);
                }
            } else {
                errorDetail = "start recorder error -> no permission";
                Trace.e("RtcEngineImpl_J", errorDetail);
            }
        } else {
            errorDetail = "start recorder error -> rec is null";
            Trace.e("RtcEngineImpl_J", errorDetail);
        }
        if (result) {
            sendSync(SyncMessenger.SyncType.SYNC_RECORD, -1L);
        }
        return result;
    }

    @Override
    public final synchronized void stopLocalRecording() {
        Trace.i("RtcEngineImpl_J", "stopLocalRecording");
        stopRecorder(0);
    }

    @Override
    public final synchronized boolean takeSnapshot(long uid) {
        Trace.i("RtcEngineImpl_J", "takeSnapshot: " + uid);
        VideoEngine2 videoEngine = this.videoEngine;
        if (uid == videoEngine.localUid) {
            return videoEngine.videoCapture.takeSnapshot();
        }
        return videoEngine.channelManager.takeSnapshot(uid);
    }

    @Override
    public final synchronized boolean setRole(int role) {
        Trace.i("RtcEngineImpl_J", "setRole: " + role);
        if (rtcConfig == null) {
            Trace.i("RtcEngineImpl_J", "setRole config is null");
            return false;
        }
        if (!multiMode) {
            Trace.i("RtcEngineImpl_J", "role only supported multi mode");
            return false;
        }
        if (role == sessionRole) {
            return true;
        }
        sessionRole = role;
        if (callEstablished) {
            if (sessionRole == 1) {
                if (isLocalRecording()) {
                    stopLocalRecording();
                }
                stopVideoSend();
                stopVoiceSend();
            } else {
                boolean ok = startVoiceSend();
                if (!ok) {
                    mainHandler.post(() -> {
                        final IRtcEventHandler handler = eventHandler;
                        if (handler != null) {
                            handler.onDeviceEvent(3002, "start voice send error");
                        }
                    });
                }
                if (rtcConfig.rtcMode == 2) {
                    startVideoSend();
                }
            }
        }
        return true;
    }

    @Override
    public final synchronized int getRole() {
        return sessionRole;
    }

    @Override
    public final synchronized int getRtcMode() {
        return rtcConfig.rtcMode;
    }

    @Override
    public final synchronized boolean joinChannel(RtcConfig config) {
        Trace.i("RtcEngineImpl_J", "joinChannel");
        Assertions.checkNotNull(config, "join channel error [config is null]");
        // A join while joining, running or leaving returns false without side effects.
        if (!status.compareAndSet(1, 2)) {
            Trace.e("RtcEngineImpl_J", "joinChannel error (status not stop)");
            return false;
        }
        VoiceEngine voiceEngine = this.voiceEngine;
        voiceEngine.audioParams = new AudioDeviceParams(voiceEngine.context);
        boolean voeReady;
        if (voiceEngine.engineNative.acquire(false)) {
            VoiceEngineNative engine = voiceEngine.engineNative;
            AudioDeviceParams params = voiceEngine.audioParams;
            // Echo cancellation and noise suppression are on only when both the device parameters
            // and the effect settings allow them. The SDK-priority flags additionally need the
            // effect to be enabled, and stereo output is requested when there is more than one
            // output channel.
            voeReady = engine.initAudioParameters(engine.nativeHandle, params.sampleRate, params.channelsInput,
                    params.aecEnabled && AudioEffectSettings.isAecEnabled(),
                    params.nsEnabled && AudioEffectSettings.isNsEnabled(),
                    AudioEffectSettings.isAecEnabled() && AudioEffectSettings.isAecSdkPriority(),
                    AudioEffectSettings.isNsEnabled() && AudioEffectSettings.isNsSdkPriority(),
                    params.channelsOutput > 1) == 0;
        } else {
            voeReady = false;
        }
        voiceEngine.engineNative.release();
        if (!voeReady) {
            Trace.e("RtcEngineImpl_J", "joinChannel error (voe init error)");
            status.set(1);
            return false;
        }
        // Each validation failure resets the status before throwing, so a corrected config can be
        // joined later. Valid modes are 1 and 2.
        if (config.rtcMode != 2 && config.rtcMode != 1) {
            status.set(1);
            throw new IllegalArgumentException("RtcConfig invalid [rtcMode]");
        }
        if (config.userId <= 0L) {
            status.set(1);
            throw new IllegalArgumentException("RtcConfig invalid [id]");
        }
        if (config.turn == null || config.turn.size() == 0) {
            status.set(1);
            throw new IllegalArgumentException("RtcConfig invalid [turn]");
        }
        if (config.channel == 0L) {
            status.set(1);
            throw new IllegalArgumentException("RtcConfig invalid [channel]");
        }
        // Accepted user types are 0, 1, 2, 3, 101 and 201, and accepted encryption types are 0, 1
        // and 2.
        if (config.userType != 201 && config.userType != 101 && config.userType != 1 && config.userType != 0
                && config.userType != 2 && config.userType != 3) {
            status.set(1);
            throw new IllegalArgumentException("RtcConfig invalid [userType]");
        }
        if (config.encryptToken == null) {
            status.set(1);
            throw new IllegalArgumentException("RtcConfig invalid [encryptToken]");
        }
        if (config.encrypt_type != 1 && config.encrypt_type != 2 && config.encrypt_type != 0) {
            status.set(1);
            throw new IllegalArgumentException("RtcConfig invalid [encrypt_type]");
        }
        Trace.i("Config_J",
                "type:" + config.rtcMode + ", userId:" + config.userId + ", userType:" + (int) config.userType
                        + ", remote_user_type:" + (int) config.peerUserType);
        Trace.i("Config_J", "channel:" + config.channel);
        Trace.i("Config_J", "encrypt_type:" + config.encrypt_type + ", token:*********************");
        // Only logs the optional network, audio and video settings; null groups print as [null].
        StringBuilder netBuilder = new StringBuilder("net optional = {");
        if (config.netOptionalParam == null) {
            netBuilder.append("null");
        } else {
            netBuilder.append("rtt_2g:");
            if (config.netOptionalParam.rtt2G == null) {
                netBuilder.append("[null]");
            } else {
                netBuilder.append("[min:").append(config.netOptionalParam.rtt2G.min)
                        .append(", max:").append(config.netOptionalParam.rtt2G.max).append("]");
            }
            netBuilder.append(", rtt_3g:");
            if (config.netOptionalParam.rtt3G == null) {
                netBuilder.append("[null]");
            } else {
                netBuilder.append("[min:").append(config.netOptionalParam.rtt3G.min)
                        .append(", max:").append(config.netOptionalParam.rtt3G.max).append("]");
            }
            netBuilder.append(", rtt_4g:");
            if (config.netOptionalParam.rtt4G == null) {
                netBuilder.append("[null]");
            } else {
                netBuilder.append("[min:").append(config.netOptionalParam.rtt4G.min)
                        .append(", max:").append(config.netOptionalParam.rtt4G.max).append("]");
            }
            netBuilder.append(", rtt_wifi:");
            if (config.netOptionalParam.rttWifi == null) {
                netBuilder.append("[null]");
            } else {
                netBuilder.append("[min:").append(config.netOptionalParam.rttWifi.min)
                        .append(", max:").append(config.netOptionalParam.rttWifi.max).append("]");
            }
            netBuilder.append(", p2p:");
            if (config.netOptionalParam.p2p == null) {
                netBuilder.append("[null]");
            } else {
                netBuilder.append(config.netOptionalParam.p2p.enable);
            }
            netBuilder.append(", dTunnel:");
            if (config.netOptionalParam.dTunnel == null) {
                netBuilder.append("[null]");
            } else {
                netBuilder.append(config.netOptionalParam.dTunnel.enable);
            }
            netBuilder.append(", other:");
            if (config.netOptionalParam.threshold == null) {
                netBuilder.append("[null]");
            } else {
                netBuilder.append("[bandwidth:").append(config.netOptionalParam.threshold.bandwidthThreshold)
                        .append(", packet loss:").append(config.netOptionalParam.threshold.packetLossThreshold)
                        .append("]");
            }
        }
        Trace.i("Config_J", netBuilder.append("}").toString());
        StringBuilder audioBuilder = new StringBuilder("audio_optional = {");
        if (config.audioOptionalParam == null) {
            audioBuilder.append("null");
        } else {
            audioBuilder.append("2g:");
            if (config.audioOptionalParam.bitrate2G == null) {
                audioBuilder.append("[null]");
            } else {
                audioBuilder.append("[v:").append(config.audioOptionalParam.bitrate2G.value)
                        .append(", op:").append(config.audioOptionalParam.bitrate2G.operation).append("]");
            }
            audioBuilder.append(", 3g:");
            if (config.audioOptionalParam.bitrate3G == null) {
                audioBuilder.append("[null]");
            } else {
                audioBuilder.append("[v:").append(config.audioOptionalParam.bitrate3G.value)
                        .append(", op:").append(config.audioOptionalParam.bitrate3G.operation).append("]");
            }
            audioBuilder.append(", 4g:");
            if (config.audioOptionalParam.bitrate4G == null) {
                audioBuilder.append("[null]");
            } else {
                audioBuilder.append("[v:").append(config.audioOptionalParam.bitrate4G.value)
                        .append(", op:").append(config.audioOptionalParam.bitrate4G.operation).append("]");
            }
            audioBuilder.append(", wifi:");
            if (config.audioOptionalParam.bitrateWifi == null) {
                audioBuilder.append("[null]");
            } else {
                audioBuilder.append("[v:").append(config.audioOptionalParam.bitrateWifi.value)
                        .append(", op:").append(config.audioOptionalParam.bitrateWifi.operation).append("]");
            }
            audioBuilder.append(", weight:");
            if (config.audioOptionalParam.weight == null) {
                audioBuilder.append("[null]");
            } else {
                audioBuilder.append("[up:").append(config.audioOptionalParam.weight.up)
                        .append(", down:").append(config.audioOptionalParam.weight.down).append("]");
            }
        }
        Trace.i("Config_J", audioBuilder.append("}").toString());
        StringBuilder videoBuilder = new StringBuilder("video_optional = {");
        if (config.videoOptionalParam == null) {
            videoBuilder.append("null");
        } else {
            videoBuilder.append("cellular:");
            if (config.videoOptionalParam.bitrateCellular == null) {
                videoBuilder.append("[null]");
            } else {
                videoBuilder.append("[v:").append(config.videoOptionalParam.bitrateCellular.value)
                        .append(", op:").append(config.videoOptionalParam.bitrateCellular.operation).append("]");
            }
            videoBuilder.append(", wifi:");
            if (config.videoOptionalParam.bitrateWifi == null) {
                videoBuilder.append("[null]");
            } else {
                videoBuilder.append("[v:").append(config.videoOptionalParam.bitrateWifi.value)
                        .append(", op:").append(config.videoOptionalParam.bitrateWifi.operation).append("]");
            }
            videoBuilder.append(", ethernet:");
            if (config.videoOptionalParam.bitrateEthernet == null) {
                videoBuilder.append("[null]");
            } else {
                videoBuilder.append("[v:").append(config.videoOptionalParam.bitrateEthernet.value)
                        .append(", op:").append(config.videoOptionalParam.bitrateEthernet.operation).append("]");
            }
        }
        Trace.i("Config_J", videoBuilder.append("}").toString());
        this.rtcConfig = config;
        // Multi mode forces cropping off before the video engine is configured.
        if (multiMode) {
            videoCropBeforeSend = false;
        }
        RateController.getInstance().configure(context, config.netOptionalParam, config.audioOptionalParam,
                config.videoOptionalParam);
        audioDeviceManager.proximityActive = audioCallProximity;
        VideoEngine2 videoEngine = this.videoEngine;
        // The capturer takes the local uid, which setupVideoCanvas and takeSnapshot later compare
        // against.
        long localUid = videoEngine.localUid = config.userId;
        videoEngine.videoCapture.setUid(localUid);
        this.videoEngine.setMirror(videoCropBeforeSend);
        this.videoEngine.setRenderEnabled(videoRotateBeforeRendering);
        this.videoEngine.setProfile(RotationUtils.toDegrees(deviceDefaultRotation));
        audioParameter = CodecSelector.selectCodec(multiMode);
        videoParameter = 5;
        // The encode profile is chosen for the device and then mapped by the quality level. The
        // resolution announced to the server is at least that; for example, a default of 3 with an
        // encode index of 5 announces 5.
        videoEncodeResolution = CodecPolicy.chooseEncodeProfile(context, multiMode);
        configVideoResolution = CodecPolicy.getDefaultProfile(multiMode);
        videoEncodeResolution = CodecPolicy.mapLevelToProfile(videoQuality, videoEncodeResolution);
        configVideoResolution = Math.max(configVideoResolution, videoEncodeResolution);
        // A new statistic object per join means figures from the previous session are discarded.
        statistic = new RtcStatistic();
        net_config netConfig = buildNetConfig();
        boolean joined = network.join(netConfig);
        joining.set(joined);
        if (joined) {
            status.set(3);
        } else {
            status.set(1);
        }
        if (joined) {
            signaling.start();
            RateController.getInstance().setListener(this, true);
            NetworkMonitor monitor = NetworkMonitor.instance;
            Trace.i("NetworkMonitor_J", "Start network monitoring");
            monitor.setMonitoring(true);
            WindowOrientationListener listener = orientationListener;
            // The sensor listener is registered only when a sensor exists and is not already
            // enabled.
            synchronized (listener.lock) {
                if (listener.sensor == null) {
                    Trace.e("WindowOrientationListener_J", "Cannot detect sensors. Not enabled");
                } else if (!listener.enabled) {
                    listener.sensorEventListener.reset();
                    listener.sensorManager.registerListener(listener.sensorEventListener, listener.sensor,
                            listener.rate, listener.handler);
                    listener.enabled = true;
                }
            }
        }
        Trace.i("RtcEngineImpl_J", "joinChannel (" + (joined ? "ok" : "failed") + ")");
        return joined;
    }

    @Override
    public final synchronized void leaveChannel() {
        Trace.i("RtcEngineImpl_J", "leaveChannel");
        joining.set(false);
        reconnecting.set(false);
        if (!status.compareAndSet(3, 4)) {
            Trace.e("RtcEngineImpl_J", "leaveChannel error (status not running)");
            return;
        }
        // Clearing this first drops media packets that arrive during teardown.
        callEstablished = false;
        stopVideoSend();
        stopVoiceSend();
        // -1 addresses every user; the removals run before remoteUsers is cleared because they
        // iterate it.
        stopVideoRendering(-1L);
        stopVideoReceive2(-1L);
        deleteVideoChannel(-1L);
        stopVoicePlayout(-1L);
        stopVoiceReceiving(-1L);
        deleteVoiceChannel(-1L);
        remoteUsers.clear();
        if (isLocalRecording()) {
            stopLocalRecording();
        }
        audioDeviceManager.close();
        signaling.stop();
        RateController.getInstance().setListener(this, false);
        NetworkMonitor monitor = NetworkMonitor.instance;
        Trace.i("NetworkMonitor_J", "Stop network monitoring");
        monitor.setMonitoring(false);
        WindowOrientationListener listener = orientationListener;
        synchronized (listener.lock) {
            if (listener.sensor == null) {
                Trace.e("WindowOrientationListener_J", "Cannot detect sensors. Invalid disable");
            } else if (listener.enabled) {
                listener.sensorManager.unregisterListener(listener.sensorEventListener);
                listener.enabled = false;
            }
        }
        VoiceEngine voiceEngine = this.voiceEngine;
        // The first native send statistic becomes the TX record figure, or 0 when it cannot be
        // read.
        int[] sendStats = null;
        if (voiceEngine.engineNative.acquire(false)) {
            int[] temp = new int[2];
            VoiceEngineNative engine = voiceEngine.engineNative;
            if (engine.getSendChannelStatistics(engine.nativeHandle, temp)) {
                sendStats = temp;
            }
        }
        voiceEngine.engineNative.release();
        // With no receive statistics collected, the sentinel Integer.MAX_VALUE is what
        // queryTraffic receives.
        int gap = Integer.MAX_VALUE;
        int out = Integer.MAX_VALUE;
        int freeze = Integer.MAX_VALUE;
        // statistics of the receive channel with the least freeze
        for (VoiceStatRX rx : (Collection<VoiceStatRX>) statistic.voiceStatRXMap.values()) {
            if (rx.freeze < freeze) {
                gap = rx.gap;
                out = rx.out;
                freeze = rx.freeze;
            }
        }
        // Null traffic is stored as 0 received and 0 sent.
        long[] traffic = network.queryTraffic(freeze, gap, out);
        if (traffic != null) {
            statistic.trafficStat.RX = traffic[0];
            statistic.trafficStat.TX = traffic[1];
        } else {
            statistic.trafficStat.RX = 0L;
            statistic.trafficStat.TX = 0L;
        }
        statistic.voiceStatTX.record = sendStats != null ? sendStats[0] : 0;
        // Returning to stopped is what lets getStatistic hand out these figures.
        status.set(1);
        Trace.i("RtcEngineImpl_J", "leaveChannel done");
        Trace.i("RtcEngineImpl_J", statistic.toString());
    }

    @Override
    public final synchronized void setParameters(RtcParameters settings) {
        Assertions.checkArgument(settings != null, "RtcParameters is null");
        Set<String> keySet = settings.keys();
        if (keySet.size() == 0) {
            return;
        }
        String[] keyArray = new String[keySet.size()];
        Object[] valueArray = new Object[keySet.size()];
        int index = 0;
        for (String key : keySet) {
            keyArray[index] = key;
            valueArray[index] = settings.getObject(keyArray[index]);
            index++;
        }
        // preconditions
        if (status.get() == 3) {
            for (String keyLoc : keyArray) {
                if (!RtcParameters.supportRuntime(keyLoc)) {
                    throw new IllegalArgumentException(
                            "Rtc Engine is running, param unsupported runtime");
                }
            }
        }
        for (int i = 0; i < keyArray.length; i++) {
            String key = keyArray[i];
            Object value = valueArray[i];
            Trace.i("RtcEngineImpl_J",
                    "set parameter: [" + key.toUpperCase() + ", " + value + "]");
            if (value == null) {
                Trace.i("RtcEngineImpl_J",
                        "ignore parameter: [" + key.toUpperCase() + "]");
                continue;
            }
            switch (key) {
                // Each mode string sets the codec-policy flags as written; unknown strings change
                // nothing. While running, the video engine's channels are updated through
                // setChannelsActive(true).
                case "key_video_encoder_mode":
                    String encoderType = (String) value;
                    switch (encoderType) {
                        case "media_codec_hardware":
                            CodecPolicy.forceSoftwareCodec.set(true);
                            CodecPolicy.setDecoderMode(true);
                            break;
                        case "media_codec_software":
                            CodecPolicy.forceSoftwareCodec.set(false);
                            CodecPolicy.setDecoderMode(false);
                            break;
                        case "media_codec_auto":
                            CodecPolicy.forceSoftwareCodec.set(false);
                            CodecPolicy.setDecoderMode(true);
                            break;
                        default:
                            break;
                    }
                    if (status.get() == 3) {
                        videoEngine.setChannelsActive(true);
                    }
                    break;
                // Each mode string sets the codec-policy flags as written. While running, the
                // channels are updated through setChannelsActive(false).
                case "key_video_decoder_mode":
                    String decoderType = (String) value;
                    switch (decoderType) {
                        case "media_codec_hardware":
                            CodecPolicy.hardwareCodecSupported.set(true);
                            CodecPolicy.setEncoderMode(true);
                            break;
                        case "media_codec_software":
                            CodecPolicy.hardwareCodecSupported.set(false);
                            CodecPolicy.setEncoderMode(false);
                            break;
                        case "media_codec_auto":
                            CodecPolicy.hardwareCodecSupported.set(false);
                            CodecPolicy.setEncoderMode(true);
                            break;
                        default:
                            break;
                    }
                    if (status.get() == 3) {
                        videoEngine.setChannelsActive(false);
                    }
                    break;
                case "key_server_audio_record":
                    serverAudioRecord = (Boolean) value;
                    break;
                case "key_server_video_record":
                    serverVideoRecord = (Boolean) value;
                    break;
                case "key_audio_call_proximity":
                    audioCallProximity = (Boolean) value;
                    break;
                // Once the capturer is prepared, the new level takes effect at once. It is mapped
                // to an encode profile, capped by the peer's decode resolution and turned into a
                // preset width and height.
                case "key_video_quality":
                    videoQuality = (Integer) value;
                    if (videoEngine.videoCapture.isPrepared()) {
                        int encodeResolution = CodecPolicy.mapLevelToProfile(
                                videoQuality, CodecPolicy.chooseEncodeProfile(context, multiMode));
                        int expectedResolution = Math.min(videoResolution,
                                encodeResolution);
                        Resolution res = ResolutionPresets.getPreset
                                (expectedResolution);
                        videoEngine.videoCapture.setResolution
                                (res.width, res.height);
                    }
                    break;
                case "key_video_crop_before_send":
                    videoCropBeforeSend = (Boolean) value;
                    if (status.get() == 3) {
                        videoEngine.setMirror(videoCropBeforeSend);
                    }
                    break;
                case "key_video_rotate_before_rending":
                    videoRotateBeforeRendering = (Boolean) value;
                    if (status.get() == 3) {
                        videoEngine.setRenderEnabled(videoRotateBeforeRendering);
                    }
                    break;
                case "key_video_default_front_camera":
                    defaultFrontCamera = (Boolean) value;
                    break;
                // The two mute keys only set the stored flags; they take effect when sending next
                // starts.
                case "key_audio_mute_local_stream":
                    localAudioMuted = (Boolean) value;
                    break;
                case "key_video_mute_local_stream":
                    localVideoMuted = (Boolean) value;
                    break;
                // Sets the role directly, without the start and stop of sending that setRole
                // performs.
                case "key_session_multi_mode_user_role":
                    sessionRole = (Integer) value;
                    break;
                case "key_session_multi_mode":
                    multiMode = (Boolean) value;
                    break;
                case "key_video_fps_reported":
                    videoFpsReported = (Boolean) value;
                    break;
                case "key_video_max_bitrate":
                    RateController.getInstance().setMaxVideoBitrate(((Integer) value).intValue());
                    break;
                case "key_audio_effect_acoustic_echo_canceler":
                    String aecMode = (String) value;
                    switch (aecMode) {
                        case "audio_effect_mode_disable":
                            AudioEffectSettings.setAecEnabled(false);
                            break;
                        case "audio_effect_mode_platform_builtin_priority":
                            AudioEffectSettings.setAecEnabled(true);
                            AudioEffectSettings.setAecSdkPriority(false);
                            break;
                        case "audio_effect_mode_sdk_builtin_priority":
                            AudioEffectSettings.setAecEnabled(true);
                            AudioEffectSettings.setAecSdkPriority(true);
                            break;
                        default:
                            break;
                    }
                    break;
                case "key_audio_effect_noise_suppressor":
                    String nsMode = (String) value;
                    switch (nsMode) {
                        case "audio_effect_mode_disable":
                            AudioEffectSettings.setNsEnabled(false);
                            break;
                        case "audio_effect_mode_platform_builtin_priority":
                            AudioEffectSettings.setNsEnabled(true);
                            AudioEffectSettings.setNsSdkPriority(false);
                            break;
                        case "audio_effect_mode_sdk_builtin_priority":
                            AudioEffectSettings.setNsEnabled(true);
                            AudioEffectSettings.setNsSdkPriority(true);
                            break;
                        default:
                            break;
                    }
                    break;
                case "key_device_default_rotation":
                    deviceDefaultRotation = (Integer) value;
                    break;
                case "key_device_rotation_fixed_offset":
                    deviceRotationFixedOffset = (Integer) value;
                    break;
                case "key_session_live_mode":
                    liveMode = (Boolean) value;
                    break;
                // Ignored while a start-live request is pending, and continue moves on to the next
                // key. Otherwise the URL is stored, and while running it is also pushed to the
                // network library if its state is 1.
                case "key_session_live_url":
                    String newLiveUrl = (String) value;
                    synchronized (liveLock) {
                        if (liveStarting) {
                            Trace.i("RtcEngineImpl_J",
                                    "ignore update live url");
                            continue;
                        }
                    }
                    liveUrl = newLiveUrl;
                    if (status.get() == 3) {
                        NetEngine net = network;
                        String url = liveUrl;
                        if (net.state.get() == 1) {
                            Netlib.setLiveUrl(url);
                        }
                    }
                    break;
                case "key_video_frame_rate":
                    videoFrameRate = (Integer) value;
                    break;
                case "key_monster_mode":
                    Monster.setActive(((Boolean) value).booleanValue());
                    break;
                case "key_video_preview_display":
                    videoEngine.videoCapture.setPreviewDisplay
                            ((SurfaceView) value);
                    break;
                case "key_video_frame_filter":
                    videoEngine.videoCapture.setFrameFilter
                            ((Boolean) value);
                    break;
                case "key_audio_frame_filter": {
                    boolean enabled = (Boolean) value;
                    Trace.i("VoiceEngine_J", "frame filter -> " + enabled);
                    voiceEngine.frameFilterEnabled.set(enabled);
                    break;
                }
                case "key_audio_report_speaker": {
                    VoiceEngine voe = voiceEngine;
                    boolean enabled = (Boolean) value;
                    if (voe.engineNative.acquire(false)) {
                        VoiceEngineNative engine = voe.engineNative;
                        engine.setReportSpeaker(engine.nativeHandle, enabled);
                    }
                    voe.engineNative.release();
                    break;
                }
                case "key_session_live_pip_mode":
                    livePipMode = (Integer) value;
                    break;
                case "key_os_category": {
                    osCategory = (Integer) value;
                    VoiceEngine voe = voiceEngine;
                    int category = osCategory;
                    if (voe.engineNative.acquire(false)) {
                        VoiceEngineNative engine = voe.engineNative;
                        engine.setOsCategory(engine.nativeHandle, category);
                    }
                    voe.engineNative.release();
                    break;
                }
                // Clamps the volume to 0..1 and rounds to one decimal for the native mixer; for
                // example, 0.46 becomes 0.5 and 1.7 becomes 1.0. The stored value keeps the
                // unrounded figure.
                case "key_audio_mixing_stream_volume": {
                    audioMixingVolume = (Float) value;
                    if (audioMixingVolume < 0f) {
                        audioMixingVolume = 0f;
                    }
                    if (audioMixingVolume > 1f) {
                        audioMixingVolume = 1f;
                    }
                    VoiceEngine voe = voiceEngine;
                    float volume = Math.round(audioMixingVolume * 10f) / 10f;
                    if (voe.engineNative.acquire(false)) {
                        VoiceEngineNative engine = voe.engineNative;
                        engine.setMixingStreamVolume(engine.nativeHandle, volume);
                    }
                    voe.engineNative.release();
                    break;
                }
                case "key_audio_high_quality":
                    audioHighQuality = (Boolean) value;
                    break;
                case "key_audio_dtx_enable": {
                    audioDtxEnable = (Boolean) value;
                    VoiceEngine voe = voiceEngine;
                    boolean dtx = audioDtxEnable;
                    if (voe.engineNative.acquire(false)) {
                        VoiceEngineNative engine = voe.engineNative;
                        engine.setDtx(engine.nativeHandle, dtx);
                    }
                    voe.engineNative.release();
                    break;
                }
                default:
                    Trace.e("RtcEngineImpl_J",
                            "set parameter [" + key.toUpperCase() + "] unsupported!");
                    break;
            }
        }
    }

    @Override
    public final synchronized RtcParameters getParameters(RtcParameters settings) {
        RtcParameters result = new RtcParameters();
        List<String> keyList = new ArrayList<>();
        if (settings == null) {
            keyList.add("key_video_encoder_mode");
            keyList.add("key_video_decoder_mode");
            keyList.add("key_video_supported_hw_decoder");
            keyList.add("key_video_supported_hw_encoder");
            keyList.add("key_video_mute_local_stream");
            keyList.add("key_video_quality");
            keyList.add("key_video_crop_before_send");
            keyList.add("key_video_rotate_before_rending");
            keyList.add("key_video_default_front_camera");
            keyList.add("key_video_fps_reported");
            keyList.add("key_audio_call_proximity");
            keyList.add("key_audio_mute_local_stream");
            keyList.add("key_audio_effect_acoustic_echo_canceler");
            keyList.add("key_audio_effect_noise_suppressor");
            keyList.add("key_session_multi_mode_user_role");
            keyList.add("key_session_multi_mode");
            keyList.add("key_server_audio_record");
            keyList.add("key_server_video_record");
            keyList.add("key_device_default_rotation");
            keyList.add("key_device_rotation_fixed_offset");
            keyList.add("key_session_live_mode");
            keyList.add("key_session_live_url");
            keyList.add("key_video_frame_rate");
            keyList.add("key_monster_mode");
            keyList.add("key_monster_supported");
            keyList.add("key_video_system_preview");
            keyList.add("key_video_frame_filter");
            keyList.add("key_audio_frame_filter");
            keyList.add("key_audio_report_speaker");
            keyList.add("key_session_live_pip_mode");
            keyList.add("key_os_category");
            keyList.add("key_audio_mixing_stream_volume");
            keyList.add("key_audio_high_quality");
            keyList.add("key_audio_dtx_enable");
        } else {
            keyList.addAll(settings.keys());
        }
        for (String key : keyList) {
            if (getParameterValue(key) != null) {
                result.setObject(key, getParameterValue(key));
            }
        }
        return result;
    }

    /**
     * Returns the current value for one key as a boxed object, or null for an unknown key or a
     * value that is unset.
     */
    private Object getParameterValue(String key) {
        switch (key) {
            case "key_video_encoder_mode":
                // While running, this reports the encoder actually in use. Otherwise it reports
                // the device capability combined with the stored policy flags.
                if (status.get() == 3) {
                    if (videoEngine.videoCapture.isHardwareEncoding()) {
                        return "media_codec_hardware";
                    } else {
                        return "media_codec_software";
                    }
                } else if (HwCodecHelper.isHwEncoderSupported()) {
                    if (CodecPolicy.forceSoftwareCodec.get()) {
                        return "media_codec_hardware";
                    }
                    return HwCodecHelper.isAutoEncoderMode() ? "media_codec_auto" :
                            "media_codec_software";
                } else {
                    return "media_codec_software";
                }
            case "key_video_decoder_mode":
                // In a running one-to-one call, this reports the decoder of the first uid that is
                // not the local one, or of uid 0 when no peer is present.
                if (status.get() == 3
                        && !multiMode) {
                    long peerId = 0;
                    for (long id : remoteUsers.keySet()) {
                        if (id != rtcConfig.userId) {
                            peerId = id;
                            break;
                        }
                    }
                    return videoEngine.channelManager.isHardwareDecoding(peerId) ? "media_codec_hardware"
                            : "media_codec_software";
                } else if (HwCodecHelper.isHwDecoderSupported()) {
                    if (CodecPolicy.hardwareCodecSupported.get()) {
                        return "media_codec_hardware";
                    }
                    return HwCodecHelper.isAutoDecoderMode() ? "media_codec_auto" :
                            "media_codec_software";
                } else {
                    return "media_codec_software";
                }
            case "key_video_supported_hw_encoder":
                return HwCodecHelper.isHwEncoderSupported();
            case "key_video_supported_hw_decoder":
                return HwCodecHelper.isHwDecoderSupported();
            case "key_audio_effect_acoustic_echo_canceler":
                if (AudioEffectSettings.isAecEnabled()) {
                    if (AudioEffectSettings.isAecSdkPriority()) {
                        return "audio_effect_mode_sdk_builtin_priority";
                    }
                    return "audio_effect_mode_platform_builtin_priority";
                }
                return "audio_effect_mode_disable";
            case "key_audio_effect_noise_suppressor":
                if (AudioEffectSettings.isNsEnabled()) {
                    if (AudioEffectSettings.isNsSdkPriority()) {
                        return "audio_effect_mode_sdk_builtin_priority";
                    }
                    return "audio_effect_mode_platform_builtin_priority";
                }
                return "audio_effect_mode_disable";
            case "key_server_audio_record":
                return serverAudioRecord;
            case "key_server_video_record":
                return serverVideoRecord;
            case "key_audio_call_proximity":
                return audioCallProximity;
            case "key_video_quality":
                // The prepared capturer's own quality wins over the stored level.
                return videoEngine.videoCapture.isPrepared() ?
                        videoEngine.videoCapture.getQuality() : videoQuality;
            case "key_video_crop_before_send":
                return videoCropBeforeSend;
            case "key_video_rotate_before_rending":
                return videoRotateBeforeRendering;
            case "key_video_default_front_camera":
                return defaultFrontCamera;
            case "key_audio_mute_local_stream":
                return localAudioMuted;
            case "key_video_mute_local_stream":
                return localVideoMuted;
            case "key_session_multi_mode_user_role":
                return sessionRole;
            case "key_session_multi_mode":
                return multiMode;
            case "key_video_fps_reported":
                return videoFpsReported;
            case "key_device_default_rotation":
                return deviceDefaultRotation;
            case "key_device_rotation_fixed_offset":
                return deviceRotationFixedOffset;
            case "key_video_max_bitrate":
                return RateController.getInstance()
                        .getVideoRate().max;
            case "key_session_live_mode":
                return isLiveMode();
            case "key_session_live_url":
                return liveUrl;
            case "key_video_frame_rate":
                return videoFrameRate;
            case "key_monster_mode":
                return Monster.isActive();
            case "key_monster_supported":
                return Monster.isListedDevice();
            case "key_video_system_preview":
                return Monster.hasFeature(128L);
            case "key_video_frame_filter":
                return videoEngine.videoCapture.isFrameFilterEnabled();
            case "key_audio_frame_filter":
                return voiceEngine.frameFilterEnabled.get();
            case "key_audio_report_speaker": {
                VoiceEngine voe = voiceEngine;
                boolean enabled = false;
                if (voe.engineNative.acquire(false)) {
                    VoiceEngineNative engine = voe.engineNative;
                    enabled = engine.isReportSpeakerEnabled(engine.nativeHandle);
                }
                voe.engineNative.release();
                return enabled;
            }
            case "key_session_live_pip_mode":
                return livePipMode;
            case "key_os_category":
                return osCategory;
            case "key_audio_mixing_stream_volume":
                return audioMixingVolume;
            case "key_audio_high_quality":
                return audioHighQuality;
            case "key_audio_dtx_enable":
                return audioDtxEnable;
            default:
                Trace.e("RtcEngineImpl_J",
                        "get parameter [" + key.toUpperCase() + "] unsupported!");
                break;
        }
        return null;
    }

    @Override
    public final synchronized RtcStatistic getStatistic() {
        if (status.get() == 1) {
            return statistic;
        }
        return null;
    }

    @Override
    public final synchronized boolean stopLive() {
        Trace.i("RtcEngineImpl_J", "stop live");
        synchronized (liveLock) {
            if (liveStarting) {
                Trace.e("RtcEngineImpl_J", "Ignoring stop live request.");
                return false;
            }
        }
        return NetEngine.stopLive();
    }

    @Override
    public final synchronized boolean switchToAudioMode() {
        Trace.i("RtcEngineImpl_J", "switchToAudioMode");
        if (multiMode) {
            Trace.i("RtcEngineImpl_J", "the channel is multi, unsupported switch mode");
            return false;
        }
        if (isAudience()) {
            Trace.i("RtcEngineImpl_J", "audience unsupported switch mode");
            return false;
        }
        rtcConfig.rtcMode = 1;
        audioDeviceManager.setDefaultAudioDevice(false);
        audioDeviceManager.proximityActive = true;
        stopVideoSend();
        stopVideoReceive2(-1L);
        network.switchMode(rtcConfig.rtcMode);
        sendSync(SyncMessenger.SyncType.SYNC_MODE, -1L);
        return true;
    }

    @Override
    public final synchronized boolean switchToVideoMode() {
        Trace.i("RtcEngineImpl_J", "switchToVideoMode");
        if (multiMode) {
            Trace.i("RtcEngineImpl_J", "the channel is multi, unsupported switch mode");
            return false;
        }
        if (isAudience()) {
            Trace.i("RtcEngineImpl_J", "audience unsupported switch mode");
            return false;
        }
        rtcConfig.rtcMode = 2;
        audioDeviceManager.setDefaultAudioDevice(true);
        audioDeviceManager.proximityActive = false;
        startVideoSend();
        startVideoReceive(-1L);
        network.switchMode(rtcConfig.rtcMode);
        sendSync(SyncMessenger.SyncType.SYNC_MODE, -1L);
        return true;
    }

    @Override
    public final synchronized boolean startLive() {
        Trace.i("RtcEngineImpl_J", "start live");
        synchronized (liveLock) {
            if (liveStarting) {
                Trace.e("RtcEngineImpl_J",
                        "Ignoring start live request.");
                return false;
            }
            liveStarting = multiMode && NetEngine.startLive
                    (liveUrl);
            return liveStarting;
        }
    }

    @Override
    public final synchronized boolean startAudioMixing(
            String filePath, boolean replace, boolean local, int cycle, float volume) {
        if (isAudience()) {
            Trace.i("RtcEngineImpl_J", "audience unsupported startAudioMixing");
            return false;
        }
        if (voiceEngine == null) {
            Trace.e("RtcEngineImpl_J", "start audio mixing error, voe is null!");
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            Trace.e("RtcEngineImpl_J",
                    "start audio mixing error, file path is empty!");
            return false;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            Trace.e("RtcEngineImpl_J",
                    "start audio mixing error, file illegality!");
            return false;
        }
        if (volume < 0f) {
            volume = 0f;
        }
        if (volume > 1f) {
            volume = 1f;
        }
        volume = Math.round(volume * 10f) / 10f;
        audioMixingVolume = volume;
        Trace.i("RtcEngineImpl_J",
                "start audio mixing (file:" + file.getName()
                        + ",loop:" + replace + ",replace:" + local + ",cycle:" + cycle
                        + ",volume:" + volume + ")");
        VoiceEngine voe = voiceEngine;
        float mixingVolume = audioMixingVolume;
        int result = -1;
        if (voe.engineNative.acquire(false)) {
            VoiceEngineNative engine = voe.engineNative;
            result = engine.startAudioMixing(engine.nativeHandle, filePath, replace, local, cycle, mixingVolume);
            if (result == 0) {
                voe.engineNative.startChannelPlayout(0L);
            }
        }
        voe.engineNative.release();
        return result == 0;
    }

    @Override
    public final synchronized boolean stopAudioMixing() {
        if (isAudience()) {
            Trace.i("RtcEngineImpl_J", "audience unsupported stopAudioMixing");
            return false;
        }
        if (voiceEngine == null) {
            Trace.e("RtcEngineImpl_J", "stop audio mixing error, voe is null!");
            return false;
        }
        Trace.i("RtcEngineImpl_J", "stop audio mixing");
        VoiceEngine voe = voiceEngine;
        int result = -1;
        if (voe.engineNative.acquire(false)) {
            VoiceEngineNative engine = voe.engineNative;
            result = engine.stopAudioMixing(engine.nativeHandle);
            if (result == 0) {
                voe.engineNative.stopChannelPlayout(0L);
            }
        }
        voe.engineNative.release();
        return result == 0;
    }

    @Override
    public final synchronized boolean pauseAudioMixing() {
        if (voiceEngine == null) {
            Trace.e("RtcEngineImpl_J", "pause audio mixing error, voe is null!");
            return false;
        }
        Trace.i("RtcEngineImpl_J", "pause audio mixing");
        VoiceEngine voe = voiceEngine;
        if (voe.engineNative.acquire(false)) {
            VoiceEngineNative engine = voe.engineNative;
            engine.pauseAudioMixing(engine.nativeHandle);
        }
        voe.engineNative.release();
        return true;
    }

    @Override
    public final synchronized boolean resumeAudioMixing() {
        if (voiceEngine == null) {
            Trace.e("RtcEngineImpl_J", "resume audio mixing error, voe is null!");
            return false;
        }
        Trace.i("RtcEngineImpl_J", "resume audio mixing");
        VoiceEngine voe = voiceEngine;
        if (voe.engineNative.acquire(false)) {
            VoiceEngineNative engine = voe.engineNative;
            engine.resumeAudioMixing(engine.nativeHandle);
        }
        voe.engineNative.release();
        return true;
    }

    /**
     * Picks an audio codec from the negotiated codec index and the rate controller's packet
     * interval, configures the native sender with it and starts capture. Needs the local user's
     * entry from onCallEstablished. Returns false when sending fails or is already running.
     */
    private boolean startVoiceSend() {
        Trace.i("RtcEngineImpl_J", "startVoiceSend");
        // High quality needs the flag and a capture sample rate above 16000 Hz.
        boolean highQuality = audioHighQuality && voiceEngine.audioParams != null
                && voiceEngine.audioParams.sampleRate > 16000;
        RtcUser peer = remoteUsers.get(rtcConfig.userId);
        RateController.getInstance()
                .setAudioCodec(audioCodecIndex, highQuality);
        // Legacy peers, with a negotiated version below 3, also switch the native engine into
        // manual mode below.
        boolean legacy = peer.netVersion < 3;
        // Despite its name, this holds the audio target rate, and it becomes the codec's bitRate.
        int ptime = RateController.getInstance()
                .getAudioRate().target;
        int netInterval = RateController.getInstance()
                .getPacketInterval();
        boolean dtx = audioDtxEnable;
        CodecInst codec = null;
        // Codec index 2 selects G.711, 4 Opus, 5 iLBC and 6 iSAC. Legacy or live sessions use the
        // fixed variants, and otherwise the packet interval picks the frame length, such as 30 ms
        // G.711 and 40 ms Opus at interval 20.
        if (legacy || isLiveMode()) {
            switch (audioCodecIndex) {
                case 2:
                    codec = new G711CodecInst(60);
                    break;
                case 4:
                    codec = OpusCodecInst.createStandard(highQuality);
                    break;
                case 5:
                    codec = ILBCCodecInst.create();
                    break;
                case 6:
                    codec = ISACCodecInst.create();
                    break;
                default:
                    break;
            }
        } else if (netInterval == 20) {
            switch (audioCodecIndex) {
                case 2:
                    Trace.i("CodecG711Inst_J", "create codec 30ms");
                    codec = new G711CodecInst(30);
                    break;
                case 4:
                    Trace.i("CodecOpusInst_J", "create codec 40ms, high quality:" + highQuality);
                    codec = new OpusCodecInst(highQuality ? 48000 : 16000, 40);
                    break;
                case 5:
                    Trace.i("CodecILBCInst_J", "create codec 30ms");
                    codec = new ILBCCodecInst(30);
                    break;
                case 6:
                    Trace.i("CodecISACInst_J", "create codec 30ms");
                    codec = new ISACCodecInst(30);
                    break;
                default:
                    break;
            }
        } else if (netInterval == 30 || netInterval == 40) {
            switch (audioCodecIndex) {
                case 2:
                    codec = G711CodecInst.create();
                    break;
                case 4:
                    codec = OpusCodecInst.createStandard(highQuality);
                    break;
                case 5:
                    codec = ILBCCodecInst.create();
                    break;
                case 6:
                    codec = ISACCodecInst.create();
                    break;
                default:
                    break;
            }
        } else if (netInterval == 0 || netInterval == 50) {
            switch (audioCodecIndex) {
                case 2:
                    codec = G711CodecInst.create();
                    break;
                case 4:
                    codec = OpusCodecInst.createExtended(highQuality);
                    break;
                case 5:
                    codec = ILBCCodecInst.create();
                    break;
                case 6:
                    codec = ISACCodecInst.create();
                    break;
                default:
                    break;
            }
        }
        // An unknown codec index or an unlisted interval falls back to the default iLBC codec.
        if (codec == null) {
            codec = ILBCCodecInst.create();
        }
        codec.bitRate = ptime;
        codec.dtx = dtx;
        VoiceEngine voe = voiceEngine;
        if (voe.engineNative.acquire(false)) {
            VoiceEngineNative engine = voe.engineNative;
            engine.setSendCodec(engine.nativeHandle, codec.payloadType, codec.sampleRate, codec.frameSamples,
                    codec.channels, codec.bitRate, codec.dtx);
        }
        voe.engineNative.release();
        if (legacy) {
            if (voe.engineNative.acquire(false)) {
                VoiceEngineNative engine = voe.engineNative;
                engine.setEngineManualMode(engine.nativeHandle, codec.payloadType, codec.sampleRate);
            }
            voe.engineNative.release();
        }
        // The stored mute flag is reapplied so a mute set before the call persists.
        voiceEngine.setMute(localAudioMuted);
        // The sender is created lazily; stopVoiceSend discards it so the next start builds a new
        // one.
        if (voe.sender == null) {
            voe.sender = voe.new Sender();
        }
        boolean started;
        if (!voe.sender.running.get()) {
            if (voe.engineNative.acquire(false)) {
                VoiceEngineNative engine = voe.engineNative;
                started = engine.startSend(engine.nativeHandle) == 0;
            } else {
                started = false;
            }
            voe.engineNative.release();
            if (started) {
                VoiceEngine.Sender sender = voe.sender;
                // The compare-and-set keeps a second start from launching the recorder twice; the
                // frame index is reset to -1 before capture begins.
                if (sender.running.compareAndSet(false, true)) {
                    sender.frameIndex.set(-1);
                    sender.running.set(true);
                    sender.recorder.start(voe.audioParams.sampleRate, voe.audioParams.bufferSizeInput);
                }
            }
        } else {
            Trace.i("VoiceEngine_J", "sender is already running");
            started = false;
        }
        return Assertions.checkResult(started, "RtcEngineImpl_J", "voe#startSend");
    }

    /**
     * Sends the local audio-mute, capturing, mode and recording state. A positive uid addresses
     * that user alone, and any other value addresses every known user except the local one.
     * Nothing is sent before the call is established or after dispose.
     */
    private void sendSync(SyncMessenger.SyncType syncType, long uid) {
        if (signaling == null || !callEstablished) {
            return;
        }
        SyncMessenger.LocalStatus payload = new SyncMessenger.LocalStatus(localAudioStreamMuted(),
                videoEngine.videoCapture.isCapturing(), rtcConfig.rtcMode,
                recorder.isStarted());
        List<Long> uids;
        boolean peerSpecific = uid > 0L;
        if (peerSpecific) {
            uids = new ArrayList<>();
            uids.add(uid);
        } else {
            uids = new ArrayList<>(remoteUsers.keySet());
            uids.remove(Long.valueOf(rtcConfig.userId));
        }
        signaling.send(syncType, payload, uids);
    }

    /**
     * Audience only exists in multi mode, as role 1.
     */
    private boolean isAudience() {
        return multiMode && sessionRole == 1;
    }

    /**
     * A running sender is stopped and dropped before the native send stops. The native stop result
     * is only logged through checkResult.
     */
    private void stopVoiceSend() {
        VoiceEngine voe = voiceEngine;
        if (voe.sender != null && voe.sender.running.get()) {
            voe.sender.stop();
            voe.sender = null;
        }
        boolean result = false;
        if (voe.engineNative.acquire(false)) {
            VoiceEngineNative engine = voe.engineNative;
            if (engine.stopSend(engine.nativeHandle) == 0) {
                result = true;
            }
        }
        voe.engineNative.release();
        Assertions.checkResult(result, "RtcEngineImpl_J",
                "voe#stopSend");
    }

    /**
     * Returns false for the local uid and true otherwise, even for an unknown uid. -1 sets up a
     * receive channel for every entry in remoteUsers. Each channel gets the video protocol version
     * for the lower of the local and the user's protocol versions, the negotiated codec profile,
     * and is started and activated.
     */
    private boolean startVideoReceive(long uid) {
        Trace.i("RtcEngineImpl_J", "startVideoReceive ->" + uid);
        boolean result = true;
        if (rtcConfig.userId != uid) {
            if (uid == -1L) {
                for (RtcUser user : remoteUsers.values()) {
                    int localProtocol = Netlib.version();
                    videoEngine.addChannel(user.uid,
                            videoProtocolVersion(Math.min(localProtocol, user.netVersion)));
                    videoEngine.setChannelProfile(user.uid, videoCodecIndex);
                    videoEngine.setChannelOrientation(user.uid,
                            videoProtocolVersion(Math.min(localProtocol, user.netVersion)));
                    videoEngine.startChannel(user.uid);
                    videoEngine.activateChannel(user.uid);
                }
            } else {
                RtcUser user = remoteUsers.get(uid);
                if (user != null) {
                    int localProtocol = Netlib.version();
                    videoEngine.addChannel(user.uid, videoProtocolVersion(Math.min(localProtocol,
                            user.netVersion)));
                    videoEngine.setChannelProfile(user.uid, videoCodecIndex);
                    videoEngine.setChannelOrientation(user.uid, videoProtocolVersion(Math.min(localProtocol,
                            user.netVersion)));
                    videoEngine.startChannel(user.uid);
                    videoEngine.activateChannel(user.uid);
                }
            }
        } else {
            result = false;
        }
        Trace.i("RtcEngineImpl_J", "startVideoReceive done");
        return result;
    }

    /**
     * Always returns true.
     */
    private boolean stopVideoSend() {
        Trace.i("RtcEngineImpl_J", "stopVideoSend");
        videoEngine.videoCapture.stop();
        Trace.i("RtcEngineImpl_J", "stopVideoSend done");
        return true;
    }

    /**
     * Configures the local channel and the capturer from the negotiated parameters, then starts
     * capture unless local video is muted. Needs the local user's entry from onCallEstablished. A
     * device without cameras is only logged.
     */
    private void startVideoSend() {
        Trace.i("RtcEngineImpl_J", "startVideoSend");
        if (Camera.getNumberOfCameras() <= 0) {
            Trace.e("RtcEngineImpl_J", "no video capture device");
        }
        RtcUser user = remoteUsers.get(rtcConfig.userId);
        int localProtocolVer = videoProtocolVersion(
                user.netVersion);
        Trace.i("RtcEngineImpl_J",
                "local video protocol ver -> " + localProtocolVer);
        videoEngine.setChannelOrientation(rtcConfig.userId, localProtocolVer);
        videoEngine.videoCapture.setCropRatio(screenResolution);
        videoEngine.setChannelProfile(rtcConfig.userId, videoCodecIndex);
        videoEngine.activateChannel(rtcConfig.userId);
        videoEngine.videoCapture.setLiveMode
                (isLiveMode());
        // The capture size comes from the encode resolution preset, which is already clamped to
        // the peer's decode resolution.
        Resolution res = ResolutionPresets.getPreset
                (videoEncodeResolution);
        boolean frontcamera = defaultFrontCamera;
        // When the capturer already has a camera, its facing overrides the default-front-camera
        // setting.
        int cameraId = videoEngine.videoCapture.getCameraId();
        if (cameraId >= 0) {
            frontcamera = CameraHelper.isFrontFacing(cameraId);
        }
        // fall back to the front camera when no back camera is present
        boolean mirror = frontcamera
                ? !TextUtils.isEmpty(CameraHelper.getCameraName(1))
                : TextUtils.isEmpty(CameraHelper.getCameraName(0));
        videoEngine.videoCapture.setupCapture(mirror,
                res.width, res.height, videoFrameRate);
        if (localVideoMuted) {
            videoEngine.stopCapture();
        } else {
            videoEngine.startCapture();
        }
    }

    /**
     * Live mode counts only inside a multi-mode channel.
     */
    private boolean isLiveMode() {
        return multiMode && liveMode;
    }

    /**
     * Only acts in live mode. With the local entry plus at least one peer, a rate above 15 is
     * capped to 15. Alone, the configured rate is used. For example, 24 fps stays 24 when alone
     * and becomes 15 with a peer, while 10 fps is left untouched once a peer is present.
     */
    private void adjustVideoRateLimit() {
        if (isLiveMode()) {
            if (remoteUsers.size() > 1) {
                if (videoFrameRate > 15) {
                    videoEngine.setOrientation(15);
                }
            } else {
                videoEngine.setOrientation(videoFrameRate);
            }
        }
    }

    /**
     * -1 stops video receive for every entry in remoteUsers; any other uid stops just that
     * channel.
     */
    private void stopVideoReceive2(long uid) {
        Trace.i("RtcEngineImpl_J", "stopVideoReceive(" + uid + ") start");
        if (uid == -1L) {
            for (RtcUser user : remoteUsers.values()) {
                videoEngine.stopChannel(user.uid);
            }
        } else {
            videoEngine.stopChannel(uid);
        }
        Trace.i("RtcEngineImpl_J", "stopVideoReceive(" + uid + ") done");
    }

    /**
     * -1 deactivates every entry's channel; any other uid deactivates just that channel.
     */
    private void stopVideoRendering(long uid) {
        Trace.i("RtcEngineImpl_J", "stopVideoRending(" + uid + ") start");
        if (uid == -1L) {
            for (RtcUser user : remoteUsers.values()) {
                videoEngine.deactivateChannel(user.uid);
            }
        } else {
            videoEngine.deactivateChannel(uid);
        }
        Trace.i("RtcEngineImpl_J", "stopVideoRending(" + uid + ") done");
    }

    /**
     * -1 removes every entry's channel; any other uid removes just that channel.
     */
    private void deleteVideoChannel(long uid) {
        Trace.i("RtcEngineImpl_J", "deleteVideoChannel ->" + uid);
        if (uid == -1L) {
            for (RtcUser user : remoteUsers.values()) {
                videoEngine.removeChannel(user.uid);
            }
        } else {
            videoEngine.removeChannel(uid);
        }
        Trace.i("RtcEngineImpl_J", "deleteVideoChannel done");
    }

    /**
     * The local uid is ignored. -1 stops every peer, with an exception for one peer printed and
     * the loop continuing to the rest.
     */
    private void stopVoiceReceiving(long uid) {
        Trace.i("RtcEngineImpl_J", "stopVoiceReceiving ->" + uid);
        if (rtcConfig.userId != uid) {
            if (uid == -1L) {
                for (Long id : remoteUsers.keySet()) {
                    if (id == rtcConfig.userId) {
                        continue;
                    }
                    try {
                        voiceEngine.stopReceiving(id.longValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                voiceEngine.stopReceiving(uid);
            }
        }
        Trace.i("RtcEngineImpl_J",
                "stopVoiceReceiving done");
    }

    /**
     * Captures each peer's receive statistics before its channel is deleted, so leaveChannel and
     * onUserLeave keep them. With -1, an exception for one peer does not stop the others.
     */
    private void deleteVoiceChannel(long uid) {
        Trace.i("RtcEngineImpl_J",
                "deleteVoiceChannel ->" + uid);
        if (rtcConfig.userId != uid) {
            if (uid == -1L) {
                for (Long id : remoteUsers.keySet()) {
                    if (id == rtcConfig.userId) {
                        continue;
                    }
                    try {
                        updateVoiceStats(id.longValue());
                        voiceEngine.deleteChannel(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                updateVoiceStats(uid);
                voiceEngine.deleteChannel(uid);
            }
        }
        Trace.i("RtcEngineImpl_J", "deleteVoiceChannel done");
    }

    /**
     * The local uid is ignored. -1 creates and starts receiving on every peer's channel and then
     * starts the engine-wide playout. A single uid gets its own channel, receive and channel
     * playout.
     */
    private void startVoicePlayout(long uid) {
        Trace.i("RtcEngineImpl_J", "startVoicePlayout ->" + uid);
        if (rtcConfig.userId != uid) {
            VoiceEngine voe = voiceEngine;
            if (uid == -1L) {
                for (Long id : remoteUsers.keySet()) {
                    if (id == rtcConfig.userId) {
                        continue;
                    }
                    try {
                        voiceEngine.createChannel(id);
                        voiceEngine.startReceiving(id.longValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (voe.engineNative.acquire(false)) {
                    VoiceEngineNative engine = voe.engineNative;
                    engine.startPlayout(engine.nativeHandle);
                }
            } else {
                voiceEngine.createChannel(uid);
                voiceEngine.startReceiving(uid);
                if (voe.engineNative.acquire(false)) {
                    voe.engineNative.startChannelPlayout(uid);
                }
            }
            voe.engineNative.release();
        }
        Trace.i("RtcEngineImpl_J", "startVoicePlayout done");
    }

    /**
     * The local uid is ignored. -1 stops the engine-wide playout, and a single uid stops only its
     * own channel.
     */
    private void stopVoicePlayout(long uid) {
        Trace.i("RtcEngineImpl_J", "stopVoicePlayout ->" + uid);
        if (rtcConfig.userId != uid) {
            if (uid == -1L) {
                VoiceEngine voe = voiceEngine;
                if (voe.engineNative.acquire(false)) {
                    VoiceEngineNative engine = voe.engineNative;
                    engine.stopPlayout(engine.nativeHandle);
                }
                voe.engineNative.release();
            } else {
                voiceEngine.stopPlayout(uid);
            }
        }
        Trace.i("RtcEngineImpl_J", "stopVoicePlayout done");
    }

    /**
     * Only logs each non-empty missing permission; it never throws.
     */
    private void checkPermissions() {
        Context contextLocal = context;
        List<String> missing =
                PermissionUtil.getMissingPermissions(contextLocal);
        if (missing.isEmpty()) {
            Trace.i("RtcEngineImpl_J", "permission is OK");
            return;
        }
        for (String permission : missing) {
            if (!TextUtils.isEmpty(permission)) {
                Trace.e("RtcEngineImpl_J",
                        "permission miss : " + permission);
            }
        }
    }

    /**
     * Logs host app and device details. Any exception, such as an unknown package, is reduced to a
     * single unknown line.
     */
    private void logHostInfo() {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String appPackageName = packageInfo.packageName;
            String versionName = packageInfo.versionName;
            @SuppressWarnings("deprecation")
            int versionCode = packageInfo.versionCode;
            int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            String[] abis;
            if (SdkVersion.isAtLeast(21)) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                abis = new String[]{Build.CPU_ABI};
            }
            StringBuilder abiBuilder = new StringBuilder();
            abiBuilder.append("SUPPORTED_ABIS:[").append(" ");
            if (abis != null) {
                int length = abis.length;
                for (int i = 0; i < length; i++) {
                    abiBuilder.append(abis[i]).append(" ");
                }
            }
            abiBuilder.append("]");
            String appAbiInfo = abiBuilder.toString();
            String appInfo = "Host App->{[" + appPackageName + "]" + "#"
                    + "version:" + versionName + "#" + "build:" + versionCode + "#"
                    + "targetSdkVer:" + targetSdkVersion + "#"
                    + "debuggable:" + DebugSettings.isDebuggable(context) + "#"
                    + "largeheap:";
            Assertions.requireNonNull(context);
            appInfo += ((context.getApplicationInfo().flags
                    & ApplicationInfo.FLAG_LARGE_HEAP) != 0) + "}";
            Trace.i("RtcEngineImpl_J", appInfo);
            String deviceInfo = "Host Device->{"
                    + "MANUFACTURER:" + Build.MANUFACTURER + "#"
                    + "MODEL:" + Build.MODEL + "#"
                    + "VERSION.SDK_INT:" + Build.VERSION.SDK_INT + "#"
                    + appAbiInfo + "}";
            Trace.i("RtcEngineImpl_J", deviceInfo);
        } catch (Exception e) {
            Trace.i("RtcEngineImpl_J", "Host -> {Unknown}");
        }
    }

    /**
     * Builds the network join config from rtcConfig, the rate controller and the engine's
     * settings. It needs rtcConfig set and a non-null turn list, which joinChannel guarantees.
     */
    private net_config buildNetConfig() {
        net_config config = new net_config();
        config.checkproxy = 0;
        config.client_type = rtcConfig.userType;
        config.peer_client_type = rtcConfig.peerUserType;
        config.app_key_source = rtcConfig.appKeyChannel;
        StringBuilder proxyBuilder = new StringBuilder();
        // Non-empty proxies are joined with commas; for example, p1, an empty entry and p2 give
        // "p1,p2". An empty result leaves proxyip null.
        if (rtcConfig.proxy != null) {
            for (String proxy : (List<String>) rtcConfig.proxy) {
                if (!TextUtils.isEmpty(proxy)) {
                    if (proxyBuilder.length() > 0) {
                        proxyBuilder.append(",");
                    }
                    proxyBuilder.append(proxy);
                }
            }
        }
        String proxyIp = proxyBuilder.toString();
        if (TextUtils.isEmpty(proxyIp)) {
            config.proxyip = null;
        } else {
            config.proxyip = proxyIp;
        }
        // a turn server from the local config replaces the configured ones
        LocalConfig localConfig = LocalConfig.getInstance();
        // The override also replaces the list in the caller's RtcConfig.
        if (localConfig.loaded && !TextUtils.isEmpty(localConfig.turnServer)) {
            List turn = new ArrayList();
            List servers = new ArrayList();
            servers.add(LocalConfig.getInstance().turnServer);
            turn.add(servers);
            rtcConfig.turn = turn;
        }
        StringBuilder turnBuilder = new StringBuilder();
        // Groups are joined with # and servers within a group with commas; for example,
        // [[a,b],[c]] gives "a,b#c".
        for (List servers : (List<List>) rtcConfig.turn) {
            if (turnBuilder.length() > 0) {
                turnBuilder.append("#");
            }
            StringBuilder groupBuilder = new StringBuilder();
            for (String server : (List<String>) servers) {
                if (!TextUtils.isEmpty(server)) {
                    if (groupBuilder.length() > 0) {
                        groupBuilder.append(",");
                    }
                    groupBuilder.append(server);
                }
            }
            turnBuilder.append(groupBuilder.toString());
        }
        config.turnip = turnBuilder.toString();
        // Proxy checking is switched on exactly when proxy addresses were given.
        if (!TextUtils.isEmpty(config.proxyip)) {
            config.checkproxy = 1;
        }
        config.id = "" + rtcConfig.userId;
        config.channel = "" + rtcConfig.channel;
        // P2P and the double tunnel default to on unless the optional network settings say
        // otherwise.
        config.checkp2p = 1;
        config.double_tunnel = true;
        if (rtcConfig.netOptionalParam != null) {
            if (rtcConfig.netOptionalParam.p2p != null) {
                config.checkp2p = rtcConfig.netOptionalParam.p2p.enable ? 1 : 0;
            }
            if (rtcConfig.netOptionalParam.dTunnel != null) {
                config.double_tunnel = rtcConfig.netOptionalParam.dTunnel.enable;
            }
            if (rtcConfig.netOptionalParam.networkProxy != null) {
                config.use_net_proxy = true;
                config.net_proxy_scheme = rtcConfig.netOptionalParam.networkProxy.scheme;
                config.net_proxy_username = rtcConfig.netOptionalParam.networkProxy.userName;
                config.net_proxy_password = rtcConfig.netOptionalParam.networkProxy.userPassword;
                config.net_proxy_address = rtcConfig.netOptionalParam.networkProxy.host + ":"
                        + rtcConfig.netOptionalParam.networkProxy.port;
            }
        }
        config.checkpull = 0;
        config.log_path = TextUtils.isEmpty(logDir) ? "" : logDir;
        config.client_name = "nrtc_net";
        // Levels 7 and 6 follow the same debuggable-and-verbose rule as the engine's own trace
        // level.
        config.log_level = DebugSettings.isDebuggable(context) && DebugSettings.isVerboseLogEnabled(context) ? 7 : 6;
        config.video_parameter = videoParameter;
        config.video_resolution = configVideoResolution;
        config.audio_parameter = audioParameter;
        config.voip_mode = rtcConfig.rtcMode;
        config.encrypt_token = rtcConfig.encryptToken;
        config.encrypt_type = rtcConfig.encrypt_type;
        config.net_type = RateController.getInstance().getNetType();
        config.bandwidth_threshold = RateController.getInstance().getBandwidthThreshold();
        config.packetloss_threshold = RateController.getInstance().getPacketLossThreshold();
        config.codec_rate_max_threshold = RateController.getInstance().getAudioRate().max;
        config.codec_rate_min_threshold = RateController.getInstance().getAudioRate().min;
        config.rate_down_weight = RateController.getInstance().getRateDownWeight();
        config.rate_up_weight = RateController.getInstance().getRateUpWeight();
        config.rtt_max_threshold = RateController.getInstance().getRttMaxThreshold();
        config.rtt_min_threshold = RateController.getInstance().getRttMinThreshold();
        // 255 stays the ISP type when there is no SIM operator or it has another country code; for
        // example, operator 46011 gives 11.
        config.isp_type = 255;
        String simOperator = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            simOperator = telephonyManager.getSimOperator();
        }
        // mainland China operators: the isp type is the mobile network code
        if (!TextUtils.isEmpty(simOperator) && simOperator.startsWith("460")) {
            String mnc = simOperator.substring(3);
            if (TextUtils.isDigitsOnly(mnc)) {
                config.isp_type = Integer.parseInt(mnc);
            }
        }
        config.os_type = osCategory;
        // The screen ratio is announced only from SDK version code 1011, the same threshold that
        // governs cropping in onCallEstablished.
        if (versionCode() >= 1011) {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            config.screen_resolution = AspectRatioTable.findClosestRatio(defaultDisplay.getWidth(),
                    defaultDisplay.getHeight());
        }
        config.support_audio_record = serverAudioRecord;
        config.support_video_record = serverVideoRecord;
        config.multi_user = multiMode;
        // A non-empty live URL marks this user as the bypass host; RTMP bypass additionally needs
        // multi mode with live mode on.
        config.bypass_is_host = !TextUtils.isEmpty(liveUrl);
        config.support_bypass_rtmp = multiMode && liveMode;
        config.bypass_rtmp_url = liveUrl;
        config.participant_mode = livePipMode;
        config.audio_high_quality = audioHighQuality;
        return config;
    }

    /**
     * The network library is loaded before the engine library.
     */
    private static void loadNativeLibs() {
        LibraryLoader.load("nrtc_network");
        LibraryLoader.load("nrtc_engine");
    }

    /**
     * Reason 0 marks a user stop and 1 a low-storage stop. The handler receives the absolute paths
     * of the files in recordDir, or null when there is no directory or it cannot be listed.
     */
    private void stopRecorder(final int reason) {
        Trace.i("RtcEngineImpl_J",
                "stopRecorderImpl(" + reason + ")");
        // Observers are told recording ended once the recorder stops. The file list is then read
        // from the last recording directory.
        RecordEngine recorder = this.recorder;
        if (recorder != null) {
            boolean wasStarted = recorder.isStarted();
            this.recorder.stop();
            if (wasStarted) {
                sendSync(SyncMessenger.SyncType.SYNC_RECORD, -1L);
            }
        }
        String[] files = null;
        if (!TextUtils.isEmpty(recordDir)) {
            File dir = new File(recordDir);
            if (dir.isDirectory()) {
                File[] list = dir.listFiles();
                if (list != null) {
                    files = new String[list.length];
                    for (int i = 0; i < list.length; i++) {
                        files[i] = list[i].getAbsolutePath();
                    }
                    Trace.i("RtcEngineImpl_J",
                            "Record file path->" + dir.getAbsolutePath() + "#count->" + list.length);
                }
            }
        }
        final String[] paths = files;
        mainHandler.post(() -> {
            final IRtcEventHandler eventHandlerLoc = eventHandler;
            if (eventHandlerLoc != null) {
                eventHandlerLoc.onLocalRecordEnd(paths, reason);
            }
        });
    }

    /**
     * Reads three native receive figures (gap, out, freeze) for uid and stores them under that
     * uid, replacing any earlier entry. Nothing is stored when the native call fails.
     */
    private void updateVoiceStats(long uid) {
        VoiceEngine voe = voiceEngine;
        int[] datas = null;
        if (voe.engineNative.acquire(false)) {
            int[] temp = new int[3];
            VoiceEngineNative engine = voe.engineNative;
            if (engine.getReceiveChannelStatistics
                    (engine.nativeHandle, uid, temp)) {
                datas = temp;
            }
        }
        voe.engineNative.release();
        if (datas != null) {
            VoiceStatRX stat = new VoiceStatRX();
            stat.gap = datas[0];
            stat.out = datas[1];
            stat.freeze = datas[2];
            statistic.voiceStatRXMap.put(uid, stat);
        }
    }

    /**
     * Does nothing without the lock permissions. Acquiring takes a wifi lock only when wifi is
     * obtaining an address or connected, plus a partial wake lock. Releasing drops whichever lock
     * is held.
     */
    private void updateWakeLocks(boolean acquire) {
        if (PermissionUtil.hasLockPermissions(context)) {
            Trace.i("RtcEngineImpl_J",
                    (acquire ? "acquire" : "release") + " high performance wifi lock");
            if (acquire) {
                WifiManager wifiManager =
                        (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // High-performance wifi mode is used from API level 12; earlier levels fall back
                // to full mode.
                wifiLock = wifiManager.createWifiLock(
                        SdkVersion.isAtLeast(
                                Build.VERSION_CODES.HONEYCOMB_MR1) ?
                                WifiManager.WIFI_MODE_FULL_HIGH_PERF
                                : WifiManager.WIFI_MODE_FULL,
                        "nrtc.voip.wifilock");
                // Non-reference-counted locks are freed by a single release however often acquire
                // ran.
                wifiLock.setReferenceCounted(false);
                if (!wifiLock.isHeld()) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        NetworkInfo.DetailedState state =
                                WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                        if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR
                                || state == NetworkInfo.DetailedState.CONNECTED) {
                            wifiLock.acquire();
                        }
                    }
                }
            } else if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
                wifiLock = null;
            }
            Trace.i("RtcEngineImpl_J",
                    (acquire ? "acquire" : "release") + " partial wake lock");
            if (acquire) {
                PowerManager powerManager =
                        (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // The wake lock is created once and reused until a release clears it.
                if (wakeLock == null) {
                    wakeLock = powerManager.newWakeLock(
                            PowerManager.PARTIAL_WAKE_LOCK, "nrtc.voip.wakelock");
                    wakeLock.setReferenceCounted(false);
                }
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            } else if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    // maps the negotiated net protocol version to the video protocol version
    private static int videoProtocolVersion
            (int remoteProtocolVer) {
        // Example: 12 gives 1, 13 and above give 2, and anything lower than 12 gives 0.
        int protocolVersion = remoteProtocolVer == 12
                ? 1
                : (remoteProtocolVer >= 13
                ? 2
                : 0);
        return protocolVersion;
    }
}
