/*
 * Shows a fixed about text and a bar of four buttons that lead to the other main screens. The text
 * comes from a string resource parsed as HTML, so tags in it render as styling instead of showing
 * as raw text. Each button, and Back, starts its target screen and then finishes this one, so this
 * screen is never left in the back stack.
 */
package com.dralafen.lpl.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralafen.lpl.R;

public class AboutUs extends AppCompatActivity {
    ImageButton imgbtnHome, imgbtnTeams, imgbtnPlayers, imgbtnSchedule;
    TextView tvAboutUs;
    /**
     * Set to this activity in onCreate and used as the Intent context inside the click listeners,
     * where a bare this would refer to the listener object.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        imgbtnHome = (ImageButton) findViewById(R.id.imgbtnHome);
        imgbtnTeams = (ImageButton) findViewById(R.id.imgbtnTeams);
        imgbtnPlayers = (ImageButton) findViewById(R.id.imgbtnPlayers);
        imgbtnSchedule = (ImageButton) findViewById(R.id.imgbtnSchedule);
        context = this;
        tvAboutUs = (TextView)findViewById(R.id.tvAboutUs);
        tvAboutUs.setText(Html.fromHtml(getResources().getString(R.string.aboutus)));
        imgbtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,Home.class);
                startActivity(i);
                finish();
            }
        });
        imgbtnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,TeamList.class);
                startActivity(i);
                finish();
            }
        });
        imgbtnPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, PlayerList.class);
                startActivity(i);
                finish();
            }
        });
        imgbtnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,Schedule.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Back opens the team list instead of returning to whatever screen was below, and finishes
     * this one just as the buttons do.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(context,TeamList.class);
        startActivity(i);
        finish();
    }
}
