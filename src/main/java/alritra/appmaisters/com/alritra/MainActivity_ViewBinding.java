/*
 * Butter Knife binding for MainActivity's navigation drawer. The constructor fills the activity's
 * drawer, item and arrow fields from source and routes clicks on the four drawer items to
 * onClick(View), where the clicked view identifies the item; the toolbar title calls the
 * no-argument onClick(). Only views with listeners are also kept here, so unbind can detach them.
 * unbind nulls every bound field and target, and throws if called a second time.
 */
package alritra.appmaisters.com.alritra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alritra.appmaisters.com.alritra.widgets.CheckableLinearLayout;

/**
 * Binds MainActivity's drawer views and sends clicks on the four drawer items to
 * target.onClick(View), and on the toolbar title to target.onClick().
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  protected T target;

  private View viewFeatures;

  private View viewPrivacyPolicy;

  private View viewAutoResponse;

  private View viewHome;

  private View viewToolbarTitle;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing from
    // the layout or has another type, so a layout mismatch fails at bind time.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.features, "field 'features' and method 'onClick'");
    target.features = Utils.castView(view, R.id.features, "field 'features'", CheckableLinearLayout.class);
    viewFeatures = view;
    // The debouncing listener drops a second click in the same frame across all debounced views,
    // so quick taps on two items run only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onClick'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", CheckableLinearLayout.class);
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_response, "field 'autoResponse' and method 'onClick'");
    target.autoResponse = Utils.castView(view, R.id.auto_response, "field 'autoResponse'", CheckableLinearLayout.class);
    viewAutoResponse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.home, "field 'home' and method 'onClick'");
    target.home = Utils.castView(view, R.id.home, "field 'home'", CheckableLinearLayout.class);
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.homeArrow = Utils.findRequiredViewAsType(source, R.id.home_arrow, "field 'homeArrow'", ImageView.class);
    target.featuresArrow = Utils.findRequiredViewAsType(source, R.id.features_arrow, "field 'featuresArrow'", ImageView.class);
    target.privacyPolicyArrow = Utils.findRequiredViewAsType(source, R.id.privacy_policy_arrow, "field 'privacyPolicyArrow'", ImageView.class);
    target.autoResponseArrow = Utils.findRequiredViewAsType(source, R.id.auto_response_arrow, "field 'autoResponseArrow'", ImageView.class);
    // The title has no field on the activity, only a click handler, so it is kept only in
    // viewToolbarTitle for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_title, "method 'onClick'");
    viewToolbarTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawer = null;
    target.features = null;
    target.privacyPolicy = null;
    target.autoResponse = null;
    target.home = null;
    target.homeArrow = null;
    target.featuresArrow = null;
    target.privacyPolicyArrow = null;
    target.autoResponseArrow = null;

    // The listeners capture target directly and would otherwise keep calling into the activity
    // after its fields were nulled.
    viewFeatures.setOnClickListener(null);
    viewFeatures = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewAutoResponse.setOnClickListener(null);
    viewAutoResponse = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewToolbarTitle.setOnClickListener(null);
    viewToolbarTitle = null;

    this.target = null;
  }
}
