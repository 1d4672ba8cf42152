/*
 * Drives one workout session over the actions that PlanManager returns for the training type and
 * day in the intent, with index pointing at the current action. Each show method sets the state
 * (Ready, Training, Rest, Pause or Finish) and places a new fragment in fragment_container. Pause,
 * Rest and Preview overlays go into sub_fragment_container, which is shown and hidden with them.
 * One SoundPool stream, tracked by soundStreamId, receives every pause, resume and volume call.
 * Skipping to another action queues a delayed message that returns to the Ready screen unless the
 * activity has stopped. The class also holds standalone array and digit helpers.
 */
package com.mirazo.fitness.women.workout.activity;

import util.ExitDialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.BaseFragmentActivity;
import com.mirazo.fitness.women.workout.app.Logger;
import com.mirazo.fitness.women.workout.app.PlanManager;
import com.mirazo.fitness.women.workout.app.VApp;
import com.mirazo.fitness.women.workout.fragment.FinishFragment;
import com.mirazo.fitness.women.workout.fragment.PauseFragment;
import com.mirazo.fitness.women.workout.fragment.PreveiewFragment;
import com.mirazo.fitness.women.workout.fragment.ReadyFragment;
import com.mirazo.fitness.women.workout.fragment.RestFragment;
import com.mirazo.fitness.women.workout.fragment.TrainFragment;
import com.mirazo.fitness.women.workout.model.Action;
import com.mirazo.fitness.women.workout.model.TrainningType;
import com.xifs.XProxyAdInMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public class TrainActivity extends BaseFragmentActivity {
	private FragmentManager fragmentManager;
	private List<Action> actions;
	/**
	 * Created with the activity and released in onDestroy; with maxStreams of 1, starting a new
	 * sound stops the one playing.
	 */
	private SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,
			10);
	private int soundStreamId;
	private int volume = 10;
	private static final int MSG_TICK = 2;
	private static final long TICK_DELAY_MS = 1000;

	private enum TrainState {
		Ready, Training, Pause, Rest, Finish
	}

	private int index;
	private ReadyFragment readyFragment;
	private TrainState state = TrainState.Ready;
	private RestFragment restFragment;
	private TrainFragment trainFragment;
	private PauseFragment pauseFragment;
	private FinishFragment finishFragment;
	private PreveiewFragment previewFragment;
	private int day;
	private TrainningType trainType;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (stopped)
				return;

			showReady();
		}
	};
	private boolean stopped = false;

	private void hideSubFragmentContainer() {
		findViewById(R.id.sub_fragment_container).setVisibility(View.GONE);
	}

	private void readIntent() {
		trainType = (TrainningType) getIntent().getSerializableExtra("type");
		// Day falls back to 1 when the intent carries no day extra.
		day = getIntent().getIntExtra("day", 1);
	}

	private boolean isFirstMotion() {
		return index <= 0;
	}

	private boolean isTrial() {
		return getIntent().getBooleanExtra("istry", false);
	}

	private boolean isLastMotion() {
		// With an empty action list, size()-1 is -1, so this is true and forward navigation is
		// blocked.
		return index >= actions.size() - 1;
	}

	private void advanceIndex() {
		if (isLastMotion())
			return;
		index++;
	}

	private void returnToHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private void resumeReadyFragment() {
		if (readyFragment == null)
			return;

		if (state == TrainState.Ready) {
			readyFragment.onResume();
		}
	}

	private void restorePlayback() {
		resumePlayback();
	}

	private void resumeRestFragment() {
		if (restFragment == null)
			return;

		if (state == TrainState.Rest) {
			restFragment.onResume();
		}
	}

	private void reportProgress() {
		if (isTrial())
			return;
		// The current action counts as done: index 2 of 10 actions gives 3/10*100 = 30. Trial
		// sessions never save progress.
		double epoch = index + 1;
		double max = actions.size();
		double progress = epoch / max * 100;
		AppConfig.setProgress(trainType, day, (int) progress);
	}

	private void loadData() {
		fragmentManager = this.getSupportFragmentManager();
		// The saved sound preference picks the starting volume; mute and unmute keep that
		// preference in step.
		volume = AppConfig.isSoundEnabled() ? 10 : 0;

		actions = PlanManager.getInstance().getActions(trainType, day);
	}

	private int getLoopCount() {
		// Used as SoundPool's loop count: in Rest the sound repeats 10 more times, otherwise it
		// plays once. It is read when loading completes, so the state at that moment decides.
		if (state == TrainState.Rest)
			return 10;
		return 0;
	}

	private void resumeTrainFragment() {
		if (trainFragment == null)
			return;

		if (state == TrainState.Training) {
			trainFragment.start();
		}
	}

	private void trainAndPause() {
		showTrainFragment();
		trainFragment.pause();
	}

	private void showSubFragmentContainer() {
		findViewById(R.id.sub_fragment_container).setVisibility(View.VISIBLE);
	}

	private void resumePlayback() {
		// A user pause or the finish screen is not undone by lifecycle resumes; in other states,
		// only the fragment whose state matches is resumed.
		if (state == TrainState.Pause || state == TrainState.Finish)
			return;

		soundPool.resume(soundStreamId);
		resumeReadyFragment();
		resumeRestFragment();
		resumeTrainFragment();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open preview first; only without one does it ask to leave the session.
		if (previewFragment != null && previewFragment.isVisible()) {
			dismissPreview();
		} else {
			showExitDialog();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train);
		readIntent();
		loadData();
		showReady();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseFragments();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clearing the flag lets ticks delivered after returning to the screen take effect again.
		stopped = false;
		resumePlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Set before pausing, so a pending tick cannot show the Ready screen while the activity is
		// hidden.
		stopped = true;
		pauseFragments();
	}

	public void onClick(View source) {
	}

	public void removeView(View child) {
		ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
		try {
			decorView.removeView(child);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unmute() {
		volume = 10;
		// The volume is applied to the current stream and persisted, so later sessions start
		// unmuted.
		soundPool.setVolume(soundStreamId, volume, volume);
		AppConfig.setSoundEnabled(true);
	}

	public void nextMotion() {
		if (isLastMotion())
			return;

		// Progress is saved before the index moves, so it reflects the action being left.
		reportProgress();
		// The pending tick is dropped first, so repeated taps leave only one delayed return to
		// Ready. The new action shows paused in Training until TICK_DELAY_MS passes.
		handler.removeMessages(MSG_TICK);
		index++;
		trainAndPause();
		pauseFragments();
		handler.sendEmptyMessageDelayed(MSG_TICK, TICK_DELAY_MS);
	}

	public void previousMotion() {
		if (isFirstMotion())
			return;

		handler.removeMessages(MSG_TICK);
		index--;
		trainAndPause();
		pauseFragments();
		handler.sendEmptyMessageDelayed(MSG_TICK, TICK_DELAY_MS);
	}

	public int getDay() {
		return day;
	}

	public Action getPreviousMotion() {
		// Needs an index of at least 1; at the first action this throws IndexOutOfBoundsException.
		return actions.get(index - 1);
	}

	public TrainningType getTrainType() {
		return trainType;
	}

	public void dismissPause() {
		hideSubFragmentContainer();
		fragmentManager.beginTransaction().remove(pauseFragment).commitAllowingStateLoss();
	}

	public void showTrainFragment() {
		state = TrainState.Training;
		pauseFragments();
		hideSubFragmentContainer();
		// A new fragment is built each time; commit only schedules the replace, so the setters
		// below run before the fragment is attached.
		trainFragment = new TrainFragment();
		fragmentManager.beginTransaction()
				.replace(R.id.fragment_container, trainFragment).commitAllowingStateLoss();
		trainFragment.setMotion(actions.get(index));
		trainFragment.setMotionsSize(actions.size());
		trainFragment.setIndex(index);
		if (isTrial())
			trainFragment.setIsTryTrain();
	}

	public void dismissPreview() {
		hideSubFragmentContainer();
		fragmentManager.beginTransaction().remove(previewFragment).commitAllowingStateLoss();
		// Unlike dismissPause, closing the preview restarts whatever the current state allows.
		restorePlayback();
	}

	public void mute() {
		volume = 0;
		soundPool.setVolume(soundStreamId, volume, volume);
		AppConfig.setSoundEnabled(false);
	}

	public void pauseFragments() {
		// Every fragment created so far is paused, whether or not it is on screen.
		soundPool.pause(soundStreamId);

		if (trainFragment != null) {
			trainFragment.pause();
		}
		if (readyFragment != null) {
			readyFragment.pause();
		}
		if (restFragment != null) {
			restFragment.pause();
		}
	}

	public void resetIndex() {
		index = 0;
	}

	public void showExitDialog() {
		ExitDialog dialog = new ExitDialog(this);
		dialog.setOnConfirmListener(new ExitDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				returnToHome();
			}
		});
		dialog.show();
	}

	public void showFinish() {
		state = TrainState.Finish;
		hideSubFragmentContainer();
		finishFragment = new FinishFragment();
		fragmentManager.beginTransaction()
				.replace(R.id.fragment_container, finishFragment).commitAllowingStateLoss();
	}

	public void showPause() {
		// Set after trainAndPause, which sets Training.
		trainAndPause();
		state = TrainState.Pause;
		showSubFragmentContainer();
		pauseFragment = new PauseFragment();
		fragmentManager.beginTransaction()
				.replace(R.id.sub_fragment_container, pauseFragment).commitAllowingStateLoss();
		pauseFragment.setMotion(actions.get(index));
		pauseFragment.setMotionsSize(actions.size());
		pauseFragment.setIndex(index);
	}

	public void showPreview() {
		pauseFragments();
		showSubFragmentContainer();
		previewFragment = new PreveiewFragment();
		fragmentManager.beginTransaction()
				.replace(R.id.sub_fragment_container, previewFragment).commitAllowingStateLoss();
		previewFragment.setMotion(actions.get(index));
	}

	public void showReady() {
		state = TrainState.Ready;
		hideSubFragmentContainer();
		readyFragment = new ReadyFragment();
		fragmentManager.beginTransaction()
				.replace(R.id.fragment_container, readyFragment).commitAllowingStateLoss();
		readyFragment.setMotion(actions.get(index));
		readyFragment.setMotionsSize(actions.size());
		readyFragment.setIndex(index);

	}

	public void showRest() {
		// The index advances before the overlay is built, so the rest screen and the paused train
		// screen behind it show the upcoming action. On the last action the index stays put.
		advanceIndex();
		trainAndPause();
		state = TrainState.Rest;
		showSubFragmentContainer();
		pauseFragments();
		restFragment = new RestFragment();
		fragmentManager.beginTransaction()
				.replace(R.id.sub_fragment_container, restFragment).commitAllowingStateLoss();
		restFragment.setMotion(actions.get(index));
		restFragment.setMotionsSize(actions.size());
		restFragment.setIndex(index);
		XProxyAdInMgr.load(this, "fu5", null);
		XProxyAdInMgr.showAsync(this, "fu5", null);
	}

	// For each position, the distance to the nearest occurrence of ch
	public int[] buildMatchArray(String pattern , char ch){
		// Example with 'a' in "abca": index 0 gets 0; the gap up to index 3 is filled from both
		// ends with k=1, giving [0,1,1,0].
		int arr[] = new int[pattern.length()];
		int aftCh = -1;
		for(int i = 0; i< pattern.length(); i++){
			char action = pattern.charAt(i);
			if(action == ch){
				//当前字符等于ch,距离为0
				arr[i] = 0 ;
				if(aftCh == -1){
					//说明之前还没有ch.那么当前ch能够影响到之前所有的字符
					for(int j = 0; j< i; j++){
						arr[j] = i -j;
					}
					aftCh = i;
				}else{
					//说明之前有出现ch
					for(int k = 1;k <= (i- aftCh)/2 ;k++){
						//先向左边填充,下标为aftCh+1.最多填充到当前ch-1的位置上作为右边界
						arr[aftCh +k ] = k;
						//再向右边填充,下标 i - 1 .最左填充到aftCh+1的位置上作为左边界
						arr[i-k] = k;
					}
					//让aftCh重新取自己值,用于下一个ch
					aftCh = i;
				}
			}else{
				if(i == pattern.length()-1){
					//到达字符串最后一个字符了,并且最后的字符不等于ch
					for(int m = 1;m <= i-aftCh;m++){
						arr[aftCh + m] = m;
					}
				}
			}
		}
		return arr;
	}

	public int digitalRoot(int input) {
		int digitalRoot = 0;
		// Inputs up to 9, negatives included, are returned unchanged.
		if (input <= 9)
			return input;
		int remainder = 0, divisor = input;
		// The decimal digits are summed and the method recurses on the sum: 987 gives 24, then 6.
		while (divisor != 0) {
			remainder = divisor % 10;
			digitalRoot += remainder;
			divisor /= 10;
		}

		// The results of these helper calls are discarded and do not change the returned value.
		buildMatchArray("ssss",'s');


		intersect(new int[]{1,2,34,5,2},new int[]{13,42,234,5,23});
		return digitalRoot(digitalRoot);
	}

	public void loadSound(int resId) {
		// The listener is set after load and replaces any earlier one. On completion it plays at
		// the current volume and stores the stream id for later pause and volume calls. It then
		// starts the countdown of the Ready or Rest fragment.
		soundPool.load(VApp.getInstance(), resId, 1);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId,
											   int status) {
						final int loop = getLoopCount();
						Logger.logInfo("sh", String.format("status:%s, loop:%s", state, loop));
						soundStreamId = soundPool.play(sampleId, volume, volume, 0, loop, 1);

						if (state == TrainState.Ready) {
							readyFragment.startBackwards();
						} else if (state == TrainState.Rest) {
							restFragment.startBackwards();
						}
					}
				});
	}


    public int[] intersect(int[] nums1, int[] nums2) {
        int len1=nums1.length;
        int len2=nums2.length;
        //利用Map，记录nums1中的一些值
        Map<Integer, Integer> map=new HashMap<>();
        for(int i=0;i<len1;i++){
            // Value 0 marks a number seen in nums1; duplicate values collapse into one key.
            map.put(nums1[i],0);
        }
        //遍历nums2,记录Map中有的key
        for(int i=0;i<len2;i++){
            if(map.containsKey(nums2[i])){
                // Only keys already taken from nums1 are flipped to 1, so values found only in
                // nums2 never enter the map.
                map.put(nums2[i],1);
            }
        }
        //存储交集，最大不会超过nums1的长度
        Set<Integer> keys=map.keySet();
        // Sized to the distinct values of nums1, the most that can match. The output follows
        // HashMap order and holds each common value once; the arrays passed in digitalRoot give
        // [5].
        int[] temp=new int[map.keySet().size()];
        int i=0;
        for(Integer key:keys){
            if(map.get(key)==1){
                temp[i++]=key;
            }
        }
        int[] result=new int[i];
        for(int j=0;j<i;j++){
            result[j]=temp[j];
        }
        return result;
    }
}
