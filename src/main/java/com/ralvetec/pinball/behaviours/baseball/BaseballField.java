/*
 * Models a baseball game of four bases, outs, innings and runs, plus ten table lights that each
 * count progress toward a bonus message. onMessage turns incoming hit and out messages into runner
 * moves by marking each runner with the bases it still has to travel, then switches to
 * RUNNING_BASE. update then moves every marked runner one base per RUNNING_BASE_TIME until none is
 * left moving, and returns to WAITING, where standing runners and the available plays are lit. In
 * baseRunners, -1 is an empty base, 0 a runner standing on it and a positive value the bases still
 * to run, with index 0 as the batter. Messages that arrive while runners move are dropped. All
 * output goes through the shared light, timer and counter attributes written here.
 */
package com.ralvetec.pinball.behaviours.baseball;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntArrayAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.MathUtil;

// Contains a concept of a baseball field with 4 base lights and runners that
// move around and score. This data is used for scoring and to control which
// types of scoring are available at any one time.
public class BaseballField extends Behaviour
{
    /**
     * Gives the HitLight at a FieldLights index its main light; HitLights are built without one,
     * so this must happen before that light is animated, turned on or turned off.
     */
    public void setLight(final int idx, final BooleanAttribute light)
    {
        this.tableLights[idx].setLight(light);
    }

    /**
     * Same as setLight, but for one of a HitLight's sub-lights; subIdx must be below the three
     * sub-lights each HitLight is built with here.
     */
    public void setSubLight(final int idx, final int subIdx, final BooleanAttribute light)
    {
        this.tableLights[idx].setSubLight(subIdx, light);
    }


    /**
     * Light and counter attributes come from the caller, and all other game state is created as
     * zone attributes. baseLights, trailLights and trailSteps are indexed by base 0 to 3 and need
     * BASES entries each; playerLights is indexed by base minus one, so it needs one entry each
     * for first to third.
     */
    public BaseballField(final Zone zone,
                         final IntAttribute runs,
                         final BooleanAttribute[] baseLights,
                         final BooleanAttribute[] playerLights,
                         final BaseballHitSelector hitSelector,
                         final BooleanAttribute[] trailLights,
                         final IntAttribute[] trailSteps)
    throws GameEngineLoadingException
    {
        // Lights used to render the bases, the runners and their trails.
        this.runs = runs;
        this.baseLights = baseLights;
        this.playerLights = playerLights;
        this.trailLights = trailLights;
        this.trailSteps = trailSteps;

        // Which players are on base.
        this.baseRunners = zone.getNewIntArrayAttribute(new int[]{-1, -1, -1, -1}, BASES);
        // runners is a second name for the same array as baseRunners.values; the waiting branch of
        // update reads it.
        this.runners = this.baseRunners.values;

        // Base animation, such as a base flashing after a run was scored.
        this.baseAnimTimer = new FloatAttribute[BASES];
        for (int i = 0; i < BASES; ++i)
        {
            // One flash countdown per base; zero means not flashing, and startBaseAnim sets a
            // positive time.
            this.baseAnimTimer[i] = zone.getNewFloatAttribute(0);
        }

        // State variable.
        this.state = zone.getNewIntAttribute(States.WAITING);
        this.runningTimer = zone.getNewFloatAttribute(0);

        // Set up the table lights and the message each one sends on its bonus.
        this.tableLights = new HitLight[FieldLights.NUM];
        // Every light gets three sub-lights, so the fourth increase after the count starts
        // publishes the message given as the last argument.
        this.tableLights[FieldLights.SINGLE] = new HitLight(zone, FieldLights.SINGLE, 3, 467);
        this.tableLights[FieldLights.DOUBLE] = new HitLight(zone, FieldLights.DOUBLE, 3, 468);
        this.tableLights[FieldLights.TRIPLE] = new HitLight(zone, FieldLights.TRIPLE, 3, 469);
        this.tableLights[FieldLights.HOMERUN] = new HitLight(zone, FieldLights.HOMERUN, 3, 470);
        this.tableLights[FieldLights.GRANDSLAM] = new HitLight(zone, FieldLights.GRANDSLAM, 3, 518);
        this.tableLights[FieldLights.SACRIFICE] = new HitLight(zone, FieldLights.SACRIFICE, 3, 517);
        this.tableLights[FieldLights.DOUBLE_PLAY] = new HitLight(zone, FieldLights.DOUBLE_PLAY, 3, 480);
        this.tableLights[FieldLights.TRIPLE_PLAY] = new HitLight(zone, FieldLights.TRIPLE_PLAY, 3, 481);
        this.tableLights[FieldLights.STEAL] = new HitLight(zone, FieldLights.STEAL, 3, 474);
        this.tableLights[FieldLights.STEAL_HOME] = new HitLight(zone, FieldLights.STEAL_HOME, 3, 475);

        // Order in which each hit type was first scored.
        this.hitTypesScored = zone.getNewIntArrayAttribute(new int[4], 4);

        // Outs for the field.
        this.outs = zone.getNewIntAttribute(0);
        // Innings count from 1; recordOut raises this on each third out.
        this.inning = zone.getNewIntAttribute(1);

        // Used to check if a sacrifice is available.
        this.hitSelector = hitSelector;
    }

