/*
 * Shows one player's details in three tabs, for batting, bowling and fielding, after fetching each
 * from the web service in turn. Three worker threads form a chain. Each stores its reply in a
 * public static string, then its main-thread Handler starts the next thread, and the last one
 * dismisses the spinner and binds a PlayerAdapter to the pager. The tab row and the pager are kept
 * in step: swiping moves the tab indicator, and once the adapter is set, selecting a tab moves the
 * pager.
 */
package com.dralafen.lpl.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dralafen.lpl.R;
import com.dralafen.lpl.adapters.PlayerAdapter;
import com.dralafen.lpl.helpers.WebServiceCalls;

public class PlayerDetail extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    ProgressDialog pd;
    /**
     * Player id from the "playerid" extra. Each fetch and the adapter use it.
     */
    String playerId;

    TextView tvPlayerName,tvPlayerSkills;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_detail);

        pd = new ProgressDialog(this);
        pd.setMessage("Getting Player Detail...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();

        Bundle extras = getIntent().getExtras();
        playerId=extras.getString("playerid");
        // The title comes from the "name" extra. Extras must be present, since getExtras() is used
        // without a null check.
        getSupportActionBar().setTitle(extras.getString("name"));

        this.tabLayout = (TabLayout) findViewById(R.id.maintabLayout);
        this.viewPager = (ViewPager) findViewById(R.id.mainpager);

        // These three tabs give the count passed to PlayerAdapter at the end of the chain.
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Batting"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Bowling"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Fielding"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ImageButton btnHome = (ImageButton) findViewById(R.id.imgbtnHome);
        ImageButton btnTeams = (ImageButton) findViewById(R.id.imgbtnTeams);
        ImageButton btnPlayers = (ImageButton) findViewById(R.id.imgbtnPlayers);
        ImageButton btnSchedule = (ImageButton) findViewById(R.id.imgbtnSchedule);

        // Each navigation button opens its screen and finishes this one. The fetch chain then
        // stops at its next check of the destroyed state.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PlayerDetail.this, Home.class);
                startActivity(i);
                finish();
            }
        });

        btnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PlayerDetail.this, TeamList.class);
                startActivity(i);
                finish();
            }
        });

        btnPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PlayerDetail.this, PlayerList.class);
                startActivity(i);
                finish();
            }
        });

        btnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PlayerDetail.this, Schedule.class);
                startActivity(i);
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Moves the tab indicator to the page that was swiped to.
                PlayerDetail.this.tabLayout.setScrollPosition(position, 0f, true);
                PlayerDetail.this.tabLayout.setSelected(true);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // This starts the batting, bowling, fielding fetch chain. The progress dialog is dismissed
        // only at the end of the chain, or when the screen is destroyed.
        new clsGetPlayerBatData().start();
    }

    /**
     * Static, so they outlive this screen and are shared by every instance. Each fetch overwrites
     * its own field, with null on failure.
     */
    public static String battingResponse,bowlingResponse,fieldingResponse;

    @Override
    protected void onDestroy() {
        // a spinner still up when the screen goes would leak its window
        pd.dismiss();
        super.onDestroy();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // This listener is registered only at the end of the chain, so tab taps before that do not
        // move the pager.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    private class clsGetPlayerBatData extends Thread
    {
        @Override
        public void run() {
            try {
                // The second argument names the service action. The three threads differ only in
                // it and in the field they fill.
                battingResponse=new WebServiceCalls().fnGetPlayerData(playerId,"getPlayerBatting");
            } catch (final Exception e) {
                // no figures, rather than the last player's
                battingResponse=null;
                // Toasts must be shown on the main thread, so the error text is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayerDetail.this,e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Sent even after a failure, so a failed batting fetch still lets bowling and fielding
            // load.
            handler.sendEmptyMessage(0);
        }

        /**
         * Built on the main thread along with the thread object, so handleMessage runs there and
         * may start the next thread.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                    // the chain ends with the screen
                    if(!getSupportFragmentManager().isDestroyed()) new clsGetPlayerBowlData().start();
            }
        };
    }

    private class clsGetPlayerBowlData extends Thread
    {
        @Override
        public void run() {
            try {
                bowlingResponse=new WebServiceCalls().fnGetPlayerData(playerId,"getPlayerBowling");
            } catch (final Exception e) {
                bowlingResponse=null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayerDetail.this,e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            handler.sendEmptyMessage(0);
        }

        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                    if(!getSupportFragmentManager().isDestroyed()) new clsGetPlayerFieldData().start();
            }
        };
    }

    private class clsGetPlayerFieldData extends Thread
    {
        @Override
        public void run() {
            try {
                fieldingResponse=new WebServiceCalls().fnGetPlayerData(playerId,"getPlayerFielding");
            } catch (final Exception e) {
                fieldingResponse=null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayerDetail.this,e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            handler.sendEmptyMessage(0);
        }

        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                // Returning here leaves the views and fragment manager untouched once the screen
                // is gone. onDestroy has already closed the spinner.
                if(getSupportFragmentManager().isDestroyed()) return;
                pd.dismiss();
                    // The adapter gets the fragment manager and the tab count. It is set only
                    // after all three fetches have finished or failed.
                    PlayerAdapter adapter = new PlayerAdapter(playerId,getSupportFragmentManager(), tabLayout.getTabCount());
                    viewPager.setAdapter(adapter);
                    tabLayout.setOnTabSelectedListener(PlayerDetail.this);
            }
        };
    }
}
