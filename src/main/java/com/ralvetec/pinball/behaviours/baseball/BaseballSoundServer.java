/*
 * Plays announcer clips for baseball events and queues short follow-up remarks about runs batted
 * in, outs and runners on base. Each registered Announcement pairs a Trigger and a message id with
 * a list of sound indices, one of which is picked at random each time it plays. onMessage finds
 * the entry for the event (for hit and out reports the id arrives in value1), and announce plays
 * it after emptying the follow-up queue. announceHit or announceOut then queue follow-ups looked
 * up by Trigger. Queued follow-ups play front first, one per message 306 or onSoundCompleted call.
 */
package com.ralvetec.pinball.behaviours.baseball;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.xinterface.XSoundPool;
import com.ralvetec.utils.Randomizer;

public class BaseballSoundServer extends SoundServer {

	class Announcement {

		public Trigger	trigger;
		public int		onMsgId;
		public int[]	sounds;

		public Announcement(Trigger t, int msgId, int[] sounds) {
			this.trigger = t;
			this.onMsgId = msgId;
			this.sounds = sounds;
		}
	}

	public enum Trigger {
		CatchOut, DoublePlay, TriplePlay, Strikeout, Foul, 
		StealBase, StealHome, Single, Double, Triple, 
		HR, GrandSlam, RunnerAdvance1, RunnerAdvanceMulti, RBI1, RBI2, RBI3, 
		OutsLeft1, OutsLeft2, OutsLeft3, 
		RunnersOnBase1, RunnersOnBase2, RunnersOnBase3,
		StartUp, GameOver,
	}

	/**
	 * announcer has room for 30 registrations, and b_nbMsgs is both their count and the next slot
	 * to fill; followUps is a five-slot queue whose first null marks its end.
	 */
	Announcement[]		announcer	= new Announcement[30];
	Announcement[]		followUps	= new Announcement[5];
	int					b_nbMsgs;

	public BaseballSoundServer(XSoundPool sound) {
		super(sound);
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		owner._zone.subscribe(this, 306);
		owner._zone.subscribe(this, 525);
		owner._zone.subscribe(this, 524);
	}

	/**
	 * Entries added before onAdd sets _owner are stored but not subscribed here.
	 */
	public void addAnnouncement(Trigger t, int msg, int[] soundIndex) {
		announcer[b_nbMsgs] = new Announcement(t, msg, soundIndex);
		b_nbMsgs++;
		if (_owner != null)
			subscribe(msg);
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
		// For 524 and 525, value1 is the message id of the announcement to play and the remaining
		// values steer the follow-up choice. 306 plays the next follow-up, and any other message
		// empties the queue.
		switch (msgId) {
		case 103:
		case 104:
		case 447:
			announce(getAnnouncement(msgId), true);
			break;
		case 306:
			tryPlayFollowUp();
			break;
		case 474:
		case 475:
			announceSteal(getAnnouncement(msgId), (msgId == 474) ? 0 : 1);
			break;
		case 524:
			announceHit(getAnnouncement((int) value1), (int) value2, (int) value3);
			break;
		case 525:
			announceOut(getAnnouncement((int) value1), (int) value2, (int) value3, (int) value4);
			break;
		default:
			clearFollowUps();
			break;
		}
	}

	/**
	 * Returns the first entry registered for the id, in registration order, or null.
	 */
	Announcement getAnnouncement(int msgId) {
		int al = announcer.length;
		for (int i = 0; i < al; i++)
			if (announcer[i].onMsgId == msgId)
				return announcer[i];
		return null;
	}

	Announcement getAnnouncement(Trigger t) {
		int al = announcer.length;
		for (int i = 0; i < al; i++)
			if (announcer[i].trigger == t)
				return announcer[i];
		return null;
	}

