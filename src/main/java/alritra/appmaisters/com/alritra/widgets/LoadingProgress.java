/*
 * Wraps one progress dialog titled Loading that cannot be cancelled. The constructor builds it,
 * and showProgress and dismissProgress reuse it.
 */
package alritra.appmaisters.com.alritra.widgets;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class LoadingProgress {
    Context mcontext;
    SweetAlertDialog  loadingdialog;
    public LoadingProgress(Context context)
    {
        this.mcontext=context;
        loadingdialog=new SweetAlertDialog(context,SweetAlertDialog.PROGRESS_TYPE);
        loadingdialog.getProgressHelper().setBarColor(Color.parseColor("#ec110d"));
        loadingdialog.setTitleText("Loading");
        // Back-press cannot cancel the dialog, so callers must call dismissProgress to close it.
        loadingdialog.setCancelable(false);
    }
    public void dismissProgress()
    {
        if(loadingdialog!=null)
            loadingdialog.dismiss();
    }
    public void showProgress()
    {
        // A dialog that is already showing is dismissed and then shown again, so repeated calls
        // leave one visible dialog.
        if(loadingdialog!=null)
        {
            if(loadingdialog.isShowing())
                loadingdialog.dismiss();
        }
        else
        {
            // This rebuild runs only when the field is null, and it uses a different bar colour
            // from the constructor.
            loadingdialog=new SweetAlertDialog(mcontext,SweetAlertDialog.PROGRESS_TYPE);
            loadingdialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            loadingdialog.setTitleText("Loading");
            loadingdialog.setCancelable(false);
        }
        loadingdialog.show();

    }
}
