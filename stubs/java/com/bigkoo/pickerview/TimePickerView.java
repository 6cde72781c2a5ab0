// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): year / month / day / hour / minute
// wheels in a bottom dialog (the Type picks which are shown); 确定 hands the chosen Date to
// OnTimeSelectListener. Shrunk names the app calls: a = setOnTimeSelectListener, n = setCancelable.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final WheelView hour;
    private final WheelView min;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        year = newWheel(context, new NumericWheelAdapter(START_YEAR, END_YEAR), "年");
        month = newWheel(context, new NumericWheelAdapter(1, 12), "月");
        day = newWheel(context, new NumericWheelAdapter(1, 31), "日");
        hour = newWheel(context, new NumericWheelAdapter(0, 23), "时");
        min = newWheel(context, new NumericWheelAdapter(0, 59), "分");

        OnItemSelectedListener dayUpdater = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        year.setOnItemSelectedListener(dayUpdater);
        month.setOnItemSelectedListener(dayUpdater);

        int textSize = type == Type.ALL || type == Type.MONTH_DAY_HOUR_MIN ? 18 : 24;
        for (WheelView wv : new WheelView[]{year, month, day, hour, min}) {
            wv.setTextSize(textSize);
        }
        switch (type) {
            case YEAR_MONTH_DAY:
                hour.setVisibility(View.GONE);
                min.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                year.setVisibility(View.GONE);
                month.setVisibility(View.GONE);
                day.setVisibility(View.GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                year.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                day.setVisibility(View.GONE);
                hour.setVisibility(View.GONE);
                min.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        setTime(null);
    }

    private WheelView newWheel(Context context, NumericWheelAdapter adapter, String label) {
        WheelView wv = new WheelView(context);
        wv.setAdapter(adapter);
        wv.setLabel(label);
        addWheel(wv);
        return wv;
    }

    /** Gives the day wheel as many days as the chosen month of the chosen year has. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day.getItemsCount() != maxDay) {
            day.setAdapter(new NumericWheelAdapter(1, maxDay));
        }
    }

    /** Shows the given time; null shows now. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int y = Math.max(START_YEAR, Math.min(END_YEAR, calendar.get(Calendar.YEAR)));
        year.setCurrentItem(y - START_YEAR);
        month.setCurrentItem(calendar.get(Calendar.MONTH));
        updateDays();
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        min.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wv : new WheelView[]{year, month, day, hour, min}) {
            wv.setCyclic(cyclic);
        }
    }

    public void n(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void a(OnTimeSelectListener timeSelectListener) {
        setOnTimeSelectListener(timeSelectListener);
    }

    /** The time the wheels show, seconds zero (hidden wheels keep the value setTime gave them). */
    public Date getTime() {
        updateDays();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1,
                hour.getCurrentItem(), min.getCurrentItem(), 0);
        return calendar.getTime();
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(getTime());
        }
    }
}
