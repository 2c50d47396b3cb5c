/*
 * Shows a title-less dialog where the user picks a starting point and a destination, then either
 * closes it or starts navigation. When the view is made, both points are read back from
 * MyPreference under "starting_location" and "ending_location" and their addresses are shown. The
 * two pick buttons open the place picker through the host activity. Picked results come back
 * through onStartLocation and onDestinationLocation, which update the label, the stored preference
 * and the field. The navigate button needs both fields set before it closes the dialog and passes
 * them to MainActivity.createLocationRequest.
 */
package alritra.appmaisters.com.alritra.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;

import alritra.appmaisters.com.alritra.MainActivity;
import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.event.LocationEvent;
import alritra.appmaisters.com.alritra.pref.MyPreference;
import alritra.appmaisters.com.alritra.widgets.OpenSanTextView;

public class LocationDailog extends DialogFragment {
    /**
     * Set in onCreateView so that onDestroyView can release the bound views.
     */
    private Unbinder unbinder;


    @BindView(R.id.destination_point_text)
    OpenSanTextView destinationPointText;
    @BindView(R.id.starting_point_text)
    OpenSanTextView startingPointText;


    @BindView(R.id.starting_point_btn)
    Button startingPointBtn;
    @BindView(R.id.destination_point_button)
    Button destinationPointButton;
    @BindView(R.id.location_save_btn)
    Button locationSaveBtn;
    @BindView(R.id.location_start_navigation)
    Button locationStartNavigation;
    /**
     * The current start and destination, where null means not chosen yet; the navigate button
     * checks these fields, not the labels.
     */
    private LocationEvent slocationEvent;
    private LocationEvent elocationEvent;


    public LocationDailog() {
    }

    public static LocationDailog newInstance() {
        LocationDailog frag = new LocationDailog();
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so it appears without a title
        // bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locationpicker_layout, container);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both points are reloaded each time the view is made, so a reopened dialog shows earlier
        // picks; a null result leaves the label as laid out. The destination is read with the same
        // getter as the start, under its own key.
        slocationEvent = MyPreference.getInstance(getActivity()).getStartingLocation("starting_location");
        if (slocationEvent != null) {
            startingPointText.setText(slocationEvent.getAddress());
        }

        elocationEvent = MyPreference.getInstance(getActivity()).getStartingLocation("ending_location");
        if (elocationEvent != null) {
            destinationPointText.setText(elocationEvent.getAddress());
        }

    }


    /**
     * Call only while the view is bound (between onCreateView and onDestroyView), because it
     * writes to a bound label. Saving the event also lets a later dialog and MainFragment's
     * driving-mode check see it.
     */
    public void onStartLocation(LocationEvent event) {
        startingPointText.setText(event.getAddress());
        MyPreference.getInstance(getActivity()).putStartingLocation("starting_location", event);
        this.slocationEvent = event;
    }

    /**
     * Same steps as onStartLocation, for the destination under "ending_location".
     */
    public void onDestinationLocation(LocationEvent event) {
        destinationPointText.setText(event.getAddress());
        MyPreference.getInstance(getActivity()).putEndingLocation("ending_location", event);
        this.elocationEvent = event;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.starting_point_btn, R.id.destination_point_button, R.id.location_save_btn, R.id.location_start_navigation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.starting_point_btn:
                // The picker is started on the activity, not the fragment, so the result with code
                // 1345 goes to the activity; the labels here change only once it is passed on to
                // onStartLocation.
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    getActivity().startActivityForResult(builder.build(getActivity()), 1345);
                } catch (GooglePlayServicesRepairableException e) {
                    // If Play services are missing or need repair, no picker opens and the error
                    // is only logged.
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.destination_point_button:
                PlacePicker.IntentBuilder destinationBuilder = new PlacePicker.IntentBuilder();
                try {
                    // Code 1346 marks the destination pick; its result must reach
                    // onDestinationLocation for the label to change.
                    getActivity().startActivityForResult(destinationBuilder.build(getActivity()), 1346);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.location_save_btn:
                // Save only closes the dialog, because each pick is already stored in preferences
                // when it arrives.
                dismiss();
                break;
            case R.id.location_start_navigation:
                // When both points are missing, one combined message is shown; otherwise the
                // message names the missing one. For example, a start that is set with a null
                // destination gives "Select destination location".
                if (slocationEvent == null && elocationEvent == null) {
                    Toast.makeText(getActivity(), "Select starting and destination location", Toast.LENGTH_SHORT).show();
                } else if (slocationEvent == null) {
                    Toast.makeText(getActivity(), "Select starting location", Toast.LENGTH_SHORT).show();
                } else if (elocationEvent == null) {
                    Toast.makeText(getActivity(), "Select destination location", Toast.LENGTH_SHORT).show();
                } else {
                    if (slocationEvent != null && elocationEvent != null) {
                        // The dialog is closed first, then both events go to the activity with
                        // false as the first argument.
                        dismiss();
                        ((MainActivity) getActivity()).createLocationRequest(false, slocationEvent, elocationEvent);
                    }
                }
                break;
        }
    }
}
