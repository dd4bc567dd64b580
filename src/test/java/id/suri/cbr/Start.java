/*
 * Picks the screen class named by the system property screen and starts it through TestHost with
 * the korek and idrka properties. It then lets the screen run about two seconds before dumping its
 * texts and drawing its window to target/<screen>.png. The screen's requests reach the stub server
 * on real background threads, so the waiting loop both advances the main looper and sleeps in real
 * time.
 */
package id.suri.cbr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts one screen as the host would after login, against the stub server, then prints what it
 * shows and saves a picture of it. No test: the normal test run leaves it out. See the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen");
        // Not initialised here: the screen reads Functions.URL_AKSES once the stub has set it.
        Class<? extends Activity> cls = Class.forName("id.suri.cbr.activity." + screen, false,
                Start.class.getClassLoader()).asSubclass(Activity.class);
        Activity activity = TestHost.start(cls, System.getProperty("korek"), System.getProperty("idrka"));
        // Forty rounds of 50 ms: idling the looper delivers replies on the main thread, and
        // sleeping gives the network threads time to produce them.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        print(root);

        // Sized from the laid-out decor view and drawn with native graphics, as the GraphicsMode
        // annotation selects.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/" + screen + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /** Prints each text of the screen, a list row's texts on one line. */
    private static void print(View view) {
        // Checked before TextView, so a row made of a single TextView still prints as a row.
        if (view.getParent() instanceof ListView || view.getParent() instanceof RecyclerView) {
            System.out.println("row: " + texts(view).trim());
        } else if (view instanceof TextView) {
            System.out.println(texts(view).trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // The leading space separates texts joined from one row; the caller trims the outer
            // one.
            return " " + ((TextView) view).getText();
        }
        StringBuilder all = new StringBuilder();
        // A plain View that is neither a TextView nor a ViewGroup adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
