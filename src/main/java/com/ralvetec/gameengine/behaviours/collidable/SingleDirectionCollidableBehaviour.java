package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

/**
 * Collision detection behaviour that detects when a ball collides with the shape of its owner. On contact the ball
 * is moved clear of the shape and, if it is approaching, bounced off the surface with an additional pushback impulse.
 * <p>
 * If the ball's speed along the direction of free movement exceeds a threshold, a message is sent that can be used
 * for example to play a sound or trigger an animation on collision.
 * </p>
 */
public class SingleDirectionCollidableBehaviour extends CollidableBehaviour {

	// ======================================================================
	// Instance variables
	// ======================================================================

	/** Storage of the collision point between the incident ball and an object. */
	float[] _collisionPoint = new float[2];

	/** Temporary working variable. */
	Vector projVel = new Vector();

	/** Temporary working variable that stores the inverse of the contact normal. */
	Vector invNormal = new Vector();

	/** The minimum speed requirement for the trigger message. */
	final float f_minimumSpeedForHitTrigger;

	/** The direction of free movement, used to decide when the hit message is sent. */
	final Vector f_directionOfFreeMovement;

	/** The pushback strength to apply when a ball is blocked and there is a contact. */
	final FloatAttribute f_pushback;

    // ======================================================================
    // Constructor
    // ======================================================================

	/**
	 * Constructor.
	 *
	 * @param messageToSendOnCollision A message to be sent when the collision occurs.
	 */
	public SingleDirectionCollidableBehaviour(BooleanAttribute active,
                                              PositionAttribute position,
                                              MessageDescriptor messageToSendOnCollision,
                                              float minimumSpeedForHitTrigger,
                                              Vector directionOfFreeMovement,
                                              float bounce,
                                              FloatAttribute pushBack) {

        // Passes the bounce factor and position up; f_bounce and _position, used in the collision
        // maths below, come from the base class.
        super(active, messageToSendOnCollision, bounce, position);

        // Store the minimum speed that will trigger the message
		f_minimumSpeedForHitTrigger = minimumSpeedForHitTrigger;

		// Store the vector of free movement. We need to normalise it.
		f_directionOfFreeMovement = directionOfFreeMovement;
		// The vector is stored by reference, not copied. It must be unit length because the
		// projections below rely on it.
		f_directionOfFreeMovement.normalize(f_directionOfFreeMovement);

		// Pushback strength gets saved here
		f_pushback = pushBack;
	}

	// ======================================================================
	// GameObject overrides
	// ======================================================================

    /**
     * Called when GameObject's onInit method is called.
     */
    public void onInit() {
        super.onInit();
    }

	/**
	 * Called when GameObject's onReset method is called.
	 */
	public void onReset() {

		super.onReset();
	}

	// ======================================================================
	// Collision detection
	// ======================================================================

