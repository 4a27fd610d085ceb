/*
 * Draws a baseball status line with inning, outs and runs on a matrix display, and swaps it for a
 * short animation when a game event message arrives. onMessage maps each handled id to one of
 * three animations: a centered slide-and-blink text, a one-pass scrolling text or a looping bitmap
 * sequence. It stores that animation in currentAnim and switches state to HIT; update advances the
 * animation and returns state to SCORE when its timer runs out, and draw chooses between the
 * status line and currentAnim by state. Set 0 always draws, while any other set draws only while
 * the shared timer is positive, and in set 1 setTimer refills that timer on each score change or
 * new animation. Texts, timers and state are kept in zone attributes created in the constructors.
 */
package com.ralvetec.pinball.behaviours.baseball;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.CharArrayAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.utils.CharArray;
import com.ralvetec.utils.MathUtil;

public class BaseballScoreMatrixAddOn extends MatrixAddOn {
	/**
	 * Text animation lasting 2 * SLIDE_IN_TIME + CENTER_SHOW_TIME = 2.2 s. Because the timer
	 * counts down, timer >= 1.6 slides the text in from the right, 0.6 to 1.6 blinks it at the
	 * center, and below 0.6 slides it off to the left. startAnim measures text with the enclosing
	 * add-on's textFont.
	 */
	class MessageAnim {

		static final float BLINK_TIME = 0.2f;
		static final float CENTER_SHOW_TIME = 1.0f;

		CharArrayAttribute caMsg;
		FloatAttribute		timer;
		IntAttribute		extent;

		public MessageAnim(Zone zone) {
			caMsg = zone.getNewCharArrayAttribute(new CharArray(60));
			timer = zone.getNewFloatAttribute(0.0f);
			extent = zone.getNewIntAttribute(0);
		}

		public void startAnim(String msg) {
			caMsg.value.clear();
			caMsg.value.copy(msg);
			timer.value = 2 * SLIDE_IN_TIME + CENTER_SHOW_TIME;
			extent.value = textFont.getExtent(caMsg.value);
		}

		public void update(float dt) {
			timer.value -= dt;
			// Clamping to exactly zero lets isDone use an equality test; without it the timer
			// would pass below zero and isDone could stay false.
			if (timer.value < 0)
				timer.value = 0;
		}

		public boolean isDone() {
			return timer.value == 0.0f;
		}

		static final float SLIDE_IN_TIME = 0.6f;

		public void draw(Drawer g, int startY, int displayWidth, int lineHeight, ScoreFont font, int textY) {
			if (timer.value < SLIDE_IN_TIME) {
				// slide from middle off the left edge
				float centerPos = (displayWidth - extent.value) * 0.5f;
				// Example: displayWidth 128 and extent 40 give centerPos 44. At timer 0.6 the
				// factor is 0 and x is 44; at timer 0 the factor is 1 and x is 44 - 84 = -40, so
				// the text ends just past the left edge.
				int distance = MathUtil.makeEven((int) centerPos - (extent.value + centerPos) * (1.0f - timer.value / SLIDE_IN_TIME));
				font.write(g, caMsg.value, distance, textY);
			} else if (timer.value < (SLIDE_IN_TIME + CENTER_SHOW_TIME)) {
				// blink in middle
				if (((timer.value - SLIDE_IN_TIME) % (BLINK_TIME * 2)) < BLINK_TIME) {
					font.write(g, caMsg.value, MathUtil.makeEven((displayWidth - extent.value) * 0.5f), textY);
				}
			} else {
				// slide in from the right edge to the middle
				float centerPos = (displayWidth - extent.value) * 0.5f;
				// Local phase time runs from 0.6 down to 0. With displayWidth 128 and centerPos
				// 44, x goes from 128, just off the right edge, to 44 at the center.
				int distance = MathUtil.makeEven(displayWidth - (displayWidth - centerPos) * (1.0f - ((timer.value - SLIDE_IN_TIME - CENTER_SHOW_TIME) / SLIDE_IN_TIME)));
				font.write(g, caMsg.value, distance, textY);
			}
		}

		/**
		 * Nulls the attribute references, so the instance cannot be drawn or updated afterwards.
		 */
		public void release() {
			caMsg = null;
			timer = null;
			extent = null;
		}
	}

