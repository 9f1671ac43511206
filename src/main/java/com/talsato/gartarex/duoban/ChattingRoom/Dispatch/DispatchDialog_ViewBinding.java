/*
 * Connects DispatchDialog's fields to the views of its layout. The constructor looks each id up in
 * source, casts it to the field's type and stores it on the dialog. For tv_skill and submit it
 * also installs a debouncing click listener that forwards to onViewClicked. Those two views are
 * kept so unbind can remove their listeners. unbind clears every field and both listeners, and may
 * run only once.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Dispatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.GridViewInScroll;

public class DispatchDialog_ViewBinding<T extends DispatchDialog> implements Unbinder {
  protected T target;

  private View tvSkillView;

  private View submitView;

  @UiThread
  public DispatchDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.skills = Utils.findRequiredViewAsType(source, R.id.skills, "field 'skills'", RecyclerView.class);
    target.priceList = Utils.findRequiredViewAsType(source, R.id.price_list, "field 'priceList'", GridViewInScroll.class);
    target.allSex = Utils.findRequiredViewAsType(source, R.id.all_sex, "field 'allSex'", RadioButton.class);
    target.man = Utils.findRequiredViewAsType(source, R.id.man, "field 'man'", RadioButton.class);
    target.woman = Utils.findRequiredViewAsType(source, R.id.woman, "field 'woman'", RadioButton.class);
    target.choseSex = Utils.findRequiredViewAsType(source, R.id.chose_sex, "field 'choseSex'", RadioGroup.class);
    // findRequiredView throws when the id is missing from the layout; its message names both the
    // field and the method bound to that view.
    view = Utils.findRequiredView(source, R.id.tv_skill, "field 'tvSkill' and method 'onViewClicked'");
    target.tvSkill = Utils.castView(view, R.id.tv_skill, "field 'tvSkill'", TextView.class);
    tvSkillView = view;
    // The debouncing listener ignores clicks that arrive too quickly after the previous one, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.demandEdit = Utils.findRequiredViewAsType(source, R.id.demand, "field 'demandEdit'", AppCompatEditText.class);
    target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", LinearLayout.class);
    target.selectSv = Utils.findRequiredViewAsType(source, R.id.select_sv, "field 'selectSv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", AppCompatButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.dispatching = Utils.findRequiredViewAsType(source, R.id.dispatching, "field 'dispatching'", LinearLayout.class);
    target.dispatchTime = Utils.findRequiredViewAsType(source, R.id.dispatch_time, "field 'dispatchTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.skills = null;
    target.priceList = null;
    target.allSex = null;
    target.man = null;
    target.woman = null;
    target.choseSex = null;
    target.tvSkill = null;
    target.demandEdit = null;
    target.selectLl = null;
    target.selectSv = null;
    target.submit = null;
    target.dispatching = null;
    target.dispatchTime = null;

    // Removing the listeners drops their hold on the dialog, which they reach through target.
    tvSkillView.setOnClickListener(null);
    tvSkillView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
