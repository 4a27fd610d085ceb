package com.ralvetec.utils;

/**
 * All sorts take inclusive bounds, so a whole array is sorted with lo0 = 0 and hi0 = length - 1;
 * an empty array passes hi0 = -1 and returns at once. No sort here is stable: elements with equal
 * values may end in a different relative order.
 */
public class SortUtil {

	/**
	 * Sort int array.
	 * 
	 * @param indexes
	 *          An array of ids that will be sorted based on the values supplied
	 * @param values
	 *          An array of ints to sort
	 * @param lo0
	 * @param hi0
	 */
	public static void reverseQuickSort(final int[] indexes, final int[] values,
			final int lo0, final int hi0) {
		// Only indexes is reordered; values is read through it and never written. Afterwards
		// values[indexes[lo0]] to values[indexes[hi0]] run from largest to smallest. Example:
		// values {5, 9, 1} with indexes {0, 1, 2} over 0..2 leaves indexes {1, 0, 2}.
		int lo = lo0;
		int hi = hi0;

		// A range of zero or one element is already sorted and ends the recursion. The pivot value
		// is copied before any swap, so it stays fixed while the slot holding it moves.
		if (hi0 > lo0) {

			// Arbitrarily establishing partition element as the midpoint of
			// the array.
			final int mid = values[indexes[(lo0 + hi0) / 2]];

			// loop through the array until indices cross
			while (lo <= hi) {
				// find the first element that is less than or equal to
				// the partition element starting from the left Index.
				for (; lo < hi0 && values[indexes[lo]] > mid; lo++) {
					;
				}

				// find an element that is greater than or equal to
				// the partition element starting from the right Index.
				for (; hi > lo0 && values[indexes[hi]] < mid; hi--) {
					;
				}

				// if the indexes have not crossed, swap
				if (lo <= hi) {
					// Slots equal to the pivot stop both scans and get swapped too. This splits
					// runs of duplicates between both halves instead of piling them on one side.
					swap(indexes, lo, hi);
					// Stepping past both swapped slots keeps the loop moving even when lo == hi or
					// both slots held the pivot value.
					++lo;
					--hi;
				}
			}

			// If the right index has not reached the left side of array
			// must now sort the left partition.
			if (lo0 < hi) {
				// Here hi < lo. lo0..hi holds values >= pivot and lo..hi0 holds values <= pivot. A
				// single slot left between them equals the pivot and is already in place.
				reverseQuickSort(indexes, values, lo0, hi);
			}

			// If the left index has not reached the right side of array
			// must now sort the right partition.
			if (lo < hi0) {
				reverseQuickSort(indexes, values, lo, hi0);
			}
		}
	}

	/**
	 * Swap a pair of values within an array.
	 * 
	 * @param indexes
	 *          The array to swap values within
	 * @param i
	 *          Position of first value
	 * @param j
	 *          Position of second value
	 */
	private static void swap(int[] indexes, int i, int j) {

		int temp;
		temp = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = temp;

	}

