/*
 * Chooses and applies the audio output for a call on Android (wired headset, Bluetooth headset,
 * earpiece or loudspeaker) and tells an observer whenever the choice changes. Wired-headset
 * broadcasts, Bluetooth broadcasts and headset profile-proxy callbacks all lead into
 * updateAudioDeviceState, which rebuilds the set of present outputs and passes one to
 * setAudioDevice, which drives AudioManager and Bluetooth SCO. The constructor records the audio
 * mode, speaker and mute state and builds the receivers without registering them; close undoes
 * routing, unregisters flagged receivers and restores the recorded state, but only while started
 * is true. A nested proximity manager combines a proximity sensor or proximity wake lock,
 * accelerometer tilt and display state, and switches between earpiece and speaker when those are
 * the only two outputs. Delayed tasks on a main-looper handler re-check state that a broadcast
 * reported too early and give up on SCO links that never carry audio.
 */
package com.netease.nrtc.engine;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;

import com.netease.nrtc.base.Assertions;
import com.netease.nrtc.base.PermissionUtil;
import com.netease.nrtc.base.SdkVersion;
import com.netease.nrtc.base.Trace;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RtcAudioDeviceManager {

    private static final String TAG = "RtcAudioDeviceManager";

    private static final String TAG_PS = "CallProximityManager";
    private static final String TAG_BH = "BluetoothHeadsetReceiver";
    private static final String TAG_BP = "BluetoothProfile";
    private static final String TAG_AO = "AccelerometerListener";
    private static final String TAG_WH = "WiredHeadsetReceiver";
    private static final String TAG_AD = "AudioDeviceCompatibility";
    /**
     * Delay in milliseconds before re-running updateAudioDeviceState when a broadcast says a
     * headset connected but the platform query does not yet agree.
     */
    private static final int TIMEOUT_STATE_CHANGE = 5000;

    // events passed to updateAudioDeviceState
    private static final int BLUETOOTH_MIGHT_CHANGED = 1;
    private static final int WIRED_MIGHT_CHANGED = 2;
    private static final int DEVICE_STATE_REFRESH = 3;
    /**
     * Used only by the delayed re-checks; no special branch in updateAudioDeviceState matches it,
     * so it behaves like a plain refresh.
     */
    private static final int STATE_CHANGED_CONFLICT = 4;

    final Context context;
    private final AudioDeviceObserver observer;

    AudioManager audioManager;

    /**
     * These three values are captured in the constructor before anything changes audio settings,
     * and close writes them back.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedSpeakerphoneOn = false;
    private boolean savedMicrophoneMute = false;
    /**
     * Fallback output when no headset is present; updateAudioDeviceState swaps it for the speaker
     * if the device has no telephony feature and so no earpiece in the set.
     */
    AudioDevice defaultDevice = AudioDevice.EARPIECE;
    AtomicBoolean defaultSpeakerSet = new AtomicBoolean(false);

    /**
     * close returns at once while this is false, and the profile-proxy callbacks only refresh
     * device state while it is true.
     */
    boolean started = false;
    /**
     * Holds a per-model voiceCallMode chosen once in its constructor from the build model and
     * manufacturer strings.
     */
    AudioDeviceCompatibility compatibility;

    private BluetoothAdapter bluetoothAdapter;
    BluetoothHeadset bluetoothHeadset;
    BroadcastReceiver bluetoothReceiver;
    private BluetoothProfile.ServiceListener profileListener;
    /**
     * close unregisters the receiver only when this flag is set, because unregistering a receiver
     * that was never registered throws IllegalArgumentException.
     */
    boolean bluetoothReceiverRegistered = false;
    /**
     * True when SCO was started with AudioManager.startBluetoothSco, false when the reflective
     * virtual-call method was used; turnOnOffBluetooth reads it to stop SCO the same way it was
     * started.
     */
    private boolean scoUsingVirtualCall;
    /**
     * First device in the headset proxy's connected list, refreshed as a side effect of
     * isBluetoothAvailable and isBluetoothAudioConnected.
     */
    private BluetoothDevice bluetoothDevice;
    /**
     * Static reflective handles shared by all instances; looked up in the constructor on API 18
     * and above, and both set to null together if either lookup fails.
     */
    private static Method startScoVirtualCallMethod;
    private static Method stopScoVirtualCallMethod;

    BroadcastReceiver wiredReceiver;
    boolean wiredReceiverRegistered = false;

    /**
     * Null until the first successful setAudioDevice; compared against new choices so repeated
     * selection of the same output sends no notification.
     */
    AudioDevice selectedDevice;
    /**
     * Returned from isActiveForCalls; the proximity, orientation and sensor paths only treat the
     * phone as near the ear while this is true.
     */
    boolean proximityActive = true;
    private CallProximityManager proximityManager;

    /**
     * Rebuilt from scratch on each updateAudioDeviceState; after a full rebuild it always contains
     * SPEAKER_PHONE, and its size decides whether proximity tracking runs.
     */
    final Set audioDevices = new HashSet<>();

    /**
     * Posted 6000 ms after SCO start is requested; if SCO audio is still not connected it stops
     * SCO and re-evaluates with connected=false, which forces Bluetooth to count as absent.
     */
    private Runnable bluetoothTimeoutTask = new Runnable() {
        @Override
        public final void run() {
            if (!isBluetoothAudioConnected()) {
                Trace.warning(TAG, "Bluetooth connect timeout");
                turnOnOffBluetooth(false);
                updateAudioDeviceState(BLUETOOTH_MIGHT_CHANGED, false);
            }
        }
    };

    /**
     * Bound to the main looper, so all delayed tasks and timer cancellations run on the main
     * thread whichever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    RtcAudioDeviceManager(Context context, AudioDeviceObserver observer) {
        Trace.debug(TAG, "RtcAudioDeviceManager ctor");

        Assertions.checkNotNull(context, "RtcAudioDeviceManager ctor error, context is null");
        Assertions.checkNotNull(observer, "RtcAudioDeviceManager ctor error, observer is null");

        this.context = context;
        this.observer = observer;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        compatibility = new AudioDeviceCompatibility();

        // Read before any routing change so close can put the platform back the way the caller
        // found it.
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        savedMicrophoneMute = audioManager.isMicrophoneMute();

        Trace.info(TAG, "save media state[Mode:" + modeToString(savedAudioMode) + ", MicrophoneMute:" + savedMicrophoneMute + ", SpeakerphoneOn:" + savedSpeakerphoneOn + "]");

        // create proximity detect receiver
        proximityManager = new CallProximityManager(context, new CallProximityManager.ProximityStateListener() {
            @Override
            public final void onProximityChanged(boolean near) {
                // Acts only when the outputs are exactly earpiece and speaker; with any headset
                // present proximity changes are ignored. Near moves to the earpiece; far moves
                // back to the speaker only when the default is the speaker, so with default
                // SPEAKER_PHONE a near reading selects EARPIECE and the next far reading restores
                // SPEAKER_PHONE.
                if (audioDevices.size() == 2 && audioDevices.contains(AudioDevice.EARPIECE) && audioDevices.contains(AudioDevice.SPEAKER_PHONE)) {
                    Trace.info("RtcAudioDeviceManager", "onProximitySensorChangedState -> near: " + near);
                    if (near) {
                        if (selectedDevice == AudioDevice.EARPIECE) {
                            return;
                        }
                        setAudioDevice(AudioDevice.EARPIECE);
                        return;
                    } else if (defaultDevice != AudioDevice.SPEAKER_PHONE || selectedDevice == AudioDevice.SPEAKER_PHONE) {
                        return;
                    } else {
                        setAudioDevice(AudioDevice.SPEAKER_PHONE);
                        return;
                    }
                }
                Trace.info("RtcAudioDeviceManager", "onProximitySensorChangedState -> ignore");
            }

            @Override
            public final boolean isActiveForCalls() {
                return proximityActive;
            }
        });

        // If either hidden method is missing both handles become null and turnOnOffBluetooth falls
        // back to AudioManager.startBluetoothSco and stopBluetoothSco.
        if (SdkVersion.isAtLeast(18)) {
            try {
                startScoVirtualCallMethod = BluetoothHeadset.class.getDeclaredMethod("startScoUsingVirtualVoiceCall", BluetoothDevice.class);
                startScoVirtualCallMethod.setAccessible(true);
                stopScoVirtualCallMethod = BluetoothHeadset.class.getDeclaredMethod("stopScoUsingVirtualVoiceCall", BluetoothDevice.class);
                stopScoVirtualCallMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Trace.info(TAG, "Impossible to get ScoUsingVirtualVoiceCall method!");
                startScoVirtualCallMethod = null;
                stopScoVirtualCallMethod = null;
            }
        }

        // Bluetooth is set up only with permission, off-call SCO support and a Bluetooth adapter;
        // otherwise bluetoothHeadset stays null, isBluetoothAvailable stays false and Bluetooth is
        // never offered.
        if (PermissionUtil.hasBluetoothPermission(this.context)) {
            // create bluetooth receiver
            if (audioManager.isBluetoothScoAvailableOffCall()) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if ((bluetoothAdapter != null)) {
                    profileListener = new BluetoothProfile.ServiceListener() {

                        @Override
                        public final void onServiceConnected(int profile, BluetoothProfile proxy) {
                            // The proxy arrives asynchronously after getProfileProxy; a refresh
                            // here lets an already connected headset show up once the proxy is
                            // ready.
                            bluetoothHeadset = (BluetoothHeadset) proxy;
                            Trace.info(TAG_BP, "onServiceConnected - Got BluetoothHeadset: " + bluetoothHeadset);
                            if (started) {
                                updateAudioDeviceState(DEVICE_STATE_REFRESH, false);
                            }
                        }

                        @Override
                        public final void onServiceDisconnected(int profile) {
                            bluetoothHeadset = null;
                            Trace.info(TAG_BP, "onServiceDisconnected");
                            if (started) {
                                updateAudioDeviceState(DEVICE_STATE_REFRESH, false);
                                // The timer is cancelled after the refresh because, with the proxy
                                // gone, isBluetoothAudioConnected would report false and the
                                // timeout would try to tear down SCO.
                                cancelBluetoothTimer();
                            }
                        }
                    };
                    // Asynchronous request; bluetoothHeadset stays null until onServiceConnected
                    // runs.
                    bluetoothAdapter.getProfileProxy(this.context, profileListener, BluetoothProfile.HEADSET);
                    bluetoothReceiver = new BroadcastReceiver() {
                        // The three string helpers only turn broadcast state codes into log text;
                        // unknown codes are logged with their number.
                        private String connectionStateToString(int state) {
                            switch (state) {
                                case 0:
                                    return "disconnected";
                                case 1:
                                    return "connecting";
                                case 2:
                                    return "connected";
                                case 3:
                                    return "disconnecting";
                                default:
                                    return "unknown" + state;
                            }
                        }

                        private String audioStateToString(int state) {
                            switch (state) {
                                case 10:
                                    return "disconnected";
                                case 11:
                                    return "connecting";
                                case 12:
                                    return "connected";
                                default:
                                    return "unknown:" + state;
                            }
                        }

                        private String scoStateToString(int state) {
                            switch (state) {
                                case -1:
                                    return "error";
                                case 0:
                                    return "disconnected";
                                case 1:
                                    return "connected";
                                case 2:
                                    return "connecting";
                                default:
                                    return "unknown:" + state;
                            }
                        }

                        @Override
                        public final void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            String name;
                            // Only connection changes alter the device set; connecting and
                            // disconnecting states are logged and otherwise ignored. On disconnect
                            // the SCO timer is cancelled before the refresh drops Bluetooth.
                            if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                                int previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED);
                                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (bluetoothDevice != null) {
                                    name = bluetoothDevice.getName();
                                } else {
                                    name = "null";
                                }
                                Trace.info(TAG_BH, "onReceive: a=" + intent.getAction() + ", s=" + connectionStateToString(state) + ", ps=" + connectionStateToString(previousState) + ", n=" + name + ", sb=" + isInitialStickyBroadcast());
                                if (state == BluetoothProfile.STATE_CONNECTED) {
                                    updateAudioDeviceState(BLUETOOTH_MIGHT_CHANGED, true);
                                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                                    cancelBluetoothTimer();
                                    updateAudioDeviceState(BLUETOOTH_MIGHT_CHANGED, false);
                                }
                            } else if (!action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
                                if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                                    int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
                                    int previousScoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
                                    Trace.info(TAG_BH, "onReceive: a=" + intent.getAction() + ", s=" + scoStateToString(scoState) + ", ps=" + scoStateToString(previousScoState) + ", sb=" + isInitialStickyBroadcast());
                                }
                            } else {
                                int audioState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                                int previousAudioState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                                BluetoothDevice audioDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (audioDevice != null) {
                                    name = audioDevice.getName();
                                } else {
                                    name = "null";
                                }
                                Trace.info(TAG_BH, "onReceive: a=" + intent.getAction() + ", s=" + audioStateToString(audioState) + ", ps=" + audioStateToString(previousAudioState) + ", n=" + name + ", sb=" + isInitialStickyBroadcast());
                                // A SCO audio disconnect cancels the timer unless it is the sticky
                                // broadcast replayed at registration; a connect cancels it because
                                // the link came up before the timeout.
                                if (audioState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED && !isInitialStickyBroadcast()) {
                                    cancelBluetoothTimer();
                                } else if (audioState == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                                    cancelBluetoothTimer();
                                }
                            }
                        }
                    };

                } else {
                    Trace.warning(TAG, "Bluetooth is not supported  on this hardware platform");
                }
            } else {
                Trace.warning(TAG, "Bluetooth is not available off call");
            }
        } else {
            Trace.warning(TAG, "Missing permission android.permission.BLUETOOTH");
        }

        // create wired receiver
        wiredReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Extras "state" (0 unplugged, 1 plugged), "microphone" and "name" are read; only
                // state affects routing, the rest is logged. Replayed sticky broadcasts are
                // skipped, and a plug event is ignored if the wired headset is already selected.
                int state = intent.getIntExtra("state", 0);
                int microphone = intent.getIntExtra("microphone", 0);
                String name = intent.getStringExtra("name");
                Trace.info(TAG_WH, "onReceive: a=" + intent.getAction() + ", s=" + (state == 0 ? "unplugged" : "plugged") + ", m=" + (microphone == 1 ? "mic" : "no mic") + ", n=" + name + ", sb=" + isInitialStickyBroadcast());
                if (!isInitialStickyBroadcast()) {
                    if (state == 0) {
                        updateAudioDeviceState(WIRED_MIGHT_CHANGED, false);
                    } else if (state != 1) {
                        Trace.warning(TAG_WH, "Invalid state");
                    } else if (selectedDevice != AudioDevice.WIRED_HEADSET) {
                        updateAudioDeviceState(WIRED_MIGHT_CHANGED, true);
                    }
                }
            }
        };
    }

    /**
     * Log text only; values other than the six named modes are printed as Unknown with their
     * number.
     */
    static String modeToString(int mode) {
        switch (mode) {
            case AudioManager.MODE_CURRENT:
                return "MODE_CURRENT";
            case AudioManager.MODE_INVALID:
                return "MODE_INVALID";
            case AudioManager.MODE_NORMAL:
                return "MODE_NORMAL";
            case AudioManager.MODE_RINGTONE:
                return "MODE_RINGTONE";
            case AudioManager.MODE_IN_CALL:
                return "MODE_IN_CALL";
            case AudioManager.MODE_IN_COMMUNICATION:
                return "MODE_IN_COMMUNICATION";
            default:
                return "Unknown:" + mode;
        }
    }

    /**
     * Calls setSpeakerphoneOn only when the current state differs, then logs the value read back,
     * so a platform that refuses the change shows up in the log.
     */
    private void setSpeakerphone(boolean on) {
        StringBuilder sb;
        if (audioManager.isSpeakerphoneOn() == on) {
            sb = new StringBuilder("setSpeakerphoneOn, Speaker is already ");
        } else {
            audioManager.setSpeakerphoneOn(on);
            sb = new StringBuilder("setSpeakerphoneOn ");
            sb.append(on);
            sb.append(" ,result -> ");
            on = audioManager.isSpeakerphoneOn();
        }
        sb.append(on);
        Trace.info("RtcAudioDeviceManager", sb.toString());
    }

    /**
     * True only when the profile proxy exists and lists at least one connected device; the first
     * such device is stored in bluetoothDevice for later SCO calls.
     */
    private boolean isBluetoothAvailable() {
        StringBuilder sb;
        boolean available = false;
        if (bluetoothHeadset != null) {
            List<BluetoothDevice> connectedDevices = bluetoothHeadset.getConnectedDevices();
            if (connectedDevices.size() > 0) {
                bluetoothDevice = connectedDevices.get(0);
                available = true;
                sb = new StringBuilder("isBluetoothAvailable  - headset state = ").append(bluetoothHeadset.getConnectionState(bluetoothDevice));
                Trace.debug("RtcAudioDeviceManager", sb.toString());
                sb = new StringBuilder("isBluetoothAvailable  - headset address: ").append(bluetoothDevice);
                Trace.debug("RtcAudioDeviceManager", sb.toString());
                sb = new StringBuilder("isBluetoothAvailable  - isConnected: true");
            } else {
                sb = new StringBuilder("isBluetoothAvailable  - connected devices is empty");
            }
            Trace.debug("RtcAudioDeviceManager", sb.toString());
        }
        sb = new StringBuilder("isBluetoothAvailable  -> ");
        sb.append(available);
        Trace.info("RtcAudioDeviceManager", sb.toString());
        return available;
    }

    /**
     * Removes only the pending timeout task; delayed re-checks posted by updateAudioDeviceState
     * stay queued.
     */
    final void cancelBluetoothTimer() {
        Trace.info(TAG, "remove bluetooth timer");
        handler.removeCallbacks(bluetoothTimeoutTask);
    }

    /**
     * Clears the set, then polls wired state, Bluetooth availability and the telephony feature;
     * the event and flag only decide whether to trust the poll, retry later, or override the
     * Bluetooth or earpiece result.
     */
    final void updateAudioDeviceState(int event, boolean connected) {
        Trace.info(TAG, "updateAudioDeviceState -> " + event + "#" + connected);
        audioDevices.clear();
        boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
        boolean isBluetoothAvailable = isBluetoothAvailable();
        boolean hasSystemFeature = context.getPackageManager().hasSystemFeature("android.hardware.telephony");
        if (event == BLUETOOTH_MIGHT_CHANGED) {
            if (connected) {
                // When the broadcast reports a connect that the proxy does not yet list, the
                // method returns before refilling the set and re-runs after TIMEOUT_STATE_CHANGE.
                if (!isBluetoothAvailable) {
                    // the headset proxy may lag behind the broadcast, check again later
                    Trace.info(TAG, "isBluetoothAvailable not equal event, delay do action");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            updateAudioDeviceState(STATE_CHANGED_CONFLICT, false);
                        }
                    }, TIMEOUT_STATE_CHANGE);
                    return;
                }
            } else {
                // A disconnect event wins over the proxy, which may still list the device for a
                // moment.
                isBluetoothAvailable = false;
            }
        }
        if (event == WIRED_MIGHT_CHANGED && connected) {
            // the platform may not report the headset yet, check again later
            if (!isWiredHeadsetOn) {
                Trace.info(TAG, "isWiredHeadsetOn not equal event, delay do action");
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        updateAudioDeviceState(STATE_CHANGED_CONFLICT, false);
                    }
                }, TIMEOUT_STATE_CHANGE);
                return;
            }
            // With a wired headset plugged in the earpiece is left out, so the set becomes
            // WIRED_HEADSET and SPEAKER_PHONE plus Bluetooth if present.
            hasSystemFeature = false;
        }
        if (isWiredHeadsetOn) {
            audioDevices.add(AudioDevice.WIRED_HEADSET);
        }
        if (isBluetoothAvailable) {
            audioDevices.add(AudioDevice.BLUETOOTH_HEADSET);
        }
        if (hasSystemFeature) {
            audioDevices.add(AudioDevice.EARPIECE);
        }
        audioDevices.add(AudioDevice.SPEAKER_PHONE);
        Trace.info(TAG, "audioDevices: " + audioDevices);
        // Priority is wired, then Bluetooth, then the default. Example: a device without
        // telephony, default EARPIECE, no headsets gives the set {SPEAKER_PHONE}, EARPIECE is not
        // in it, and the speaker is chosen.
        AudioDevice device = defaultDevice;
        if (isWiredHeadsetOn) {
            device = AudioDevice.WIRED_HEADSET;
        } else if (isBluetoothAvailable) {
            device = AudioDevice.BLUETOOTH_HEADSET;
        }
        setAudioDevice(!audioDevices.contains(device) ? AudioDevice.SPEAKER_PHONE : device);
    }

    /**
     * Applies routing for one output and, when that works and differs from the current selection,
     * records it, starts or stops proximity tracking and notifies the observer.
     */
    final void setAudioDevice(AudioDevice audioDevice) {
        boolean success;
        Trace.info(TAG, "setAudioDevice(device=" + audioDevice + ")");
        // Switches on the enum ordinal, so the cases depend on the declaration order
        // SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH_HEADSET; reordering the enum changes
        // routing.
        switch (audioDevice.ordinal()) {
            // Speaker: SCO is stopped first so audio is not held on the headset, then the
            // loudspeaker is switched on.
            case 0:
                turnOnOffBluetooth(false);
                setSpeakerphone(true);
                success = true;
                break;
            // Wired headset and earpiece get the same treatment, speaker off and SCO off; which of
            // the two carries audio is left to the platform.
            case 1:
            case 2:
                turnOnOffBluetooth(false);
                setSpeakerphone(false);
                success = true;
                break;
            // Speaker goes off before SCO is requested; success means SCO was requested or already
            // connected, not that audio flows, and the timeout task handles a link that never
            // comes up.
            case 3:
                setSpeakerphone(false);
                success = turnOnOffBluetooth(true);
                if (success) {
                    break;
                } else {
                    // success stays false on this path, so only the recursive call can update the
                    // selection and notify the observer. It falls back to the previous selection
                    // or, if there is none or it is Bluetooth, to the default.
                    audioDevice = this.selectedDevice;
                    if (audioDevice == null || audioDevice == AudioDevice.BLUETOOTH_HEADSET) {
                        audioDevice = this.defaultDevice;
                    }
                    setAudioDevice(audioDevice);
                    break;
                }
            default:
                // Reached only if the enum gains values beyond the four handled above.
                Log.e(TAG, "Invalid audio device selection");
                success = true;
                break;
        }
        // Requiring a change stops the observer from being told about a re-selection of the
        // current output.
        if (success && this.selectedDevice != audioDevice) {
            this.selectedDevice = audioDevice;
            Trace.debug(TAG, "onAudioManagerChangedState: devices=" + this.audioDevices + ", selected=" + this.selectedDevice);
            // Exactly two outputs starts tracking inline: the proximity sensor is registered with
            // firstReading reset so its first event is dropped, the accelerometer is enabled once,
            // and the display listener is registered. The listener still ignores proximity unless
            // those two are earpiece and speaker.
            if (this.audioDevices.size() == 2) {
                CallProximityManager proximityManager = this.proximityManager;
                Trace.info(TAG_PS, "start tracking");
                if (proximityManager.proximitySensor != null && !proximityManager.tracking) {
                    proximityManager.firstReading = true;
                    Log.d(TAG_PS, "Register sensor");
                    proximityManager.sensorManager.registerListener(proximityManager, proximityManager.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                    proximityManager.tracking = true;
                }
                if (!proximityManager.accelerometerEnabled) {
                    proximityManager.accelerometerListener.enable(true);
                    proximityManager.accelerometerEnabled = true;
                }
                if (proximityManager.displayListener != null) {
                    CallProximityManager.ProximityDisplayListener displayListener = proximityManager.displayListener;
                    displayListener.displayManager.registerDisplayListener(displayListener, null);
                }
            } else {
                this.proximityManager.stopTracking();
            }
            AudioDeviceObserver observer = this.observer;
            // The constructor already rejects a null observer.
            if (observer != null) {
                observer.onDeviceChanged();
            }
        }
    }

    /**
     * Changes only the fallback; a connected wired or Bluetooth headset still takes priority after
     * the refresh.
     */
    public final void setDefaultAudioDevice(boolean speakerOn) {
        Trace.info(TAG, "set default audio device speaker :" + speakerOn);
        defaultSpeakerSet.set(true);
        defaultDevice = speakerOn ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE;
        updateAudioDeviceState(DEVICE_STATE_REFRESH, false);
    }

    /**
     * Order matters: timers and handler callbacks go first so no delayed re-check re-routes audio
     * mid-teardown, SCO is stopped while the headset proxy still exists because turnOnOffBluetooth
     * needs it, and the saved mute, speaker and mode are restored last before audio focus is
     * abandoned.
     */
    public final void close() {
        Trace.info(TAG, "close");
        if (!started) {
            return;
        }
        cancelBluetoothTimer();
        // Removes the delayed re-checks from updateAudioDeviceState as well as the timeout task.
        handler.removeCallbacksAndMessages(null);
        if (wiredReceiverRegistered) {
            Trace.info(TAG, "unregister wired headset receiver");
            context.unregisterReceiver(wiredReceiver);
            wiredReceiverRegistered = false;
        }
        wiredReceiver = null;
        if (bluetoothReceiverRegistered) {
            Trace.info(TAG, "unregister bluetooth headset  receiver");
            context.unregisterReceiver(bluetoothReceiver);
            bluetoothReceiverRegistered = false;
        }
        bluetoothReceiver = null;
        if (bluetoothHeadset != null) {
            turnOnOffBluetooth(false);
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
            bluetoothHeadset = null;
        }
        if (proximityManager != null) {
            proximityManager.stopTracking();
            proximityManager = null;
        }
        // Mute and speaker are restored through the helpers, which skip the platform call when the
        // value already matches.
        setMicrophoneMute(savedMicrophoneMute);
        setSpeakerphone(savedSpeakerphoneOn);
        audioManager.setMode(savedAudioMode);
        Trace.info(TAG, "restore media state[Mode:" + modeToString(savedAudioMode) + ", MicrophoneMute:" + savedMicrophoneMute + ", SpeakerphoneOn:" + savedSpeakerphoneOn + "]");
        audioManager.abandonAudioFocus(null);
        started = false;
    }

    /**
     * Calls the platform only when the state differs, so repeated calls are cheap.
     */
    final void setMicrophoneMute(boolean mute) {
        if (audioManager.isMicrophoneMute() != mute) {
            audioManager.setMicrophoneMute(mute);
        }
    }

    /**
     * True only when the proxy exists, it lists a connected device, and SCO audio is connected to
     * the first such device, which is also stored in bluetoothDevice.
     */
    final boolean isBluetoothAudioConnected() {
        String message;
        BluetoothHeadset headset = this.bluetoothHeadset;
        if (headset == null) {
            message = "isBluetoothAudioConnected: -> false (BluetoothHeadset is null)";
        } else {
            List<BluetoothDevice> connectedDevices = headset.getConnectedDevices();
            if (connectedDevices.isEmpty()) {
                message = "isBluetoothAudioConnected: -> false (ConnectedDevices is empty)";
            } else {
                this.bluetoothDevice = connectedDevices.get(0);
                boolean isAudioConnected = this.bluetoothHeadset.isAudioConnected(this.bluetoothDevice);
                StringBuilder sb = new StringBuilder("isBluetoothAudioConnected: ");
                sb.append(this.bluetoothDevice.getName());
                sb.append(" -> isAudioOn = ");
                sb.append(isAudioConnected);
                Trace.info(TAG, sb.toString());
                return isAudioConnected;
            }
        }
        Trace.info(TAG, message);
        return false;
    }

    /**
     * Returns true for a no-op or a started or stopped link, and false when no Bluetooth is
     * present on a turn-off or an AudioManager SCO call throws. A turn-on with no Bluetooth
     * present leaves the result true after a warning. Turn-on when audio is already connected and
     * turn-off when it is not do nothing.
     */
    final boolean turnOnOffBluetooth(boolean on) {
        boolean result = true;
        if (isBluetoothAvailable()) {
            boolean isBluetoothAudioConnected = isBluetoothAudioConnected();
            if (on) {
                if (!isBluetoothAudioConnected) {
                    // Starts with the reflective virtual-call method; if it is missing or throws,
                    // the flag switches to the AudioManager fallback below.
                    this.scoUsingVirtualCall = false;
                    if (startScoVirtualCallMethod != null) {
                        try {
                            startScoVirtualCallMethod.invoke(this.bluetoothHeadset, this.bluetoothDevice);
                            Trace.info(TAG, "start BluetoothSco using virtual voice call");
                        } catch (Exception e) {
                            Trace.warning(TAG, "start sco using virtual voice call error, fallback!");
                            this.scoUsingVirtualCall = true;
                        }
                    } else {
                        this.scoUsingVirtualCall = true;
                    }
                    if (this.scoUsingVirtualCall) {
                        Trace.info(TAG, "start BluetoothSco");
                        try {
                            this.audioManager.startBluetoothSco();
                        } catch (Exception e) {
                            StringBuilder sb = new StringBuilder("start BluetoothSco exception:");
                            sb.append(e.getMessage());
                            Trace.info(TAG, sb.toString());
                            result = false;
                        }
                    }
                    // The timeout is armed only after a start request that did not throw; the
                    // timeout task clears it if the link has not come up by then.
                    if (result) {
                        Trace.info(TAG, "add bluetooth timer");
                        handler.postDelayed(bluetoothTimeoutTask, 6000L);
                    }
                }
            } else if (isBluetoothAudioConnected) {
                // The timer is cancelled first so the timeout task cannot run a second teardown.
                cancelBluetoothTimer();
                if (this.scoUsingVirtualCall) {
                    Trace.info(TAG, "stop BluetoothSco");
                    try {
                        this.audioManager.stopBluetoothSco();
                    } catch (Exception e) {
                        StringBuilder sb = new StringBuilder("stop BluetoothSco exception:");
                        sb.append(e.getMessage());
                        Trace.info(TAG, sb.toString());
                        result = false;
                    }
                } else {
                    try {
                        stopScoVirtualCallMethod.invoke(this.bluetoothHeadset, this.bluetoothDevice);
                        Trace.info(TAG, "stop BluetoothSco using virtual voice call");
                    } catch (Exception e) {
                        Trace.warning(TAG, "stop sco using virtual voice call error");
                    }
                }
            }
        } else if (on) {
            Trace.warning(TAG, "Asking to turn on bluetooth, but there is no bluetooth available.");
        } else {
            result = false;
        }
        StringBuilder sb = new StringBuilder("turnOnOffBluetooth ");
        sb.append(on);
        sb.append(" result: ");
        sb.append(result);
        Trace.info(TAG, sb.toString());
        return result;
    }

    /**
     * Declaration order is relied on by the ordinal switch in setAudioDevice.
     */
    public enum AudioDevice {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE,
        BLUETOOTH_HEADSET
    }

    /**
     * Called once for each change of selected output, from setAudioDevice.
     */
    public interface AudioDeviceObserver {
        void onDeviceChanged();
    }

    /**
     * Turns sensor data into near or far calls on ProximityStateListener. It uses either a
     * proximity wake lock found by reflection or, when none is available, the proximity sensor,
     * together with accelerometer orientation and, on API 21 and above, display state. When a
     * display listener exists, the orientation and wake-lock paths stop reporting proximity and
     * display off counts as near.
     */
    private static final class CallProximityManager implements SensorEventListener, AccelerometerListener.OrientationListener {
        boolean tracking = false;
        boolean firstReading = true;
        ProximityStateListener stateListener = null;
        SensorManager sensorManager;
        Sensor proximitySensor;
        private PowerManager powerManager;
        AccelerometerListener accelerometerListener;
        private int orientation;
        private boolean wakeLockHeld = false;
        private PowerManager.WakeLock proximityWakeLock;
        private static Method releaseMethod;
        boolean accelerometerEnabled = false;
        /**
         * Passed to the reflective release(int) only when the device lies horizontal; other
         * releases pass 0.
         */
        private int releaseFlags = 1;
        private boolean useDisplayListener = false;
        ProximityDisplayListener displayListener;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        final class ProximityDisplayListener implements DisplayManager.DisplayListener {
            private boolean displayOn = true;
            DisplayManager displayManager;

            ProximityDisplayListener(DisplayManager displayManager) {
                Trace.debug(TAG_PS, "ProximityDisplayListener ctor");
                this.displayManager = displayManager;
            }

            @Override
            public final void onDisplayAdded(int displayId) {

            }

            @Override
            public final void onDisplayChanged(int displayId) {
                if (displayId == Display.DEFAULT_DISPLAY) {
                    // Any display state other than STATE_OFF counts as awake.
                    boolean awake = displayManager.getDisplay(displayId).getState() != Display.STATE_OFF;
                    // It may not have changed
                    if (awake != displayOn) {
                        // Keep track of last observed state
                        displayOn = awake;
                        // Enable or disable the accelerometer based on display state
                        CallProximityManager callProximityManager = CallProximityManager.this;
                        boolean isDisplayOn = displayOn;
                        Trace.info(TAG_PS, "isDisplayOn: " + isDisplayOn);
                        callProximityManager.accelerometerListener.enable(isDisplayOn);
                        if (callProximityManager.stateListener != null) {
                            callProximityManager.stateListener.onProximityChanged(!isDisplayOn);
                        }
                    }
                }
            }

            @Override
            public final void onDisplayRemoved(int displayId) {

            }
        }

        /**
         * Callback pair used by all proximity sources: a near or far report and a gate that says
         * whether to react at all.
         */
        interface ProximityStateListener {
            void onProximityChanged(boolean near);

            boolean isActiveForCalls();
        }

        /**
         * Probes through reflection whether the platform supports a proximity screen-off wake
         * lock; on API 17 and above it asks isWakeLockLevelSupported, on older releases it masks
         * the supported-flags bitfield with the wake-lock flag. The lock is not reference counted,
         * so one release undoes any number of acquires.
         */
        CallProximityManager(Context context, ProximityStateListener proximityStateListener) {
            Trace.debug(TAG_PS, "CallProximityManager ctor");
            stateListener = proximityStateListener;
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            accelerometerListener = new AccelerometerListener(context, this);

            if (SdkVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                displayListener = new ProximityDisplayListener((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE));
                useDisplayListener = true;
            }

            if (powerManager != null) {
                try {
                    int proximityflag = (Integer) PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").get(null);
                    boolean isSupported = false;

                    if (SdkVersion.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                        Method isWakeLockLevelSupported = powerManager.getClass().getDeclaredMethod("isWakeLockLevelSupported", Integer.TYPE);
                        isSupported = (Boolean) isWakeLockLevelSupported.invoke(powerManager, proximityflag);
                        Trace.debug(TAG_PS, "Use 4.2 detection way for proximity sensor detection. Result is " + isSupported);
                    } else {
                        Method getSupportedWakeLockFlags = powerManager.getClass().getDeclaredMethod("getSupportedWakeLockFlags");
                        int supportedFlags = (Integer) getSupportedWakeLockFlags.invoke(powerManager);
                        Trace.debug(TAG_PS, "Proximity flags supported : " + supportedFlags);
                        if ((supportedFlags & proximityflag) != 0) {
                            isSupported = true;
                        }
                    }

                    if (isSupported) {
                        Trace.debug(TAG_PS, "We can use native screen locker !!");
                        proximityWakeLock = powerManager.newWakeLock(proximityflag, "com.netease.nrtc.CallProximity");
                        proximityWakeLock.setReferenceCounted(false);
                    }
                } catch (Exception e) {
                    Trace.info(TAG_PS, "Impossible to get power manager supported wake lock flags ");
                }
                // Looked up once per process through the static field; when no wake lock was
                // created the lookup throws, is caught, and releaseMethod stays null.
                if (releaseMethod == null) {
                    try {
                        releaseMethod = proximityWakeLock.getClass().getDeclaredMethod("release", Integer.TYPE);
                    } catch (Exception e) {
                        Trace.info(TAG_PS, "Impossible to get power manager release with it");
                    }
                }
            }

            // The sensor is fetched only when no wake lock exists, so at most one of
            // proximityWakeLock and proximitySensor is non-null, and both can be null.
            if (proximityWakeLock == null) {
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
        }

        /**
         * Unregisters the sensor and accelerometer, releases the wake lock with flags 0 and
         * unregisters the display listener. Without a display listener the release step also
         * reports far to the listener, even if no lock was held.
         */
        final void stopTracking() {
            Trace.info(TAG_PS, "stop tracking");
            if (proximitySensor != null && tracking) {
                tracking = false;
                sensorManager.unregisterListener(this);
                Trace.debug(TAG_PS, "Unregister to sensor is done !!!");
            }
            if (accelerometerEnabled) {
                accelerometerListener.enable(false);
                accelerometerEnabled = false;
            }
            releaseWakeLock(0);
            if (displayListener != null) {
                ProximityDisplayListener proximityDisplayListener = displayListener;
                proximityDisplayListener.displayManager.unregisterDisplayListener(proximityDisplayListener);
            }
        }

        /**
         * Orientation values come from AccelerometerListener: 1 vertical, 2 horizontal, 0 unknown,
         * and unknown counts as not horizontal. Held upright during an active call, the wake lock
         * is taken so the platform can blank the screen, and without a display listener near is
         * reported at once; otherwise the lock is released.
         */
        @Override
        public final void onOrientationChanged(int newOrientation) {
            orientation = newOrientation;
            boolean horizontal = this.orientation == 2;
            boolean activeForCalls = stateListener != null ? stateListener.isActiveForCalls() : false;
            StringBuilder sb = new StringBuilder("Horizontal : ");
            sb.append(horizontal);
            sb.append(" and activate for calls ");
            sb.append(activeForCalls);
            Trace.debug(TAG_PS, sb.toString());
            if (activeForCalls && !horizontal) {
                if (proximityWakeLock != null && !wakeLockHeld) {
                    proximityWakeLock.acquire();
                    wakeLockHeld = true;
                }
                if (stateListener != null && !useDisplayListener) {
                    stateListener.onProximityChanged(true);
                }
                return;
            }
            releaseWakeLock(horizontal ? releaseFlags : 0);
        }

        /**
         * Tries the reflective release with flags and falls back to the plain release if it is
         * missing or throws; then reports far unless there is no listener or the display listener
         * owns proximity reporting.
         */
        private void releaseWakeLock(int flags) {
            boolean notifyListener = true;
            if (proximityWakeLock != null && wakeLockHeld) {
                boolean released;
                if (releaseMethod != null) {
                    try {
                        releaseMethod.invoke(proximityWakeLock, flags);
                        released = true;
                    } catch (Exception e) {
                        Trace.info(TAG_PS, "Error calling new release method " + e);
                        released = false;
                    }
                } else {
                    released = false;
                }
                if (!released) {
                    proximityWakeLock.release();
                }
                wakeLockHeld = false;
            }
            if (stateListener == null || useDisplayListener) {
                notifyListener = false;
            }
            if (notifyListener) {
                stateListener.onProximityChanged(false);
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * The first event after registration is skipped because firstReading starts true. A
         * reading counts as near when it lies in [0, 5) and below the sensor's maximum range while
         * the listener is active: with a 5.0 maximum, 0 is near and 5.0 is far, and with a 1.0
         * maximum, 3.0 is far.
         */
        @Override
        public final void onSensorChanged(SensorEvent sensorEvent) {
            if (tracking && !firstReading) {
                float distance = sensorEvent.values[0];
                boolean near = true;
                boolean inRange = distance >= 0.0f && distance < 5.0f && distance < sensorEvent.sensor.getMaximumRange();

                Trace.debug(TAG_PS, "Distance is now " + distance);
                if (stateListener == null || !stateListener.isActiveForCalls() || !inRange) {
                    near = false;
                }
                if (near) {
                    if (stateListener != null) {
                        stateListener.onProximityChanged(true);
                    }
                } else if (stateListener != null) {
                    stateListener.onProximityChanged(false);
                }
            }
            if (firstReading) {
                firstReading = false;
            }
        }
    }

    /**
     * Picks voiceCallMode once at construction: 3 unless the build model, or the manufacturer and
     * model, match one of a fixed set of devices, which get 2. Early returns stop at the first
     * match.
     */
    static final class AudioDeviceCompatibility {
        int voiceCallMode = 3;

        AudioDeviceCompatibility() {
            Trace.debug(TAG_AD, "AudioDeviceCompatibility ctor");
            voiceCallMode = 3;
            if (Build.MODEL.equalsIgnoreCase("MI 3C")) {
                voiceCallMode = 2;
                return;
            }

            if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
                if (Build.MODEL.equalsIgnoreCase("HUAWEI G510-0010")) {
                    voiceCallMode = 2;
                    return;
                }
                if (Build.MODEL.equalsIgnoreCase("HUAWEI A199")) {
                    voiceCallMode = 2;
                    return;
                }
            }
            if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            }
            if (Build.MANUFACTURER.equalsIgnoreCase("LENOVO")) {
                if (Build.MODEL.equalsIgnoreCase("Lenovo K910e")) {
                    voiceCallMode = 2;
                    return;
                }
                if (Build.MODEL.equalsIgnoreCase("Lenovo S860e")) {
                    voiceCallMode = 2;
                    return;
                }
                if (Build.MODEL.equalsIgnoreCase("Lenovo A750e")) {
                    voiceCallMode = 2;
                    return;
                }
            }
            if (Build.MANUFACTURER.equalsIgnoreCase("YuLong") && Build.MODEL.equals("9070")) {
                voiceCallMode = 2;
                return;
            }
            if (Build.MODEL.equals("SM701")) {
                voiceCallMode = 2;
                return;
            }
            if (Build.MODEL.equalsIgnoreCase("A0001")) {
                voiceCallMode = 2;
                return;
            }
            if (Build.MODEL.equalsIgnoreCase("XT1058") || Build.MODEL.equalsIgnoreCase("XT1053") || Build.MODEL.equalsIgnoreCase("XT1060")) {
                voiceCallMode = 2;
            }
            if (Build.MANUFACTURER.equalsIgnoreCase("Sony") && Build.MODEL.equalsIgnoreCase("L39h")) {
                voiceCallMode = 2;
            }
        }
    }

    /**
     * Classifies device tilt as vertical (1) or horizontal (2) from accelerometer readings and
     * debounces changes through a handler before telling the OrientationListener. A switch to
     * vertical is confirmed after 100 ms, a switch to horizontal after 500 ms.
     */
    private static final class AccelerometerListener {
        int orientation;
        int pendingOrientation;
        SensorEventListener sensorListener = new SensorEventListener() {
            @Override
            public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override
            public final void onSensorChanged(SensorEvent sensorEvent) {
                // Tilt is atan2(sqrt(x*x + y*y), z) in degrees, and above 50 means vertical. Lying
                // flat, with x=0.1, y=0.1, z=9.8, gives about 0.8 degrees, which is horizontal;
                // held upright, with x=0.1, y=9.8, z=0.5, gives about 87 degrees, which is
                // vertical. Readings with any axis exactly zero are skipped.
                int newOrientation = 2;
                double x = sensorEvent.values[0];
                double y = sensorEvent.values[1];
                double z = sensorEvent.values[2];
                if (x != 0.0d && y != 0.0d && z != 0.0d) {
                    // tilt from the horizontal plane in degrees
                    if (Math.atan2(Math.sqrt((x * x) + (y * y)), z) * 180.0d / 3.141592653589793d > 50.0d) {
                        newOrientation = 1;
                    }
                    // An equal pending value means a confirmation is already queued. Otherwise the
                    // old message is dropped; a value that differs from the confirmed one is
                    // queued, and one that matches clears pending, so a brief flip and return (2,
                    // 1, 2) never reaches the listener.
                    synchronized (AccelerometerListener.this) {
                        if (pendingOrientation == newOrientation) {
                            return;
                        }
                        handler.removeMessages(1234);
                        if (orientation != newOrientation) {
                            pendingOrientation = newOrientation;
                            Message message = handler.obtainMessage(1234);
                            long delay = newOrientation == 1 ? 100 : 500;
                            handler.sendMessageDelayed(message, delay);
                        } else {
                            pendingOrientation = 0;
                        }
                    }
                }
            }
        };
        /**
         * Created without an explicit Looper, so it binds to the looper of the thread that builds
         * the AccelerometerListener.
         */
        Handler handler = new OrientationHandler(this);
        OrientationListener orientationListener;
        private SensorManager sensorManager;
        private Sensor accelerometer;

        private static final class OrientationHandler extends Handler {
            final Object lock = new Object();
            /**
             * Weak so that queued messages do not keep the AccelerometerListener alive after its
             * owner is gone.
             */
            WeakReference owner;

            OrientationHandler(AccelerometerListener accelerometerListener) {
                owner = new WeakReference<>(accelerometerListener);
            }

            @Override
            public final void handleMessage(Message message) {
                AccelerometerListener accelerometerListener = (AccelerometerListener) owner.get();
                if (accelerometerListener != null) {
                    switch (message.what) {
                        case 1234:
                            synchronized (lock) {
                                // Confirms the pending value as the orientation and forwards it;
                                // pending is not reset here, so a later reading equal to it
                                // returns early.
                                accelerometerListener.orientation = accelerometerListener.pendingOrientation;
                                StringBuilder builder = new StringBuilder("orientation: ");
                                builder.append(accelerometerListener.orientation == 2 ? "horizontal" : accelerometerListener.orientation == 1 ? "vertical" : "unknown");
                                Trace.debug(TAG_AO, builder.toString());
                                accelerometerListener.orientationListener.onOrientationChanged(accelerometerListener.orientation);
                                break;
                            }
                    }
                }
            }
        }

        interface OrientationListener {
            void onOrientationChanged(int orientation);
        }

        AccelerometerListener(Context context, OrientationListener listener) {
            Trace.debug(TAG_AO, "AccelerometerListener ctor");
            orientationListener = listener;
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        /**
         * Enabling resets both orientation fields to 0 (unknown), so the first classified reading
         * always schedules a confirmation; disabling unregisters the sensor and drops any queued
         * confirmation.
         */
        public final void enable(boolean enabled) {
            StringBuilder sb = new StringBuilder("enable(");
            sb.append(enabled);
            sb.append(")");
            Trace.debug(TAG_AO, sb.toString());
            synchronized (this) {
                if (enabled) {
                    orientation = 0;
                    pendingOrientation = 0;
                    sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    sensorManager.unregisterListener(sensorListener);
                    handler.removeMessages(1234);
                }
            }
        }
    }
}
