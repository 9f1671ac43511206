package com.netease.nrtc.engine;

import static org.junit.Assert.*;

import com.netease.nrtc.engine.rawapi.*;
import com.netease.nrtc.net.rtc_parameter;
import com.netease.nrtc.net.auth_result;
import com.netease.nrtc.net.user_info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest {
    @Test
    public void smoke() throws Exception {
        List<String> events = new ArrayList<>();
        IRtcEventHandler h = (IRtcEventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IRtcEventHandler.class}, (p, m, a) -> { events.add(m.getName() + (a == null ? "" : Arrays.deepToString(a))); return m.getReturnType() == int.class ? 0 : null; });
        RtcEngineImpl e = new RtcEngineImpl(RuntimeEnvironment.getApplication(), h, RuntimeEnvironment.getApplication().getFilesDir().getPath());
        RtcConfig c = new RtcConfig();
        c.rtcMode = 2; c.userId = 5; c.channel = 9; c.encryptToken = "";
        c.turn = Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c"));
        assertTrue(e.joinChannel(c));
        auth_result r = new auth_result(); r.code = 200;
        e.onConnectedServer(r);
        rtc_parameter p = new rtc_parameter(); p.audio_parameter = 4; p.video_parameter = 5; p.video_resolution = 6;
        p.my_protocal_version = 24; p.other_protocal_version = 24; p.other_screen_resolution = 6; p.other_net_type = 1;
        e.onCallEstablished(p);
        user_info u = new user_info(); u.net_version = 24;
        e.onUserJoin(7, u);
        e.onReceiveNotify("{\"type\":\"SYNC_ALL_STATUS\",\"audio_mute\":true,\"camera\":false,\"mode\":2,\"record\":false}".getBytes(), 7);
        ShadowLooper.idleMainLooper();
        e.leaveChannel();
        e.dispose();
        System.out.println("SMOKE " + events);
    }
}
