/*
 * Holds the numeric brick layouts read from a text stream and lays the current one out as brick,
 * bumper and counter attributes. The constructor parses every layout and lays the current one at
 * once. A layout change message clears the field, and update() then lays the next layout one brick
 * per time step. Update also counts down temporary bumpers until they switch off. Hole positions
 * are random points drawn from the registered areas and retried until the hole overlaps no ball,
 * other hole, standing brick or active bumper; temporary bumpers are centred on hole 2.
 */
package com.ralvetec.pinball.behaviours;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.IntCounterBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.xinterface.XStringAssets;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.ArrayUtil;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Randomizer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * The brick arrays are indexed alike: brick i sits at row i / nbCols and column i % nbCols of the
 * field.
 */
public class BrickFieldInitializer extends Behaviour {
  /**
   * Creates the Brick Field Initializer from an InputStream that contains the text lines of the layout file.
   * This reads all the layouts and loads the current one. Later layouts are loaded brick by brick when the
   * layout change message is received.
   * 
   * The initializer also places the holes (see registerHoleArea and findSpotForHole), avoiding the balls,
   * the other holes, the bricks and the active bumpers.
  */
  public BrickFieldInitializer(
  		int msgToInitializeOn, 
  		BooleanAttribute[] brickActiveFlags, 
  		IntAttribute[] brickTypes, 
  		IntAttribute[] brickStates, 
  		InputStream layoutStream, 
  		int nbRows, 
  		int nbCols,
  		int nbLayouts, 
  		IntAttribute currentLayout, 
  		IntAttribute bricksToDestroy, 
  		IntAttribute bricksDestroyed,
  		int msgBrickDestroyed,
  		MessageDescriptor msgOnAllBrickDestroyed,
  		Zone zone,
  		float timeToLoadOneBrick,
  		MessageDescriptor msgOnEndOfLoadingField,
  		BooleanAttribute[] bumperActive,
  		PositionAttribute[] bumperPosition,
  		IntAttribute bumperCount,
  		int brickWidth,
  		int brickHeight,
  		int brickFieldX,
  		int brickFieldY,
  		float bumperRadius,
  		IntCounterBehaviour[] bricksCounter,
  		PositionAttribute[] holePos,
  		int holeWidth,
  		int holeHeight,
  		int msgPositionHole,
  		int msgAddBumper,
  		int numPresetBumper,
  		int nbBalls,
  		BallBehaviour[] balls,
  		MessageDescriptor msgBrickLaid, 
  		int msgHoleCreateBase,
  		FloatAttribute[] temporaryBumperTimers,
  		int padding,
  		int msgToSendOnChangeLayout) throws GameEngineLoadingException {

  	_holeWidth = holeWidth;
  	// Integer halves, so a hole width of 25 gives 12 and the hole box runs from centre - 12 to
  	// centre + 13.
  	_halfHoleWidth = _holeWidth / 2;
  	_holeHeight = holeHeight;
  	_halfHoleHeight = _holeHeight / 2;
  	
  	_nbHoles = holePos.length;
  	this.holePos = holePos;
  	_msgPositionHole = msgPositionHole;
  	xy = new int[2]; // Temporary so that the findSpotForHole method
                       // can get the new hole coordinates
  	
  	_nbLayouts = nbLayouts;
  	
    _nbBricks = brickActiveFlags.length;
    _nbCols = nbCols;
    _nbRows = nbRows;
    _padding = padding;
    
    // Every brick array is indexed by row * nbCols + column, so the grid must match the number of
    // bricks exactly.
    if(_nbCols * _nbRows != _nbBricks) {
    	throw new GameEngineLoadingException("Invalid parameters");
    }
    	
  	// Allocated before initialize() fills it; a layout missing from the file would be left as
  	// zeros.
  	layouts = new int[_nbLayouts][_nbBricks];
  	
    _brickActiveFlags = brickActiveFlags;
    _brickStates = brickStates;
    _brickTypes = brickTypes;
    // The message named msgToInitializeOn is the one onMessage treats as the layout change
    // trigger.
    _msgToChangeLayout = msgToInitializeOn;
    _currentLayout = currentLayout;
    _bricksDestroyed = bricksDestroyed;
    _bricksToDestroy = bricksToDestroy;
    _msgBrickDestroyed = msgBrickDestroyed;
    _msgOnAllBricksDestroyed = msgOnAllBrickDestroyed;
    _bricksCounter = bricksCounter;
    // The loading state is kept in attributes made by the zone, so onReset can reset it along with
    // the other attributes.
    _isLoadingNewField = zone.getNewBooleanAttribute(false);
    _loadingTimer = zone.getNewFloatAttribute(0.0f);
    _brickToLoad = zone.getNewIntAttribute(0);
    _timeToLoadOneBrick = timeToLoadOneBrick;
    _msgOnEndOfLoadingField = msgOnEndOfLoadingField;
    _msgToSendOnLayoutChange = msgToSendOnChangeLayout;
    _bumperActive = bumperActive;
    _bumperPosition = bumperPosition;
    _bumperCount = bumperCount;
    // Bumper slots below _numPresetBumper are preset; the later ones are temporary, with timer
    // index i - _numPresetBumper.
    _maxBumper = bumperActive.length;
    _brickWidth = brickWidth;
    _brickHeight = brickHeight;
    _brickFieldX = brickFieldX;
    _brickFieldY = brickFieldY;
    _bumperRadius = bumperRadius;
    _numPresetBumper = numPresetBumper;
    _msgAddBumper = msgAddBumper;
    
    _nbBalls = nbBalls;
    _balls = balls;
  	_msgBrickLaid = msgBrickLaid;
    
  	_msgHoleCreated = msgHoleCreateBase;
  	_temporaryBumperTimers = temporaryBumperTimers;

  	// Read layout file
    initialize(layoutStream);

    // Load current layout
    loadLayout();
  }

