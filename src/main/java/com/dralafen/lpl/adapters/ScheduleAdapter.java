/*
 * Builds each fixture row of a match schedule from a ScheduleBean. The row shows the weekday and
 * day-month of the match date, a label and pairing chosen by match number, either the result or a
 * reformatted start time, and the two team logos. Picasso loads the logos asynchronously from a
 * remote host using the bean's logo names, and falls back to the bundled logo drawable when a load
 * fails. Row views and their lookups are recycled through the ViewHolder tag.
 */
package com.dralafen.lpl.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralafen.lpl.R;
import com.dralafen.lpl.beans.ScheduleBean;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScheduleAdapter extends ArrayAdapter<ScheduleBean> {
    Context context;
    int resourceId;
    ArrayList<ScheduleBean> schedules;
    ScheduleBean schedule;
    public ScheduleAdapter(Context context, int resource, ArrayList<ScheduleBean> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resourceId = resource;
        this.schedules = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is reused only if it carries this adapter's holder. Otherwise a new one is
        // inflated and its seven views are looked up once.
        if(convertView != null && convertView.getTag() != null)
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        else
        {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(resourceId, null);
            viewHolder.tvMatchDate = (TextView) convertView.findViewById(R.id.tvMatchDate);
            viewHolder.tvMatchDay = (TextView) convertView.findViewById(R.id.tvMatchDay);
            viewHolder.tvScheduleMatchNo = (TextView) convertView.findViewById(R.id.tvScheduleMatchNo);
            viewHolder.tvScheduleMatchVs = (TextView) convertView.findViewById(R.id.tvScheduleMatchVs);
            viewHolder.tvScheduleMatchTime = (TextView) convertView.findViewById(R.id.tvScheduleMatchTime);
            viewHolder.imgScheduleTeam1 = (ImageView) convertView.findViewById(R.id.imgScheduleTeam1);
            viewHolder.imgScheduleTeam2 = (ImageView) convertView.findViewById(R.id.imgScheduleTeam2);
            convertView.setTag(viewHolder);

        }
        schedule = schedules.get(position);
        // This relies on getsDate being in yyyy-MM-dd form, where the third dash-separated piece
        // is the day of month. That piece is shown exactly as written, so any leading zero stays.
        String[] sDate = schedule.getsDate().split("-");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        // If parsing fails, the stack trace is printed and the weekday and date views keep
        // whatever text the row held before.
        try {
            Date matchDate = format.parse(schedule.getsDate());
            // "E" gives the abbreviated weekday and "MMM" the abbreviated month, both in the
            // default locale. For example, a day piece "07" prints as "07" followed by that
            // month's short name.
            viewHolder.tvMatchDay.setText( new SimpleDateFormat("E").format(matchDate));
            viewHolder.tvMatchDate.setText(sDate[2]+" "+new SimpleDateFormat("MMM").format(matchDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // getsMatchNo must be an integer string, or parseInt throws NumberFormatException. Numbers
        // up to 18 are labelled with their number, and 19 to 24 get fixed stage names. Any larger
        // number leaves both label views as the recycled row had them.
        if(Integer.parseInt(schedule.getsMatchNo()) <= 18) {
            viewHolder.tvScheduleMatchNo.setText("Match No: " + schedule.getsMatchNo());
            viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S " + schedule.getsTeam2());
        } else if(Integer.parseInt(schedule.getsMatchNo()) == 19) {
            viewHolder.tvScheduleMatchNo.setText("Super Six 1 ");
            if(schedule.getsTeam1().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText("TBA V/S TBA");
            }else
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S " + schedule.getsTeam2());
        }
        else if(Integer.parseInt(schedule.getsMatchNo()) == 20){
            viewHolder.tvScheduleMatchNo.setText("Super Six 2 ");
            if(schedule.getsTeam1().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText("TBA V/S TBA");
            }
            else if(schedule.getsTeam2().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S TBA");
            }
            else
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S " + schedule.getsTeam2());
        }
        else if(Integer.parseInt(schedule.getsMatchNo()) == 21){
            viewHolder.tvScheduleMatchNo.setText("Super Six 3");
            if(schedule.getsTeam1().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText("TBA V/S TBA");
            }
            else if(schedule.getsTeam2().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S TBA");
            }
            else
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S " + schedule.getsTeam2());
        }
        else if(Integer.parseInt(schedule.getsMatchNo()) == 22){
            viewHolder.tvScheduleMatchNo.setText("Qualifier 1");
            if(schedule.getsTeam1().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText("TBA V/S TBA");
            }
            else if(schedule.getsTeam2().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S TBA");
            }
            else
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S " + schedule.getsTeam2());
        }
        else if(Integer.parseInt(schedule.getsMatchNo()) == 23){
            viewHolder.tvScheduleMatchNo.setText("Qualifier 2");
            if(schedule.getsTeam1().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText("TBA V/S TBA");
            }
            else if(schedule.getsTeam2().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S TBA");
            }
            else
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S " + schedule.getsTeam2());
        }
        else if(Integer.parseInt(schedule.getsMatchNo()) == 24){
            viewHolder.tvScheduleMatchNo.setText("Final");
            if(schedule.getsTeam1().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText("TBA V/S TBA");
            }
            else if(schedule.getsTeam2().equalsIgnoreCase("")){
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S TBA");
            }
            else
                viewHolder.tvScheduleMatchVs.setText(schedule.getsTeam1() + " V/S " + schedule.getsTeam2());
        }

        // A completion flag of 2 puts the result text where the start time would go, and every
        // other value shows the time.
        if (Integer.parseInt(schedule.getsMacthCompleted()) == 2) {
            viewHolder.tvScheduleMatchTime.setText(schedule.getsResult());
        }
        else {
            // Times arrive as 24-hour HH:mm and display in 12-hour form with a marker,
            // upper-cased, so "18:30" becomes "06:30 PM" in an English locale. If parsing fails,
            // the view keeps its old text and date stays null.
            SimpleDateFormat parseformat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat displayformat = new SimpleDateFormat("hh:mm a");
            try {
                date = parseformat.parse(schedule.getsTime());
                viewHolder.tvScheduleMatchTime.setText(displayformat.format(date).toUpperCase());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            System.out.println(date);
            if (date != null) {
                System.out.println(displayformat.format(date));
            }
        }
// The anonymous Picasso callbacks run later, when a load finishes, and need a final reference to
// reach the row's image views.
final ViewHolder holder = viewHolder;
        // The logo name is appended to a fixed remote base address. On error the bundled logo
        // drawable is loaded into the same view, so a failed or missing logo still shows an image.
        // onSuccess has nothing to do because Picasso has already set the image.
        Picasso.with(context).load("http://scores.example/"+schedule.getsTeam1Logo()).into(viewHolder.imgScheduleTeam1, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(context).load(R.drawable.logo).into(holder.imgScheduleTeam1);
            }
        });
        // Same fetch and fallback, applied to the second team's logo.
        Picasso.with(context).load("http://scores.example/"+schedule.getsTeam2Logo()).into(viewHolder.imgScheduleTeam2, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(context).load(R.drawable.logo).into(holder.imgScheduleTeam2);
            }
        });



        return  convertView;
    }

    public static class ViewHolder{
        TextView tvScheduleMatchNo, tvScheduleMatchVs, tvScheduleMatchTime, tvMatchDay, tvMatchDate;
        ImageView imgScheduleTeam1, imgScheduleTeam2;
    }
}
