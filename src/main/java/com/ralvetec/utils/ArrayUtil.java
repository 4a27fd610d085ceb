/*
 * Static helpers that enlarge arrays of several element types on demand, pack ints into big-endian
 * bytes and back, and test int membership. Every growIfNeeded overload keeps the same rule: a null
 * input yields a new array of exactly sizeRequired, a large-enough input is returned as is, and a
 * short input is copied into a larger array sized by the growth constant. Callers must keep the
 * returned reference, because growing produces a new array and leaves the old one as it was.
 */
package com.ralvetec.utils;

/**
 * This class provides centralised services usually needed to
 * handle (grow and copy) array handling. The array growing
 * method is relatively expensive so the growing needs to
 * be done in chunks.
 */
public class ArrayUtil {
	
	/**
	 * Growth type determines how the array will be grown.
	 */
	
	/** Array will be increased by 10 entries */
	public static final int GROWTH_INCREMENTAL = 1;
	/** Array will be doubled in size */
	public static final int GROWTH_DOUBLE = 0;
	/** Array will be set to exact required size */
	public static final int GROWTH_FIT = 2;	
	
	/**
	 * Grows an int array to required size if needed. 
	 * @param array both input and output array
	 * @param sizeRequired minimum required size of array
	 * @param growthType specifies how the array should grow if needed
	 * @return array - either the original if the size was sufficient, or new one
	 */
	public static int[] growIfNeeded (int[] array, int sizeRequired, int growthType) {		
		int[] temp;
		// A null array ignores growthType and gets exactly sizeRequired slots; a negative
		// sizeRequired makes the allocation throw NegativeArraySizeException.
		if (array == null) {
			temp = new int[sizeRequired];
		} else {
			if (array.length < sizeRequired) {
				// An unknown growthType leaves newsize at 0, which the clamp below raises to
				// sizeRequired, so it acts like GROWTH_FIT.
				int newsize = 0;
				// With length 4 and sizeRequired 5, doubling gives 8, incremental gives 14 and fit
				// gives 5.
				if (growthType == GROWTH_DOUBLE) 
					newsize = array.length * 2;
				else if (growthType == GROWTH_INCREMENTAL)
					newsize = array.length + 10;
				else if (growthType == GROWTH_FIT)
					newsize = sizeRequired;
								   
				// The clamp covers growth steps that fall short: doubling length 4 when 20 are
				// needed gives 8, which is raised to 20. It also catches an empty array doubled to
				// 0 and a doubled length that overflowed to a negative int.
				if (newsize < sizeRequired)
					newsize = sizeRequired;

				if (newsize == 0) temp = null;
				else {
					temp = new int[newsize];
					// Only the old length is copied; the slots after it keep the default value 0.
					System.arraycopy (array, 0, temp, 0, array.length);
				}
			} else {
				// When there is enough room, the same array object is returned rather than a copy.
				temp = array;
			}
		}
		return temp;
	}

	/**
	 * Same algorithm as the int version; new slots are 0.0f.
	 */
	public static float[] growIfNeeded (float array[], int sizeRequired, int growthType) {		
		float[] temp;
		if (array == null) {
			temp = new float[sizeRequired];
		} else {
			if (array.length < sizeRequired) {
				int newsize = 0;
				if (growthType == GROWTH_DOUBLE) 
					newsize = array.length * 2;
				else if (growthType == GROWTH_INCREMENTAL)
					newsize = array.length + 10;
				else if (growthType == GROWTH_FIT)
					newsize = sizeRequired;

				if (newsize < sizeRequired)
					newsize = sizeRequired;

				if (newsize == 0) temp = null;
				else {
					temp = new float[newsize];
					System.arraycopy (array, 0, temp, 0, array.length);
				}
			} else {
				temp = array;
			}
		}
		return temp;
	}

	/**
	 * Same algorithm for boolean arrays; new slots are false.
	 */
	public static boolean[] growIfNeeded (boolean array[], int sizeRequired, int growthType) {		
		boolean[] temp;
		if (array == null) {
			temp = new boolean[sizeRequired];
		} else {
			if (array.length < sizeRequired) {
				int newsize = 0;
				if (growthType == GROWTH_DOUBLE) 
					newsize = array.length * 2;
				else if (growthType == GROWTH_INCREMENTAL)
					newsize = array.length + 10;
				else if (growthType == GROWTH_FIT)
					newsize = sizeRequired;
								   
				if (newsize < sizeRequired)
					newsize = sizeRequired;

				if (newsize == 0) temp = null;
				else {
					temp = new boolean[newsize];
					System.arraycopy (array, 0, temp, 0, array.length);
				}
			} else {
				temp = array;
			}
		}
		return temp;
	}

	/**
	 * Same algorithm for byte arrays; new slots are 0.
	 */
	public static byte[] growIfNeeded (byte array[], int sizeRequired, int growthType) {		
		byte[] temp;

		if (array == null) {
			temp = new byte[sizeRequired];
		} else {
			if (array.length < sizeRequired) {
				int newsize = 0;
				if (growthType == GROWTH_DOUBLE) 
					newsize = array.length * 2;
				else if (growthType == GROWTH_INCREMENTAL)
					newsize = array.length + 10;
				else if (growthType == GROWTH_FIT)
					newsize = sizeRequired;
								   
				if (newsize < sizeRequired)
					newsize = sizeRequired;

				if (newsize == 0) temp = null;
				else {
					temp = new byte[newsize];
					System.arraycopy (array, 0, temp, 0, array.length);
				}
			} else {
				temp = array;
			}
		}
		return temp;
	}