    /**
     * Subscribes to every message id that has a case in onMessage, joins the zone's per-frame
     * updates and asks for the first batter.
     */
    @Override
    public void onAdd(final GameObject owner)
    {
        super.onAdd(owner);

        subscribe(411);
        subscribe(412);
        subscribe(413);
        subscribe(414);
        subscribe(415);
        subscribe(477);
        subscribe(476);
        subscribe(424);
        subscribe(423);
        subscribe(448);
        subscribe(466);
        subscribe(449);
        subscribe(480);
        subscribe(481);
        subscribe(474);
        subscribe(475);

        // update relies on this registration; without it runners marked as moving would never step
        // and the state would stay RUNNING_BASE.
        _owner._zone.addUpdatable(this);

        // Same message getNewBatter publishes, sent once so play starts with a batter.
        _owner._zone.publish(_owner, 451);
    }

    /**
     * Clears the hit order, runs, outs and inning, then the field through resetBasesAndRunners,
     * then every HitLight count and animation, as for a new game.
     */
    @Override
    public void onReset()
    {
        this.hitTypesScored.reset();
        this.runs.reset();
        this.outs.reset();
        this.inning.reset();
        this.resetBasesAndRunners();
        for (int i = 0; i < this.tableLights.length; ++i)
        {
            this.tableLights[i].reset();
        }
    }

    /**
     * Clears only the field: base, trail and player lights, flash timers, runner array and state,
     * while runs, outs and inning are kept; recordOut uses it to empty the bases at the end of an
     * inning.
     */
    public void resetBasesAndRunners()
    {
        for (int i = 0; i < this.baseLights.length; ++i)
        {
            this.baseLights[i].reset();
        }
        for (int i = 0; i < BASES; ++i)
        {
            this.baseAnimTimer[i].reset();
            this.trailLights[i].reset();
            this.trailSteps[i].reset();
        }
        for (int i = 0; i < this.playerLights.length; ++i)
        {
            this.playerLights[i].reset();
        }
        this.baseRunners.reset();
        this.state.reset();
    }

    /**
     * Each frame steps running runners or mirrors standing runners onto the base lights, then
     * plays base flashes and the HitLight animations.
     */
    @Override
    public void update(final float dt)
    {
        // Move the runners one base at a time.
        if (this.state.value == States.RUNNING_BASE)
        {
            // runningTimer measures the current one-base step; each time it passes
            // RUNNING_BASE_TIME every moving runner goes up one base and the timer starts again
            // from zero.
            this.runningTimer.value += dt;
            if (this.runningTimer.value > RUNNING_BASE_TIME)
            {
                this.stopRunningTrails();
                this.runningTimer.reset();
                // A homer takes four steps: the batter starts at 4 on index 0, then holds 3 on
                // first, 2 on second, 1 on third, and the fourth step scores it, about 3.2 seconds
                // in all.
                this.advanceRunners();
                // Runners that stop on a base hold 0, so once no value is positive the run is over
                // and changeState lights the standing players and the available plays.
                if (areRunnersDone())
                {
                    this.changeState(States.WAITING);
                }
            }

            // Move the trails in and out.
            for (int i = 0; i < BASES; ++i)
            {
                // All base lights go dark while runners move; the flash loop below can still turn
                // some back on in the same frame.
                this.baseLights[i].value = false;
            }

            // One step is split into TRAIL_STEPS slices of about 0.133 s; at 0.5 s t is 3, so
            // trails 0 and 1 show frame 3 and trails 2 and 3 show 6 - 1 - 3 = 2, running the other
            // way to match the start frames set by startRunningTrail.
            int t = MathUtil.floor(this.runningTimer.value / (RUNNING_BASE_TIME / TRAIL_STEPS));
            this.trailSteps[0].value = t;
            this.trailSteps[1].value = t;
            this.trailSteps[2].value = TRAIL_STEPS - 1 - t;
            this.trailSteps[3].value = TRAIL_STEPS - 1 - t;
        }
        else if (this.state.value == States.WAITING)
        {
            // Set the lights to match the runners.
            for (int i = 1; i < BASES; ++i)
            {
                // Base light i - 1 shows the runner standing on base i, so lights 0 to 2 are first
                // to third and light 3 stays off.
                this.baseLights[i - 1].value = this.runners[i] == 0;
            }
            this.baseLights[BASES - 1].value = false;
        }

        // This checks for if bases should flash.
        for (int i = 0; i < BASES; ++i)
        {
            // Runs after the state branches so a flashing base overrides what they set; the light
            // is on while timer % 0.4 is under 0.2, e.g. 1.1 gives 0.3 (off) and 0.9 gives 0.1
            // (on).
            if (this.baseAnimTimer[i].value > 0)
            {
                this.baseAnimTimer[i].value -= dt;
                if (this.baseAnimTimer[i].value < 0)
                {
                    // Once the countdown passes zero it is clamped and the light goes back to
                    // whether a runner stands at that index.
                    this.baseAnimTimer[i].value = 0;
                    this.baseLights[i].value = this.baseRunners.values[i] == 0;
                }
                else
                {
                    this.baseLights[i].value = this.baseAnimTimer[i].value % BASE_LIGHT_SWITCH_TIME < BASE_LIGHT_ON;
                }
            }
        }

        // Each HitLight runs its own blink; when a blink ends it calls updatePossiblePlays to
        // restore the play lights.
        for (int i = 0; i < FieldLights.NUM; ++i)
        {
            if (this.tableLights[i] != null)
            {
                this.tableLights[i].update(dt);
            }
        }
    }