	/**
	 * Uses the same text buffer as MessageAnim, but moves the text once from right to left over
	 * SCROLL_TIME with no centering or blinking.
	 */
	class ScrollOnlyAnim extends MessageAnim {

		public ScrollOnlyAnim(Zone zone) {
			super(zone);
		}

		public static final float	SCROLL_TIME	= 5.0f;

		public void startAnim(String msg) {
			super.startAnim(msg);
			// Overrides the 2.2 s total set by super.startAnim, which is still called to copy the
			// text and measure extent.
			timer.value = SCROLL_TIME;
		}

		public void draw(Drawer g, int startY, int displayWidth, int lineHeight, ScoreFont font, int textY) {
			float distanceToTravel = extent.value + displayWidth;
			// x goes from displayWidth at timer 5 down to -extent at timer 0. With width 128 and
			// extent 300 the text travels 428 pixels, about 86 per second.
			font.write(g, caMsg.value, MathUtil.makeEven(displayWidth - distanceToTravel * (1.0f - timer.value / SCROLL_TIME)), textY);
		}

	}

	/**
	 * Loops a fixed set of bitmap frames for ANIM_TIME seconds at a fixed x; the message text
	 * passed to startAnim is never drawn.
	 */
	class BitmapAnim extends MessageAnim {

		XBitmap[]	bitmaps;
		float		frameTime;
		float		offsetX;

		public BitmapAnim(Zone zone, float frameTime, String[] bitmapNames) throws AssetNotFoundException {
			super(zone);
			bitmaps = new XBitmap[bitmapNames.length];
			for (int i = 0; i < bitmaps.length; i++)
				bitmaps[i] = zone._zoneAssets.getBitmap(bitmapNames[i]);			
			this.frameTime = frameTime;
			// Reads the enclosing screenWidth, so that field has to be assigned before any
			// BitmapAnim is built. bitmapNames must be non-empty, because frame 0's width sets the
			// horizontal offset used for every frame.
			offsetX = (screenWidth - bitmaps[0].getWidth()) / 2;
		}

		static final float ANIM_TIME = 3.0f;

		public void startAnim(String msg) {
			super.startAnim(msg);
			timer.value = ANIM_TIME;
		}

		public void draw(Drawer g, int startY, int displayWidth, int lineHeight, ScoreFont font, int textY) {
			int frame = 0;
			if(bitmaps.length > 0){
				// The frame comes from elapsed time. With three frames and frameTime 0.3, timer
				// 2.6 gives elapsed 0.4 and frame 1; timer 2.0 gives elapsed 1.0, index 3, and
				// frame 0 after the modulo.
				frame = (int) ((ANIM_TIME - timer.value) / frameTime) % bitmaps.length;
			}
			g.drawBitmap(bitmaps[frame], offsetX, startY);
		}

		public void release() {
			super.release();
			for (int i = 0; i < bitmaps.length; i++)
				bitmaps[i] = null;
		}
	}
	/**
	 * Values of state: SCORE draws the status line and HIT draws currentAnim.
	 */
	class States{
		public static final int SCORE = 0;
		public static final int HIT = 1;
	}

	/**
	 * Pixel widths of the current texts. The update methods refresh them, and draw uses them to
	 * right-align outs and center runs.
	 */
	int extentInning;
	int extentOuts;
	int extentRuns;

	final String	labelInning		= "INN:";
	final String	labelOuts		= "OUT:";
	final String	labelRuns		= "RUNS:";

	// set 0: always shown; set 1: shown for SET_1_VISIBLE_TIME after each update
	final int		screenWidth;
	final int		set;
	/**
	 * Visibility countdown shared with the caller; update counts it down only when set is 1.
	 */
	FloatAttribute	timer;

	final CharArrayAttribute	caInning;
	final CharArrayAttribute	caOuts;
	final CharArrayAttribute	caRuns;
	final ScoreFont		textFont;

	final IntAttribute	state;

	/**
	 * Single reusable text animations: a new message restarts the same object, replacing any text
	 * still on screen.
	 */
	final MessageAnim	animMsg;

