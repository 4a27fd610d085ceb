/*
 * A scoreboard that keeps a batter count and a running total from game messages and shows two
 * centred text lines over a framed, tiled panel for a limited time. onMessage fills the lines,
 * updates the counters and arms a countdown timer; update, once onInit has registered the
 * behaviour as updatable, runs that timer down; draw renders only while it is still positive.
 * After the end-of-game message, the expiry of the timer turns into a published message 408, so
 * the total stays visible for the title time first.
 */
package com.ralvetec.pinball.behaviours.baseball;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.CharArrayAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.CharArray;
import com.ralvetec.utils.MathUtil;

/**
 * The Baseball 'score board' behaviour
 */
public class BaseballOldBoardController extends GraphicalBehaviour {

    /**
     * Durations in seconds, matching the dt that update subtracts from the timer.
     */
    public static final float SCORE_SHOW_TIME = 2.0f;
    public static final float TITLE_SHOW_TIME = 3.0f;

    // The last score we got, before it was added to the 'score'
    int lastScore;

    final XBitmap _background;
    final XBitmap _border;
    final ScoreFont _font;
    final int _lineHeight;

    final PositionAttribute _position;

    /**
     * Looked up by asset name; its width and height also size the background tile drawn under it.
     */
    final XBitmap _scoreFrame;
    final int frameWidth;
    final int frameHeight;

    final CharArrayAttribute line1, line2;

    final IntAttribute outs, score;
    final FloatAttribute timer;
    final BooleanAttribute isEnd;     // End of game?


    // Constructor
    public BaseballOldBoardController(Zone zone,
                                      int zorder,
                                      XBitmap background,
                                      XBitmap border,
                                      ScoreFont font,
                                      int lineHeight,
                                      BooleanAttribute visible,
                                      PositionAttribute position) throws AssetNotFoundException {
        super(null, zorder, visible);

        _background = background;
        _border = border;
        _font = font;
        _lineHeight = lineHeight;
        _position = position;

        this._scoreFrame = zone._zoneAssets.getBitmap("ba_oldboard_scoreboard");
        this.frameWidth = _scoreFrame.getWidth();
        this.frameHeight = _scoreFrame.getHeight();

        // Init text lines
        line1 = zone.getNewCharArrayAttribute(new CharArray(30));
        line2 = zone.getNewCharArrayAttribute(new CharArray(30));

        outs = zone.getNewIntAttribute(0);
        score = zone.getNewIntAttribute(0);
        timer = zone.getNewFloatAttribute(0.0f);
        isEnd = zone.getNewBooleanAttribute(false);
    }


