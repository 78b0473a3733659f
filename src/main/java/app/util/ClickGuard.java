/*
 * Flags a click within 350 ms of the last accepted one; only accepted clicks reset the shared
 * timestamp.
 */
package app.util;

public class ClickGuard {
    public static long lastClickTime;
    private static final long SPACE_TIME = 350L;

    public static boolean isFastClick() {
        if (System.currentTimeMillis() - lastClickTime > SPACE_TIME) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }
}
