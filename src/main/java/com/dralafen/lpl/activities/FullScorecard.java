/*
 * Fetches one match's scorecard on a background thread and, once it arrives, builds one tab per
 * team over a pager driven by ScorecardAdapter. The match id comes from the launching Intent's
 * "matchid" extra and is read in onCreate before the fetch starts. The worker thread stores the
 * raw response in a field and posts an empty message to its handler, which runs on the main
 * thread, parses the JSON, fills the header and tabs, and stores the parsed object in the static
 * scorecard field. A response with an "err" key is shown as a toast; any exception while handling
 * the response ends in an alert whose OK closes the screen.
 */
package com.dralafen.lpl.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dralafen.lpl.R;
import com.dralafen.lpl.adapters.ScorecardAdapter;
import com.dralafen.lpl.helpers.WebServiceCalls;

import org.json.JSONObject;

public class FullScorecard extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    String sCuurMatch;
    ProgressDialog pd;
    /**
     * Holds the last successfully parsed scorecard; being public static, it outlives this activity
     * instance and can be read from other classes without a reference to it. It is assigned before
     * the pager adapter is created.
     */
    public static JSONObject scorecard;
    TextView tvManOfTheMatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_scorecard);
        getSupportActionBar().setTitle("Full Scorecard");
        tvManOfTheMatch = (TextView)findViewById(R.id.tvManOfTheMatch);
        // Callers must pass the match id as the "matchid" string extra; with no extras at all
        // getExtras() returns null and this line throws.
        sCuurMatch = getIntent().getExtras().getString("matchid");
        ImageButton imgbtnHome = (ImageButton) findViewById(R.id.imgbtnHome);
        ImageButton imgbtnTeams = (ImageButton) findViewById(R.id.imgbtnTeams);
        ImageButton imgbtnPlayers = (ImageButton) findViewById(R.id.imgbtnPlayers);
        ImageButton imgbtnSchedule = (ImageButton) findViewById(R.id.imgbtnSchedule);
        imgbtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FullScorecard.this, Home.class);
                startActivity(i);
                finish();
            }
        });
        imgbtnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FullScorecard.this, TeamList.class);
                startActivity(i);
                finish();
            }
        });
        imgbtnPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FullScorecard.this, PlayerList.class);
                startActivity(i);
                finish();
            }
        });
        imgbtnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FullScorecard.this, Schedule.class);
                startActivity(i);
                finish();
            }
        });
        tabLayout = (TabLayout)findViewById(R.id.maintabLayout);
        viewPager = (ViewPager)findViewById(R.id.mainpager);
        pd = new ProgressDialog(this);
        pd.setMessage("Getting Data...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The handler dismisses the dialog when the fetch has returned, whatever came back.
        pd.show();
        clsScorecard csc = new clsScorecard();
        // The web service call runs on this worker thread so the main thread stays free; its
        // result comes back through the thread's handler.
        csc.start();
    }



    @Override
    protected void onDestroy() {
        // a spinner still up when the screen goes would leak its window
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * Tab taps move the pager; the page-change listener added in the handler moves the tab
     * indicator the other way, keeping the two in step.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Worker that calls the scorecard service once; aResponse is written on this thread before the
     * message is sent and is read only by the handler afterwards.
     */
    private class clsScorecard extends Thread{
        String aResponse;
        @Override
        public void run() {
            try {
                WebServiceCalls call = new WebServiceCalls();
                aResponse = call.fnGetScoreCard(sCuurMatch);
            }catch (final Exception e){
                // toasts must be shown from the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FullScorecard.this,e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                });
            }
            // After a failure aResponse is still null, so the handler's first check throws and its
            // catch shows the alert.
            handler.sendEmptyMessage(0);
        }

        /**
         * Created when the thread object is constructed in onCreate, on the main thread, so this
         * no-argument Handler binds to the main looper and handleMessage may touch views.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                try {
                    pd.dismiss();
                    // An empty response shows nothing and leaves the screen without tabs; only the
                    // spinner is removed.
                    if(!aResponse.equalsIgnoreCase("")){
                        JSONObject s = new JSONObject(aResponse);
                        if(!(s.has("err"))) {
                            // Parsed a second time from the same text, so reading fields from s or
                            // from scorecard below gives the same values.
                            scorecard = new JSONObject(aResponse);

                            // An empty team1Name leaves the screen blank: no man-of-the-match
                            // text, no tabs and no adapter are set.
                            if(!s.getString("team1Name").equalsIgnoreCase("")){
                                tvManOfTheMatch.setText("Man Of The Match : "+scorecard.getString("mom"));
                                // Tab titles read as name, runs/wickets and overs; for example
                                // team1Score 145, team1Wickets 6 and team1Overs 20 give "Name
                                // 145/6 (20)".
                                tabLayout.addTab(tabLayout.newTab().setText(scorecard.getString("team1Name") + " " + scorecard.getString("team1Score") + "/" + s.getString("team1Wickets") + " (" + s.getString("team1Overs") + ")"));
                                tabLayout.addTab(tabLayout.newTab().setText(scorecard.getString("team2Name") + " " + scorecard.getString("team2Score") + "/" + s.getString("team2Wickets") + " (" + s.getString("team2Overs") + ")"));
                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i2) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {
                                        tabLayout.setScrollPosition(i, 0f, true);
                                        tabLayout.setSelected(true);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });
                                // Built after both tabs exist, so getTabCount() passes 2 as the
                                // page count.
                                ScorecardAdapter pagerAdapter = new ScorecardAdapter(sCuurMatch, getSupportFragmentManager(), tabLayout.getTabCount());
                                viewPager.setAdapter(pagerAdapter);
                                // Registered only after the tabs are added, so the automatic
                                // selection of the first added tab does not call onTabSelected
                                // before the pager has its adapter.
                                tabLayout.setOnTabSelectedListener(FullScorecard.this);
                            }
                        }else {
                            Toast.makeText(FullScorecard.this,s.getString("err"),Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception er){
                    // Malformed JSON and missing keys also land here; pressing OK finishes the
                    // activity.
                    AlertDialog alertDialog = new AlertDialog.Builder(FullScorecard.this).create();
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
