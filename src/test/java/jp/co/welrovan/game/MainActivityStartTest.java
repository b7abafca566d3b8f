/*
 * Starts the game through GameTest and checks that the layout holds its ad containers, close
 * buttons and a hidden spinner. It then drives the activity to destroy and prints every log line.
 * Finally it checks that the lifecycle messages logged under the "secret2people::" tag came in the
 * expected order.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import jp.co.welrovan.secret2people.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The start: README's start command runs this test; it prints MainActivity's log. */
public class MainActivityStartTest extends GameTest {

    @Test
    public void startsWithItsViewsAndRunsToDestroy() {
        // Each ad container id must resolve to a view in the inflated layout.
        for (int id : new int[] {R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer}) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(activity.findViewById(R.id.adg_inter_one_close) instanceof Button);
        assertTrue(activity.findViewById(R.id.adg_inter_two_close) instanceof Button);
        View spinner = find(activity.getWindow().getDecorView(), ProgressBar.class);
        // The check is on the spinner's parent, not the spinner itself, so the whole loading
        // overlay starts out invisible.
        assertEquals(View.INVISIBLE, ((View) spinner.getParent()).getVisibility());

        controller.pause().stop().destroy();

        List<String> lifecycle = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every log line is printed, with its throwable when there is one, before the
            // assertion, so the output is there even if the test fails.
            System.out.println(item.type + " " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
            // The regex accepts the six lifecycle names, with or without a leading "--> " marker.
            if (item.tag.equals("secret2people::") && item.msg.matches("(--> )?on(Create|Start|Resume|Pause|Stop|Destroy)\\(\\)")) {
                lifecycle.add(item.msg);
            }
        }
        // The stop and destroy entries carry the marker; the first four do not.
        assertEquals(List.of("onCreate()", "onStart()", "onResume()", "onPause()", "--> onStop()", "--> onDestroy()"), lifecycle);
    }

    /**
     * Depth-first search that returns the first view of the given type, checking a parent before
     * its children, or null if none is found.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
