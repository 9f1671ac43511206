/*
 * Extends JPush's JCommonService without adding or overriding anything, giving the push SDK a
 * service class in this app's package.
 */
package com.talsato.gartarex.duoban.JPush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