    /**
     * Trails 0 and 1 start at frame 0 and count up while trails 2 and 3 start at the last frame
     * and count down, the same directions update drives them in; indexes outside 0 to 3 are
     * ignored.
     */
    void startRunningTrail(final int idx)
    {
        if (idx >= 0 && idx < BASES)
        {
            this.trailLights[idx].value = true;

            if (idx == 0 || idx == 1)
            {
                this.trailSteps[idx].value = 0;
            }
            else
            {
                this.trailSteps[idx].value = TRAIL_STEPS - 1;
            }
        }
    }

    /**
     * Only hides the trails; their frame values are left for update or startRunningTrail to set.
     */
    void stopRunningTrails()
    {
        for (int i = 0; i < BASES; ++i)
        {
            this.trailLights[i].value = false;
        }
    }

    // Private state code. This does triggering of the lights and such when states change.
    public void changeState(final int newState)
    {
        // Entering RUNNING_BASE restarts the step timer so the first move always waits a full
        // RUNNING_BASE_TIME. Entering WAITING only turns player lights on; lights of runners who
        // left are turned off where they start moving.
        switch (newState)
        {
        case States.RUNNING_BASE:
            this.runningTimer.reset();
            break;
        case States.WAITING:
            // Show the players standing on base.
            for (int i = 1; i < BASES; ++i)
            {
                if (this.baseRunners.values[i] == 0)
                {
                    this.playerLights[i - 1].value = true;
                }
            }
            this.stopRunningTrails();

            // Runs before state changes, but the checks read only runners and outs, so the order
            // does not affect them.
            this.updatePossiblePlays();
            break;
        }
        this.state.value = newState;
    }

    /**
     * Sets six of the table lights from the current runners and outs, each on exactly when its
     * play is possible; the single, double, triple and homer lights are left to their own
     * animations.
     */
    void updatePossiblePlays()
    {
        if (this.grandSlamAvailable())
        {
            this.tableLights[FieldLights.GRANDSLAM].turnOn();
        }
        else
        {
            this.tableLights[FieldLights.GRANDSLAM].turnOff();
        }
        if (this.sacrificeAvailable())
        {
            this.tableLights[FieldLights.SACRIFICE].turnOn();
        }
        else
        {
            this.tableLights[FieldLights.SACRIFICE].turnOff();
        }
        if (this.stealBaseAvailable())
        {
            this.tableLights[FieldLights.STEAL].turnOn();
        }
        else
        {
            this.tableLights[FieldLights.STEAL].turnOff();
        }
        if (this.stealHomeAvailable())
        {
            this.tableLights[FieldLights.STEAL_HOME].turnOn();
        }
        else
        {
            this.tableLights[FieldLights.STEAL_HOME].turnOff();
        }
        if (this.doublePlayAvailable())
        {
            this.tableLights[FieldLights.DOUBLE_PLAY].turnOn();
        }
        else
        {
            this.tableLights[FieldLights.DOUBLE_PLAY].turnOff();
        }
        if (this.triplePlayAvailable())
        {
            this.tableLights[FieldLights.TRIPLE_PLAY].turnOn();
        }
        else
        {
            this.tableLights[FieldLights.TRIPLE_PLAY].turnOff();
        }
    }

    /**
     * Needs a runner standing on each of first, second and third; a runner still moving holds a
     * positive value and does not count.
     */
    boolean grandSlamAvailable()
    {
        final int[] bases = this.baseRunners.values;
        return bases[1] == 0 && bases[2] == 0 && bases[3] == 0;
    }

    /**
     * Needs a runner standing on third, fewer than two outs and exactly three targets lit on the
     * hit selector.
     */
    boolean sacrificeAvailable()
    {
        return this.baseRunners.values[3] == 0 && this.hitSelector.countTargetsLit() == 3
                && this.outs.value < 2;
    }

    /**
     * Offered only when stealing home is not: a runner on first with second empty, or a runner on
     * second with third empty. Third is not 0 here, and the check asks for -1, so a runner still
     * moving onto third blocks it.
     */
    boolean stealBaseAvailable()
    {
        return !this.stealHomeAvailable()
                && ((this.baseRunners.values[1] == 0 && this.baseRunners.values[2] == -1)
                || (this.baseRunners.values[2] == 0 && this.baseRunners.values[3] == -1));
    }

    /**
     * Any runner standing on third can steal home.
     */
    boolean stealHomeAvailable()
    {
        return this.baseRunners.values[3] == 0;
    }

