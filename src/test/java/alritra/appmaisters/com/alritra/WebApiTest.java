/*
 * Drives the forgot-password screen and the ad shown after a drive against a mock web server. The
 * checks cover the requests the app sends and the dialogs, toasts and activities it shows in
 * reply. Each test first puts a canned response into replies under a request path, then clicks a
 * view or posts on the bus. It then reads what the server received with takeRequest and polls with
 * waitFor until the asynchronous reply has reached the UI.
 */
package alritra.appmaisters.com.alritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alritra.appmaisters.com.alritra.app.BusProvider;
import alritra.appmaisters.com.alritra.event.StopDriving;
import alritra.appmaisters.com.alritra.forgot_password.ForgotPasswordActivity;

public class WebApiTest extends AppTestCase {
    private static final String FORGOT = "/app/index.php/user/forgot_password";
    private static final String AD = "/CustomAd/getCustomAd";
    /**
     * Base64 image body, decoded and served as the response to the ad image request in
     * adAfterDrivingOpensTheAdScreen.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    /**
     * Starts a fresh ForgotPasswordActivity on every call, so several calls in one test each get
     * their own screen. The click runs the screen's email check and, if the check passes, its
     * request.
     */
    private ForgotPasswordActivity forgot(String email) {
        ForgotPasswordActivity activity = start(Robolectric.buildActivity(ForgotPasswordActivity.class));
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        activity.findViewById(R.id.send_btn).performClick();
        return activity;
    }

    /**
     * Polls because the result dialog replaces the progress dialog only after the reply arrives.
     * The latest dialog is read again after the wait, since it may be a different object from the
     * one the condition last saw.
     */
    private SweetAlertDialog awaitDialog(int type) throws Exception {
        waitFor(() -> ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == type);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(type, dialog.getAlerType());
        return dialog;
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void forgotPasswordSendsTheEmailAndConfirms() throws Exception {
        // Status "1" is the success reply. The next test uses "0" to get the error dialog.
        replies.put(FORGOT, json("{\"status\":\"1\",\"message\":\"Link sent\"}"));
        ForgotPasswordActivity activity = forgot("driver@example.com");
        // The progress dialog must already be showing right after the click; the result dialog
        // comes later.
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        // The body is form-encoded, so the @ in the address is sent as %40.
        assertEquals("email=driver%40example.com", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        SweetAlertDialog dialog = awaitDialog(SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("Link sent", text(dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)));
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the success dialog closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotPasswordRejectsBadEmailsAndShowsFailures() throws Exception {
        // An empty or incomplete address sets an error on the field and sends nothing. The 500 ms
        // take then proves that no request reached the server.
        assertNotNull(((EditText) forgot("").findViewById(R.id.email)).getError());
        assertNotNull(((EditText) forgot("driver@").findViewById(R.id.email)).getError());
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));

        replies.put(FORGOT, json("{\"status\":\"0\",\"message\":\"No user with this email\"}"));
        forgot("nobody@example.com");
        SweetAlertDialog dialog = awaitDialog(SweetAlertDialog.ERROR_TYPE);
        assertEquals("No user with this email", text(dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)));

        // DISCONNECT_AT_START drops the connection before any response, so this failure shows a
        // toast instead of a dialog.
        replies.put(FORGOT, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        forgot("driver@example.com");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adAfterDrivingOpensTheAdScreen() throws Exception {
        replies.put(AD, json("{\"adImgUrl\":\"https://api.service.example/ads/a.png\",\"adLink\":\"https://www.example.com/a\",\"friendlyMessage\":\"Hi\"}"));
        // The image download is the second request the server sees. Its one-second body delay
        // keeps it running when System.gc() is called just after that request arrives.
        replies.put("/ads/a.png", new MockResponse().setBody(new Buffer().write(Base64.decode(PNG, Base64.DEFAULT))).setBodyDelay(1, TimeUnit.SECONDS));
        // Locks the main screen and sets the location 3.5, 4.5, which the ad request then carries
        // as userLat and userLong.
        lockedMainActivity();
        locate(3.5, 4.5);
        BusProvider.getInstance().post(new StopDriving());
        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // Only the start and end of the JSON body are fixed, so fields between them are not
        // checked. userId is a number, while the coordinates go out as strings.
        assertTrue(body, body.startsWith("{\"userId\":42,") && body.endsWith(",\"userLat\":\"3.5\",\"userLong\":\"4.5\"}"));
        waitFor(() -> server.getRequestCount() == 2);
        // A collection during the download means the ad screen can only open afterwards if
        // whatever waits for the image is still reachable.
        System.gc();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric records started activities without launching them, so the ad screen is built
        // by hand from the captured intent.
        AdActivity ad = start(Robolectric.buildActivity(AdActivity.class, opened));
        assertEquals("Hi", text(ad.findViewById(R.id.ad_message)));
        ad.findViewById(R.id.ad_image).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        // Clicking the image opens adLink with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " https://www.example.com/a", link.getAction() + " " + link.getDataString());
        ad.findViewById(R.id.ad_close).performClick();
        assertTrue(ad.isFinishing());

        // An empty friendly message hides the message view.
        AdActivity plain = start(Robolectric.buildActivity(AdActivity.class, AdActivity.createIntent(app, "https://api.service.example/ads/a.png", "https://www.example.com/a", "")));
        assertEquals(View.GONE, plain.findViewById(R.id.ad_message).getVisibility());
    }

    @Test
    public void adFailuresFallBackToTheInterstitialAndFinish() throws Exception {
        // Both a 500 reply and a reply with no adImgUrl end with the main screen finishing.
        replies.put(AD, new MockResponse().setResponseCode(500));
        MainActivity failed = lockedMainActivity();
        BusProvider.getInstance().post(new StopDriving());
        waitFor(failed::isFinishing);
        assertTrue(failed.isFinishing());

        replies.put(AD, json("{\"adLink\":\"https://www.example.com/a\"}"));
        MainActivity incomplete = lockedMainActivity();
        BusProvider.getInstance().post(new StopDriving());
        waitFor(incomplete::isFinishing);
        assertTrue(incomplete.isFinishing());
        // One ad request is made per drive. The incomplete reply starts no image download, so the
        // count stays at 2.
        assertEquals(2, server.getRequestCount());
    }
}
