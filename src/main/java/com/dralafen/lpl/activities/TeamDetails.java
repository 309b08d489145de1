/*
 * Fetches one team by id on a worker thread and shows its logo, name, owner and player list.
 * onCreate shows a spinner, reads the "teamid" extra that TeamList passes in, wires the four
 * navigation buttons and starts clsGetTeam last. Its run makes the blocking web service call, then
 * posts an empty message whether or not the call threw. The handler runs on the main thread,
 * dismisses the spinner and builds the screen from the JSON array: the first object supplies the
 * team fields, and each object that has "sName" becomes a player row. Tapping a player opens
 * PlayerDetail with that player's id, name and skill.
 */
package com.dralafen.lpl.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralafen.lpl.R;
import com.dralafen.lpl.adapters.PlayerItemAdapter;
import com.dralafen.lpl.beans.KeyValue;
import com.dralafen.lpl.helpers.WebServiceCalls;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamDetails extends AppCompatActivity {
    ImageView imgTeamDeatilLogo;
    TextView tvTeamDetailOwner;
    ListView lvTeamDetailPlayers;
    /**
     * Written in onCreate before the worker thread starts and only read by that thread, so run
     * sees the value from the intent.
     */
    String sTeamId;
    /**
     * Shown in onCreate; dismissed by the handler when the fetch ends or by onDestroy.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_details);
        pd=new ProgressDialog(this);
        pd.setMessage("Getting Team Data");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
        // The screen must be started with an extras Bundle that holds "teamid". Without one,
        // getExtras returns null and the next line throws before any view is looked up.
        Bundle extras=getIntent().getExtras();
        sTeamId=extras.getString("teamid");
        imgTeamDeatilLogo=(ImageView)findViewById(R.id.imgTeamDeatilLogo);
        tvTeamDetailOwner=(TextView)findViewById(R.id.tvTeamDetailOwner);
        lvTeamDetailPlayers=(ListView)findViewById(R.id.lvTeamDetailPlayers);

        ImageButton btnHome=(ImageButton)findViewById(R.id.imgbtnHome);
        ImageButton btnTeams=(ImageButton)findViewById(R.id.imgbtnTeams);
        ImageButton btnPlayers=(ImageButton)findViewById(R.id.imgbtnPlayers);
        ImageButton btnSchedule=(ImageButton)findViewById(R.id.imgbtnSchedule);

        // Each navigation button starts its section and finishes this screen, so moving between
        // sections replaces this screen instead of stacking it.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(TeamDetails.this,Home.class);
                startActivity(in);
                finish();
            }
        });
        btnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(TeamDetails.this,TeamList.class);
                startActivity(in);
                finish();
            }
        });
        btnPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(TeamDetails.this,PlayerList.class);
                startActivity(in);
                finish();
            }
        });
        btnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(TeamDetails.this,Schedule.class);
                startActivity(in);
                finish();
            }
        });
        // Started only after every view field has been assigned, because the handler writes to
        // those fields when the reply arrives.
        clsGetTeam team=new clsGetTeam();
        team.start();
    }
    @Override
    protected void onDestroy() {
        // a spinner still up when the screen goes would leak its window
        pd.dismiss();
        super.onDestroy();
    }
    /**
     * aResponse is written by run and read by the handler only after the message run sends last,
     * so the handler never reads it while it is being written.
     */
    private class clsGetTeam extends  Thread{
        String aResponse;
        /**
         * The no-argument Handler binds to the looper of the thread that constructs it. This
         * object is built in onCreate on the main thread, so handleMessage may touch views.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    pd.dismiss();
                    // An empty reply leaves the screen blank apart from the dismissed spinner. If
                    // the call threw, aResponse is still null, this test throws, and the catch
                    // below shows the alert.
                    if (!aResponse.equalsIgnoreCase("")) {
                        pd.dismiss();
                        JSONArray aInfo = new JSONArray(aResponse);
                        // The server reports failure by putting an "err" key in the first object;
                        // its value is shown as a short toast and nothing else is filled in.
                        if (!aInfo.getJSONObject(0).has("err")) {
                            // The logo path from the first object is appended to a fixed base URL.
                            // If that load fails, onError puts the bundled logo drawable in the
                            // same view.
                            Picasso.with(TeamDetails.this).load("http://league.example/" + aInfo.getJSONObject(0).getString("sLogo")).into(imgTeamDeatilLogo, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    Picasso.with(TeamDetails.this).load(R.drawable.logo).into(imgTeamDeatilLogo);
                                }
                            });//loading logo
                            getSupportActionBar().setTitle(aInfo.getJSONObject(0).getString("sTeamName"));
                            tvTeamDetailOwner.setText("Owner : " + aInfo.getJSONObject(0).getString("sOwner"));
                            final ArrayList<KeyValue> keyValues = new ArrayList<KeyValue>();
                            final ArrayList<String> skills=new ArrayList<>();
                            final ArrayList<String> playersId=new ArrayList<String>();
                            // Index 0 of each list holds a placeholder: a "Name"/"Points" pair as
                            // the heading row, and a dummy id "0". Both lists therefore start one
                            // entry ahead of skills, which gets no placeholder.
                            playersId.add("0");
                            KeyValue firstKeyVal = new KeyValue();
                            firstKeyVal.setsKey("Name");
                            firstKeyVal.setsValue("Points");
                            keyValues.add(firstKeyVal);
                            JSONObject oObject;
                            for (int i = 0; i < aInfo.length(); i++) {//loading players
                                KeyValue keyVal = new KeyValue();
                                // Only objects that have "sName" count as players; the first
                                // object is scanned too and is added only if it has that key. Each
                                // kept object also needs sSkill, iId and dPoints, or getString
                                // throws into the catch.
                                if (aInfo.getJSONObject(i).has("sName")) {
                                    oObject = aInfo.getJSONObject(i);
                                    skills.add(oObject.getString("sSkill"));
                                    playersId.add(oObject.getString("iId"));
                                    keyVal.setsKey(oObject.getString("sName"));
                                    keyVal.setsValue(oObject.getString("dPoints"));
                                    keyValues.add(keyVal);
                                }
                            }
                            PlayerItemAdapter adapter = new PlayerItemAdapter(TeamDetails.this, R.layout.player_item, keyValues);
                            lvTeamDetailPlayers.setAdapter(adapter);
                            //since i used first header as heading...here i have to remove it from list
                            keyValues.remove(0);
                            // After both removals the three lists line up. With two players,
                            // keyValues goes from [heading, P1, P2] to [P1, P2] and playersId from
                            // ["0", id1, id2] to [id1, id2], matching skills [s1, s2], so one
                            // index reads the same player from all three lists.
                            playersId.remove(0);
                            lvTeamDetailPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // PlayerDetail is started without finishing this screen, so
                                    // Back returns to the same team.
                                    Intent in=new Intent(TeamDetails.this,PlayerDetail.class);
                                    in.putExtra("playerid",playersId.get(position));
                                    in.putExtra("name",keyValues.get(position).getsKey());
                                    in.putExtra("skill",skills.get(position));
                                    startActivity(in);
                                }
                            });
                        } else {
                            Toast.makeText(TeamDetails.this, aInfo.getJSONObject(0).getString("err"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception err) {
                    // Reached on a parse error, a missing key or a null reply; pressing OK closes
                    // this screen.
                    AlertDialog ad = new AlertDialog.Builder(TeamDetails.this).create();
                    ad.setMessage("Something went wrong...You might have slow internet connection...Or server is down...");
                    ad.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    ad.show();
                }
            }
        };
        @Override
        public void run() {
            try {
                WebServiceCalls wsc=new WebServiceCalls();
                // Blocks only this worker thread; on success aResponse holds the raw JSON text for
                // the handler.
                aResponse=wsc.fnGetTeam(sTeamId);
            } catch (final Exception e) {
                // toasts must be shown from the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TeamDetails.this,e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Sent after both success and failure, so the handler runs and dismisses the spinner
            // after every fetch.
            handler.sendEmptyMessage(0);
        }
    }
}
