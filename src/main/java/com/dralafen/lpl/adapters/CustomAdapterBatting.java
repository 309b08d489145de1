/*
 * Binds batting entries to scorecard rows, caching each row's TextView lookups in a ViewHolder
 * stored as the view's tag. getView fills name, runs, balls, fours, sixes and strike rate. It then
 * uses the entry's getiNO value to pick one of three outcomes: a dismissal description, "Not Out",
 * or hiding the whole row. The list given to the constructor is the one the base ArrayAdapter
 * counts, so its size decides how many rows appear.
 */
package com.dralafen.lpl.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralafen.lpl.R;
import com.dralafen.lpl.beans.BeanBatting;

import java.util.ArrayList;

public class CustomAdapterBatting extends ArrayAdapter<BeanBatting> {
    Context context;
    int resourceId;
    ArrayList<BeanBatting> battings;
    /**
     * Holds only the entry bound most recently, because every getView call overwrites it before
     * reading it.
     */
    BeanBatting batting;
    public CustomAdapterBatting(Context context, int resource, ArrayList<BeanBatting> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resourceId = resource;
        this.battings = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A tagged convertView was built here earlier, so its holder already points at the right
        // TextViews. A null or untagged view gets a fresh inflation instead.
        if(convertView != null && convertView.getTag() != null)
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        else {
            // The constructor's context must be an Activity, because any other Context throws
            // ClassCastException at this cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(resourceId, null);
            viewHolder.tvBatName = (TextView) convertView.findViewById(R.id.tvBatName);
            viewHolder.tvBatRuns = (TextView) convertView.findViewById(R.id.tvBatRuns);
            viewHolder.tvBatBowls = (TextView) convertView.findViewById(R.id.tvBatBowls);
            viewHolder.tvBat4s = (TextView) convertView.findViewById(R.id.tvBat4s);
            viewHolder.tvBat6s = (TextView) convertView.findViewById(R.id.tvBat6s);
            viewHolder.tvBatSR = (TextView) convertView.findViewById(R.id.tvBatSR);
            viewHolder.tvCaughtBy = (TextView) convertView.findViewById(R.id.tvCaughtBy);
            viewHolder.tvBowledBy = (TextView) convertView.findViewById(R.id.tvBowledBy);
            convertView.setTag(viewHolder);
        }
        batting = battings.get(position);
        viewHolder.tvBatName.setText(batting.getsName());
        viewHolder.tvBatRuns.setText(batting.getdRuns());
        viewHolder.tvBatBowls.setText(batting.getdBalls());
        viewHolder.tvBat4s.setText(batting.getD4s());
        viewHolder.tvBat6s.setText(batting.getD6s());
        viewHolder.tvBatSR.setText(batting.getdSR());
        // recycled rows may have been hidden for a batsman who did not bat
        convertView.setVisibility(View.VISIBLE);
        // getiNO must hold an integer string, otherwise parseInt throws NumberFormatException. A
        // value of 2 takes the dismissal branch, 1 shows "Not Out" and 0 hides the row. Any other
        // number leaves the dismissal views as the recycled row had them.
        if(Integer.parseInt(batting.getiNO()) == 2)
        {
            // The match on "Run" is case-sensitive. It shows both players joined by a slash, so
            // players A and B give "Run Out(A/B)", and it hides the caught-by line.
            if(batting.getsWicketType().contains("Run")){
                viewHolder.tvBowledBy.setText("Run Out("+batting.getiPlayer1()+"/"+batting.getiPlayer2()+")");
                viewHolder.tvCaughtBy.setVisibility(View.GONE);
            }
            else if(batting.getsWicketType().equalsIgnoreCase("caught")){
                viewHolder.tvBowledBy.setText(" b: "+batting.getiPlayer1());
                viewHolder.tvCaughtBy.setText("c: "+batting.getiPlayer2());
                viewHolder.tvCaughtBy.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.tvBowledBy.setText("b: "+batting.getiPlayer1());
                viewHolder.tvCaughtBy.setVisibility(View.GONE);
            }
        }
        else if(Integer.parseInt(batting.getiNO()) == 1)
        {
            viewHolder.tvBowledBy.setText("Not Out");
            viewHolder.tvCaughtBy.setVisibility(View.GONE);
        }
        else if(Integer.parseInt(batting.getiNO()) == 0) {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class ViewHolder{
        TextView tvBatName, tvBatRuns, tvBatBowls, tvBat4s, tvBat6s, tvBatSR, tvCaughtBy, tvBowledBy;
    }
}
