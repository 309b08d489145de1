/*
 * Supplies the pages of a player's stats pager: position 0 is a batting tab, 1 a bowling tab and 2
 * a fielding tab. Each page is given a Bundle carrying the player id under "playerid". getCount
 * returns whatever count the caller passed, while only these three positions produce a fragment;
 * any other position yields null.
 */
package com.dralafen.lpl.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dralafen.lpl.helpers.BattingTab;
import com.dralafen.lpl.helpers.BowlingTab;
import com.dralafen.lpl.helpers.FieldingTab;

public class PlayerAdapter extends FragmentStatePagerAdapter {

    int tabCount;
    Bundle bundle;
    String playerId;
    public PlayerAdapter(String playerId, FragmentManager fm, int count) {
        super(fm);
        this.tabCount = count;
        this.playerId = playerId;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                BattingTab battingTab = new BattingTab();
                // A new Bundle per fragment gives each page its own arguments. If the pager calls
                // getItem again for a page it dropped, the new fragment also gets fresh arguments.
                bundle = new Bundle();
                bundle.putString("playerid",this.playerId);
                battingTab.setArguments(bundle);
                return battingTab;
            case 1:
                BowlingTab bowlingTab = new BowlingTab();
                bundle = new Bundle();
                bundle.putString("playerid",this.playerId);
                bowlingTab.setArguments(bundle);
                return bowlingTab;
            case 2:
                FieldingTab fieldingTab = new FieldingTab();
                bundle = new Bundle();
                bundle.putString("playerid",this.playerId);
                fieldingTab.setArguments(bundle);
                return fieldingTab;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
