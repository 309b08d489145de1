package com.dralafen.lpl;

import static org.junit.Assert.assertEquals;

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

public class NavigationTest extends LeagueCase {

    @Test
    public void everyScreensBottomBarOpensHomeTeamsPlayersAndSchedule() {
        Object[][] screens = {{Home.class}, {MiniScorecard.class, "matchid", "23"}, {FullScorecard.class, "matchid", "22"},
                {Schedule.class}, {TeamList.class}, {TeamDetails.class, "teamid", "1"}, {PlayerList.class},
                {PlayerDetail.class, "playerid", "101", "name", "Karan Kamath"}, {AboutUs.class}, {Sponsors.class}};
        int[] buttons = {R.id.imgbtnHome, R.id.imgbtnTeams, R.id.imgbtnPlayers, R.id.imgbtnSchedule};
        Class<?>[] targets = {Home.class, TeamList.class, PlayerList.class, Schedule.class};
        for (Object[] screen : screens) {
            String[] extras = new String[screen.length - 1];
            System.arraycopy(screen, 1, extras, 0, extras.length);
            @SuppressWarnings("unchecked")
            Activity shown = start((Class<? extends Activity>) screen[0], extras);
            for (int i = 0; i < buttons.length; i++) {
                shown.findViewById(buttons[i]).performClick();
                assertStarted(shown, targets[i]);
            }
        }
    }
}
