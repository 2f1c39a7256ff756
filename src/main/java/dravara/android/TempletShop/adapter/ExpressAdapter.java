/*
 * List adapter for a shipment-tracking timeline. Each row gets a coloured left line that cycles
 * through four images by position, splits the entry's time string into year, month, day and the
 * remainder, and shows the entry's text. Row 0 is drawn in orange and every later row in grey.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.ExpressBean;

public class ExpressAdapter extends MyAdapter<ExpressBean> {

    public ExpressAdapter(Context context, ArrayList<ExpressBean> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_express"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The colour repeats every four rows: positions 0, 4 and 8 are green, 1 and 5 orange, 2
        // and 6 purple, 3 and 7 yellow.
        if (position % 4 == 0) {
            holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_green"));
        } else if (position % 4 == 1) {
            holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_orange"));
        } else if (position % 4 == 2) {
            holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_purple"));
        } else if (position % 4 == 3) {
            holder.leftline.setImageResource(AppResource.getIntValue("drawable", "leftline_yellow"));
        }
        // The fixed offsets read year from characters 0–3, month from 5–6, day from 8–9, and the
        // time as everything from index 10, including any separator at that index. A string
        // shorter than 10 characters makes substring throw StringIndexOutOfBoundsException.
        String ordertime = list.get(position).getTime();
        String year = ordertime.substring(0, 4);
        String day = ordertime.substring(8, 10);
        String month = ordertime.substring(5, 7);
        String time = ordertime.substring(10, ordertime.length());
        holder.year.setText(year);
        holder.day.setText(day);
        // Only the month gets a literal 月 suffix; year and day are shown exactly as cut.
        holder.month.setText(month + "月");
        holder.express_time.setText(time);
        holder.express_info.setText(list.get(position).getContext());

        // Only the first row is drawn in orange, marking it as the top entry; the others get the
        // layout's grey back.
        if (position == 0) {
            holder.express_time.setTextColor(Color.parseColor("#FA5700"));
            holder.year.setTextColor(Color.parseColor("#FA5700"));
            holder.day.setTextColor(Color.parseColor("#FA5700"));
            holder.express_info.setTextColor(Color.parseColor("#FA5700"));
            holder.month.setTextColor(Color.parseColor("#FA5700"));
        } else {
            holder.express_time.setTextColor(Color.parseColor("#999999"));
            holder.year.setTextColor(Color.parseColor("#999999"));
            holder.day.setTextColor(Color.parseColor("#999999"));
            holder.express_info.setTextColor(Color.parseColor("#999999"));
            holder.month.setTextColor(Color.parseColor("#999999"));
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView leftline;
        TextView year;
        TextView day;
        TextView month;
        TextView express_time;
        TextView express_info;

        public ViewHolder(View view) {
            leftline = (ImageView) view.findViewById(AppResource.getIntValue("id", "leftline_express"));
            year = (TextView) view.findViewById(AppResource.getIntValue("id", "year_express"));
            day = (TextView) view.findViewById(AppResource.getIntValue("id", "day_express"));
            month = (TextView) view.findViewById(AppResource.getIntValue("id", "moon_express"));
            express_time = (TextView) view.findViewById(AppResource.getIntValue("id", "express_time_express"));
            express_info = (TextView) view.findViewById(AppResource.getIntValue("id", "express_info_express"));
        }
    }
}