	final ScrollOnlyAnim scrollAnim;
	
	static final float SET_1_VISIBLE_TIME = 5.0f;

	BitmapAnim	animSingle;
	BitmapAnim	animDouble;
	BitmapAnim	animTriple;
	BitmapAnim	animHomerun;
	BitmapAnim	animDoublePlay;
	BitmapAnim	animTriplePlay;
	BitmapAnim	animAllStar;
	BitmapAnim	animHit;
	BitmapAnim	animRunScored;
	BitmapAnim	animStolen;

	/**
	 * Holds the same ten objects as the named fields so that release can walk them. currentAnim
	 * stays null until the first event, and draw and update both check for that.
	 */
	BitmapAnim[] allBitmapAnim;
	MessageAnim currentAnim;

	/**
	 * textFont, set and timer are assigned before the three update calls, because those measure
	 * text and call setTimer; in set 1, construction therefore already starts the five-second
	 * window. screenWidth is assigned before the BitmapAnims, whose constructors read it. A frame
	 * bitmap that cannot be loaded surfaces as AssetNotFoundException.
	 */
	public BaseballScoreMatrixAddOn(Zone zone, int screenWidth, BooleanAttribute visible, ScoreFont font, int set, FloatAttribute timer) throws AssetNotFoundException {
		super(visible);
		this.set = set;
		this.screenWidth = screenWidth;
		this.timer = timer;

		caInning = zone.getNewCharArrayAttribute(new CharArray(10));
		caOuts = zone.getNewCharArrayAttribute(new CharArray(10));
		caRuns = zone.getNewCharArrayAttribute(new CharArray(10));
		textFont = font;

		updateInning(1);
		updateOuts(0);
		updateRuns(0);
		
		this.state = zone.getNewIntAttribute(States.SCORE);

		this.animMsg = new MessageAnim(zone);
		this.scrollAnim = new ScrollOnlyAnim(zone);
		allBitmapAnim = new BitmapAnim[10];
		allBitmapAnim[0] = animSingle	   = new BitmapAnim(zone, 0.3f, new String[] { "ba_single_frame0", "ba_single_frame1"});
		allBitmapAnim[1] = animDouble	   = new BitmapAnim(zone, 0.3f, new String[] { "ba_double_frame0", "ba_double_frame1", "ba_double_frame2"});
		allBitmapAnim[2] = animTriple	   = new BitmapAnim(zone, 0.3f, new String[] { "ba_triple_frame0", "ba_triple_frame1", "ba_triple_frame2", "ba_triple_frame3"});
		allBitmapAnim[3] = animHomerun	   = new BitmapAnim(zone, 0.3f, new String[] { "ba_homerun_frame0", "ba_homerun_frame1"});
		allBitmapAnim[4] = animDoublePlay  = new BitmapAnim(zone, 0.3f, new String[] { "ba_dp_frame0"});
		allBitmapAnim[5] = animTriplePlay  = new BitmapAnim(zone, 0.3f, new String[] { "ba_tp_frame0"});
		allBitmapAnim[6] = animAllStar	   = new BitmapAnim(zone, 0.3f, new String[] { "ba_allstar_frame0"});
		allBitmapAnim[7] = animHit		   = new BitmapAnim(zone, 0.3f, new String[] { "ba_hit_frame0", "ba_hit_frame1", "ba_hit_frame2"});
		allBitmapAnim[8] = animRunScored   = new BitmapAnim(zone, 0.3f, new String[] { "ba_runscored_frame0", "ba_runscored_frame1"});
		allBitmapAnim[9] = animStolen	   = new BitmapAnim(zone, 0.3f, new String[] { "ba_stolenbase_frame0"});
	}

