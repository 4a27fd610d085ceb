package com.ralvetec.utils;

public class MathUtil
{
	
	
	public final static float PI = 3.1415927f;
	public final static float TWO_PI = PI*2;
	public final static float ONEANDAHALFPI = 4.712389f;
	public final static float PI2 = PI/2f;
	public final static float PI4 = PI/4f;
	public final static float PI8 = PI/8f;
	public final static float PI16 = PI/16f;
	public final static float PI32 = PI/32f;
	public final static float PI64 = PI/64f;
	public final static float PI128 = PI/128f;
	
	
	/**
	 * Entry 0 is never read, since round sends places ≤ 0 to the whole-number version. 3.14159
	 * with 2 places gives 314 / 100.
	 */
	static int[] decimalTable = {
		0,						// 0
		10,						// 1
		100,					// 2
		1000,					// 3
		10000,					// 4
		100000, 				// 5
		1000000,				// 6
		10000000, 				// 7
		100000000, 				// 8
		1000000000				// 9
	};
	
	/**
	 * Java's % keeps the sign, so odd numbers step down: 3 gives 2 and -3 gives -4.
	 */
	public static int makeEven(int number) {
		if (number%2!=0) number--;
		return number;
	}
	
	public static int makeEven(float number) {
		return makeEven((int)number);
	}
	
	public static int makeOdd(int number) {
		if (number%2==0) number++;
		return number;
	}
	
	public static int makeEvenPlus(int number) {
		if (number%2!=0) number++;
		return number;
	}


	
	
	/**
	 * Gets the difference between
	 * two angles in radians.
	 * @param angle1
	 * @param angle2
	 * @return
	 */
	public static float angleRadDifference(float angle1, float angle2) {
		// Result lies in [0, π]: angles 0.1 and 6.2 differ by 6.1, which folds to about 0.18.
		float diff = Math.abs(angle1-angle2);
		while(diff>TWO_PI) {
			diff-=TWO_PI;
		}
		if (diff>Math.PI) {
			diff = TWO_PI-diff;
		}
		return diff;
	}
	
	
	/**
	 * Calculates the angle between two pairs
	 * of linear coodinates taking vertical, horizontal
	 * and other sloped lines into account.
	 * 
	 * @param xpos The x coord of the first pair of coordinates.
	 * @param ypos The y coord of the first pair of coordinates.
	 * @param x The x coord of the second pair of coordinates.
	 * @param y The y coord of the second pair of coordinates.
	 * @return The angle in radians.
	 */
	public static float angleBetweenPoints(float xpos, float ypos, float x, float y) {
		// The slope is negated so that a target with smaller y, higher on a y-down screen, gives a
		// positive angle: (0,0) to (1,-1) gives about 0.785. Results lie in (-π, π].
		float angle = 0;
		
		// -9999 lies outside the normal range and marks identical points.
		if (xpos==x && ypos==y) {
			return -9999f;
		}		
		if (xpos==x) {
			// Line is vertical so angle is 90 or 270.
			if (ypos>y) {
				angle = PI2;
			}
			else {
				angle=-PI2;
			}
		}
		else if (ypos==y) {
			// Line is horizontal so angle is 0 or 180.
			if (xpos>x) {
				angle = PI;
			}
			else {
				angle = 0;
			}
		}
		else {
			// Line is sloped so angle can be calculated.
			angle = atan( (y-ypos)/(x-xpos) );
			if (xpos>x) {
				// Second angle is left of center point.
				if ((y-ypos)>0) {
					angle = -PI - angle;
				}
				else {
					angle = PI - angle;
				}
			}
			else {
				angle = angle * -1f;	
			}
		}
		return angle;
	}
	
	
	
