/*
 * Handles ball collisions against a table stored as packed bitmaps in an unscaled mask space,
 * where world positions are scaled down and rounded to mask pixels. checkForCollision tests the
 * ball centre against the masks, takes a surface normal from the solid pixels under the ball's
 * perimeter, moves the ball out, and reflects its velocity. Rectangular element areas, registered
 * separately, can override the bounce factor, publish messages and add a push along the normal
 * when the contact point falls inside them.
 */
package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.utils.ArrayUtil;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class CollidableTableBehaviour extends CollidableBehaviour {
	/**
	 * Scratch vectors that slowIntersect overwrites on each call, so concurrent calls on one
	 * instance would corrupt each other's sums.
	 */
	Vector c_ballPointing = new Vector();
	Vector c_maskV = new Vector();
	/**
	 * Number of valid entries in perimX/perimY; only the constructor sets it.
	 */
	int nbPoints=0;
	/**
	 * Receives the summed centre-to-solid-pixel offsets from maskIntersects; its direction points
	 * from the ball towards the wall.
	 */
	Vector _maskTotal = new Vector();
	
	final int _maskWidth;
	final int _maskHeight;
	final int f_size;
	final int f_offsetx;
	final int f_offsety;

    /**
     * One bit per mask pixel, row-major and most significant bit first: pixel index i is bit (7 -
     * i%8) of byte i>>3.
     */
    final byte[] f_solidPoints;
	final float f_ballBackingIncrement;
	final int f_safeBallPositionX;
	final int f_safeBallPositionY;
	final float _invScalingFactor;
    /**
     * Same bit layout as f_solidPoints; only centres on a set bit here go on to the perimeter test
     * in slowIntersect.
     */
    final byte[] f_allowedPoints;

	public CollidableTableBehaviour(BooleanAttribute active, byte[] solidPoints, byte[] allowedPoints, int unscWidth, int unscHeight, int offsetx, int offsety, float bounce, float ballBackingIncrement,int safeBallPositionX,int safeBallPositionY, float scalingFactor, float unscBallRadius) {
		
		super(active,null,bounce,null);
	
		_maskWidth=unscWidth;
		_maskHeight=unscHeight;
		f_size = unscWidth*unscHeight;
		f_offsetx=offsetx;
		f_offsety=offsety;
		f_solidPoints=solidPoints;
		f_ballBackingIncrement = ballBackingIncrement;
		f_safeBallPositionX = safeBallPositionX;
		f_safeBallPositionY = safeBallPositionY;
		_invScalingFactor = 1.0f/scalingFactor;
        f_allowedPoints = allowedPoints;


        // Precompute the distinct points of one quarter of the ball's perimeter
        perimX = new int[10];
        perimY = new int[10];
        float radius = unscBallRadius;
        // Samples the first quadrant from 0 up to but not including pi/2 in 32 steps; the other
        // three quadrants come from mirroring in slowIntersect.
        for(float angle = 0.0f;angle<1.5707964f;angle+=0.049087387f){
            int x = (int)(radius*Math.cos(angle));
            int y = (int)(radius*Math.sin(angle));
            // Truncation toward zero makes neighbouring angles land on the same pixel, e.g. (10,0)
            // twice for radius 10; only a repeat of the previous point is skipped.
            if(nbPoints==0 || perimX[nbPoints-1]!=x || perimY[nbPoints-1]!=y){
                perimX = ArrayUtil.growIfNeeded(perimX, nbPoints + 1, 1);
                perimY = ArrayUtil.growIfNeeded(perimY, nbPoints + 1, 1);
                perimX[nbPoints]=x;
                perimY[nbPoints]=y;
                nbPoints++;
            }
        }
    }
	public void onReset() {
		super.onReset();

	}

	public boolean checkForCollision(PositionAttribute ballPosition, float ballRadius, Vector Vi, float[] lastKnownGoodPosition, Vector Vb, float[] recommendedPosition,int ballId,boolean detectOnly,BallBehaviour ballBeh) {
		float ball_x = ballPosition.x;
		float ball_y = ballPosition.y;
		// Each world coordinate is multiplied by the inverse scale and rounded, so with
		// scalingFactor 2 a ball at x=101 tests mask column 51 (101 * 0.5 = 50.5, rounded).
		if(maskIntersects(MathUtil.round(_invScalingFactor*(ball_x)),MathUtil.round(_invScalingFactor*(ball_y)),_maskTotal)) {
			// In detect-only mode a hit returns true and leaves every argument and the ball's
			// collider untouched.
			if(!detectOnly) {
				Vb.setXY(0f,0f);
				// The contact point is one radius from the centre along the direction of
				// _maskTotal.
				returnCollisionPoint[0] = ball_x+_maskTotal.cos()*ballRadius;
				returnCollisionPoint[1] = ball_y+_maskTotal.sin()*ballRadius;
	
				float bounceFactor = getBounceFactor(returnCollisionPoint[0],returnCollisionPoint[1]);
				float storex = ball_x,storey = ball_y;
				
				// Probes 2 world units further into the wall and reruns the mask test so
				// _maskTotal is resampled with deeper contact; the ball position is then restored.
				ball_x+=_maskTotal.cos()*2;
				ball_y+=_maskTotal.sin()*2;
				maskIntersects(MathUtil.round(_invScalingFactor*(ball_x)),MathUtil.round(_invScalingFactor*(ball_y)),_maskTotal);
				ball_x=storex;
				ball_y=storey;
				
				// The normal is the reversed wall direction, so it points away from the solid
				// pixels.
				_maskTotal.perpendicular(surface);
				_maskTotal.mul(-1f,normal);
				normal.normalize(normal); // unsure if this is superfluous
				
				if(ballBeh!=null)
					ballBeh.setCollider(this,surface,normal);
				
				recommendedPosition[0] = ball_x;
				recommendedPosition[1] = ball_y;
				
				// Overwrites the recommended position just written with the first clear position
				// found.
				backBallOutOfMaskCollision(lastKnownGoodPosition,normal,ball_x,ball_y,ballRadius,recommendedPosition);
	
				triggerElementArea(returnCollisionPoint[0],returnCollisionPoint[1]);
				
				resulting.setXY(Vi);
				
				// Reflects only when moving into the surface: v' = v - (1+b)(v.n)n. With
				// Vi=(0,-5), n=(0,1), b=0.5: v.n=-5, (1.5)(-5)n=(0,-7.5), so v'=(0,2.5).
				if((Vi.getX()*normal.getX()+Vi.getY()*normal.getY())<0.0)
				{
					float DnDi = Vi.dot(normal);	
	
	
					normal.mul((1.0f + bounceFactor)*DnDi,resulting);
					Vi.sub(resulting,resulting);
					Vi.setXY(resulting.getX(),resulting.getY());
				}
	
				Vb.setXY(0f,0f);
				// Vb ends up as any area pushback along the normal plus the reflected velocity.
				figureOutVb(returnCollisionPoint[0],returnCollisionPoint[1],normal,Vb);
				Vb.add(resulting,Vb);
			}
	
			return true;
		} else {
			return false;
		}
	}

	private void backBallOutOfMaskCollision(float[] lastKnownGoodPosition, Vector normal, float ball_x, float ball_y, float ballRadius, float[] backupPos) {
		int count = 0;
		do {	
			// Passes 0 to 4 step along the normal; pass 5 jumps to the last known good position;
			// later passes use the fixed safe position. The do-while always moves the ball at
			// least once, even if it is already clear.
			if (count > 5) {
				// The ball *still* cannot be moved to a safe location
				// Reset the ball
        		// TODO: remove magic number
				GameEngine.log("Error: the ball cannot be move to a safe location. Current position: ["+ball_x+", "+ball_y+"]. Reseting it.");
				ball_x = f_safeBallPositionX;
				ball_y = f_safeBallPositionY;
			} else if (count > 4) {
				// The ball cannot be moved to a safe location
				// Attempt to relocate it to the last known good position
        		// TODO: remove magic number
				GameEngine.log("Warning. Attempting to relocate the ball to the last known good position. Current position: ["+ball_x+", "+ball_y+"]. LastKnownGoodPosition: ["+lastKnownGoodPosition[0]+", "+lastKnownGoodPosition[1]+"]. Reseting it.");
				ball_x = lastKnownGoodPosition[0];
				ball_y = lastKnownGoodPosition[1];
			} else {
				ball_x += normal.getX()*f_ballBackingIncrement;
				ball_y += normal.getY()*f_ballBackingIncrement;
			}
		
			count++;
		} while(maskIntersects(MathUtil.round(_invScalingFactor*(ball_x)),MathUtil.round(_invScalingFactor*(ball_y)),null));
		backupPos[0] = ball_x;
		backupPos[1] = ball_y;
	}

	/**
	 * Optimised version of maskCollision
	 *
	 */
	public boolean maskIntersects(int scX, int scY, Vector result) {
        // Converts the mask coordinates to a row-major pixel index after removing the mask offset.
        int i = (scY-f_offsety)*_maskWidth+(scX-f_offsetx);
		// Example: i=10 reads byte 1 with mask 1<<5. Indices outside 0..f_size-1 or on a clear bit
		// report no collision and leave result unchanged.
		if(i >= 0 && i < f_size && (f_allowedPoints[i >> 3] & (1 << (7 - (i % 8)))) > 0) {
			return slowIntersect(scX,scY,result);
		} else {
            return false;
		}
	}

	/**
	 * The not so blinding fast version of maskIntersects :), this is the one actually used in the game.
	 *  
	 */
	protected boolean slowIntersect(int scX, int scY, Vector result) {
        scX -= f_offsetx;
        scY -= f_offsety;
		boolean isCollision = false;
		c_ballPointing.setXY(0f,0f);
		// Each quadrant point is mirrored into all four quadrants; a point with a zero coordinate
		// is visited twice and counts double in the sum.
		for(int i=0;i<nbPoints;i++) {
			int xx = scX+perimX[i];
			int yy = scY+perimY[i];
			if(xx >= 0 && xx < _maskWidth && yy >= 0 && yy < _maskHeight && ((f_solidPoints[(yy*_maskWidth+xx) >> 3] & (1 << (7 - ((yy*_maskWidth+xx) % 8)))) > 0)) {
				isCollision=true;
				// Adds the offset from the centre to each solid perimeter pixel, so the sum leans
				// towards where most wall pixels lie.
				c_maskV.setXY(xx-scX,yy-scY);
				c_ballPointing.add(c_maskV,c_ballPointing);			
			}
			
			xx = (scX-perimX[i]);
			yy = (scY+perimY[i]);
			if(xx >= 0 && xx < _maskWidth && yy >= 0 && yy < _maskHeight && ((f_solidPoints[(yy*_maskWidth+xx) >> 3] & (1 << (7 - ((yy*_maskWidth+xx) % 8)))) > 0)) {
				isCollision=true;
				c_maskV.setXY(xx-scX,yy-scY);
				c_ballPointing.add(c_maskV,c_ballPointing);
			}
			
			xx = (scX+perimX[i]);
			yy = (scY-perimY[i]);
			if(xx >= 0 && xx < _maskWidth && yy >= 0 && yy < _maskHeight && ((f_solidPoints[(yy*_maskWidth+xx) >> 3] & (1 << (7 - ((yy*_maskWidth+xx) % 8)))) > 0)) {
				isCollision=true;
				c_maskV.setXY(xx-scX,yy-scY);
				c_ballPointing.add(c_maskV,c_ballPointing);
			}
			
			xx = (scX-perimX[i]);
			yy = (scY-perimY[i]);
			if(xx >= 0 && xx < _maskWidth && yy >= 0 && yy < _maskHeight && ((f_solidPoints[(yy*_maskWidth+xx) >> 3] & (1 << (7 - ((yy*_maskWidth+xx) % 8)))) > 0)) {
				isCollision=true;
				c_maskV.setXY(xx-scX,yy-scY);
				c_ballPointing.add(c_maskV,c_ballPointing);
			}	
		}

		// A null result skips the copy; backBallOutOfMaskCollision passes null because it only
		// needs the hit flag.
		if(result!=null) {
		    c_ballPointing.copy(result);
		}
		return isCollision;
	}
	
	int _nbElementAreas;
	int[][] _elementAreas;
	MessageDescriptor[] _msgs;
	float[] _pushbacks;
	float[] _bounceFactor;
	
	
	/**
	 * Converts width and height into inclusive right and bottom edges.
	 */
	public void registerElementAreaWH(int left,int top, int width,int height,int msgToSendOnHit, float bounceFactor, float pushback) {
		registerElementArea(left,top,left+width,top+height,new SimpleMessageDescriptor(2,msgToSendOnHit),bounceFactor,pushback);
	}
	public void registerElementAreaWH(int left,int top, int width,int height,MessageDescriptor msgToSendOnHit, float bounceFactor, float pushback) {
		registerElementArea(left,top,left+width,top+height,msgToSendOnHit,bounceFactor,pushback);
	}
	// TODO: change to be a partition instead of a list
	public void registerElementArea(int left,int top, int right, int bottom,MessageDescriptor msgToSendOnHit, float bounceFactor, float pushback) {
		// The four arrays stay parallel, with index n holding one area's rectangle, pushback,
		// bounce and message.
		_elementAreas = ArrayUtil.growIfNeeded(_elementAreas, _nbElementAreas + 1, 1);
		_pushbacks = ArrayUtil.growIfNeeded(_pushbacks, _nbElementAreas + 1, 1);
		_bounceFactor = ArrayUtil.growIfNeeded(_bounceFactor, _nbElementAreas + 1, 1);
		_msgs = MessageDescriptor.growIfNeeded(_msgs, _nbElementAreas + 1, 1);
		_elementAreas[_nbElementAreas] = new int[]{left,top,right,bottom};
		_pushbacks[_nbElementAreas]=pushback;
        _bounceFactor[_nbElementAreas]=bounceFactor;
        _msgs[_nbElementAreas]=msgToSendOnHit;
        
		_nbElementAreas++;
	}
	/**
	 * Uses the first registered area containing the point; with none, falls back to the
	 * behaviour's default bounce.
	 */
	float getBounceFactor(float ball_x, float ball_y){
		for(int i=0;i<_nbElementAreas;i++) {
			if(ball_x>=_elementAreas[i][0] && ball_x <=_elementAreas[i][2] && ball_y>=_elementAreas[i][1] && ball_y<=_elementAreas[i][3]) {
				return _bounceFactor[i];
			}
		}
		return this.f_bounce;
	}
	/**
	 * Unlike getBounceFactor, this publishes for every matching area, so overlapping areas each
	 * send their message.
	 */
	void triggerElementArea(float ball_x, float ball_y) {
		for(int i=0;i<_nbElementAreas;i++) {
			if(ball_x>=_elementAreas[i][0] && ball_x <=_elementAreas[i][2] && ball_y>=_elementAreas[i][1] && ball_y<=_elementAreas[i][3]) {
				_msgs[i].publish(_owner);
			}
		}
	}
	
	/**
	 * A later matching area overwrites Vb from an earlier one; with no match Vb keeps its incoming
	 * value.
	 */
	void figureOutVb(float ball_x, float ball_y, Vector normal,Vector Vb) {
		for(int i=0;i<_nbElementAreas;i++) {
			if(ball_x>=_elementAreas[i][0] && ball_x <=_elementAreas[i][2] && ball_y>=_elementAreas[i][1] && ball_y<=_elementAreas[i][3]) {
				normal.mul(_pushbacks[i],Vb);
			}
		}
	}

	int[] perimX;
	int[] perimY;
	
    public void onInit() {
        super.onInit();
    }
    
    public boolean isInRectangle(int x,int y,int w, int h) {
    	return true; // will have to optimise
    }

	public void onMessage(int sender, int msgId, float v1,
			float v2, float v3, float v4) {
	}
}
