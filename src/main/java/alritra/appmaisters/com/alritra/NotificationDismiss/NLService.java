/*
 * Notification listener that clears all notifications when it receives the NLSCONTROL broadcast
 * with the command extra "cancel_all". Other commands and a missing extra are ignored.
 */
package alritra.appmaisters.com.alritra.NotificationDismiss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;

/**
 * Clears every notification when SecoundSMSBraodcastReceiver asks for it with the command
 * "cancel_all".
 */
public class NLService extends NotificationListenerService {
    private static final String ACTION = "alritra.appmaisters.com.alritra.NotificationDismiss.NLSCONTROL";
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cancel_all".equals(intent.getStringExtra("command"))) {
                cancelAllNotifications();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate and removed in onDestroy, so the receiver lives exactly as long
        // as the service.
        registerReceiver(receiver, new IntentFilter(ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