    /**
     * A runner on first or second with fewer than two outs, unless a triple play is offered, so at
     * most one of the two play lights is on.
     */
    boolean doublePlayAvailable()
    {
        return (this.baseRunners.values[1] == 0 || this.baseRunners.values[2] == 0)
                && this.outs.value < 2 && !this.triplePlayAvailable();
    }

    /**
     * Runners standing on both first and second, with no outs yet.
     */
    boolean triplePlayAvailable()
    {
        return this.baseRunners.values[1] == 0
                && this.baseRunners.values[2] == 0 && this.outs.value == 0;
    }


    // Get hit messages. If a hit message is received this class will take care of all the runner movements.
    @Override
	public void onMessage(final GameObject sender,
                          final int messageId,
                          final float value1,
                          final float value2,
                          final float value3,
                          final float value4)
    {
        // Do nothing while the runners are moving.
        if (this.state.value == States.RUNNING_BASE)
        {
            // Dropped, not queued, so a hit or out sent during a run has no effect.
            return;
        }

        switch (messageId)
        {
        case 411: // Batter moved to first
            // recordHit runs before the runners move, so its RBI count sees where they stood when
            // the ball was hit.
            this.recordHit(1);
            this.tableLights[FieldLights.SINGLE].increase();
            this.advanceRunnersBy(1, true, false);
            this.getNewBatter();
            break;
        case 412: // Batter moved to second
            this.recordHit(2);
            this.tableLights[FieldLights.DOUBLE].increase();
            this.advanceRunnersBy(2, true, false);
            this.getNewBatter();
            break;
        case 413: // Batter moved to third
            this.recordHit(3);
            this.tableLights[FieldLights.TRIPLE].increase();
            this.advanceRunnersBy(3, true, false);
            this.getNewBatter();
            break;
        case 414: // Batter moved to home
            this.recordHit(4);
            this.tableLights[FieldLights.HOMERUN].increase();
            // Checked before advanceRunnersBy starts the runners moving, after which the bases
            // would no longer count as loaded.
            if (this.grandSlamAvailable())
            {
                this._owner._zone.publish(this._owner, 471);
                this.tableLights[FieldLights.GRANDSLAM].increase();
            }
            this.advanceRunnersBy(4, true, false);
            this.getNewBatter();
            break;
        case 415: // Only runners forced by the batter advance
            // pushOnly moves a runner only if the base behind is taken: with runners on first and
            // third, the batter and the runner on first move one base and the runner on third
            // stays.
            this.advanceRunnersBy(1, true, true);
            this.getNewBatter();
            break;
        case 423: // Runners advance without the batter
            // batterIn false leaves index 0 alone, so only runners already on base move, and no
            // new batter is requested.
            this.advanceRunnersBy(1, false, false);
            break;
        case 424:
            this.advanceRunnersBy(1, true, false);
            this.getNewBatter();
            break;
        case 448:
        {
            // Out count and runners are read before recordOut, because a third out empties the
            // bases and sets outs back to 0; the 525 message reports these earlier values.
            final int outValue = this.outs.value + 1;
            final int runnersValue = this.countRunnersOnBase();
            int rbi = 0;
            this.recordOut();
            this.getNewBatter();
            // value1 above 1 lets runners move up one base, scoring a sacrifice first if one is
            // available; sacrificeAvailable already sees this out, so it can only pay when there
            // were no outs before it.
            if (value1 > 1)
            {
                if (this.sacrificeAvailable())
                {
                    this._owner._zone.publish(this._owner, 479);
                    this.tableLights[FieldLights.SACRIFICE].increase();
                    ++rbi;
                }
                this.advanceRunnersBy(1, false, false);
            }
            this._owner._zone.publish(this._owner, 525, messageId, outValue, runnersValue, rbi);
            break;
        }
        case 449:
            break;
        case 466: // Out, runners do not advance
            // Published before recordOut, so it reports outs + 1 and the runners while they are
            // still on base.
            this._owner._zone.publish(this._owner, 525, messageId, this.outs.value + 1, this.countRunnersOnBase(), 0);
            this.recordOut();
            this.getNewBatter();
            break;
        case 474: // Steal the next free base
            GameEngine.log("stealing base");
            // The runner on second is preferred when third is free; otherwise a runner on first
            // with second free steals, and if neither fits nothing moves.
            if (this.baseRunners.values[2] == 0 && this.baseRunners.values[3] == -1)
            {
                this.advanceRunnerAt(2);
            }
            else if (this.baseRunners.values[1] == 0 && this.baseRunners.values[2] == -1)
            {
                this.advanceRunnerAt(1);
            }
            break;
        case 475: // Steal home
            // Moves the runner standing on third one base, so the next running step scores it
            // through advanceRunners.
            this.advanceRunnerAt(3);
            break;
        case 476:
            // Adds progress to whichever steal light applies; both cannot be true, since
            // stealBaseAvailable needs stealHomeAvailable to be false.
            if (this.stealHomeAvailable())
            {
                this.tableLights[FieldLights.STEAL_HOME].increase();
            }
            else if (this.stealBaseAvailable())
            {
                this.tableLights[FieldLights.STEAL].increase();
            }
            break;
        case 477:
            // Triple play takes precedence, and doublePlayAvailable is false whenever a triple
            // play is on.
            if (this.triplePlayAvailable())
            {
                this.tableLights[FieldLights.TRIPLE_PLAY].increase();
            }
            else if (this.doublePlayAvailable())
            {
                this.tableLights[FieldLights.DOUBLE_PLAY].increase();
            }
            break;
        case 480: // Double play: two outs and one runner removed
            // Reports outs + 2 before the outs are made, then removes the runner on first if there
            // is one, else the one on second; a runner on third stays.
            this._owner._zone.publish(this._owner, 525, messageId, this.outs.value + 2, this.countRunnersOnBase(), 0);
            this.recordOut();
            this.recordOut();
            this.getNewBatter();
            if (this.baseRunners.values[1] == 0)
            {
                this.baseRunners.values[1] = -1;
                this.playerLights[0].value = false;
            }
            else
            {
                this.baseRunners.values[2] = -1;
                this.playerLights[1].value = false;
            }
            break;
        case 481: // Triple play
            // Reports outs + 3 before the three outs are recorded.
            this._owner._zone.publish(this._owner, 525, messageId, this.outs.value + 3, this.countRunnersOnBase(), 0);
            this.recordOut();
            this.recordOut();
            this.recordOut();
            this.getNewBatter();
            break;
        default:
            System.out.println("Error messageId: " + messageId + " - from base: " + (messageId - 400));
            final int zero = 0;
            // Deliberately fails on an unexpected message.
            GameEngine.log("Error: " + 1 / zero);
            break;
        }

        // Refreshes the play lights after each handled message; runners who just started moving
        // count as off base until changeState runs this again on WAITING.
        this.updatePossiblePlays();
    }

