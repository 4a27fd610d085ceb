/*
 * Fires a message descriptor when a ball passes one of five geometric tests against a rectangle
 * placed at the owner's position plus a fixed offset. checkForTrigger is the entry point. It
 * checks the active flag, runs isBallOnTrigger and publishes the message. In enter-only mode it
 * tracks occupancy through _wasOnTrigger and a list of ball ids, so the message fires when a ball
 * enters an unoccupied trigger and re-arms only after every recorded ball has left. An optional
 * doubleLockFlag holds back publishing while set, and isInRectangle gives a coarse overlap test
 * against a query rectangle.
 */
package com.ralvetec.gameengine.behaviours.ballinteractable;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntArrayAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.Vector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TriggerableBehaviour extends BallInteractableBehaviour {
   
   /**
    * Values for _type that select the test used by isBallOnTrigger and isInRectangle; any other
    * value never triggers and makes isInRectangle return false.
    */
   public static class Types {
      public static final int CENTER_IN_AREA = 0;
      public static final int WHOLE_OBJECT_IN_AREA = 1;
      public static final int UNIDIRECTIONAL_SEGMENT = 2;
      public static final int INTERSECTION = 3;
      public static final int CENTER_NOT_IN_AREA = 4;
   }
   
   final MessageDescriptor f_messageToSendOnTrigger;
   
   final int _type;

   final boolean f_fireOnEnterOnly;
   
   /**
    * Set while at least one recorded ball is on an enter-only trigger; this is the state that
    * keeps the message from repeating.
    */
   final BooleanAttribute _wasOnTrigger;

   /**
    * Ids of the balls currently on the trigger; it is created only in enter-only mode, stays null
    * otherwise, and is touched only when f_fireOnEnterOnly is true.
    */
   final IntArrayAttribute _ballsOnTrigger;
   
   final int _offsetX, _offsetY;
   
   /**
    * While this flag's value is true, publishing is held back but occupancy tracking still runs.
    */
   BooleanAttribute doubleLockFlag = null;
   
   public void setDoubleLockFlag(BooleanAttribute value)
   {
	   doubleLockFlag = value;
   }
   
   public TriggerableBehaviour(Zone z, BooleanAttribute active, PositionAttribute position, DimensionAttribute d, MessageDescriptor messageOnTrigger, int type, boolean fireOnEnterOnly, BooleanAttribute wasOnTrigger) {
      this(z,active,position,d,messageOnTrigger,type,fireOnEnterOnly,wasOnTrigger,0,0);
   }

   public TriggerableBehaviour(Zone z, BooleanAttribute active, PositionAttribute position, DimensionAttribute d, MessageDescriptor messageOnTrigger, int type, boolean fireOnEnterOnly, BooleanAttribute wasOnTrigger,int offsetX,int offsetY) 
   {
      // Supplies a default affectTypes value to the base behaviour.
      this(z,active,position,d,messageOnTrigger,type,fireOnEnterOnly,wasOnTrigger,offsetX,offsetY,
         0xefffffff);
   }

   public TriggerableBehaviour(Zone z, BooleanAttribute active, PositionAttribute position, DimensionAttribute d, MessageDescriptor messageOnTrigger, int type, boolean fireOnEnterOnly, BooleanAttribute wasOnTrigger,int offsetX,int offsetY,int affectTypes) 
   {
      super(active,position,d,affectTypes);
      f_messageToSendOnTrigger 	= messageOnTrigger;
      _type 	               	= type;
      f_fireOnEnterOnly 			= fireOnEnterOnly;
      _wasOnTrigger 					= wasOnTrigger;
      
      if(f_fireOnEnterOnly) {
      		_ballsOnTrigger = z.getNewIntArrayAttribute(new int[2], 2);
      }else {
      		_ballsOnTrigger = null;
      }
      _offsetX 								= offsetX;
      _offsetY 								= offsetY;
   }

   public void onAdd(GameObject owner) {
      super.onAdd(owner);
   }
   
   public void onReset() {
      // _active may be null, meaning always active, so it is reset only when present.
      if (_active != null) {
         _active.reset();
      }
      _wasOnTrigger.reset();
   }
   
   public void checkForTrigger(GameObject ballObject,PositionAttribute ballPosition,float ballRadius,Vector ballVelocity) 
   {
      // A null active flag means the trigger is always enabled.
      if (_active == null || _active.value) {

         /*
          * If the check returned true...
          */
            if ( isBallOnTrigger(ballPosition,ballRadius,ballVelocity))
            {
            	/*
            	 * If the trigger is configured to call messages only when the triggerer enters...
            	 */
               if (
               		(!f_fireOnEnterOnly || (f_fireOnEnterOnly && !(_wasOnTrigger.value)))
               		&&
               		(doubleLockFlag == null || !doubleLockFlag.value)
               )               
               {
                  // In enter-only mode this publishes only while _wasOnTrigger is false, so a
                  // second ball entering while another is still recorded does not publish; without
                  // enter-only mode it publishes on every call while the ball stays on the
                  // trigger.
                  f_messageToSendOnTrigger.publish(_owner,ballObject);
               }

               /* 
                * If the trigger is configured to work when triggerer enters and exits...
                */
               if (f_fireOnEnterOnly)
               {
                  if (isBallOnTrigger(ballPosition,ballRadius,ballVelocity))
                  {
                     _wasOnTrigger.value = true;
                     // The id list keeps the flag set until every ball that entered has left, not
                     // just the ball being checked now.
                     _ballsOnTrigger.add(ballObject.getId());
                  }
               }
            }
            else 
            {
               if (f_fireOnEnterOnly)
               {
            	   if (_wasOnTrigger.value)
            	   {
            		      _ballsOnTrigger.remove(ballObject.getId());
            		      // The trigger is re-armed for the next entry only once no recorded ball
            		      // remains.
            		      if (_ballsOnTrigger.isEmpty()) {
            		      		_wasOnTrigger.value = false;
            		      }
            	   }
               }
         }
      }
   }

   private boolean isBallOnTrigger(PositionAttribute p, float ballRadius,Vector ballVelocity)
   {
     // The test rectangle has its origin at position plus offset and its size from _size. Example:
     // position (100,50), offset (10,0) and size 20x20 give x in 110..130 and y in 50..70; a ball
     // centred at (115,60) with radius 6 passes CENTER_IN_AREA but fails WHOLE_OBJECT_IN_AREA,
     // because 115-6=109 lies left of 110.
     final float x = _position.x+_offsetX, y = _position.y+_offsetY, w = _size.width, h = _size.height;
     
      /*
       * Get ball information
       */
      final float bx 				= p.x;
      final float by 				= p.y;
      
      /* from center of ball */
      if (_type == Types.CENTER_IN_AREA && bx>=x && bx<=x+w && by>=y && by<=y+h)
      {
         return true;
      }
      /* only outside */
      if (_type == Types.CENTER_NOT_IN_AREA && !(bx>=x && bx<=x+w && by>=y && by<=y+h))
      {
         return true;
      }
      /* from the outside of the ball if from corners of trigger outside ball */
      if (_type == Types.WHOLE_OBJECT_IN_AREA && 
          bx-ballRadius>=x && bx+ballRadius<=x+w && 
          by-ballRadius>=y && by+ballRadius<=y+h)
      {
         return true;
      }
      /* From outside of the ball if from any part of trigger inside the ball, moving across the segment's normal */
      if (_type == Types.UNIDIRECTIONAL_SEGMENT)
      {
         // This cheap overlap of the ball's bounding square with the rectangle runs before the
         // costlier shape test.
         if (bx-ballRadius < x+w && bx+ballRadius > x &&
             by-ballRadius < y+h && by+ballRadius > y)
         {
            final int collisedGeo = _owner.shape.checkForCollision(bx,by,ballRadius,x,y);
            if (collisedGeo != -1)
            {
               final float[] segment = _owner.shape.getGeo(collisedGeo);
               // (dy, -dx) is perpendicular to the hit segment; a segment from (0,0) to (10,0)
               // gives (0,-10). Only velocities that isGoingSameDirection matches with that vector
               // fire, so crossing the other way does not.
               if (ballVelocity.isGoingSameDirection(segment[3]-segment[1], -(segment[2]-segment[0])))
               {
                  return true;
               }
            }
         }
         // This type returns here whatever the outcome, so the later tests are never reached for
         // it.
         return false;
      }
      /* From outside of the ball if from any part of trigger intersects ball shape*/
      if (_type == Types.INTERSECTION && 
          bx-ballRadius < x+w && bx+ballRadius > x &&
          by-ballRadius < y+h && by+ballRadius > y)
      {
         // The shape's checkForCollision returns -1 when no geometry touches the ball.
         return _owner.shape.checkForCollision(bx,by,ballRadius,x,y) != -1;
      }
      return false;
   }
   
   /**
    * Coarse overlap of the trigger with a query rectangle, using strict inequalities so touching
    * edges do not count. Area types use the offset _size rectangle, and segment and intersection
    * types use the owner shape's bounds shifted by the offset.
    */
   public boolean isInRectangle(int x,int y,int w,int h) 
   {
	   final float myX = _position.x+_offsetX;
	   final float myY = _position.y+_offsetY;
	   
	   if (_type == Types.CENTER_IN_AREA) 
	   {
		   return 
		   		x < myX+_size.width && x+w > myX &&
		   		y < myY+_size.height && y+h > myY;
	   } 
	   else if (_type == Types.CENTER_NOT_IN_AREA)
	   {
		   /*
		    * doesn't really make sense in this case.
		    */
		   return true;
	   }
	   else if (_type == Types.WHOLE_OBJECT_IN_AREA)
	   {
		   return 
				x < myX+_size.width && x+w > myX &&
		   		y < myY+_size.height && y+h > myY;
	   }
	   else if (_type == Types.UNIDIRECTIONAL_SEGMENT)
	   {
		   // This uses the owner shape's extents rather than _size, because the segment test works
		   // on that shape's geometry.
		   return 
			x < myX + _owner.shape.right && x+w > myX + _owner.shape.left &&
		   		y < myY + _owner.shape.bottom && y+h > myY + _owner.shape.top;
	   }
	   else if (_type == Types.INTERSECTION)
	   {
		   return 
			x < myX + _owner.shape.right && x+w > myX + _owner.shape.left &&
		   		y < myY + _owner.shape.bottom && y+h > myY + _owner.shape.top;
	   }
	   
	   return false;
   }
   
   public void onMessage(GameObject sender, int msgId, float param0, float param1, float param2, float param3) {
      /*
       * no message receptions on this behaviour
       */
   }

   public void onInit() {
      super.onInit();
   }

   /**
    * saveState does nothing for this behaviour.
    */
   public void saveState(DataOutputStream ds) throws IOException {
   }

   /**
    * loadState does nothing for this behaviour.
    */        
   public void loadState(DataInputStream ds) throws IOException {
   }

   /**
    * update does nothing for this behaviour.
    */
   public void update(float dt) {
   }

    /**
     * Exposes the same active flag this trigger checks, so callers can toggle it.
     */
    public BooleanAttribute getActiveAttribute() {
        return _active;
    }
}
