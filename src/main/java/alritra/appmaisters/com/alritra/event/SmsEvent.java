/*
 * Event wrapping one SMS text string, set at construction.
 */
package alritra.appmaisters.com.alritra.event;

public class SmsEvent {
    private String sms;

    public SmsEvent(String sms) {
        this.sms = sms;
    }

    public String getSms() {
        return sms;
    }
}
