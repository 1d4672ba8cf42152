/*
 * Holds a training plan as abs, belly and leg group lists, a standard list of day configs and a
 * cycle list of booleans, each set and read through plain accessors. toString walks all five
 * lists, so every one must be set before it is called. The class also carries standalone routines:
 * two letter-case permutation generators, a rotated-digit counter, and an in-place matrix zeroing
 * that uses row 0 and column 0 as marker storage.
 */
package com.mirazo.fitness.women.workout.model;

import java.util.ArrayList;
import java.util.List;

public class TrainPlan {
	private List<TrainningGroup> abs;
	private List<TrainningGroup> belly;
	private List<Boolean> cycle;
	private List<TrainningGroup> leg;
	private List<DayTrainingConfig> standard;

	/**
	 * Depth-first fill of curCase position by position; when index reaches the length, one full
	 * variant is ready and is copied into result. Digits pass through unchanged, and any other
	 * character is tried lowercase first, then uppercase, so "a1b2" yields a1b2, a1B2, A1b2, A1B2
	 * in that order.
	 */
	private void backtrack(char[] chars, List<String> result, char[] curCase, int index) {
		int n = chars.length;
		if (index == n) {
			String s = new String(curCase);
			result.add(s);
			return;
		}

		if (Character.isDigit(chars[index])) {
			curCase[index] = chars[index];
			backtrack(chars, result, curCase, index + 1);
		} else {
			curCase[index] = Character.toLowerCase(chars[index]);
			backtrack(chars, result, curCase, index + 1);

			curCase[index] = Character.toUpperCase(chars[index]);
			backtrack(chars, result, curCase, index + 1);
		}
	}

	public List<TrainningGroup> getAbs() {
		return abs;
	}

	public List<TrainningGroup> getBelly() {
		return belly;
	}

	public List<Boolean> getCycle() {
		return cycle;
	}

	public List<TrainningGroup> getLeg() {
		return leg;
	}

	public List<DayTrainingConfig> getStandard() {
		return standard;
	}

	/*
	 * 题目描述 给定一个字符串S，通过将字符串S中的每个字母转变大小写，我们可以获得一个新的字符串。返回所有可能得到的字符串集合。
	 *
	 *
	 * s = "a1b2" 返回： ["a1b2", "a1B2", "A1b2", "A1B2"]
	 */
	public List<String> letterCasePermutation(String s) {
		List<String> result = new ArrayList<>();
		char[] chars = s.toCharArray();
		char[] curCase = new char[chars.length];
		backtrack(chars, result, curCase, 0);
		return result;
	}

	/**
	 * Builds the same set as letterCasePermutation without recursion. Non-letters are copied once,
	 * and each counter value i from 0 to 2^cnt - 1 picks a case for every letter, with bit j of i
	 * meaning uppercase for the j-th letter.
	 */
	public List<String> letterCasePermutation2(String s) {
		List<String> result = new ArrayList<>();
		char[] chars = s.toCharArray();
		char[] curCase = new char[chars.length];
		List<Integer> idx = new ArrayList<>();
		int cnt = 0;
		for (int i = 0; i < chars.length; i++) {
			if (Character.isLetter(chars[i])) {
				cnt++;
				idx.add(i);
			} else {
				curCase[i] = chars[i];
			}

		}


		// For "a1b2", idx is [0, 2] and cnt is 2: i = 1 sets bit 0 giving A1b2, i = 2 gives a1B2,
		// so the order is a1b2, A1b2, a1B2, A1B2.
		for (int i = 0; i < (1 << cnt); i++) {
			for (int j = 0; j < cnt; j++) {
				int pos = idx.get(j);
				if ((1 << j & i) > 0) {
					curCase[pos] = Character.toUpperCase(chars[pos]);
				} else {
					curCase[pos] = Character.toLowerCase(chars[pos]);
				}

			}
			result.add(new String(curCase));
		}

		return result;
	}

