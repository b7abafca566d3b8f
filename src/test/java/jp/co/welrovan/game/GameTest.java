package jp.co.welrovan.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import jp.co.moregames.InAppBilling.utils.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the game the way the launcher does, in a fresh process: MainActivity's statics are put
 * back to their first values (the sandbox keeps them from test to test), then create, start, resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNatives.class)
public abstract class GameTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startGame() throws Exception {
        // Only non-final statics are reset. Maps become new empty maps, booleans false except
        // is_first_amoad_load, floats 320, ints 0, and other object fields null. Other primitive
        // types keep their values.
        for (Field f : MainActivity.class.getDeclaredFields()) {
            int m = f.getModifiers();
            Class<?> t = f.getType();
            // the billing listeners are set once, by the class itself
            if (!Modifier.isStatic(m) || Modifier.isFinal(m) || t.getEnclosingClass() == IabHelper.class) continue;
            f.setAccessible(true);
            if (t == HashMap.class) f.set(null, new HashMap<>());
            else if (t == boolean.class) f.set(null, f.getName().equals("is_first_amoad_load"));
            else if (t == float.class) f.set(null, 320f);
            else if (t == int.class) f.set(null, 0);
            else if (!t.isPrimitive()) f.set(null, null);
        }
        // These flags live in other classes, so the loop over MainActivity does not reach them.
        RecmWebView.is_show = false;
        RewardWebView.is_show = false;
        GameNatives.calls.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void endGame() {
        // A test that has already destroyed the activity, such as the start test, must not be
        // driven through the lifecycle again.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