	/**
	 * Normalizes an angle in radians so that
	 * it lies anywhere from 0 to 2*PI.
	 * @param angle
	 * @return A float representing an angle between 0 and 2*PI.
	 */
	public static float angleRadClean(float angle) {
		// Negative inputs land in [0, 2π) and 2π itself is kept, so the output range is [0, 2π].
		// -0.5 becomes about 5.78.
		if (angle<0) {
			while(angle<-TWO_PI) {
				angle+=TWO_PI;
			}
			angle+=TWO_PI;
		}
		else if (angle>TWO_PI) {
			while(angle>TWO_PI) {
				angle-=TWO_PI;
			}
		}
		return angle;
	}
	
	
	/**
	 * Halves round away from zero: 2.5 gives 3 and -2.5 gives -3.
	 */
	public static int round(float number) {
		if (number<0f) {
			return (int) (number-0.5f);	
		}
		return (int) (number+0.5f);
	}
	
	
	public static float round(float number, int decimalplaces) {
		if (decimalplaces<=0) {
			return round(number);
		}
		else if (decimalplaces<=9) {
			return ((float)round(number*decimalTable[decimalplaces]))/decimalTable[decimalplaces];
		}
		else {
			return (float)(Math.signum(number)*Math.floor(Math.abs(number)*Math.pow(10,decimalplaces)+0.5)/Math.pow(10,decimalplaces));
		}
	}
	
	
	/**
	 * The cast truncates toward zero, so floor(-1.5) is -1 and ceil(-1.5) is 0.
	 */
	public static int ceil(float number) {
		if ( (number - (int)number)==0) {
			return (int)number;
		}
		return floor(number)+1;
	}
	
	
	public static int floor(float number) {
		return (int)number;
	}
	
	/**
	 * A negative power is used as its absolute value: pow(2f, -3) gives 8.
	 */
	public static float pow(float base, int power) {
		if (power<0) power = power * -1;
		float t = 1f;
		if (power==0) return t;
		for (int i = 0; i<power; i++) {
			t*=base;
		}
		return t;
	}
	
	public static int pow(int base, int power) {
		if (power<0) power = power * -1;
		int t = 1;
		if (power==0) return t;
		for (int i = 0; i<power; i++) {
			t*=base;
		}
		return t;
	}
	
	
	/**
	 * Rational approximation x/(1+0.28x²), used only for |x| ≤ 1; atan(1) gives 0.78125 against
	 * 0.7854. Larger inputs use ±(π/2 − atan(1/|x|)), so the recursion always lands in the first
	 * branch.
	 */
	public static float atan (float arg) {
		if (Math.abs(arg)<=1) {
        	return (arg / (1+0.28f*(arg*arg)) );
        }
        return ((arg<0) ? -1 : 1) * (PI2 - atan(1f/Math.abs(arg)));
	}
	
	// Series terms beyond the linear one are weighted by zero.
	public static float acos( float x ) {
		  // The result is π/2 − x, so acos(0) gives π/2.
		  return PI2 - (pow(x,3)/3f*0f + x + (pow(x,5)/5f + pow(x,7)/7f*0f)*0f);
	}
	
	
	
	public static boolean doSegmentIntersect(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y, float p4x, float p4y) {
		
		 float denom, numera,  numerb;

		 numera = (p4x-p3x)*(p1y-p3y) - (p4y-p3y)*(p1x-p3x);
		 numerb = (p2x-p1x)*(p1y-p3y) - (p2y-p1y)*(p1x-p3x);
		 denom = (p4y-p3y)*(p2x-p1x) - (p4x-p3x)*(p2y-p1y);

		 if ( numera==0 && numerb==0 && denom==0) {
			 // Coincident segments.
			 if ( (p1x==p2x && p1y==p2y) || (p3x==p4x && p3y==p4y) ) {
				 // One or both line1 points are the same (not a line)
				 // or one or both line2 points are the same (not a line). 
				 return false;
			 }
			 // Collinear segments count only when the first is horizontal or vertical and the
			 // second one's start lies within its span.
			 if (p1y==p2y && isBetween(p3x, p1x, p2x)) {
				 // Line1 is horizontal and line1 y value equals line2 y value and
				 // line2 x value is between line1 x values so lines overlap for sure.
				 return true;
			 }
			 else if (p1x==p2x && isBetween(p3y, p1y, p2y)) {
				 // Line1 is vertical and same x value as line2, line2 y is between
				 // line1 y values so lines overlap for sure.
				 return true;
			 }
			 // Lines cannot overlap. Line1 max x or y < line 2 min x or y.
			 // OR Line2 max x or y < line1 min x or y.
			 return false;
		 }

		 if (denom == 0) {
		   // ParaLleL.
		   return false;
		 }
		 // numera/denom is the position along the first segment and numerb/denom along the second,
		 // 0 at each start and 1 at each end. Both must lie in [0, 1], so meeting at an endpoint
		 // counts.
		 if (numera/denom >= 0 && numera/denom <= 1 && numerb/denom >= 0 && numerb/denom <= 1) {
			 return true;
		 }
		 return false;

	}
	
	
	public static boolean isBetween(int num, int betAnd, int betAnd2) {
		if (betAnd==betAnd2) {
			return (num==betAnd);
		}
		if (betAnd<betAnd2) {
			return (num>=betAnd &&num<=betAnd2);
		}
		return (num>=betAnd2  && num<=betAnd);
	}
	
	
	public static boolean isWithinMargin(float num1, float num2, float marginAroundnum2) {
		return (Math.abs(num1-num2)<marginAroundnum2);		
	}
	