  public void onAdd(GameObject owner) {
  	super.onAdd(owner);
  	subscribe(_msgToChangeLayout);
    subscribe(_msgBrickDestroyed);
    subscribe(_msgPositionHole);
    subscribe(_msgAddBumper);
    
    // Registering as an updatable makes update() run each step, which lays bricks gradually and
    // times out temporary bumpers.
    _owner._zone.addUpdatable(this);
  }

  public void onReset() {
  	_currentLayout.reset();
  	_isLoadingNewField.reset();
  	_loadingTimer.reset();
  	_brickToLoad.reset();
  	
  	// Temporary timers exist only for slots at or beyond _numPresetBumper, hence the offset index.
  	for(int i = 0; i < _maxBumper; i++) {
  		_bumperActive[i].reset();
  		if(i>=_numPresetBumper) {
  			_temporaryBumperTimers[i - _numPresetBumper].reset();
  		}
  	}
  	_bumperCount.reset();
  	
  	// Unlike a layout change, a reset lays the whole current layout at once.
  	loadLayout();
  }

  public void update(float dt) {
  	if(_isLoadingNewField.value) {
  		_loadingTimer.value += dt;
  		// Leftover time carries over: with 0.05 per brick and 0.12 accumulated, two bricks are
  		// laid and 0.02 remains.
  		while(_loadingTimer.value > _timeToLoadOneBrick &&
  				_brickToLoad.value < _nbBricks) {
  			loadBrick(_brickToLoad.value++);
  			_loadingTimer.value -= _timeToLoadOneBrick;
  		}

  		// When the last brick is laid, loading stops and the end message is published once.
  		if(_brickToLoad.value >= _nbBricks) {
  			// We've finished loading the brick field
  			_isLoadingNewField.value = false;
  			_loadingTimer.value = 0.0f;
  			_msgOnEndOfLoadingField.publish(_owner);
  		}
  	}
  	
  	// Temporary bumpers countdown to deactivation
  	for(int i = _numPresetBumper; i < _maxBumper; i++) {
  		if(_bumperActive[i].value) {
  			_temporaryBumperTimers[i - _numPresetBumper].value -= dt;
  			// A timer set to 200 by addTemporaryBumper is spent in dt units; when it goes below
  			// zero it is clamped to 0 and the bumper switches off.
  			if(_temporaryBumperTimers[i - _numPresetBumper].value < 0) {
  				_temporaryBumperTimers[i - _numPresetBumper].value = 0;
  				_bumperActive[i].value = false;
  			}
  		}
  	}
  	
  }