	/**
	 * Only the first hit of each type (base 1 to 4) is acted on: it stores that type's order, pays
	 * the all-four bonus once the last type arrives and publishes the 524 hit message; a repeated
	 * type or a base outside 1 to 4 returns at once and sends none of these.
	 */
	void recordHit(final int base)
    {
        // Base one -> base 0.
        final int baseIdx = base - 1;
        if (baseIdx < 0 || baseIdx >= BASES || this.hitTypesScored.values[baseIdx] != 0)
        {
            return;
        }

        // Store the order in which this hit type was first scored (1 based).
        int nQuest = 0;
        // Counts the types already recorded, so the new one gets the next rank; after a double (1)
        // and a single (2), a triple is stored as 3.
        for (int i = 0; i < this.hitTypesScored.values.length; ++i)
        {
            if (this.hitTypesScored.values[i] > 0)
            {
                ++nQuest;
            }
        }
        this.hitTypesScored.values[baseIdx] = nQuest + 1;

        // Counted after storing, so this equals nQuest + 1 and reaches BASES on the fourth
        // distinct type, which happens at most once until onReset.
        int nHits = 0;
        for (int i = 0; i < this.hitTypesScored.values.length; ++i)
        {
            if (this.hitTypesScored.values[i] > 0)
            {
                ++nHits;
            }
        }

        // Get bonuses here; scoring the hits in order gives a different bonus.
        if (nHits >= BASES)
        {
            // Ranks 1, 2, 3, 4 for single through homer send 473; any other order, such as double,
            // single, triple, homer stored as 2, 1, 3, 4, sends 472.
            if (this.hitTypesScored.values[0] == 1
                    && this.hitTypesScored.values[1] == 2
                    && this.hitTypesScored.values[2] == 3
                    && this.hitTypesScored.values[3] == 4)
            {
                this._owner._zone.publish(this._owner, 473, 0, 0, 0, 0);
            }
            else
            {
                this._owner._zone.publish(this._owner, 472, 0, 0, 0, 0);
            }
        }

        // Message.
        final int nRBI = this.countRBI(base);
        // A homer with three runners standing gives an RBI count of 4 and is reported as 471
        // instead of 414.
        int msgID = 0;
        switch (base)
        {
        case 1:
            msgID = 411;
            break;
        case 2:
            msgID = 412;
            break;
        case 3:
            msgID = 413;
            break;
        case 4:
            if (nRBI == 4)
            {
                msgID = 471;
            }
            else
            {
                msgID = 414;
            }
            break;
        }
        // The runner count is taken before the runners move, since they only start after recordHit
        // returns.
        this._owner._zone.publish(this._owner, 524, msgID, nRBI, this.countRunnersOnBase(), 0);
    }

    /**
     * The third out sets outs to 0, raises the inning, empties the bases and publishes 482 with
     * the new inning; 485 then carries the out count, 0 after a change. Calls in a row wrap: two
     * calls from 2 outs end the inning and leave 1 out.
     */
    void recordOut()
    {
        ++this.outs.value;
        if (this.outs.value >= 3)
        {
            this.outs.reset();
            this.inning.value++;
            this.resetBasesAndRunners();
            this._owner._zone.publish(this._owner, 482, this.inning.value, 0, 0, 0);
        }
        this._owner._zone.publish(this._owner, 485, this.outs.value);
    }

