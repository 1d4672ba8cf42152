/*
 * Lists the motions of one training type and day, fetched from PlanManager in the constructor.
 * Each bound row stores its Action in the item view's tag and uses the adapter itself as click
 * listener. onClick reads that tag back and hands the motion to the activity's showPreview, so
 * setClickListener must be called before any row is tapped.
 */
package util;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.activity.MotionListActivity;
import com.mirazo.fitness.women.workout.app.PlanManager;
import com.mirazo.fitness.women.workout.model.Action;
import com.mirazo.fitness.women.workout.model.TrainningType;

import java.util.List;

/**
 * The motions of one course day: each row shows the title and the repeat count; a tap previews
 * the motion.
 */
public class MotionAdapter extends RecyclerView.Adapter<MotionAdapter.MotionViewHolder> implements View.OnClickListener {
    private final List<Action> actions;
    private MotionListActivity activity;

    public MotionAdapter(TrainningType type, int day) {
        // Fetched only here; nothing in the adapter reloads the list.
        actions = PlanManager.getInstance().getActions(type, day);
    }

    public void setClickListener(MotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @NonNull
    @Override
    public MotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_motion, parent, false);
        return new MotionViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull MotionViewHolder holder, int position) {
        Action action = actions.get(position);
        holder.titleText.setText(action.getTitle());
        // Shows the base repeat count, so 12 appears as "x12".
        holder.repeatText.setText("x" + action.getBaseRepeat());
        // onClick reads the motion back from this tag.
        holder.itemView.setTag(action);
        // One listener serves all rows; the tag set above tells them apart, and rebinding a
        // recycled row overwrites it.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        activity.showPreview((Action) v.getTag());
    }

    static class MotionViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView repeatText;

        MotionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_motion_title);
            repeatText = itemView.findViewById(R.id.tv_motion_repeat);
        }
    }
}
