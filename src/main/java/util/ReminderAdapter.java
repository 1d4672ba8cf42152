/*
 * Shows the reminders from AppConfig, one "HH:mm" row each. The list is fetched in the constructor
 * and replaced by refresh, which then makes the RecyclerView rebind every row. getItems returns
 * the list currently displayed, so callers work with the same objects the rows show.
 */
package util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.model.ReminderInfo;

import java.util.List;

/**
 * The saved reminders, one "HH:mm" row each.
 */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder> {
    private final Context context;
    private List<ReminderInfo> items;

    public ReminderAdapter(Context context) {
        this.context = context;
        items = AppConfig.getReminders();
    }

    public List<ReminderInfo> getItems() {
        return items;
    }

    /**
     * Reloads the reminders from AppConfig, e.g. after one was added.
     */
    public void refresh() {
        items = AppConfig.getReminders();
        // The whole list was swapped, so a full rebind is needed. Without it, the rows and item
        // count would stay those of the old list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ReminderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_reminder, parent, false);
        return new ReminderViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ReminderViewHolder holder, int position) {
        ReminderInfo info = items.get(position);
        // Pads both values to two digits, so hour 7 and minute 5 show as "07:05".
        holder.timeText.setText(String.format("%02d:%02d", info.getHour(), info.getMinute()));
    }

    static class ReminderViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;

        ReminderViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_reminder_time);
        }
    }
}
