package com.dralafen.lpl.helpers;

/**
 * Shows the second team's innings, in the same way as the first team's tab.
 */
public class Team2ScorecardTab extends Team1ScorecardTab {
    public Team2ScorecardTab() {
        sTeam = "team2";
    }
}
