package com.ralvetec.pinball.zones;

/**
 * ids des éléments du state
 *
 */
class Targets {
	public static final int GREEN_LIGHTS = 0;
	public static final int YELLOW_LIGHTS = 1;
	public static final int ARROW_LIGHTS = 2;	
	
	/**
	 * Count of ids above, one past the highest id, 2.
	 */
	public static final int NUM_TARGETS = 3;
}