    // Private implementations with the logic of updating runners etc.
    void advanceRunnerAt(final int idx)
    {
        GameEngine.log("Advancing runner at base "  + idx);
        // idx must be 1 to 3, because the standing light turned off is playerLights[idx - 1]; the
        // added base makes the runner move one step and score if it was on third.
        if (idx >= 0 && idx < BASES)
        {

            this.baseRunners.values[idx]++;
            this.playerLights[idx - 1].value = false;

            startRunningTrail(idx);
            this.changeState(States.RUNNING_BASE);
        }
    }

    /**
     * Counts the batter and every runner standing on a base whose index plus the hit reaches 4.
     * With a double and runners on second and third, the batter gives 0 + 2 and is not counted,
     * while 2 + 2 and 3 + 2 reach 4, giving 2.
     */
    int countRBI(final int bases)
    {
        final int[] values = this.baseRunners.values;
        int n = 0;
        for (int i = 0; i < BASES; ++i)
        {
            // Count the batter and every occupied base whose runner reaches home.
            if ((values[i] == 0 || i == 0)
                    && (i + bases) >= 4)
            {
                ++n;
            }
        }
        return n;
    }

    /**
     * Marks runners with the bases they still have to run and lets update move them one step at a
     * time; with batterIn the batter enters at index 0 with the full count.
     */
    void advanceRunnersBy(final int bases, final boolean batterIn, final boolean pushOnly)
    {
        int n = 0;
        final int[] values = this.baseRunners.values;
        if (batterIn)
        {
            values[0] = bases;
            ++n;

            this.startRunningTrail(0);
        }
        // Walks up from first and reads values[i - 1] after it may have been set, so under
        // pushOnly a runner pushed off first makes the runner on second move as well.
        for (int i = 1; i < BASES; ++i)
        {
            // When only pushing, a runner moves only if the base behind is taken.
            if (values[i] == 0
                    && ((!pushOnly) || (values[i - 1] != -1)))
            {
                // values[i] was 0, so it now holds the bases to run; the standing light stays off
                // until changeState shows the runner again.
                values[i] += bases;

                if (i > 0)
                {
                    this.playerLights[i - 1].value = false;
                }

                this.startRunningTrail(i);

                ++n;
            }
        }

        // This triggers the run animation.
        if (n > 0)
        {
            // With batterIn at least the batter moves; only a call without the batter and with no
            // one standing, such as 423 on empty bases, leaves the field waiting.
            this.changeState(States.RUNNING_BASE);
        }
    }

    /**
     * Asks for the next batter with message 451.
     */
    void getNewBatter()
    {
        this._owner._zone.publish(this._owner, 451);
    }

    // Runs at the end of each running step: every moving runner goes up one base
    // and a runner leaving third base scores.
    void advanceRunners()
    {
        // A runner on third that still has bases to go scores and is removed first, so the loop
        // below never writes past index 3.
        final int[] values = this.baseRunners.values;
        if (values[3] > 0)
        {
            // Runner scored.
            this.scoreRun();
            values[3] = -1;
        }
        // Walks from third down to the batter so a base is emptied before the runner behind moves
        // in; values[i] - 1 is the bases left after this step and 0 stops the runner. A double:
        // index 0 holds 2, then 1 on first, then 0 on second.
        for (int i = 3; i >= 0; --i)
        {
            if (values[i] > 0)
            {
                GameEngine.log("Moving runner from base " + i + " to base " + (i + 1) + ": " + (values[i] - 1) + " bases left");
                // Move up one base.
                values[i + 1] = values[i] - 1;
                values[i] = -1;
            }
        }
        // update turned all trails off before this call, so each runner that still has bases to go
        // gets its trail started again.
        for (int i = 0; i < BASES; ++i)
        {
            if (values[i] > 0)
            {
                this.startRunningTrail(i);
            }
        }
    }

