/*
 * Robolectric tests of the live mini scorecard and the full scorecard, run against the league
 * service. They check the figures each screen shows for a match. They check that the mini
 * scorecard fetches again every 10 seconds and from its refresh item, and that leaving it stops
 * that polling. They check that an unknown match leaves no spinner up and that a stopped service
 * makes both screens fail. They also check 5-ball overs in the early matches, one tab per innings
 * on the full scorecard, and how the batting adapter writes each kind of dismissal. The expected
 * figures follow from the season records that the service answers with.
 */
package com.dralafen.lpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralafen.lpl.activities.FullScorecard;
import com.dralafen.lpl.activities.MiniScorecard;
import com.dralafen.lpl.adapters.CustomAdapterBatting;
import com.dralafen.lpl.beans.BeanBatting;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ScorecardTest extends LeagueCase {

    /**
     * Opens the mini scorecard for a match and returns only once the overs line has text. The test
     * treats that text as the sign that the first answer is on screen; before it, every field
     * would still be empty.
     */
    private MiniScorecard live(String matchId) throws InterruptedException {
        MiniScorecard mini = start(MiniScorecard.class, "matchid", matchId);
        waitUntil(() -> text(mini, R.id.tvOvers).length() > 0);
        return mini;
    }

    @Test
    public void miniScorecardShowsTheLiveScoreRefreshesAndPolls() throws Exception {
        MiniScorecard mini = live("23");
        assertEquals("Sharks 26/2", text(mini, R.id.tvTeamUpper));
        assertEquals("Wolves", text(mini, R.id.tvTeamLower));
        assertEquals("Chetan Pawar", text(mini, R.id.tvBat1Name));
        assertEquals("11", text(mini, R.id.tvBat1Run));
        // 183.33 can only be 11 runs off 6 balls: 11 × 100 / 6, shown to two places.
        assertEquals("183.33", text(mini, R.id.tvBat1SR));
        assertEquals("Karan Pillai", text(mini, R.id.tvBat2Name));
        // Of the two batsmen in, only the first has its marker shown.
        assertEquals(View.VISIBLE, mini.findViewById(R.id.currBat1).getVisibility());
        assertEquals(View.GONE, mini.findViewById(R.id.currBat2).getVisibility());
        assertEquals("Naveen Singh", text(mini, R.id.tvBowl1Name));
        assertEquals("0.5", text(mini, R.id.tvBowl1Over));
        // Match 23 has six-ball overs, so 0.5 is 5 balls, and 7.20 is 6 runs × 6 / 5.
        assertEquals("7.20", text(mini, R.id.tvBowl1Economy));
        // 26 runs from 17 balls (2.5 overs) gives 26 × 6 / 17 ≈ 9.18.
        assertEquals("RR : 9.18", text(mini, R.id.tvTeamRunRate));
        assertEquals("Overs : 2.5", text(mini, R.id.tvOvers));
        // A six-over innings has 36 balls; after 17, the 19 left are three overs and one ball,
        // shown as 3.1.
        assertEquals("3.1", text(mini, R.id.tvOversLeft));
        assertEquals("Total Extras : 0", text(mini, R.id.tvTotalExtras));
        assertEquals("Vikram Kamath on score 20/2 and 2.0 overs", text(mini, R.id.tvLastwicket));
        // The partnership counts from the last wicket: 26 − 20 = 6 runs, and 17 − 12 = 5 balls
        // since 2.0 overs.
        assertEquals("6 (5.0)", text(mini, R.id.tvPartnership));

        // every 10 seconds the score is fetched again
        ((TextView) mini.findViewById(R.id.tvTeamUpper)).setText("");
        // Robolectric's paused main looper runs delayed posts only when it is idled, so moving its
        // clock 10 seconds is what fires the poll. The team line was cleared just before, so the
        // wait below can pass only on a fresh answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> text(mini, R.id.tvTeamUpper).equals("Sharks 26/2"));

        // the refresh item spins while it fetches once
        ActionMenuItemView refresh = mini.getWindow().getDecorView().findViewById(R.id.action_refresh);
        MenuItem item = refresh.getItemData();
        refresh.performClick();
        // While the fetch runs, the clicked item's action view carries an animation. The wait that
        // follows holds until that view is taken away, which marks the end of the fetch.
        assertNotNull(item.getActionView().getAnimation());
        waitUntil(() -> item.getActionView() == null);

        mini.findViewById(R.id.btnFullScorecard).performClick();
        // The full scorecard must receive the same match id.
        assertStarted(mini, FullScorecard.class, "matchid", "23");
    }

    @Test
    public void leavingTheLiveScorecardStopsItsPolling() throws Exception {
        // The activity is built here rather than with start, so the test holds its controller and
        // can take it through pause, stop and destroy.
        ActivityController<MiniScorecard> screen = Robolectric.buildActivity(MiniScorecard.class, intent(MiniScorecard.class, "matchid", "23")).setup();
        MiniScorecard mini = screen.get();
        waitUntil(() -> text(mini, R.id.tvOvers).length() > 0);
        mini.findViewById(R.id.imgbtnHome).performClick();
        screen.pause().stop().destroy();
        ((TextView) mini.findViewById(R.id.tvTeamUpper)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        runFor(1500);
        // The line is still empty after 10 seconds of looper time and 1.5 s more of real time, so
        // no poll ran once the screen was destroyed; one would have refilled it, as in the test
        // above.
        assertEquals("", text(mini, R.id.tvTeamUpper));
    }

    @Test
    public void anUnknownMatchOrAnUnreachableServiceLeavesNoSpinnerUp() throws Exception {
        // Match 25 has no record, so the service answers with an err message, which the screen
        // shows as a toast. The spinner must be down once that toast is up.
        start(FullScorecard.class, "matchid", "25");
        waitUntil(() -> "No such match".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(spinning());

        // With the service stopped, both screens are checked for a failed fetch: the full
        // scorecard and the mini one.
        stopLeague();
        start(FullScorecard.class, "matchid", "22");
        assertFailed();
        start(MiniScorecard.class, "matchid", "23");
        assertFailed();
    }

    @Test
    public void fiveBallOversCountRunRateOversLeftAndPartnershipInFives() throws Exception {
        // match 21 ended after 27 balls of 5-ball overs; its last wicket fell at 55, after 5.1
        MiniScorecard mini = live("21");
        assertEquals("Wolves 56/3", text(mini, R.id.tvTeamUpper));
        // 56 runs × 5 / 27 balls ≈ 10.37; with six-ball overs the same figures would give 12.44.
        assertEquals("RR : 10.37", text(mini, R.id.tvTeamRunRate));
        assertEquals("Overs : 5.2", text(mini, R.id.tvOvers));
        // Six overs of five balls make 30 balls, so 30 − 27 leaves 3 balls, shown as 0.3.
        assertEquals("0.3", text(mini, R.id.tvOversLeft));
        // The last wicket fell at 55 after 5.1, which is 26 balls, so 1 run and 1 ball have come
        // since.
        assertEquals("1 (1.0)", text(mini, R.id.tvPartnership));
    }

    @Test
    public void fullScorecardHasATabForEachInningsWithBattingAndBowling() throws Exception {
        FullScorecard full = start(FullScorecard.class, "matchid", "22");
        TabLayout tabs = full.findViewById(R.id.maintabLayout);
        ViewPager pager = full.findViewById(R.id.mainpager);
        // The pager gets its adapter once the answer arrives. Waiting for a batting list as well
        // makes sure the first page is laid out before its rows are read.
        waitUntil(() -> pager.getAdapter() != null && pager.findViewById(R.id.lvBatting) != null);
        assertEquals(2, tabs.getTabCount());
        // Each tab title gives the team, its runs/wickets and its overs for that innings, in
        // batting order.
        assertEquals("Eagles 63/3 (6.0)", tabs.getTabAt(0).getText().toString());
        assertEquals("Sharks 23/4 (3.4)", tabs.getTabAt(1).getText().toString());
        assertEquals("Man Of The Match : Amit Shah", text(full, R.id.tvManOfTheMatch));

        ListView batting = pager.getChildAt(0).findViewById(R.id.lvBatting);
        ListView bowling = pager.getChildAt(0).findViewById(R.id.lvBowling);
        assertEquals(5, batting.getAdapter().getCount());
        assertEquals("Lalit Verma", text(row(batting, 1), R.id.tvBatName));
        assertEquals("28", text(row(batting, 1), R.id.tvBatRuns));
        // 233.33 is 28 runs off 12 balls.
        assertEquals("233.33", text(row(batting, 1), R.id.tvBatSR));
        assertEquals("b: Vikram Kamath", text(row(batting, 1), R.id.tvBowledBy));
        assertEquals(3, bowling.getAdapter().getCount());
        assertEquals("Vikram Kamath", text(row(bowling, 0), R.id.tvBowlName));
        assertEquals("2.0", text(row(bowling, 0), R.id.tvBowlOver));
        // Match 22 has six-ball overs, so 2.0 is 12 balls, and 9.00 is 18 runs × 6 / 12.
        assertEquals("9.00", text(row(bowling, 0), R.id.tvBowlEconomy));

        tabs.getTabAt(1).select();
        // Selecting the tab only moves the pager; the second page can be read once the pager holds
        // two children.
        waitUntil(() -> pager.getCurrentItem() == 1 && pager.getChildCount() == 2);
        ListView second = pager.getChildAt(1).findViewById(R.id.lvBatting);
        assertEquals("Vikram Kamath", text(row(second, 0), R.id.tvBatName));
        // The leading space belongs to the expected text. It is the same form the caught row takes
        // in the last test, where the catcher goes in a view of its own.
        assertEquals(" b: Gaurav Jadhav", text(row(second, 0), R.id.tvBowledBy));
        ListView secondBowling = pager.getChildAt(1).findViewById(R.id.lvBowling);
        assertEquals("Sachin Gupta", text(row(secondBowling, 0), R.id.tvBowlName));
    }

    /**
     * Builds a row bean with fixed figures. notOut takes the service's iNO codes (0 did not bat, 1
     * not out, 2 out), and how is the wicket type, with Amit Shah as player 1 and Lalit Verma as
     * player 2.
     */
    private static BeanBatting batsman(String notOut, String how) {
        BeanBatting bean = new BeanBatting();
        bean.setsName("Karan Kamath");
        bean.setdRuns("12");
        bean.setdBalls("9");
        bean.setD4s("1");
        bean.setD6s("0");
        bean.setdSR("133.33");
        bean.setiNO(notOut);
        bean.setsWicketType(how);
        bean.setiPlayer1("Amit Shah");
        bean.setiPlayer2("Lalit Verma");
        return bean;
    }

    @Test
    public void battingRowsTellHowEachBatsmanWasOutAndHideThoseWhoDidNotBat() {
        ArrayList<BeanBatting> beans = new ArrayList<>();
        beans.add(batsman("2", "caught"));
        beans.add(batsman("2", "Run Out"));
        beans.add(batsman("2", "bowled"));
        beans.add(batsman("1", "not out"));
        beans.add(batsman("0", "did not bat"));
        // The activity only serves as the context for a list built outside its layout.
        MiniScorecard screen = start(MiniScorecard.class, "matchid", "23");
        ListView list = new ListView(screen);
        list.setAdapter(new CustomAdapterBatting(screen, R.layout.batting_item, beans));
        // Each pair is the bowled-by text, then the caught-by text if that view is visible or null
        // if not. Only the catch shows the second view, and its bowled-by text then starts with a
        // space.
        String[][] shown = {{" b: Amit Shah", "c: Lalit Verma"}, {"Run Out(Amit Shah/Lalit Verma)", null},
                {"b: Amit Shah", null}, {"Not Out", null}};
        for (int i = 0; i < shown.length; i++) {
            View row = row(list, i);
            assertEquals(shown[i][0], text(row, R.id.tvBowledBy));
            TextView caught = row.findViewById(R.id.tvCaughtBy);
            assertEquals(shown[i][1], caught.getVisibility() == View.VISIBLE ? caught.getText().toString() : null);
        }
        // The fifth bean, a batsman who did not bat, gets a row that is hidden as a whole.
        assertEquals(View.GONE, row(list, 4).getVisibility());
        // a recycled row of one who did not bat shows again for one who did
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, row(list, 4), list).getVisibility());
    }
}