	public static boolean isAngleWithinMargin(float angle1, float angle2, float marginAroundnum2) {
		float mdiff = Math.abs(angle1-angle2);
		while (mdiff>Math.PI) {
			mdiff-=MathUtil.TWO_PI;
		}
		mdiff = Math.abs(mdiff);
		return (mdiff<marginAroundnum2);		
	}
	
	
	
	
	
	/**
	 * u weights toward C and v toward B. Strict comparisons make points on an edge or vertex count
	 * as outside.
	 */
	public static boolean isPointInTriangle (int x, int y, int Ax, int Ay, int Bx, int By, int Cx, int Cy) {
		// Compute vectors        
		int v0x = Cx - Ax;
		int v0y = Cy - Ay;
		int v1x = Bx - Ax;
		int v1y = By - Ay;
		int v2x = x - Ax;
		int v2y = y - Ay;

		// Compute dot products
		float dot00 = dot(v0x,v0y, v0x,v0y);
		float dot01 = dot(v0x,v0y, v1x,v1y);
		float dot02 = dot(v0x,v0y, v2x,v2y);
		float dot11 = dot(v1x,v1y, v1x,v1y);
		float dot12 = dot(v1x,v1y, v2x,v2y);
		
		// Compute barycentric coordinates
		float invDenom = 1f / (dot00 * dot11 - dot01 * dot01);
		float u = (dot11 * dot02 - dot01 * dot12) * invDenom;
		float v = (dot00 * dot12 - dot01 * dot02) * invDenom;
		
		// Check if point is in triangle
		return (u > 0) && (v > 0) && (u + v < 1);
	}
	
	
	static int dot(int x1, int y1, int x2, int y2) {
		return x1*x2+y1*y2;
	}
	
	
	public static boolean isBetween(float num, float betAnd, float betAnd2) {
		if (betAnd==betAnd2) {
			return (num==betAnd);
		}
		if (betAnd<betAnd2) {
			return (num>=betAnd && num<=betAnd2);
		}
		return (num>=betAnd2  && num<=betAnd);
	}
	
	
	/**
	 * Returns maxReturn+1 when either axis gap exceeds maxReturn. A diagonal inside both axis
	 * limits still returns its real distance: gaps 10 and 10 with maxReturn 10 give about 14.1.
	 */
	public static float distance(int x1, int y1, int x2, int y2, int maxReturn) {
		int xdist = Math.abs(x1-x2);
		int ydist = Math.abs(y1-y2);
		if ( (xdist<=maxReturn && ydist<=maxReturn)==false) {
			return maxReturn+1;
		}
		return (float) Math.sqrt( (xdist*xdist)+(ydist*ydist) );
	}
	
	public static float distance(float x1, float y1, float x2, float y2, float maxReturn) {
		float xdist = Math.abs(x1-x2);
		float ydist = Math.abs(y1-y2);
		if (xdist>maxReturn || ydist>maxReturn) {
			return maxReturn+1;
		}
		return (float) Math.sqrt( (xdist*xdist)+(ydist*ydist) );
	}
	
