/*
 * Turns game messages into analytics calls and times balls and games. An instance with a negative
 * tableId handles only the resume message, and reports the table of the zone being resumed. A
 * table instance resets its counters when a new game starts, counts each lost ball, and reports
 * the game when it ends or is abandoned. Once onAdd registers the behaviour, update runs on each
 * zone step and feeds both timers.
 */
package com.ralvetec.pinball.xinterface.analytics;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.zones.PinballZoneBase;

public class AnalyticsBehaviour extends Behaviour
{
   AnalyticsController _controller = Assets.analytics;

   int tableId;

   FloatAttribute ballTimer;
   FloatAttribute gameTimer;
   IntAttribute ballsPlayed;
   IntAttribute tablesPlayed;
   LongAttribute score;
   BooleanAttribute hadBeenPlayed;

   public AnalyticsBehaviour( int tableId, FloatAttribute ballTimer, FloatAttribute gameTimer, IntAttribute ballsPlayed, IntAttribute tablesPlayed, LongAttribute score, BooleanAttribute hadBeenPlayed )
   {
      this.tableId = tableId;
      this.ballTimer = ballTimer;
      this.gameTimer = gameTimer;
      this.ballsPlayed = ballsPlayed;
      this.tablesPlayed = tablesPlayed;
      this.score = score;
      this.hadBeenPlayed = hadBeenPlayed;
   }

   @Override
   public void release()
   {
      super.release();

      _controller = null;
   }

   @Override
   public void onAdd( GameObject owner )
   {
      super.onAdd( owner );

      // game resumed, game abandoned, game over, starting new game, ball lost
      subscribe( 85 );
      subscribe( 742 );
      subscribe( 103 );
      subscribe( 104 );
      subscribe( 106 );

      // Registering as an updatable is what makes update run, and update is the only place the two
      // timers grow.
      _owner._zone.addUpdatable( this );
   }

   @Override
   public void onReset()
   {
   }

   @Override
   public void onInit()
   {
      super.onInit();
   }

   @Override
   public void onMessage( GameObject sender, int msgId, float value, float value2, float value3, float value4 )
   {
      // non-table-specific actions

      if ( tableId < 0 )
      {
         if ( msgId == 85 )
         {
            Zone z = GameEngine.getZone( Assets.resumableGameState.getZoneIndex() );
            if ( z != null )
            {
               if ( z instanceof PinballZoneBase )
               {
                  // another table

                  _controller.logResumeGame( ( (PinballZoneBase)z ).getTableId() );
               }
            }
         }
      }
      else
      {
         // table actions

         if ( msgId == 742 )
         {
            // A null score attribute is reported as 0; otherwise the long score is cast to int,
            // which wraps for values above Integer.MAX_VALUE.
            _controller.logAbandonedGame( tableId, ballsPlayed.value, score == null ? 0 : (int)score.value, gameTimer.value );
         }
         else if ( msgId == 103 )
         {
            onGameOver();
         }
         else if ( msgId == 104 )
         {
            onStartingNewGame();
         }
         else if ( msgId == 106 )
         {
            onBallLost();
         }
      }
   }

   void onStartingNewGame()
   {
      ballTimer.value = 0;
      gameTimer.value = 0;

      ballsPlayed.value = 0;

      // This snapshot is taken before the game counts as played, so onGameOver can tell whether
      // this game adds a new table to the count.
      hadBeenPlayed.value = Assets.stats.hasTableBeenPlayed( tableId );
      tablesPlayed.value = Assets.stats.countPlayedTables();

      _controller.logStartedGame( tableId );
   }

   void onBallLost()
   {
      ballsPlayed.value++;
      _controller.logBallLength( ballTimer.value );
      ballTimer.value = 0;
   }

   void onGameOver()
   {
      // The last ball ends with the game, so it is counted and its timer is logged before the
      // summary reads ballsPlayed.
      onBallLost();

      _controller.logGame( tableId, gameTimer.value, score == null ? 0 : (int)score.value, ballsPlayed.value );

      if ( !hadBeenPlayed.value )
      {
         // Plus one because tablesPlayed was counted at game start, before this table had been
         // played; for example, 2 tables counted then logs 3.
         _controller.logNumberOfTablesPlayed( tablesPlayed.value + 1 );
      }
   }

   @Override
   public void update( float dt )
   {
      ballTimer.value += dt;
      gameTimer.value += dt;
   }

}
