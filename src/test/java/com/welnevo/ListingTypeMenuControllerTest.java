/*
 * Checks that ListingTypeMenuController, given the list and grid menu items, shows only the item
 * for the type not in use. It also checks that each choice reaches the callback as a boolean that
 * is true for grid.
 */
package com.welnevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListingTypeMenuControllerTest {
    @Test
    public void choosingATypeShowsTheOtherItemAndTellsTheCallback() {
        RoboMenuItem list = new RoboMenuItem(1);
        RoboMenuItem grid = new RoboMenuItem(2);
        ListingTypeMenuController controller = new ListingTypeMenuController(list, grid);
        List<Boolean> choices = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        controller.setCallback(isGrid -> {
            choices.add(isGrid);
            return Unit.INSTANCE;
        });

        // Clicking grid hides it, shows list and passes true; clicking list then swaps them back
        // and passes false, giving [true, false].
        grid.click();
        assertFalse(grid.isVisible());
        assertTrue(list.isVisible());
        list.click();
        assertTrue(grid.isVisible());
        assertFalse(list.isVisible());
        assertEquals(Arrays.asList(true, false), choices);
    }
}
