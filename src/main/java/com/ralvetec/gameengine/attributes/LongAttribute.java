/*
 * Holds a mutable long that can be reset to its construction value and saved to or loaded from a
 * data store. The store key is the zone id followed by the guid. The float-array setter and the
 * growable array helper let callers treat it like the other attribute types.
 */
package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public class LongAttribute extends Attribute {
	public long value;

	/**
	 * Never changes after construction; resetInternal copies it back into value.
	 */
	final long f_initialValue;

	public LongAttribute(final int guid, final long value) {
		super(guid);
		this.value = value;

		f_initialValue = value;
	}

	@Override
	public void set(final float[] values) {
		if (values != null)
			value = (long) values[0];
	}

	@Override
	public void load(final String zoneId, final XGameEngineDataStoreInput input) throws IOException {
		// Zone "z1" with guid 7 gives the key "z17", the same key store writes under.
		value = input.readLong(zoneId + guid);
	}

	@Override
	public void store(final String zoneId, final XGameEngineDataStoreOutput output) throws IOException {
		output.write(zoneId + guid, value);
	}

	/**
	 * A null array gives exactly sizeRequired slots. A short array grows by doubling (type 0) or
	 * by ten (type 1), then at least to sizeRequired: length 4 with 5 required gives 8 or 14, and
	 * 20 required with type 0 gives 20. An array that is already large enough comes back
	 * unchanged.
	 */
	public static LongAttribute[] growIfNeeded(LongAttribute[] array, final int sizeRequired, final int growthType) {
		LongAttribute[] temp;
		if (array == null)
			temp = new LongAttribute[sizeRequired];
		else if (array.length < sizeRequired) {
			int newsize = 0;
			if (growthType == 0)
				newsize = array.length * 2;
			else if (growthType == 1)
				newsize = array.length + 10;

			if (newsize < sizeRequired)
				newsize = sizeRequired;

			if (newsize == 0)
				temp = null;
			else {
				temp = new LongAttribute[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
			temp = array;
		return temp;
	}

	@Override
	public void resetInternal() {
		value = f_initialValue;
	}

	@Override
	public float getFloatValue() {
		// The long is widened to float, so values above 2^24 can come back rounded.
		return value;
	}
}
