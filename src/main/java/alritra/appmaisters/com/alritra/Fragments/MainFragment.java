/*
 * Dashboard screen with an emergency-call button and a navigation button. When the view is made,
 * the preference "is_map_will_show" decides whether the navigation button shows or two spacers
 * take its place. The navigation button checks App.isdevicelocked(). When that is true, it starts
 * navigation from the start and destination LocationDailog saved, or explains that both must be
 * set beforehand. When it is false, it opens LocationDailog, either at once or after an
 * explanation, depending on "is_first_time". The host must be MainActivity, which is cast to for
 * the toolbar title and for navigation.
 */
package alritra.appmaisters.com.alritra.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import alritra.appmaisters.com.alritra.MainActivity;
import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.event.LocationEvent;
import alritra.appmaisters.com.alritra.pref.MyPreference;

public class MainFragment extends Fragment {
    private static final String TAG = "MainFragment";
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.nine_one_one)
    ImageButton nineOneOne;
    @BindView(R.id.naviation_btn)
    ImageButton naviationBtn;
    @BindView(R.id.hide_show_cons_1)
    Space hideShowCons1;
    @BindView(R.id.hide_show_cons_2)
    Space hideShowCons2;
    /**
     * Holds 1345, the same code LocationDailog uses when it launches the starting-point picker.
     */
    int PLACE_PICKER_REQUEST = 1345;
    public MainFragment() {
        // Required empty public constructor
    }

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        // With no stored value the default of true applies, so the spacers become GONE and the
        // button VISIBLE; a stored false swaps all three.
        if (MyPreference.getInstance(getActivity()).getBoolean("is_map_will_show", true)) {
            hideShowCons1.setVisibility(View.GONE);
            hideShowCons2.setVisibility(View.GONE);
            naviationBtn.setVisibility(View.VISIBLE);
        } else {
            hideShowCons1.setVisibility(View.VISIBLE);
            hideShowCons2.setVisibility(View.VISIBLE);
            naviationBtn.setVisibility(View.GONE);

        }
        // The button's word sits with it in one holder, which goes and comes with the button.
        ((View) naviationBtn.getParent()).setVisibility(naviationBtn.getVisibility());


        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs once the activity exists, so the cast and the toolbar access are valid here;
        // the cast fails if the host is not MainActivity.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).toolbarTitle.setText("Dashboard");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.nine_one_one, R.id.naviation_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nine_one_one:
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission. The resolveActivity check means
                // startActivity is called only when some app can handle the intent.
                Intent dailIntent = new Intent(Intent.ACTION_CALL);
                dailIntent.setData(Uri.parse("tel:911"));
                if (dailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(dailIntent);
                }
                break;
            case R.id.naviation_btn:
                // When isdevicelocked is true, no picker dialog is offered and only the saved pair
                // is used; both keys are read with getStartingLocation, as in LocationDailog.
                if(App.getInstance().isdevicelocked()){
                    LocationEvent startlocation = MyPreference.getInstance(getActivity()).getStartingLocation("starting_location");
                    LocationEvent endlocation = MyPreference.getInstance(getActivity()).getStartingLocation("ending_location");
                    // Navigation starts only when both points were saved earlier; otherwise an
                    // alert whose two buttons only dismiss it explains why.
                    if (startlocation != null && endlocation != null) {
                        ((MainActivity) getActivity()).createLocationRequest(false, startlocation, endlocation);
                    } else {

                        new SweetAlertDialog(getActivity())
                                .setTitleText("Navigation!")
                                .setContentText("You can only start navigation in driving mode if you already have set start and destination location prior to driving")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .show();

                    }

                }else {
                    // Otherwise the user is led to LocationDailog to pick the points.
                    showFirstTimeDailog();
                }

                break;
        }
    }

    /**
     * Opens LocationDailog under the tag "fragment_location_dailog". If "is_first_time" reads
     * true, the dialog opens at once. Otherwise an explanatory alert is shown and the flag is set
     * to true straight away. For example, the first tap shows the alert and stores true, and the
     * second tap opens the dialog directly.
     */
    private void showFirstTimeDailog() {
        if (MyPreference.getInstance(getActivity()).getBoolean("is_first_time")) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            LocationDailog dailog = LocationDailog.newInstance();
            dailog.show(fm, "fragment_location_dailog");
        } else {
            new SweetAlertDialog(getActivity())
                    .setTitleText("Navigation!")
                    .setContentText("Please create a route from your default map application and that route will be integrated with your app. You can access that route while driving by simply clicking the navigation button")
                   .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                       @Override
                       public void onClick(SweetAlertDialog sweetAlertDialog) {
                           // The confirm button closes the alert and then opens the dialog through
                           // the activity's fragment manager.
                           sweetAlertDialog.cancel();
                           FragmentManager fm = getActivity().getSupportFragmentManager();
                           LocationDailog dailog = LocationDailog.newInstance();
                           dailog.show(fm, "fragment_location_dailog");
                       }
                   })
                    .show();
            // The flag is written right after show, not in the confirm handler, so the alert
            // counts as seen however it is closed.
            MyPreference.getInstance(getActivity()).put("is_first_time",true);
        }
    }
}
