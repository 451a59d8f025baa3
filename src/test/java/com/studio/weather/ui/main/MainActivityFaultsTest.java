package com.studio.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the main screen's jobs rest on, each of which was broken once. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFaultsTest {
    private MainScreen screen;

    @Before
    public void setUp() {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /** The page after the shown one fetches its forecast ahead of the swipe; the last page does not. */
    @Test
    public void swipingPreloadsTheNextPageNotTheLast() {
        screen.withPlaces(4);
        MainActivity activity = screen.launch();
        assertNull(screen.forecast(2));

        activity.viewPagerAddresses.setCurrentItem(1, false);
        MainScreen.waitFor(() -> screen.forecast(2) != null);
        MainScreen.settle(2000);

        assertNotNull(screen.forecast(2));
        assertNull(screen.forecast(3));
    }

    /** A list that arrives while the screen is paused is loaded again on resume, and the pages come. */
    @Test
    public void addressesArrivingWhilePausedAreShownOnResume() {
        MainActivity activity = screen.withPlaces(2).launch();
        screen.controller.pause();

        // A place saved meanwhile (the places screen in front): the repository posts the new list.
        screen.withPlaces(3);
        MainScreen.settle(1000);
        assertEquals(2, activity.viewPagerAddresses.getAdapter().getCount());

        screen.controller.resume();
        MainScreen.waitFor(() -> activity.viewPagerAddresses.getAdapter().getCount() == 3);
        MainScreen.settle(500);

        assertEquals(3, activity.viewPagerAddresses.getAdapter().getCount());
        assertFalse(activity.isLoadingDialogShowing());
    }
}
