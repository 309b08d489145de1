/*
 * Shows the match schedule. onCreate shows a progress dialog and starts a worker thread that
 * fetches the schedule as JSON text. The worker then messages a UI-thread Handler, which dismisses
 * the dialog, turns each array element into a ScheduleBean and installs the list adapter. Tapping
 * a match opens its full scorecard and closes this screen. Failures end in an alert whose OK
 * button closes the screen, and the bottom buttons switch to the other main screens.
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
import android.widget.ListView;
import android.widget.Toast;

import com.dralafen.lpl.R;
import com.dralafen.lpl.adapters.ScheduleAdapter;
import com.dralafen.lpl.beans.ScheduleBean;
import com.dralafen.lpl.helpers.WebServiceCalls;

import java.util.ArrayList;

import org.json.JSONArray;

public class Schedule extends AppCompatActivity {
    ListView lvSchedule;
    /**
     * Created and shown in onCreate before the load starts, so the handler and onDestroy dismiss
     * it without a null check.
     */
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        getSupportActionBar().setTitle("LPL 2019 Schedule");
        pd=new ProgressDialog(this);
        pd.setMessage("Getting Schedule...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
        lvSchedule = findViewById(R.id.lvSchedule);
        // Constructed on the UI thread, so the Handler field inside it binds to the main looper.
        clsGetSchedule getSchedule = new clsGetSchedule();
        getSchedule.start();
        ImageButton btnHome = findViewById(R.id.imgbtnHome);
        ImageButton btnTeams = findViewById(R.id.imgbtnTeams);
        ImageButton btnPlayers= findViewById(R.id.imgbtnPlayers);
        ImageButton btnSchedule = findViewById(R.id.imgbtnSchedule);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Schedule.this, Home.class);
                startActivity(in);
                finish();
            }
        });
        btnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Schedule.this, TeamList.class);
                startActivity(in);
                finish();
            }
        });
        btnPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Schedule.this, PlayerList.class);
                startActivity(in);
                finish();
            }
        });
        btnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting this screen reruns onCreate and fetches the schedule again.
                Intent in = new Intent(Schedule.this, Schedule.class);
                startActivity(in);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // a spinner still up when the screen goes would leak its window
        pd.dismiss();
        super.onDestroy();
    }
    private class clsGetSchedule extends Thread{
        String aResponse;
        @Override
        public void run() {
            try {
                WebServiceCalls service = new WebServiceCalls();
                aResponse = service.fnGetSchedule();
            }catch (final Exception e){
                // Runs off the UI thread, so the toast is shown from the main thread. The handler
                // still fires afterwards, and a null aResponse sends it to the alert dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Schedule.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Posted on success and failure alike.
            handler.sendEmptyMessage(0);
        }
        private Handler handler =new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Dismissed first, so the dialog goes away even when parsing below throws.
                    pd.dismiss();
                    // An empty string leaves the list empty and shows no message.
                    if(!aResponse.equalsIgnoreCase(""))
                    {
                        JSONArray jsonArray = new JSONArray(aResponse);
                        // Errors arrive as an array whose first object carries err. An empty array
                        // throws at index 0 and reaches the alert.
                        if(jsonArray.getJSONObject(0).has("err"))
                        {
                            Toast.makeText(Schedule.this, jsonArray.getJSONObject(0).getString("err") , Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            ArrayList<ScheduleBean> scheduleBeans=new ArrayList<>();
                            // Each element must have every field read here. A missing one throws
                            // JSONException and shows the alert instead of a partial list.
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                ScheduleBean scheduleBean=new ScheduleBean();
                                scheduleBean.setsMatchNo(jsonArray.getJSONObject(i).getString("iMatchNo"));
                                scheduleBean.setsDate(jsonArray.getJSONObject(i).getString("dtDate"));
                                scheduleBean.setsTime(jsonArray.getJSONObject(i).getString("tmTime"));
                                scheduleBean.setsTeam1(jsonArray.getJSONObject(i).getString("sTeamName1"));
                                scheduleBean.setsTeam2(jsonArray.getJSONObject(i).getString("sTeamName2"));
                                scheduleBean.setsTeam1Logo(jsonArray.getJSONObject(i).getString("sTeamLogo1"));
                                scheduleBean.setsTeam2Logo(jsonArray.getJSONObject(i).getString("sTeamLogo2"));
                                scheduleBean.setsMacthCompleted(jsonArray.getJSONObject(i).getString("sCompleted"));
                                scheduleBean.setsResult(jsonArray.getJSONObject(i).getString("sResult"));
                                scheduleBeans.add(scheduleBean);
                            }
                            ScheduleAdapter adapter = new ScheduleAdapter(Schedule.this, R.layout.schedule_item, scheduleBeans);
                            lvSchedule.setAdapter(adapter);
                            // There is no header row here, so the tapped position i indexes
                            // scheduleBeans directly, and that match's number is passed as
                            // matchid.
                            lvSchedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent in =new Intent(Schedule.this, FullScorecard.class);
                                    in.putExtra("matchid",scheduleBeans.get(i).getsMatchNo());
                                    startActivity(in);
                                    finish();
                                }
                            });
                        }
                    }
                }
                catch (Exception e)
                {
                    // Reached on a null response, malformed JSON or a missing field; OK closes the
                    // screen.
                    AlertDialog alertDialog= new AlertDialog.Builder(Schedule.this).create();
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
