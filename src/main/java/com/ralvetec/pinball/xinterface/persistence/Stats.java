/*
 * Keeps per-table high score lists, best and total scores, game counts and a multiplayer round
 * count, and persists them through the inherited _is and _os stores. The constructor sets the
 * skill thresholds and calls load. load resets everything with init, imports a free-version store
 * once for premium builds, reads the normal store if present, and then saves. Scores enter through
 * addScore, which updates the totals, and addHighScore, which inserts into the sorted list and
 * saves. save and readSettings share one positional layout, so a change to one must be mirrored in
 * the other.
 */
package com.ralvetec.pinball.xinterface.persistence;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;
import com.ralvetec.pinball.assets.Assets;

import java.io.IOException;

public class Stats extends XPinballStats {

	public static final int NUM_SKILL_LEVELS = 7;
	public static final int _NUM_SCORES = 7;

	/**
	 * Thresholds for getSkillLevel. Index 1 stays 0 from array initialization, and index 0 is -1,
	 * so any best score of 0 or more reaches at least level 0.
	 */
	public long[] skillLevels = new long[NUM_SKILL_LEVELS];

	public long[][] highScores;
	public String[][] highScoreNames;
	public long[] bestScorePerTable;
	public long[] totalScorePerTable;
	public int[] gamesPlayed;
	public int multiplayerRoundsPlayed;

	public String lastBestName;
	final String strNull = "";

	// Used to load stats from the free version
	XGameEngineDataStoreInput freeInputStream;
	
	public final boolean isPremium;


	public Stats(XGameEngineDataStoreInput inputStream,
			XGameEngineDataStoreOutput outputStream,
			XGameEngineDataStoreInput freeInputStream,
			int maxScoresToConsider, boolean premium) {
		super(inputStream, outputStream, maxScoresToConsider);
		skillLevels[0] = -1;
		skillLevels[2] = 2000000;
		skillLevels[3] = 20000000;
		skillLevels[4] = 60000000;
		skillLevels[5] = 100000000;
		skillLevels[6] = 200000000;
		this.freeInputStream = freeInputStream;
		isPremium = premium;
		
		load();
	}