	/**
	 * Sort a double pair of int arrays.
	 * 
	 * @param ids
	 *          An array of ids that will be sorted based on the values supplied
	 * @param values
	 *          An array of ints to sort
	 * @param lo0
	 * @param hi0
	 */
	public static void reverseQuickSortDouble(final int[] ids,
			final int[] values, final int lo0, final int hi0) {
		// Here values itself is sorted largest first in place, and the pivot is read directly from
		// it. ids receives every same swap, so ids[k] stays paired with values[k].
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0) {

			// Arbitrarily establishing partition element as the midpoint of
			// the array.
			final int mid = values[(lo0 + hi0) / 2];

			// loop through the array until indices cross
			while (lo <= hi) {
				// find the first element that is less than or equal to
				// the partition element starting from the left Index.
				for (; lo < hi0 && values[lo] > mid; lo++) {
					;
				}

				// find an element that is greater than or equal to
				// the partition element starting from the right Index.
				for (; hi > lo0 && values[hi] < mid; hi--) {
					;
				}

				// if the indexes have not crossed, swap
				if (lo <= hi) {
					// Both arrays must move together; swapping values alone would detach each id
					// from its value.
					doubleSwap(ids, values, lo, hi);
					++lo;
					--hi;
				}
			}

			// If the right index has not reached the left side of array
			// must now sort the left partition.
			if (lo0 < hi) {
				reverseQuickSortDouble(ids, values, lo0, hi);
			}

			// If the left index has not reached the right side of array
			// must now sort the right partition.
			if (lo < hi0) {
				reverseQuickSortDouble(ids, values, lo, hi0);
			}
		}
	}

	/**
	 * Swap a pair of sets of values within double arrays.
	 * 
	 * @param ids
	 *          The array to swap values within
	 * @param i
	 *          Position of first set of values
	 * @param j
	 *          Position of second set of values
	 */
	private static void doubleSwap(int[] ids, int[] values, int i, int j) {

		// With i == j nothing changes. Both arrays must be long enough for i and j.
		int temp;
		temp = ids[i];
		ids[i] = ids[j];
		ids[j] = temp;

		temp = values[i];
		values[i] = values[j];
		values[j] = temp;

	}

	/**
	 * Swap a pair of sets of values within double arrays.
	 * 
	 * @param ids
	 *          The array to swap values within
	 * @param i
	 *          Position of first set of values
	 * @param j
	 *          Position of second set of values
	 */
	private static void doubleSwap(Object[][] ids, int[] values, int i, int j) {

		// Rows are swapped as references; the inner arrays are not copied.
		Object[] temp;
		temp = ids[i];
		ids[i] = ids[j];
		ids[j] = temp;

		int tempValue;
		tempValue = values[i];
		values[i] = values[j];
		values[j] = tempValue;

	}

	public static void quickSortDouble(final Object[][] ids,
			final int[] values, final int lo0, final int hi0) {
		// Ascending counterpart of the reverse sorts: the scan comparisons are flipped, and each
		// row of ids follows its value.
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0) {

			// Arbitrarily establishing partition element as the midpoint of
			// the array.
			final int mid = values[(lo0 + hi0) / 2];

			// loop through the array until indices cross
			while (lo <= hi) {
				// find the first element that is greater than or equal to
				// the partition element starting from the left Index.
				for (; lo < hi0 && values[lo] < mid; lo++) {
					;
				}

				// find an element that is less than or equal to
				// the partition element starting from the right Index.
				for (; hi > lo0 && values[hi] > mid; hi--) {
					;
				}

				// if the indexes have not crossed, swap
				if (lo <= hi) {
					doubleSwap(ids, values, lo, hi);
					++lo;
					--hi;
				}
			}

			// If the right index has not reached the left side of array
			// must now sort the left partition.
			if (lo0 < hi) {
				quickSortDouble(ids, values, lo0, hi);
			}

			// If the left index has not reached the right side of array
			// must now sort the right partition.
			if (lo < hi0) {
				quickSortDouble(ids, values, lo, hi0);
			}
		}
	}

	public static void quickSortDouble(final Object[] ids,
			final int[] values, final int lo0, final int hi0) {
		// Sorts values smallest first in place; ids[k] stays paired with values[k].
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0) {

			// Arbitrarily establishing partition element as the midpoint of
			// the array.
			final int mid = values[(lo0 + hi0) / 2];

			// loop through the array until indices cross
			while (lo <= hi) {
				// find the first element that is greater than or equal to
				// the partition element starting from the left Index.
				for (; lo < hi0 && values[lo] < mid; lo++) {
					;
				}

				// find an element that is less than or equal to
				// the partition element starting from the right Index.
				for (; hi > lo0 && values[hi] > mid; hi--) {
					;
				}

				// if the indexes have not crossed, swap
				if (lo <= hi) {
					doubleSwap(ids, values, lo, hi);
					++lo;
					--hi;
				}
			}

			// If the right index has not reached the left side of array
			// must now sort the left partition.
			if (lo0 < hi) {
				quickSortDouble(ids, values, lo0, hi);
			}

			// If the left index has not reached the right side of array
			// must now sort the right partition.
			if (lo < hi0) {
				quickSortDouble(ids, values, lo, hi0);
			}
		}
	}

	public static void reverseQuickSortDouble(final Object[] ids,
			final int[] values, final int lo0, final int hi0) {
		// Sorts values largest first in place; ids[k] stays paired with values[k].
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0) {

			// Arbitrarily establishing partition element as the midpoint of
			// the array.
			final int mid = values[(lo0 + hi0) / 2];

			// loop through the array until indices cross
			while (lo <= hi) {
				// find the first element that is less than or equal to
				// the partition element starting from the left Index.
				for (; lo < hi0 && values[lo] > mid; lo++) {
					;
				}

				// find an element that is greater than or equal to
				// the partition element starting from the right Index.
				for (; hi > lo0 && values[hi] < mid; hi--) {
					;
				}

				// if the indexes have not crossed, swap
				if (lo <= hi) {
					doubleSwap(ids, values, lo, hi);
					++lo;
					--hi;
				}
			}

			// If the right index has not reached the left side of array
			// must now sort the left partition.
			if (lo0 < hi) {
				reverseQuickSortDouble(ids, values, lo0, hi);
			}

			// If the left index has not reached the right side of array
			// must now sort the right partition.
			if (lo < hi0) {
				reverseQuickSortDouble(ids, values, lo, hi0);
			}
		}
	}

	/**
	 * Swap a pair of sets of values within double arrays.
	 * 
	 * @param ids
	 *          The array to swap values within
	 * @param i
	 *          Position of first set of values
	 * @param j
	 *          Position of second set of values
	 */
	private static void doubleSwap(Object[] ids, int[] values, int i, int j) {

		Object temp;
		temp = ids[i];
		ids[i] = ids[j];
		ids[j] = temp;

		int tempValue;
		tempValue = values[i];
		values[i] = values[j];
		values[j] = tempValue;

	}

	public static void quickSortTriple(final Object[] ids,
			final int[] secondIds, final int[] values, final int lo0,
			final int hi0) {
		// Sorts values smallest first; ids and secondIds both follow every swap, so all three
		// arrays stay aligned by position.
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0) {

			// Arbitrarily establishing partition element as the midpoint of
			// the array.
			final int mid = values[(lo0 + hi0) / 2];

			// loop through the array until indices cross
			while (lo <= hi) {
				// find the first element that is greater than or equal to
				// the partition element starting from the left Index.
				for (; lo < hi0 && values[lo] < mid; lo++) {
					;
				}

				// find an element that is less than or equal to
				// the partition element starting from the right Index.
				for (; hi > lo0 && values[hi] > mid; hi--) {
					;
				}

				// if the indexes have not crossed, swap
				if (lo <= hi) {
					// All three arrays are swapped at the same positions to keep each triple
					// together.
					tripleSwap(ids, secondIds, values, lo, hi);
					++lo;
					--hi;
				}
			}

			// If the right index has not reached the left side of array
			// must now sort the left partition.
			if (lo0 < hi) {
				quickSortTriple(ids, secondIds, values, lo0, hi);
			}

			// If the left index has not reached the right side of array
			// must now sort the right partition.
			if (lo < hi0) {
				quickSortTriple(ids, secondIds, values, lo, hi0);
			}
		}
	}

	/**
	 * Swap a pair of sets of values within double arrays.
	 * 
	 * @param ids
	 *          The array to swap values within
	 * @param secondIds
	 *          The array to swap values within
	 * @param i
	 *          Position of first set of values
	 * @param j
	 *          Position of second set of values
	 */
	private static void tripleSwap(Object[] ids, int[] secondIds, int[] values,
			int i, int j) {

		Object temp;
		temp = ids[i];
		ids[i] = ids[j];
		ids[j] = temp;

		int tempValue;
		tempValue = values[i];
		values[i] = values[j];
		values[j] = tempValue;

		tempValue = secondIds[i];
		secondIds[i] = secondIds[j];
		secondIds[j] = tempValue;
	}

	public static void quickSortTriple(final Object[] ids,
			final Object[] secondIds, final int[] values, final int lo0,
			final int hi0) {
		// Same as the int variant, with secondIds holding objects; all three arrays stay aligned.
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0) {

			// Arbitrarily establishing partition element as the midpoint of
			// the array.
			final int mid = values[(lo0 + hi0) / 2];

			// loop through the array until indices cross
			while (lo <= hi) {
				// find the first element that is greater than or equal to
				// the partition element starting from the left Index.
				for (; lo < hi0 && values[lo] < mid; lo++) {
					;
				}

				// find an element that is less than or equal to
				// the partition element starting from the right Index.
				for (; hi > lo0 && values[hi] > mid; hi--) {
					;
				}

				// if the indexes have not crossed, swap
				if (lo <= hi) {
					tripleSwap(ids, secondIds, values, lo, hi);
					++lo;
					--hi;
				}
			}

			// If the right index has not reached the left side of array
			// must now sort the left partition.
			if (lo0 < hi) {
				quickSortTriple(ids, secondIds, values, lo0, hi);
			}

			// If the left index has not reached the right side of array
			// must now sort the right partition.
			if (lo < hi0) {
				quickSortTriple(ids, secondIds, values, lo, hi0);
			}
		}
	}

	/**
	 * Swap a pair of sets of values within double arrays.
	 * 
	 * @param ids
	 *          The array to swap values within
	 * @param secondIds
	 *          The array to swap values within
	 * @param i
	 *          Position of first set of values
	 * @param j
	 *          Position of second set of values
	 */
	private static void tripleSwap(Object[] ids, Object[] secondIds,
			int[] values, int i, int j) {

		Object temp;
		temp = ids[i];
		ids[i] = ids[j];
		ids[j] = temp;

		int tempValue;
		tempValue = values[i];
		values[i] = values[j];
		values[j] = tempValue;

		temp = secondIds[i];
		secondIds[i] = secondIds[j];
		secondIds[j] = temp;
	}

}
