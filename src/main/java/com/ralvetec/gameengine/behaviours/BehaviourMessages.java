/*
 * Defines the integer message ids that behaviours subscribe to and publish. They are grouped into
 * nested classes that add small offsets to a package-private BASE, with the blocks mostly spaced
 * ten apart. The ids are plain ints with no registry, so they stay unique only while these ranges
 * stay disjoint; as written, every public id here is distinct. Behaviours in this package
 * subscribe only to configured ids above zero, so an id of zero or less acts as "no message"
 * there.
 */
package com.ralvetec.gameengine.behaviours;

public class BehaviourMessages {
    /**
     * ERROR, CHANGED_SCREEN_DIMENSIONS and MATRIX_RESIZE take 350, 354 and 355, which is above the
     * BelongElsewhere block (300 to 306), so they collide with no nested range.
     */
    public static final int ERROR = 350;

    public static final int CHANGED_SCREEN_DIMENSIONS = 354;
    public static final int MATRIX_RESIZE = 355;
    
    public static class Services {
        /**
         * No ids are built on BASE 0 here, and an id of 0 would be skipped by the behaviours that
         * subscribe only to ids above zero.
         */
        static final int BASE = 0;
    }

    public static class Moving {
        static final int BASE = 10;
        public static final int POSITION_CHANGED = BASE + 2;
    }
    
    public static class Ball {
        static final int BASE = 70;
        public static final int LEVEL_TRANSITION = BASE;
        public static final int BALL_MOVED = BASE+1;
        public static final int LOCK = BASE+2;
        public static final int MOVE_BALL = BASE+3;
        public static final int CHANGE_VELOCITY = BASE+4;
        public static final int DELETE = BASE+5;
        public static final int BALL_ADDED = BASE+6;
        public static final int BALL_DELETED = BASE+7;
        /**
         * Ball's block is full at its top: BASE+9 is 79, and BASE+10 would equal Input.BASE (80),
         * so any new Ball id needs another block.
         */
        public static final int BALLS_LEFT_CHANGED = BASE+9;
    }

    public static class Ui {
        static final int BASE = 20;
        public static final int LAYOUT = BASE;
        public static final int RECALCULATE = BASE+1;
    }

    public static class Collision {
        static final int BASE = 30;
        public static final int ELEMENT_TRIGGER = BASE;
    }

    public static class PointValue {
        static final int BASE = 40;
        public static final int REQUEST_POINT_VALUE = BASE;
        public static final int SEND_POINT_VALUE = BASE + 1;
    }

    public static class Counter {
        static final int BASE = 50;
        public static final int DO_ADD = BASE;
    }

    public static class Multiplayer {
        static final int BASE = 60;
        public static final int CHALLENGE_COUNT = BASE;
    }

    public static class Ball2 {
        /**
         * Derived from Ball.BASE, this is 70 + 70 = 140, which lies between MiniGame (130 to 132)
         * and List (150); changing Ball.BASE moves these ids as well.
         */
        static final int BASE = Ball.BASE + 70;
        public static final int ADD_VELOCITY = BASE;
        public static final int TRANSFER_BALL = BASE + 1;
        public static final int LEVEL_CHANGED = BASE + 2;
    }

    public static class Input {
        static final int BASE = 80;
        public static final int MOTION_SHAKE = BASE + 3;
        public static final int KEY_UP = BASE + 4;
        public static final int KEY_DOWN = BASE + 5;
    }

    public static class Physics {
        static final int BASE = 90;
        public static final int TIME_STEP_ENABLE = BASE;
        public static final int CHANGE_SHAPE = BASE + 1;
    }

    /**
     * 400 is above every other value in this class, the highest of which is MATRIX_RESIZE at 355.
     */
    public static final int GAME_MESSAGE_BASE = 400;

    public static class GameState {
        /**
         * GameState uses ids up to BASE + 8 = 108, just under GameEngine.BASE at 110.
         */
        static final int BASE = 100;
        public static final int HW_BACK_KEY = BASE;
        public static final int STATE_CHANGED = BASE + 1;
        public static final int GAME_OVER  = BASE + 3;
        public static final int STARTING  = BASE + 4;
        public static final int PAUSE_TOGGLE  = BASE + 5;
        public static final int NEW_BALL = BASE + 6;
        public static final int CHEAT_TAP = BASE + 7;
        public static final int SHOW_CHEATS = BASE + 8;
    }
    
    public static class GameEngine {
        /**
         * GameEngine's ids run from 110 to 117; the blocks are not declared in numeric order, so
         * Mover at 120 comes after MiniGame at 130.
         */
        static final int BASE = 110;
        public static final int ENGINE_INITIALIZED = BASE;
        public static final int NEW_GAME = BASE + 1;
        public static final int ZONE_INITIALIZED = BASE + 2;
        public static final int ZONE_ACTIVATED = BASE + 3;
        public static final int ZONE_REACTIVATED = BASE + 4;
        public static final int SAVE_GAME_STATE = BASE + 5;
        public static final int GAME_ENGINE_RESUME = BASE + 6;
        public static final int ZONE_DEACTIVATED = BASE + 7;
    }

    public static class MiniGame {
        static final int BASE = 130;
        public static final int STARTED = BASE;
        public static final int COMPLETED = BASE + 1;
        public static final int SCORE_UPDATE = BASE + 2;
    }

    public static class Mover {
        static final int BASE = 120;
        public static final int MOVE_ONE_POSITION = BASE;
    }

    public static class List {
        static final int BASE = 150;
        public static final int SELECTED_ITEM_CHANGED = BASE;
    }

    public static class Camera {
        static final int BASE = 160;
        public static final int FREEZE = BASE;
        public static final int RELEASE = BASE+1;
    }
    
    // Score
    public static class Score {
        static final int BASE = 170;
        public static final int SCORE_CHANGED = BASE;
        public static final int MULTIPLIER_CHANGED = BASE+1;
    }

    public static class BelongElsewhere {
        /**
         * This block spans 300 to 306 and must stay below ERROR (350).
         */
        static final int BASE = 300;
        public static final int FREE_RIDE = BASE;
        public static final int TRUCK_ATTACK_EXPLOSION = BASE+3;
        public static final int TRUCK_AVOIDED = BASE+4;
        public static final int MUSIC_STOPPED = BASE+5;
        public static final int MEDIA_SFX_STOPPED = BASE+6;
    }
}
