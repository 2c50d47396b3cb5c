/*
 * Event carrying one phone number string, fixed at construction.
 */
package alritra.appmaisters.com.alritra.event;

public class CallEvent {
    String phonenum;

    public CallEvent(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getPhonenum() {
        return phonenum;
    }
}
