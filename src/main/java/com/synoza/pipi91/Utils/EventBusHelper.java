/*
 * Thin wrappers over the default EventBus. register and unregister check isRegistered first, so
 * repeated or unmatched calls are skipped rather than raising EventBus errors.
 */
package com.synoza.pipi91.Utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void post(Object object) {
        EventBus.getDefault().post(object);
    }

    public static void register(Object subscribe) {
        if (!EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    public static void unregister(Object subscribe) {
        if (EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }

}
