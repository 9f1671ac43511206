/*
 * Fills a list row holder's seven view fields from the inflated row by resource id, and clears
 * them again on unbind. The constructor must run before the holder's fields are read, because they
 * are null until it assigns them. Once unbind has run, the stored target is null, so a second call
 * throws.
 */
package com.talsato.gartarex.duoban.MyFragment.Wanban;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SwitchButton;

public class AbilitySetActivity$ViewHolder_ViewBinding<T extends AbilitySetActivity.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AbilitySetActivity$ViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        // findRequiredViewAsType fails if the id is absent or the view has a different class, and
        // the quoted field text is used in that error, so a mismatched layout fails here when the
        // row is bound.
        target.name = Utils.findRequiredViewAsType(view, R.id.abilitySet_itemName, "field 'name'", TextView.class);
        target.switchButton = Utils.findRequiredViewAsType(view, R.id.abilitySet_itemSwitch, "field 'switchButton'", SwitchButton.class);
        target.price = Utils.findRequiredViewAsType(view, R.id.abilitySet_itemPrice, "field 'price'", TextView.class);
        target.price_set = Utils.findRequiredViewAsType(view, R.id.price_set, "field 'price_set'", RelativeLayout.class);
        target.dispatchName = Utils.findRequiredViewAsType(view, R.id.dispatch_name, "field 'dispatchName'", TextView.class);
        target.dispatchSwitch = Utils.findRequiredViewAsType(view, R.id.dispatch_switch, "field 'dispatchSwitch'", SwitchButton.class);
        target.grabSetting = Utils.findRequiredViewAsType(view, R.id.grab_setting, "field 'grabSetting'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing the target at the end is what makes this check reject a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.name = null;
        target.switchButton = null;
        target.price = null;
        target.price_set = null;
        target.dispatchName = null;
        target.dispatchSwitch = null;
        target.grabSetting = null;
        this.target = null;
    }
}