	/**
	 * Both shortcuts avoid the square root. An axis gap above maxReturn already exceeds it, and a
	 * gap sum below it cannot, since the straight distance never exceeds dx+dy. Gaps 3 and 4 with
	 * maxReturn 8 return false at once.
	 */
	public static boolean distanceLargerThan(int x1, int y1, int x2, int y2, int maxReturn) {
		int xdist = Math.abs(x1-x2);
		int ydist = Math.abs(y1-y2);
		if (xdist>maxReturn || ydist>maxReturn) {
			return true;
		}
		if (xdist+ydist<maxReturn) {
			return false;
		}
		return (Math.sqrt( (xdist*xdist)+(ydist*ydist) )>maxReturn);
	}
	
	public static boolean distanceLargerThan(float x1, float y1, float x2, float y2, float maxReturn) {
		float xdist = Math.abs(x1-x2);
		float ydist = Math.abs(y1-y2);
		if (xdist>maxReturn || ydist>maxReturn) {
			return true;
		}
		if (xdist+ydist<maxReturn) {
			return false;
		}
		return (Math.sqrt( (xdist*xdist)+(ydist*ydist) )>maxReturn);

	}
	
	
	public static boolean isAngleBetween(float num, float bound1, float bound2) {
		
		float low = MathUtil.angleRadClean(bound1); // At right, in degrees, is 0, at top is 90, at left s 180, at bottom is 270.
		float high = MathUtil.angleRadClean(bound2);
		num = MathUtil.angleRadClean(num);
		
		if (low==high) {
			return (num==low);
		}
		
		if (high-low<0) { // Switch values over so ok bellow
			float t = low;
			low = high;
			high = t;
		}
		
		boolean normalOrder = true;
		
		// Bounds 0.5 and 5.9 measure about 0.5 + 0.38 from 0, which is less than π, so the range
		// wraps through 0: num passes in [0, 0.5] or [5.9, 2π]. Bounds 1 and 4 give 1 + 2.28 and
		// test [1, 4] directly.
		if (low<MathUtil.PI && high>MathUtil.PI) {
			if (angleRadDifference(0, low)+angleRadDifference(0, high)<MathUtil.PI) {
				normalOrder = false;
			}
		}
		if (normalOrder) {
			return (isBetween(num, low, high));
		}
			
		return ( isBetween(num, 0, low) || isBetween(num, high, MathUtil.TWO_PI) );
		
	}
	
	
	public static int min(int a, int b, int c, int d) {
		return Math.min(a, Math.min( b, Math.min(c,d)));
	}
	
	public static int max(int a, int b, int c, int d) {
		return Math.max(a, Math.max( b, Math.max(c,d)));
	}
	
	
	// When low is above high, low is returned.
	public static  int clamp(int low, int value,int high) {
	     int t2=(low>high)?low:high,t=(value>=low)?value:low;
	     return (t >t2)?t2:t;
	}
	
	/**
	 * Unlike the int version, the bounds are ordered first: clamp(10f, 5f, 0f) returns 5, where
	 * the int version returns 10.
	 */
	public static float clamp(float low, float value,float high) {
	     float t1=(low>high)?high:low,t2=(low>high)?low:high,t=(value<t1)?t1:value;
	     return (t >t2)?t2:t;
	}
	
	public static long clamp(long low, long value,long high) {
	     long t1=(low>high)?high:low,t2=(low>high)?low:high,t=(value>=t1)?value:t1;
	     return (t >t2)?t2:t;
	}
	
	// Values above high wrap to low, values below low wrap to high.
	public static int circularClamp(int low, int value,int high) {
		int tLow = low;
		int tHigh = high;
		
		if (value>=tLow) {
			if (value>tHigh) value=tLow;
		}
		else {
			value = tHigh;
		}
		return value;
	}
	
