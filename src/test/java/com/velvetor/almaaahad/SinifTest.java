/*
 * Tests the class screen sinif against the portal stub, with user 1 saved before each test. open
 * builds sinif with the extras homepage sends, using an empty user_settt and a fixed price. The
 * tests cover listing a class's subjects and opening one in course, a stalled stub, a stopped
 * stub, and subscribing twice from the class screen.
 */
package com.velvetor.almaaahad;

import static com.velvetor.almaaahad.PortalStub.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SinifTest {

    @Rule
    public PortalStub portal = new PortalStub();

    @Before
    public void logIn() {
        PortalStub.saveUser("1");
    }

    /** Opens sinif as homepage's watch button does for a class the user has not asked for. */
    private sinif open(String catId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), sinif.class)
                .putExtra("cat_id", catId).putExtra("sinif-n", name)
                .putExtra("sinif-p", "200 ليرة تركية").putExtra("user_settt", "");
        return Robolectric.buildActivity(sinif.class, intent).setup().get();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // These toasts carry a custom view, so their text is taken from that view's text child
        // rather than from ShadowToast's recorded text.
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void classListsItsSubjectsAndATapOpensTheSubject() {
        sinif activity = open("1", "الصف التاسع");
        assertEquals("الصف التاسع", ((TextView) activity.findViewById(R.id.TXT_SINIF)).getText().toString());
        // The cat_id extra is shown on screen next to the class name.
        assertEquals("1", ((TextView) activity.findViewById(R.id.sinifID)).getText().toString());
        ListView list = activity.findViewById(R.id.lviewsinif);
        PortalStub.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        Intent intent = next(activity, course.class);
        assertEquals("12", intent.getStringExtra("course-id"));
        // course receives both the subject id and the class id, though course itself reads only
        // course-id.
        assertEquals("1", intent.getStringExtra("sinif-id"));

        course subject = Robolectric.buildActivity(course.class, intent).setup().get();
        TextView name = subject.findViewById(R.id.TXT_COURSE);
        // course fills its title only after its GET returns, so non-empty text signals that the
        // reply was handled.
        PortalStub.await(() -> name.length() > 0);
        assertEquals("الفيزياء", name.getText().toString());
    }

    @Test
    public void classScreenOpensBeforeASlowPortalAnswers() throws Exception {
        // stall suspends the stub for four seconds. Opening the screen must return before then,
        // which shows that onCreate does not block on the request, and the list must still arrive
        // once the stub resumes.
        portal.stall(4);
        long start = System.currentTimeMillis();
        sinif activity = open("1", "الصف التاسع");
        assertTrue("the screen waited for the portal", System.currentTimeMillis() - start < 4000);

        ListView list = activity.findViewById(R.id.lviewsinif);
        PortalStub.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void classScreenWithThePortalDownSaysSoAndListsNothing() {
        // Calling the rule's after stops the stub early. sinif must still set an adapter, an empty
        // one, and show the generic error toast.
        portal.after();
        sinif activity = open("1", "الصف التاسع");

        ListView list = activity.findViewById(R.id.lviewsinif);
        PortalStub.await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("حدث خطأ ما", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribeAsksOnceThenShowsThePendingState() {
        sinif activity = open("3", "البكالوريا");
        Button subscribe = activity.findViewById(R.id.BTN_registersinif);

        subscribe.performClick();
        PortalStub.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("تم تقديم طلبك للالتحاق بالمادة وهو بانتظار التفعيل", toastText());
        assertEquals("تنتظر التفعيل", subscribe.getText().toString());

        // Resetting drops the first toast, so the next wait catches only the toast from the second
        // reply.
        ShadowToast.reset();
        subscribe.performClick();
        PortalStub.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("اشتراكك ينتظر التفعيل", toastText());
        // After the second click, the button's label changes to match the second reply's toast.
        assertEquals("اشتراكك ينتظر التفعيل", subscribe.getText().toString());
    }
}
