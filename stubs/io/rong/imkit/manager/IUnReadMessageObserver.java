// Stand-in for RongCloud IMKit's io.rong.imkit.manager.IUnReadMessageObserver (the IM SDK is not
// served): told the unread total of the watched conversation types whenever it changes.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
