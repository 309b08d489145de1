/*
 * Shows the league standings in four group lists, A to D, built from one web service reply.
 * onCreate shows a spinner, looks up the lists, starts clsGetTeams and then wires the buttons. The
 * worker thread fetches the raw JSON and posts an empty message to a handler bound to the main
 * thread. The handler dismisses the spinner, scans the whole array once per group, builds a
 * BeanTeam for each team whose "sGroup" contains that letter, attaches an adapter and resizes each
 * list to fit its rows. Tapping a team opens TeamDetails with that team's id in the "teamid"
 * extra.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dralafen.lpl.R;
import com.dralafen.lpl.adapters.CustomAdapterTeam;
import com.dralafen.lpl.beans.BeanTeam;
import com.dralafen.lpl.helpers.WebServiceCalls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamList extends AppCompatActivity {
    /**
     * Shown in onCreate; dismissed by the handler once the fetch ends or by onDestroy.
     */
    ProgressDialog pd;
    /**
     * There is one ListView per group; the handler gives each one its own adapter, team list and
     * click listener.
     */
    ListView lvTeamListA;
    ListView lvTeamListB;
    ListView lvTeamListC;
    ListView lvTeamListD;
    Button btnAboutUs;
    Button btnSponsor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        getSupportActionBar().setTitle("Current Standings");
        pd =new ProgressDialog(this);
        pd.setMessage("Getting Teams...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
        lvTeamListA = (ListView) findViewById(R.id.lvTeamsA);
        lvTeamListB = (ListView) findViewById(R.id.lvTeamsB);
        lvTeamListC = (ListView) findViewById(R.id.lvTeamsC);
        lvTeamListD = (ListView)findViewById(R.id.lvTeamsD);
        // Starting the fetch before the buttons are wired is fine, because the handler only
        // touches pd and the four lists, and all of these are assigned above.
        clsGetTeams teams=new clsGetTeams();
        teams.start();

        ImageButton btnHome=(ImageButton)findViewById(R.id.imgbtnHome);
        ImageButton btnTeams=(ImageButton)findViewById(R.id.imgbtnTeams);
        ImageButton btnPlayers=(ImageButton)findViewById(R.id.imgbtnPlayers);
        ImageButton btnSchedule=(ImageButton)findViewById(R.id.imgbtnSchedule);
        btnAboutUs=(Button)findViewById(R.id.btnAboutUs);
        btnSponsor=(Button)findViewById(R.id.btnSponsor);

        // The About and Sponsors buttons, like the navigation buttons below, start their screen
        // and finish this one instead of stacking on top of it.
        btnAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(TeamList.this,AboutUs.class);
                startActivity(in);
                finish();
            }
        });
        btnSponsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(TeamList.this,Sponsors.class);
                startActivity(in);
                finish();
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(TeamList.this,Home.class);
                startActivity(in);
                finish();
            }
        });
        // Starting this same screen and finishing the current one runs a fresh fetch of the
        // standings.
        btnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(TeamList.this,TeamList.class);
                startActivity(in);
                finish();
            }
        });
        btnPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(TeamList.this,PlayerList.class);
                startActivity(in);
                finish();
            }
        });
        btnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(TeamList.this,Schedule.class);
                startActivity(in);
                finish();
            }
        });
    }
    /**
     * Sets a ListView's height to fit all of its rows at once. getView is asked for a new row for
     * each position (with a null convertView), and measure(0, 0) passes unspecified specs, so each
     * row reports its natural height. Example: 3 rows of 60 px with 2 px dividers give 180 + 2*3 +
     * 75 = 261 px. Returns at once when no adapter is set. The list must already have layout
     * params, because their height is overwritten.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider height for each row, plus a fixed 75 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount())) + 75;
        listView.setLayoutParams(params);
    }
    /**
     * Same calculation as setListViewHeightBasedOnChildren, but it adds 100 px instead of 75. The
     * same 3 rows of 60 px with 2 px dividers give 286 px. Only the group A list uses it.
     */
    public static void setListViewHeightBasedOnChildrenA(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount())) + 100;
        listView.setLayoutParams(params);
    }
    @Override
    protected void onDestroy() {
        // a spinner still up when the screen goes would leak its window
        pd.dismiss();
        super.onDestroy();
    }
    /**
     * Worker thread that fetches every team in one call. aResponse is written in run and read by
     * the handler only after the final message that run sends.
     */
    private  class clsGetTeams extends Thread{
        String aResponse;
        /**
         * Built together with the thread object in onCreate, on the main thread, so the handler is
         * bound to the main looper and may update the lists and show dialogs.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    pd.dismiss();
                    // An empty reply leaves all four lists empty. A null reply, which is left
                    // behind when the fetch threw, makes this test throw into the catch and the
                    // alert is shown.
                    if (!aResponse.equalsIgnoreCase("")) {
                        BeanTeam team = null;
                        JSONObject object = null;
                        JSONArray aInfo = new JSONArray(aResponse);
                        // If the first object has "err", the request failed: its text is shown as
                        // a toast and no list is filled.
                        if (!aInfo.getJSONObject(0).has("err")) {

                            //Storing teams
                            int i;
                            // i, object, team and adapter are reused across the four group passes.
                            // Each group's team list is a separate final local, because its click
                            // listener looks teams up in it later.
                            CustomAdapterTeam adapter;
                            final ArrayList<BeanTeam> teamsA=new ArrayList<BeanTeam>();
                            for (i = 0; i < aInfo.length(); i++) {
                                object = aInfo.getJSONObject(i);
                                    // The test uses contains rather than equals, so an sGroup of
                                    // "AB" would put the team in both the A and the B list.
                                    if (object.getString("sGroup").contains("A")) {
                                        // Every field is read with getString, so a team object
                                        // missing any of these keys throws, and the whole screen
                                        // falls through to the error alert.
                                        team = new BeanTeam();
                                        team.setiId(object.getString("iId"));
                                        team.setsTeamName(object.getString("sTeamName"));
                                        team.setsOwner(object.getString("sOwner"));
                                        team.setiMatchPlayed(object.getString("iMatchPlayed"));
                                        team.setiMatchWon(object.getString("iMatchWon"));
                                        team.setiMatchLost(object.getString("iMatchLost"));
                                        team.setiMatchDraw(object.getString("iMatchDraw"));
                                        team.setiMatchPoints(object.getString("iMatchPoints"));
                                        team.setfNetRunRate(object.getString("fNetRunRate"));
                                        teamsA.add(team);
                                    }
                            }
                            // This runs before lvTeamListA has an adapter, so on first load
                            // getAdapter returns null and the call does nothing. The list is
                            // actually sized by the A variant after setAdapter.
                            TeamList.setListViewHeightBasedOnChildren(lvTeamListA);
                            adapter = new CustomAdapterTeam(TeamList.this, R.layout.team_item, teamsA);
                            lvTeamListA.setAdapter(adapter);
                            // Group A uses the 100 px variant; groups B, C and D use the 75 px
                            // one.
                            TeamList.setListViewHeightBasedOnChildrenA(lvTeamListA);
                            // The tapped position is looked up in teamsA, and that team's id
                            // becomes the "teamid" extra that TeamDetails reads. This screen is
                            // not finished, so Back returns to the standings.
                            lvTeamListA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent in=new Intent(TeamList.this,TeamDetails.class);
                                    in.putExtra("teamid",teamsA.get(position).getiId());
                                    startActivity(in);
                                }
                            });


                            //---------------------------------------------------------
                            final ArrayList<BeanTeam> teamsB=new ArrayList<BeanTeam>();
                            // Same pass for group B: a full scan of the array that keeps teams
                            // whose sGroup contains "B".
                            for (i = 0; i < aInfo.length(); i++) {
                                object = aInfo.getJSONObject(i);
                                if (object.getString("sGroup").contains("B")) {
                                    team = new BeanTeam();
                                    team.setiId(object.getString("iId"));
                                    team.setsTeamName(object.getString("sTeamName"));
                                    team.setsOwner(object.getString("sOwner"));
                                    team.setiMatchPlayed(object.getString("iMatchPlayed"));
                                    team.setiMatchWon(object.getString("iMatchWon"));
                                    team.setiMatchLost(object.getString("iMatchLost"));
                                    team.setiMatchDraw(object.getString("iMatchDraw"));
                                    team.setiMatchPoints(object.getString("iMatchPoints"));
                                    team.setfNetRunRate(object.getString("fNetRunRate"));
                                    teamsB.add(team);
                                }
                            }
                            adapter = new CustomAdapterTeam(TeamList.this, R.layout.team_item, teamsB);
                            lvTeamListB.setAdapter(adapter);
                            // Called after setAdapter, so the rows of the group B adapter are the
                            // ones measured.
                            TeamList.setListViewHeightBasedOnChildren(lvTeamListB);
                            // The tapped position indexes teamsB, which was captured when this
                            // listener was created.
                            lvTeamListB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent in=new Intent(TeamList.this,TeamDetails.class);
                                    in.putExtra("teamid",teamsB.get(position).getiId());
                                    startActivity(in);
                                }
                            });
                            //---------------------------------------------------------
                            final ArrayList<BeanTeam> teamsC=new ArrayList<BeanTeam>();
                            // Same pass for group C: a full scan of the array that keeps teams
                            // whose sGroup contains "C".
                            for (i = 0; i < aInfo.length(); i++) {
                                object = aInfo.getJSONObject(i);
                                if (object.getString("sGroup").contains("C")) {
                                    team = new BeanTeam();
                                    team.setiId(object.getString("iId"));
                                    team.setsTeamName(object.getString("sTeamName"));
                                    team.setsOwner(object.getString("sOwner"));
                                    team.setiMatchPlayed(object.getString("iMatchPlayed"));
                                    team.setiMatchWon(object.getString("iMatchWon"));
                                    team.setiMatchLost(object.getString("iMatchLost"));
                                    team.setiMatchDraw(object.getString("iMatchDraw"));
                                    team.setiMatchPoints(object.getString("iMatchPoints"));
                                    team.setfNetRunRate(object.getString("fNetRunRate"));
                                    teamsC.add(team);
                                }
                            }
                            adapter = new CustomAdapterTeam(TeamList.this, R.layout.team_item, teamsC);
                            lvTeamListC.setAdapter(adapter);
                            // Sized after the adapter is set, with the 75 px margin.
                            TeamList.setListViewHeightBasedOnChildren(lvTeamListC);
                            lvTeamListC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Opens TeamDetails for the tapped group C team, using its id
                                    // from teamsC.
                                    Intent in=new Intent(TeamList.this,TeamDetails.class);
                                    in.putExtra("teamid",teamsC.get(position).getiId());
                                    startActivity(in);
                                }
                            });
                            //---------------------------------------------------------

                            final ArrayList<BeanTeam> teamsD=new ArrayList<BeanTeam>();
                            // Last pass, for group D. Across the four passes each object is read
                            // four times, and a team whose sGroup contains none of the letters A
                            // to D appears in no list.
                            for (i = 0; i < aInfo.length(); i++) {
                                object = aInfo.getJSONObject(i);
                                if (object.getString("sGroup").contains("D")) {
                                    team = new BeanTeam();
                                    team.setiId(object.getString("iId"));
                                    team.setsTeamName(object.getString("sTeamName"));
                                    team.setsOwner(object.getString("sOwner"));
                                    team.setiMatchPlayed(object.getString("iMatchPlayed"));
                                    team.setiMatchWon(object.getString("iMatchWon"));
                                    team.setiMatchLost(object.getString("iMatchLost"));
                                    team.setiMatchDraw(object.getString("iMatchDraw"));
                                    team.setiMatchPoints(object.getString("iMatchPoints"));
                                    team.setfNetRunRate(object.getString("fNetRunRate"));
                                    teamsD.add(team);
                                }
                            }
                            adapter = new CustomAdapterTeam(TeamList.this, R.layout.team_item, teamsD);
                            lvTeamListD.setAdapter(adapter);
                            // Sized after the adapter is set, with the 75 px margin.
                            TeamList.setListViewHeightBasedOnChildren(lvTeamListD);
                            lvTeamListD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Opens TeamDetails for the tapped group D team, using its id
                                    // from teamsD.
                                    Intent in=new Intent(TeamList.this,TeamDetails.class);
                                    in.putExtra("teamid",teamsD.get(position).getiId());
                                    startActivity(in);
                                }
                            });

                        } else {
                            // Shows the server's error text; the four lists stay empty.
                            Toast.makeText(TeamList.this, aInfo.getJSONObject(0).getString("err"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception err) {
                    // Reached on a JSON parse error, a missing key or a null reply; pressing OK
                    // closes this screen.
                    AlertDialog ad = new AlertDialog.Builder(TeamList.this).create();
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

        public void run(){
            try{
                WebServiceCalls wsc=new WebServiceCalls();
                // Blocks only this worker thread on the network; the raw JSON text is kept in
                // aResponse for the handler.
                aResponse=wsc.fnGetTeams();

            }catch (final Exception err){
                // toasts must be shown from the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TeamList.this,err.getMessage(),Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Posted after both success and failure, so the handler runs after every fetch and the
            // spinner does not stay on screen.
            handler.sendEmptyMessage(0);
        }
    }
}
