/*
 * Runs LockJob and UnlockJob through the app's JobManager against the mock server and checks the
 * form bodies they post. It also checks the report id they keep in preferences. A lock reply's
 * data.report_id is stored under LOCK_REPORT_ID; an unlock sends that id and then clears it, which
 * reportId() reads back as -1. Jobs run in the background, so each test takes requests with
 * timeouts and polls the stored id with waitFor.
 */
package alritra.appmaisters.com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.birbit.android.jobqueue.JobManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.Test;

import alritra.appmaisters.com.alritra.AppTestCase;
import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.pref.Key;
import alritra.appmaisters.com.alritra.pref.MyPreference;

public class ReportJobsTest extends AppTestCase {
    private static final String LOCK = "/app/index.php/report/lock_application";
    private static final String UNLOCK = "/app/index.php/report/unlock_application";

    private int reportId() {
        return MyPreference.getInstance(app).getInt(Key.LOCK_REPORT_ID, -1);
    }

    @Test
    public void lockKeepsTheReportIdAndUnlockSendsItOnce() throws Exception {
        replies.put(LOCK, json("{\"status\":\"1\",\"data\":{\"report_id\":7}}"));
        replies.put(UNLOCK, json("{\"status\":\"1\"}"));
        JobManager jobs = App.getInstance().getJobManager();
        jobs.addJobInBackground(new LockJob("1.5", "2.5"));
        // Coordinates go out exactly as the strings given to the job, after user_id.
        assertEquals("user_id=42&lock_latitude=1.5&lock_longitude=2.5", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        waitFor(() -> reportId() == 7);
        assertEquals(7, reportId());

        jobs.addJobInBackground(new UnlockJob("3.5", "4.5"));
        assertEquals("report_id=7&user_id=42&unlock_latitude=3.5&unlock_longitude=4.5",
                server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        waitFor(() -> reportId() == -1);
        assertEquals(-1, reportId());
        // With the id cleared to -1, a second unlock sends nothing within the one-second wait.
        jobs.addJobInBackground(new UnlockJob("3.5", "4.5"));
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void noStoredUserSendsNothing() throws Exception {
        // Without a stored login user, the lock job sends no request.
        MyPreference.getInstance(app).put(Key.LOGIN_USER, (String) null);
        App.getInstance().getJobManager().addJobInBackground(new LockJob("1.5", "2.5"));
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void serverErrorsAreRetriedClientErrorsCancel() throws Exception {
        // QueueDispatcher serves the enqueued responses in order, whatever the path, so one job
        // sees a 503 and then the success reply.
        server.setDispatcher(new QueueDispatcher());
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(json("{\"data\":{\"report_id\":8}}"));
        App.getInstance().getJobManager().addJobInBackground(new LockJob("1.5", "2.5"));
        // Discards the 503 attempt; the next take is the retry.
        server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        waitFor(() -> reportId() == 8);
        assertEquals(8, reportId());

        // A 404 is not retried. The job gives up, the stored id goes from 8 to -1, and no further
        // request arrives.
        server.enqueue(new MockResponse().setResponseCode(404));
        App.getInstance().getJobManager().addJobInBackground(new LockJob("1.5", "2.5"));
        server.takeRequest(5, TimeUnit.SECONDS);
        waitFor(() -> reportId() == -1);
        assertEquals(-1, reportId());
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));

        // Stored id 9 makes the unlock body carry report_id=9. The 503 is retried with the same
        // body, and the final 404 still clears the id.
        MyPreference.getInstance(app).put(Key.LOCK_REPORT_ID, 9);
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setResponseCode(404));
        App.getInstance().getJobManager().addJobInBackground(new UnlockJob("3.5", "4.5"));
        server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("report_id=9&user_id=42&unlock_latitude=3.5&unlock_longitude=4.5",
                server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        waitFor(() -> reportId() == -1);
        assertEquals(-1, reportId());
    }
}
