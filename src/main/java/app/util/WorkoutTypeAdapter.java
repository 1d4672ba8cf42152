/*
 * Shows a fixed list of training types as cards in a RecyclerView and turns a tap on one into
 * navigation. onBindViewHolder sizes each card, loads its image, icon and name, and stores the
 * type as the root view's tag. The adapter is the shared click listener: it reads the type back
 * from the tag, passes it to the fragment and records it in AppConfig. setCourseFragment must be
 * called before the first click. The class also holds number helpers, a digit-square loop and a
 * prime count, that use no adapter state.
 */
package app.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.VApp;
import com.mirazo.fitness.women.workout.fragment.HomeCourseFragment;
import com.mirazo.fitness.women.workout.model.TrainningType;

import java.util.ArrayList;
import java.util.HashSet;

public class WorkoutTypeAdapter extends RecyclerView.Adapter<WorkoutTypeAdapter.TypeViewHolder> implements View.OnClickListener {
    /**
     * Array order is display order; position indexes it directly.
     */
    private final static TrainningType[] WORKOUT_TYPES = {
            TrainningType.WholeBody,
            TrainningType.Abs,
            TrainningType.Hip,
            TrainningType.Leg};
    private HomeCourseFragment courseFragment;

    @Override
    public int getItemCount() {
        return WORKOUT_TYPES.length;
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout attributes of the item's root, so
        // applyItemLayout sets them on every bind.
        View layout = View.inflate(VApp.getInstance(), R.layout.item_general_title, null);
        return new TypeViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
        applyItemLayout(holder.rootView, position);
        TrainningType type = WORKOUT_TYPES[position];
        GifLoader.load(holder.backgroundImage, type.getItemBgResId());
        holder.iconView.setBackgroundResource(type.getIconResId());
        holder.nameText.setText(VApp.getInstance().getResources().getString(type.getStringResId()));
        // onClick reads this tag back, so every bound root carries a TrainningType.
        holder.rootView.setTag(type);
        holder.rootView.setOnClickListener(this);
    }

    /**
     * Each card is 123 dp tall with 24 dp side margins and a 12 dp bottom margin; only the first
     * also gets a 24 dp top margin, so the gap between cards comes from the bottom margin alone.
     */
    private void applyItemLayout(View itemView, int position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dpToPx(VApp.getInstance(), 123);

        if (position == 0) {
            int startPadding = DensityUtils.dpToPx(VApp.getInstance(), 24);
            int topPadding = DensityUtils.dpToPx(VApp.getInstance(), 24);
            int endPadding = startPadding;
            int bottomPadding = DensityUtils.dpToPx(VApp.getInstance(), 12);
            params.setMargins(startPadding, topPadding, endPadding, bottomPadding);
        } else {
            int startPadding = DensityUtils.dpToPx(VApp.getInstance(), 24);
            int topPadding = 0;
            int endPadding = startPadding;
            int bottomPadding = DensityUtils.dpToPx(VApp.getInstance(), 12);
            params.setMargins(startPadding, topPadding, endPadding, bottomPadding);
        }
        itemView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        TrainningType type = (TrainningType) v.getTag();
        // courseFragment stays null until setCourseFragment runs, so a click before that throws
        // NullPointerException.
        courseFragment.jumpMotionListPage(type);
        AppConfig.recordWorkoutType(type);
    }

    public void setCourseFragment(HomeCourseFragment courseFragment) {
        this.courseFragment = courseFragment;
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView backgroundImage;
        private View iconView;
        private TextView nameText;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across binds.
            ViewFinder viewFinder = new ViewFinder(itemView);
            rootView = viewFinder.findView(R.id.rl_root);
            backgroundImage = viewFinder.findView(R.id.iv_type_bg);
            iconView = viewFinder.findView(R.id.v_type_icon);
            nameText = viewFinder.findView(R.id.v_type_name);
        }
    }

    /**
     * Replaces n with the sum of its squared digits until it reaches 1, giving true, or repeats a
     * value already seen, giving false. For 19 the chain is 82, 68, 100, 1. Zero or negative input
     * becomes 0 and returns false.
     */
    public boolean isHappyNumber(int n) {
        HashSet<Integer> seen = new HashSet<>();
        while (!seen.contains(n)) {
            seen.add(n);
            n = sumOfSquaredDigits(n);
            if (n == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Non-positive input gives 0; 82 gives 64 + 4 = 68.
     */
    public int sumOfSquaredDigits(int n) {
        countPrimes(n);
        int sum = 0;
        while (n > 0) {
            int digit = n % 10;
            sum += digit * digit;
            n /= 10;
        }
        return sum;
    }

    // 统计小于 init 的质数个数
    public int countPrimes(int init) {
        // Counts primes up to init - 1 by trial division against every prime found so far; init 10
        // gives 2, 3, 5, 7, so 4. Values of n up to 3 are answered directly.
        int n = init - 1;
        ArrayList<Integer> primesArrayList = new ArrayList<>();

        if (n <= 1) {
            return 0;
        }
        if (n == 2) {
            return 1;
        }
        if (n == 3) {
            return 2;
        }
        primesArrayList.add(2);
        primesArrayList.add(3);

        for (int num = 4; num <= n; num++) {
            boolean isPrime = true;
            for (int prime : primesArrayList) {
                if (num % prime == 0) {
                    isPrime = false;
                    break;
                }
            }

            if (isPrime) {
                primesArrayList.add(num);
            }
        }
        return primesArrayList.size();
    }
}
