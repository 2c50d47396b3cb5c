/*
 * Event carrying one report_id string, fixed at construction, read-only.
 */
package alritra.appmaisters.com.alritra.event;

public class LockEvent {
    String report_id;

    public LockEvent(String report_id) {
        this.report_id = report_id;
    }

    public String getReport_id() {
        return report_id;
    }
}
