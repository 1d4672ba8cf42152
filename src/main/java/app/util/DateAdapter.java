/*
 * Builds its list of days once, in the constructor, from TrainTable's records, so a record saved
 * later shows only in a new adapter. Every bound item view is a DoneProgressView that carries its
 * DateInfo as its tag. The adapter itself is the click listener for all items and hands that tag
 * to ItemClickListener. Each bind also reports the bound day's month to MonthChangeListener, when
 * one is set.
 */
package app.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.database.table.TrainTable;
import com.mirazo.fitness.women.workout.model.DateInfo;
import com.mirazo.fitness.women.workout.view.DoneProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Horizontal strip of the last DAY_COUNT days, the last item being today. Each day shows its
 * date and the highest progress recorded for it.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> implements View.OnClickListener {
    /**
     * Sets both the item count and the first day shown. The first day is today minus DAY_COUNT - 1
     * days.
     */
    private static final int DAY_COUNT = 30;

    private final List<DateInfo> days = new ArrayList<>();
    private MonthChangeListener monthChangeListener;
    private ItemClickListener itemClickListener;

    public interface MonthChangeListener {
        void onMonthChange(String month);
    }

    public interface ItemClickListener {
        void onItemClick(DateInfo dateInfo);
    }

    public DateAdapter() {
        // Records by their "yyyy-MM-dd" key; a day without one gets an empty DateInfo.
        Map<String, DateInfo> records = new HashMap<>();
        // Keys come from DateInfo.format(), so a day's record is found only if its key matches the
        // one built for the same date below. When two records share a key, the later one replaces
        // the earlier.
        for (DateInfo record : TrainTable.get().getAll()) {
            records.put(record.format(), record);
        }
        DateInfo today = DateRepository.getToday();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based and DateInfo months 1-based, hence the -1 here and the +1
        // below. Only the date fields are set; the time of day stays as now.
        calendar.set(today.year, today.month - 1, today.date);
        // With DAY_COUNT 30 this steps back 29 days, so today ends up at index 29. Calendar.add
        // carries the step across month and year boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - DAY_COUNT);
        for (int i = 0; i < DAY_COUNT; i++) {
            DateInfo day = new DateInfo(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            DateInfo record = records.get(day.format());
            // A day with a record shows the stored DateInfo and its progress; any other day gets a
            // fresh DateInfo with only its date.
            days.add(record != null ? record : day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setMonthChangeListener(MonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false);
        return new DateViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewHolder holder, int position) {
        DateInfo day = days.get(position);
        // The cast needs item_date's root view to be a DoneProgressView.
        DoneProgressView progressView = (DoneProgressView) holder.itemView;
        progressView.setDate(day.date);
        progressView.setProgress(day.getMaxProgress());
        // onClick reads the day back from this tag.
        progressView.setTag(day);
        progressView.setOnClickListener(this);
        // The month follows the day just brought into view.
        if (monthChangeListener != null) {
            // Binds happen as items scroll into view, so the month reported is that of the most
            // recently bound item, at whichever edge it entered.
            monthChangeListener.onMonthChange(getMonthText(day));
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick((DateInfo) v.getTag());
        }
    }

    /**
     * Example: 2026-12-17 gives "December 2026".
     */
    private static String getMonthText(DateInfo day) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 because only the month and year reach the text.
        calendar.set(day.year, day.month - 1, 1);
        // Locale.US keeps the month name in English whatever the device language.
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(calendar.getTime());
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        DateViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
