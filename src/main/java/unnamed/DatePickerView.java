/*
 * Compound view with day, month and year spinners backed by one Calendar that holds the chosen
 * date. User selections are written into the calendar by onItemSelected. That method also rebuilds
 * the day list when the month or year changes the month's length, then reports the date to the
 * DateChangedListener. Selections made in code go through setSpinnerSelection, which tags the
 * spinner so the next callback updates the calendar but skips the listener. Years run from minYear
 * to the calendar's year when the list is built, and the last entry is selected after every
 * rebuild.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerView extends RelativeLayout implements AdapterView.OnItemSelectedListener {
    /**
     * Marker put in a spinner's tag before a programmatic setSelection. onItemSelected compares
     * against this exact object to tell code-driven changes from user ones.
     */
    private static final Object programmaticTag = new Object();

    /**
     * The only store of the selected date. It starts at the current time, and initView zeroes its
     * time-of-day fields.
     */
    private final Calendar calendar = Calendar.getInstance();
    private TextView titleView;
    private TextView errorView;
    private Spinner daySpinner;
    private Spinner monthSpinner;
    private Spinner yearSpinner;
    private ArrayAdapter<Integer> dayAdapter;
    private ArrayAdapter<Integer> yearAdapter;
    /**
     * First year offered. Year spinner position p means year minYear + p, e.g. position 0 is 1900
     * by default.
     */
    private int minYear = 1900;
    private DateChangedListener listener;

    public DatePickerView(Context context, String languageCode) {
        super(context);
        initView(context, languageCode);
    }

    private void initView(Context context, String languageCode) {
        // Zeroing the time fields makes getDate return midnight of the chosen day until setDate
        // brings in another time.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        inflate(context, R.layout.view_date, this);
        int padding = (int) getResources().getDimension(R.dimen.view_date_padding);
        setPadding(padding, padding, padding, padding);

        titleView = (TextView) findViewById(R.id.text_title);
        errorView = (TextView) findViewById(R.id.text_error);

        monthSpinner = (Spinner) findViewById(R.id.spinner_month);
        daySpinner = (Spinner) findViewById(R.id.spinner_day);
        yearSpinner = (Spinner) findViewById(R.id.spinner_year);

        // Month names come from the locale of the given language code, or from the default locale
        // when the code is empty. Adapter position 0 is the first month, matching the 0-based
        // Calendar.MONTH.
        DateFormatSymbols dfs = (StringUtils.isEmpty(languageCode)) ? new DateFormatSymbols() : new DateFormatSymbols(LocaleUtils.toLocale(languageCode));

        ArrayAdapter<String> monthAdapter = createAdapter(dfs.getMonths());
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);
        setSpinnerSelection(monthSpinner, calendar.get(Calendar.MONTH));

        dayAdapter = createAdapter(getDays());
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(dayAdapter);
        // Day positions are 0-based while DAY_OF_MONTH starts at 1, hence the minus one; e.g. day
        // 15 is position 14.
        setSpinnerSelection(daySpinner, calendar.get(Calendar.DAY_OF_MONTH) - 1);

        yearAdapter = createAdapter(getYears());
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        // The year list ends at the calendar's current year, so selecting the last entry
        // preselects it.
        selectLastYear();

        monthSpinner.setOnItemSelectedListener(this);
        daySpinner.setOnItemSelectedListener(this);
        yearSpinner.setOnItemSelectedListener(this);
    }

    private void setSpinnerSelection(Spinner spinner, int position) {
        // Setting the position a spinner already has produces no selection callback to clear the
        // tag. A leftover tag would make the next user change look programmatic and stay silent,
        // so the call is skipped instead.
        if (spinner.getSelectedItemPosition() == position) {
            return;
        }
        spinner.setTag(programmaticTag);
        spinner.setSelection(position);
    }

    private void selectLastYear() {
        setSpinnerSelection(yearSpinner, yearSpinner.getCount() - 1);
    }

    private List<Integer> getYears() {
        // Counts both ends: minYear 1990 with calendar year 1999 gives 10 entries, 1990 through
        // 1999. If minYear is after the calendar year the count is negative and the ArrayList
        // constructor throws IllegalArgumentException.
        int numberOfYears = calendar.get(Calendar.YEAR) - minYear + 1;
        List<Integer> numbers = new ArrayList<>(numberOfYears);
        for (int i = 0; i < numberOfYears; ++i) {
            numbers.add(minYear + i);
        }
        return numbers;
    }

    private List<Integer> getDays() {
        // getActualMaximum depends on the calendar's current month and year, so February yields 28
        // or 29 entries.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Integer> numbers = new ArrayList<>(maxDays);
        for (int i = 1; i <= maxDays; ++i) {
            numbers.add(i);
        }
        return numbers;
    }

    private void refreshDays() {
        // Rebuilds only when the month length differs and keeps the day position if it still
        // exists. For example, day 31 (position 30) moved to a 30-day month falls back to position
        // 0, day 1. These setSelection calls are untagged, so any callback they trigger notifies
        // the listener.
        if (dayAdapter.getCount() != calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            int selectedDay = daySpinner.getSelectedItemPosition();
            dayAdapter.clear();
            dayAdapter.addAll(getDays());
            if (dayAdapter.getCount() > selectedDay) {
                daySpinner.setSelection(selectedDay);
            } else {
                daySpinner.setSelection(0);
            }
        }
    }

    private <T> ArrayAdapter<T> createAdapter(List<T> objects) {
        return new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, objects);
    }

    private <T> ArrayAdapter<T> createAdapter(T[] objects) {
        return new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, objects);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        switch (spinner.getId()) {
            case R.id.spinner_month:
                // The position is the 0-based month. Days are refreshed afterwards because the new
                // month may have a different length.
                CalendarUtils.setMonth(calendar, position);
                refreshDays();
                break;
            case R.id.spinner_day:
                calendar.set(Calendar.DAY_OF_MONTH, position + 1);
                break;
            case R.id.spinner_year:
                // The year is the position offset by minYear. The day list is refreshed only when
                // setYear returns true.
                if (CalendarUtils.setYear(calendar, position + minYear)) {
                    refreshDays();
                }
                break;
            default:
                throw new IllegalArgumentException("Invalid spinner");
        }
        // Runs for every spinner after the calendar update. A tagged change clears the tag and
        // stays silent; any other change reports the new date.
        boolean programmatic = programmaticTag.equals(spinner.getTag());
        if (programmatic) {
            spinner.setTag(null);
        } else if (listener != null) {
            listener.onDateChanged(this, calendar.getTime());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public Date getDate() {
        return calendar.getTime();
    }

    public void setDate(Date date) {
        // The calendar is set first and each spinner is positioned from it, so the tagged
        // callbacks only echo values already stored. The time of day is taken from the given date,
        // not zeroed. The year must lie within the listed range for the year position to be valid.
        calendar.setTimeInMillis(date.getTime());
        setSpinnerSelection(daySpinner, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        setSpinnerSelection(monthSpinner, calendar.get(Calendar.MONTH));
        setSpinnerSelection(yearSpinner, calendar.get(Calendar.YEAR) - minYear);
    }

    public void setMinYear(int year) {
        // Replaces the year list and jumps to its last entry, dropping any year chosen earlier,
        // including one from setDate. To keep a set date, call this before setDate.
        minYear = year;
        yearAdapter.clear();
        yearAdapter.addAll(getYears());
        selectLastYear();
    }

    public void setOnDateChangedListener(DateChangedListener listener) {
        this.listener = listener;
    }

    public void setError(CharSequence error) {
        // An empty message blanks the error line and hides it with INVISIBLE, which keeps its
        // space in the layout.
        if (StringUtils.isEmpty(error)) {
            errorView.setText("");
            errorView.setVisibility(INVISIBLE);
        } else {
            errorView.setVisibility(VISIBLE);
            errorView.setText(error);
        }
    }

    public interface DateChangedListener {
        void onDateChanged(DatePickerView view, Date date);
    }
}
