/*
 * Buffers items in an unbounded blocking queue and hands them to a Handler from background
 * threads. Each call to startWorker starts a thread that takes one item, waiting until one exists,
 * and sends it as Message.obj. A worker delivers at most one item, so each further item needs
 * another startWorker call. If no handler is set yet, the taken item is dropped and a new worker
 * starts.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Animation;

import android.os.Handler;
import android.os.Message;

import com.synoza.pipi91.Utils.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息队列
 * 在子线程中取出消息并通过Handler分发
 */

public class MessageDispatchQueue<T> {

    private LinkedBlockingQueue pending;
    private Handler handler;

    private Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            dispatchNext();
        }
    };

    public MessageDispatchQueue() {
        pending = new LinkedBlockingQueue();
    }

    private void dispatchNext() {
        try {
            Object message = pending.take();
            if (message != null && handler != null) {
                Message msg = new Message();
                msg.obj = message;
                handler.sendMessage(msg);
            } else {
                startWorker();
            }
        } catch (InterruptedException | NullPointerException e) {
            LogUtil.t(e);
            startWorker();
        }
    }

    public void startWorker() {
        new Thread(loopTask).start();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void enqueue(final T data) {
        pending.offer(data);
    }
}