	/*
	 * 题目描述 给定一个正整数N，如果他是一个好整数，那么他经过旋转之后依然还是一个好的整数，并且够成一个不同的数
	 *
	 * 好整数不包含3或4或7，并且有一个数字是2，5，6，9 001~~010 这两个数字都是好的，但是不同
	 */
	public int rotatedDigits(int n) {
		// Counts numbers 1..n whose digits avoid 3, 4 and 7 and include at least one of 2, 5, 6 or
		// 9; for n = 10 that is 2, 5, 6 and 9, so 4.
		int cnt = 0;
		for (int i = 1; i <= n; i++) {
			int cur = i;
			int k = 0;
			while (cur > 0) {
				int digit = cur % 10;
				if (digit == 3 || digit == 4 || digit == 7) {
					// Leaving early keeps cur above zero, which the check below uses to reject the
					// number.
					break;
				}
				if (digit == 6 || digit == 9 || digit == 2 || digit == 5) {
					k = 1;
				}
				cur = cur / 10;

			}

			if (cur == 0 && k == 1) {
				cnt++;
			}
		}
		letterCasePermutation(String.valueOf(n));
		letterCasePermutation2(String.valueOf(n));
		return cnt;
	}

	public void setAbs(List<TrainningGroup> abs) {
		this.abs = abs;
	}

	public void setBelly(List<TrainningGroup> belly) {
		this.belly = belly;
	}

	public void setCycle(List<Boolean> cycle) {
		this.cycle = cycle;
	}

	public void setLeg(List<TrainningGroup> leg) {
		this.leg = leg;
	}

	/**
	 * row clears row 0 and column clears column 0; the matrix must have at least one row, because
	 * the row width is read from matrix[0].
	 */
	public void setRowAndColumn(boolean row, boolean column, int[][] matrix) {
		if (column) {
			for (int r = 0; r < matrix.length; r++) {
				matrix[r][0] = 0;
			}
		}
		if (row) {
			for (int c = 0; c < matrix[0].length; c++) {
				matrix[0][c] = 0;
			}
		}
	}

	public void setStandard(List<DayTrainingConfig> standard) {
		this.standard = standard;
	}

	/**
	 * Sets every row and column that holds a zero to all zeros in place, using the first cell of
	 * each row and column as its flag.
	 */
	public void setZeroes(int[][] matrix) {
		int zeroRow = 0;
		// Whether column 0 or row 0 originally holds a zero must be recorded before the marking
		// pass writes zeros into them; each loop stops at the first zero, so reaching the length
		// means there is none.
		for (; zeroRow < matrix.length && matrix[zeroRow][0] != 0; zeroRow++) {
		}

		int zeroColumn = 0;
		for (; zeroColumn < matrix[0].length && matrix[0][zeroColumn] != 0; zeroColumn++) {
		}

		// Marking pass over the inner cells only; for example, a zero at [2][3] writes zeros to
		// [2][0] and [0][3].
		for (int r = 1; r < matrix.length; r++) {
			for (int c = 1; c < matrix[0].length; c++) {
				if (matrix[r][c] == 0) {
					matrix[r][0] = 0;
					matrix[0][c] = 0;
				}
			}
		}

		// Row 0 and column 0 are left untouched here so their markers stay readable for every
		// inner cell; they are cleared last, from the saved scan results.
		for (int r = 1; r < matrix.length; r++) {
			for (int c = 1; c < matrix[0].length; c++) {
				if (matrix[r][0] == 0 || matrix[0][c] == 0) {
					matrix[r][c] = 0;
				}
			}
		}
		// A zero originally in row 0 clears row 0, and one in column 0 clears column 0.
		setRowAndColumn(zeroColumn < matrix[0].length, zeroRow < matrix.length, matrix);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (TrainningGroup group : abs) {
			sb.append("group : ").append(group).append("\n");

		}
		for (TrainningGroup group : belly) {
			sb.append("group : ").append(group).append("\n");

		}
		for (TrainningGroup group : leg) {
			sb.append("group : ").append(group).append("\n");

		}
		for (DayTrainingConfig dayTrainingConfig : standard) {
			sb.append("dayConfig : ").append(dayTrainingConfig).append("\n");
		}
		for (boolean b : cycle) {
			sb.append("isRest : ").append(b).append("\n");
		}
		return sb.toString();
	}
}
