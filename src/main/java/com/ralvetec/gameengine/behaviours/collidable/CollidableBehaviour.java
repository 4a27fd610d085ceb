/*
 * Base for collidable behaviours that the ball physics queries. Subclasses implement
 * checkForCollision to report a hit and fill in a recommended position and a resulting velocity.
 * onInit registers the instance with the zone physics at the owner's level, so the owner and its
 * level behaviour must be set before initialisation. The scratch vectors are static and shared by
 * every instance, so collision checks must not run concurrently and none may run after
 * staticRelease. Two static helpers grow the arrays that hold collidables.
 */
package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.utils.Vector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class CollidableBehaviour extends Behaviour {
   
	/**
	 * Shared scratch storage that subclasses overwrite on every check; values do not survive
	 * between calls.
	 */
	protected static Vector invSurfacePerpen = new Vector();
	protected static Vector Rob = new Vector();
	protected static Vector RobPerpend = new Vector();
	protected static Vector resulting = new Vector();
	protected static Vector surface = new Vector();
	protected static Vector normal = new Vector();
	protected static Vector Vt 					= new Vector();
	protected static float[] returnCollisionPoint	= new float[2];
	protected static float result[] 					= new float[2];

	final protected MessageDescriptor f_messageToSendOnCollision;
	
	final protected BooleanAttribute _active;
	
	final protected float f_bounce;

	public final PositionAttribute _position;

	/**
	 * Nulls every shared scratch object, and nothing here recreates them, so any later check that
	 * uses them throws NullPointerException.
	 */
	public static void staticRelease() {
		invSurfacePerpen = null;
		Rob = null;
		RobPerpend = null;
		resulting = null;
		surface = null;
		normal = null;
		Vt = null;
		returnCollisionPoint = null;
		result = null;
	}
	
	public BooleanAttribute getActiveFlag() {
		return _active;
	}
	   
   public CollidableBehaviour(BooleanAttribute active, MessageDescriptor messageToSendOnCollision,float bounce, PositionAttribute position) {
      f_messageToSendOnCollision = messageToSendOnCollision;
      _active = active;
      f_bounce = bounce;
      _position = position;
   }
   
   /**
    * Called when this behaviour is added to its owner.
    */
   public void onAdd(GameObject owner) {
	  super.onAdd(owner);
   }

   /**
    * Registers this collidable with the zone's physics on the owner's level.
    */
   public void onInit() {
      super.onInit();
      // The registration level comes from the owner's level behaviour at init time.
      _owner._zone.physics.addCollidable(this,_owner.levelBeh.getLevel());
   }

   public void onReset() {
	   // There is no null check here, so every collidable needs a non-null active flag.
	   _active.reset();
   }

   /**
    * Given a Ball and position/velocity, check for a collision and update the recommended values
    */
   public abstract boolean checkForCollision(PositionAttribute p,float ballRadius,Vector ballVelocity,float[] lastKnownGoodPosition,Vector Vb,float[] recommendedPosition,int ballId,boolean detectOnly,BallBehaviour b);
   
  /**
     * To handle the receipt of messages on this collidable
     */
   public void onMessage(GameObject sender,int msgId,float param0,float param1,float param2,float param3) 
   {
      /*
       * no messages to receive & handle...
       */
   }

   public void saveState(DataOutputStream ds) throws IOException {
   }
   
   public void loadState(DataInputStream ds) throws IOException {
   }
   
   /*
    *  Nothing
    */
   public void update(float dt) 
   {
   }
   
   public boolean isInRectangle(int x,int y,int w,int h) 
   {	   
     // Strict inequalities mean a query rectangle that only touches the shape bounds does not
     // count as overlapping.
     return 
      x < _position.x + _owner.shape.right && x+w > _position.x + _owner.shape.left &&
      y < _position.y + _owner.shape.bottom && y+h > _position.y + _owner.shape.top;
   }

   /**
    * grow an array if necessary
    */
   public static CollidableBehaviour[] growIfNeeded(CollidableBehaviour[] array,int sizeRequired,int growthType) 
   {
      // A null array gets exactly sizeRequired. A short array grows by doubling (type 0) or by 10
      // (type 1), never below sizeRequired, and any other growthType gives sizeRequired. Example:
      // length 4 with required 5 gives 8 or 14, and required 20 gives 20. Existing entries are
      // copied to the front, and an array that is already long enough is returned as is, so
      // callers must keep the return value.
      CollidableBehaviour[] temp;
   
      int newsize = 0;
      if (array == null)
      {
         newsize = sizeRequired;
         temp = new CollidableBehaviour[newsize];
      } else if (array.length < sizeRequired) {
         if (growthType == 0) newsize = array.length * 2;
         else if (growthType == 1) newsize = array.length + 10;
         if (newsize < sizeRequired) newsize = sizeRequired;
         if (newsize == 0) 
         {
            temp = null;
         } 
         else 
         {
            temp = new CollidableBehaviour[newsize];
            System.arraycopy(array,0,temp,0,array.length);
         }
      } 
      else 
      {
         temp = array;
      }
      return temp;
   }
   
   /**
    * grow an array of arrays if necessary
    */
   public static CollidableBehaviour[][] growIfNeeded(CollidableBehaviour array[][],int sizeRequired,int growthType) 
   {
	   // Follows the same sizing rules as the one-dimensional version; only the outer array is
	   // new, and the inner arrays are carried over as shared references.
	   CollidableBehaviour[][] temp;
      int newsize = 0;
      if (array == null)
      {
         newsize = sizeRequired;
         temp = new CollidableBehaviour[newsize][];
      } else if (array.length < sizeRequired) {
         if (growthType == 0) newsize = array.length * 2;
         else if (growthType == 1) newsize = array.length + 10;
         if (newsize < sizeRequired) newsize = sizeRequired;
         if (newsize == 0) 
         {
            temp = null;
         } 
         else 
         {
            temp = new CollidableBehaviour[newsize][];
            System.arraycopy(array,0,temp,0,array.length);
         }
      } 
      else 
      {
         temp = array;
      }
      return temp;
   }

}
