/*
 * Drives five numeric wheels (year, month, day, hour, minute) found inside a given view, to pick a
 * date and time. initPicker must run before setCyclic or getTime, because it looks the wheels up
 * and fills them; until then the wheel fields are null. Listeners on the year and month wheels
 * rebuild the day wheel so its range fits the month length and leap year, and they pull the day
 * back when it falls past the new end. The picker type hides some wheels and sets the text size,
 * and getTime turns the wheel indexes back into a date string.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.belnevia.widget.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class DateTimeWheelPicker {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView min;
    private View view;
    /**
     * The year wheel covers startYear to endYear inclusive, so index 0 is 1900 and a year maps to
     * index year minus startYear.
     */
    private int startYear = 1900;
    private int endYear = 2049;
    private TimePickerView.Type type;

    public DateTimeWheelPicker(View view, TimePickerView.Type type) {
        this.view = view;
        this.type = type;
        setView(view);
    }


    /**
     * initYear is the year, initMonth the zero-based month (0 is January), initDay the one-based day, initHour the hour 0-23
     * and initMinute the minute 0-59; wheel positions are zero-based, so year and day are shifted to item
     * indexes.
     */
    public void initPicker(final int initYear, int initMonth, int initDay, int initHour, int initMinute){
        // These are month numbers stored as strings, so months are compared as
        // String.valueOf(index + 1). February is in neither list and falls through to the
        // leap-year check.
        final List<String> longMonth = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
        final List<String> shortMonth = Arrays.asList("4", "6", "9", "11");
        Context context = view.getContext();

        // 年
        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(startYear,endYear);
        year.setAdapter(yearAdapter);
        year.setLabel(context.getString(R.string.pickerview_year));
        // For example, 2024 becomes item 124.
        year.setCurrentItem(initYear - startYear);
        // 月
        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1,12);
        month.setAdapter(monthAdapter);
        month.setLabel(context.getString(R.string.pickerview_month));
        // initMonth is already zero-based, which matches the 1..12 wheel's item index directly.
        month.setCurrentItem(initMonth);
        // 日
        day = (WheelView) view.findViewById(R.id.day);
        //判断大小月及是否闰年,用来确定"日"数据
        if(longMonth.contains(String.valueOf(initMonth+1))){
            day.setAdapter(new NumericWheelAdapter(1,31));
        }else if(shortMonth.contains(String.valueOf(initMonth+1))){
            day.setAdapter(new NumericWheelAdapter(1,30));
        }else{
            // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. So 2000 gets 29
            // days and 1900 gets 28.
            if((initYear % 4 == 0 && initYear % 100 != 0) || initYear % 400 == 0)
                day.setAdapter(new NumericWheelAdapter(1,29));
            else
                day.setAdapter(new NumericWheelAdapter(1,28));
        }

        day.setLabel(context.getString(R.string.pickerview_day));
        // The day wheel starts at 1, so day 15 is index 14.
        day.setCurrentItem(initDay - 1);
        // 时
        hour = (WheelView) view.findViewById(R.id.hour);
        hour.setAdapter(new NumericWheelAdapter(0,23));
        hour.setLabel(context.getString(R.string.pickerview_hours));
        // The hour and minute wheels start at 0, so the index equals the value.
        hour.setCurrentItem(initHour);
        // 分
        min = (WheelView) view.findViewById(R.id.min);
        min.setAdapter(new NumericWheelAdapter(0,59));
        min.setLabel(context.getString(R.string.pickerview_minutes));
        min.setCurrentItem(initMinute);

        /*
         * 设置年月日 监听
         */
        OnItemSelectedListener wheelListener_year = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // This starts at 31 for long months; the other branches lower it to the length of
                // the new month.
                int maxDay = 31;
                // The year is rebuilt from the selected index; the month comes from the month
                // wheel's current item.
                int year_num = index + startYear;
                //判断大小月及是否闰年,用来确定"日"数据
                if(longMonth.contains(String.valueOf(month.getCurrentItem()+1))){
                    day.setAdapter(new NumericWheelAdapter(1, 31));
                }else if(shortMonth.contains(String.valueOf(month.getCurrentItem()+1))){
                    day.setAdapter(new NumericWheelAdapter(1,30));
                    maxDay = 30;
                }else{
                    //闰年
                    if((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
                        day.setAdapter(new NumericWheelAdapter(1,29));
                        maxDay = 29;
                    } else {
                        day.setAdapter(new NumericWheelAdapter(1,28));
                        maxDay = 28;
                    }
                }

                // If the kept day index is past the new last day, it is clamped. For example,
                // index 30 (day 31) becomes index 28 (day 29) in a leap February.
                if (day.getCurrentItem()>maxDay-1){
                    day.setCurrentItem(maxDay-1);
                }
            }
        };
        OnItemSelectedListener wheelListener_month = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int maxDay = 31;
                // The month index is zero-based; the year is rebuilt from the year wheel's current
                // item plus startYear.
                int month_num = index +1;
                //判断大小月及是否闰年,用来确定"日"数据
                if(longMonth.contains(String.valueOf(month_num))){
                    day.setAdapter(new NumericWheelAdapter(1, 31));
                }else if(shortMonth.contains(String.valueOf(month_num))){
                    day.setAdapter(new NumericWheelAdapter(1, 30));
                    maxDay = 30;
                }else{
                    if(((startYear+year.getCurrentItem()) % 4 == 0 && (startYear+year.getCurrentItem()) % 100 != 0) || (startYear+year.getCurrentItem()) % 400 == 0) {
                        day.setAdapter(new NumericWheelAdapter(1,29));
                        maxDay = 29;
                    } else {
                        day.setAdapter(new NumericWheelAdapter(1,28));
                        maxDay = 28;
                    }
                }
                if (day.getCurrentItem()>maxDay-1){
                    day.setCurrentItem(maxDay-1);
                }
            }
        };
        year.setOnItemSelectedListener(wheelListener_year);
        month.setOnItemSelectedListener(wheelListener_month);
        //根据选择器类型来指定字体的大小
        int textSize = 6;
        switch (type){
            case ALL:
                textSize = 18;
                break;
            case YEAR_MONTH_DAY:
                textSize = 24;
                hour.setVisibility(View.GONE);
                min.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                textSize = 24;
                year.setVisibility(View.GONE);
                month.setVisibility(View.GONE);
                day.setVisibility(View.GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                textSize = 18;
                year.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                textSize = 24;
                day.setVisibility(View.GONE);
                hour.setVisibility(View.GONE);
                min.setVisibility(View.GONE);
                break;
        }
        // Every wheel gets the size, including hidden ones.
        day.setTextSize(textSize);
        month.setTextSize(textSize);
        year.setTextSize(textSize);
        hour.setTextSize(textSize);
        min.setTextSize(textSize);

    }
    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic){
        year.setCyclic(cyclic);
        month.setCyclic(cyclic);
        day.setCyclic(cyclic);
        hour.setCyclic(cyclic);
        min.setCyclic(cyclic);
    }

    /**
     * 返回时间
     */
    public String getTime(){
        StringBuffer sb = new StringBuffer();
        // Parts are appended without zero padding. For example, year index 124, month index 2, day
        // index 4, hour 9 and minute 5 give 2024-3-5 9:5. Hour and minute are included even when
        // those wheels are hidden.
        sb.append((year.getCurrentItem()+startYear))
                .append("-")
                .append((month.getCurrentItem()+1))
                .append("-")
                .append((day.getCurrentItem()+1))
                .append(" ")
                .append(hour.getCurrentItem())
                .append(":")
                .append(min.getCurrentItem());
        return sb.toString();
    }

    public void setView(View view) {
        this.view = view;
    }



}