	// called on batter out: value1=announcement msg id, value2=totalOutsAfterHit, value3=runnersOnBaseAfterHit, value4=rbi
	void announceOut(Announcement an, int totalOutsAfterHit, int runnersOnBaseAfterHit, int rbi) {
		announce(an, true);

		// follow-up: RBI if scored
		if (rbi > 0)
			addFollowUp(getAnnouncement(Trigger.RBI1));

		// out accounting: always
		addFollowUp(getAnnouncement((totalOutsAfterHit == 1) ? Trigger.OutsLeft1 : (totalOutsAfterHit == 2) ? Trigger.OutsLeft2 : Trigger.OutsLeft3));

		// runners on base, half of the time, if the inning isn't over and nobody scored
		if ((totalOutsAfterHit < 3) && (rbi == 0) && (Randomizer.getRandom(100) < 50)) {
			switch (runnersOnBaseAfterHit) {
			case 1:
				addFollowUp(getAnnouncement(Trigger.RunnersOnBase1));
				break;
			case 2:
				addFollowUp(getAnnouncement(Trigger.RunnersOnBase2));
				break;
			case 3:
				addFollowUp(getAnnouncement(Trigger.RunnersOnBase3));
				break;
			}
		}
	}

	void announceHit(Announcement an, int rbiFromHit, int runnersAdvancing) {
		// main announcement, then follow-up: RBI or runners
		announce(an, true);

		if (rbiFromHit > 0) {
			// the best case here is RBI 
			switch (rbiFromHit) {
			case 1:
				addFollowUp(getAnnouncement(Trigger.RBI1));
				break;
			case 2:
				addFollowUp(getAnnouncement(Trigger.RBI2));
				break;
			case 3:
				addFollowUp(getAnnouncement(Trigger.RBI3));
				break;
			}
		} else if (runnersAdvancing > 0) {
			// if no-one scored, then we can at least comment on runners on base
			if (Randomizer.getRandom(100) < 50) {
				// Adds one for the batter: runnersAdvancing 2 gives 3 and RunnersOnBase3, while 3
				// gives 4, which matches no case and queues nothing.
				int basesAfterAtBat = runnersAdvancing + 1;
				switch (basesAfterAtBat) {
				case 1:
					addFollowUp(getAnnouncement(Trigger.RunnersOnBase1));
					break;
				case 2:
					addFollowUp(getAnnouncement(Trigger.RunnersOnBase2));
					break;
				case 3:
					addFollowUp(getAnnouncement(Trigger.RunnersOnBase3));
					break;
				}
			} else {
				// This branch names how many runners moved: exactly one uses RunnerAdvance1, and
				// more use RunnerAdvanceMulti.
				if (runnersAdvancing == 1)
					addFollowUp(getAnnouncement(Trigger.RunnerAdvance1));
				else
					addFollowUp(getAnnouncement(Trigger.RunnerAdvanceMulti));
			}
		}
	}

	void announceSteal(Announcement an, int rbi) {
		announce(an, true);
	}

	/**
	 * Main announcements clear the queue first, so follow-ups from an earlier event are not played
	 * after the new one. Follow-ups themselves pass false to keep the rest of the queue.
	 */
	void announce(Announcement an, boolean clear) {
		if (clear)
			clearFollowUps();

		// Picks one clip at random from the entry's list, so sounds must not be empty.
		int soundIndex = Randomizer.getRandom(an.sounds.length);
		_sounds.play(an.sounds[soundIndex]);
	}

	/**
	 * Appends at the first free slot; when all five slots are taken, the new follow-up is dropped.
	 */
	void addFollowUp(Announcement an) {
		int index = -1;
		for (int i = 0; i < followUps.length; i++) {
			if (followUps[i] == null) {
				index = i;
				break;
			}
		}
		if (index >= 0)
			followUps[index] = an;
	}

	void clearFollowUps() {
		for (int i = 0; i < followUps.length; i++)
			followUps[i] = null;
	}

	/**
	 * Does the same as message 306 and plays the next queued follow-up.
	 */
	void onSoundCompleted() {
		tryPlayFollowUp();
	}

	/**
	 * Plays the head entry, then moves each later entry one slot forward; each call plays at most
	 * one clip.
	 */
	void tryPlayFollowUp() {
		if (followUps[0] != null) {
			announce(followUps[0], false);
			for (int i = 1; i < followUps.length; i++)
				followUps[i - 1] = followUps[i];

		}
	}

}
