/*
 * Shows two feature switches, for the map and for Bluetooth devices, each tied to its preference
 * key by bindSwitch. Every toggle is written immediately, with no save step. It also sets
 * MainActivity's toolbar title, so it must be hosted by MainActivity.
 */
package alritra.appmaisters.com.alritra.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import alritra.appmaisters.com.alritra.MainActivity;
import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.pref.Key;
import alritra.appmaisters.com.alritra.pref.MyPreference;

/**
 * Feature switches; each change is saved at once.
 */
public class FeatureFragment extends Fragment {

    public static FeatureFragment newInstance() {
        return new FeatureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feature, container, false);
        bindSwitch((Switch) view.findViewById(R.id.map_switch), Key.IS_MAP_WILL_SHOW);
        bindSwitch((Switch) view.findViewById(R.id.bluetooth_switch), Key.IS_BLUETOOTH_DEVICE_IS_ALLOWED);
        return view;
    }

    /**
     * Both settings default to true, as their readers do.
     */
    private void bindSwitch(Switch view, final String key) {
        // setChecked runs before the listener is attached, so restoring the saved value does not
        // write it back.
        view.setChecked(MyPreference.getInstance(getActivity()).getBoolean(key, true));
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // A new MyPreference is built from getActivity on every change.
                MyPreference.getInstance(getActivity()).put(key, checked);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).toolbarTitle.setText(R.string.features);
    }
}
