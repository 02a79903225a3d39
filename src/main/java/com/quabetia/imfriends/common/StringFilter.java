/*
 * Fuzzy-matches a keyword against the names of an adapter's items and returns the items, best
 * first. Each name gets a weighted edit-distance score from calculateDistance. A priority queue
 * orders items by that score and then by shorter name, and polled items are kept only when few
 * keyword letters went unmatched.
 */
package com.quabetia.imfriends.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.PriorityQueue;

public class StringFilter {

	private class Distance {
		public int	distance;
		public int	numOfMatchLetters;

		public Distance(int distance, int numOfMatchLetters) {
			this.distance = distance;
			this.numOfMatchLetters = numOfMatchLetters;
		}
	}

	private class ObjectHolder<T> {
		public T	data;
		public int	distance;
		public int	nameLength;
		public int	numOfMatchLetters;
	}

	private class ObjectComparator<T> implements Comparator<ObjectHolder<T>> {

		@Override
		public int compare(ObjectHolder<T> lhs, ObjectHolder<T> rhs) {
			// Lower distance comes first, and ties go to the shorter name; items equal on both
			// come out in no defined order.
			int x = lhs.distance < rhs.distance ? -1 : (lhs.distance > rhs.distance ? 1 : 0);
			if (x == 0) {
				x = lhs.nameLength - rhs.nameLength;
			}
			return x;
		}

	}

	public static final int	DEFAULT_MAX_DIFF_LETTERS	= 2;

	/**
	 * Persists across calls: the three-argument filter overwrites it, and later two-argument calls
	 * on the same instance use the new value.
	 */
	private int				_maxDiff					= DEFAULT_MAX_DIFF_LETTERS;

	public <T> ArrayList<T> filter(String keyword, StringFilterAdapter<T> adapter) {
		PriorityQueue<ObjectHolder<T>> queue = new PriorityQueue<ObjectHolder<T>>(11, new ObjectComparator<T>());
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			ObjectHolder<T> object = new ObjectHolder<T>();
			object.data = adapter.getObject(i);
			Distance distance = calculateDistance(keyword, adapter.getName(i));
			object.distance = distance.distance;
			object.nameLength = adapter.getName(i).length();
			object.numOfMatchLetters = distance.numOfMatchLetters;
			queue.add(object);
		}
		ArrayList<T> rs = new ArrayList<T>();
		int n = keyword.length();
		// Keywords no longer than the allowance must match every letter. With the default of 2,
		// "ab" needs both letters matched, while "abc" may miss up to two.
		int maxDiffFilter = n <= _maxDiff ? 0 : _maxDiff;
		while (!queue.isEmpty()) {
			ObjectHolder<T> obj = queue.poll();
			if (n - obj.numOfMatchLetters <= maxDiffFilter) {
				rs.add(obj.data);
			}
		}

		return rs;
	}

	public <T> ArrayList<T> filter(String keyword, StringFilterAdapter<T> adapter, int maxDiff) {
		_maxDiff = maxDiff;
		return filter(keyword, adapter);
	}

	private Distance calculateDistance(String q, String s) {
		q = q.toLowerCase(Locale.getDefault());
		s = s.toLowerCase(Locale.getDefault());
		// d[i][j] is the cost of matching the first i keyword letters ending at name position j.
		// Row 0 is all zero, so a match may start anywhere in the name, and each unmatched keyword
		// letter costs 10.
		int m = q.length() + 1;
		int n = s.length() + 1;
		int d[][] = new int[m][n];
		for (int i = 0; i < m; i++) {
			d[i][0] = i * 10;
		}
		for (int j = 0; j < n; j++) {
			d[0][j] = 0;
		}
		for (int j = 1; j < n; j++) {
			for (int i = 1; i < m; i++) {
				if (q.charAt(i - 1) == s.charAt(j - 1)) {
					// Matching letters are rewarded, so word starts score lowest: -3 at the very
					// start of the name, -2 right after a space, 0 elsewhere.
					int dec = 0;
					if (j - 1 == 0) {
						dec = -3;
					} else if (j > 1 && s.charAt(j - 2) == ' ') {
						dec = -2;
					}
					d[i][j] = d[i - 1][j - 1] + dec;
				} else {
					// A mismatch touching a space costs 9 instead of 10, making spaces slightly
					// cheaper to skip.
					int editCost = (q.charAt(i - 1) == ' ' || s.charAt(j - 1) == ' ') ? 9 : 10;
					d[i][j] = min(d[i - 1][j] + editCost, d[i][j - 1] + editCost, d[i - 1][j - 1] + editCost);
				}
			}
		}
		// j ends as the lowest cost in the last row, and start as its column, with the first
		// column winning ties. An empty name leaves j at Integer.MAX_VALUE and zero matched
		// letters.
		int j = Integer.MAX_VALUE;
		int start = 0;
		for (int i = 1; i < n; i++) {
			if (j > d[m - 1][i]) {
				j = d[m - 1][i];
				start = i;
			}
		}
		// Back tracing
		int matchLetter = 0;
		// Walks back from that end, counting the keyword letters matched along the path. It tries
		// diagonal, then left, then up steps whose cost equals the edit cost, and stops when none
		// fits. For "jo" against "John", the best end is column 2 with score -3, and both letters
		// count as matched.
		for (int r = m - 1, c = start; r > 0 && c > 0;) {
			if (q.charAt(r - 1) == s.charAt(c - 1)) {
				--r;
				--c;
				++matchLetter;
			} else {
				int editCost = (q.charAt(r - 1) == ' ' || s.charAt(c - 1) == ' ') ? 9 : 10;
				int dist = d[r][c] - d[r - 1][c - 1];
				if (dist == editCost) {
					--r;
					--c;
					continue;
				}
				dist = d[r][c] - d[r][c - 1];
				if (dist == editCost) {
					--c;
					continue;
				}
				dist = d[r][c] - d[r - 1][c];
				if (dist == editCost) {
					--r;
				} else {
					break;
				}
			}
		}
		return new Distance(j, matchLetter);
	}

	/**
	 * Returns the smallest of the three; on ties the later argument is returned, which has the
	 * same value.
	 */
	private int min(int a, int b, int c) {
		if (a < b) {
			if (a < c) {
				return a;
			}
		} else {
			if (b < c) {
				return b;
			}
		}
		return c;
	}

	/**
	 * Uses a fresh instance, so the default allowance of 2 always applies.
	 */
	public static <T>ArrayList<T> filterList(String keyword, StringFilterAdapter<T> adapter) {
		return new StringFilter().filter(keyword, adapter);
	}
}