	/**
	 * Same algorithm for String arrays; new slots are null.
	 */
	public static String[] growIfNeeded (String array[], int sizeRequired, int growthType) {		
		String[] temp;

		if (array == null) {
			temp = new String[sizeRequired];
		} else {
			if (array.length < sizeRequired) {
				int newsize = 0;
				if (growthType == GROWTH_DOUBLE) 
					newsize = array.length * 2;
				else if (growthType == GROWTH_INCREMENTAL)
					newsize = array.length + 10;
				else if (growthType == GROWTH_FIT)
					newsize = sizeRequired;

				if (newsize < sizeRequired)
					newsize = sizeRequired;

				if (newsize == 0) temp = null;
				else {
					temp = new String[newsize];
					System.arraycopy (array, 0, temp, 0, array.length);
				}
			} else {
				temp = array;
			}
		}

		return temp;
	}

	/**
	 * Grows only the outer dimension of an int matrix: new rows are null and are not allocated,
	 * and existing rows are shared by reference with the old outer array.
	 */
	public static int[][] growIfNeeded (int array[][], int sizeRequired, int growthType) {		
		int[][] temp;

		if (array == null) {
			temp = new int[sizeRequired][];
		} else {
			if (array.length < sizeRequired) {
				int newsize = 0;
				if (growthType == GROWTH_DOUBLE) 
					newsize = array.length * 2;
				else if (growthType == GROWTH_INCREMENTAL)
					newsize = array.length + 10;
				else if (growthType == GROWTH_FIT)
					newsize = sizeRequired;
								   
				if (newsize < sizeRequired)
					newsize = sizeRequired;
				
				if (newsize == 0) temp = null;
				else {
					temp = new int[newsize][];
					System.arraycopy (array, 0, temp, 0, array.length);
				}
			} else {
				temp = array;
			}
		}

		return temp;
	}

	/**
	 * Byte-matrix version, with the same shared-row behaviour as the int matrix version.
	 */
	public static byte[][] growIfNeeded (byte array[][], int sizeRequired, int growthType) {		
		byte[][] temp;

		if (array == null) {
			temp = new byte[sizeRequired][];
		} else {
			if (array.length < sizeRequired) {
				int newsize = 0;
				if (growthType == GROWTH_DOUBLE) 
					newsize = array.length * 2;
				else if (growthType == GROWTH_INCREMENTAL)
					newsize = array.length + 10;
				else if (growthType == GROWTH_FIT)
					newsize = sizeRequired;
								   
				if (newsize < sizeRequired)
					newsize = sizeRequired;
				
				if (newsize == 0) temp = null;
				else {
					temp = new byte[newsize][];
					System.arraycopy (array, 0, temp, 0, array.length);
				}
			} else {
				temp = array;
			}
		}

		return temp;
	}

	/**
	 * Writes lengthInInt ints as 4 bytes each, most significant first, so 0x01020304 becomes 01 02
	 * 03 04. dst must hold dstOffsetInBytes + 4*lengthInInt bytes, or an
	 * ArrayIndexOutOfBoundsException is thrown partway through.
	 */
	public static void copyIntToByteArray (int []src, int srcOffsetInInt, byte []dst, int dstOffsetInBytes, int lengthInInt) {
		for (int i=0; i < lengthInInt; i++) {
			int val = src [i + srcOffsetInInt];
			dst [i*4 + dstOffsetInBytes]    = (byte) (val >>> 24);
			dst [i*4 + dstOffsetInBytes + 1] = (byte) (val >>> 16);
			dst [i*4 + dstOffsetInBytes + 2] = (byte) (val >>> 8);
			dst [i*4 + dstOffsetInBytes + 3] = (byte) (val);
		}
	}

	/**
	 * Reverses copyIntToByteArray. The first byte stays signed because the shift by 24 puts its
	 * sign bit into the int's sign bit, while the lower three are masked with 0xFF to stop sign
	 * extension; FF FF FF FE reads back as -2.
	 */
	public static void copyByteToIntArray (byte []src, int srcOffsetInBytes, int []dst, int dstOffsetInInt, int lengthInInt) {
		for (int i=0; i < lengthInInt; i++) {
			dst[dstOffsetInInt + i] =
				(src [i*4 + srcOffsetInBytes] << 24) + 
				((src [i*4 + 1 + srcOffsetInBytes] & 0xFF) << 16) + 
				((src [i*4 + 2 + srcOffsetInBytes] & 0xFF) << 8) + 
				(src [i*4 + 3 + srcOffsetInBytes] & 0xFF);
		}
	}

	/**
	 * Reads one big-endian int from the four bytes at srcOffsetInBytes, with the same masking as
	 * copyByteToIntArray.
	 */
	public static int getIntFromByteArray (byte []src, int srcOffsetInBytes) {
		return (src [0 + srcOffsetInBytes] << 24) + 
			   ((src [1 + srcOffsetInBytes] & 0xFF) << 16) + 
			   ((src [2 + srcOffsetInBytes] & 0xFF) << 8) + 
			   (src [3 + srcOffsetInBytes] & 0xFF);
	}

	/**
	 * Linear scan that stops at the first match; a null or empty array gives false.
	 */
	public static boolean contains(int values[], int value) {
		boolean result = false;
		
		if (values != null) {
			for (int i = 0; i < values.length; ++i) {
				if (values[i] == value) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
}
