/*
 * Supplies the two pages of a match scorecard pager: position 0 is the first team's tab and 1 the
 * second team's. Each page gets a Bundle with the match id under "matchId". getCount returns the
 * caller's count, but only positions 0 and 1 return a fragment; any other position gives null.
 */
package com.dralafen.lpl.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dralafen.lpl.helpers.Team1ScorecardTab;
import com.dralafen.lpl.helpers.Team2ScorecardTab;

public class ScorecardAdapter extends FragmentStatePagerAdapter {

    int tabCount;
    String matchId;
    Bundle bundle ;
    public ScorecardAdapter(String matchId, FragmentManager fm, int count) {
        super(fm);
        this.tabCount = count;
        this.matchId = matchId;
        bundle = new Bundle();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                Team1ScorecardTab team1ScorecardTab = new Team1ScorecardTab();
                // A new Bundle per page keeps one fragment's arguments separate from the other's,
                // even when the pager recreates a page.
                bundle = new Bundle();
                bundle.putString("matchId", matchId);
                team1ScorecardTab.setArguments(bundle);
                return team1ScorecardTab;

            case 1:
                Team2ScorecardTab team2ScorecardTab = new Team2ScorecardTab();
                bundle = new Bundle();
                bundle.putString("matchId", matchId);
                team2ScorecardTab.setArguments(bundle);
                return team2ScorecardTab;
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
