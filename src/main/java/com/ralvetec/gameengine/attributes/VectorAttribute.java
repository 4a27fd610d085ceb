/*
 * Wraps a Vector as an attribute. Construction values are copied into separate final floats,
 * because the vector itself is mutated. Load and store move the two components as separate float
 * entries suffixed 'x' and 'y'.
 */
package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;
import com.ralvetec.utils.Vector;

import java.io.IOException;

public class VectorAttribute extends Attribute {
	/**
	 * Created when the field is initialised, so it already exists when the constructor calls
	 * setXY.
	 */
	public Vector vector = new Vector();

	final float f_initialX, f_initialY;

	public VectorAttribute(final int guid, final float x, final float y) {
		super(guid);
		vector.setXY(x, y);

		f_initialX = x;
		f_initialY = y;
	}

	public void setXY(final float x, final float y) {
		vector.setXY(x, y);
	}


	@Override
	public void set(final float[] values) {
		if (values != null) {
			// The first two elements become x and y; a null array leaves the vector unchanged.
			setXY(values[0], values[1]);
		}
	}


	@Override
	public void resetInternal() {
		// Restores from the saved floats rather than a second Vector, because the live vector is
		// overwritten in place.
		vector.setXY(f_initialX, f_initialY);
	}

	@Override
	public String toString() {
		return vector.toString();
	}

	@Override
	public void load(final String zoneId, final XGameEngineDataStoreInput input) throws IOException {
		// Java evaluates arguments left to right, so the 'x' entry is read before the 'y' entry,
		// in the same order store writes them.
		vector.setXY(input.readFloat(zoneId + guid + 'x'), input.readFloat(zoneId + guid + 'y'));
	}

	@Override
	public void store(final String zoneId, final XGameEngineDataStoreOutput output) throws IOException {
		output.write(zoneId + guid + 'x', vector.getX());
		output.write(zoneId + guid + 'y', vector.getY());
	}

	@Override
	public float getFloatValue() {
		return -1.0f;
	}
}
