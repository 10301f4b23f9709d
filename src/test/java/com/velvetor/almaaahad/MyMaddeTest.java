/*
 * Tests testifmaddevar, the screen that the home menu's subjects entry opens, which routes by the
 * saved user. ask saves an id, builds the screen and waits until it starts another one. User 1
 * reaches benimmadde and its list, user 2 is sent to homepage with a toast, and a user with no
 * saved id reaches logout only.
 */
package com.velvetor.almaaahad;

import static com.velvetor.almaaahad.PortalStub.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyMaddeTest {

    @Rule
    public PortalStub portal = new PortalStub();

    private testifmaddevar ask(String userId) {
        PortalStub.saveUser(userId);
        testifmaddevar activity = Robolectric.buildActivity(testifmaddevar.class).setup().get();
        PortalStub.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    @Test
    public void subscribedUserSeesTheirSubjectsAndOpensOne() {
        testifmaddevar activity = ask("1");

        benimmadde mine = Robolectric.buildActivity(benimmadde.class, next(activity, benimmadde.class))
                .setup().get();
        ListView list = mine.findViewById(R.id.lviewbenim);
        PortalStub.await(() -> list.getAdapter() != null);
        // User 1 has two subjects in the stub. Row 1 is the second, and its id 12 reaches course
        // through the course-id extra.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("الفيزياء", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tvcoursename)).getText().toString());

        shadowOf(list).performItemClick(1);
        assertEquals("12", next(mine, course.class).getStringExtra("course-id"));
    }

    @Test
    public void userWithNoSubjectsIsSentToTheClassList() {
        testifmaddevar activity = ask("2");

        next(activity, homepage.class);
        // This toast uses a custom view, so its text is read from the view's R.id.text child.
        assertEquals("لست مشترك بأي مادة سيتم تحويلك إلى المواد ", ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void userWithNoSavedIdIsOnlySentToLogOut() {
        testifmaddevar activity = Robolectric.buildActivity(testifmaddevar.class).setup().get();

        next(activity, logout.class);
        // Two seconds pass with no toast at all, which shows that no request went out for the
        // missing user, since any reply would have raised one.
        long end = System.currentTimeMillis() + 2000;
        PortalStub.await(() -> System.currentTimeMillis() > end);
        assertNull("the portal was asked about no user", ShadowToast.getLatestToast());
    }
}