  public void onMessage(
      GameObject sender,
      int msgId,
      float value1,
      float value2,
      float value3,
      float value4) {
    if (msgId == _msgToChangeLayout) {
      // Load next layout
      _currentLayout.value++;
      // The published value is the incremented index before wrapping, so it can equal _nbLayouts.
      _owner._zone.publish(_owner, _msgToSendOnLayoutChange,
      		_currentLayout.value);
      if (_currentLayout.value >= _nbLayouts) {
        // Reset the layouts
        _currentLayout.value = 0;
      }

      // Counters are zeroed here; loadBrick then counts the breakable bricks again as they are
      // laid.
      resetCounters();

      // Clear the field; the bricks are then laid one by one in update()
      for (int i = 0; i < _nbBricks; i++) {
        _brickActiveFlags[i].value = false;
        // State 1 marks a cleared cell, which brickOverlap ignores when placing holes.
        _brickStates[i].value = 1;
      }

      for(int i = 0; i < _maxBumper; i++) {
        _bumperActive[i].value = false;
      }
      _bumperCount.value = 0;
      
			_isLoadingNewField.value = true;
			_brickToLoad.value = 0;
      
      return;
    }
    if (msgId == _msgBrickDestroyed) {
      _bricksDestroyed.value++;
      // With no breakable bricks in the layout, the threshold is 0 and the first destroyed message
      // already publishes the level clear message; every later one publishes it again.
      if (_bricksDestroyed.value >= _bricksToDestroy.value) {
        // Level Clear message
        _msgOnAllBricksDestroyed.publish(_owner);
      }
    } else if(msgId == _msgPositionHole) {
  		// value1 carries the hole index; findSpotForHole ignores indices at or beyond the number
  		// of holes.
  		findSpotForHole((int) value1);
  	} else if(msgId == _msgAddBumper) {
  		addTemporaryBumper();
  	}
  }

