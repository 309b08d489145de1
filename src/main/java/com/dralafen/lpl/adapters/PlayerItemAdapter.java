/*
 * Lists player names taken from KeyValue keys and marks only the last row with a bold "Owner"
 * label; the values of the pairs are not shown. Rows are recycled through a ViewHolder tag, so the
 * label view is shown or hidden explicitly for every position.
 */
package com.dralafen.lpl.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralafen.lpl.R;
import com.dralafen.lpl.beans.KeyValue;

import java.util.ArrayList;

public class PlayerItemAdapter extends ArrayAdapter<KeyValue> {
    Context context;
    int resourceId;
    ArrayList<KeyValue> values;
    KeyValue value;
    public PlayerItemAdapter(Context context, int resource, ArrayList<KeyValue> objects) {
        super(context,resource,objects);
        this.context = context;
        this.resourceId = resource;
        this.values = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView != null && convertView.getTag() != null)
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        else {
            // Requires an Activity context for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(resourceId, null);
            viewHolder.tvPlayerName = (TextView) convertView.findViewById(R.id.tvPlayerName);
            viewHolder.tvPlayerPoint = (TextView) convertView.findViewById(R.id.tvPlayerPoint);
            convertView.setTag(viewHolder);
        }
        value = values.get(position);
        viewHolder.tvPlayerName.setText(value.getsKey());
        // With five entries, only position 4 equals size-1 and gets the label. An empty list has a
        // count of zero, so getView is not reached.
        if((position) == values.size()-1){
            viewHolder.tvPlayerPoint.setVisibility(View.VISIBLE);
            viewHolder.tvPlayerPoint.setText("Owner");
            viewHolder.tvPlayerPoint.setTypeface(null, Typeface.BOLD);
        }
        else {
            // Hiding is needed because a recycled row that last showed the owner would otherwise
            // keep the label.
            viewHolder.tvPlayerPoint.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder{
        TextView tvPlayerName, tvPlayerPoint;
    }
}
