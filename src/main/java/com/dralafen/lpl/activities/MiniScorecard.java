/*
 * Shows a live cricket scorecard for one match and keeps it current by polling a web service. Each
 * fetch runs on a clsMiniScorecard worker thread. The thread stores the raw reply and posts an
 * empty message to a Handler on the main thread, which parses the JSON and fills the views. After
 * a successful automatic fetch, the handler schedules the next one 10 seconds later, forming one
 * chain started from onCreate. The refresh menu item starts a one-off fetch instead, marked by
 * fromBtn, so its reply stops the spinning icon without scheduling another poll. The match id
 * chooses between 6-ball overs out of 36 balls and 5-ball overs out of 30.
 */
package com.dralafen.lpl.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralafen.lpl.R;
import com.dralafen.lpl.helpers.WebServiceCalls;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class MiniScorecard extends AppCompatActivity {

    /**
     * Kept from onCreateOptionsMenu so resetUpdating can find the refresh item. It is null until
     * the menu has been created.
     */
    private Menu mymenu;
    /**
     * Match id from the "matchid" extra. It is sent to the service and passed on to FullScorecard.
     * It is also parsed as an integer to pick the over format, so a non-numeric id makes the
     * handler fall into its error dialog.
     */
    String cuurMatchNo;
    /**
     * True while the reply to a manual refresh is pending. Every write to it happens on the main
     * thread, where the handler also runs.
     */
    boolean fromBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_scorecard);

        pd=new ProgressDialog(this);
        pd.setMessage("Getting Live Score...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner is shown only here. The first handled reply dismisses it, and later polls
        // find it already gone.
        pd.show();

        getSupportActionBar().setTitle("Live Scorecard");
        Bundle extras = getIntent().getExtras();
        // The screen must be opened with extras holding a "matchid" string, since getExtras() is
        // used without a null check.
        cuurMatchNo=extras.getString("matchid");

        imgTeamLower = (ImageView) findViewById(R.id.imgTeamLower);
        imgTeamUpper = (ImageView) findViewById(R.id.imgTeamUpper);

        tvTeamUpper = (TextView) findViewById(R.id.tvTeamUpper);
        tvTeamRunRate = (TextView) findViewById(R.id.tvTeamRunRate);
        tvBat1Name = (TextView) findViewById(R.id.tvBat1Name);
        tvBat1Run = (TextView) findViewById(R.id.tvBat1Run);
        tvBat1Balls = (TextView) findViewById(R.id.tvBat1Balls);
        tvBat1Fours = (TextView) findViewById(R.id.tvBat1Fours);
        tvBat1Six = (TextView) findViewById(R.id.tvBat1Six);
        tvBat1SR = (TextView) findViewById(R.id.tvBat1SR);

        tvBat2Name = (TextView) findViewById(R.id.tvBat2Name);
        tvBat2Run = (TextView) findViewById(R.id.tvBat2Run);
        tvBat2Balls = (TextView) findViewById(R.id.tvBat2Balls);
        tvBat2Fours = (TextView) findViewById(R.id.tvBat2Fours);
        tvBat2Six = (TextView) findViewById(R.id.tvBat2Six);
        tvBat2SR = (TextView) findViewById(R.id.tvBat2SR);

        tvBowl1Name = (TextView) findViewById(R.id.tvBowl1Name);
        tvBowl1Over = (TextView) findViewById(R.id.tvBowl1Over);
        tvBowl1Maiden = (TextView) findViewById(R.id.tvBowl1Maiden);
        tvBowl1Runs = (TextView) findViewById(R.id.tvBowl1Runs);
        tvBowl1Wickets = (TextView) findViewById(R.id.tvBowl1Wickets);
        tvBowl1Economy = (TextView) findViewById(R.id.tvBowl1Economy);

        tvPartnership = (TextView)findViewById(R.id.tvPartnership);
        tvOversLeft = (TextView)findViewById(R.id.tvOversLeft);
        tvLastwicket = (TextView)findViewById(R.id.tvLastwicket);
        tvTeamLower = (TextView)findViewById(R.id.tvTeamLower);

        currBat1 = (TextView)findViewById(R.id.currBat1);
        currBat2 = (TextView)findViewById(R.id.currBat2);

        tvTotalExtras = (TextView)findViewById(R.id.tvTotalExtras);
        tvOvers = (TextView)findViewById(R.id.tvOvers);

        btnFullScorecard = (Button)findViewById(R.id.btnFullScorecard);

        btnFullScorecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full scorecard gets the same match id under the same key.
                Intent intent=new Intent(MiniScorecard.this,FullScorecard.class);
                intent.putExtra("matchid",cuurMatchNo);
                startActivity(intent);
            }
        });
        ImageButton btnHome = (ImageButton) findViewById(R.id.imgbtnHome);
        ImageButton btnTeams = (ImageButton) findViewById(R.id.imgbtnTeams);
        ImageButton btnPlayers = (ImageButton) findViewById(R.id.imgbtnPlayers);
        ImageButton btnSchedule = (ImageButton) findViewById(R.id.imgbtnSchedule);

        // Each bottom navigation button opens its screen and finishes this one. The polling chain
        // then stops at its next check of the destroyed state.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MiniScorecard.this, Home.class);
                startActivity(i);
                finish();
            }
        });

        btnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MiniScorecard.this, TeamList.class);
                startActivity(i);
                finish();
            }
        });

        btnPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MiniScorecard.this, PlayerList.class);
                startActivity(i);
                finish();
            }
        });

        btnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MiniScorecard.this, Schedule.class);
                startActivity(i);
                finish();
            }
        });

        // Starting the thread before clearing fromBtn still orders correctly. The reply is handled
        // on the main thread, which is busy until onCreate returns, so the handler sees false.
        new clsMiniScorecard().start();
        fromBtn=false;
    }

    ProgressDialog pd ;
    ImageView imgTeamUpper,imgTeamLower;


    TextView tvTeamUpper,tvTeamRunRate,tvTeamLower;

    TextView tvBat1Name,tvBat1Run,tvBat1Balls,tvBat1Fours,tvBat1Six,tvBat1SR;

    TextView tvBat2Name,tvBat2Run,tvBat2Balls,tvBat2Fours,tvBat2Six,tvBat2SR;

    TextView tvBowl1Name,tvBowl1Over,tvBowl1Maiden,tvBowl1Runs,tvBowl1Wickets,tvBowl1Economy;
    TextView tvBowl2Name,tvBowl2Over,tvBowl2Maiden,tvBowl2Runs,tvBowl2Wickets,tvBowl2Economy;
    TextView tvPartnership,tvOversLeft,tvLastwicket;

    TextView currBat1;
    TextView currBat2;

    TextView tvTotalExtras;
    TextView tvOvers;


    Button btnFullScorecard;

    Menu mainMenu;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        mymenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {

            // The refresh icon is replaced by an inflated ImageView that spins without end. It
            // keeps spinning until resetUpdating clears the animation and removes the action view.
            ImageView iv = (ImageView)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.iv_refresh,null);
            Animation rotation = AnimationUtils.loadAnimation(MiniScorecard.this, R.anim.rotate_refresh);
            rotation.setRepeatCount(Animation.INFINITE);
            iv.startAnimation(rotation);
            item.setActionView(iv);

            // As in onCreate, the handler cannot run before this method returns, so fromBtn is
            // already true when the reply is handled.
            new clsMiniScorecard().start();
            fromBtn=true;
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // a spinner still up when the screen goes would leak its window
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * Stops the refresh spinner if one is set. With no action view on the item, as after an
     * automatic poll, it does nothing, so every reply path may call it.
     */
    public void resetUpdating()
    {
        MenuItem item = mymenu.findItem(R.id.action_refresh);
        if (null != item.getActionView()) {
            item.getActionView().clearAnimation();
            item.setActionView(null);
        }
    }

    /**
     * Performs one fetch per instance. The object is constructed on the main thread, so its
     * Handler field binds to the main looper and handleMessage runs there.
     */
    private class clsMiniScorecard extends Thread
    {
        /**
         * Written on the worker thread before the message is sent. It stays null if the fetch
         * throws.
         */
        String aResponse;

        @Override
        public void run() {
            try {
                aResponse=new WebServiceCalls().fnGetMiniScoreCard(cuurMatchNo);
            } catch (Exception e) {
                // If the fetch fails, the message is still sent. The handler finds no response
                // and shows the failure dialog.
            }
            handler.sendEmptyMessage(0);
        }

        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                try
                {
                    if(pd.isShowing()) pd.dismiss();

                    // An empty response returns before the next poll is scheduled, so polling
                    // ends here; a manual refresh still stops its spin.
                    if(aResponse.equalsIgnoreCase(""))
                    {
                        if(fromBtn) { resetUpdating(); fromBtn=false; }
                        return;
                    }

                    JSONObject jsonRootObject=new JSONObject(aResponse);
                    // A reply carrying an "err" key shows that text as a toast. Like the empty
                    // case, it returns before the next poll is scheduled.
                    if(jsonRootObject.has("err"))
                    {
                        Toast.makeText(MiniScorecard.this,jsonRootObject.getString("err"), Toast.LENGTH_SHORT).show();
                        if(fromBtn) { resetUpdating(); fromBtn=false; }
                        return;
                    }
                    else
                    {
                        // Picasso loads each team image from a path the service supplies. If
                        // loading fails, the bundled logo is shown instead.
                        Picasso.with(MiniScorecard.this)
                                .load("http://scores.example/" + jsonRootObject.getString("imgTeamUpper"))
                                .into(imgTeamUpper, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }
                                    @Override
                                    public void onError() {
                                        Picasso.with(MiniScorecard.this).load(R.drawable.logo).into(imgTeamUpper);
                                    }
                                });

                        Picasso.with(MiniScorecard.this)
                                .load("http://scores.example/" + jsonRootObject.getString("imgTeamLower"))
                                .into(imgTeamLower, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }
                                    @Override
                                    public void onError() {
                                        Picasso.with(MiniScorecard.this).load(R.drawable.logo).into(imgTeamLower);
                                    }
                                });

                        // The upper line reads team, runs and wickets, such as "Team 80/3".
                        // getString throws for any missing key, sending the whole update to the
                        // error dialog.
                        tvTeamUpper.setText(jsonRootObject.getString("tvTeamUpper") +" "+jsonRootObject.getString("totalRuns") + "/" + jsonRootObject.getString("totalWickets"));
                        tvTeamLower.setText(jsonRootObject.getString("tvTeamLower"));
                        tvBat1Name.setText(jsonRootObject.getString("tvBat1Name"));
                        tvBat1Run.setText(jsonRootObject.getString("tvBat1Run"));
                        tvBat1Balls.setText(jsonRootObject.getString("tvBat1Balls"));
                        tvBat1Fours.setText(jsonRootObject.getString("tvBat1Fours"));
                        tvBat1Six.setText(jsonRootObject.getString("tvBat1Six"));
                        tvBat1SR.setText(jsonRootObject.getString("tvBat1SR"));

                        tvBat2Name.setText(jsonRootObject.getString("tvBat2Name"));
                        tvBat2Run.setText(jsonRootObject.getString("tvBat2Run"));
                        tvBat2Balls.setText(jsonRootObject.getString("tvBat2Balls"));
                        tvBat2Fours.setText(jsonRootObject.getString("tvBat2Fours"));
                        tvBat2Six.setText(jsonRootObject.getString("tvBat2Six"));
                        tvBat2SR.setText(jsonRootObject.getString("tvBat2SR"));

                        tvBowl1Name.setText(jsonRootObject.getString("tvBowl1Name"));
                        tvBowl1Over.setText(jsonRootObject.getString("tvBowl1Over"));
                        tvBowl1Maiden.setText(jsonRootObject.getString("tvBowl1Maiden"));
                        tvBowl1Runs.setText(jsonRootObject.getString("tvBowl1Runs"));
                        tvBowl1Wickets.setText(jsonRootObject.getString("tvBowl1Wickets"));
                        tvBowl1Economy.setText(jsonRootObject.getString("tvBowl1Economy"));

                        tvTotalExtras.setText("Total Extras : " + jsonRootObject.getString("totalExtras"));

                        // bat1Strike wins if both flags are 1. If neither is 1, both markers keep
                        // the visibility they had after the last update.
                        if(jsonRootObject.getInt("bat1Strike")==1)
                        {
                            currBat1.setVisibility(View.VISIBLE);
                            currBat2.setVisibility(View.GONE);
                        }
                        else if(jsonRootObject.getInt("bat2Strike")==1)
                        {
                            currBat2.setVisibility(View.VISIBLE);
                            currBat1.setVisibility(View.GONE);
                        }

                        // the service's "totalOvers" holds the number of balls bowled
                        double totalBalls=jsonRootObject.getDouble("totalOvers");
                        // Stays 0 and the rate is left blank when no balls have been bowled, so
                        // the rate never divides by zero.
                        double runrate=0;
                        double runs=jsonRootObject.getDouble("totalRuns");

                        // Match ids above 21 use 6-ball overs and 36 balls in all; ids up to 21
                        // use 5-ball overs and 30 balls. The same test picks the multiplier at the
                        // partnership step below.
                        if(Integer.parseInt(cuurMatchNo)>21) {
                            if(totalBalls!=0 && totalBalls!=0) {
                                // Runs * 6 / balls gives runs per over. For example, 45 runs off
                                // 30 balls gives 9.00.
                                runrate = runs * 6 / totalBalls;
                                tvTeamRunRate.setText("RR : " + String.format("%.2f", runrate));
                            }
                            else
                            {
                                tvTeamRunRate.setText("RR : ");
                            }

                            double ballsLeft = 36 - totalBalls;
                            // With 6-ball overs, 27 balls shows "Overs : 4.3". The 9 balls left
                            // give 9 / 6 = 1.5, whose text before the point is "1", and 9 % 6 = 3,
                            // so overs left shows "1.3".
                            tvOvers.setText("Overs : "+(int)(totalBalls/6)+"."+(int)(totalBalls%6));
                            tvOversLeft.setText((ballsLeft / 6 + "").split("\\.")[0] + "." + (int)(ballsLeft % 6));
                        }
                        else
                        {
                            if(totalBalls!=0 && totalBalls!=0) {
                                // Runs per 5-ball over. For example, 30 runs off 25 balls gives
                                // 6.00.
                                runrate = runs * 5 / totalBalls;
                                tvTeamRunRate.setText("RR : " + String.format("%.2f", runrate));
                            }
                            else
                            {
                                tvTeamRunRate.setText("RR : ");
                            }

                            // 5-ball overs, 30 balls in all: 27 balls is shown as "5.2", and the
                            // 3 left as "0.3".
                            double ballsLeft = 30 - totalBalls;
                            tvOvers.setText("Overs : "+(int)(totalBalls/5)+"."+(int)(totalBalls%5));
                            tvOversLeft.setText((ballsLeft / 5 + "").split("\\.")[0] + "." + (int)(ballsLeft % 5));
                        }

                        // The last wicket and the partnership are shown only when both
                        // "totalOvers" and "lastWicketOver" are non-empty strings. Otherwise those
                        // two views keep their previous text.
                        if(!jsonRootObject.getString("totalOvers").equalsIgnoreCase("") && !jsonRootObject.getString("lastWicketOver").equalsIgnoreCase("")) {
                            tvLastwicket.setText(jsonRootObject.getString("lastWicketPlayer") + " on score " + jsonRootObject.getString("lastWicketRuns") + "/" + jsonRootObject.getString("lastWicketNo") + " and " + jsonRootObject.getString("lastWicketOver") + " overs");

                            // Runs since the last wicket: for example, 80 in total minus 50 at the
                            // fall gives 30. Both values must be integer strings, or parseInt
                            // throws into the error dialog.
                            int partnershipRuns = Integer.parseInt(jsonRootObject.getString("totalRuns")) - Integer.parseInt(jsonRootObject.getString("lastWicketRuns"));
                            // The over value is rounded to two decimals so its string splits
                            // cleanly into overs and balls. For example, 4.3 gives 4 * 6 + 3 = 27
                            // balls, and 4.0 gives 24; in 5-ball overs 4.3 gives 23.
                            double lastWicketOvers = Math.round(jsonRootObject.getDouble("lastWicketOver") * 100);
                            lastWicketOvers = lastWicketOvers / 100;
                            // "overs.balls" converted to balls
                            String[] oversAndBalls = (lastWicketOvers + "").split("\\.");
                            int lastWicketBalls = (Integer.parseInt(oversAndBalls[0]) * (Integer.parseInt(cuurMatchNo) > 21 ? 6 : 5)) + Integer.parseInt(oversAndBalls[1]);
                            // Balls since the wicket come out as a double. So 33 balls now and 27
                            // at the wicket, with the runs above, show "30 (6.0)".
                            tvPartnership.setText(partnershipRuns + " ("+(totalBalls - lastWicketBalls) + ")");
                        }
                    }

                    // Reached only after a full update. It clears the spinner whether or not this
                    // reply came from the menu.
                    resetUpdating();
                    // Only the automatic chain schedules the next poll, 10 seconds later on the
                    // main thread. This keeps a manual refresh from starting a second chain. The
                    // chain ends once the screen has been destroyed.
                    if(!fromBtn) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!getSupportFragmentManager().isDestroyed()) new clsMiniScorecard().start();
                            }
                        }, 10000);
                    }
                    else
                    {
                        // Clearing the flag returns later replies to the automatic path.
                        fromBtn=false;
                    }
                }
                catch (Exception ex)
                {
                    // Missing keys, non-numeric values and replies that are not JSON also land
                    // here. The chain stops because no next poll is scheduled, and OK closes the
                    // screen.
                    AlertDialog ad=new AlertDialog.Builder(MiniScorecard.this).create();
                    ad.setMessage("Something went wrong...You might have slow internet connection...Or server is down...");
                    ad.setButton(AlertDialog.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    ad.show();
                }

            }
        };
    }
}
