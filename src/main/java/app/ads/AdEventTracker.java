/*
 * Static logEvent entry point taking an event id and slot key; its body does nothing.
 */
package app.ads;

public class AdEventTracker {

    public static void logEvent(String eventId, String slotKey) {

    }
}