  void initialize(InputStream input)
      throws GameEngineLoadingException {

    // Chunks are decoded one at a time; ISO-8859-1 maps each byte to one character, so a chunk
    // boundary cannot split a character.
    byte[] buffer = new byte[10000];
    int bytesRead = 0;
    String alltext = "";

    try {
      do {
        // The loop continues until the end of the stream is reached.
        bytesRead = input.read(buffer);
        if (bytesRead < 0) {
          // End of stream reached
          break;
        }
        String s = new String(buffer, 0, bytesRead, "ISO-8859-1");
        alltext += s;
      } while (bytesRead >= 0);
      input.close();
    } catch (UnsupportedEncodingException exc) {
      throw new GameEngineLoadingException(
          "Problem reading the brick layout file: unsupported encoding");
    } catch (IOException exc) {
      throw new GameEngineLoadingException("Problem reading the brick layout file. IO error. ");
    }

    String[] lines = XStringAssets.splitPerLine(alltext);
    // Each layout needs a header line plus one line per row: 3 layouts of 8 rows need at least 27
    // lines.
    if (lines.length < _nbLayouts * (_nbRows + 1)) {
      throw new GameEngineLoadingException(
          "Invalid brick layout. The file does not appear to contain all the required layouts. nbLayout: "
              + _nbLayouts
              + ". Nb lines: "
              + lines.length);
    }

    // Each layout is a header line followed by _nbRows lines of bricks
    int columnReaderIndex = 0;
    int layoutReaderIndex = 0;
    for (int i = 0; i < lines.length && layoutReaderIndex < _nbLayouts; i++) {
      String[] columns = XStringAssets.splitString(lines[i]);
      // Header lines are checked too, so they also need nbCols + 1 columns.
      if (columns.length < _nbCols + 1) { // 1 extra leading column
        throw new GameEngineLoadingException(
            "Invalid line in brick layout. Not enough columns. Line number " + i);
      }
      if (columnReaderIndex > 0) {
        for (int k = 1; k <= _nbCols; k++) {
          try {
            // Row r of the file is brick row r - 1; with 4 columns, file row 3 and column k = 2
            // fill brick index 4 * 2 + 1 = 9.
            layouts[layoutReaderIndex][_nbCols * (columnReaderIndex - 1) + (k - 1)] =
                Integer.parseInt(columns[k]);
          } catch (NumberFormatException e) {
            throw new GameEngineLoadingException("Brick field init: cannot parse number on line " + i);
          }
        }
      }
      columnReaderIndex++;
      // After the header and nbRows rows, the next line starts the next layout; lines past the
      // last layout are not read.
      if (columnReaderIndex >= _nbRows + 1) {
        columnReaderIndex = 0;
        layoutReaderIndex++;
      }
    }

    // Asks the JVM to reclaim the temporary text and line arrays built while parsing.
    System.gc();
  }

  /**
   * Resets the brick counters and lays all the bricks of the current layout at once.
   */
  public void loadLayout() {
    // Used by the constructor and onReset, where the field is laid at once rather than brick by
    // brick.
    resetCounters();
    for (int i = 0; i < _nbBricks; i++) {
    	loadBrick(i);
    }
  }
	
	public void resetCounters() {
		_bricksToDestroy.value = 0;
		_bricksDestroyed.value = 0;
	}
	
	public void loadBrick(int i) {
  	// A cell value packs type and hits: 23 gives type 2 and 3 hits, and 112 gives type 11
  	// (bumper).
  	int hitsToBreak = layouts[_currentLayout.value][i] % 10;
  	int type = layouts[_currentLayout.value][i] / 10;
  	// In Java, -1 % 10 is -1, so a cell of -1 is the only value that means an empty cell.
  	if (hitsToBreak == -1) {
  	  // Means "no brick" in Layout file
  	  _brickActiveFlags[i].value = false;
  	} else {
  		// Type 0 bricks become active with state 0 and do not count toward bricksToDestroy.
  		if(type == 0) {
  			_brickActiveFlags[i].value = true;
  			_brickTypes[i].value = type;
  			_brickStates[i].value = 0;
  		} else if(type == 11){
  			// 11 represents a Bumper in the layout file
  			_brickActiveFlags[i].value = false;
  			
  			if(_bumperCount.value < _numPresetBumper) {
  				// PRESET bumpers. MUST BE FIRST IN THE LIST!
  				int index = _bumperCount.value;
  				// The position set below is the top-left corner of the bumper's square: with field
  				// x 10, width 40, padding 2, column 3 and radius 15, x = 10 + 42 * 3 + 20 - 15 =
  				// 141.
  				_bumperActive[index].value = true;
  				
  				// The algorithm assumes that width == height here
  				_bumperPosition[index].x = _brickFieldX + (_brickWidth+_padding)
  						* (i % _nbCols) + _brickWidth/2 - _bumperRadius;
  				
  				_bumperPosition[index].y = _brickFieldY + (_brickHeight+_padding)
  						* (i / _nbCols) + _brickHeight/2 - _bumperRadius;
  			}
  			// Bumper cells past the preset slots are still counted but get no slot or position.
  			_bumperCount.value++;
  		} else {
  			_brickActiveFlags[i].value = true;
  			_brickTypes[i].value = type;
  			// Breakable bricks start at state 5; a counter threshold of 5 - hits gives 2 for a
  			// 3-hit brick.
  			_brickStates[i].value = 5;
  			_bricksCounter[i].setThreshold(0, 5 - hitsToBreak);
  			_bricksToDestroy.value++;
  		}
  		
  		// During the constructor there is no owner yet, so no laid message is sent for the first
  		// layout.
  		if (_owner != null) {
  			_msgBrickLaid.publish(_owner);
  		}
  	}
  }
		
