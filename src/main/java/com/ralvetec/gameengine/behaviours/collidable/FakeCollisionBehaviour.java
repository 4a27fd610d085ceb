/*
 * Turns one message into a collision-like reaction without any geometry. On add it subscribes to
 * the listened message id; whenever that id arrives, it first publishes message 30 through the
 * owner's zone and then the configured hit message from the owner.
 */
package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;

/**
 * A behaviour to fake a collision.
 */
public class FakeCollisionBehaviour extends Behaviour {
	final MessageDescriptor f_msgOnHit;
	final int f_msgToListenForHit;
    public FakeCollisionBehaviour(int msgToListenForHit,int msgOnHit) {
        // Wraps the plain message id in a SimpleMessageDescriptor built with 6.
        this(msgToListenForHit,new SimpleMessageDescriptor(6,msgOnHit));
    }
    public FakeCollisionBehaviour(int msgToListenForHit,MessageDescriptor msgOnHit) {
        f_msgToListenForHit=msgToListenForHit;
    	f_msgOnHit=msgOnHit;
    }
	/**
	 * Initialises the behaviour.
	 * 
	 * @param owner The game object owning this behaviour.
	 */
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		
		// Subscribe for the hit message
		subscribe(f_msgToListenForHit);
	}

	/**
	 * Initialises the behaviour.
	 */
	public void onInit() {
		super.onInit();
	}

	public void onReset() {
	}

	public void update(float dt) {
	}

    public void onMessage(GameObject sender, int msgId, float v1, float v2, float v3, float v4) {
    	if(msgId == f_msgToListenForHit) {
		    // The zone message is published before the configured one, so listeners see them in
		    // that order.
		    _owner._zone.publish(_owner,30);
		    f_msgOnHit.publish(_owner);
    	}
    }
}
