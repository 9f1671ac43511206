/*
 * Keeps a growing list of items in a RecyclerView and follows new entries to the bottom unless the
 * user is touching or scrolling the list. Subclasses supply the adapter through createAdapter. The
 * constructor starts a 400 ms timer that trims the list to its newest 200 entries on the main
 * thread. attach wires up the view, add appends and scrolls, and dispose stops the timer. attach
 * must run before add, because add reads recyclerView without a null check, and a static lock
 * guards items between add and the trim.
 */
package com.talsato.gartarex.duoban.Utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AutoScrollList<T> {

    /**
     * Timer subscription created in the constructor and kept so dispose can stop it.
     */
    io.reactivex.disposables.Disposable subscription;
    /**
     * Shared by add, the timer trim and getItems; add and the trim change it only while holding
     * LOCK, but getItems hands it out without the lock.
     */
    List<T> items = new ArrayList<>();
    /**
     * True between a finger down and its up or cancel; while set, add does not auto scroll, so the
     * list does not move under the user's finger.
     */
    private boolean touching = false;
    Context context;
    RecyclerView recyclerView;

    protected abstract RecyclerView.Adapter createAdapter(Context context);

    int lastPosition = 0;

    public AutoScrollList(Context context) {
        this.context = context;

        // 每400毫秒检查一次，超过200条时移除最早的条目
        subscription = io.reactivex.Observable.interval(0L, 400L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                               @Override
                               public void accept(Long aLong) throws Exception {
                                   // Example: with 230 items, count is 30, so indices 0 to 29 (the
                                   // oldest) are removed and the newest 200 remain.
                                   synchronized (LOCK) {
                                       if(items.size()> 200) {
                                           int count = items.size() -200;
                                           items.subList(0, count).clear();
                                           createAdapter(AutoScrollList.this.context)
                                                   .notifyItemRangeRemoved(0, count);
                                       }
                                   }

                               }
                           });
    }

    /**
     * Static, so every AutoScrollList instance shares this one lock rather than each list having
     * its own.
     */
    private static final Object LOCK = new Object();

    public void attach(final Context context, RecyclerView recyclerView){
        this.context = context;
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context,
                LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(createAdapter(context));

        recyclerView.addItemDecoration(new SimpleDividerDecoration(context,10,0));

        // The listener only watches the touch state and returns false, so the RecyclerView still
        // receives the events and scrolls normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        break;
                }
                return false;
            }
        });
    }

    public void add(T msg){
        synchronized (LOCK){
            items.add(msg);
        }
        // The new item's position is the last index, size minus one.
        createAdapter(context).notifyItemInserted(items.size() - 1);
        // Auto scroll only when the list is idle, holds at least two items (size minus one above
        // zero) and no finger is down, so the user's own scrolling is not interrupted.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                &&items.size() - 1 > 0 && !touching){
            recyclerView.smoothScrollToPosition(items.size() - 1);
        }
    }

    public Context getContext(){
        return context;
    }

    public List<T> getItems(){
        return items;
    }

    public void dispose(){
        // A second call after disposal does nothing.
        if (subscription != null && !subscription.isDisposed()){
            subscription.dispose();
        }
    }

    public void scrollToEnd(){
        // Unlike add, this ignores the touch state and checks recyclerView for null, so it does
        // nothing before attach.
        if (recyclerView != null
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && items.size() - 1 > 0){
            recyclerView.smoothScrollToPosition(items.size() - 1);
        }
    }
}