    /**
     * Called when the behaviour is added to a game object.
     */
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        // Each id here has a matching case in onMessage; an id handled there but not subscribed
        // would never arrive.
        owner._zone.subscribe(this, 407);
        owner._zone.subscribe(this, 410);
        owner._zone.subscribe(this, 491);
        owner._zone.subscribe(this, 494);
        owner._zone.subscribe(this, 493);
        owner._zone.subscribe(this, 492);
    }


    /**
     * Called when the game object is initialised.
     */
    public void onInit() {
        super.onInit();

        // Register to be updated
        _owner._zone.addUpdatable(this);
    }


    /**
     * Called when the game board is reset.
     */
    public void onReset() {
        super.onReset();
    }


    public void draw(Drawer drawer) {
        if (timer.value > 0) {
            final int x = (int) _position.x;
            final int y = (int) _position.y;

            // Get the lengths
            int len1 = _font.getExtent(line1.value);
            int len2 = _font.getExtent(line2.value);

            int maxlen = frameWidth;
            int maxhei = frameHeight;

            // The tile is drawn before the frame bitmap so the frame sits on top of it.
            drawer.drawBitmapTile(MathUtil.makeEven(x - frameWidth / 2), y, maxlen, maxhei, _background);
            drawer.drawBitmap(_scoreFrame, MathUtil.makeEven(x - frameWidth / 2), y);

            _font.write(drawer, line1.value, MathUtil.makeEven(x - len1 / 2), MathUtil.makeEven(y + 20));
            // The second line sits one and a half line heights below the first, so with a line
            // height of 16 it is drawn at y + 44.
            _font.write(drawer, line2.value, MathUtil.makeEven(x - len2 / 2), MathUtil.makeEven(y + 20 + _lineHeight * 3 / 2));
        }
    }


    /**
     * Called when the behaviour receives a message.
     */
    public void onMessage(GameObject sender, int msgId, float param1, float param2, float param3, float param4) {

        switch (msgId) {
            // A new game has started
            case 407: {
                // A new game clears both counters and the end flag, so a later timer expiry does
                // not publish the end message.
                outs.value = 0;
                score.value = 0;
                isEnd.value = false;
                timer.value = TITLE_SHOW_TIME;

                line1.value.clear();
                line1.value.copy("- 1947 -");
                line2.value.clear();
                line2.value.copy("BATTER 1 UP");
                break;
            }

            // The game has ended, show the total
            case 410: {
                isEnd.value = true;
                timer.value = TITLE_SHOW_TIME;

                line2.value.clear();
                // The total is built from the score counter alone, which only message 491 adds to.
                line2.value.copy("TOTAL: " + score.value);
                break;
            }

            // The last batter scored
            case 491: {
                // The compound += narrows the float sum back to int, so a score of 3 plus a param1
                // of 2.0 gives 5.
                lastScore = (int) param1;
                // A scoring batter also advances the count, since the next batter number is always
                // the count plus one: after one score the text reads BATTER 2 UP.
                outs.value++;
                score.value += param1;
                timer.value = SCORE_SHOW_TIME;

                line1.value.clear();
                line1.value.copy("SCORE +" + (int) param1);
                line2.value.clear();
                line2.value.copy("BATTER " + (outs.value + 1) + " UP");

                _owner._zone.publish(_owner, 409);
                // Message 409 marks that a batter finished; message 41 then passes the runs on as
                // its first value.
                _owner._zone.publish(_owner, 41, param1);
                break;
            }

            // The last batter was struck out
            case 492: {
                lastScore = -1;
                outs.value++;
                timer.value = SCORE_SHOW_TIME;

                line1.value.clear();
                line1.value.copy("STRIKEOUT");
                line2.value.clear();
                line2.value.copy("BATTER " + (outs.value + 1) + " UP");

                _owner._zone.publish(_owner, 409);
                break;
            }

            // The last batter Popped out
            case 493: {
                lastScore = -1;
                outs.value++;
                timer.value = SCORE_SHOW_TIME;

                line1.value.clear();
                line1.value.copy("POP FLY - OUT");
                line2.value.clear();
                line2.value.copy("BATTER " + (outs.value + 1) + " UP");

                _owner._zone.publish(_owner, 409);
                break;
            }

            // The last batter Hit into a double play - 2 outs
            case 494: {
                lastScore = -1;
                // A double play advances the count by two and publishes 409 once per out, so a
                // count of 3 becomes 5 and the text reads BATTER 6 UP.
                outs.value++;
                outs.value++;
                timer.value = SCORE_SHOW_TIME;

                line1.value.clear();
                line1.value.copy("DOUBLE PLAY");
                line2.value.clear();
                line2.value.copy("BATTER " + (outs.value + 1) + " UP");

                _owner._zone.publish(_owner, 409);
                _owner._zone.publish(_owner, 409);
                break;
            }
        }
    }


    /**
     * Called every so often by the game engine to update the object.
     *
     * @param dt The number of seconds that have elapsed since the last update.
     */
    public void update(float dt) {
        // The timer is clamped at zero; while the end flag stays set, each update after expiry
        // publishes 408 again.
        timer.value -= dt;
        if (timer.value <= 0) {
            timer.value = 0;
            if (isEnd.value) {
                _owner._zone.publish(_owner, 408);
            }
        }
    }
}
