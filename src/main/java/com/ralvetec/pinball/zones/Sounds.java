/*
 * Sound ids held as mutable static ints. Nothing here assigns them, so each reads as 0 until some
 * code sets it.
 */
package com.ralvetec.pinball.zones;

class Sounds {
	  public static int PIN;
	  public static int BUMPER;
	  public static int START;
	  public static int FLIPPER;
	  public static int PAUSE;
	  public static int GATE;
	  public static int LAUNCH;
	  public static int EXTRA_BALL;
	  public static int SOLID_BOUNCE;
	  public static int GAMEOVER;
	  public static int MULTIBALL;
	  public static int LOCKDOWN;
	  public static int ALLTARGETS;
	  public static int TRUCK_PASSES;
	  public static int TRUCK_CRASH;
	  public static int TARGET;
}
