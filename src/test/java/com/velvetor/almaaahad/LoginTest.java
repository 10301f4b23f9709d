/*
 * Robolectric tests of signing in and out against the portal stub, using the app's real "save"
 * preferences. logIn resolves the launcher intent, checks that it points at login, fills both
 * fields and taps the button without waiting. The tests cover a full login-to-logout round trip, a
 * rejected password, the password reminder screen, and sinif's redirect when no id is saved.
 */
package com.velvetor.almaaahad;

import static com.velvetor.almaaahad.PortalStub.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public PortalStub portal = new PortalStub();

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences save = app.getSharedPreferences("save", Context.MODE_PRIVATE);

    private login logIn(String email, String password) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.velvetor.almaaahad");
        // This confirms that the manifest makes login the launcher activity, so the flow starts
        // where a real user would.
        assertEquals(login.class.getName(), launch.getComponent().getClassName());
        login activity = Robolectric.buildActivity(login.class, launch).setup().get();
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.BTN_login).performClick();
        return activity;
    }

    @Test
    public void userLogsInReachesHomepageAndLogsOut() {
        login activity = logIn("ahmad@example.com", "ahmad123");
        PortalStub.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // homepage is built from the intent that login started, so its menu can drive the logout
        // that follows.
        homepage home = Robolectric.buildActivity(homepage.class, next(activity, homepage.class)).setup().get();
        assertEquals("1", save.getString("id", null));
        assertEquals("ahmad@example.com", save.getString("KEY_EMAIL", null));

        shadowOf(home).clickMenuItem(R.id.menu_logout);
        logout out = Robolectric.buildActivity(logout.class, next(home, logout.class)).setup().get();
        // After logout the id key is gone rather than reset, because clear removes every entry.
        assertNull(save.getString("id", null));
        next(out, login.class);
    }

    @Test
    public void wrongPasswordSavesNothingAndSaysSo() {
        login activity = logIn("ahmad@example.com", "wrong");
        PortalStub.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("البريد الإلكتروني أو كلمة المرور غير صحيحة", ShadowToast.getTextOfLatestToast());
        assertNull(save.getString("id", null));
        // getNextStartedActivity returns null when nothing was started, which shows that a failed
        // login stays on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordOpensItsScreenWithTheActionBar() {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        activity.findViewById(R.id.BTN_remember).performClick();

        remember_password screen = Robolectric.buildActivity(remember_password.class,
                next(activity, remember_password.class)).setup().get();
        assertNotNull(screen.getSupportActionBar());
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void sinifSendsAUserWithNoSavedIdToLogout() {
        // Only cat_id carries a value. With no id saved, sinif must go straight to logout.
        Intent intent = new Intent(app, sinif.class)
                .putExtra("cat_id", "1").putExtra("sinif-n", "").putExtra("sinif-p", "")
                .putExtra("user_settt", "");
        sinif activity = Robolectric.buildActivity(sinif.class, intent).setup().get();

        next(activity, logout.class);
    }
}
