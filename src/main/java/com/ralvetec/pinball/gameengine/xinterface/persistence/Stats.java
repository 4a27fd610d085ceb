package com.ralvetec.pinball.gameengine.xinterface.persistence;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;

/**
 * A class wrapping all of the persistent stuff required for pinball.
 */
public class Stats extends XPinballStats {
	/**
	 * Number of tables.
	 */
	public static final int NUM_TABLES = 4;

	/**
	 * Number of skill levels
	 */
	public static final int NUM_SKILL_LEVELS = 7;

	/**
	 * The maximum number to scores to remember for a particular table table.
	 */
	public static final int _NUM_SCORES = 7;

	/**
	 * High scores per table.
	 */
	public int[][] highScores;

	/**
	 * Names of the high scores per table.
	 */
	public String[][] highScoreNames;

	/**
	 * Total number of games played on a particular table.
	 */
	public int[] gamesPlayed;
	
	
	public String lastBestName;

	/**
	 * Total best score per table
	 */
	public int[] bestScorePerTable;
	
	/**
	 * Accumulative score per table
	 */
	public int[] totalScorePerTable;
	
	/**
	 *  Skill thresholds for getSkillLevel().
	 */
	public int[] skillLevels = new int[NUM_SKILL_LEVELS]; // Game scores

	final String strNull = "";
	
	/**
	 * Constructor.
	 * 
	 * @param inputStream the store to load from.
	 * @param outputStream the store to save to.
	 * @param maxScoresToConsider how many scores should be considered before rejecting any more high scores.
	 */
	public Stats(XGameEngineDataStoreInput inputStream, XGameEngineDataStoreOutput outputStream, int maxScoresToConsider) {
		super(inputStream, outputStream, maxScoresToConsider);

		// Score thresholds for each skill level
		skillLevels[0] = -1;
		// Thresholds must stay ascending for getSkillLevel() to return the highest level reached.
		// Index 0 is -1, so a best score of 0 already gives level 0.
		skillLevels[1] = 0;
		skillLevels[2] = 2000000;
		skillLevels[3] = 20000000;
		skillLevels[4] = 60000000;
		skillLevels[5] = 100000000;
		skillLevels[6] = 200000000;
		
		load();
	}

