/*
 * Event that carries a list of DetectedActivity results; the list is stored and returned by
 * reference, not copied.
 */
package alritra.appmaisters.com.alritra.event;

import com.google.android.gms.location.DetectedActivity;

import java.util.List;

public class ActivityEvent {
    List<DetectedActivity> mprobableActivities;

    public ActivityEvent(List<DetectedActivity> mprobableActivities) {
        this.mprobableActivities = mprobableActivities;
    }

    public List<DetectedActivity> getMprobableActivities() {
        return mprobableActivities;
    }
}