	/**
	 * Returns 0 when a nonzero set is hidden or shows the status line, half a line height while it
	 * animates, and the tile height for set 0.
	 */
	public int draw(Drawer g, int startY, int displayWidth, int lineHeight, XBitmap background, ScoreFont font) {
		int result;

		if (set != 0) {
			if (timer.value <= 0.0f) {
				result = 0;
			} else {
				// Nonzero sets draw one line above startY and show only runs at the left and outs
				// at the right, without the inning.
				int textPos = startY - lineHeight;
				if ((state.value == States.SCORE) || (currentAnim == null)) {
					int height = MathUtil.makeEven(lineHeight);
					g.drawBitmapTile(0, textPos, displayWidth, height, background);
					font.write(g, caOuts.value, MathUtil.makeEven(displayWidth - extentOuts), textPos);
					font.write(g, caRuns.value, 0, textPos);
					result = 0;
				} else if (state.value == States.HIT) {
					// Animations get a taller tile, 1.5 lines high.
					int height = MathUtil.makeEven((1.5f*(float)lineHeight));
					g.drawBitmapTile(0, textPos, displayWidth, height, background);
					currentAnim.draw(g, textPos, displayWidth, lineHeight, font, textPos);
					result = MathUtil.round(0.5f*lineHeight);
				} else {
					result = 0;
				}
			}
		} else {
			int height = MathUtil.makeEven((1.5f*(float)lineHeight));
			g.drawBitmapTile(0, startY, displayWidth, height, background);
			// Text sits a quarter line below startY. With lineHeight 8, the tile is makeEven(12)
			// tall and the offset is makeEvenPlus(2).
			int textPos = startY + MathUtil.makeEvenPlus((int)(0.25f*lineHeight));
			if ((state.value == States.SCORE) || (currentAnim == null)){
				// Inning goes at the left, outs are right-aligned by extentOuts, and runs are
				// centered by extentRuns.
				font.write(g, caInning.value, 0, textPos);
				font.write(g, caOuts.value, MathUtil.makeEven(displayWidth - extentOuts), textPos);
				font.write(g, caRuns.value, MathUtil.makeEven((displayWidth - extentRuns) / 2), textPos);
				result = height;
			} else {
				if(state.value == States.HIT){
					currentAnim.draw(g, startY, displayWidth, lineHeight, font, textPos);
				}
				result = height;
			}
		}

		return result;
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		// Registers each message id that onMessage handles.
		subscribe(485);
		subscribe(484);
		subscribe(482);
		subscribe(411);
		subscribe(412);
		subscribe(413);
		subscribe(414);
		subscribe(424);
		subscribe(415);
		subscribe(423);
		subscribe(474);
		subscribe(475);
		subscribe(480);
		subscribe(481);
		subscribe(471);
		subscribe(472);
		subscribe(473);
		subscribe(485);
		subscribe(479);
		subscribe(484);
		subscribe(482);
		subscribe(447);
		subscribe(448);
		subscribe(511);
		subscribe(495);
		subscribe(496);
		subscribe(497);
		subscribe(498);
		subscribe(499);
		subscribe(500);
		subscribe(508);
	}

	@Override
	public void onInit() {
		// Joining the zone's updatables is what drives update with frame time.
		_owner._zone.addUpdatable(this);
	}

	void setTimer() {
		// Only set 1 gets a visibility window; set 0 ignores the timer, and other sets are never
		// refilled here.
		if (set == 1)
			timer.value = SET_1_VISIBLE_TIME;
	}

	/**
	 * Rebuilds the text from the label and the number, then remeasures it so the aligned positions
	 * in draw stay correct; the two methods below work the same way.
	 */
	void updateRuns(int runs) {
		caRuns.value.clear();
		caRuns.value.copy(labelRuns);
		caRuns.value.copy(runs);
		extentRuns = textFont.getExtent(caRuns.value);
		setTimer();
	}

	void updateOuts(int outs) {
		caOuts.value.clear();
		caOuts.value.copy(labelOuts);
		caOuts.value.copy(outs);
		extentOuts = textFont.getExtent(caOuts.value);
		setTimer();
	}

	void updateInning(int inning) {
		caInning.value.clear();
		caInning.value.copy(labelInning);
		caInning.value.copy(inning);
		extentInning = textFont.getExtent(caInning.value);
		setTimer();
	}

	/**
	 * Restores the initial inning, outs and runs, and hides any running animation by returning to
	 * SCORE; currentAnim is kept but no longer drawn.
	 */
	public void onReset() {
		updateInning(1);
		updateOuts(0);
		updateRuns(0);
		state.value = States.SCORE;
	}

