/*
 * Shows a player's fielding figures as three label/value rows, parsed from the JSON text in the
 * static PlayerDetail.fieldingResponse, which must already be set when the view is created. An
 * "err" key in the first object shows its text in a Toast. Any exception shows a dialog whose OK
 * finishes the host activity.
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

public class FieldingTab extends Fragment {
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

        // The Bundle is read outside the try, so a fragment created without arguments fails before
        // the catch can act.
        Bundle bundle = getArguments();
        playerId = bundle.getString("playerid");
        try {
            // Only the first object is used; an empty array or malformed text throws into the
            // catch.
            JSONArray jsonArray = new JSONArray(PlayerDetail.fieldingResponse);
            if (!jsonArray.getJSONObject(0).has("err")) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // The three keys must all be present; one missing key throws and no rows are
                // shown.
                ArrayList<KeyValue> ListKeyValue = new ArrayList<>();

                KeyValue keyValue = new KeyValue();
                keyValue.setsKey("Matches");
                keyValue.setsValue(jsonObject.getString("dMatches"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Catces");
                keyValue.setsValue(jsonObject.getString("dCatches"));
                ListKeyValue.add(keyValue);

                keyValue = new KeyValue();
                keyValue.setsKey("Run Out");
                keyValue.setsValue(jsonObject.getString("dRunOut"));
                ListKeyValue.add(keyValue);

                KeyValueAdapter keyValueAdapter = new KeyValueAdapter(this.getContext(), R.layout.key_value_item, ListKeyValue);
                listView.setAdapter(keyValueAdapter);
            } else {
                // On "err" the list is left without an adapter and stays empty.
                Toast.makeText(this.getContext(), jsonArray.getJSONObject(0).getString("err"), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            // Any parse or missing-key failure gets this same generic message.
            AlertDialog.Builder alert = new AlertDialog.Builder(this.getContext());
            AlertDialog alertDialog = alert.create();
            alertDialog.setMessage("Something went wrong...You might have slow internet connection...Or server is down...");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity) FieldingTab.this.getContext()).finish();
                }
            });
            alertDialog.show();
        }

        // The view is returned on every path, so errors leave the empty list in place.
        return rootView;
    }
}
