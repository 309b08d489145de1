/*
 * Main screen that loads today's schedule, takes any row flagged "complted" equal to 1 as the live
 * match for the header, and lists the other rows. onCreate shows a spinner and starts
 * clsGetSchedule; its handler fills the list and, for a live row, stores the id in currMatchNo and
 * starts clsMiniScorecard, whose handler writes score, overs and toss and removes the spinner.
 * With no live row, the schedule handler removes the spinner itself. While resumed, a local
 * broadcast receiver copies the stored registration id into GlobalModule or toasts a pushed
 * message with a sound.
 */
package com.dralafen.lpl.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralafen.lpl.R;
import com.dralafen.lpl.adapters.ScheduleAdapter;
import com.dralafen.lpl.beans.ScheduleBean;
import com.dralafen.lpl.helpers.GlobalModule;
import com.dralafen.lpl.helpers.WebServiceCalls;
import com.dralafen.lpl.notifications.NotificationUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends AppCompatActivity {

    ImageButton imgbtnHome, imgbtnTeams, imgbtnPlayers, imgbtnSchedule;
    ListView lvUpcomingMatches;
    ImageView imgLeftTeam, imgRightTeam;
    TextView tvLeftTeam, tvRightTeam, tvCurScore, tvCurOvers, tvTossResult;
    /**
     * Id of the live match; it stays null until the schedule handler finds a row with complted ==
     * 1, and the header click listeners and the schedule handler test it for null to tell whether
     * a live match exists.
     */
    String currMatchNo ;
    /**
     * Shown in onCreate and removed by whichever handler finishes loading: the mini-scorecard
     * handler when a live match exists, otherwise the schedule handler.
     */
    ProgressDialog pd;
    LinearLayout llLiveScore;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        pd = new ProgressDialog(this);
        pd.setMessage("Getting Live Score...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
        llLiveScore = (LinearLayout) findViewById(R.id.llLiveScore);
        imgbtnHome = (ImageButton) findViewById(R.id.imgbtnHome);
        imgbtnTeams = (ImageButton) findViewById(R.id.imgbtnTeams);
        imgbtnPlayers = (ImageButton) findViewById(R.id.imgbtnPlayers);
        imgbtnSchedule = (ImageButton) findViewById(R.id.imgbtnSchedule);
        lvUpcomingMatches = (ListView) findViewById(R.id.lvUpcomingMatches);
        imgLeftTeam = (ImageView) findViewById(R.id.imgLeftTeam);
        imgRightTeam = (ImageView) findViewById(R.id.imgRightTeam);
        tvLeftTeam = (TextView) findViewById(R.id.tvLeftTeam);
        tvCurScore = (TextView) findViewById(R.id.tvCurScore);
        tvTossResult = (TextView) findViewById(R.id.tvTossResult);
        tvRightTeam = (TextView) findViewById(R.id.tvRightTeam);
        tvCurOvers = (TextView) findViewById(R.id.tvCurOvers);
        // First header listener, which toasts when no live match is known. The schedule handler
        // later replaces it with one that ignores the tap in that case.
        llLiveScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currMatchNo == null){
                    Toast.makeText(Home.this,"No Live Match",Toast.LENGTH_SHORT).show();
                }else {
                    Intent i = new Intent(Home.this, MiniScorecard.class);
                    i.putExtra("matchid", currMatchNo);
                    startActivity(i);
                }
            }
        });
        // These buttons do not finish Home, so it stays below the opened screen; the Home button
        // stacks a new Home instance, which repeats the whole fetch.
        imgbtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, Home.class);
                startActivity(i);
            }
        });
        imgbtnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, TeamList.class);
                startActivity(i);
            }
        });
        imgbtnPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, PlayerList.class);
                startActivity(i);
            }
        });
        imgbtnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Home.this, Schedule.class);
                startActivity(i);
            }
        });
        // Only the schedule fetch starts here; its handler starts the live-score fetch once a live
        // row is found, so the live-score request always follows the schedule response.
        clsGetSchedule cgs = new clsGetSchedule();
        cgs.start();
        // Registered for both actions while this screen is shown, in onResume and onPause.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                    new NotificationUtils(Home.this).playNotificationSound();
                }
            }
        };

        // Read once at start, so GlobalModule.sDeviceId is set from a previously stored id even if
        // no registrationComplete broadcast arrives while this screen is up.
        displayFirebaseRegId();
    }
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("registrationComplete");
        filter.addAction("pushNotification");
        // LocalBroadcastManager delivers only inside this app's process, and it does not queue
        // events, so a push or registration event sent while Home is paused never reaches this
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // a spinner still up when the screen goes would leak its window
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * Copies the registration id saved in the "ah_firebase" preferences into
     * GlobalModule.sDeviceId; a missing or empty id leaves sDeviceId at whatever value it already
     * had.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e("home", "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId)){
            GlobalModule.sDeviceId = regId;
        }
    }
    /**
     * Fetches the mini scorecard for the live match. One is started for each row flagged as live,
     * so several such rows mean several fetches whose handlers each overwrite the header.
     */
    private class clsMiniScorecard extends Thread {
        String aResponse, matchno;

        @Override
        public void run() {
            try {
                // Snapshot of the id at the start of the thread, used in the handler to choose how
                // many balls make an over.
                matchno = currMatchNo;
                WebServiceCalls wsc = new WebServiceCalls();
                aResponse = wsc.fnGetMiniScoreCard(currMatchNo);
            } catch (final Exception er) {
                // toasts must be shown from the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Home.this, er.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            handler.sendEmptyMessage(0);
        }

        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Guarded because, with several live rows, the first handler to arrive has
                    // already dismissed the spinner.
                    if(pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (!aResponse.equalsIgnoreCase("")) {
                        JSONObject jobj = new JSONObject(aResponse);
                        if (!(jobj.has("err"))) {
                            // Match numbers above 21 use 6-ball overs: totalOvers is a ball count,
                            // so 38 gives 38/6 = 6 and 38%6 = 2, shown as "Overs : 6.2". A
                            // non-numeric matchno throws NumberFormatException and ends in the
                            // alert below.
                            if(Integer.parseInt(matchno)>21) {
                                tvCurOvers.setText("Overs : " + jobj.getInt("totalOvers")/6+"."+jobj.getInt("totalOvers")%6);
                                // Both branches build the same score and toss text; only the overs
                                // divisor differs.
                                tvCurScore.setText(jobj.getString("tvTeamUpper") + " " + jobj.getString("totalRuns") + "/" + jobj.getString("totalWickets"));
                                tvTossResult.setText(jobj.getString("tosswonby") + " Elected to " + jobj.getString("tossElected"));
                            }else {
                                // Matches up to 21 have 5-ball overs: 22 balls is shown as "4.2".
                                tvCurOvers.setText("Overs : " + jobj.getInt("totalOvers")/5+"."+jobj.getInt("totalOvers")%5);
                                tvCurScore.setText(jobj.getString("tvTeamUpper") + " " + jobj.getString("totalRuns") + "/" + jobj.getString("totalWickets"));
                                tvTossResult.setText(jobj.getString("tosswonby") + " Elected to " + jobj.getString("tossElected"));
                            }
                        } else {
                            Toast.makeText(Home.this, jobj.getString("err"), Toast.LENGTH_SHORT).show();
                        }
                     }
                } catch (Exception e) {
                    // Also reached when aResponse is null after a failed fetch. Unlike the
                    // schedule alert, this one shows the exception's own message; OK closes Home.
                    AlertDialog alertDialog = new AlertDialog.Builder(Home.this).create();
                    alertDialog.setMessage(e.getMessage());
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    alertDialog.show();
                }
            }
        };
    }

    /**
     * Fetches today's schedule as a JSON array; its handler picks the live match, fills the list
     * and starts clsMiniScorecard.
     */
    private class clsGetSchedule extends Thread {
        String aResponse;

        @Override
        public void run() {
            try {
                WebServiceCalls wsc = new WebServiceCalls();
                aResponse = wsc.fnGetTodaySchedule();
            } catch (final Exception er) {
                // toasts must be shown from the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Home.this, er.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            handler.sendEmptyMessage(0);
        }

        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (!aResponse.equalsIgnoreCase("")) {
                        JSONArray jArr = new JSONArray(aResponse);
                        // An error comes as an object with "err" in the first slot; an empty array
                        // makes getJSONObject(0) throw JSONException, which lands in the catch.
                        if (!(jArr.getJSONObject(0).has("err"))) {
                            final ArrayList<ScheduleBean> scheduleBeans = new ArrayList<ScheduleBean>();

                            for (int iCount = 0; iCount < jArr.length(); iCount++) {
                                 // Rows flagged complted == 1 go to the header and every other row
                                 // becomes a list entry; if several rows are flagged, the last
                                 // one's names and id remain.
                                 if(jArr.getJSONObject(iCount).getInt("complted")==1) {
                                     // Logo paths from the row are appended to the fixed base URL;
                                     // if loading fails, the bundled logo drawable is shown
                                     // instead.
                                     Picasso.with(Home.this).load("http://cricket-league.example/"+jArr.getJSONObject(iCount).getString("sTeamLogo1")).into(imgLeftTeam, new com.squareup.picasso.Callback() {
                                         @Override
                                         public void onSuccess() {

                                         }

                                         @Override
                                         public void onError() {
                                             Picasso.with(Home.this).load(R.drawable.logo).into(imgLeftTeam);
                                         }
                                     });
                                     Picasso.with(Home.this).load("http://cricket-league.example/"+jArr.getJSONObject(iCount).getString("sTeamLogo2")).into(imgRightTeam, new com.squareup.picasso.Callback() {
                                         @Override
                                         public void onSuccess() {

                                         }

                                         @Override
                                         public void onError() {
                                             Picasso.with(Home.this).load(R.drawable.logo).into(imgRightTeam);
                                         }
                                     });
                                     tvLeftTeam.setText(jArr.getJSONObject(iCount).getString("sTeamName1"));
                                     tvRightTeam.setText(jArr.getJSONObject(iCount).getString("sTeamName2"));

                                     // Set before the thread starts, because clsMiniScorecard
                                     // reads currMatchNo in run().
                                     currMatchNo = jArr.getJSONObject(iCount).getString("iId");

                                     clsMiniScorecard cms = new clsMiniScorecard();
                                     cms.start();
                                 }else{
                                    ScheduleBean sBean = new ScheduleBean();
                                    sBean.setsMatchNo(jArr.getJSONObject(iCount).getString("iMatchNo"));
                                    sBean.setsDate(jArr.getJSONObject(iCount).getString("dtDate"));
                                    sBean.setsTime(jArr.getJSONObject(iCount).getString("tmTime"));
                                    sBean.setsTeam1(jArr.getJSONObject(iCount).getString("sTeamName1"));
                                    sBean.setsTeam2(jArr.getJSONObject(iCount).getString("sTeamName2"));
                                    sBean.setsTeam1Logo(jArr.getJSONObject(iCount).getString("sTeamLogo1"));
                                    sBean.setsTeam2Logo(jArr.getJSONObject(iCount).getString("sTeamLogo2"));
                                    sBean.setsMacthCompleted(jArr.getJSONObject(iCount).getString("complted"));
                                    sBean.setsResult(jArr.getJSONObject(iCount).getString("sResult"));

                                    scheduleBeans.add(sBean);
                                }
                            }

                            // The list holds only rows not flagged as live, and positions in
                            // scheduleBeans match list positions, which the item click listener
                            // relies on.
                            ScheduleAdapter sAdapter = new ScheduleAdapter(Home.this, R.layout.home_schedule_item, scheduleBeans);
                            lvUpcomingMatches.setAdapter(sAdapter);
                            lvUpcomingMatches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                    Intent i = new Intent(Home.this, FullScorecard.class);
                                    // List rows pass their iMatchNo as matchid, while the live
                                    // header uses the row's iId.
                                    i.putExtra("matchid", scheduleBeans.get(pos).getsMatchNo());
                                    startActivity(i);
                                }
                            });
                            if (currMatchNo == null) {
                                tvCurScore.setText("No Live Match");
                            }
                            // Replaces the onCreate listener; with no live match a tap now does
                            // nothing instead of showing a toast.
                            llLiveScore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(currMatchNo != null) {
                                        Intent i = new Intent(Home.this, MiniScorecard.class);
                                        i.putExtra("matchid", currMatchNo);
                                        startActivity(i);
                                    }
                                }
                            });
                            // With a live match the spinner stays up until the clsMiniScorecard
                            // handler dismisses it.
                            if(currMatchNo == null){
                                if(pd.isShowing()){
                                    tvCurScore.setText("No Live Match");
                                    pd.dismiss();
                                }
                            }
                        } else {
                            // The loop is skipped on this path, so currMatchNo is still null and
                            // the header gets the no-live-match text.
                            if(currMatchNo == null){
                                if(pd.isShowing()){
                                    tvCurScore.setText("No Live Match");
                                    pd.dismiss();
                                }
                            }
                            Toast.makeText(Home.this, jArr.getJSONObject(0).getString("err"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An empty response leaves the header and list untouched and only removes
                        // the spinner.
                        pd.dismiss();
                    }
                }catch (Exception er) {
                    // A null aResponse after a failed fetch, malformed JSON and missing keys all
                    // end here; OK closes Home.
                    pd.dismiss();
                    AlertDialog alertDialog = new AlertDialog.Builder(Home.this).create();
                    alertDialog.setMessage("Something went wrong...You might have slow internet connection...Or server is down...");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    alertDialog.show();
                }
            }
        };
    }
}
