/*
 * Connects MainFragment's annotated fields and click handler to views in the inflated layout, and
 * undoes that on unbind. The constructor finds each required view by id and casts it into the
 * matching field. For the two buttons it also installs a debouncing click listener that forwards
 * to target.onClick. unbind nulls the fields, removes the listeners and drops the target.
 */
package alritra.appmaisters.com.alritra.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alritra.appmaisters.com.alritra.R;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the nine_one_one view so unbind can remove its listener; view2131558644 does the same
   * for naviation_btn.
   */
  private View view2131558642;

  private View view2131558644;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the message names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.nine_one_one, "field 'nineOneOne' and method 'onClick'");
    target.nineOneOne = Utils.castView(view, R.id.nine_one_one, "field 'nineOneOne'", ImageButton.class);
    view2131558642 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.naviation_btn, "field 'naviationBtn' and method 'onClick'");
    target.naviationBtn = Utils.castView(view, R.id.naviation_btn, "field 'naviationBtn'", ImageButton.class);
    view2131558644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.hideShowCons1 = Utils.findRequiredViewAsType(source, R.id.hide_show_cons_1, "field 'hideShowCons1'", Space.class);
    target.hideShowCons2 = Utils.findRequiredViewAsType(source, R.id.hide_show_cons_2, "field 'hideShowCons2'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nineOneOne = null;
    target.naviationBtn = null;
    target.hideShowCons1 = null;
    target.hideShowCons2 = null;

    view2131558642.setOnClickListener(null);
    view2131558642 = null;
    view2131558644.setOnClickListener(null);
    view2131558644 = null;

    // Clearing target last is what marks the binding as released for that check.
    this.target = null;
  }
}
