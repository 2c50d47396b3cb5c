/*
 * Butter Knife binding for LocationDailog. The constructor looks up each view in source, writes it
 * into the fragment's fields and routes the four buttons' clicks to the fragment's single
 * onClick(View), which tells them apart by the view passed in. The button views are also kept here
 * so unbind can detach their listeners. unbind clears the fragment's fields, removes the listeners
 * and drops target; the fragment's fields are null afterwards, and a second call throws.
 */
package alritra.appmaisters.com.alritra.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.widgets.OpenSanTextView;

/**
 * Binds LocationDailog's views and sends clicks on its four buttons to target.onClick.
 */
public class LocationDailog_ViewBinding<T extends LocationDailog> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  protected T target;

  private View viewStartingPointBtn;

  private View viewDestinationPointButton;

  private View viewLocationSaveBtn;

  private View viewLocationStartNavigation;

  @UiThread
  public LocationDailog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or of another type. A layout change therefore fails here at bind time rather than later.
    target.destinationPointText = Utils.findRequiredViewAsType(source, R.id.destination_point_text, "field 'destinationPointText'", OpenSanTextView.class);
    target.startingPointText = Utils.findRequiredViewAsType(source, R.id.starting_point_text, "field 'startingPointText'", OpenSanTextView.class);
    view = Utils.findRequiredView(source, R.id.starting_point_btn, "field 'startingPointBtn' and method 'onClick'");
    target.startingPointBtn = Utils.castView(view, R.id.starting_point_btn, "field 'startingPointBtn'", Button.class);
    viewStartingPointBtn = view;
    // The debouncing listener lets only one click through per frame across all debounced views, so
    // a double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.destination_point_button, "field 'destinationPointButton' and method 'onClick'");
    target.destinationPointButton = Utils.castView(view, R.id.destination_point_button, "field 'destinationPointButton'", Button.class);
    viewDestinationPointButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_save_btn, "field 'locationSaveBtn' and method 'onClick'");
    target.locationSaveBtn = Utils.castView(view, R.id.location_save_btn, "field 'locationSaveBtn'", Button.class);
    viewLocationSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_start_navigation, "field 'locationStartNavigation' and method 'onClick'");
    target.locationStartNavigation = Utils.castView(view, R.id.location_start_navigation, "field 'locationStartNavigation'", Button.class);
    viewLocationStartNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.destinationPointText = null;
    target.startingPointText = null;
    target.startingPointBtn = null;
    target.destinationPointButton = null;
    target.locationSaveBtn = null;
    target.locationStartNavigation = null;

    // The listeners capture target directly, so they are removed here; otherwise they could still
    // call into a fragment whose fields are now null.
    viewStartingPointBtn.setOnClickListener(null);
    viewStartingPointBtn = null;
    viewDestinationPointButton.setOnClickListener(null);
    viewDestinationPointButton = null;
    viewLocationSaveBtn.setOnClickListener(null);
    viewLocationSaveBtn = null;
    viewLocationStartNavigation.setOnClickListener(null);
    viewLocationStartNavigation = null;

    this.target = null;
  }
}
