/*
 * Queues floating room messages of type T and shows them in a container, with at most max visible
 * at once, each through an ItemHolder that the subclass creates. show either refreshes a visible
 * holder whose message matches or puts the message in the queue. showNext moves queued messages
 * into free slots. Each holder's dismiss task, posted on a main-thread handler, calls remove,
 * which frees the slot and pulls in the next message. Nothing appears until attach supplies a
 * container.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Animation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 房间内浮层消息（礼物、进场、特效、礼物广播）的播放基类。
 * 同时最多显示 max 条，其余排队；与正在显示的相同的消息只刷新那一条（payload 为 true）。
 * 显示满 showDuration 毫秒后自动移除（autoDismiss 关闭时由子类调用 remove）。
 */
public abstract class ItemDispatcher<T> {

    private final Context context;
    private final int max;
    private int showDuration = 3000;
    private boolean autoDismiss = true;

    private ViewGroup container;
    private final LinkedList<T> pending = new LinkedList<>();
    private final List<ItemHolder> showing = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ItemDispatcher(Context context, int max) {
        this.context = context;
        // A max of zero or less becomes 1, so at least one slot always exists.
        this.max = max > 0 ? max : 1;
    }

    public Context getContext() {
        return context;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    /**
     * Alias of setShowDuration; a new value applies only to dismiss tasks scheduled after the
     * change.
     */
    public void setDuration(int duration) {
        setShowDuration(duration);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * 创建一条消息的视图，子类覆盖此方法或 createHolder。
     */
    protected ItemHolder onCreateHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    protected ItemHolder createHolder(ViewGroup parent) {
        return null;
    }

    /**
     * 两条消息是否为同一条（连击），子类覆盖此方法或 isSameItem。
     */
    protected boolean isSameMessage(T msg1, T msg2) {
        return isSameItem(msg1, msg2);
    }

    protected boolean isSameItem(T oldItem, T newItem) {
        return false;
    }

    /**
     * 消息显示在 container 里；已排队的消息接着显示。
     */
    public void attach(Activity activity, ViewGroup container) {
        // Switching to a different container first takes the visible holders out of the old one;
        // reattaching the same container keeps them.
        if (this.container != container) {
            pause();
        }
        this.container = container;
        showNext();
    }

    public void show(T item) {
        if (item == null) {
            return;
        }
        // A matching visible message is replaced in place and its timer restarts, so a streak of
        // combo messages stays up until showDuration after the last one.
        for (ItemHolder holder : showing) {
            if (isSameMessage(holder.item, item)) {
                holder.item = item;
                holder.bindItem(item, true);
                schedule(holder);
                return;
            }
        }
        pending.add(item);
        showNext();
    }

    /**
     * 移走正在显示的消息（界面离开时），排队中的消息保留到下次 attach。
     */
    public void pause() {
        // Iterates over a copy; pause does not call showNext, so queued items wait until attach
        // supplies a container again.
        for (ItemHolder holder : new ArrayList<>(showing)) {
            handler.removeCallbacks(holder.dismissTask);
            if (container != null) {
                container.removeView(holder.itemView);
            }
        }
        showing.clear();
        container = null;
    }

    public void remove(ItemHolder holder) {
        // Returns quietly for a holder that is not showing, so the dismiss task and a subclass
        // call cannot remove the same holder twice.
        if (holder == null || !showing.remove(holder)) {
            return;
        }
        handler.removeCallbacks(holder.dismissTask);
        if (container != null) {
            container.removeView(holder.itemView);
        }
        showNext();
    }

    private void showNext() {
        // Example: with max 2, one showing and three pending, one more is shown and two stay
        // queued. Without a container nothing is taken.
        while (container != null && showing.size() < max && !pending.isEmpty()) {
            T item = pending.poll();
            ItemHolder holder = onCreateHolder(container);
            // The item has already been polled, so a null holder from the subclass drops that
            // message.
            if (holder == null) {
                continue;
            }
            holder.item = item;
            showing.add(holder);
            // The view is added before bindItem, so bind runs with itemView already inside the
            // container.
            container.addView(holder.itemView);
            holder.bindItem(item, false);
            schedule(holder);
        }
    }

    private void schedule(ItemHolder holder) {
        // Removing first means a refresh replaces the old timer instead of adding a second one;
        // with autoDismiss off no timer runs and the holder stays until remove is called.
        handler.removeCallbacks(holder.dismissTask);
        if (autoDismiss) {
            handler.postDelayed(holder.dismissTask, showDuration);
        }
    }

    public class ItemHolder {
        public final View itemView;
        T item;
        final Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                remove(ItemHolder.this);
            }
        };

        public ItemHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * 显示一条消息；payload 为 true 时只刷新同一条消息（连击）。子类覆盖此方法或 bind。
         */
        public void bindItem(Object item, boolean payload) {
            bind(item, payload);
        }

        public void bind(Object item, boolean payload) {
        }
    }
}