	@Override
	public void update(float deltaTime) {
		// The animation advances only while in HIT; once its timer reaches zero, the display falls
		// back to the score line.
		if ((state.value == States.HIT) && (currentAnim != null)) {
			currentAnim.update(deltaTime);
			if (currentAnim.isDone())
				state.value = States.SCORE;
		}

		// The timer may step below zero; draw treats any value at or below zero as hidden.
		if ((set == 1) && (timer.value > 0.0f))
			timer.value -= deltaTime;
	}

	@Override
	public void onMessage(GameObject sender, int msgId, float param1, float param2, float param3, float param4) {
		// param1 carries the inning for 482, the run count for 484 and the out count for 485. 508
		// formats param1 and param2, so 3 and 8 give "LIFT CURSE: 3 OF 8 HITS". Ids not listed are
		// ignored.
		switch (msgId) {
		case 411:
			showAnim(animSingle);
			break;
		case 412:
			showAnim(animDouble);
			break;
		case 413:
			showAnim(animTriple);
			break;
		case 414:
			showAnim(animHomerun);
			break;
		case 415:
			showMessageAnim("BALLS: 4 - WALK");
			break;
		case 423:
			showMessageAnim("DEFENSIVE ERROR");
			break;
		case 424:
			showMessageAnim("BUNT");
			break;
		case 447:
			showMessageAnim("FOUL");
			break;
		case 448:
			showMessageAnim("OUT");
			break;
		case 471:
			showMessageAnim("GRAND SLAM");
			break;
		case 472:
			showMessageAnim("CYCLE");
			break;
		case 473:
			showMessageAnim("NATURAL CYCLE");
			break;
		case 474:
			showAnim(animStolen);
			break;
		case 475:
			showAnim(animStolen);
			break;
		case 479:
			showMessageAnim("SACRIFICE FLY");
			break;
		case 480:
			showAnim(animDoublePlay);
			break;
		case 481:
			showAnim(animTriplePlay);
			break;
		case 482:
			updateInning((int) param1);
			showMessageAnim("INNING " + (int) param1);
			break;
		case 484:
			showAnim(animRunScored);
			updateRuns((int) param1);
			break;
		case 485:
			updateOuts((int) param1);
			break;
		case 495:
			showScrollAnim("CURSE OF SAN DIEGO - LIFT IT WITH 8 MINI-TARGET HITS");
			break;
		case 496:
			showScrollAnim("CURSE OF BILLY GOAT - LIFT IT WITH 15 TARGET HITS");
			break;
		case 497:
			showScrollAnim("CURSE OF THE BAMBINO - LIFT IT WITH 20 BUMPER HITS");
			break;
		case 498:
		case 499:
		case 500:
			showScrollAnim("-- CURSE LIFTED --");
			break;
		case 508:
			showScrollAnim("LIFT CURSE: " + (int)param1 + " OF " + (int)param2 + " HITS");
			break;
		case 511:
			showScrollAnim("ALL-STAR - EXTRA 3X SCORE FOR 20 SEC");
			break;
		}
	}

	/**
	 * Each show method replaces whatever animation was running, switches to HIT and restarts the
	 * set 1 window.
	 */
	void showMessageAnim(String msg) {
		animMsg.startAnim(msg);
		currentAnim = animMsg;
		state.value = States.HIT;
		setTimer();
	}

	void showScrollAnim(String msg) {
		scrollAnim.startAnim(msg);
		currentAnim = scrollAnim;
		state.value = States.HIT;
		setTimer();
	}

	void showAnim(BitmapAnim anim) {
		currentAnim = anim;
		state.value = States.HIT;
		// BitmapAnim draws no text, so an empty message is enough; startAnim then sets the 3 s
		// duration.
		anim.startAnim("");
		setTimer();
	}

	public boolean requestGrayBackground() {
		return false;
	}

	/**
	 * Releases the bitmap animations and empties their slots; a second call finds every slot null
	 * and does nothing.
	 */
	public void release() {
		for(int i = 0; i < allBitmapAnim.length; i++){
			if(allBitmapAnim[i] != null){
				allBitmapAnim[i].release();
				allBitmapAnim[i] = null;
			}
		}
	}
	
	@Override
	public String toString() {
		return "BaseballAddOn";
	}
}
