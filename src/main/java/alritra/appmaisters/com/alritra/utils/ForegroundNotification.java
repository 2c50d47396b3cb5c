package alritra.appmaisters.com.alritra.utils;

import android.app.Service;
import android.support.v7.app.NotificationCompat;

import alritra.appmaisters.com.alritra.R;

/**
 * A class to show a foreground notification.
 */
public class ForegroundNotification {

    Service mcontext;
    int NOTIFICATION_ID = 23232;
    private String titleMessage;
    private String textMessage;

    /**
     * When created, shows the notification and makes it a foreground process
     */
    public ForegroundNotification(Service context, String title, String text) {

        titleMessage = title;
        textMessage = text;
        mcontext = context;

        // Called after the fields are assigned, so an override can read title, text and service.
        NotificationCompat.Builder mBuilder = getNotificationBuilder();


        // Makes the given service a foreground service; every instance uses the same ID, so a
        // later one replaces the shown notification.
        mcontext.startForeground(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Derived classes can override this to make their own notification
     */
    protected NotificationCompat.Builder getNotificationBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                mcontext.getApplicationContext());


            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(titleMessage)
                    .setContentText(textMessage)
                    .setContentInfo("Driving");

        return builder;
    }

}
