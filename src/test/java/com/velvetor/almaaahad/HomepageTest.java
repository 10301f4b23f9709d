/*
 * Robolectric tests of the home screen against the portal stub, with user 1 saved before each
 * test. rows() builds the activity, waits for the adapter to arrive from the stub and inflates
 * every row fresh, so each call reflects the server's latest state. The tests check the three
 * class rows and their subscription labels, subscribing twice, the watch button's extras and the
 * menu's targets.
 */
package com.velvetor.almaaahad;

import static com.velvetor.almaaahad.PortalStub.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

    @Rule
    public PortalStub portal = new PortalStub();

    private homepage activity;

    @Before
    public void logIn() {
        PortalStub.saveUser("1");
    }

    /** Opens homepage and returns its rows, once the class list has come. */
    private View[] rows() {
        activity = Robolectric.buildActivity(homepage.class).setup().get();
        ListView list = activity.findViewById(R.id.lviewhome);
        // The adapter is set only inside the response listener, so a non-null adapter means the
        // reply has been handled.
        PortalStub.await(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        View[] rows = new View[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            // Passing a null convertView makes each row a new view, so no two entries share a
            // recycled view.
            rows[i] = adapter.getView(i, null, list);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheClassesWithTheUsersStatus() {
        View[] rows = rows();

        assertEquals(3, rows.length);
        assertEquals("الصف التاسع", text(rows[0], R.id.tvprofilename));
        assertEquals("150 ليرة تركية", text(rows[1], R.id.tvprice));
        assertEquals("اشتراكك مفعل", text(rows[0], R.id.button_rr));
        assertEquals("اشتراكك ينتظر التفعيل", text(rows[1], R.id.button_rr));
        assertEquals("اشترك الآن", text(rows[2], R.id.button_rr));
    }

    @Test
    public void subscribingOpensTheClassAndLeavesItPending() {
        // Row 2 starts out unsubscribed. The wait is needed because the class screen starts only
        // after the subscription reply arrives.
        rows()[2].findViewById(R.id.button_rr).performClick();
        PortalStub.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("تم تسجيل اشتراكك", ShadowToast.getTextOfLatestToast());
        Intent intent = next(activity, sinif.class);
        assertEquals("3", intent.getStringExtra("cat_id"));
        assertEquals("البكالوريا", intent.getStringExtra("sinif-n"));
        // Right after subscribing, the class opens with user_settt 0, unlike the 1 that row 0's
        // watch button passes.
        assertEquals("0", intent.getStringExtra("user_settt"));

        // Calling rows() again rebuilds the activity and refetches the list, so the pending label
        // shows that the stub kept the request between calls.
        Button again = rows()[2].findViewById(R.id.button_rr);
        assertEquals("اشتراكك ينتظر التفعيل", again.getText().toString());
        again.performClick();
        PortalStub.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("لقد طلبت الاشتراك من قبل", ShadowToast.getTextOfLatestToast());
        // Consumes the second started intent, confirming that the repeated click still opens the
        // class after its toast.
        next(activity, sinif.class);
    }

    @Test
    public void watchOpensTheClassOfItsRow() {
        rows()[0].findViewById(R.id.mushahada).performClick();

        Intent intent = next(activity, sinif.class);
        assertEquals("1", intent.getStringExtra("cat_id"));
        assertEquals("الصف التاسع", intent.getStringExtra("sinif-n"));
        assertEquals("100 ليرة تركية", intent.getStringExtra("sinif-p"));
        assertEquals("1", intent.getStringExtra("user_settt"));
    }

    @Test
    public void menuOpensTheUsersScreens() {
        activity = Robolectric.buildActivity(homepage.class).setup().get();
        // Each item is clicked in turn and must start its own screen; logout is covered in
        // LoginTest because it finishes the activity.
        int[] items = {R.id.menu_benimmadde, R.id.menu_myprofile, R.id.menu_themenu};
        Class<?>[] screens = {testifmaddevar.class, myprofile.class, themenu.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            next(activity, screens[i]);
        }
    }
}
