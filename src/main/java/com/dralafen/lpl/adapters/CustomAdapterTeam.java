/*
 * Binds points-table entries to rows showing rank, team name, played, won, lost, tied, net run
 * rate and points. The rank is not stored in the entry; it comes from the row position, so the
 * list's order decides the standings shown. Row views are recycled through a ViewHolder tag, so
 * each row looks up its eight TextViews once.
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
import com.dralafen.lpl.beans.BeanTeam;

import java.util.ArrayList;

public class CustomAdapterTeam extends ArrayAdapter<BeanTeam> {
    Context context;
    int resourceId;
    ArrayList<BeanTeam> teams;
    BeanTeam team;
    public CustomAdapterTeam(Context context, int resource, ArrayList<BeanTeam> objects) {
        super(context,resource,objects);
        this.context = context;
        this.resourceId = resource;
        this.teams = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A tagged convertView already holds its TextView references. Otherwise a row is inflated
        // and tagged so later calls can reuse it.
        if(convertView != null && convertView.getTag() != null)
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        else {
            // The cast needs an Activity context, and any other Context type throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(resourceId, null);
            viewHolder.tvTeamSRNo = (TextView) convertView.findViewById(R.id.tvTeamSRNo);
            viewHolder.tvTeamName = (TextView) convertView.findViewById(R.id.tvTeamName);
            viewHolder.tvTeamMatch = (TextView) convertView.findViewById(R.id.tvTeamMatch);
            viewHolder.tvTeamWon = (TextView) convertView.findViewById(R.id.tvTeamWon);
            viewHolder.tvTeamLost = (TextView) convertView.findViewById(R.id.tvTeamLost);
            viewHolder.tvTeamTie = (TextView) convertView.findViewById(R.id.tvTeamTie);
            viewHolder.tvTeamNRR = (TextView) convertView.findViewById(R.id.tvTeamNRR);
            viewHolder.tvTeamPoints = (TextView) convertView.findViewById(R.id.tvTeamPoints);
            convertView.setTag(viewHolder);
        }
        team = teams.get(position);
        // Position is zero-based, so the first team shows "1" and the fifth shows "5". Appending
        // "" turns the int into text, so setText does not treat it as a resource id.
        viewHolder.tvTeamSRNo.setText((position+1)+"");
        viewHolder.tvTeamName.setText(team.getsTeamName());
        viewHolder.tvTeamMatch.setText(team.getiMatchPlayed());
        viewHolder.tvTeamWon.setText(team.getiMatchWon());
        viewHolder.tvTeamLost.setText(team.getiMatchLost());
        // The tie column is filled from the entry's draw count.
        viewHolder.tvTeamTie.setText(team.getiMatchDraw());
        viewHolder.tvTeamNRR.setText(team.getfNetRunRate());
        viewHolder.tvTeamPoints.setText(team.getiMatchPoints());

        return convertView;
    }

    public static class ViewHolder{
        TextView tvTeamSRNo, tvTeamName, tvTeamMatch, tvTeamWon, tvTeamLost, tvTeamTie, tvTeamNRR, tvTeamPoints;
    }
}
