/*
 * Lists the workout course types, each carrying a string value, and maps each type to its icon,
 * item background, title background and label resources by comparing that value. A trie-based
 * replaceWords routine and its Node type are also kept here, independent of the constants.
 */
package com.mirazo.fitness.women.workout.model;

import com.mirazo.fitness.women.workout.R;

import java.util.List;

public enum TrainningType {
	WholeBody("WholeBody"), Abs("Abs"), Leg("Leg"), Hip("Hip"), None("None");

	/**
	 * Course types offered for selection, without None, in the order WholeBody, Abs, Hip, Leg.
	 */
	public static TrainningType[] getAllCourseTypes() {
		return new TrainningType[] {WholeBody, Abs, Hip, Leg};
	}

	public String value;

	TrainningType(String value) {
		this.value = value;
	}

	/**
	 * Abs, Leg and Hip each get their own icon, with Hip using the belly icon; WholeBody and None
	 * both fall through to the body icon.
	 */
	public int getIconResId() {
		if (value.equals(Abs.value)) {
			return R.drawable.abs_icon;
		}
		if (value.equals(Leg.value)) {
			return R.drawable.leg_icon;
		}
		if (value.equals(Hip.value)) {
			return R.drawable.belly_icon;
		}
		return R.drawable.body_icon;
	}

	public int getItemBgResId() {
		if (value.equals(Abs.value)) {
			return R.drawable.abs_item;
		}
		if (value.equals(Leg.value)) {
			return R.drawable.leg_item;
		}
		if (value.equals(Hip.value)) {
			return R.drawable.hip_item;
		}

		return R.drawable.body_item;
	}

	/**
	 * Hip is labelled with the belly string, and any type other than Abs, Leg or Hip gets the
	 * whole-body label.
	 */
	public int getStringResId() {
		if (value.equals(Abs.value)) {
			return R.string.home_train_abs;
		}
		if (value.equals(Leg.value)) {
			return R.string.home_train_leg;
		}
		if (value.equals(Hip.value)) {
			return R.string.home_train_belly;
		}

		return R.string.home_train_wholebody;
	}

	public int getTitleBgResId() {
		if (value.equals(Abs.value)) {
			return R.drawable.abs_title;
		}
		if (value.equals(Leg.value)) {
			return R.drawable.leg_title;
		}
		if (value.equals(Hip.value)) {
			return R.drawable.hip_title;
		}

		return R.drawable.body_title;
	}

	/**
	 * Replaces each word of a space-separated sentence with the shortest dictionary word that is
	 * its prefix, leaving words with no such prefix intact; with dictionary rat, cat, bat, "the
	 * cattle was rattled" becomes "the cat was rat". Children are indexed by c - 'a', so the words
	 * and the sentence are expected to hold only lowercase letters and spaces.
	 */
	public String replaceWords(List<String> dictionary, String sentence) {
		// An empty dictionary returns the sentence unchanged.
		if (dictionary.isEmpty()) return sentence;
		Node root = new Node();
		for (String word : dictionary) {
			root.insert(word);
		}
		StringBuilder sb = new StringBuilder();
		int i = 0,n = sentence.length(), j = 0;
		Node cur = root;
		for (i = 0; i < n; i++) {
			char c = sentence.charAt(i);
			// This letter has no dictionary path, so skip to the space and copy the whole word
			// from its start j.
			if (cur.child[c - 'a'] == null) {
				while (i < n && sentence.charAt(i) != ' ') {
					i++;
				}
				sb.append(sentence.substring(j, i)).append(" ");
				j = i + 1;
				cur = root;
			} else {
				cur = cur.child[c - 'a'];
				// Stop at the first dictionary word end or at the end of the sentence word, emit
				// only the matched prefix, then skip the word's remaining letters.
				if (i + 1 == n || sentence.charAt(i + 1) == ' ' || cur.isEnd) {
					sb.append(sentence.substring(j, i + 1)).append(" ");
					while (i < n && sentence.charAt(i) != ' ') {
						i++;
					}
					j = i + 1;
					cur = root;

				}
			}
		}
		// Drops the trailing space appended after the last word.
		if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
	//rat cat bat ratt
	// the Construct a satisfactory rat attack

	class Node {
		/**
		 * Trie node with one child slot per lowercase letter; isEnd marks that a dictionary word
		 * finishes here.
		 */
		boolean isEnd = false;
		Node[] child = new Node[26];

		public void insert(String word) {
			char[] chars = word.toCharArray();
			Node cur = this;
			for (char c : chars) {
				int idx = c - 'a';
				if (cur.child[idx] == null) {
					cur.child[idx] = new Node();
				}
				cur = cur.child[idx];
			}
			cur.isEnd = true;
		}

	}
}
