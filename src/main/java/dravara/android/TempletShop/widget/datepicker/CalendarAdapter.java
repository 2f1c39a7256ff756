package dravara.android.TempletShop.widget.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * One month of the pickup calendar in 42 cells (six weeks, Sunday first): the tail of the month
 * before, the shown month, the head of the month after. The shown month is month_c + jumpMonth of
 * year year_c + jumpYear. Each cell's text is "day.flag", where flag 1 marks the shown month.
 */
public class CalendarAdapter extends BaseAdapter {

    private Context context;
    private String[] dayNumber = new String[42];
    private int showYear;
    private int showMonth;
    private int dayOfWeek;
    private int daysOfMonth;
    /**
     * -1 matches no cell, so nothing is red unless the shown month contains the given date.
     */
    private int today = -1;

    public CalendarAdapter(Context context, Date date, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time of day, leaving only the date set next.
        calendar.clear();
        // Months count from 0 and overflow rolls the year: month_c 12 with jumpMonth 1 gives 12,
        // i.e. January of the next year.
        calendar.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
        showYear = calendar.get(Calendar.YEAR);
        showMonth = calendar.get(Calendar.MONTH) + 1;
        // 0 for Sunday to 6 for Saturday: the number of leading cells from the month before.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Steps back one month only to size the leading tail.
        calendar.add(Calendar.MONTH, -1);
        int daysOfLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        if (now.get(Calendar.YEAR) == showYear && now.get(Calendar.MONTH) + 1 == showMonth) {
            // E.g. a month starting on Wednesday (3) with the date on the 10th gives cell 12.
            today = dayOfWeek + now.get(Calendar.DAY_OF_MONTH) - 1;
        }
        for (int i = 0; i < 42; i++) {
            if (i < dayOfWeek) {
                // E.g. a 30-day month before and dayOfWeek 3: cells 0 to 2 hold 28, 29, 30.
                dayNumber[i] = (daysOfLastMonth - dayOfWeek + 1 + i) + ".0";
            } else if (i < dayOfWeek + daysOfMonth) {
                dayNumber[i] = (i - dayOfWeek + 1) + ".1";
            } else {
                // Counting restarts at 1 after the shown month's last day.
                dayNumber[i] = (i - dayOfWeek - daysOfMonth + 1) + ".0";
            }
        }
    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        // Set every time, so a recycled view gets the same layout as a new one.
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 12, 0, 12);
        // Only the day number is shown; the flag decides the colour.
        textView.setText(dayNumber[position].split("\\.")[0]);
        boolean inMonth = dayNumber[position].endsWith(".1");
        // Red for today wins over the in-month colour.
        textView.setTextColor(position == today ? Color.RED : inMonth ? Color.BLACK : Color.GRAY);
        return textView;
    }

    /** The cell's text, "day.flag". */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    /** Index of the shown month's first day, plus the seven cells of the week header. */
    public int getStartPositon() {
        // E.g. a Wednesday start gives 3 + 7 = 10.
        return dayOfWeek + 7;
    }

    /** Index of the shown month's last day, plus the seven cells of the week header. */
    public int getEndPosition() {
        // E.g. a Wednesday start in a 31-day month gives 3 + 30 + 7 = 40.
        return dayOfWeek + daysOfMonth - 1 + 7;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }
}
