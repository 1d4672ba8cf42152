/*
 * Runs the launch screen: it shows an animated background, requests an ad slot, and posts a
 * loading task. If PlanManager reports the data ready, that task loads the plan configuration and
 * opens HomeActivity after a two-second delay. Otherwise it first prepares the data: a packaged
 * asset is copied into the private "main" directory, decrypted and unzipped, and each extracted
 * file is re-encrypted under a second key into the "action" folder. The intermediate paths are
 * then handed to cleanup and HomeActivity opens without the delay.
 */
package com.mirazo.fitness.women.workout.activity;

import util.Crypto;
import app.util.DateRepository;
import app.util.DelayedRunner;
import util.FileUtils;
import app.util.GifLoader;
import util.ZipUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mirazo.fitness.women.workout.R;
import com.mirazo.fitness.women.workout.app.AppConfig;
import com.mirazo.fitness.women.workout.app.BaseActivity;
import com.mirazo.fitness.women.workout.app.GifPacker;
import com.mirazo.fitness.women.workout.app.Logger;
import com.mirazo.fitness.women.workout.app.PlanManager;
import com.xifs.XProxyAdInMgr;

import java.io.File;
import java.io.IOException;

public class SplashActivity extends BaseActivity {
	private static final long SPLASH_DELAY_MS = 2000L;

	private String tag = SplashActivity.class.getSimpleName();
	private static final String ZIP_KEY = "246546f4as31fasd4fa7sd6f4qer46as4dq6re";
	private static final String ACTION_KEY = "456465as4df65a4sdf65adf6asdfasdfasdfasdf";

	private void startMainActivity() {
		Intent i = new Intent(this, HomeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();// 结束掉当前的activity
	}

	private void extractAssets() {
		File mainDirectory = getDir("main", MODE_PRIVATE);
		final String encodeZipPath = mainDirectory + "/encode.zip";
		final String decodeZipPath = mainDirectory + "/decode.zip";
		final String decodeFolderPath = mainDirectory + "/decode/";
		final String actionFolderPath = mainDirectory + "/action/";
		final String pwdZip = Crypto.decodeKey(ZIP_KEY);
		final String pwdAction = Crypto.decodeKey(ACTION_KEY);

		// Copy encoded zip file
		try {
			FileUtils.copyAsset(this, "waiting.png", encodeZipPath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Decrypt zip
		try {
			Crypto.decryptFile(encodeZipPath, decodeZipPath, pwdZip);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Unzip files into folder
		try {
			ZipUtils.unzip(decodeZipPath, decodeFolderPath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Encrypt files
		for (File file : FileUtils.listFiles(decodeFolderPath, null)) {
			final String originalPath = file.getAbsolutePath();
			final String encryptedPath = actionFolderPath + File.separator
					+ file.getName();
			try {
				Crypto.encryptFile(originalPath, encryptedPath, pwdAction);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Clear
		FileUtils.cleanup(encodeZipPath, decodeZipPath, decodeFolderPath);

		// The data check runs again after extraction; if it still fails, the process is killed
		// instead of opening the home screen.
		if (!isDataLoaded()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		PlanManager.getInstance().loadConfig();
		Logger.logInfo(tag, "Load data success!");
		startMainActivity();
	}

	private void loadBackground() {
		GifLoader.load(findViewById(R.id.bg),
				R.drawable.loading_bg);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		loadBackground();
		startLoading();
		XProxyAdInMgr.load(this, "fu1", null);
		XProxyAdInMgr.showAsync(this, "fu1", null);
	}

	private void startLoading() {
		DelayedRunner.post(new Runnable() {
			@Override
			public void run() {
				// Only the loaded path needs config loading and first-run bookkeeping before the
				// delayed start; extractAssets starts HomeActivity itself.
				if (isDataLoaded()) {
					PlanManager.getInstance().loadConfig();
					resetDailyState();
					GifPacker.initActivity(SplashActivity.this);
					startMainAfterDelay(SPLASH_DELAY_MS);
				} else {
					extractAssets();
				}
			}

			// Marks zero cells in the first row and column, clears the inner cells, then the first
			// row and column where they held a zero
			public void clearZeroRowsColumns(int[][] array) {
				// The first row and column are reused as markers, so whether they held a zero must
				// be recorded before the marking pass overwrites them; an array with no rows fails
				// on array[0].
				boolean row0flag = false,col0flag = false;
				for (int i = 0;i < array[0].length;i++) {
					if (array[0][i] == 0) {
						row0flag = true;
						break;
					}
				}
				for (int i = 0;i < array.length;i++) {
					if (array[i][0] == 0) {
						col0flag = true;
						break;
					}
				}
				for (int i = 0;i < array.length;i++){
					for (int j = 0;j < array[0].length;j++){
						if (i == 0 || j == 0){
							continue;
						}
						if (array[i][j] == 0) {
							array[i][0] = array[0][j] = 0;
						}
					}
				}
				// 置零矩阵
				for (int i = 1;i < array.length;i++){
					for (int j = 1;j < array[0].length;j++){
						if (array[i][0] == 0 || array[0][j] == 0) {
							array[i][j] = 0;
						}
					}
				}
				// Example: [[1,2],[0,4]] sets col0flag. The inner pass zeroes cell (1,1) because
				// its row marker is zero. The flag then zeroes column 0, leaving [[0,2],[0,0]].
				clearMatrixFlags(row0flag, col0flag, array);
			}

			public void clearMatrixFlags(boolean row0flag,boolean col0flag,int[][] array) {
				if (row0flag) {
					for (int i = 0;i < array[0].length;i++) {
						array[0][i] = 0;
					}
				}
				if (col0flag) {
					for (int j = 0;j < array.length;j++) {
						array[j][0] = 0;
					}
				}
			}

			private void resetDailyState() {
				// The flag is read before it is cleared, so the last date is stored only on the
				// first launch.
				final boolean isFirstRun = AppConfig.isFirstRun();
				AppConfig.setFirstRun(false);

				if (isFirstRun) {
					AppConfig.setLastDate(DateRepository.getToday());
				}
			}
		});
	}

	private boolean isDataLoaded() {
		return PlanManager.getInstance().ensureConfigLoaded();
	}

	private void startMainAfterDelay(long delay) {
		DelayedRunner.postDelayed(new Runnable() {
			@Override
			public void run() {
				startMainActivity();
			}
		}, delay);
	}
}
