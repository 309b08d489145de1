/*
 * Shows a player's batting figures as a list of label/value rows inside a tab. The fragment does
 * no fetching of its own: it parses the JSON text already stored in the static
 * PlayerDetail.battingResponse, so that field must be filled before this view is created. If the
 * first object in that array carries an "err" key, its message appears in a Toast. Any exception
 * while parsing or building the rows shows a dialog whose OK button closes the hosting activity.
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

/**
 * State is created in onCreateView; the list is filled once there and is not refreshed afterwards.
 */
public class BattingTab extends Fragment {
    String playerId;
    ListView listView;
    String aResponse;
    ProgressDialog pd;
    ArrayList<String> skills;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.player_skills, container, false);
        listView = (ListView) rootView.findViewById(R.id.lvPlayerSkills);

        // The fragment must be created with an arguments Bundle. This read sits outside the try,
        // so a missing Bundle throws before the error dialog can handle it.
        Bundle bundle = getArguments();
        playerId = bundle.getString("playerid");
        try {
            // Only the first element is read. An empty array makes getJSONObject(0) throw, and
            // malformed text throws in this constructor; both go to the catch below.
            JSONArray jsonArray = new JSONArray(PlayerDetail.battingResponse);
            // A first object with an "err" key is treated as a message, not data; the Toast shows
            // its text and the list gets no adapter.
            if (!jsonArray.getJSONObject(0).has("err")) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // Twelve rows are built in a fixed order. Each getString throws if its key is
                // absent, so one missing key discards the whole list and shows the dialog instead
                // of a partial table.
                ArrayList<KeyValue> ListKeyValue = new ArrayList<>();

                KeyValue keyValue = new KeyValue();
                keyValue.setsKey("Matches");
                keyValue.setsValue(jsonObject.getString("dMatches"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Innings");
                keyValue.setsValue(jsonObject.getString("dInnings"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Runs");
                keyValue.setsValue(jsonObject.getString("dRuns"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Balls");
                keyValue.setsValue(jsonObject.getString("dBalls"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Not Out");
                keyValue.setsValue(jsonObject.getString("dNO"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("30s");
                keyValue.setsValue(jsonObject.getString("d50s"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("50s");
                keyValue.setsValue(jsonObject.getString("d100s"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Strike Rate");
                keyValue.setsValue(jsonObject.getString("sSRRate"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("4s");
                keyValue.setsValue(jsonObject.getString("d4s"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("6s");
                keyValue.setsValue(jsonObject.getString("d6s"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Highest");
                keyValue.setsValue(jsonObject.getString("sHighest"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Average");
                keyValue.setsValue(jsonObject.getString("dAverage"));
                ListKeyValue.add(keyValue);

                // The adapter is attached only after every row has been read successfully.
                KeyValueAdapter keyValueAdapter = new KeyValueAdapter(this.getContext(), R.layout.key_value_item, ListKeyValue);
                listView.setAdapter(keyValueAdapter);
            } else {
                Toast.makeText(this.getContext(), jsonArray.getJSONObject(0).getString("err"), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            // Every failure, from bad JSON to a missing key, ends here with the same generic
            // message whatever the real cause.
            AlertDialog.Builder alert = new AlertDialog.Builder(this.getContext());
            AlertDialog alertDialog = alert.create();
            alertDialog.setMessage("Something went wrong...You might have slow internet connection...Or server is down...");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity) BattingTab.this.getContext()).finish();
                }
            });
            alertDialog.show();
        }

        // The inflated view is returned on every path, so after an error the tab still shows its
        // empty list behind the Toast or dialog.
        return rootView;
    }
}