	/**
	 * Scratch buffer reused by each findSpotForHole call; getRandomPosition writes the candidate
	 * centre into it.
	 */
	final int[] xy;

	/**
	 * Picks random positions until the hole overlaps no ball, no other hole,
	 * no visible brick and no active bumper, then moves the hole there.
	 */
	public void findSpotForHole(int hi) {
		if(hi < _nbHoles) {

	  	PositionAttribute hiPos = holePos[hi];

	  	boolean posInvalid = true;
			// Each try draws a new centre, and the tests run in order so the first overlap rejects
			// the candidate.
			while(posInvalid) {
				posInvalid = false;
				getRandomPosition(xy);

				// The candidate is a hole-sized box centred on the random point.
				int left =  xy[0] - _halfHoleWidth;
				int top =  xy[1] - _halfHoleHeight;
				int right =  left + _holeWidth;
				int bottom = top + _holeHeight;
				
				for(int i = 0; i < _nbBalls; i++) {
	    		PositionAttribute ballPos = _balls[i].getPosition();
	    		// Each ball is treated as a square of half its width around its position.
	    		int ballRadius = (int) _balls[i]._dimension.width / 2;
	    		if(MathUtil.rectangleOverlapping(
	    				left, 
	    				top,  
	    				right, 
	    				bottom,
	    				ballPos.x - ballRadius,
	    				ballPos.y - ballRadius,
	    				ballPos.x + ballRadius,
	    				ballPos.y + ballRadius)) {
	    			posInvalid = true;
	    			break;
	    		}
	    	}
	    	
        if(!posInvalid) {
  	    	for(int i = 0; i < _nbHoles; i++) {
  	    		// Other holes are boxes centred on their stored positions; the hole being moved is
  	    		// skipped.
  	    		if(i != hi &&
  	    				MathUtil.rectangleOverlapping(
              		left, 
              		top,  
              		right, 
              		bottom,
              		holePos[i].x - _halfHoleWidth, 
              		holePos[i].y - _halfHoleHeight,
              		holePos[i].x + _halfHoleWidth, 
              		holePos[i].y + _halfHoleHeight)) {
  	    			posInvalid = true;
  	    			break;
  	    		}
  	    	}
        }
	    	
        
        if(!posInvalid) {
        	// Check the brick under the hole centre and its eight neighbours
        	int brickRow = (xy[1] - _brickFieldY) / (_brickHeight + _padding);
        	int brickCol = (xy[0] - _brickFieldX) / (_brickWidth + _padding);
        	if(brickOverlap(
        			left, 
        			top, 
        			right, 
        			bottom,
        			brickCol - 1,
        			brickRow - 1) ||
        		brickOverlap(
            	left, 
            	top, 
            	right, 
            	bottom,
            	brickCol,
            	brickRow - 1) ||
            brickOverlap(
              left, 
              top, 
              right, 
              bottom,
              brickCol + 1,
              brickRow - 1) ||
  	    		brickOverlap(
  	    			left, 
  	    			top, 
  	    			right, 
  	    			bottom,
  	    			brickCol - 1,
  	    			brickRow) ||
  	    		brickOverlap(
            	left, 
            	top, 
            	right, 
            	bottom,
            	brickCol,
            	brickRow) ||
            brickOverlap(
              left, 
              top,  
              right, 
              bottom,
              brickCol + 1,
              brickRow) ||
            brickOverlap(
              left, 
              top,  
              right, 
              bottom,
              brickCol - 1,
              brickRow + 1) ||
  	    		brickOverlap(
  	    			left, 
  	    			top,  
  	    			right, 
  	    			bottom,
  	    			brickCol,
  	    			brickRow + 1) ||
  	    		brickOverlap(
  	    			left, 
  	    			top, 
  	    			right, 
  	    			bottom,
  	    			brickCol + 1,
  	    			brickRow + 1)) {
  	    			posInvalid = true;
  	    	}
        }

	    	if(!posInvalid) {
  	    	for(int i = 0; i < _maxBumper; i++) {
  	    		// Bumper positions are top-left corners, so each active bumper is a square of side
  	    		// 2 * radius.
  	    		if(_bumperActive[i].value == true &&
  	    			MathUtil.rectangleOverlapping(
  	    				left, 
  	    				top,  
  	    				right, 
  	    				bottom,
  	    				_bumperPosition[i].x, 
  	    				_bumperPosition[i].y,
  	    				_bumperPosition[i].x + 2*_bumperRadius,
  	    				_bumperPosition[i].y + 2*_bumperRadius)) {
  	    			posInvalid = true;
  	    			break;
  	    		}
  	    	}
	    	}
	  	}

    	// The hole position is written only after a candidate passes every test.
    	hiPos.x = xy[0];
    	hiPos.y = xy[1];

    	// Each hole has its own message id: the base id plus the hole index.
    	_owner.publish(_owner, _msgHoleCreated + hi, 0.0f, 0.0f, 0.0f, 0.0f);
		}
	}
	
