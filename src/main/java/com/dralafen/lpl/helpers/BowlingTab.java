/*
 * Shows a player's bowling figures as label/value rows in a tab, built from the JSON text in the
 * static PlayerDetail.bowlingResponse. That text must be set before this fragment creates its
 * view, because nothing here loads it. An "err" key in the first object leads to a Toast; any
 * exception leads to a dialog that finishes the host activity.
 */
package com.dralafen.lpl.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.dralafen.lpl.activities.PlayerDetail;
import com.dralafen.lpl.adapters.KeyValueAdapter;
import com.dralafen.lpl.beans.KeyValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BowlingTab extends Fragment {
    String playerId;
    ListView listView;
    String aResponse;
    ProgressDialog pd;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.player_skills, container, false);
        listView = (ListView) rootView.findViewById(R.id.lvPlayerSkills);
        // An arguments Bundle is required; this read is outside the try, so a missing Bundle is
        // not caught by the dialog handler.
        Bundle bundle = getArguments();
        playerId = bundle.getString("playerid");

        try {
            // Only element 0 matters. An empty array or unparsable text throws here or on the next
            // line and falls into the catch.
            JSONArray jsonArray = new JSONArray(PlayerDetail.bowlingResponse);
            // When "err" is present, its text goes to a Toast and no adapter is set, leaving the
            // list empty.
            if (!jsonArray.getJSONObject(0).has("err")) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                // Nine rows are added in fixed order. Every key must exist: a single absent one
                // throws from getString and no rows are shown at all.
                ArrayList<KeyValue> ListKeyValue = new ArrayList<>();

                KeyValue keyValue = new KeyValue();
                keyValue.setsKey("Matches");
                keyValue.setsValue(jsonObject.getString("dMatches"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Overs");
                keyValue.setsValue(jsonObject.getString("dOvers"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Maidens");
                keyValue.setsValue(jsonObject.getString("dMaidens"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Runs");
                keyValue.setsValue(jsonObject.getString("dRuns"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Wickets");
                keyValue.setsValue(jsonObject.getString("dWickets"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Strike Rate");
                keyValue.setsValue(jsonObject.getString("dSR"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Economy");
                keyValue.setsValue(jsonObject.getString("dEconomy"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Best");
                keyValue.setsValue(jsonObject.getString("sBest"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("3 Wicket Haul");
                keyValue.setsValue(jsonObject.getString("d3W"));
                ListKeyValue.add(keyValue);


                // The adapter is created only once all nine values have been read.
                KeyValueAdapter keyValueAdapter = new KeyValueAdapter(this.getContext(), R.layout.key_value_item, ListKeyValue);
                listView.setAdapter(keyValueAdapter);

            } else {
                Toast.makeText(this.getContext(), jsonArray.getJSONObject(0).getString("err"), Toast.LENGTH_SHORT).show();
            }

        } catch (
                Exception ex)

        {
            // Any exception from parsing or from a missing key lands here and gets the same
            // generic message.
            AlertDialog.Builder alert = new AlertDialog.Builder(this.getContext());
            AlertDialog alertDialog = alert.create();
            alertDialog.setMessage("Something went wrong...You might have slow internet connection...Or server is down...");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity) BowlingTab.this.getContext()).finish();
                }
            });
            alertDialog.show();
        }

        // The view is returned in every case, so an error leaves an empty list on screen.
        return rootView;
    }
}