	/**
	 * Returns true if the score beats any of the first _maxScoresToConsider entries. It does not
	 * insert or save the score.
	 */
	public boolean isHighScore(int table, long score) {
		if (highScores == null) {
			init();
		}
		for (int i = 0; i < _maxScoresToConsider; i++) {
			if (score > highScores[table][i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tables at or above _NUM_SCORES are ignored. Otherwise best, total, game count and, in
	 * multiplayer, the round count are updated before engine action 4 receives the score and
	 * table.
	 */
	public void addScore(int table, long score) {
		if (table < _NUM_SCORES) {
			if (score > bestScorePerTable[table])
				bestScorePerTable[table] = score;
			totalScorePerTable[table] += score;
			gamesPlayed[table]++;
			if(GameEngine.Settings.isMulti())
				multiplayerRoundsPlayed++;
			GameEngine.requestManagerAction(4, score, table, 0, 0);
		}
	}

	/**
	 * Returns the highest index whose threshold the best score exceeds. For example, a best of
	 * 25,000,000 passes -1, 0, 2,000,000 and 20,000,000 but not 60,000,000, giving 3.
	 */
	public int getSkillLevel(int table) {
		int skill = 0;
		for (int i = 0; i < NUM_SKILL_LEVELS; i++) {
			if (bestScorePerTable[table] > skillLevels[i])
				skill = i;
		}
		return skill;
	}

	/**
	 * Scores are kept in descending order, and the first entry the new score beats becomes the
	 * insert position. For example, 300,000 against the defaults inserts at index 3, entries 3 to
	 * 5 shift down, and the old 10,000 at index 6 is dropped. A score that beats nothing changes
	 * nothing and does not save.
	 */
	public void addHighScore(int table, long score, String name) {
		if (highScores == null)
			init();

		if (name == null)
			name = strNull;
		name = name.toUpperCase();

		int insertPos = -1;
		for (int i = 0; i < _NUM_SCORES; i++) {
			if (score > highScores[table][i]) {
				insertPos = i;
				break;
			}
		}

		if (insertPos >= 0) {
			for (int i = 6; i > insertPos; i--) {
				highScores[table][i] = highScores[table][i-1];
				highScoreNames[table][i] = highScoreNames[table][i-1];
			}
			highScores[table][insertPos] = score;
			highScoreNames[table][insertPos] = name;
			lastBestName = name;
			save();
		}
	}

	/**
	 * Each table starts with seven descending default scores from 2,000,000 to 10,000. Only the
	 * first seven of the eight names are used.
	 */
	public void init() {

		String[] names = { "AL", "DANI", "MATT", "JOSE", "ISABELLE", "FRANK", "HIRO", "MARY" };
		highScores = new long[_NUM_SCORES][7];
		highScoreNames = new String[_NUM_SCORES][7];
		bestScorePerTable = new long[_NUM_SCORES];
		totalScorePerTable = new long[_NUM_SCORES];
		gamesPlayed = new int[_NUM_SCORES];
		multiplayerRoundsPlayed = 0; 
		
		for (int t = 0; t < _NUM_SCORES; t++) {
			highScores[t][6] = 10000;
			highScores[t][5] = 50000;
			highScores[t][4] = 100000;
			highScores[t][3] = 200000;
			highScores[t][2] = 500000;
			highScores[t][1] = 1000000;
			highScores[t][0] = 2000000;
			
			for (int j = 0; j < 7; j++) {
				highScoreNames[t][j] = new String(names[j]);
			}
		}
		lastBestName = strNull;
	}

	public void release() {
		super.release();

		highScores = null;
		highScoreNames = null;
		bestScorePerTable = null;
		totalScorePerTable = null;
	}

	/**
	 * The first int written is _NUM_SCORES, which is 7. readSettings reads that value as the
	 * version, so current files take the long-score branch and include the game counts and the
	 * multiplayer round count.
	 */
	public void save() {
		try {
			_os.open();
			_os.write(strNull, _NUM_SCORES);
			_os.write(strNull, highScores.length);

			// Both dimensions are written before the data so the reader knows its loop bounds.
			if (highScores[0] != null) {
				_os.write(strNull, highScores[0].length);
			} else
				_os.write(strNull, 0);

			for (int t = 0; t < highScores.length; t++) {
				for (int i = 0; i < highScores[t].length; i++) {
					_os.write(strNull, highScores[t][i]);
					_os.write(strNull, highScoreNames[t][i]);
				}
				_os.write(strNull, bestScorePerTable[t]);
				_os.write(strNull, totalScorePerTable[t]);
				_os.write(strNull, gamesPlayed[t]);
			}
			_os.write(strNull, lastBestName);
			
			_os.write(strNull, multiplayerRoundsPlayed);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				_os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When premium, Assets.settings must already exist. The free store is tried only once. If
	 * opening it fails, the empty catch falls through to the normal store. The final save runs
	 * after either path.
	 */
	public void load() {
		boolean useNormalFile = true;
		init();
		
		boolean loadFromFree = this.isPremium && !Assets.settings.triedToLoadFreeVersionStats;
		
		if(loadFromFree){
			try {
				freeInputStream.open();
				readSettings(freeInputStream);
				useNormalFile = false;
				save();

			} catch (Exception e) {
				
			}
			Assets.settings.triedToLoadFreeVersionStats = true;
			Assets.settings.save();
		}
		
		if (useNormalFile) {
			boolean settingsExisted = true;
			try {
				_is.open();
			} catch (IOException e) {
				settingsExisted = false;
			}

			if (!settingsExisted) {
				save();
				return;
			}
			readSettings(_is);
		}
		save();

	}

	/**
	 * Reads the layout written by save from a stream already opened by the caller, and always
	 * closes it. Stored dimensions drive the loops, so counts larger than the arrays throw, which
	 * is caught and printed. Values read before that point are kept.
	 */
	void readSettings(XGameEngineDataStoreInput openedStream) {
		
		try {

			int version = openedStream.readInt(strNull);

			int loadTable = openedStream.readInt(strNull);
			int loadStats = openedStream.readInt(strNull);
			// Versions 4 and below stored scores and totals as ints, which are widened to long
			// here.
			if (version <= 4) {
				for (int t = 0; t < loadTable; t++) {
					for (int i = 0; i < loadStats; i++) {
						highScores[t][i] = openedStream.readInt(strNull);
						highScoreNames[t][i] = openedStream.readShortString(strNull);
					}
					bestScorePerTable[t] = (long) openedStream.readInt(strNull);
					totalScorePerTable[t] = (long) openedStream.readInt(strNull);
					if (version > 3)
						gamesPlayed[t] = openedStream.readInt(strNull);
				}
			} else {
				for (int t = 0; t < loadTable; t++) {
					for (int i = 0; i < loadStats; i++) {
						highScores[t][i] = openedStream.readLong(strNull);
						highScoreNames[t][i] = openedStream.readShortString(strNull);
					}
					bestScorePerTable[t] = openedStream.readLong(strNull);
					totalScorePerTable[t] = openedStream.readLong(strNull);
					if (version > 3)
						gamesPlayed[t] = openedStream.readInt(strNull);
				}
			}

			lastBestName = openedStream.readShortString(strNull);
			if ( version >= 7) {
				multiplayerRoundsPlayed = openedStream.readInt(strNull); 
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				openedStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public long getHighScore(int table, int index) {
		return highScores[table][index];
	}

	public String getHighScoreName(int table, int index) {
		return highScoreNames[table][index];
	}

	/**
	 * Tables outside the array's length return -1 rather than throwing.
	 */
	public long getBestScore(int table) {
		if (table >= bestScorePerTable.length)
			return -1;
		return bestScorePerTable[table];
	}

	/**
	 * Sums the game counts of all _NUM_SCORES tables.
	 */
	public int getTotalGamesPlayed() {
		int total = 0;
		for (int i = 0; i < _NUM_SCORES; i++) {
			total += gamesPlayed[i];
		}
		return total;
	}

	/**
	 * Checks if a particular table has been played.
	 * 
	 * @param table
	 * @return If the table has been played
	 */
	public boolean hasTableBeenPlayed(int table) {
		if (table < 0 || table < _NUM_SCORES) {
			if (gamesPlayed[table] > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts how many different tables have been played
	 * 
	 * @return total different tables have been played
	 */
	public int countPlayedTables() {
		// Counts the tables whose game count is above zero, using hasTableBeenPlayed for each
		// index.
		int count = 0;
		for (int i = 0; i < _NUM_SCORES; i++) {
			if (hasTableBeenPlayed(i)) {
				count++;
			}
		}
		return count;
	}
}
