/*
 * Holds a 2D position whose initial coordinates stay public and final, so other code can read them
 * after x and y have moved. The coordinates are stored as two float entries whose keys add an 'x'
 * or 'y' suffix to the zone id and guid.
 */
package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public class PositionAttribute extends Attribute {
	public float x, y;

	public final float f_initialX, f_initialY;

	public PositionAttribute(final int guid, final float x, final float y) {
		super(guid);

		this.x = x;
		this.y = y;

		f_initialX = x;
		f_initialY = y;
	}

	@Override
	public String toString() {
		return "[" + x + ", " + y + "]";
	}

	@Override
	public void set(final float[] values) {
		if (values != null) {
			x = values[0];
			// Needs at least two elements; a null array leaves the position unchanged.
			y = values[1];
		}
	}


	@Override
	public void resetInternal() {
		x = f_initialX;
		y = f_initialY;
	}

	@Override
	public void load(final String zoneId, final XGameEngineDataStoreInput input) throws IOException {
		// The char is appended as text, so zone "z1" with guid 7 reads "z17x" and then "z17y".
		x = input.readFloat(zoneId + guid + 'x');
		y = input.readFloat(zoneId + guid + 'y');
	}

	@Override
	public void store(final String zoneId, final XGameEngineDataStoreOutput output) throws IOException {
		output.write(zoneId + guid + 'x', x);
		output.write(zoneId + guid + 'y', y);
	}

	@Override
	public float getFloatValue() {
		// A position has no single numeric value, so this always returns -1.
		return -1.0f;
	}
}
