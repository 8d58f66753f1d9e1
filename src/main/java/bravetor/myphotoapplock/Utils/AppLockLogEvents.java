/*
 * Takes screen, action, name and label strings for an event and does nothing with them.
 */
package bravetor.myphotoapplock.Utils;

public class AppLockLogEvents {

    public static void logEvents(String screenName, String eventAction, String eventName, String eventLabel) {
    }


}
