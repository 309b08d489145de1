/*
 * Shows one team's batting and bowling tables, built from the scorecard JSON that FullScorecard
 * holds in a static field. That field must be set before this view is created; if it is still
 * null, the first call on it throws and the failure dialog shows. The two arrays are found by
 * prefixing sTeam to "Batting" and "Bowling", so a subclass that changes sTeam in its constructor
 * shows the other team's data with the same code. A scorecard carrying an "err" key is toasted
 * rather than listed, and any exception while reading it shows a dialog whose OK closes the host
 * activity.
 */
package com.dralafen.lpl.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.dralafen.lpl.R;
import com.dralafen.lpl.activities.FullScorecard;
import com.dralafen.lpl.adapters.CustomAdapterBatting;
import com.dralafen.lpl.adapters.CustomAdapterBowling;
import com.dralafen.lpl.beans.BeanBatting;
import com.dralafen.lpl.beans.BeanBowling;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the first team's innings, its batting and the bowling against it, from the scorecard
 * FullScorecard has already fetched and kept in a static field.
 */
public class Team1ScorecardTab extends Fragment {
    String matchId;
    ListView lvBatting, lvBowling;
    View rootView;
    /**
     * Prefix of this tab's keys in the scorecard: "team1Batting", "team1Bowling".
     */
    String sTeam = "team1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.team_scorecard, container, false);
        lvBatting = (ListView) rootView.findViewById(R.id.lvBatting);
        lvBowling = (ListView) rootView.findViewById(R.id.lvBowling);
        // This read is outside the try, so the fragment must be given arguments; otherwise the
        // failure is not turned into the dialog below.
        matchId = getArguments().getString("matchId");
        try {
            JSONObject scorecard = FullScorecard.scorecard;
            // The service reports a failure as an "err" text inside a normal reply; in that case
            // neither list gets an adapter.
            if (!scorecard.has("err")) {
                ArrayList<BeanBatting> battings = new ArrayList<>();
                // getJSONArray and each getString below throw when a key is missing, so one
                // incomplete row sends the whole tab to the catch block. All values are kept as
                // text, numbers included.
                JSONArray rows = scorecard.getJSONArray(sTeam + "Batting");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    BeanBatting batting = new BeanBatting();
                    batting.setiPlayerId(row.getString("iPlayerId"));
                    batting.setiTeamId(row.getString("iTeamId"));
                    batting.setsName(row.getString("sName"));
                    batting.setdRuns(row.getString("dRuns"));
                    batting.setdBalls(row.getString("dBalls"));
                    batting.setD4s(row.getString("d4s"));
                    batting.setD6s(row.getString("d6s"));
                    batting.setdSR(row.getString("dSR"));
                    batting.setiPosition(row.getString("iPosition"));
                    batting.setiNO(row.getString("iNO"));
                    batting.setiOnStrike(row.getString("iOnStrike"));
                    batting.setsWicketType(row.getString("sWicketType"));
                    batting.setiPlayer1(row.getString("iPlayer1"));
                    batting.setiPlayer2(row.getString("iPlayer2"));
                    battings.add(batting);
                }
                // The batting adapter is set before the bowling array is read, so a failure in the
                // bowling part still leaves the batting list on screen under the dialog.
                lvBatting.setAdapter(new CustomAdapterBatting(getContext(), R.layout.batting_item, battings));

                ArrayList<BeanBowling> bowlings = new ArrayList<>();
                rows = scorecard.getJSONArray(sTeam + "Bowling");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    BeanBowling bowling = new BeanBowling();
                    bowling.setiPlayerId(row.getString("iPlayerId"));
                    bowling.setiMatchId(row.getString("iMatchId"));
                    bowling.setiTeamId(row.getString("iTeamId"));
                    bowling.setsName(row.getString("sName"));
                    bowling.setdOvers(row.getString("dOvers"));
                    bowling.setdMaidens(row.getString("dMaidens"));
                    bowling.setdRuns(row.getString("dRuns"));
                    bowling.setdWickets(row.getString("dWickets"));
                    bowling.setdEconomy(row.getString("dEconomy"));
                    bowling.setdSR(row.getString("dSR"));
                    bowling.setiPosition(row.getString("iPosition"));
                    bowling.setiOnStrike(row.getString("iOnStrike"));
                    bowlings.add(bowling);
                }
                lvBowling.setAdapter(new CustomAdapterBowling(getContext(), R.layout.bowling_item, bowlings));
            } else {
                // The service's own error text is shown as it stands.
                Toast.makeText(this.getContext(), scorecard.getString("err"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // This catches JSON errors and a null scorecard alike, and all of them get the same
            // message.
            AlertDialog alertDialog = new AlertDialog.Builder(this.getContext()).create();
            alertDialog.setMessage("Something went wrong...You might have slow internet connection...Or server is down...");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity) Team1ScorecardTab.this.getContext()).finish();
                }
            });
            alertDialog.show();
        }
        // The inflated view is returned in every case, whether filled, toasted or failed.
        return rootView;
    }
}