    /**
     * Check to see if the ball has collided with the owning shape. If so work out an approximation of where on the
     * surface it hit and update the ball with resulting parameters.
     *
     * @param ballPosition the position of the ball
     * @param ballRadius the radius of the ball in pixels
     * @param ballVelocity the current velocity of the ball in pixels per second
     * @param lastKnownGoodPosition the position of the ball on the previous loop (when it definitely wasn't in a collision)
     * @param resultingVelocity storage for the calculated velocity (if ball has collided)
     * @param recommendedPosition storage for the position that the ball should be recommended to move to in order to ensure
     * that it is clear of the collision zone. Remember: this should only be used if the collision check returns true.
     * @param ballId the index of the ball for sticky ball support. It is provided but not needed here.
     * @return true if the ball and shape have collided, false if no contact.
     */
	public boolean checkForCollision(PositionAttribute ballPosition, float ballRadius, Vector ballVelocity,
                                     float[] lastKnownGoodPosition, Vector resultingVelocity,
                                     float[] recommendedPosition, int ballId,
                                     boolean detectOnly,
                                     BallBehaviour ballBeh) {

        // Do nothing if not active
		if (!_active.value) {
			// An inactive behaviour returns before anything is written, so resultingVelocity and
			// recommendedPosition keep whatever the caller passed in.
			return false;
		}

        // Get the shape assigned to the object we are attached to
        Shape shape = _owner.shape;

        // Get the position of the object associated with this behaviour
        float o_x = _position.x ;
        // Shape bounds are relative to the owner, so every bound below is offset by this position.
        float o_y = _position.y ;

        // Get the ball position
        float x = ballPosition.x;
        float y = ballPosition.y;

        // Clear the returned velocity
        resultingVelocity.setXY(0, 0);

        // Make sure the ball is within the bounding box of the object and touches its shape
        if (((x - ballRadius) < (shape.right + o_x)) && ((x + ballRadius) > (shape.left + o_x))
                && ((y - ballRadius) < (shape.bottom + o_y)) && ((y + ballRadius) > (shape.top + o_y))
                && (shape.checkForCollision(x, y, ballRadius, o_x, o_y, returnCollisionPoint, surface, Rob) != -1)) {
        } else {
            // The cheap bounding-box test runs first; && short-circuits, so
            // shape.checkForCollision runs only when the boxes overlap. resultingVelocity has
            // already been zeroed on this path.
            return false;
        }


        // Calculate normal as an inverse perpendicular to the surface vector
        invSurfacePerpen.setXY(surface.getY(), -surface.getX());
        // (y, -x) is perpendicular to the surface, e.g. surface (1, 0) gives (0, -1), normalised
        // into normal.
        invSurfacePerpen.normalize(normal);
        // If the ball is closer to the collision point than to the point offset by the normal,
        // the normal points away from the ball, so flip it around:
        if (MathUtil.distance(x, y, returnCollisionPoint[0], returnCollisionPoint[1], 99999.0f) < MathUtil.distance(x, y, returnCollisionPoint[0] + normal.getX(), returnCollisionPoint[1] + normal.getY(), 99999.0f)) {
            // After this flip the normal always points from the surface towards the ball centre.
            normal.mul(-1, normal);
        }

        // We need a couple of temporaries
        float x1 = x;
        float y1 = y;

        // This is the new position we project the ball to so that it doesn't escape the wall
        Vt.setXY(x - returnCollisionPoint[0], y - returnCollisionPoint[1]);
        // Projecting the offset from the contact point onto the normal gives the centre's distance
        // from the surface; dt is the overlap. E.g. radius 8 and distance 5 give dt = 3.
        Vt.project(normal,Vt);
        float dt = ballRadius - Vt.magnitude();
        // The extra 0.01 leaves the ball just clear of the surface rather than exactly touching
        // it.
        x1 = (float) (x1 + normal.cos() * (dt+0.01));
        y1 = (float) (y1 + normal.sin() * (dt+0.01));

        // Storage for the returned recommended position
        recommendedPosition[0] = x1;
        // The recommended position is written on every collision, even when the ball is already
        // moving away.
        recommendedPosition[1] = y1;

        // Then the velocity
        resulting.setXY(ballVelocity);
        // When the angle between the ball velocity vector and the normal vector is > 90 deg
        // the ball is approaching; this can be discovered by checking if the dot product is negative.
        if(((ballVelocity.getX() * normal.getX()) + (ballVelocity.getY() * normal.getY())) < 0) {

            // Calculate the new velocity with the bounce factor. The ball has 'hit' an obstacle.
            float DnDi = ballVelocity.dot(normal);
            // Reflection v' = v - (1 + bounce)(v·n)n. E.g. v = (0, -10), n = (0, 1), bounce 0.5:
            // v·n = -10, so v' = (0, 5). Bounce 0 cancels the normal component.
            float ff = 1 + f_bounce;
            normal.mul(ff*DnDi, resulting);
            ballVelocity.sub(resulting, resulting);

            // Add additional pushback impulse
            normal.mul(f_pushback.value, resultingVelocity);
            resulting.add(resultingVelocity, resulting);
        }

        // Derive the inverted normal
        normal.mul(-1, invNormal);

        // Project the ball velocity vector onto the inverted normal
        ballVelocity.project(invNormal, projVel);
        // Project that onto the direction of the free movement path
        projVel.project(f_directionOfFreeMovement, projVel);

        // See if the projected velocity is going in the free movement direction fast enough
        if ((f_minimumSpeedForHitTrigger == 0) || (projVel.isGoingSameDirection(f_directionOfFreeMovement)) && (projVel.magnitude() > f_minimumSpeedForHitTrigger)) {
            // This means we have enough velocity in the free movement direction for our message to trigger

            // fire message if we have one
            if (f_messageToSendOnCollision != null) {
                // && binds tighter than ||. A zero threshold publishes on every contact whatever
                // the direction; otherwise the projected speed must point along the free direction
                // and exceed the threshold. Whether the ball is approaching does not matter.
                f_messageToSendOnCollision.publish(_owner);
            }
        }

        // Copy the resulting velocity to the storage for the returned velocity
        resultingVelocity.setXY(resulting.getX(), resulting.getY());

        // Return the collision status
		return true;
	}
}
