/*
 * Contract for a view a trackball can scroll: a caller asks whether a direction still has room,
 * then passes movement or a point to bring into view.
 */
package com.ralvetec.gameengine.behaviours.input;

public interface ITrackBallInteractable
{
	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	
	public boolean canConsumeMovementInDirection(int dir);
	public void processTrackBallMovement(int dir,float dx,float dy);
	public void scrollIntoView(int x, int y);
}
