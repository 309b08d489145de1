/*
 * Covers the player list, its sort spinner and the player detail pager against the league service
 * from LeagueCase. The list and each sort are loaded asynchronously, so the tests wait on rows,
 * toasts or pager children before asserting. The failure tests stop the service at different
 * moments: before the first load, after the list has loaded, and between two detail screens.
 * Together they check that a failure shows the dialog and that no figures are carried over from
 * one player to the next.
 */
package com.dralafen.lpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;

import com.dralafen.lpl.activities.PlayerDetail;
import com.dralafen.lpl.activities.PlayerList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PlayersTest extends LeagueCase {

    @Test
    public void playerListShowsAllPlayersAndOpensOne() throws Exception {
        PlayerList list = start(PlayerList.class);
        ListView players = list.findViewById(R.id.lvPlayerList);
        waitUntil(() -> filled(players));
        // There are 41 rows. Row 0 reads "Name", so players start at row 1.
        assertEquals(41, players.getAdapter().getCount());
        assertEquals("Name", text(row(players, 0), R.id.tvPlayerName));
        assertEquals("Ajay Shinde", text(row(players, 1), R.id.tvPlayerName));

        players.performItemClick(row(players, 1), 1, 0);
        // Tapping a player row passes both that player's id and name on to the detail screen.
        assertStarted(list, PlayerDetail.class, "playerid", "119", "name", "Ajay Shinde");
    }

    @Test
    public void eachSortOfTheSpinnerShowsItsRankingBestFirst() throws Exception {
        PlayerList list = start(PlayerList.class);
        Spinner sort = list.findViewById(R.id.spPlayerSort);
        ListView players = list.findViewById(R.id.lvPlayerList);
        waitUntil(() -> filled(players));
        String[][] leaders = {
                {"Top Batsmen", "Karan Kamath", "Deepak Mehta"},
                {"Top Bowlers", "Karan Kamath", "Chetan Pawar"},
                {"Top Fielders", "Chetan Pawar", "Omkar Bhat"},
                {"Most Economical", "Karan Kamath", "Gaurav Reddy"},
                {"Best Strike Rate", "Mahesh Reddy", "Jatin Gupta"},
                {"Top Score", "Deepak Mehta", "Sachin Gupta"},
                {"Man of the Match", "Karan Kamath", "Karan Pillai"}};
        // Spinner positions 1 to 7 are the seven rankings, and each one refills the same list.
        for (int position = 1; position <= 7; position++) {
            String[] expected = leaders[position - 1];
            sort.setSelection(position);
            assertEquals(expected[0], sort.getSelectedItem().toString());
            // The list is already filled from the previous sort, so the test waits until row 2
            // shows this sort's second player. Only after that is row 1 read.
            waitUntil(() -> filled(players) && text(row(players, 2), R.id.tvPlayerName).equals(expected[2]));
            assertEquals(expected[1], text(row(players, 1), R.id.tvPlayerName));
        }
    }

    @Test
    public void playerDetailShowsBattingBowlingAndFieldingFigures() throws Exception {
        PlayerDetail detail = start(PlayerDetail.class, "playerid", "116", "name", "Karan Pillai");
        ViewPager pager = detail.findViewById(R.id.mainpager);
        // The pager first creates just the first two pages, batting and bowling, so fielding does
        // not exist yet.
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals("Karan Pillai", detail.getSupportActionBar().getTitle());
        ListView batting = pager.getChildAt(0).findViewById(R.id.lvPlayerSkills);
        // Twelve batting figures, in the order and with the formatting the screen must keep, for
        // example a strike rate of 161.11 and an average of 14.50.
        String[][] figures = {{"Matches", "8"}, {"Innings", "7"}, {"Runs", "58"}, {"Balls", "36"}, {"Not Out", "3"},
                {"30s", "0"}, {"50s", "0"}, {"Strike Rate", "161.11"}, {"4s", "3"}, {"6s", "3"}, {"Highest", "25"},
                {"Average", "14.50"}};
        for (int i = 0; i < figures.length; i++) {
            assertEquals(figures[i][0], text(row(batting, i), R.id.tvKey));
            assertEquals(figures[i][1], text(row(batting, i), R.id.tvValue));
        }
        ListView bowling = pager.getChildAt(1).findViewById(R.id.lvPlayerSkills);
        assertEquals("Wickets", text(row(bowling, 4), R.id.tvKey));
        assertEquals("4", text(row(bowling, 4), R.id.tvValue));

        // Moving to the third page makes the pager create the fielding page.
        pager.setCurrentItem(2);
        waitUntil(() -> pager.getChildCount() == 3);
        ListView fielding = pager.getChildAt(2).findViewById(R.id.lvPlayerSkills);
        assertEquals("Run Out", text(row(fielding, 2), R.id.tvKey));
        assertEquals("5", text(row(fielding, 2), R.id.tvValue));
    }

    @Test
    public void aPlayerWhoNeverBowledGetsTheServicesErrToasted() throws Exception {
        PlayerDetail detail = start(PlayerDetail.class, "playerid", "104", "name", "Omkar Bhat");
        ViewPager pager = detail.findViewById(R.id.mainpager);
        waitUntil(() -> pager.getAdapter() != null);
        // The service answers with an "err" text for a player with no bowling, and the screen
        // toasts that text as it stands.
        waitUntil(() -> "No bowling figures".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnreachableServiceShowsTheFailureDialogForTheListAndForASort() throws Exception {
        stopLeague();
        start(PlayerList.class);
        assertFailed();

        serve(FINALS_DAY, "", "");
        PlayerList list = start(PlayerList.class);
        waitUntil(() -> filled(list.findViewById(R.id.lvPlayerList)));
        // Stopping the service after the list has loaded makes the sort's own fetch fail.
        stopLeague();
        ((Spinner) list.findViewById(R.id.spPlayerSort)).setSelection(1);
        assertFailed();
    }

    @Test
    public void aPlayerWhoseFiguresCannotBeFetchedShowsNoneOfTheLastPlayersFigures() throws Exception {
        PlayerDetail first = start(PlayerDetail.class, "playerid", "116", "name", "Karan Pillai");
        waitUntil(() -> ((ViewPager) first.findViewById(R.id.mainpager)).getChildCount() == 2);
        // Once the first player's figures are shown the service is stopped, so every fetch for the
        // next player fails.
        stopLeague();
        PlayerDetail next = start(PlayerDetail.class, "playerid", "104", "name", "Omkar Bhat");
        ViewPager pager = next.findViewById(R.id.mainpager);
        waitUntil(() -> pager.getChildCount() == 2);
        // The next player's batting list must have no adapter, rather than showing the previous
        // player's figures.
        assertNull(((ListView) pager.getChildAt(0).findViewById(R.id.lvPlayerSkills)).getAdapter());
    }

    @Test
    public void playerDetailDestroyedWhileItLoadsStopsFetching() throws Exception {
        // The static fieldingResponse is cleared first, so a value found later can only come from
        // this run.
        PlayerDetail.fieldingResponse = null;
        Robolectric.buildActivity(PlayerDetail.class, intent(PlayerDetail.class, "playerid", "116", "name", "Karan Pillai"))
                .setup().pause().stop().destroy();
        // Two seconds is long enough for the app's worker threads to finish a fetch that was not
        // stopped.
        runFor(2000);
        assertNull(PlayerDetail.fieldingResponse);
    }
}
