/*
 * Butter Knife binding for ForgotPasswordActivity. It fills the email, send and close fields from
 * source and attaches debounced listeners: send calls onClick() and close calls closeBtn(). unbind
 * removes those listeners, nulls the activity's fields and target, and throws
 * IllegalStateException on a second call.
 */
package alritra.appmaisters.com.alritra.forgot_password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.widgets.OpenSanEditText;

/**
 * Binds ForgotPasswordActivity's views; send goes to target.onClick() and close to
 * target.closeBtn().
 */
public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
  protected T target;

  private View viewSendBtn;

  private View viewClose;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException when an id is missing or of the wrong type, so
    // a layout mismatch fails at bind time.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", OpenSanEditText.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", ImageButton.class);
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'closeBtn'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.email = null;
    target.sendBtn = null;
    target.close = null;

    // The listeners are removed first because they hold target and would keep calling the activity
    // after its fields were nulled.
    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    this.target = null;
  }
}
