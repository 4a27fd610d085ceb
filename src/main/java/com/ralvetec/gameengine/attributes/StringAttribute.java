/*
 * Holds a mutable string that can be reset to its construction value and saved to or loaded from a
 * data store under the zone id plus guid. Numeric input through set does not carry a string, and
 * getFloatValue has no numeric reading.
 */
package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public class StringAttribute extends Attribute {
	public String value;

	/**
	 * Captured once in the constructor; resetInternal restores it, including null if that was
	 * given.
	 */
	final String f_initialValue;

	public StringAttribute(final int guid, final String value) {
		super(guid);
		this.value = value;

		f_initialValue = value;
	}

	@Override
	public void set(final float[] values) {
		if (values != null)
			value = "error";
	}

	@Override
	public void load(final String zoneId, final XGameEngineDataStoreInput input) throws IOException {
		// Uses the same zone-plus-guid key that store writes.
		value = input.readShortString(zoneId + guid);
	}
	
	@Override
	public void store(final String zoneId, final XGameEngineDataStoreOutput output) throws IOException {
		output.write(zoneId + guid, value);
	}

	/**
	 * Same growth rule as the other attribute arrays: null gives sizeRequired, growth type 0
	 * doubles and type 1 adds ten, and the result is never below sizeRequired. Length 3 with 4
	 * required becomes 6 under type 0. Existing references are copied, and new slots are null.
	 */
	public static StringAttribute[] growIfNeeded(StringAttribute[] array, final int sizeRequired, final int growthType) {
		StringAttribute[] temp;
		if (array == null)
			temp = new StringAttribute[sizeRequired];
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
				temp = new StringAttribute[newsize];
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
		// The text is not converted, so this always returns -1.
		return -1.0f;
	}
}
