// Stand-in for ImmersionBar (com.gyf.immersionbar.OnKeyboardListener): the registry serves 3.2.2,
// whose ImmersionBar needs AndroidX Fragment classes and does not compile here. Told when the soft
// keyboard opens or closes.
package com.gyf.immersionbar;

public interface OnKeyboardListener {

    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
