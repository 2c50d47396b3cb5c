/*
 * Carries an HTTP status code. shouldRetry is true only for 500 to 599, so 503 is retried and 404
 * is not.
 */
package alritra.appmaisters.com.alritra.jobs;

/**
 * An unsuccessful HTTP reply; only a server-side failure is worth sending again.
 */
public class NetworkException extends Exception {
    private final int code;

    public NetworkException(int code) {
        super("HTTP " + code);
        this.code = code;
    }

    public boolean shouldRetry() {
        return code >= 500 && code < 600;
    }
}
