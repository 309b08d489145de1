/*
 * Robolectric tests of the team screens, run against the league service. They cover the standings
 * split into four group lists and a team row opening that team's details. They cover the details
 * screen with its owner and players, where a player row opens the player's screen. They also cover
 * an error reply shown as a toast, and the About Us and Sponsors pages.
 */
package com.dralafen.lpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dralafen.lpl.activities.AboutUs;
import com.dralafen.lpl.activities.PlayerDetail;
import com.dralafen.lpl.activities.Sponsors;
import com.dralafen.lpl.activities.TeamDetails;
import com.dralafen.lpl.activities.TeamList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TeamsTest extends LeagueCase {

    @Test
    public void standingsShowFourGroupsAndOpenTeamsAboutUsAndSponsors() throws Exception {
        TeamList teams = start(TeamList.class);
        ListView groupA = teams.findViewById(R.id.lvTeamsA);
        ListView groupD = teams.findViewById(R.id.lvTeamsD);
        // Only group D is waited on; all four lists are then expected to hold two teams each.
        waitUntil(() -> filled(groupD));
        for (int id : new int[] {R.id.lvTeamsA, R.id.lvTeamsB, R.id.lvTeamsC, R.id.lvTeamsD}) {
            assertEquals(2, ((ListView) teams.findViewById(id)).getAdapter().getCount());
        }
        View lions = row(groupA, 0);
        // Lions have 5 played, 5 won and none lost or tied, and 5 wins × 2 points give 10.
        String[] shown = {"1", "Lions", "5", "5", "0", "0", "2.061", "10"};
        int[] ids = {R.id.tvTeamSRNo, R.id.tvTeamName, R.id.tvTeamMatch, R.id.tvTeamWon, R.id.tvTeamLost,
                R.id.tvTeamTie, R.id.tvTeamNRR, R.id.tvTeamPoints};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(lions, ids[i]));
        assertEquals("Wolves", text(row(groupD, 1), R.id.tvTeamName));

        // Clicking Wolves, the second row of group D, must pass its team id, 8, to the details
        // screen.
        groupD.performItemClick(row(groupD, 1), 1, 0);
        assertStarted(teams, TeamDetails.class, "teamid", "8");
        teams.findViewById(R.id.btnAboutUs).performClick();
        assertStarted(teams, AboutUs.class);
        teams.findViewById(R.id.btnSponsor).performClick();
        assertStarted(teams, Sponsors.class);
    }

    @Test
    public void teamDetailsShowLogoOwnerAndPlayersAndOpenAPlayer() throws Exception {
        TeamDetails team = start(TeamDetails.class, "teamid", "3");
        ListView players = team.findViewById(R.id.lvTeamDetailPlayers);
        waitUntil(() -> filled(players));
        assertEquals("Eagles", team.getSupportActionBar().getTitle());
        assertEquals("Owner : Amit Shah", text(team, R.id.tvTeamDetailOwner));
        assertEquals(5, players.getAdapter().getCount());
        assertEquals("Sachin Gupta", text(row(players, 0), R.id.tvPlayerName));
        // The first player's points view is hidden; the last row is the owner, whose points view
        // shows Owner instead.
        assertEquals(View.GONE, row(players, 0).findViewById(R.id.tvPlayerPoint).getVisibility());
        assertEquals("Amit Shah", text(row(players, 4), R.id.tvPlayerName));
        assertEquals("Owner", text(row(players, 4), R.id.tvPlayerPoint));

        players.performItemClick(row(players, 0), 0, 0);
        // The player's id, name and skill all travel in the intent.
        assertStarted(team, PlayerDetail.class, "playerid", "111", "name", "Sachin Gupta", "skill", "Batsman");
    }

    @Test
    public void anErrReplyIsToasted() throws Exception {
        // Team 99 has no record, so the service answers with an err entry. The toast shows its
        // message and the player list stays empty.
        TeamDetails team = start(TeamDetails.class, "teamid", "99");
        waitUntil(() -> "No such team".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) team.findViewById(R.id.lvTeamDetailPlayers)).getCount());
    }

    @Test
    public void aboutUsShowsTheAboutTextAndBackReturnsToTheStandings() {
        AboutUs about = start(AboutUs.class);
        assertTrue(text(about, R.id.tvAboutUs).contains("The league's own app: the live score"));
        // Back from About Us starts the standings screen and finishes this one.
        about.onBackPressed();
        assertStarted(about, TeamList.class);
        assertTrue(about.isFinishing());
    }

    @Test
    public void sponsorsPageOpens() {
        Sponsors sponsors = start(Sponsors.class);
        assertEquals("Our Sponsors", sponsors.getSupportActionBar().getTitle());
    }
}
