/*
 * Binds bowling entries to rows of a figures layout: name, overs, maidens, runs conceded, economy
 * and wickets. Each value is copied straight from the entry's getters with no conditions. Recycled
 * rows carry their ViewHolder as a tag, so the six findViewById lookups happen once per inflated
 * row rather than once per bind.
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
import com.dralafen.lpl.beans.BeanBowling;

import java.util.ArrayList;

public class CustomAdapterBowling extends ArrayAdapter<BeanBowling> {
    Context context;
    int resourceId;
    ArrayList<BeanBowling> bowlings;
    /**
     * Overwritten on every getView call with the entry at that position, so it only ever reflects
     * the last row bound.
     */
    BeanBowling bowling;
    public CustomAdapterBowling(Context context, int resource, ArrayList<BeanBowling> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resourceId = resource;
        this.bowlings = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only rows that carry a holder tag are reused. A null or untagged view is replaced by a
        // new inflation of resourceId.
        if(convertView != null && convertView.getTag() != null)
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        else {
            // The context must be an Activity, since the cast throws ClassCastException otherwise.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(resourceId, null);
            viewHolder.tvBowlName = (TextView) convertView.findViewById(R.id.tvBowlName);
            viewHolder.tvBowlOver = (TextView) convertView.findViewById(R.id.tvBowlOver);
            viewHolder.tvBowlMaidens = (TextView) convertView.findViewById(R.id.tvBowlMaidens);
            viewHolder.tvBowlRuns = (TextView) convertView.findViewById(R.id.tvBowlRuns);
            viewHolder.tvBowlEconomy = (TextView) convertView.findViewById(R.id.tvBowlEconomy);
            viewHolder.tvBowlWickets = (TextView) convertView.findViewById(R.id.tvBowlWickets);
            convertView.setTag(viewHolder);
        }
        // position comes from the base adapter, whose count is this same list's size, so the index
        // stays in range while the list is unchanged.
        bowling = bowlings.get(position);

        viewHolder.tvBowlName.setText(bowling.getsName());
        viewHolder.tvBowlOver.setText(bowling.getdOvers());
        viewHolder.tvBowlMaidens.setText(bowling.getdMaidens());
        viewHolder.tvBowlRuns.setText(bowling.getdRuns());
        viewHolder.tvBowlEconomy.setText(bowling.getdEconomy());
        viewHolder.tvBowlWickets.setText(bowling.getdWickets());


        return convertView;
    }

    public static class ViewHolder{
        TextView tvBowlName, tvBowlOver, tvBowlMaidens, tvBowlRuns, tvBowlEconomy, tvBowlWickets;
    }
}
