/*
 * Declares the hooks AnalyticsController forwards to each provider: platform lifecycle calls, then
 * game, session, milestone, cohort and ad events. Table names, groups and counts arrive already
 * computed by the controller.
 */
package com.ralvetec.pinball.xinterface.analytics;

public interface IAnalyticsProvider
{
   public void onStart( Object context );
   public void onPause();
   public void onResume( String source );
   public void onStop( Object context );
   public void onDestroy();

   public void release();
   public void init();

   public void startedGame( String tableName );
   public void gameResumed( String tableName );
   public void ballPlayed( float ballLengthS, String timeGroup );
   /**
    * gameLengthMin is in minutes, while timeGroup is bucketed from seconds; scoreGroup is a range
    * label with a letter prefix.
    */
   public void gamePlayed( String tableName, float gameLengthMin, String timeGroup, int ballsPlayed, int score, String scoreGroup );
   public void gameAbandoned( String tableName, int ballsPlayed, String scoreGroup, String timeGroup );
   public void newPlayer( String source );
   public void pinballWasInstalledBeforeAnalyticsUpdate();
   public void deviceInfo( int width, String drawer, int graphicSet );

   public void realSession();
   public void sharedScore();

   public void visitedScoreloop();

   public void multiVisit();
   public void multiRound( String tableName, String mode );
   public void multiPlayedRoundsMilestone( int i );

   /**
    * These ints are counts or milestone thresholds, not table indices.
    */
   public void tablesPlayedMilestone( int i );
   public void tablesPlayedInSession( int i );
   public void gamesStartedInSession( int i );
   public void playedMilestone( int i );
   public void cohort( String cohort );
   public void adImpression( String which );
}
