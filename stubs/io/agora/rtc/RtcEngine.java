// Stand-in for the Agora voice SDK engine (io.agora.rtc.RtcEngine), which is not served (its native
// engine and cloud can't run here). No audio is captured, sent or played. The engine keeps the
// state the app sets (profiles, client role, mutes, volumes, voice changer, in-ear monitoring,
// speakerphone, audio mixing) and reports, on the main thread, to the handler given to create()
// and to those added with addHandler() until removeHandler(): join success (or onError when a
// join is refused), leave, role changes, audio mixing state/finish, and every volume-indication
// interval the local user's volume (uid 0). With no microphone, that volume is what the local
// user publishes from audio mixing: the mixing volume while a file plays, not muted, as
// broadcaster; else 0.
package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {

    private static final int ERR_INVALID_ARGUMENT = 2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = 17;

    private static final int CLIENT_ROLE_BROADCASTER = 1;
    private static final int CLIENT_ROLE_AUDIENCE = 2;

    private static final int MIXING_PLAYING = 710;
    private static final int MIXING_PAUSED = 711;
    private static final int MIXING_STOPPED = 713;
    private static final int MIXING_FAILED = 714;
    private static final int MIXING_ERROR_CAN_NOT_OPEN = 701;

    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Context context;
    private final String appId;

    private int audioProfile;
    private int audioScenario;
    private int channelProfile;
    private int clientRole = CLIENT_ROLE_AUDIENCE;
    private boolean speakerphone;
    private int recordingVolume = 100;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private int voiceChanger;
    private boolean inEarMonitoring;

    private String channel;
    private int uid;
    private long joinedAt;

    private int volumeInterval;
    private final Runnable volumeReport = new Runnable() {
        @Override
        public void run() {
            reportVolume();
        }
    };

    private String mixingPath;
    private boolean mixingLoopback;
    private int mixingCycle;
    private int mixingState = MIXING_STOPPED;
    private int mixingVolume = 100;
    private int mixingPlayoutVolume = 100;
    /** Length of one play of the file in ms; -1 when it can't be read, and then it never ends. */
    private long mixingDuration = -1;
    private long mixingRemaining;
    private long mixingStartedAt;
    private final Runnable mixingEnd = new Runnable() {
        @Override
        public void run() {
            onMixingPlayEnded();
        }
    };

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("context and appId are required");
        }
        if (instance == null) {
            instance = new RtcEngine(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId, handler);
        } else if (handler != null && !instance.handlers.contains(handler)) {
            instance.handlers.add(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.main.removeCallbacks(instance.volumeReport);
            instance.main.removeCallbacks(instance.mixingEnd);
            instance.handlers.clear();
            instance = null;
        }
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public synchronized int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return 0;
    }

    public synchronized int setChannelProfile(int profile) {
        if (channel != null) {
            return -ERR_JOIN_CHANNEL_REJECTED;
        }
        channelProfile = profile;
        return 0;
    }

    /** interval ≤ 0 turns the reports off. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth) {
        // smooth is ignored in this stub. The SDK uses it to smooth the reported levels over time.
        volumeInterval = interval;
        main.removeCallbacks(volumeReport);
        if (channel != null && volumeInterval > 0) {
            main.postDelayed(volumeReport, volumeInterval);
        }
        return 0;
    }

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        final int err;
        if (TextUtils.isEmpty(channelName)) {
            err = ERR_INVALID_ARGUMENT;
        } else if (channel != null) {
            err = ERR_JOIN_CHANNEL_REJECTED;
        } else {
            err = 0;
        }
        if (err != 0) {
            dispatch(new Event() {
                public void deliver(IRtcEngineEventHandler h) {
                    h.onError(err);
                }
            });
            return -err;
        }
        channel = channelName;
        // When optionalUid is 0, the SDK's server assigns the uid. Here it comes from the uptime
        // clock instead. The clock value is masked to a non-negative int and OR-ed with 1, so the
        // uid is odd and never 0.
        uid = optionalUid != 0 ? optionalUid : (int) (SystemClock.uptimeMillis() & 0x7fffffff) | 1;
        joinedAt = SystemClock.elapsedRealtime();
        final String ch = channel;
        final int myUid = uid;
        dispatch(new Event() {
            public void deliver(IRtcEngineEventHandler h) {
                // elapsed is always 0 in this stub, whereas the SDK reports the milliseconds the
                // join took.
                h.onJoinChannelSuccess(ch, myUid, 0);
            }
        });
        if (volumeInterval > 0) {
            main.postDelayed(volumeReport, volumeInterval);
        }
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        stopMixing();
        main.removeCallbacks(volumeReport);
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        uid = 0;
        dispatch(new Event() {
            public void deliver(IRtcEngineEventHandler h) {
                h.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    /** 1: broadcaster, 2: audience. */
    public synchronized int setClientRole(int role) {
        if (role != CLIENT_ROLE_BROADCASTER && role != CLIENT_ROLE_AUDIENCE) {
            return -ERR_INVALID_ARGUMENT;
        }
        final int old = clientRole;
        clientRole = role;
        if (channel != null && old != role) {
            dispatch(new Event() {
                public void deliver(IRtcEngineEventHandler h) {
                    h.onClientRoleChanged(old, role);
                }
            });
        }
        return 0;
    }

    /** 0..400, 100 is the original volume. */
    public synchronized int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -ERR_INVALID_ARGUMENT;
        }
        recordingVolume = volume;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    /** 0: off, 1..6: the changer presets. */
    public synchronized int setLocalVoiceChanger(int voiceChanger) {
        if (voiceChanger < 0 || voiceChanger > 6) {
            return -ERR_INVALID_ARGUMENT;
        }
        this.voiceChanger = voiceChanger;
        return 0;
    }

    public synchronized int enableInEarMonitoring(boolean enabled) {
        inEarMonitoring = enabled;
        return 0;
    }

    /**
     * Starts playing a local file (or URL) into the published stream; loopback keeps it local.
     * cycle is the number of plays, -1 for endless. A missing local file fails with state 714.
     */
    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (cycle == 0 || cycle < -1) {
            return -ERR_INVALID_ARGUMENT;
        }
        main.removeCallbacks(mixingEnd);
        if (TextUtils.isEmpty(filePath) || (!filePath.contains("://") && !new File(filePath).isFile())) {
            mixingPath = null;
            setMixingState(MIXING_FAILED, MIXING_ERROR_CAN_NOT_OPEN);
            return 0;
        }
        mixingPath = filePath;
        mixingLoopback = loopback;
        mixingCycle = cycle;
        mixingDuration = readDuration(filePath);
        mixingRemaining = mixingDuration;
        startMixingClock();
        setMixingState(MIXING_PLAYING, 0);
        return 0;
    }

    public synchronized int pauseAudioMixing() {
        if (mixingState != MIXING_PLAYING) {
            return 0;
        }
        main.removeCallbacks(mixingEnd);
        if (mixingDuration > 0) {
            mixingRemaining = Math.max(0, mixingRemaining - (SystemClock.uptimeMillis() - mixingStartedAt));
        }
        setMixingState(MIXING_PAUSED, 0);
        return 0;
    }

    public synchronized int resumeAudioMixing() {
        if (mixingState != MIXING_PAUSED) {
            return 0;
        }
        startMixingClock();
        setMixingState(MIXING_PLAYING, 0);
        return 0;
    }

    /** 0..100, for both the local playback and what others hear. */
    public synchronized int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return -ERR_INVALID_ARGUMENT;
        }
        mixingVolume = volume;
        mixingPlayoutVolume = volume;
        return 0;
    }

    /** 0..100, local playback only. */
    public synchronized int adjustAudioMixingPlayoutVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return -ERR_INVALID_ARGUMENT;
        }
        mixingPlayoutVolume = volume;
        return 0;
    }

    private void startMixingClock() {
        mixingStartedAt = SystemClock.uptimeMillis();
        if (mixingDuration > 0) {
            main.postDelayed(mixingEnd, mixingRemaining);
        }
    }

    private void onMixingPlayEnded() {
        synchronized (this) {
            if (mixingState != MIXING_PLAYING) {
                return;
            }
            if (mixingCycle == -1 || --mixingCycle > 0) {
                mixingRemaining = mixingDuration;
                startMixingClock();
                return;
            }
            mixingPath = null;
            setMixingState(MIXING_STOPPED, 0);
        }
        dispatch(new Event() {
            public void deliver(IRtcEngineEventHandler h) {
                h.onAudioMixingFinished();
            }
        });
    }

    private void stopMixing() {
        main.removeCallbacks(mixingEnd);
        if (mixingState == MIXING_PLAYING || mixingState == MIXING_PAUSED) {
            mixingPath = null;
            setMixingState(MIXING_STOPPED, 0);
        }
    }

    private void setMixingState(final int state, final int errorCode) {
        mixingState = state;
        dispatch(new Event() {
            public void deliver(IRtcEngineEventHandler h) {
                h.onAudioMixingStateChanged(state, errorCode);
            }
        });
    }

    private long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? -1 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The local user's published level, 0..255. */
    private int localLevel() {
        boolean publishing = clientRole == CLIENT_ROLE_BROADCASTER && !localAudioMuted;
        if (!publishing || mixingState != MIXING_PLAYING || mixingLoopback) {
            return 0;
        }
        // The level is computed here, not measured as the SDK does it. For example, a mixing
        // volume of 60 gives 60 * 255 / 100 = 153, and mixingPlayoutVolume plays no part.
        return mixingVolume * 255 / 100;
    }

    private void reportVolume() {
        final IRtcEngineEventHandler.AudioVolumeInfo[] speakers;
        final int total;
        synchronized (this) {
            if (channel == null || volumeInterval <= 0) {
                return;
            }
            // Remote users are never listed, since the stub has none. An audience member's report
            // is an empty array with total 0, whereas the SDK would list the remote speakers it
            // hears.
            if (clientRole == CLIENT_ROLE_BROADCASTER) {
                IRtcEngineEventHandler.AudioVolumeInfo self = new IRtcEngineEventHandler.AudioVolumeInfo();
                self.uid = 0;
                self.volume = localLevel();
                speakers = new IRtcEngineEventHandler.AudioVolumeInfo[]{self};
                total = self.volume;
            } else {
                speakers = new IRtcEngineEventHandler.AudioVolumeInfo[0];
                total = 0;
            }
            main.postDelayed(volumeReport, volumeInterval);
        }
        for (IRtcEngineEventHandler h : handlers) {
            h.onAudioVolumeIndication(speakers, total);
        }
    }

    private interface Event {
        void deliver(IRtcEngineEventHandler h);
    }

    private void dispatch(final Event event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IRtcEngineEventHandler h : handlers) {
                    event.deliver(h);
                }
            }
        });
    }
}
