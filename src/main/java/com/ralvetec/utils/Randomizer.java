/*
 * Shares one java.util.Random across static helpers that return random ints, longs and floats, and
 * jitter a value by a symmetric amount.
 */
package com.ralvetec.utils;

import java.util.Random;

public class Randomizer {

	static Random random = new Random();
	
	public static int getRandom(int beforei) {
		// Random.nextInt(bound) throws for a non-positive bound, so such bounds instead get any
		// int, negatives included.
		if (beforei<=0) {
			return random.nextInt();
		}
		return random.nextInt(beforei);
	}
	
	public static float getRandom(float min, float max) {
		return (random.nextFloat()*Math.abs(min-max))+min;
	}
	
	public static int getRandom(int min, int max) {
		// Only 101 evenly spaced steps come out, max included: min 0, max 1000 gives multiples of
		// 10. The long cast keeps the difference from overflowing.
		return (int)((random.nextInt(101)*Math.abs((long)min-max)/100)+min);
	}
	
	public static long getRandom(long min, long max) {
		return (random.nextInt(101)*Math.abs(min-max)/100)+min;
	}
	
	public static float randomize(float val, float plusMinus) {
		return getRandom(-plusMinus, plusMinus) + val;
	}
}
