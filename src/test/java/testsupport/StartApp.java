/*
 * Starts the local backend on a free port and points the app at it through the app.base.url system
 * property. It then runs the nested Launch test with JUnitCore, so the launcher activity opens
 * under Robolectric. The test follows one routing hop and prints the class of the screen that
 * opens, followed by its visible view tree, indented by depth. After the run it prints the stack
 * trace of each failure, stops the server and exits with 0 only if everything passed.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command (README): the stand-in backend, then the launcher under Robolectric; prints the screen that opens. */
public final class StartApp {
    private StartApp() {
    }

    public static void main(String[] args) throws Exception {
        // Port 0 lets the operating system choose a free port.
        BackendServer server = BackendServer.start(0);
        // Must be set before runClasses, so the app built inside the Robolectric run reads this
        // URL.
        System.setProperty("app.base.url", server.getBaseUrl());
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // The server is stopped first, since System.exit ends the JVM at once, with 0 on success
        // and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launcher() throws Exception {
            // The launcher intent is resolved through the package manager, so whichever activity
            // the manifest marks as launcher is the one opened.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = start(launch);
            // The launcher routes on after 200 ms and finishes: the screen it opens is what the user sees.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Only one hop is followed: if the second screen routes on again, its successor is not
            // opened.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = start(next);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            }
            System.out.println("Screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        }

        private static Activity start(Intent intent) throws ClassNotFoundException {
            // Builds the activity class named in the intent's component; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent gives the screen its extras, as a real start would.
            return Robolectric.buildActivity(screen, intent).setup().get();
        }

        /** Each shown view: its class, id, text or hint, and whether it is disabled. */
        private static void print(View view, String indent) {
            // An invisible or gone view is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                // getResourceEntryName gives the id's declared name, such as btn_confirm, instead
                // of its number.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Text is shown in preference to the hint; a TextView with neither adds nothing.
                line.append(text.length() > 0 ? " \"" + text.getText() + "\"" : text.getHint() != null ? " (hint \"" + text.getHint() + "\")" : "");
            }
            if (!view.isEnabled()) {
                line.append(" [disabled]");
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                // Children are printed depth first, each level indented two more spaces.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
