/*
 * Bottom-sheet date picker with year, month and day wheels whose choices never go past today.
 * populateWheels fills all three from the current date. The year and month wheel listeners then
 * rebuild the wheels below them whenever the selection changes, and every fill shares one Calendar
 * that each of them moves. The confirm button hands the three selected display strings to
 * BirthdayListener, and both buttons close the dialog. onCreate fixes the call order: content
 * view, view lookup, first fill, listeners, window layout.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class BirthdayDialog extends Dialog {
    /**
     * startYear, currentDay and currentMonth hold the latest selectable date. 0 means not yet set,
     * and populateWheels replaces each 0 with today's value, using a 1-based month.
     */
    private int startYear;
    private int currentDay;
    private int currentMonth;

    /**
     * The year wheel lists yearCount years, newest first. monthCount is how many consecutive
     * months each month loop walks.
     */
    private int yearCount = 30;
    private int monthCount = 12;

    /**
     * Shared and mutated by every fill: loops advance it, and listeners set its year, month and
     * day. No code can rely on it still holding today.
     */
    private Calendar calendar = Calendar.getInstance();

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private BirthdayListener listener;

    public BirthdayDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Stretches the window across the full width at the bottom, with the height fitted to the
     * content.
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void populateWheels() {

        // These are read before any loop moves the calendar, so they take today's date.
        if (startYear == 0) {
            startYear = calendar.get(Calendar.YEAR);
        }

        if (currentMonth == 0) {
            currentMonth = 1 + calendar.get(Calendar.MONTH);//注意需要加1
        }

        if (currentDay == 0) {
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        List<String> years = new ArrayList<>();
        List<Integer> months = new ArrayList<>();
        List<String> monthDisplays = new ArrayList<>();

        //filling years
        for (int i = 0; i < yearCount; i++) {
            // Adds the calendar's year and then steps back one year. For a current year Y the list
            // runs Y, Y-1, ..., Y-29, and the calendar ends 30 years back.
            years.add("zh".equals(SystemUtils.queryPhotoLanguage()) ? calendar.get(Calendar.YEAR) + EESmartAppContext.getContext().getString(R.string.string_year) : calendar.get(Calendar.YEAR) + "");
            calendar.add(Calendar.YEAR, -1);
        }

        //filling months
        for (int i = 0; i < monthCount; i++) {
            // Twelve consecutive months contain each month number once, so whatever month the
            // calendar starts on, months ends as 1..currentMonth after sorting. With currentMonth
            // 5 it is [1, 2, 3, 4, 5]. The calendar ends twelve months later than it started.
            int month = 1 + calendar.get(Calendar.MONTH);//注意需要加1
            if (month <= currentMonth) {
                months.add(month);
            }
            calendar.add(Calendar.MONTH, 1);
        }
        Collections.sort(months);

        for (int i = 0; i < months.size(); i++) {
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                monthDisplays.add(months.get(i) + EESmartAppContext.getContext().getString(R.string.string_month));
            } else {
                monthDisplays.add(months.get(i) + "");
            }
        }

        List<String> dayDisplays = new ArrayList<>();
        // The loops left the calendar 29 years before today's year. Moving it to January is what
        // sets the day count below, whatever that year is.
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.YEAR, currentYear);
        // The day count is taken from January, so it is 31. Days are capped at currentDay only
        // when January is the current month.
        calendar.set(Calendar.MONTH, 0);     //Jan = 0, feb = 1,...

        int numberOfDaysInThisYear = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i < numberOfDaysInThisYear + 1; i++) {
            // Example: currentMonth 1 with currentDay 10 gives days 1 to 10; any other current
            // month gives days 1 to 31.
            if (currentMonth != 1 || i <= currentDay) {
                if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                    dayDisplays.add(i + EESmartAppContext.getContext().getString(R.string.string_day));
                } else {
                    dayDisplays.add(i + "");
                }
            }

        }
        // Index 0 selects today's year, January and day 1, which matches the day list just built
        // for January.
        yearWheel.setItems(years, 0);//reset to the first
        monthWheel.setItems(monthDisplays, 0);//reset to the first
        dayWheel.setItems(dayDisplays, 0);//reset to the first
    }

    private void bindViews() {
        TextView cancel = findViewById(R.id.txt_cancel);
        TextView determine = findViewById(R.id.txt_determine);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),cancel, determine);
        yearWheel = findViewById(R.id.wheel_year);
        monthWheel = findViewById(R.id.wheel_month);
        dayWheel = findViewById(R.id.wheel_day);
    }

    private void setListeners() {
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.txt_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(listener)) {
                    // The wheels' display strings pass through unchanged, so in Chinese each one
                    // carries its year, month or day suffix.
                    listener.selectBirthday(yearWheel.getSelectedItem(), monthWheel.getSelectedItem(), dayWheel.getSelectedItem());
                }
                dismiss();
            }
        });

        yearWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                List<String> monthDisplays = new ArrayList<>();
                List<Integer> months = new ArrayList<>();
                // Removes the string_year text before parsing, which turns a Chinese display item
                // back into a plain number.
                int selectYear = Integer.parseInt(yearWheel.getSelectedItem().replace(EESmartAppContext.getContext().getString(R.string.string_year), ""));
                int selectMonth = 0;
                // When the month wheel has no selection, selectMonth stays 0.
                if (!TextUtils.isEmpty(monthWheel.getSelectedItem())) {
                    selectMonth = Integer.parseInt(monthWheel.getSelectedItem().replace(EESmartAppContext.getContext().getString(R.string.string_month), ""));
                }
                // In the starting year, months are capped at currentMonth and the day wheel is
                // refilled for January.
                if (startYear == selectYear) {//找到了起始年，更新月份
                    // Same twelve-month walk as in populateWheels: it yields 1..currentMonth
                    // whatever month the calendar is on.
                    for (int i = 0; i < monthCount; i++) {
                        int month = 1 + calendar.get(Calendar.MONTH);//注意需要加1
                        if (month <= currentMonth) {
                            months.add(month);
                        }
                        calendar.add(Calendar.MONTH, 1);
                    }
                    Collections.sort(months);
                    for (int i = 0; i < months.size(); i++) {
                        if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                            monthDisplays.add(months.get(i) + EESmartAppContext.getContext().getString(R.string.string_month));
                        } else {
                            monthDisplays.add(months.get(i) + "");
                        }
                    }
                    List<String> dayDisplays = new ArrayList<>();
                    calendar.set(Calendar.MONTH, 0);     //Jan = 0, feb = 1,...
                    // The limit is currentDay when January is the current month, otherwise
                    // January's 31. Example: currentMonth 1 and currentDay 10 give days 1 to 10.
                    for (int i = 1; i <= (currentMonth == 1 ? currentDay : calendar.getActualMaximum(Calendar.DAY_OF_MONTH)); i++) {
                        dayDisplays.add("zh".equals(SystemUtils.queryPhotoLanguage()) ? i + EESmartAppContext.getContext().getString(R.string.string_day) : i + "");
                    }
                    dayWheel.setItems(dayDisplays, 0);//reset to the first
                } else {
                    // Other years get all twelve months, and the day list is built for January,
                    // which the month wheel shows first.
                    for (int i = 0; i < monthCount; i++) {
                        // Every month is kept for years other than the starting one, giving 1 to
                        // 12.
                        selectMonth = 1 + calendar.get(Calendar.MONTH);//注意需要加1
                        months.add(selectMonth);
                        calendar.add(Calendar.MONTH, 1);
                    }
                    Collections.sort(months);
                    for (int i = 0; i < months.size(); i++) {
                        if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                            monthDisplays.add(months.get(i) + EESmartAppContext.getContext().getString(R.string.string_month));
                        } else {
                            monthDisplays.add(months.get(i) + "");
                        }
                    }
                    List<String> dayDisplays = new ArrayList<>();
                    // Setting the selected year and January makes this January's day count, which
                    // matches the month wheel being reset to its first item below.
                    calendar.set(Calendar.YEAR, selectYear);
                    calendar.set(Calendar.MONTH, 0);  //Jan = 0, feb = 1,...
                    int numberOfDaysInThisMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    for (int i = 1; i < numberOfDaysInThisMonth + 1; i++) {

                        if (startYear == selectYear && currentMonth == selectMonth) {
                            if (i <= currentDay) {
                                if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                    dayDisplays.add(i + EESmartAppContext.getContext().getString(R.string.string_day));
                                } else {
                                    dayDisplays.add(i + "");
                                }
                            }
                        } else {
                            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                dayDisplays.add(i + EESmartAppContext.getContext().getString(R.string.string_day));
                            } else {
                                dayDisplays.add(i + "");
                            }
                        }
                    }
                    dayWheel.setItems(dayDisplays, 0);//reset to the first
                }
                // The month wheel is reset after the day wheel. In both branches its index 0 is
                // January, the month the day list was built for.
                monthWheel.setItems(monthDisplays, 0);//reset to the first
            }
        });

        monthWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                List<String> dayDisplays = new ArrayList<>();
                int selectYear = Integer.parseInt(yearWheel.getSelectedItem().replace(EESmartAppContext.getContext().getString(R.string.string_year), ""));
                int selectMonth = Integer.parseInt(monthWheel.getSelectedItem().replace(EESmartAppContext.getContext().getString(R.string.string_month), ""));
                // Day 1 is set first so that a leftover day such as 31 cannot push the date into
                // the following month when the month changes, which would make getActualMaximum
                // read the wrong month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, selectYear);
                calendar.set(Calendar.MONTH, selectMonth - 1);  //Jan = 0, feb = 1,...
                // For example, February gives 29 in a leap year and 28 otherwise, and April gives
                // 30.
                int numberOfDaysInThisMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 1; i < numberOfDaysInThisMonth + 1; i++) {

                    // Only today's year and month are cut at currentDay. With currentDay 10, the
                    // list is 1 to 10.
                    if (startYear == selectYear && currentMonth == selectMonth) {
                        if (i <= currentDay) {
                            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                dayDisplays.add(i + EESmartAppContext.getContext().getString(R.string.string_day));
                            } else {
                                dayDisplays.add(i + "");
                            }
                        }
                    } else {
                        if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                            dayDisplays.add(i + EESmartAppContext.getContext().getString(R.string.string_day));
                        } else {
                            dayDisplays.add(i + "");
                        }

                    }
                }
                dayWheel.setItems(dayDisplays, 0);//reset to the first
            }
        });

    }

    public void setBirthdayListener(BirthdayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews needs the content view, populateWheels needs the bound wheels, and
        // setListeners attaches to those same wheels, so these calls must keep this order.
        setContentView(R.layout.view_birthday_choice);
        // Taps outside the dialog do not close it; the two buttons do.
        setCanceledOnTouchOutside(false);
        bindViews();
        populateWheels();
        setListeners();
        applyWindowLayout();
    }

    //处理选择日期事件
    public interface BirthdayListener {
        /**
         * 输出选择的日期
         *
         * @param year  出生的年
         * @param month 出生的月
         * @param day   出生的日
         */
        void selectBirthday(String year, String month, String day);
    }
}