	/**
	 * Activates a temporary bumper centred on the third hole.
	 */
	public void addTemporaryBumper() {
		int bumperIndex = -1;
		
		// Put a scan for an inactive bumper in the temporary area:
		for(int i = _numPresetBumper; i < _maxBumper; i++) {
  		// The scan does not stop early, so the last inactive temporary slot is chosen.
  		if(!_bumperActive[i].value) {
  			bumperIndex = i;
  		}
  	}
		
		// Randomize if all are active.
		if(bumperIndex < 0) {
			// When every temporary slot is active, a random slot index is drawn from the range
			// starting at _numPresetBumper and ending at _maxBumper.
			bumperIndex = Randomizer.getRandom(_numPresetBumper, _maxBumper);
		}

		// The index is used only if it is below _maxBumper.
		if(bumperIndex < _maxBumper) {
  		PositionAttribute bumPos = _bumperPosition[bumperIndex];
  			
  		PositionAttribute hole = holePos[2];

  		// Subtracting the radius turns the hole centre into the bumper's top-left corner, so the
  		// bumper is centred on hole 2.
  		bumPos.x = hole.x - _bumperRadius;
  		bumPos.y = hole.y - _bumperRadius;
  		
  		_bumperActive[bumperIndex].value = true;
  		_temporaryBumperTimers[bumperIndex - _numPresetBumper].value = 200;
		}
	}
  
  private boolean brickOverlap(
      int left,
      int top,
      int right,
      int bottom,
      int brickCol,
      int brickRow) {
    if (brickCol >= 0 && brickRow >= 0 && brickCol < _nbCols && brickRow < _nbRows) {
      // Only active bricks whose state is not 1 (cleared) block a hole; cells outside the grid
      // never do.
      if (_brickStates[_nbCols * brickRow + brickCol].value != 1
          && _brickActiveFlags[_nbCols * brickRow + brickCol].value) {
        if (MathUtil.rectangleOverlapping(
            left,
            top,
            right,
            bottom,
            _brickFieldX + (_brickWidth + _padding) * brickCol,
            _brickFieldY + (_brickHeight + _padding) * brickRow,
            _brickFieldX + (_brickWidth + _padding) * brickCol + _brickWidth,
            _brickFieldY + (_brickHeight + _padding) * brickRow + _brickHeight)) {
          return true;
        }
      }
    }
    return false;
  }
    