	/**
	 * Returns the index of the highest set bit, floor(log2(bits)): 1000 gives 9, and 0 or 1 give
	 * 0. A negative value has bit 31 set and gives 31.
	 */
	public static int binlog( int bits ) {
		int log = 0;
		if( ( bits & 0xffff0000 ) != 0 ) { bits >>>= 16; log = 16; }
		if( bits >= 256 ) { bits >>>= 8; log += 8; }
		if( bits >= 16  ) { bits >>>= 4; log += 4; }
		if( bits >= 4   ) { bits >>>= 2; log += 2; }
		return log + ( bits >>> 1 );
	}
	
	
	// Rotates point (x,y) around pivotPoint (px,py) by angle radians.
	public static void rotatePoint(float px, float py, float angle, float[] point, float[] set) {
	       // Rotation follows the same y-down convention, so positive angles turn
	       // counter-clockwise on screen. set may be the point array, because point is fully read
	       // before set is written. A point on the pivot stays there since dist is 0.
	       angle += angleBetweenPoints(px, py, point[0], point[1]);
	       float dist = (float) Math.sqrt( ( (px-point[0])*(px-point[0]) ) + ((py-point[1])*(py-point[1])));
	       set[0] = px + (dist * (float)Math.cos( angle ));
	       set[1] = py - (dist * (float)Math.sin( angle ));

	}
	
	
	public static boolean lineCircleCollision(float x1, float y1, float x2, float y2, float x , float y, float radius, float[] set ) {
		float Ax = x1;
		float Ay = y1;
		float Bx = x2;
		float By = y2;
		float Cx = x;
		float Cy = y;
 
		float ABx = Bx-Ax;
		float ABy = By-Ay;
		float ACx = Cx-Ax;
		float ACy = Cy-Ay;
		float ABxs = ABx*ABx;
		float ABys = ABy*ABy;
		float ratiosqrd = radius*radius;
		// Squared distance from the centre to the infinite line through both points: the cross
		// product squared over |AB|².
		float dsquare = ((ACx*ACx*ABys)+(2*(-ACx*ABy*ACy*ABx))+(ACy*ACy*ABxs))/(ABxs+ABys);
		if (dsquare>ratiosqrd) {// no collision
			return false;	
		}
 

		float n1_x = ABx;
		float n1_y = ABy;
		float n2_x = ACx;
		float n2_y = ACy;
		float dP1_x = n1_x;
		float dP1_y = n1_y;
 
  
		float ab2 = (ABx*ABx) + (ABy*ABy);
		float t = (n2_x * n1_x) + (n2_y * n1_y);

		// t is AC·AB not yet divided by ab2, so 0 ≤ t ≤ ab2 means the centre projects onto the
		// segment. Beyond either end, a hit counts only when that endpoint lies strictly inside
		// the circle.
		if (t>=0 && t<= ab2) {
			set[ 0] = ((dP1_x * t) / ab2) + Ax;
			set[1] = ((dP1_y * t) / ab2) + Ay;
			return true;
		}
		else if (t<0 && ((ACx*ACx) + (ACy*ACy))<ratiosqrd) {
			set[ 0] = ((dP1_x * -t) / ab2) + Ax;
			set[1] = ((dP1_y * -t) / ab2) + Ay;
			return true;
		}	
		else if (t>ab2 && ((By-Cy)*(By-Cy)+(Bx-Cx)*(Bx-Cx))<ratiosqrd)   {
			set[ 0] = Bx-((dP1_x * (t-ab2)) / ab2);
			set[1] = By-((dP1_y * (t-ab2)) / ab2);
			return true;
		} 

		return false;	
	}   

	
	public static boolean circleCircleCollision(float x1, float y1, float r1, float x2, float y2, float r2, float[] set  ) {

 		float distx = x2-x1;
		float disty = y2-y1;
 		// Touching circles count as colliding. set receives the point dist − r2 from c1 towards
 		// c2: c1 at (0,0) r 2 and c2 at (3,0) r 2 give (1,0).
 		if ( (distx*distx)+(disty*disty) > ((r1+r2)*(r1+r2)) ) {
			// No collision.
 			return false;
		}

 		// Move c1 to correct location so not inside c2.
 		float dist = (float) Math.sqrt( (distx*distx)+(disty*disty) );
		float overlap = r1+r2-dist;
		float n1_2_x = distx/dist;
		float n1_2_y = disty/dist;
 		set[0] = x1 + ((r1-overlap) * n1_2_x);
		set[1] = y1 + ((r1-overlap) * n1_2_y);
 		return true;

	 }
		
	
	
