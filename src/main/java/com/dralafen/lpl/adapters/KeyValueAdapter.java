/*
 * Shows KeyValue pairs one per row, with the key in tvKey and the value in tvValue. Rows are
 * inflated from the given layout once and then reused through the ViewHolder kept in the view's
 * tag.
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
import com.dralafen.lpl.beans.KeyValue;

import java.util.ArrayList;

public class KeyValueAdapter extends ArrayAdapter<KeyValue> {
    Context context;
    int resourceId;
    ArrayList<KeyValue> values;
    KeyValue value;
    public KeyValueAdapter(Context context, int resource, ArrayList<KeyValue> objects) {
        super(context,resource,objects);
        this.context = context;
        this.resourceId = resource;
        this.values = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Reuse needs both a non-null view and a holder tag. Otherwise a new row is inflated and
        // tagged for later calls.
        if(convertView != null && convertView.getTag() != null)
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        else {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(resourceId, null);
            viewHolder.tvKey = (TextView) convertView.findViewById(R.id.tvKey);
            viewHolder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
            convertView.setTag(viewHolder);
        }
        // Reads by position straight from the constructor's list, which is the same list the base
        // adapter counts.
        value = values.get(position);
        viewHolder.tvKey.setText(value.getsKey());
        viewHolder.tvValue.setText(value.getsValue());

        return convertView;
    }

    public static class ViewHolder{
        TextView tvKey, tvValue;
    }
}
