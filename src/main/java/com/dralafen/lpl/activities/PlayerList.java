/*
 * Shows a list of players fetched from a web service, either the full roster or one of seven
 * ranked lists chosen in a spinner, and opens a player's detail screen when a row is tapped. Each
 * selection shows the shared progress dialog and starts a worker thread. The thread makes the
 * blocking call, keeps the raw JSON text in its own field, then posts to a Handler built on the UI
 * thread; that Handler dismisses the dialog, parses the array and installs a new adapter. Both
 * loaders put a header row at index 0 and keep a parallel id list aligned with it, so a tapped row
 * index picks both the name and the id. The bottom buttons switch to the other main screens and
 * close this one.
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
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dralafen.lpl.R;
import com.dralafen.lpl.adapters.PlayerItemAdapter;
import com.dralafen.lpl.beans.KeyValue;
import com.dralafen.lpl.helpers.WebServiceCalls;

import java.util.ArrayList;

import org.json.JSONArray;

public class PlayerList extends AppCompatActivity {
    /**
     * Picks which list to load; its entries come from the player_sort array resource, and their
     * positions 0 to 7 are what the selection listener branches on.
     */
    Spinner spPlayerSort;
    /**
     * Filled by whichever loader's handler finishes; each successful load replaces both its
     * adapter and its click listener.
     */
    ListView lvPlayersList;
    /**
     * Null until the spinner's first selection. A new dialog is made for each selection and
     * dismissed by the handler of the loader that finishes, or by onDestroy.
     */
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_list);
        getSupportActionBar().setTitle("Players List");
        lvPlayersList = (ListView)findViewById((R.id.lvPlayerList));
        spPlayerSort = findViewById(R.id.spPlayerSort);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,  R.array.player_sort, R.layout.spinneritem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPlayerSort.setAdapter(adapter);
        // A Spinner reports its initial selection once it is laid out, so position 0 loads the
        // full roster when the screen opens, without a tap.
        spPlayerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The shared field is replaced here, and the handler that finishes later dismisses
                // whatever pd then refers to.
                pd=new ProgressDialog(PlayerList.this);
                pd.setMessage("Getting Players...");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
                // Position 0 is the full roster with a team column; positions 1 to 7 pass the same
                // number as the sorted loader's option. For example, position 2 becomes option 2,
                // which requests getTopBowlers. A position above 7 starts no load.
                if(position == 0){
                    clsGetPlayers getPlayers = new clsGetPlayers();
                    getPlayers.start();
                }
                else if(position == 1){
                    clsGetSortedPlayers getPlayers = new clsGetSortedPlayers(1);
                    getPlayers.start();
                }
                else if(position == 2) {
                    clsGetSortedPlayers getPlayers = new clsGetSortedPlayers(2);
                    getPlayers.start();
                }
                else if(position == 3) {
                    clsGetSortedPlayers getPlayers = new clsGetSortedPlayers(3);
                    getPlayers.start();
                }
                else if(position == 4) {
                    clsGetSortedPlayers getPlayers = new clsGetSortedPlayers(4);
                    getPlayers.start();
                }
                else if(position == 5) {
                    clsGetSortedPlayers getPlayers = new clsGetSortedPlayers(5);
                    getPlayers.start();
                }
                else if(position == 6) {
                    clsGetSortedPlayers getPlayers = new clsGetSortedPlayers(6);
                    getPlayers.start();
                }
                else if(position == 7) {
                    clsGetSortedPlayers getPlayers = new clsGetSortedPlayers(7);
                    getPlayers.start();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                pd=new ProgressDialog(PlayerList.this);
                pd.setMessage("Getting Players...");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
                clsGetPlayers getPlayers = new clsGetPlayers();
                getPlayers.start();
            }
        });
        ImageButton btnHome = findViewById(R.id.imgbtnHome);
        ImageButton btnTeams = findViewById(R.id.imgbtnTeams);
        ImageButton btnPlayers= findViewById(R.id.imgbtnPlayers);
        ImageButton btnSchedule = findViewById(R.id.imgbtnSchedule);
        // Each bottom button starts its screen and then finishes this one, so Back does not return
        // here.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(PlayerList.this, Home.class);
                startActivity(in);
                finish();
            }
        });
        btnTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(PlayerList.this, TeamList.class);
                startActivity(in);
                finish();
            }
        });
        btnPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting this same screen and finishing the current one reloads it from scratch,
                // with the spinner back at position 0.
                Intent in = new Intent(PlayerList.this, PlayerList.class);
                startActivity(in);
                finish();
            }
        });
        btnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(PlayerList.this, Schedule.class);
                startActivity(in);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // a spinner still up when the screen goes would leak its window; pd is made on the
        // spinner's first selection
        if(pd != null) pd.dismiss();
        super.onDestroy();
    }
    /**
     * Loads one ranked list. The option picks the service endpoint and the header text, and the
     * handler appends the fetched rows after that header.
     */
    private class clsGetSortedPlayers extends Thread{
        /**
         * Raw JSON text from the service. If the call throws it stays null, so the handler's
         * string check throws and shows the alert.
         */
        String aResponse;
        int option;
        /**
         * Index-aligned with playersId: a header row, then one name/value pair per fetched player.
         */
        ArrayList<KeyValue> players;
        /**
         * A placeholder id, then one id per fetched player, in the same order as players.
         */
        ArrayList<String> playersId;
        public clsGetSortedPlayers(int option) {
            this.option=option;
        }

        @Override
        public void run() {
            try {
                WebServiceCalls service = new WebServiceCalls();
                players = new ArrayList<>();
                playersId = new ArrayList<>();
                // A single KeyValue serves as the column header row; its key and value are set per
                // option below.
                KeyValue keyValue = new KeyValue();
                // first row is the column header, so it gets a placeholder id
                playersId.add("0");
                // For example, option 5 requests getTopSR and labels the value column Strike Rate.
                switch (option){
                    case 1:
                        aResponse = service.fnGetPlayerSort("getTopBatsmen");
                        keyValue.setsKey("Name");
                        keyValue.setsValue("Runs");
                        players.add(keyValue);
                        break;
                    case 2:
                        aResponse = service.fnGetPlayerSort("getTopBowlers");
                        keyValue.setsKey("Name");
                        keyValue.setsValue("Wickets");
                        players.add(keyValue);
                        break;
                    case 3:
                        aResponse = service.fnGetPlayerSort("getTopFielders");
                        keyValue.setsKey("Name");
                        keyValue.setsValue("Wickets");
                        players.add(keyValue);
                        break;
                    case 4:
                        aResponse = service.fnGetPlayerSort("getTopEconomincal");
                        keyValue.setsKey("Name");
                        keyValue.setsValue("Economy");
                        players.add(keyValue);
                        break;
                    case 5:
                        aResponse = service.fnGetPlayerSort("getTopSR");
                        keyValue.setsKey("Name");
                        keyValue.setsValue("Strike Rate");
                        players.add(keyValue);
                        break;
                    case 6:
                        aResponse = service.fnGetPlayerSort("getPlayerTopScore");
                        keyValue.setsKey("Name");
                        keyValue.setsValue("Runs");
                        players.add(keyValue);
                        break;
                    case 7:
                        aResponse = service.fnGetPlayerSort("getManOfTheMacth");
                        keyValue.setsKey("Name");
                        keyValue.setsValue("Count");
                        players.add(keyValue);
                        break;
                }


            }catch (final Exception e){
                // This runs on the worker thread, not the UI thread, so the toast is shown from
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayerList.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Sent whether or not the call succeeded, so the handler runs on both paths and
            // settles the outcome on the UI thread.
            handler.sendEmptyMessage(0);
        }
        /**
         * Initialized when the thread object is built, which happens in the spinner listener on
         * the UI thread. The handler is therefore bound to the main looper and may touch views.
         */
        private Handler handler =new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // pd was set before this thread started, so it is not null here; isShowing
                    // skips a dialog that is already gone.
                    if(pd.isShowing())
                    {
                        pd.dismiss();
                    }
                    // An empty response changes no list: the previous contents stay, and only the
                    // dialog is dismissed.
                    if(!aResponse.equalsIgnoreCase(""))
                    {
                        JSONArray jsonArray = new JSONArray(aResponse);
                        // The service signals an error as an array whose first object has an err
                        // key. An empty array makes getJSONObject(0) throw, which leads to the
                        // alert below.
                        if(jsonArray.getJSONObject(0).has("err"))
                        {
                            // On error, the list shows only the header row for the chosen column.
                            PlayerItemAdapter adapter = new PlayerItemAdapter(PlayerList.this, R.layout.player_item, players);
                            lvPlayersList.setAdapter(adapter);
                            Toast.makeText(PlayerList.this, jsonArray.getJSONObject(0).getString("err") , Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Each object must have name, value and id. A missing key throws
                            // JSONException and goes to the alert before any adapter is set.
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                KeyValue keyValue=new KeyValue();
                                keyValue.setsKey(jsonArray.getJSONObject(i).getString("name"));
                                keyValue.setsValue(jsonArray.getJSONObject(i).getString("value"));
                                playersId.add(jsonArray.getJSONObject(i).getString("id"));
                                players.add(keyValue);
                            }
                            PlayerItemAdapter adapter = new PlayerItemAdapter(PlayerList.this, R.layout.player_item, players);
                            lvPlayersList.setAdapter(adapter);
                            // The view position i is also the index into players and playersId,
                            // because both start with the header entry. For example, tapping the
                            // third row (i = 2) sends the id of the second fetched player.
                            lvPlayersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Index 0 is the header row, which opens nothing.
                                    if(i == 0) return;
                                    Intent in =new Intent(PlayerList.this, PlayerDetail.class);
                                    in.putExtra("playerid",playersId.get(i));
                                    // The row key holds the player's name, passed on together with
                                    // the id.
                                    in.putExtra("name",players.get(i).getsKey());
                                    startActivity(in);
                                }
                            });
                        }
                    }
                }
                catch (Exception e)
                {
                    // Reached on a null response, malformed JSON, an empty array or a missing key;
                    // OK finishes the activity.
                    AlertDialog alertDialog= new AlertDialog.Builder(PlayerList.this).create();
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
        /**
         * Loads the full roster. Unlike the sorted loader, it builds its lists inside the handler,
         * under a fixed Name and Team header.
         */
        private class clsGetPlayers extends Thread{
        /**
         * Null if the service call throws; the handler then hits the alert.
         */
        String aResponse;
        @Override
        public void run() {
            try {
                WebServiceCalls service = new WebServiceCalls();
                aResponse = service.fnGetPlayers();
            }catch (final Exception e){
                // toasts must be shown from the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayerList.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Posted on both paths, so the dialog is dismissed even after a failure.
            handler.sendEmptyMessage(0);
        }
        /**
         * Built along with the thread on the UI thread, so handleMessage runs on the main looper.
         */
        private Handler handler =new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if(pd.isShowing())
                    {
                        pd.dismiss();
                    }
                    if(!aResponse.equalsIgnoreCase(""))
                    {

                        JSONArray jsonArray = new JSONArray(aResponse);
                        // For an err object only a toast is shown, and the list keeps what it had.
                        if(jsonArray.getJSONObject(0).has("err"))
                        {
                            Toast.makeText(PlayerList.this, jsonArray.getJSONObject(0).getString("err") , Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Fresh lists for each response, captured by the click listener below.
                            ArrayList<KeyValue> players=new ArrayList<>();
                            final ArrayList<String> playersId=new ArrayList<>();
                            // The placeholder id and the header row keep the two lists
                            // index-aligned.
                            playersId.add("0");
                            KeyValue keyValue = new KeyValue();
                            keyValue.setsKey("Name");
                            keyValue.setsValue("Team");
                            players.add(keyValue);
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                KeyValue keyValue1=new KeyValue();
                                keyValue1.setsKey(jsonArray.getJSONObject(i).getString("name"));
                                keyValue1.setsValue(jsonArray.getJSONObject(i).getString("value"));
                                playersId.add(jsonArray.getJSONObject(i).getString("id"));
                                players.add(keyValue1);
                            }
                            PlayerItemAdapter adapter = new PlayerItemAdapter(PlayerList.this, R.layout.player_item, players);
                            lvPlayersList.setAdapter(adapter);
                            lvPlayersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Row 0 is the Name/Team header, so it opens nothing.
                                    if(i == 0) return;
                                    Intent in =new Intent(PlayerList.this, PlayerDetail.class);
                                    in.putExtra("playerid",playersId.get(i));
                                    in.putExtra("name",players.get(i).getsKey());
                                    startActivity(in);
                                }
                            });
                        }
                    }
                }
                catch (Exception e)
                {
                    AlertDialog alertDialog= new AlertDialog.Builder(PlayerList.this).create();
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
