package com.ralvetec.gameengine.behaviours.servers;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.ballinteractable.BallInteractableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableBallBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableBehaviour;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.physics.PhysicsBehaviour;
import com.ralvetec.gameengine.behaviours.servers.collections.BallBehaviourWrapperCollection;
import com.ralvetec.gameengine.behaviours.servers.collections.BallCollidableBehaviourWrapperCollection;
import com.ralvetec.gameengine.behaviours.servers.collections.BallInteractableBehaviourWrapperCollection;
import com.ralvetec.gameengine.behaviours.servers.collections.CollidableBehaviourWrapperCollection;
import com.ralvetec.gameengine.behaviours.servers.collections.PhysicsBehaviourWrapperCollection;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

/*
 * This game feature server looks after physics behaviours. These include collidable behaviours, those that can trigger collisions (ballInteractable behaviours), behaviours that affect the way a ball moves (physics behaviours) and
 * behaviours that affect the timestep (physics behaviours). For performance it grids the world and stores the behaviour in collections representing different grid positions. It handles four main tasks:
 * 
 * 1. Updating Balls. It calls update on all the behaviours and (optionally reduces the timestep), then executes the main ball loop (including collision detection, collision resolving, and methods for checking for interactions
 * as well as applying gravity).
 * 
 * 2. Managing Things Inside Collisions. Additional methods exist for adding a particular type of game behaviour such as add physics, timestep, collidable or interactable behaviours to their relevant collections.
 * 
 * 3. Index Balls and Detect Collisions - Methods in the ball loop collect information about a collision (such as which ball is involved and what type of collidable it's colliding with) and calls the various behaviour methods
 * handling a collision or interaction.
 * 
 * 4. Moving Things - Also provides utility methods for collections to call when checking if an object is free to move
 */public class PhysicsServer extends GameFeatureServer{
	/// The level of a ball that slows down time while it is in play. If we're not slowing down time it will be -1
	int _slowDownOnLevel = -1;
	/// A scrap float array for storing collision results
	float[] recommendedPosition = new float[2];
	/// A scrap float array for storing collision results
	float[] lastKnownGoodPosition = new float[2];
	/// A reusable Vector for storing collision results
	Vector collisionVelocity = new Vector();
	/// A reusable float array used, in particular, to be passed for collisions where we don't actually want to use that array later
	float[] dummyResult = new float[2];
	/// The rate of gravity as a FloatAttribute
	final FloatAttribute _gravity;
	/// A reference to a gameState set (this is a bitmask of game states)
	final int _validStates;
	/// The width of the entire level
	final int _worldWidth;
	/// The height of the entire level
	final int _worldHeight;
	/** The size of a section to use when sectioning the world. 
We divide the world into sections to limit collision calculations.
Each section contains all the collidables that could exist within the specified radius from that section.
	 
I.e calculations for a moving object only use the collidable assets within the same section in which the object is moving
and not across the entire level.*/
	final int _sectionSize;
	/// Section Padding - Amount of padding to add / subtract from a grid element dimension when calculating if a behaviour intersects with a grid element
	final int _sectionPadding;
	/** Number of Sections - The number of different (i.e, non - overlapping - sections that the world is divided into. This is calculated by dividing the world width by the size of a section (taking into account partial sections
rounding up to the nearest whole number) multiplying that by the same calculation performed on the world's height*/
	final int _nbSections;
	/// Number of sections per row. A row is sections along the horizontal axis
	final int _nbSectionsPerRow;
	
	/// A collection of all balls within this play area
	BallBehaviourWrapperCollection _balls;
	/// A collection of all ball collidables within this play area
	BallCollidableBehaviourWrapperCollection _ballCollidables;
	/// A collection of all objects that can be collided with - indexed by the section index
	CollidableBehaviourWrapperCollection _collidables[];
	/// A collection of BallInteractableBehaviours grouped by section
	BallInteractableBehaviourWrapperCollection _interactables[];
	/// A collection of behaviours that can change the timestep - grouped by section as they only need to be checked against a ball that is within the same section
	PhysicsBehaviourWrapperCollection _timeStepModifier[];
	/// A collection of physics behaviours (other than balls) not requiring indexing by section
	PhysicsBehaviourWrapperCollection _behaviours;

	/**
	 * Constructs the PhysicsServer. The most important part of this is the creation and division of the world into sections.
	 * @param validStates - From GameZone. The bitmask for which there states our zone is valid.
	 * @param gravity -- The rate of gravity for objects governed by this physics server
	 * @param worldWidth -- The width of the playable area / level
	 * @param worldHeight -- The height of the playable area / level
	 * @param sectionSize -- The width / height of the grid cells
	 * @param sectionPadding -- Used to ensure we don't miss out an overlap (due to high player speed we can slightly overshoot). Probably can't be less than the maximum speed that a ball will be travelling. This is the amount of padding
	 * added to the existing dimensions when calculating whether an will be added to a particular game grid.
	 * 
	 * TODO More testing required on the various sectionSizes and sectionPadding combinations
	 */
	public PhysicsServer(int validStates,FloatAttribute gravity,int worldWidth,int worldHeight,int sectionSize,int sectionPadding){
		_gravity = gravity;
		
		_validStates = validStates;
		
		_worldWidth = worldWidth;
		_worldHeight = worldHeight;
		_sectionSize = sectionSize;
		_sectionPadding = sectionPadding;
		// Sections are counted by rounding each axis up, so a partial strip at the right or bottom
		// edge still gets its own section. For example, a 1000 x 450 world with sectionSize 100
		// gives 10 * ceil(4.5) = 10 * 5 = 50 sections.
		_nbSections = MathUtil.ceil(worldWidth/(sectionSize*1.f)) * MathUtil.ceil(worldHeight/(sectionSize*1.f));
		// getSection and the add methods turn a section index into a column with i %
		// _nbSectionsPerRow and a row with i / _nbSectionsPerRow, so this must equal the first
		// factor of _nbSections. With the numbers above it is 10.
		_nbSectionsPerRow = MathUtil.ceil(worldWidth/(sectionSize*1.f));
		
		// TODO If a game does NOT have balls we need to find a way of not defining a record store for this, or not accessing it in the class. Similarly for other feature lists not used
		_balls = new BallBehaviourWrapperCollection();
		_ballCollidables = new BallCollidableBehaviourWrapperCollection();
		_collidables = new CollidableBehaviourWrapperCollection[_nbSections];
		_interactables = new BallInteractableBehaviourWrapperCollection[_nbSections];
		_timeStepModifier = new PhysicsBehaviourWrapperCollection[_nbSections];
		for(int i = 0; i < _nbSections; i++){
			_collidables[i] = new CollidableBehaviourWrapperCollection();
			_interactables[i] = new BallInteractableBehaviourWrapperCollection();
			_timeStepModifier[i] = new PhysicsBehaviourWrapperCollection();
		}
		_behaviours = new PhysicsBehaviourWrapperCollection();
	}
	/**
	 * Sets the level of the first ball detected that triggers the slow down of all balls in the level. I.e. when a ball of that level is in play the game will slow down.
	 * The game will revert to normal timeStep when that ball is deleted
	 * @param level -- The level of the ball that will trigger the slow down of the game.
	 */
	public void setSlowDownOnLevel(int level){
		_slowDownOnLevel = level;
	}
	public FloatAttribute getGravity() {
		return _gravity;
	}
	/**
	 * The server should not be affected with pause or suspend.
	 */
	public void onReset(){
		super.onReset();
	}
	public void update(float dt){
		// The server only runs while at least one bit of the current game state is in
		// _validStates. Otherwise the whole frame, including time left to cover, is dropped.
		if((_validStates & _owner._zone.getGameState()) == 0) return;
		// Variables used in the loops below
		int section;
		float timeLeftToCover = dt, timeStep; // Used in updates. The elapsed time may need to be cut short by timeStep modifying collisions
		BallBehaviourWrapperCollection.BallBehaviourWrapper wBall;	// Used in the update loops
		PhysicsBehaviourWrapperCollection.PhysicsBehaviourWrapper beh;
		BallBehaviour ball; // Used in the update loops
		int level, id, ballType;
		PositionAttribute position;
		float radius;
		Vector velocity;
		GameObject ballObject;
		CollidableBehaviourWrapperCollection collidables;
		BallCollidableBehaviourWrapperCollection ballCollidables;
		BallInteractableBehaviourWrapperCollection interactables;
		// The frame is slowed at most once, however many balls match. With dt = 0.05, a matching
		// active ball leaves 0.04 to simulate.
		if(_slowDownOnLevel >= 0){
			for(wBall = _balls.getHead();wBall != null;wBall = wBall.next){
				if(!wBall.deleted.value && wBall.active.value && wBall.beh._level.value == _slowDownOnLevel){
					timeLeftToCover *= 0.8; // Time is travelling more SLOWLY in this level
					break; // Only slow down once!
				}
			}
		}
		wBall = _balls.head;
		// Every non-deleted ball is counted, active or not. With one such ball that is active,
		// singleBall holds it; otherwise it stays null.
		int ballCount = 0;
		BallBehaviour singleBall = null;
		for(;wBall != null;wBall=wBall.next){
			if(!wBall.deleted.value){
				++ballCount; 
				singleBall = wBall.active.value ? wBall.beh : null;
			}
		}
		
		// Zero balls or one active ball take the single-ball path. With null it still steps the timestep
		// modifiers' shared behaviours and consumes the time.
		if(ballCount == 0 || (ballCount == 1 && singleBall != null)){ //XXX Experimental
			singleBallUpdateLoop(singleBall,timeLeftToCover);
			return;
		}
		// Each pass shortens the step to the smallest maximum allowed by any modifier in a section
		// holding an active ball. For example, dt 0.05 with a modifier allowing 0.02 runs steps of
		// 0.02, 0.02 and 0.01. A modifier returning zero or less would stop timeLeftToCover from
		// falling.
		while(timeLeftToCover > 0){ // Advance the simulation in steps, each possibly shortened by timestep modifiers
			timeStep = timeLeftToCover;
			// Check for timeStep modifiers
			for(wBall = _balls.head;wBall != null;wBall=wBall.next){
				// Balls outside the grid contribute no modifiers, and the same reduced step then
				// applies to every ball, not only the one in the modifier's section.
				if(!wBall.deleted.value && wBall.active.value){
					section = getSection((int) wBall.beh._position.x, (int) wBall.beh._position.y);
					if(section < 0 || section >= _nbSections) continue;
					for(PhysicsBehaviourWrapperCollection.PhysicsBehaviourWrapper timeStepMods = _timeStepModifier[section].getHead();timeStepMods != null;timeStepMods = timeStepMods.next){
						if(!timeStepMods.deleted.value){
							float behMaxTimeStep = timeStepMods.beh.getMaxTimeStep();
							if(behMaxTimeStep < timeStep) timeStep = behMaxTimeStep;
						}
					}
				}
			}
			// Non-ball physics behaviours advance before the balls, so balls test against their
			// positions for this step.
			for(beh = _behaviours.head;beh != null;beh = beh.next){
				if(!beh.deleted.value){
					beh.beh.update(timeStep);
				}
			}
			
			for(wBall = _balls.head;wBall != null;wBall = wBall.next){
				if(!wBall.deleted.value && wBall.active.value){
					ball = wBall.beh;
					ball.update(timeStep);
					position = ball._position;
					// Radius is half the width, so a ball is treated as a circle inscribed in its
					// dimension box.
					radius = ball._dimension.width*0.5f;
					lastKnownGoodPosition[0] = ball.lastGoodX;
					lastKnownGoodPosition[1] = ball.lastGoodY;
					level = ball._level.value;
					velocity = ball.velocity;
					ballObject = ball._owner;
					id = ball._id;
					ballType = ball.typeFlag;
					// Collisions are tested at the position update() produced, against the last
					// good position copied above. A ball outside every section skips collisions
					// and triggers but still gets gravity.
					section = getSection((int)position.x,(int) position.y);
					if(section >= 0 && section < _nbSections){
						collidables = _collidables[section];
						ballCollidables = _ballCollidables;
						interactables = _interactables[section];
						if(ballCollidables != null){ //Ball-to-Ball is a loop
							for(BallCollidableBehaviourWrapperCollection.BallCollidableBehaviourWrapper wrapper = ballCollidables.head;wrapper != null;wrapper = wrapper.next) {
								// A ball is never tested against its own collidable, and only
								// balls on the same level and marked active can hit it.
								if(!wrapper.deleted.value && wrapper.obj != ballObject && wrapper.active.value && wrapper.level.value == level){
									// Check for (object) collision
									if(wrapper.beh.checkForCollision(position,radius,velocity,lastKnownGoodPosition,collisionVelocity,recommendedPosition,level,false,ball)){
										ball.resolveCollision(recommendedPosition[0],recommendedPosition[1],collisionVelocity);
									}
								}
							}
						}
						// getHead(level) is only reached when level is within
						// collidables.maxLevel, so the collection is never asked for a level
						// beyond those it holds.
						if(collidables != null && level <= collidables.maxLevel){ //Ensure there are collidables to scan with, and that these collidables are at a level the ball can collide with)
							for(CollidableBehaviourWrapperCollection.CollidableBehaviourWrapper wrapper = collidables.getHead(level);wrapper != null;wrapper = wrapper.next){
								if(!wrapper.deleted.value ){
									// Check for (object) collision
									if(wrapper.beh.checkForCollision(position,radius,velocity,lastKnownGoodPosition,collisionVelocity,recommendedPosition,id,false,ball)){
										ball.resolveCollision(recommendedPosition[0],recommendedPosition[1],collisionVelocity);
									}
								}
							}
						}
						// Records the ball's current position as its last good position
						ball.setLastGoodPosition();

						if(interactables != null && level <= interactables.maxLevel){ //Ensure there are objects to interact with, and that these objects are at a level the ball can interact with)
							for(BallInteractableBehaviourWrapperCollection.BallInteractableBehaviourWrapper wrapper = interactables.getHead(level);wrapper != null;wrapper = wrapper.next){
								// A trigger fires only when the interactable's affectTypes and the
								// ball's typeFlag share a bit. For example, 0b0110 against 0b0100
								// matches, but 0b0110 against 0b0001 does not.
								if(!wrapper.deleted.value && (wrapper.affectTypes & ballType) != 0){
									// Check for (object) collision
									wrapper.beh.checkForTrigger(ballObject,position,radius,velocity);
								}
							}
						}
					}
					// Gravity comes after the collision and trigger checks, so this step's checks
					// see the motion from update() alone.
					wBall.beh.applyGravity(timeStep);
				}else if(!wBall.deleted.value && !wBall.active.value){
					// Inactive balls still move and fall but take no part in collisions or
					// triggers.
					wBall.beh.update(timeStep);
					wBall.beh.applyGravity(timeStep);
				}
			}
			// timeStep never exceeds timeLeftToCover, so the last pass brings it to exactly zero
			// or below and ends the loop.
			timeLeftToCover -= timeStep;
		}
	}
	
	/**
	 * This mirrors the body of the multi-ball loop for one ball, with the scan over all balls for
	 * modifiers removed. ball may be null, in which case only _behaviours are stepped.
	 */
	public void singleBallUpdateLoop(BallBehaviour ball, float timeLeftToCover){
		int section;
		PhysicsBehaviourWrapperCollection.PhysicsBehaviourWrapper beh;
		int level = 0, id = 0, ballType = 0; // Used in calculations
		float timeStep; // Used in updates. The elapsed time may need to be cut short by timeStep modifying collisions
		PositionAttribute position = null;
		float radius = 0;
		Vector velocity = null;
		GameObject ballObject = null;
		CollidableBehaviourWrapperCollection collidables;
		BallCollidableBehaviourWrapperCollection ballCollidables;
		BallInteractableBehaviourWrapperCollection interactables;
		
		// These references are taken once, before the loop. Only level and the last good position are re-read at each step.
		if(ball != null){
			position = ball._position;
			radius = ball._dimension.width/2f;
			lastKnownGoodPosition[0] = ball.lastGoodX;
			lastKnownGoodPosition[1] = ball.lastGoodY;
			velocity = ball.velocity;
			ballObject = ball._owner;
			id = ball._id;
			ballType = ball.typeFlag;
		}
		while(timeLeftToCover > 0){ // Advance the simulation in steps, each possibly shortened by timestep modifiers
			timeStep = timeLeftToCover;
			// Check for timeStep modifiers
			if(ball != null){
				// level is re-read here so both the collision scan and the interactable scan in
				// this step use the ball's current level.
				level = ball._level.value;
				section = getSection((int) ball._position.x, (int) ball._position.y);
				if(section >= 0 && section < _nbSections){
					for(PhysicsBehaviourWrapperCollection.PhysicsBehaviourWrapper timeStepMods = _timeStepModifier[section].getHead();timeStepMods != null;timeStepMods = timeStepMods.next){
						if(!timeStepMods.deleted.value){
							float behMaxTimeStep = timeStepMods.beh.getMaxTimeStep();
							if(behMaxTimeStep < timeStep) timeStep = behMaxTimeStep;
						}
					}
				}
			}
			for(beh = _behaviours.head;beh != null;beh = beh.next){
				if(!beh.deleted.value){
					beh.beh.update(timeStep);
				}
			}
			if(ball != null){
				ball.update(timeStep);
				lastKnownGoodPosition[0] = ball.lastGoodX;
				lastKnownGoodPosition[1] = ball.lastGoodY;
				section = getSection((int)position.x,(int) position.y);
				if(section >= 0 && section < _nbSections){
					collidables = _collidables[section];
					ballCollidables = _ballCollidables;
					interactables = _interactables[section];
					if(ballCollidables != null){ //Ball-to-Ball is a loop
						for(BallCollidableBehaviourWrapperCollection.BallCollidableBehaviourWrapper wrapper = ballCollidables.head;wrapper != null;wrapper = wrapper.next){
							if(!wrapper.deleted.value && wrapper.obj != ballObject && wrapper.active.value && wrapper.level.value == level){
								// Check for (object) collision
								if(wrapper.beh.checkForCollision(position,radius,velocity,lastKnownGoodPosition,collisionVelocity,recommendedPosition,level,false,ball)){
									ball.resolveCollision(recommendedPosition[0],recommendedPosition[1],collisionVelocity);
								}
							}
						}
					}
					if(collidables != null && level <= collidables.maxLevel){ //Ensure there are collidables to scan with, and that these collidables are at a level the ball can collide with)
						for(CollidableBehaviourWrapperCollection.CollidableBehaviourWrapper wrapper = collidables.getHead(level);wrapper != null;wrapper = wrapper.next){
							if(!wrapper.deleted.value ){
								// Check for (object) collision
								if(wrapper.beh.checkForCollision(position,radius,velocity,lastKnownGoodPosition,collisionVelocity,recommendedPosition,id,false,ball)){
									ball.resolveCollision(recommendedPosition[0],recommendedPosition[1],collisionVelocity);
								}
							}
						}
					}
					// Records the ball's current position as its last good position
					ball.setLastGoodPosition();

					if(interactables != null && level <= interactables.maxLevel){ //Ensure there are objects to interact with, and that these objects are at a level the ball can interact with)
						for(BallInteractableBehaviourWrapperCollection.BallInteractableBehaviourWrapper wrapper = interactables.getHead(level);wrapper != null;wrapper = wrapper.next){
							if(!wrapper.deleted.value && (wrapper.affectTypes & ballType) != 0){
								// Check for (object) collision
								wrapper.beh.checkForTrigger(ballObject,position,radius,velocity);
							}
						}
					}
				}
				// As in update(), gravity is applied last and also when the ball lies outside
				// every section.
				ball.applyGravity(timeStep);
			}
			timeLeftToCover -= timeStep;
		}
	}
	
	/**
	 * Uses (x,y) to return the index of the grid element that point sits within. Coordinates outside the level may give an index outside the valid range.
	 * @param x the x coordinate to calculate the grid reference of
	 * @param y the y coordinate to calculate the grid refernce of
	 * @return the index of the grid element indicated by (x,y)
	 */
	public int getSection(int x,int y){ 
		// This gives row-major indexing. With sectionSize 100 and 3 sections per row, (250, 130)
		// maps to 2 + 1 * 3 = 5. Java integer division truncates toward zero, so x or y in
		// (-sectionSize, 0) still lands in column or row 0, and a column outside the row gives
		// -1.
		int column = x / _sectionSize;
		if(column < 0 || column >= _nbSectionsPerRow) return -1;
		return column + ((y / _sectionSize) * _nbSectionsPerRow);
	}
	
	/**
	 * Part of the way in which digital input control is achieved. Other behaviours can query if an object is free to move in a particular direction. The result is given by this method by going through every ball
	 * behaviour in the game and asking: has that ball hit (using circle-to-rectangle collision detection - where a rectangle is used to approximates the moving object and a circle is used to approximate the ball) as opposed
	 * to the way digital input is conventionally achieved - which would use rectangle to rectangle detection. This ensures the ball can feel more like it's "hit" when it collides. If there's no collisions, then the object can
	 * move to this position.
	 * @param objPosition the (initial) position of the object to be moved about (currently using boxes rather than circles)
	 * @param objLevel the level of the object that wants to move
	 * @param shape the shape that we want to use to detect collision (with balls)
	 * @return true if the object is free of ball collision in its new rectangle
	 */
	public boolean canIMoveThere(PositionAttribute objPosition, int objLevel, Shape shape){
		// Every ball is scanned, not just one section, because the object's shape may span several
		// sections.
		BallBehaviourWrapperCollection.BallBehaviourWrapper wBall = _balls.getHead();
		while(wBall != null){
			if(!wBall.deleted.value && wBall.active.value){
				BallBehaviour ball = wBall.beh; 
				if(ball.getLevel() != objLevel){
					wBall = wBall.next;
					continue;
				}
				PositionAttribute ballPosition = ball._position;
				float ballRadius = ball._dimension.width*0.5f;
				float objX = objPosition.x;
				float objY = objPosition.y;
				float x = ballPosition.x;
				float y = ballPosition.y;
				// The cheap bounding-box overlap runs first. The shape edges are offsets from
				// objPosition, and shape.checkForCollision is only called when the boxes overlap.
				// A return of -1 there means no contact.
				if(
						(x - ballRadius) < (shape.right + objX) && 
						(x + ballRadius) > (shape.left + objX) && 
						(y - ballRadius) < (shape.bottom + objY) && 
						(y + ballRadius) > (shape.top + objY) && 
						shape.checkForCollision(ballPosition.x,ballPosition.y,ballRadius,objPosition.x,objPosition.y, dummyResult, null, null) != -1){
					return false;
				}
			}
			wBall = wBall.next;
		}
		return true;
	}
	
	///Used by collidables to see if they are allowed to move where they would like to move
	public boolean canBallMoveThere(BallBehaviour ball){
		// Radius is half the width, the same as in the update loop, so this check agrees with the
		// circle used during simulation.
		return canObjectMoveThere(ball._position,ball._dimension.width*0.5f,ball._level.value,ball._id, ball.velocity, ball._owner, ball);
	}
	
	
	/**
	 * Uses the current section the object occupies and uses that to check an object for collisions with other balls and various collidables. It's intended this will be firstly used by a collidable behaviour attached to a moving
	 * platform to make sure that the platform does not overlap with a ball or other collidable element while moving. However - for conistency - this is a potential use for other objects that are vulnerable to being "squashed" so 
	 * this needs to be considered when assigning the targetGameObject in places where a collidable behaviour's reference is required to check if it can move to the location it wants
	 * @param position the position of the object that you want to check
	 * @param radius the radius used to represent the ball or object you want to check
	 * @param level the level of the object you want to check - you will not be able to collide with objects that are not set at that level
	 * @param id the unique ID of the object to collide with
	 * @param velocity the Vector representing the velocity of the object you want to check
	 * @param ballObject can be set if wanting to check is the object a ball is resting on is coming towards the ball - will default to null in calls where that's irrelevant
	 * @param ball can be set if the object you want to check is a ball behaviour, otherwise it defaults to null
	 * @return see description
	 */
	public boolean canObjectMoveThere(PositionAttribute position,float radius,int level,int id, Vector velocity,GameObject ballObject, BallBehaviour ball){
		// A position outside the grid is reported as unable to move, so nothing is allowed to
		// leave the sectioned world through this check.
		int section = getSection((int) position.x,(int) position.y);
		if(section < 0 || section > _nbSections -1) return false; // TODO Maybe balls should bounce back ? Now, boxes react to balls or other boxes
		// being directly on the edge but balls do not react to walls on the edge and fall through. Maybe reverse it so this can never be the case.
	
		boolean result = true;
		CollidableBehaviourWrapperCollection collidables = _collidables[section];
		BallCollidableBehaviourWrapperCollection ballCollidables = _ballCollidables;
		if(ballCollidables != null){ //Ball-to-Ball is a loop
			for(BallCollidableBehaviourWrapperCollection.BallCollidableBehaviourWrapper wrapper = ballCollidables.getHead();wrapper != null;wrapper = wrapper.next){
				if(!wrapper.deleted.value && wrapper.obj != ballObject && wrapper.active.value && wrapper.level.value == level){
					// The result only decides the return value. recommendedPosition and
					// collisionVelocity are overwritten but never applied here.
					if(wrapper.beh.checkForCollision(position,radius,velocity,lastKnownGoodPosition,collisionVelocity,recommendedPosition,level,true,ball)){
						return false;
					}
				}
			}
		}
		if(collidables != null && level <= collidables.maxLevel){ //Ensure there are collidables to scan with, and that these collidables are at a level the ball can collide with)
			for(CollidableBehaviourWrapperCollection.CollidableBehaviourWrapper wrapper = collidables.getHead(level);wrapper != null;wrapper = wrapper.next){
				if(!wrapper.deleted.value ){
					// Check for (object) collision
					if(wrapper.beh.checkForCollision(position,radius,velocity,lastKnownGoodPosition,collisionVelocity,recommendedPosition,id,true,null)){
						return false;
					}
				}
			}
		}
		return result;
	}
	
	public void add(BallBehaviour ball) {
		_balls.add(ball);
	}

	/**
	 * Balls go only into _balls, so they are stepped by the ball loop and never by the _behaviours
	 * loop.
	 */
	public void add(PhysicsBehaviour behaviour) {
		if(behaviour instanceof BallBehaviour){ //TODO Clear up this error handling + ordering
			add((BallBehaviour) behaviour);
		}else{
			_behaviours.add(behaviour);
		}
	}
	public void addTimeStepModifier(PhysicsBehaviour behaviour){
		for(int i = 0; i < _nbSections; i++){
			// The rectangle for section i is the cell grown by _sectionPadding on every side. With
			// size 100, padding 8 and 10 per row, i = 12 gives (192, 92) with size 116 x 116.
			// Section membership is computed only here, at add time.
			if(behaviour.isInRectangle(_sectionSize * (i%_nbSectionsPerRow) - _sectionPadding, _sectionSize*(i/_nbSectionsPerRow) - _sectionPadding, _sectionSize + _sectionPadding*2, _sectionSize + _sectionPadding*2)){
				_timeStepModifier[i].add(behaviour);
			}
		}
	}
	
	public void addCollidable(CollidableBehaviour behaviour,int level){
		// Ball collidables are kept in one unsectioned list and the level argument is unused.
		// Their level is read from the wrapper during each check.
		if(behaviour instanceof CollidableBallBehaviour){
            // A ball collidable - use just a single list of all collidable balls
			_ballCollidables.add((CollidableBallBehaviour)behaviour);
		}else{
			// Push behaviour into every section it overlaps (this may mean it is in multiple sections)
			for(int i = 0; i < _nbSections; i++){
				//Add a padding to set up when calculating if near boundary to maintain consistency
				if(behaviour.isInRectangle(_sectionSize * (i%_nbSectionsPerRow) - _sectionPadding, _sectionSize*(i/_nbSectionsPerRow) - _sectionPadding, _sectionSize + _sectionPadding*2, _sectionSize + _sectionPadding*2)){
					// A behaviour overlapping several padded cells is added to each of them, so it
					// can be tested from any of those sections.
					_collidables[i].add(behaviour,level);
				}
			}
		}
	}
	
	/**
	 * Like collidables, interactables are indexed once, at add time, into every padded cell they
	 * overlap.
	 */
	public void addBallInteractable(BallInteractableBehaviour behaviour,int level){
		// Push behaviour into every section it overlaps (this may mean it is in multiple sections)
		for(int i = 0; i < _nbSections; i++){
			//Add a padding to set up when calculating if near boundary to maintain consistency
			if(behaviour.isInRectangle(_sectionSize * (i%_nbSectionsPerRow) - _sectionPadding, _sectionSize*(i/_nbSectionsPerRow) - _sectionPadding, _sectionSize + _sectionPadding*2, _sectionSize + _sectionPadding*2)){
				_interactables[i].add(behaviour,level);
			}
		}
	}
	public void onInit(){
		super.onInit();
		
	}
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		 
	}
	@Override
	public void onMessage(GameObject sender, int msgId, float value1,
			float value2, float value3, float value4) {
		
	}
}