	/**
	 * See if a score beats at least one of the current high scores of a table.
	 * 
	 * @param table the table.
	 * @param score the proposed high score.
	 * @return true if the score beats a current high score.
	 */
	public boolean isHighScore(int table, int score) {
		// The arrays are rebuilt lazily, for example after release() has nulled them.
		if( highScores == null ) {
			init();
		}
		
		// Before storing the score check to see if it needs it
		for (int i = 0; i < _maxScoresToConsider; i++) {
			if (score > highScores[table][i]) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Add score to table score and increment gamesPlayed.
	 * 
	 * @param table the table. If table is 4 or more, nothing is done
	 * @param score the proposed high score.
	 */
	public void addScore(int table, int score) {
		// Table indexes of NUM_TABLES or more are ignored, while a negative index throws. This
		// does not touch the high score list.
		if( table<NUM_TABLES ) {
			// Remember high score for the table
			if( score>bestScorePerTable[table] ) {
				bestScorePerTable[table] = score;
			}
			
			// Remember total score for the table
			totalScorePerTable[table] += score;
			
			// Increment number of games played
			gamesPlayed[table]++;
			
			// Notify the manager
			GameEngine.requestManagerAction( 4, score, table, 0.0f, 0.0f );
		}
	}

	/**
	 * Get the highest skill level whose threshold the best score of a table exceeds.
	 */
	public int getSkillLevel( int table) {
		int skillLevel = 0;

		// See which skill level has been reached on this table
		for (int i = 0; i < skillLevels.length; i++) {
			// For example, a best score of 25,000,000 exceeds the thresholds up to index 3, so the
			// result is 3.
			if( bestScorePerTable[table]>skillLevels[i] ) {
				skillLevel = i;
			}
		}
		
		return skillLevel;
	}

	/**
	 * Add a high score.
	 * 
	 * @param table table that the high score is associated with.
	 * @param score the score.
	 * @param name the name of the player who made the score.
	 */
	public void addHighScore(int table, int score, String name) {
		if( highScores==null ) {
			load();
		}
		
		if( name == null ) {
			name = "";
		}
		
		name = name.toUpperCase();
		
		int pos = -1;
		// Scores are kept in descending order, so the first entry beaten is the insertion point. A
		// tie goes below the existing entry.
		for (int i = 0; i < _NUM_SCORES; i++) {
			if (score > highScores[table][i]) {
				pos = i;
				break;
			}
		}

		if (pos >= 0) {
			// Shift and overwrite last score
			int last = _NUM_SCORES - 1;
			// Inserting at pos 2 moves entries 2..5 down to 3..6, and the old entry 6 is dropped.
			for (int i = last; i > pos; i--) {
				highScores[table][i] = highScores[table][i - 1];
				highScoreNames[table][i] = highScoreNames[table][i - 1];
			}

			// Add best score
			highScores[table][pos] = score;
			highScoreNames[table][pos] = name;

			// Remember the name of the last best score
			lastBestName = name;
			
			// Persist
			save();
		}
	}

	/**
	 * Initialise the scores.
	 */
	public void init() {
		highScores = new int[NUM_TABLES][_NUM_SCORES]; // Game scores
		highScoreNames = new String[NUM_TABLES][_NUM_SCORES]; // Game scores

		bestScorePerTable = new int[NUM_TABLES];
		totalScorePerTable = new int[NUM_TABLES];
		gamesPlayed = new int[NUM_TABLES];
		
		String defaultNames[] = {"ACE", "BLITZ", "COMET", "DASH", "ECHO", "FLASH", "GLOW", "HALO"};

		// Initialise the scores to some predefined values
		for (int i = 0; i < NUM_TABLES; i++) {
			// Index 0 holds the highest score; addHighScore() relies on this descending order.
			highScores[i][6] = 10000;
			highScores[i][5] = 50000;
			highScores[i][4] = 100000;
			highScores[i][3] = 200000;
			highScores[i][2] = 500000;
			highScores[i][1] = 1000000;
			highScores[i][0] = 2000000;
			
			// The bound is NUM_SKILL_LEVELS, so it must not exceed _NUM_SCORES or the eight
			// default names.
			for( int j=0; j<NUM_SKILL_LEVELS; j++ ) {
				highScoreNames[i][j] = new String( defaultNames[j] );
			}
		}

		lastBestName = "";
	}

	public void release() {
		super.release();
		highScores = null;
		highScoreNames = null;
		
		bestScorePerTable = null;
		totalScorePerTable = null;
	}
	
	/**
	 * Write the high scores to the persistent store.
	 */
	public void save() {
		boolean opened = false;
		try {
			_os.open();
			opened = true;

			// Format version 4 is a table count, then a row length, then per table the (score,
			// name) pairs followed by the best, total and games played. lastBestName comes last,
			// and load() must read in this same order.
			int version = 4;
			_os.write( strNull, version);
			_os.write( strNull, highScores.length);
			
			// A null first row is recorded as a row length of 0.
			if( highScores[0] != null ) {
				_os.write( strNull, highScores[0].length );
			} else {
				_os.write( strNull, 0);
			}
			
			for (int t = 0; t < highScores.length; t++) {
				for (int i = 0; i < highScores[t].length; i++) {
					_os.write( strNull, highScores[t][i] );
					_os.write( strNull, highScoreNames[t][i] );
				}
				
				_os.write( strNull, bestScorePerTable[t]);
				_os.write( strNull, totalScorePerTable[t]);
				_os.write( strNull, gamesPlayed[t]);
			}

			_os.write( strNull, lastBestName );

			_os.close();
			opened = false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if( opened ) {
				try {
					_os.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Load the high scores from the persistent store.
	 */
	public void load() {
		boolean opened = false;
		try {
			_is.open();
			opened = true;
		} catch (IOException e) {
		}
		
		// Always init before load
		// in case file is corrupted/modified etc.
		init();
		
		if( !opened ) {
			// File does not exist yet
			// Save defaults
			save();
		} else {
			try {
				int version = _is.readInt(strNull);
				int t,i;

				int[] dims = new int[2];
				int[] dimsNames = new int[2];
				
				// The sizes come from the file, so the arrays take the stored shape rather than
				// NUM_TABLES by _NUM_SCORES.
				dimsNames[0] = dims[0] = _is.readInt(strNull);
				dimsNames[1] = dims[1] = _is.readInt(strNull);
				
				// Once the arrays are replaced here, a read that fails later leaves the unread
				// entries at 0 or null instead of the init() defaults.
				highScoreNames = (String[][])Array.newInstance(String.class, dimsNames);
				highScores = (int[][])Array.newInstance(int.class, dims);
				
				// gamesPlayed is not reallocated and keeps its NUM_TABLES length from init().
				bestScorePerTable  = new int[dims[0]];
				totalScorePerTable = new int[dims[0]];

				for (t = 0; t < dims[0]; t++) {
					for( i=0; i<dims[1]; i++ ) {
						highScores[t][i] = _is.readInt(strNull);
						highScoreNames[t][i] = _is.readShortString(strNull);
					}

					bestScorePerTable[t] = _is.readInt(strNull);
					totalScorePerTable[t] = _is.readInt(strNull);
					
					// Files before version 4 have no games-played count, so those values stay 0.
					if( version>3 ) {
						gamesPlayed[t] = _is.readInt(strNull);
					}
				}

				lastBestName = _is.readShortString(strNull);
	
				_is.close();
				opened = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if( opened ) {
					try {
						_is.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	/**
	 * Get the highScore of the specified table at the specified index.
	 * 
	 * @param table the table.
	 * @param index the index.
	 * @return the high score score.
	 */
	public int getHighScore(int table, int index) {
		return highScores[table][index];
	}
	
	public String getHighScoreName(int table, int index) {
		return highScoreNames[table][index];
	}
	
	/**
	 * Get the best score ever for a particular table.
	 * 
	 * @param table the table.
	 * @return the best score, or -1 for an unknown table.
	 */
	public int getBestScore(int table) {
		
		// Only indexes past the end return -1; a negative table throws.
		if (table >= bestScorePerTable.length) {
			return -1;
		}
		
		return bestScorePerTable[table];
	}
	
	/**
	 * Get the total times the game has been played, sum of games played on each table.
	 * 
	 * @return total.
	 */
	public int getTotalGamesPlayed() {
		int total = 0;
		
		// Sums a fixed NUM_TABLES entries, whatever size the loaded tables have.
		for( int i=0; i<NUM_TABLES; i++ ) {
			total += gamesPlayed[i];
		}
		
		return total;
	}
}
