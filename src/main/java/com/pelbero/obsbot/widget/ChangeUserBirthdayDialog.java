/*
 * Bottom-anchored dialog with year, month and day wheels for picking a birthday no later than
 * today. initData fills the wheels starting from today's year, with months 1 up to the current
 * month and the days of January, and the year and month listeners rebuild the dependent wheels
 * using one shared Calendar, calendarStart, which each step moves or resets. Confirm passes the
 * three selected wheel strings to the ChangeUserBirthday callback, if one is set, and dismisses.
 * When the photo language query returns "zh", every item carries a localized year, month or day
 * suffix, which the listeners strip before parsing.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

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

public class ChangeUserBirthdayDialog extends Dialog {
    /**
     * Today's date with a 1-based month, filled in by initData while still zero; they cap which
     * months and days are offered for the current year.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    public interface ChangeUserBirthday {
        /**
         * Receives the selected wheel texts as displayed, including any localized suffix, not
         * parsed numbers.
         */
        void selectBirthday(String year, String month, String day);
    }

    private ChangeUserBirthday mChangeUserBirthday;
    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    /**
     * Number of years offered counting back from the current year, so the oldest entry is 29 years
     * before it.
     */
    private int yearCount = 30;
    private int maxMonth = 12;

    /**
     * Shared, mutable cursor: initData walks it back 30 years and forward 12 months, and both
     * listeners move or overwrite its fields, so its value depends on what ran before. Only the
     * fields a reader sets itself can be relied on.
     */
    private Calendar calendarStart = Calendar.getInstance();

    public ChangeUserBirthdayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ChangeUserBirthdayDialog(@NonNull Context context) {
        this(context, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit_dialog_change_birthday);
        setCanceledOnTouchOutside(false);
        // initView must run first, because initData and transformListener use the wheel fields it
        // assigns.
        initView();
        initData();
        transformListener();
        changeLayoutparams();
    }

    private void initData() {
        if (currentYear==0){
            currentYear = calendarStart.get(Calendar.YEAR);
        }
        if (currentMonth==0){
            currentMonth = calendarStart.get(Calendar.MONTH)+1;
        }
        if (currentDay==0){
            currentDay = calendarStart.get(Calendar.DAY_OF_MONTH);
        }
        // Year items start at the calendar's year and step back one year per pass, leaving
        // calendarStart 30 years before today.
        List<String> yearList = new ArrayList<>();
        //选择年份
        for (int i = 0; i < yearCount; ++i) {
            String yearStr;
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                yearStr = calendarStart.get(Calendar.YEAR) + EESmartAppContext.getContext().getString(R.string.user_activity_birthday_year);
            } else {
                yearStr = calendarStart.get(Calendar.YEAR) + "";
            }
            yearList.add(yearStr);
            calendarStart.add(Calendar.YEAR, -1);
        }
        //选择月份
        List<String> monthList = new ArrayList<>();
        List<Integer> monthChoiceList = new ArrayList<>();

        // Walking twelve consecutive months from any start visits each month once, so keeping
        // those up to currentMonth and sorting gives 1..currentMonth: with currentMonth 5 the walk
        // visits 5, 6 … 12, 1 … 4, keeps 5, 1, 2, 3, 4 and sorts them to 1–5. The walk also moves
        // calendarStart forward one year.
        for (int j = 0; j < maxMonth; ++j) {
            //加一属于展示问题
            int month = calendarStart.get(Calendar.MONTH) + 1;
            if (month<=currentMonth){
                monthChoiceList.add(month);
            }
            calendarStart.add(Calendar.MONTH, 1);
         }
        Collections.sort(monthChoiceList);
        for (int p=0;p<monthChoiceList.size();++p){
            String monthStr;
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                monthStr = monthChoiceList.get(p) + EESmartAppContext.getContext().getString(R.string.user_activity_birthday_month);
            } else {
                monthStr = monthChoiceList.get(p) + "";
            }
            monthList.add(monthStr);

        }

        //选择天
        List<String> dayList = new ArrayList<>();
        // This local shadows the field and holds the calendar's year, now 29 years before today;
        // writing it back leaves the year unchanged.
        int currentYear = calendarStart.get(Calendar.YEAR);
        calendarStart.set(Calendar.YEAR, currentYear);
        // The month is set to January, so the day count here is January's 31, cut to days up
        // to currentDay only when January is the current month.
        calendarStart.set(Calendar.MONTH, 0);
        int maxDayInMonth = calendarStart.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day list therefore matches the month wheel's first item, January, which is the
        // initial selection.
        for (int k = 1; k < maxDayInMonth + 1; ++k) {
            if (currentMonth != 1 || k<=currentDay){
                String dayStr;
                if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                    dayStr = k + EESmartAppContext.getContext().getString(R.string.user_activity_birthday_day);
                } else {
                    dayStr = k + "";
                }
                dayList.add(dayStr);
            }

        }
        // Every wheel starts on its first item: today's year, January and day 1.
        yearWheelView.setItems(yearList, 0);
        monthWheelView.setItems(monthList, 0);
        dayWheelView.setItems(dayList, 0);
    }

    /**
     * Full-width, content-high window anchored to the bottom of the screen.
     */
    private void changeLayoutparams() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    private void transformListener() {
        TextView cancelTv = findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView confirmTv = findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the dialog still closes and the choice is dropped.
                if (!CheckNotNull.isNull(mChangeUserBirthday)) {
                    mChangeUserBirthday.selectBirthday(yearWheelView.getSelectedItem(), monthWheelView.getSelectedItem(), dayWheelView.getSelectedItem());
                }
                dismiss();
            }
        });

        yearWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, final String item) {

                List<String> monthList = new ArrayList<>();
                List<Integer> monthChoiceList = new ArrayList<>();

                // Stripping the localized suffix must leave only digits; any other text makes
                // parseInt throw NumberFormatException.
                int selectYear = Integer.parseInt(yearWheelView.getSelectedItem()
                        .replace(EESmartAppContext.getContext().getString(R.string.user_activity_birthday_year), ""));
                int monthNumber;

                if (!TextUtils.isEmpty(monthWheelView.getSelectedItem())) {
                    monthNumber = Integer.parseInt(monthWheelView.getSelectedItem()
                            .replace(EESmartAppContext.getContext().getString(R.string.user_activity_birthday_month), ""));
                }else {
                    monthNumber=0;
                }
                // For today's year the months stop at currentMonth.
                if (currentYear==selectYear){
                     // The same twelve-month walk as in initData, yielding 1..currentMonth; each
                     // pass moves calendarStart a further year forward, which the day step below
                     // overwrites.
                     for (int j = 0; j < maxMonth; ++j) {
                        //加一属于展示问题
                        int month = calendarStart.get(Calendar.MONTH) + 1;
                        if (month<=currentMonth){
                            monthChoiceList.add(month);
                        }
                        calendarStart.add(Calendar.MONTH, 1);
                    }
                    Collections.sort(monthChoiceList);
                    for (int p=0;p<monthChoiceList.size();++p){
                        String monthStr;
                        if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                            monthStr = monthChoiceList.get(p) + EESmartAppContext.getContext().getString(R.string.user_activity_birthday_month);
                        } else {
                            monthStr = monthChoiceList.get(p) + "";
                        }
                        monthList.add(monthStr);

                    }

                }else {
                    // Any other year lists all twelve months.
                    for (int j = 0; j < maxMonth; ++j) {
                        //加一属于展示问题
                        monthChoiceList.add(calendarStart.get(Calendar.MONTH) + 1);
                        calendarStart.add(Calendar.MONTH, 1);
                    }

                    Collections.sort(monthChoiceList);

                    for (int p=0;p<monthChoiceList.size();++p){
                        String monthStr;
                        if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                            monthStr = monthChoiceList.get(p) + EESmartAppContext.getContext().getString(R.string.user_activity_birthday_month);
                        } else {
                            monthStr = monthChoiceList.get(p) + "";
                        }
                        monthList.add(monthStr);

                    }


                }

                // The day wheel is rebuilt for the month wheel's first item.
                monthNumber = monthChoiceList.get(0);
                    // Both month lists begin with 1, so this is always January of the selected
                    // year, 31 days, cut to currentDay only for today's year when currentMonth is
                    // 1.
                    List<String> dayList = new ArrayList<>();
                    calendarStart.set(Calendar.YEAR, selectYear);
                    calendarStart.set(Calendar.MONTH, monthNumber - 1);
                    int maxDayInMonth = calendarStart.getActualMaximum(Calendar.DAY_OF_MONTH);
                    for (int k = 1; k < maxDayInMonth + 1; ++k) {
                        //本月按照当前月份计算
                        if ((selectYear == currentYear) && (monthNumber == currentMonth)){
                            if (k<=currentDay){
                                String dayStr;
                                if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                    dayStr = k + EESmartAppContext.getContext().getString(R.string.user_activity_birthday_day);
                                } else {
                                    dayStr = k + "";
                                }
                                dayList.add(dayStr);
                            }
                        }else {
                            String dayStr;
                            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                dayStr = k + EESmartAppContext.getContext().getString(R.string.user_activity_birthday_day);
                            } else {
                                dayStr = k + "";
                            }
                            dayList.add(dayStr);
                        }


                    }
                    // The day wheel is refreshed before the month wheel, and both go back to their
                    // first item.
                    dayWheelView.setItems(dayList, 0);

                monthWheelView.setItems(monthList, 0);
            }
        });

        monthWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {

                List<String> dayList = new ArrayList<>();
                //获取选择的年份
                int selectYear = Integer.parseInt(yearWheelView.getSelectedItem()
                        .replace(EESmartAppContext.getContext().getString(R.string.user_activity_birthday_year), ""));
                int monthNumber = Integer.parseInt(monthWheelView.getSelectedItem()
                        .replace(EESmartAppContext.getContext().getString(R.string.user_activity_birthday_month), ""));
                // The day is reset to 1 before the month changes, so a day past the new month's
                // end cannot roll the date over: with day 31 and February chosen, the lenient
                // Calendar would resolve into March and report 31 days instead of 28 or 29.
                calendarStart.set(Calendar.DAY_OF_MONTH, 1);
                calendarStart.set(Calendar.YEAR, selectYear);
                calendarStart.set(Calendar.MONTH, monthNumber - 1);
                int maxDayInMonth = calendarStart.getActualMaximum(Calendar.DAY_OF_MONTH);
                // For today's year and month the list stops at currentDay; otherwise it holds
                // every day of the month, e.g. 29 for February of a leap year.
                for (int k = 1; k < maxDayInMonth + 1; ++k) {
                    //本月按照当前月份计算
                    if ((selectYear == currentYear) && (monthNumber == currentMonth)){
                        if (k<=currentDay){
                            String dayStr;
                            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                dayStr = k + EESmartAppContext.getContext().getString(R.string.user_activity_birthday_day);
                            } else {
                                dayStr = k + "";
                            }
                            dayList.add(dayStr);
                        }
                    }else {
                        String dayStr;
                        if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                            dayStr = k + EESmartAppContext.getContext().getString(R.string.user_activity_birthday_day);
                        } else {
                            dayStr = k + "";
                        }
                        dayList.add(dayStr);
                    }

                }
                dayWheelView.setItems(dayList, 0);
            }
        });
    }

    private void initView() {
        // The wheels found here are used by initData and both listeners; the cancel and confirm
        // labels are looked up here only to set their regular font.
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), cancelTv, confirmTv);
        //年
        yearWheelView = findViewById(R.id.year_wlv);
        //月
        monthWheelView = findViewById(R.id.month_wlv);
        //天
        dayWheelView = findViewById(R.id.day_wlv);
    }



    /**
     * Optional; with none set, confirm only dismisses.
     */
    public void setmChangeUserBirthday(ChangeUserBirthday mChangeUserBirthday) {
        this.mChangeUserBirthday = mChangeUserBirthday;
    }
}
