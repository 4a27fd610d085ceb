/*
 * Extends the base game-state flags with three more bits (256, 512, 1024), raising NUM_STATES to
 * 11. Its NUM_STATES and ALL hide the base fields, so States.ALL is 2047 while
 * PinballZoneBaseStates.ALL stays 255.
 */
package com.ralvetec.pinball.zones;

class States extends PinballZoneBaseStates {
    public final static int NUM_STATES = 11;
    public final static int MIRROR_HOUSE = 1 << 8;
    public final static int MIRROR_HOUSE_PAUSE = 1 << 9;
    public final static int MIRROR_HOUSE_TILT = 1 << 10;
    public final static int ALL = (PinballZoneBaseStates.ALL |
                                   States.MIRROR_HOUSE |
                                   States.MIRROR_HOUSE_PAUSE |
                                   States.MIRROR_HOUSE_TILT);
}
