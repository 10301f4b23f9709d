/*
 * Launches the themenu activity under Robolectric, checks that its list holds six entries, then
 * simulates a tap on one row and checks the toast it shows.
 */
package com.velvetor.almaaahad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemenuTest {

    @Test
    public void listsItsItemsAndATapShowsTheItem() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the lookup.
        themenu activity = Robolectric.buildActivity(themenu.class).setup().get();
        ListView list = activity.findViewById(R.id.ListView);
        assertEquals(6, list.getAdapter().getCount());

        // Positions are zero-based, so 2 is the third row, which must produce "Lemon".
        shadowOf(list).performItemClick(2);
        assertEquals("Lemon", ShadowToast.getTextOfLatestToast());
    }
}
