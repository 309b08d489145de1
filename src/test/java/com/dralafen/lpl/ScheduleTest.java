/*
 * Checks the season schedule screen against the league service, and ScheduleAdapter on its own
 * with hand-built rows. The first test reads real rows and taps one. The second traces how the
 * adapter names the stage from the match number, shows TBA for a team not yet known, and picks
 * either the result or a 12-hour start time. The last checks that an unreachable service leads to
 * a dialog whose OK closes the screen.
 */
package com.dralafen.lpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.dralafen.lpl.activities.FullScorecard;
import com.dralafen.lpl.activities.Schedule;
import com.dralafen.lpl.adapters.ScheduleAdapter;
import com.dralafen.lpl.beans.ScheduleBean;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ScheduleTest extends LeagueCase {

    @Test
    public void wholeSeasonIsListedAndAMatchOpensItsScorecard() throws Exception {
        Schedule schedule = start(Schedule.class);
        ListView list = schedule.findViewById(R.id.lvSchedule);
        waitUntil(() -> filled(list));
        // The 24 rows are the whole season, one for each match.
        assertEquals(24, list.getAdapter().getCount());
        assertEquals("Match No: 1", text(row(list, 0), R.id.tvScheduleMatchNo));
        assertEquals("Lions V/S Tigers", text(row(list, 0), R.id.tvScheduleMatchVs));
        assertEquals("Lions won by 36 runs", text(row(list, 0), R.id.tvScheduleMatchTime));
        assertEquals("Sat", text(row(list, 0), R.id.tvMatchDay));
        assertEquals("02 Feb", text(row(list, 0), R.id.tvMatchDate));
        // The stage label is checked exactly as the adapter writes it, including the trailing
        // space.
        assertEquals("Super Six 1 ", text(row(list, 18), R.id.tvScheduleMatchNo));
        assertEquals("Qualifier 2", text(row(list, 22), R.id.tvScheduleMatchNo));
        assertEquals("12:00 PM", text(row(list, 22), R.id.tvScheduleMatchTime));
        assertEquals("Eagles V/S TBA", text(row(list, 23), R.id.tvScheduleMatchVs));

        // Row 20 holds match 21, because rows follow match numbers starting from 1.
        list.performItemClick(row(list, 20), 20, 0);
        assertStarted(schedule, FullScorecard.class, "matchid", "21");
    }

    /**
     * Builds a row with a fixed date, no logos and one shared result text, so only the number,
     * teams, completion flag and time vary.
     */
    private static ScheduleBean match(String no, String team1, String team2, String completed, String time) {
        ScheduleBean bean = new ScheduleBean();
        bean.setsMatchNo(no);
        bean.setsDate("2019-03-09");
        bean.setsTime(time);
        bean.setsTeam1(team1);
        bean.setsTeam2(team2);
        bean.setsTeam1Logo("");
        bean.setsTeam2Logo("");
        bean.setsMacthCompleted(completed);
        bean.setsResult("Lions won by 3 runs");
        return bean;
    }

    @Test
    public void rowsNameTheStageAndShowTbaForTeamsToBeDecided() {
        ArrayList<ScheduleBean> beans = new ArrayList<>();
        beans.add(match("18", "Lions", "Tigers", "2", "09:00"));
        beans.add(match("19", "", "", "0", "18:30"));
        beans.add(match("20", "Lions", "", "0", "09:00"));
        beans.add(match("21", "Lions", "Eagles", "1", "09:00"));
        beans.add(match("22", "", "", "0", "09:00"));
        beans.add(match("23", "Eagles", "", "0", "09:00"));
        beans.add(match("24", "", "", "0", "09:00"));
        // The screen is started only to provide a context for the adapter. The adapter gets its
        // own ListView so that the screen's loaded data plays no part.
        Schedule screen = start(Schedule.class);
        ListView list = new ListView(screen);
        list.setAdapter(new ScheduleAdapter(screen, R.layout.schedule_item, beans));
        // Match 18 is labelled by its number, 19 to 21 are Super Six 1 to 3, 22 and 23 are
        // Qualifier 1 and 2, and 24 is the Final. An empty team name shows as TBA. Only the row
        // flagged "2" shows the result. The others show the time in 12-hour form, so "18:30"
        // becomes "06:30 PM" and "09:00" becomes "09:00 AM", even for the row flagged "1".
        String[][] shown = {
                {"Match No: 18", "Lions V/S Tigers", "Lions won by 3 runs"},
                {"Super Six 1 ", "TBA V/S TBA", "06:30 PM"},
                {"Super Six 2 ", "Lions V/S TBA", "09:00 AM"},
                {"Super Six 3", "Lions V/S Eagles", "09:00 AM"},
                {"Qualifier 1", "TBA V/S TBA", "09:00 AM"},
                {"Qualifier 2", "Eagles V/S TBA", "09:00 AM"},
                {"Final", "TBA V/S TBA", "09:00 AM"}};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i][0], text(row(list, i), R.id.tvScheduleMatchNo));
            assertEquals(shown[i][1], text(row(list, i), R.id.tvScheduleMatchVs));
            assertEquals(shown[i][2], text(row(list, i), R.id.tvScheduleMatchTime));
        }
    }

    @Test
    public void aServiceThatCannotBeReachedShowsTheFailureDialogWhoseOkClosesTheScreen() throws Exception {
        stopLeague();
        Schedule schedule = start(Schedule.class);
        // The dialog appears only after the failed fetch is handled on the main looper, hence the
        // wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Clicking OK must finish the Schedule screen itself.
        waitUntil(schedule::isFinishing);
    }
}
