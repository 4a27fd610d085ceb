/*
 * Requests from the engine to its host: an action id, optionally with four float parameters, or an
 * error report whose flag says whether the app must exit.
 */
package com.ralvetec.gameengine.xinterface;

public interface ManagerActionRequestListener {
	
	public void managerActionRequestEvent(int id);
	public void managerActionRequestEvent(int id,float parameter1,float parameter2,float parameter3,float parameter4);
	
	public void managerActionOnError(String title,boolean needExit);
	
	
	/**
	 * Action ids run from 1 to 14, so 0 is not a defined action; as a member of an interface, this
	 * class is implicitly public and static.
	 */
	static class RequestActions {
	
		public static final int EXIT = 1;
		public static final int SHOW_SOCIAL_PLATFORM_INTERFACE = 2;
		public static final int SHOW_HIGH_SCORE_UPDATED = 3;
		public static final int POST_GLOBAL_SCORE = 4;
		public static final int SHOW_GLOBAL_BOARD = 5;
		public static final int GO_TO_PREMIUM_URL = 6;
		public static final int GO_TO_TABLE_HELP_PAGE = 7;
		public static final int GO_TO_MAIN_HELP_PAGE = 8;
		public static final int SEND_BEST_SCORE_CHALLENGE = 9;
		public static final int SEND_HIGH_SCORE_CHALLENGE = 10;
		public static final int MORE_TABLES = 11;
		public static final int MULTIPLAYER = 12;
		public static final int MULTIPLAYER_REPORT_RESULT = 13;
		public static final int MULTIPLAYER_COUNT_OPEN_CHALLENGES = 14;
	}
}
