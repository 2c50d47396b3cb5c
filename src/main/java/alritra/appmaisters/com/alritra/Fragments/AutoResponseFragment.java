/*
 * Edits the auto-reply setting. The switch and text are filled from MyPreference, defaulting to on
 * and to the auto_response_msg string, and are written back only when save is pressed, so unsaved
 * edits are lost on leaving. It also sets MainActivity's toolbar title, so it must be hosted in
 * MainActivity.
 */
package alritra.appmaisters.com.alritra.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import alritra.appmaisters.com.alritra.MainActivity;
import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.pref.Key;
import alritra.appmaisters.com.alritra.pref.MyPreference;

/**
 * Whether rejected callers get an SMS, and its text; both are saved with the save button.
 */
public class AutoResponseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_response, container, false);
        final MyPreference preference = MyPreference.getInstance(getActivity());
        final Switch autoReply = (Switch) view.findViewById(R.id.auto_reply_switch);
        final EditText message = (EditText) view.findViewById(R.id.auto_response_message);
        // Before the first save, the switch shows on.
        autoReply.setChecked(preference.getBoolean(Key.AUTO_REPLY_IS_CALL, true));
        message.setText(preference.getString(Key.AUTO_RESPONSE_MESSAGE, getString(R.string.auto_response_msg)));
        view.findViewById(R.id.save_auto_response).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preference.put(Key.AUTO_REPLY_IS_CALL, autoReply.isChecked());
                // An empty text is stored as an empty string rather than removed, so the default
                // message does not come back after saving it empty.
                preference.put(Key.AUTO_RESPONSE_MESSAGE, message.getText().toString());
                Toast.makeText(getActivity(), "Auto response saved", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).toolbarTitle.setText(R.string.auto_response);
    }
}
