/*
 * Opens every screen of the app, each with the intent extras it reads, and checks behaviour that
 * all of them share. The first test checks that the same four bottom-bar buttons on each screen
 * open the same four screens. The second test destroys each screen right after setup, while its
 * load is still running, and checks that no progress dialog is left showing.
 */
package com.dralafen.lpl;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dralafen.lpl.activities.AboutUs;
import com.dralafen.lpl.activities.FullScorecard;
import com.dralafen.lpl.activities.Home;
import com.dralafen.lpl.activities.MiniScorecard;
import com.dralafen.lpl.activities.PlayerDetail;
import com.dralafen.lpl.activities.PlayerList;
import com.dralafen.lpl.activities.Schedule;
import com.dralafen.lpl.activities.Sponsors;
import com.dralafen.lpl.activities.TeamDetails;
import com.dralafen.lpl.activities.TeamList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends LeagueCase {
    /**
     * Each row holds the screen class first, followed by intent extras given as key and value
     * pairs.
     */
    private static final Object[][] SCREENS = {{Home.class}, {MiniScorecard.class, "matchid", "23"},
            {FullScorecard.class, "matchid", "22"}, {Schedule.class}, {TeamList.class}, {TeamDetails.class, "teamid", "1"},
            {PlayerList.class}, {PlayerDetail.class, "playerid", "101", "name", "Karan Kamath"}, {AboutUs.class},
            {Sponsors.class}};

    @Test
    public void everyScreensBottomBarOpensHomeTeamsPlayersAndSchedule() {
        int[] buttons = {R.id.imgbtnHome, R.id.imgbtnTeams, R.id.imgbtnPlayers, R.id.imgbtnSchedule};
        Class<?>[] targets = {Home.class, TeamList.class, PlayerList.class, Schedule.class};
        for (Object[] screen : SCREENS) {
            Activity shown = start(type(screen), extras(screen));
            for (int i = 0; i < buttons.length; i++) {
                shown.findViewById(buttons[i]).performClick();
                // assertStarted takes the next started intent off the queue, so each click is
                // checked against its own target in turn.
                assertStarted(shown, targets[i]);
            }
        }
    }

    @Test
    public void aScreenDestroyedWhileItLoadsTakesItsSpinnerAlong() {
        for (Object[] screen : SCREENS) {
            // The main looper is never idled between setup and destroy, so every screen is torn
            // down before its load can finish.
            Robolectric.buildActivity(type(screen), intent(type(screen), extras(screen))).setup().pause().stop().destroy();
            assertFalse(type(screen).getSimpleName(), spinning());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> type(Object[] screen) {
        return (Class<? extends Activity>) screen[0];
    }

    private static String[] extras(Object[] screen) {
        // The row's length less one holds the extras, so the row for PlayerDetail gives four
        // strings, which make two key and value pairs.
        String[] extras = new String[screen.length - 1];
        System.arraycopy(screen, 1, extras, 0, extras.length);
        return extras;
    }
}
