/*
 * Screen that collects an email, checks it with Saripaar and, if it passes, posts it to
 * ApiProvider's forgot_password call. The send button only starts validation. The Validator then
 * calls back onValidationSucceeded or onValidationFailed, and only the first starts a network
 * request. The request runs on the io scheduler and delivers its JSON on the main thread. There,
 * status "1" shows a success dialog that closes the screen, and any other status shows an error
 * dialog with the server's message. The subscription and the LoadingProgress are shared with
 * onPause, which cancels the request and hides the spinner when the screen leaves the foreground.
 */
package alritra.appmaisters.com.alritra.forgot_password;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonObject;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.api.ApiProvider;
import alritra.appmaisters.com.alritra.widgets.LoadingProgress;
import alritra.appmaisters.com.alritra.widgets.OpenSanEditText;

public class ForgotPasswordActivity extends AppCompatActivity implements Validator.ValidationListener{
    @BindView(R.id.email)
    @NotEmpty
    @Email
    OpenSanEditText email;
    @BindView(R.id.send_btn)
    ImageButton sendBtn;
    @BindView(R.id.close)
    ImageView close;
    Validator validator;
    LoadingProgress loadingProgress;
    /**
     * Holds the latest request so onPause can cancel it; each successful validation replaces it.
     */
    Subscription subcription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Binding must happen before any click or validation, because the handlers and the
        // Validator use the injected views.
        ButterKnife.bind(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        loadingProgress=new LoadingProgress(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.send_btn)
    public void onClick() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        loadingProgress.showProgress();
       subcription= ApiProvider.getInstance()
                .forgot_password(email.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        loadingProgress.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The empty-string prefix turns a null error message into the text "null"
                        // rather than passing null to Toast.
                        Toast.makeText(ForgotPasswordActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        loadingProgress.dismissProgress();
                    }

                    @Override
                    public void onNext(JsonObject signupResponse) {
                        loadingProgress.dismissProgress();
                        // A response missing either key is dropped: the spinner is already hidden,
                        // but no dialog appears.
                        if(signupResponse.has("status")&&signupResponse.has("message")) {
                            String response  = signupResponse.get("status").getAsString();
                            String message=signupResponse.get("message").getAsString();
                            // Status is compared as a string; a JSON number 1 still reads as "1"
                            // through getAsString.
                            if(response.equals("1")){
                                new SweetAlertDialog(ForgotPasswordActivity.this,SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Forgot Password")
                                        .setContentText(message)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                            else{
                                new SweetAlertDialog(ForgotPasswordActivity.this,SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Forgot Password")
                                        .setContentText(message)
                                        .show();
                            }
                        }

                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here covers a pause that comes before onCompleted or onError can run.
        loadingProgress.dismissProgress();
        // Stays null until the first successful validation, so pausing before any request skips
        // the unsubscribe.
        if(subcription!=null){
            subcription.unsubscribe();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing field gets its own message: EditText views show it inline, and any other
        // view falls back to a long toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);

            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.close)
    public void closeBtn() {
        finish();
    }
}