    /**
     * True when no runner has bases left; standing (0) and empty (-1) both count as done.
     */
    boolean areRunnersDone()
    {
        for (int i = 0; i < BASES; ++i)
        {
            if (this.baseRunners.values[i] > 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts bases 1 to 3 holding a runner, standing or still moving; the batter at index 0 is not
     * counted.
     */
    int countRunnersOnBase()
    {
        int n = 0;
        for (int i = 1; i < BASES; ++i)
        {
            if (this.baseRunners.values[i] >= 0)
            {
                ++n;
            }
        }
        return n;
    }

    /**
     * Base 3 flashes twice as long, 2.3 s instead of 1.15 s; indexes outside 0 to 3 are ignored.
     */
    void startBaseAnim(final int base)
    {
        if (base >= 0 && base < BASES)
        {
            this.baseAnimTimer[base].value = BASE_ANIM_TIME;
            if (base == 3)
            {
                this.baseAnimTimer[base].value *= 2;
            }
        }
    }

    /**
     * Adds a run, flashes base 3 and publishes 484 with the new total.
     */
    void scoreRun()
    {
        ++this.runs.value;
        this.startBaseAnim(3);
        this._owner._zone.publish(this._owner, 484, this.runs.value);
    }


    // Data
    final IntAttribute runs;

    // Base lights and the state variables specific for rendering the base runners.
    final BooleanAttribute[] baseLights;
    /**
     * Indexed by base minus one: entry 0 is the runner standing on first.
     */
    final BooleanAttribute[] playerLights;
    /**
     * Trail indexes match baseRunners indexes; trailSteps holds each trail's frame from 0 to
     * TRAIL_STEPS - 1.
     */
    final BooleanAttribute[] trailLights;
    final IntAttribute[] trailSteps;

    // Which players are on base.
    final IntArrayAttribute baseRunners;
    final int[] runners;

    // Base animation, such as a base flashing after a run was scored.
    final FloatAttribute[] baseAnimTimer;

    // State variable.
    final IntAttribute state;
    /**
     * Time spent in the current one-base step, only advanced in RUNNING_BASE.
     */
    final FloatAttribute runningTimer;

    /**
     * Indexed by FieldLights; every slot from 0 to NUM - 1 is filled in the constructor.
     */
    final HitLight[] tableLights;

    // Order in which each hit type was first scored.
    final IntArrayAttribute hitTypesScored;

    // Outs for the field.
    final IntAttribute outs;
    final IntAttribute inning;

    // Used to check if a sacrifice is available.
    final BaseballHitSelector hitSelector;


    // Base animation vars.
    static final int BASES = 4;
    /**
     * Seconds a base flashes after a score, doubled for base 3.
     */
    static final float BASE_ANIM_TIME = 1.15f;
    /**
     * With BASE_LIGHT_ON this makes a flashing base light on for 0.2 s of every 0.4 s.
     */
    static final float BASE_LIGHT_SWITCH_TIME = 0.4f;
    static final float BASE_LIGHT_ON = 0.2f;
    /**
     * Seconds for each one-base step of a run.
     */
    static final float RUNNING_BASE_TIME = 0.8f;
    /**
     * Trail frames shown across one running step.
     */
    static final int TRAIL_STEPS = 6;

    /**
     * Values of the state attribute: messages are handled in WAITING and dropped in RUNNING_BASE.
     */
    class States
    {
        static final int WAITING = 0;
        static final int RUNNING_BASE = 1;
    }

    /**
     * Indexes into tableLights; SACRIFICE is 4 and GRANDSLAM 5, so the listed order is not the
     * numeric order, and NUM sizes the array.
     */
    public class FieldLights
    {
        public static final int SINGLE = 0;
        public static final int DOUBLE = 1;
        public static final int TRIPLE = 2;
        public static final int HOMERUN = 3;
        public static final int GRANDSLAM = 5;
        public static final int SACRIFICE = 4;
        public static final int STEAL_HOME = 6;
        public static final int STEAL = 7;
        public static final int DOUBLE_PLAY = 8;
        public static final int TRIPLE_PLAY = 9;

        public static final int NUM = 10;
    };

    /**
     * One table light with sub-lights that count progress toward a bonus message, blinking through
     * its timer and animType attributes; the main and sub-light attributes are attached later
     * through setLight and setSubLight.
     */
    class HitLight
    {
        public HitLight(final Zone zone, final int type, final int subLights, final int msg)
        {
            // Init.
            this.type = type;
            this.timer = zone.getNewFloatAttribute(0);
            this.subVisible = new BooleanAttribute[subLights];
            this.hit = zone.getNewIntAttribute(0);
            this.msgToSendOnBonus = msg;
            this.animType = zone.getNewIntAttribute(0);
        }

        /**
         * Null checks are here because lights are attached only through the setters and some may
         * never be set.
         */
        public void reset()
        {
            this.hit.reset();
            if (this.visible != null)
            {
                this.visible.reset();
            }
            for (int i = 0; i < this.subVisible.length; ++i)
            {
                if (this.subVisible[i] != null)
                {
                    this.subVisible[i].reset();
                }
            }
            this.timer.reset();
            this.animType.reset();
        }


        void setLight(final BooleanAttribute light)
        {
            this.visible = light;
        }

        void setSubLight(final int idx, final BooleanAttribute light)
        {
            this.subVisible[idx] = light;
        }

        /**
         * Each call lights one more sub-light until all are lit; the call after that publishes
         * msgToSendOnBonus and sets the count back to 0. With three sub-lights, calls 1 to 3 light
         * them, the third also starting the bonus-available blink, and call 4 pays the bonus.
         */
        public void increase()
        {
            if (this.hit.value >= this.subVisible.length)
            {
                // We got the bonus -- reset and send message.
                BaseballField.this._owner._zone.publish(BaseballField.this._owner, this.msgToSendOnBonus, 0, 0, 0, 0);
                this.hit.reset();
                this.startAnim(AnimTypes.ON_TRIGGERED_BONUS);
            }
            else
            {
                this.hit.value++;
                this.startAnim(AnimTypes.ON_HIT);

                // Show subLights.
                for (int i = 0; i < this.hit.value && i < this.subVisible.length; ++i)
                {
                    if (this.subVisible[i] != null)
                    {
                        this.subVisible[i].value = true;
                    }
                }

                // The bonus is available.
                if (this.hit.value >= this.subVisible.length)
                {
                    this.startAnim(AnimTypes.ON_BONUS_AVAILABLE);
                }
            }
        }

        /**
         * ON_HIT and ON_TRIGGERED_BONUS count down from ANIM_LENGTH; ON_BONUS_AVAILABLE counts up
         * from 0 and keeps running until another animation replaces it.
         */
        void startAnim(final int type)
        {
            this.animType.value = type;
            switch(type)
            {
            case AnimTypes.ON_TRIGGERED_BONUS:
                this.timer.value = ANIM_LENGTH;
                break;

            case AnimTypes.ON_HIT:
                this.timer.value = ANIM_LENGTH;
                break;

            case AnimTypes.ON_BONUS_AVAILABLE:
                this.timer.value = 0;
                break;
            }
        }

        /**
         * Play lights that the blink may have changed are set back by updatePossiblePlays.
         */
        void stopAnim()
        {
            this.animType.value = AnimTypes.NONE;

            // Check if we should go back to lit.
            BaseballField.this.updatePossiblePlays();
        }

        /**
         * NONE matches no case, so a light with no animation keeps the value last written to it.
         */
        public void update(final float dt)
        {
            switch (this.animType.value)
            {
            case AnimTypes.ON_HIT:
                this.updateHitAnim(dt);
                break;
            case AnimTypes.ON_TRIGGERED_BONUS:
                this.updateBonusTriggered(dt);
                break;
            case AnimTypes.ON_BONUS_AVAILABLE:
                this.updateBonusAvailableAnim(dt);
                break;
            }
        }

        void updateHitAnim(final float dt)
        {
            this.timer.value -= dt;
            // Blinks with a 0.3 s period: on when timer % 0.3 is above 0.15, so 2.9 gives 0.2 (on)
            // and 2.8 gives 0.1 (off).
            this.visible.value = (this.timer.value % (2 * HALF_BLINK_SPEED) > HALF_BLINK_SPEED);
            if (this.timer.value <= 0)
            {
                // Restore to the final state.
                this.visible.value = this.hit.value != 0;

                this.stopAnim();
            }
        }

        void updateBonusAvailableAnim(final float dt)
        {
            this.timer.value += dt;

            // Sub-lights blink every 0.5 s for as long as this animation runs, on while timer %
            // 0.5 is above 0.25.
            boolean enabled = (this.timer.value % (2 * SLOW_HALF_BLINK_SPEED) > SLOW_HALF_BLINK_SPEED);
            for (int i = 0; i < this.subVisible.length; ++i)
            {
                if (this.subVisible[i] != null)
                {
                    this.subVisible[i].value = enabled;
                }
            }

            // True only on the frame that carries the timer across ANIM_LENGTH, such as 2.98 to
            // 3.01; the main light is set once then and left alone afterwards, while before 3 s it
            // blinks with the sub-lights.
            if (this.timer.value - dt < ANIM_LENGTH && this.timer.value >= ANIM_LENGTH)
            {
                // Restore to the final state.
                this.visible.value = this.hit.value != 0;
            }
            else if (this.timer.value < ANIM_LENGTH)
            {
                // Still blinking, on and off.
                this.visible.value = enabled;
            }
        }

        /**
         * Blinks the main light and all sub-lights together at the fast rate for ANIM_LENGTH
         * seconds, then ends the animation.
         */
        void updateBonusTriggered(final float dt)
        {
            this.timer.value -= dt;

            boolean enabled = (this.timer.value % (2 * HALF_BLINK_SPEED) > HALF_BLINK_SPEED);
            this.visible.value = enabled;
            for (int i = 0; i < this.subVisible.length; ++i)
            {
                if (this.subVisible[i] != null)
                {
                    this.subVisible[i].value = enabled;
                }
            }

            if (this.timer.value <= 0)
            {
                this.stopAnim();
            }
        }

        /**
         * Writes the light directly; a running blink animation writes over it on its next frame.
         */
        public void turnOn()
        {
            this.visible.value = true;
        }

        /**
         * Same as turnOn; a running blink can turn the light back on.
         */
        public void turnOff()
        {
            this.visible.value = false;
        }


        // Data
        BooleanAttribute visible;
        /**
         * FieldLights index this light was created for.
         */
        public int type;
        FloatAttribute timer;
        BooleanAttribute[] subVisible;
        /**
         * Sub-lights earned so far, from 0 up to subVisible.length.
         */
        IntAttribute hit;
        public IntAttribute animType;
        /**
         * Message published by increase when the bonus is paid.
         */
        final int msgToSendOnBonus;

        /**
         * Half the period of the fast blink, in seconds.
         */
        static final float HALF_BLINK_SPEED = 0.15f;
        static final float BLINK_REPETITIONS = 10;
        /**
         * Seconds the hit and bonus-triggered blinks last, and how long the main light blinks once
         * a bonus is available.
         */
        static final float ANIM_LENGTH = 3.0f;
        static final float SLOW_HALF_BLINK_SPEED = 0.25f;

        /**
         * Values of animType; NONE makes update do nothing.
         */
        class AnimTypes
        {
            public static final int NONE = 0;
            public static final int ON_HIT = 1;
            public static final int ON_TRIGGERED_BONUS = 2;
            public static final int ON_BONUS_AVAILABLE = 3;
        };
    }
}
