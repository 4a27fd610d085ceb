/*
 * Sends each analytics event to every registered provider and turns raw numbers into the labels
 * the providers receive. On construction it reports install status, past progress and the ad
 * cohort from the persisted settings and stats. The platform lifecycle methods then forward to the
 * providers, with onResume and onPause dropping calls that come too close together. onStart clears
 * the per-session counts of started games and played tables, and onStop reports them. logGame also
 * emits game-count milestones, marks the table as played and, in multiplayer, logs a round.
 */
package com.ralvetec.pinball.xinterface.analytics;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.xinterface.persistence.Stats;

public class AnalyticsController
{
   /**
    * Sizes the per-session played-table flags; only indices below this are recorded.
    */
   private static final int TABLE_COUNT = 7;

   IAnalyticsProvider[] providers;
   boolean[] tablesPlayedInSession;
   int gamesStartedInSession;

   /**
    * Ascending game and round counts at which milestone events fire.
    */
   static int[] playedMilestones =
      {
         0, 1, 3, 5, 10,
         12, 15, 20, 50, 100,
         200, 500, 1000, 2000, 5000,
         10000
      };

   public AnalyticsController( IAnalyticsProvider[] providers, String source, int width, String drawer )
   {
      this.providers = providers;
      tablesPlayedInSession = new boolean[ TABLE_COUNT ];

      // A player who had the game before analytics gets past progress replayed. One tables-played
      // event is sent per played table with the running count, so tables 0 and 3 played log 1 then
      // 2. One milestone is sent for every threshold reached, so 12 total games log 0, 1, 3, 5, 10
      // and 12.
      if ( Assets.settings.wasAlreadyInstalledBeforeAnalytics )
      {
         logWasAlreadyInstalled();

         int tablesPlayed = 0;
         for ( int i = 0; i < TABLE_COUNT; i++ )
         {
            if ( Assets.stats.hasTableBeenPlayed( i ) )
            {
               tablesPlayed++;
               logNumberOfTablesPlayed( tablesPlayed );
            }
         }

         int gamesPlayed = ((Stats)Assets.stats).getTotalGamesPlayed();
         for ( int i = 0; i < playedMilestones.length; i++ )
         {
            if ( gamesPlayed >= playedMilestones[ i ] )
            {
               logPlayedMilestones( playedMilestones[ i ] );
            }
         }
      }
      else if ( Assets.settings.newPlayer )
      {
         System.out.println( "NEW PLAYER" );
         logNewPlayer( source, width, drawer );
         // A new player seeds both milestone series with their 0 entry here.
         logPlayedMilestones( 0 );
         logMultiMilestone( 0 );
      }

      // Cohort values other than 0, 1 and 2 log no cohort.
      switch ( Assets.settings.adCohort )
      {
         case 0 :
            logCohort( "ADMOB" );
            break;
         case 1 :
            logCohort( "HEYZAP  - " + Assets.settings.adLocationCohort );
            break;
         case 2 :
            logCohort( "CHARTBOOST - " + Assets.settings.adLocationCohort );
            break;
      }

      gamesStartedInSession = 0;
   }

