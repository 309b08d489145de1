/*
 * Shows a static sponsors page from its layout and wires the four bottom navigation buttons. Each
 * button starts the chosen main screen and then finishes this one, so Back does not return here.
 * Nothing is loaded, so there is no dialog or worker thread to clean up.
 */
package com.dralafen.lpl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.dralafen.lpl.R;

public class Sponsors extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsors);
        getSupportActionBar().setTitle("Our Sponsors");
        // The button ids are the same ones the other main screens use, so the shared layout gives
        // each screen the same bottom bar.
        ImageButton btnHome = findViewById(R.id.imgbtnHome);
        ImageButton btnTeams = findViewById(R.id.imgbtnTeams);
        ImageButton btnPlayers = findViewById(R.id.imgbtnPlayers);
        ImageButton btnSchedule = findViewById(R.id.imgbtnSchedule);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Sponsors.this, Home.class);
                startActivity(in);
                finish();
            }
        });
        btnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Sponsors.this, TeamList.class);
                startActivity(in);
                finish();
            }
        });
        btnPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Sponsors.this, PlayerList.class);
                startActivity(in);
                finish();
            }
        });
        btnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Sponsors.this, Schedule.class);
                startActivity(in);
                finish();
            }
        });
    }
}
