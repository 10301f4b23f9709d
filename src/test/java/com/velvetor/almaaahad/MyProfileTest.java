/*
 * Tests the profile screen against the portal stub. Each test saves a user id and builds
 * myprofile. For user 1, the name, email, about text and avatar must appear with the pr view
 * invisible; the unknown user 99 gets a toast instead.
 */
package com.velvetor.almaaahad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    @Rule
    public PortalStub portal = new PortalStub();

    @Before
    public void setUpPicasso() {
        // Robolectric creates no manifest providers; the app's process would.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private myprofile open(String userId) {
        PortalStub.saveUser(userId);
        return Robolectric.buildActivity(myprofile.class).setup().get();
    }

    private static String text(myprofile activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersProfileAndAvatar() {
        myprofile activity = open("1");
        ImageView avatar = activity.findViewById(R.id.my_profile_image);
        // A drawable on the avatar is the readiness signal that the test waits for before it
        // checks the text fields.
        PortalStub.await(() -> avatar.getDrawable() != null);

        assertEquals("أحمد", text(activity, R.id.textView4));
        assertEquals("ahmad@example.com", text(activity, R.id.my_profile_email));
        assertEquals("طالب في الصف التاسع", text(activity, R.id.my_profile_about));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pr).getVisibility());
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void unknownUserIsToldTheInformationIsWrong() {
        // 99 is an id the stub does not know, so the screen gets a reply that is not ok.
        open("99");
        PortalStub.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("معلومات غير صحيحة", ShadowToast.getTextOfLatestToast());
    }
}