	public static boolean segmentIntersectPoint(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float[] set)
	{
		 float denom, numera,  numerb;

		 numera = (x4-x3)*(y1-y3) - (y4-y3)*(x1-x3);
		 numerb = (x2-x1)*(y1-y3) - (y2-y1)*(x1-x3);
		 denom = (y4-y3)*(x2-x1) - (x4-x3)*(y2-y1);

		 if ( numera==0 && numerb==0 && denom==0) {
			 // Coincident segments.
			 if ( (x1==x2 && y1==y2) || (x3==x4 && y3==y4) ) {
				 // One or both line1 points are the same (not a line)
				 // or one or both line2 points are the same (not a line). 
				 return false;
			 }
			 if (y1==y2 && isBetween(x3, x1, x2)) {
				 // Line1 is horizontal and line1 y value equals line2 y value and
				 // line2 x value is between line1 x values so lines overlap for sure.
				 set[0] = x3;
				 set[1] = y3;
				 return true;
			 }
			 else if (x1==x2 && isBetween(y3, y1, y2)) {
				 // Line1 is vertical and same x value as line2, line2 y is between
				 // line1 y values so lines overlap for sure.
				 set[0] = x3;
				 set[1] = y3;
				 return true;
			 }
			 // Lines cannot overlap. Line1 max x or y < line 2 min x or y.
			 // OR Line2 max x or y < line1 min x or y.
			 return false;
		 }

		 if (denom == 0) {
		   // ParaLleL.
		   return false;
		 }
			   
		 if (numera/denom >= 0 && numera/denom <= 1 && numerb/denom >= 0 && numerb/denom <= 1) {
			    // Moves numera/denom of the way from (x1,y1) to (x2,y2).
			    set[0] =  x1 + ((x2-x1) * numera / denom);
			    set[1] =  y1 + ((y2-y1) * numera / denom);
			   	return true;
		  }
		  return false;

	}
	
	public static boolean isInRectangle(int x, int y, int[] rect) {
		return (x>=rect[0] && x<=rect[2] && y>=rect[1] && y<=rect[3] );
	}
	
	public static boolean isInRectangle(int x, int y, int left, int top, int right, int bottom) {
		return (x>=left && x<=right && y>=top && y<=bottom );
	}
	
	
	public static boolean isInRectangle(float x, float y, float left, float top, float right, float bottom) {
		return (x>=left && x<=right && y>=top && y<=bottom );
	}
	
	
	public static boolean rectangleOverlapping(float l1, float t1, float r1, float b1, int[] rect) {
		 return (l1<rect[2] && r1>rect[0] && t1<rect[3] && b1>rect[1] );
	}
	
	public static boolean rectangleOverlapping(float l1, float t1, float r1, float b1, float l2, float t2, float r2, float b2) {
		return (l1<r2 && r1>l2 && t1<b2 && b1>t2 );
	}
	
	
	/**
	 * Values of 1 or less give 1; 100 gives 128 and 64 stays 64.
	 */
	public static int getNextPowerOf2(int val) {
		int p2 = 1;
		while(p2<val) {
			p2=p2*2;
		}
		return p2;
    }
	
	/**
	 * Keeps the low 15 bits of the magnitude and puts the sign in bit 15, so -5 becomes 0x8005.
	 * Magnitudes above 32767 lose their high bits.
	 */
	public static int pack16bit(int num) {
		int result = Math.abs(num) & 0x7fff;
			if(num < 0) {
				result += 0x8000;
			}
		return result;
	}

	/**
	 * num1 goes into the upper 16 bits and num2 into the lower: pack16BitInt(3, -5) is 0x00038005.
	 */
	public static int pack16BitInt(int num1, int num2) {
		return ((pack16bit(num1) << 16) | (pack16bit(num2) & 0xffff));

	}
	
	/**
	 * Part 0 reads the upper half and any other part the lower, so 0x00038005 unpacks to 3 and -5.
	 * A stored 0x8000 comes back as 0.
	 */
	public static int unpack16BitInt(int  packed, int part) {
	          if (part==0) {
	                  packed = (packed & 0xffff0000) >> 16 & 0xffff;
	          } 
	          else {
	        	     packed = packed & 0xffff;
	          }

	// Remove sign bit.
	          int value = packed & 0x7fff;
	          if( (packed & 0x8000) !=0 ){
	              value = -value;
	          }
	          return value;
	}
	
}