   public void release()
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.release();
      }
   }

   String getTableName( int index )
   {
      String tableName = "unknown";
      // Any index outside tableNames, including a negative table id, yields "unknown"; tableNames
      // holds six names while TABLE_COUNT is 7, so index 6 also yields "unknown".
      if ( index >= 0 && index < tableNames.length )
      {
         tableName = tableNames[ index ];
      }
      return tableName;
   }

   static long[] scoreGroups =
      {
         0,
         50000, 200000, 500000,
         1000000, 2000000, 5000000,
         10000000, 20000000, 50000000,
         100000000, 200000000, 500000000,
         1000000000
      };

   static int[] timeGroupSeconds =
      {
         0,
         10, 30, 60,
         3 * 60, 5 * 60, 10 * 60,
         30 * 60
      };

   static String[] tableNames =
      {
         "carnival", "space", "underwater", "wildwest", "brix", "baseball"
      };

   /**
    * Labels the half-open bucket [scoreGroups[i-1], scoreGroups[i]) that holds the score with a
    * letter counted from 'a'; for example, 300000 falls in i = 3 and gives "c: 200000-500000".
    * Scores of 1000000000 and up, and negative scores, reach the fallback, which uses 'a' + 14 and
    * gives "o: 1000000000-plus".
    */
   static String getScoreGroup( long score )
   {
      String s;
      for ( int i = 1; i < scoreGroups.length; i++ )
      {
         if ( score >= scoreGroups[ i - 1 ] && score < scoreGroups[ i ] )
         {
            s = Character.toString( (char)( 'a' + i - 1 ) ) + ": " + scoreGroups[ i - 1 ] + "-" + scoreGroups[ i ];
            return s;
         }
      }

      s = Character.toString ((char)( 'a' + scoreGroups.length ) ) + ": " + scoreGroups[ scoreGroups.length - 1 ] + "-plus";
      return s;
   }

   /**
    * Uses the same bucketing over seconds; 45 gives "c: 30-60", while 1800 or more, a negative
    * time or NaN gives "i: 1800-plus".
    */
   static String getTimeGroup( float timeSeconds )
   {
      String s;
      for ( int i = 1; i < timeGroupSeconds.length; i++ )
      {
         if ( timeSeconds >= timeGroupSeconds[ i - 1 ] && timeSeconds < timeGroupSeconds[ i ] )
         {
            s = Character.toString( (char)( 'a' + i - 1 ) ) + ": " + timeGroupSeconds[ i - 1 ] + "-" + timeGroupSeconds[ i ];
            return s;
         }
      }

      s = Character.toString ((char)( 'a' + timeGroupSeconds.length ) ) + ": " + timeGroupSeconds[ timeGroupSeconds.length - 1 ] + "-plus";
      return s;
   }

   public void onStart( Object context )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.onStart( context );
      }

      // Clears session state so that onStop reports only this session.
      for ( int i = 0; i < TABLE_COUNT; i++ )
      {
         tablesPlayedInSession[i] = false;
      }
      gamesStartedInSession = 0;
   }

   public void onStop( Object context )
   {
      int tablesPlayed = 0;
      for ( int i = 0; i < TABLE_COUNT; i++ )
      {
         if ( tablesPlayedInSession[ i ] )
         {
            tablesPlayed++;
         }
      }
      // Session counts are sent before providers receive onStop.
      logNumberOfTablesPlayedInSession( tablesPlayed );
      logNumberOfGameStartedInSession( gamesStartedInSession );

      for ( IAnalyticsProvider prov : providers )
      {
         prov.onStop( context );
      }
   }

   long lastOnPause;
   long sanityTimer;

   public void onResume( String source )
   {
      // sanityTimer starts at 0, so the first call always passes. A dropped call does not move
      // sanityTimer, so the window is measured from the last accepted resume.
      if ( System.currentTimeMillis() - sanityTimer < 1000 )
      {
         // less than a second between onResume()s - ignored to avoid logging invalid sessions

         System.out.println( "Suspicious onResume: too close to previous onResume" );

         return;
      }

      sanityTimer = System.currentTimeMillis();

      for ( IAnalyticsProvider prov : providers )
      {
         prov.onResume( source );
      }

      // lastOnPause also starts at 0, so the first accepted resume after launch always counts as a
      // real session.
      if ( System.currentTimeMillis() - lastOnPause > 5 * 60 * 1000 )
      {
         // more than 5 minutes between onPause() and onResume()

         log5MinSession();
      }
   }

   public void onPause()
   {
      // This is recorded before the check, so even a suppressed pause restarts the five-minute gap
      // that onResume measures.
      lastOnPause = System.currentTimeMillis();

      if ( System.currentTimeMillis() - sanityTimer < 500 )
      {
         // less than half a seconds between onResume() and onPause()

         System.out.println( "Suspicious onPause: too close to onResume" );

         return;
      }

      for ( IAnalyticsProvider prov : providers )
      {
         prov.onPause();
      }
   }

   public void onDestroy()
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.onDestroy();
      }
   }

   void logWasAlreadyInstalled()
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.pinballWasInstalledBeforeAnalyticsUpdate();
      }
   }

   public void logStartedGame( int tableId )
   {
      // Counted here and reported by onStop.
      gamesStartedInSession ++;
      for ( IAnalyticsProvider prov : providers )
      {
         prov.startedGame( getTableName( tableId ) );
      }
   }

   void logNewPlayer( String source, int width, String drawer )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.newPlayer( source );
      }
   }

   public void logDeviceInfo( int width, String drawer, int graphicSet )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.deviceInfo( width, drawer, graphicSet );
      }
   }

   void log5MinSession()
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.realSession();
      }
   }

   public void logScoreloop()
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.visitedScoreloop();
      }
   }

   public void logResumeGame( int index )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.gameResumed( getTableName( index ) );
      }
   }

   public void logAbandonedGame( int index, int ballsPlayed, int score, float gameLength )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.gameAbandoned(
            getTableName( index ),
            ballsPlayed,
            getScoreGroup( score ),
            getTimeGroup( gameLength ) );
      }
   }

   public void logBallLength( float ballPlayedLengthS )
   {
   }

   public void logGame( int index, float gameLengthS, int score, int ballsPlayed )
   {
      // Unlike the constructor's >= replay, only an exact match fires, so each milestone is sent
      // when the stored total equals it.
      int gamesPlayed = ((Stats)Assets.stats).getTotalGamesPlayed();
      for ( int i = 0; i < playedMilestones.length; i++ )
      {
         if ( gamesPlayed == playedMilestones [ i ] )
         {
            logPlayedMilestones( playedMilestones[ i ] );
         }
      }

      // A negative score, which the caller's long-to-int cast yields for large values, is replaced
      // with a value above the top boundary so that it lands in the "plus" score group.
      if ( score < 0 )
      {
         score = 1000000001;
      }

      for ( IAnalyticsProvider prov : providers )
      {
         // The game length is sent in minutes (150 s becomes 2.5), while the time group is still
         // computed from seconds.
         prov.gamePlayed(
            getTableName( index ),
            gameLengthS / 60.0f,
            getTimeGroup( gameLengthS ),
            ballsPlayed,
            score,
            getScoreGroup( score ) );
      }

      // Only in-range indices mark a table; negative ids are skipped.
      if ( index >= 0
         && index < tablesPlayedInSession.length )
      {
         tablesPlayedInSession [ index ] = true;
      }

      if ( GameEngine.Settings.isMulti() )
      {
         logMultiplayerRound( index );
      }
   }

   public void logMultiplayerVisit()
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.multiVisit();
      }
   }

   public void logMultiplayerRound( int index )
   {
      // Uses an exact-match check like logGame, and the break stops after the first hit.
      int gamesPlayed = ((Stats)Assets.stats).multiplayerRoundsPlayed;
      for ( int i = 0; i < playedMilestones.length; i++ )
      {
         if ( gamesPlayed == playedMilestones [ i ] )
         {
            logMultiMilestone( playedMilestones [ i ] );
            break;
          }
      }

      // Stays "error" when the play mode is neither multiplayer mode.
      String mode = "error";

      if ( GameEngine.Settings.playMode == GameEngine.PlayMode.MultiOneBallPerRound )
      {
         mode = "1-ball";
      }
      else if ( GameEngine.Settings.playMode == GameEngine.PlayMode.MultiOneGamePerRound )
      {
         mode = "3-ball";
      }

      for ( IAnalyticsProvider prov : providers )
      {
         prov.multiRound(
            getTableName( index ),
            mode );
      }
   }

   public void logMultiMilestone( int num )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.multiPlayedRoundsMilestone( num );
      }
   }

   public void logShare()
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.sharedScore();
      }
   }

   public void logNumberOfTablesPlayed( int num )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.tablesPlayedMilestone( num );
      }
   }

   public void logNumberOfTablesPlayedInSession( int count )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.tablesPlayedInSession( count );
      }
   }

   public void logNumberOfGameStartedInSession( int count )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.gamesStartedInSession( count );
      }
   }

   void logPlayedMilestones( int num )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.playedMilestone( num );
      }
   }

   public void logCohort( String name )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.cohort( name );
      }
   }

   public void logAdImpression( String name )
   {
      for ( IAnalyticsProvider prov : providers )
      {
         prov.adImpression( name );
      }
   }
}