  /**
   * Parallel lists of rectangular areas where holes may be placed, with _totalSize the sum of
   * their areas.
   */
  int[] _h;
  int _nbAreas;
  int _totalSize;
  int[] _w;
  int[] _x;
  int[] _y;
  
  /**
	 * Write a random position in the xy array, picked uniformly
	 * over all the registered hole areas.
	 * 
	 * @param xy position vector, (x at 0, y at 1)
	 */
	public void getRandomPosition(int[] xy) {
		// Areas are picked in proportion to their size: for areas of 100 and 300, a draw below 100
		// lands in the first.
		int ranNum = Randomizer.getRandom(_totalSize); 
		int sizeCount = 0;
		for(int i = 0; i < _nbAreas; i++) {
			sizeCount += _w[i] * _h[i];
			if(ranNum < sizeCount) {
				xy[0] = _x[i] + Randomizer.getRandom(_w[i]);
				xy[1] = _y[i] + Randomizer.getRandom(_h[i]);
				break;
			}
		}
	}
	
	public void registerHoleArea(int x, int y, int w, int h) {
		// Each call grows the four parallel arrays by one slot so they stay the same length.
		_x = ArrayUtil.growIfNeeded(_x, _nbAreas + 1, 1);
		_y = ArrayUtil.growIfNeeded(_y, _nbAreas + 1, 1);
		_w = ArrayUtil.growIfNeeded(_w, _nbAreas + 1, 1);
		_h = ArrayUtil.growIfNeeded(_h, _nbAreas + 1, 1);
		_x[_nbAreas] = x;
		_y[_nbAreas] = y;
		_w[_nbAreas] = w;
		_h[_nbAreas] = h;
		_nbAreas++;
		// Keeps the total area in step with the list that getRandomPosition walks.
		_totalSize += w * h;
	}
	
	final int _msgPositionHole;
  final int _halfHoleWidth;
	final int _halfHoleHeight;
	final int _holeHeight;
	final int _holeWidth;
	final int _msgHoleCreated;
	final int _nbHoles;
	final PositionAttribute[] holePos;
	final BooleanAttribute[] _brickActiveFlags;
  final int _brickFieldX;
	final int _brickFieldY;
	final int _brickHeight;
	final int _brickWidth;
	final IntCounterBehaviour[] _bricksCounter; 
	final int _padding;
  final PositionAttribute[] _bumperPosition;
  final IntAttribute _bumperCount;
  final float _bumperRadius;
  final BooleanAttribute[] _bumperActive;
  final int _maxBumper;
  final int _numPresetBumper;

  final MessageDescriptor _msgBrickLaid;
	final BallBehaviour[] _balls;
  final int _nbBalls;

  final int _msgToSendOnLayoutChange;
  final FloatAttribute[] _temporaryBumperTimers;
	final int _nbBricks;
	final IntAttribute _brickToLoad;
	final MessageDescriptor _msgOnEndOfLoadingField;
	final BooleanAttribute _isLoadingNewField;
	final float _timeToLoadOneBrick;
	final FloatAttribute _loadingTimer;
  final IntAttribute[] _brickStates;
  final IntAttribute[] _brickTypes;
  final IntAttribute _currentLayout;
  final IntAttribute _bricksDestroyed;
  final IntAttribute _bricksToDestroy;
  final int _msgBrickDestroyed;
  final MessageDescriptor _msgOnAllBricksDestroyed;
  final int _msgAddBumper;
  
  final int _msgToChangeLayout;
	final int _nbRows; 
	/**
	 * One row-major array of encoded cell values per layout, filled by initialize().
	 */
	final int[][] layouts;
  final int _nbCols;
  final int _nbLayouts;
}
