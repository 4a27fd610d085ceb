/*
 * A game entity that holds a name, id, zone, optional shape, three valid-state values, a deleted
 * flag and a growable array of behaviours. Lifecycle calls (onInit, reset, publish, release) go to
 * every behaviour in the order it was added. Each typed getter scans that same array and returns
 * the first behaviour of its type. onInit reaches only behaviours present when it runs, so
 * behaviours must be added before it is called.
 */
package com.ralvetec.gameengine;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.SwitchBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.TriggerableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableTableBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.gameengine.zone.ZoneElement;

// The object class
// Holds miscellaneous information about an object and the list of behaviours that it needs
public class GameObject {

	/**
	 * Starts null. Only the first _nbBeh slots hold behaviours, and any slots past that are spare
	 * capacity.
	 */
	Behaviour[] _behaviours;
	int _nbBeh;
	/**
	 * Set by addBehaviour to the most recently added BallLevelBehaviour, and stays null if none
	 * was added.
	 */
	public BallLevelBehaviour levelBeh;
	
	// shape of the object
	public Shape shape;
		
	public String _name;

	final int _objId;				
	public int getId() { return _objId;}
	
	// the valid states of the object, used to mask by game state
	final int[] _validStates;		
	
	/**
	 * Created through the zone with an initial value of false.
	 */
	public final BooleanAttribute deleted;
	
	public final Zone _zone;

	public GameObject(Zone zone, String name, int objId, int generalValidState, int graphicalValidState, int inputValidState)
	{
		_name = name;
		_objId = objId;
	
		// Index 0 is general, 1 is graphical and 2 is input, and getValidState reads these indexes
		// back by mask.
		_validStates = new int[] { generalValidState, graphicalValidState, inputValidState };
		deleted = zone.getNewBooleanAttribute(false);
		_zone = zone;				
	}
	

	// Add a behaviour to the object
	public void addBehaviour(Behaviour behaviour)
	{
		// add the behaviour to the list
		if (behaviour != null)
		{
			// keep a direct reference to the level behaviour
			if (behaviour instanceof BallLevelBehaviour) levelBeh = (BallLevelBehaviour)behaviour;
			
			// The array is grown to fit _nbBeh+1 before the slot is written. onAdd runs only after
			// the behaviour is stored and counted, so during onAdd the object already lists it.
			_behaviours = Behaviour.growIfNeeded(_behaviours, _nbBeh+1, 1);		// behaviours probably quite small
			_behaviours[_nbBeh] = behaviour;
			_nbBeh++;
			behaviour.onAdd(this);
		}
		
	}
		
	// Init all behaviours of the object
	public void onInit()
	{
		for (int i=0; i<_nbBeh; i++)
			_behaviours[i].onInit();		
	}
	
	public void reset()
	{
		for (int i=0; i<_nbBeh; i++)
			_behaviours[i].onReset();
	}
	
	/**
	 * Broadcasts the message to every behaviour without filtering on msgId. Each behaviour decides
	 * for itself whether to react.
	 */
	public void publish(GameObject sender, int msgId, float msgVal1, float msgVal2, float msgVal3, float msgVal4)
	{	
		for (int i=0; i<_nbBeh; i++)
			_behaviours[i].onMessage(sender, msgId, msgVal1, msgVal2, msgVal3, msgVal4);	
	}
	
	public int getValidState(int mask)
	{
		// Masks 0 to 2 select a stored state and any mask of 3 or more returns 0. A negative mask
		// throws ArrayIndexOutOfBoundsException.
		return (mask<3) ? _validStates[mask] : 0;
	}
	
	
	public void setShape(Shape s)
	{
		shape = s;
	}
	
	/**
	 * For a null array this allocates exactly sizeRequired slots. An array already large enough is
	 * returned unchanged. Otherwise, for length 4 and sizeRequired 5, type 0 gives 8, type 1 gives
	 * 14 and type 2 gives 5. If the grown size is still short (length 4, need 30, type 0 gives 8),
	 * or the type is unknown, the exact size is used.
	 */
	public static GameObject[] growIfNeeded(GameObject[] array, int sizeRequired, int growthType)
	{
		GameObject[] temp;
		
		if (array == null)
		{
			temp = new GameObject[sizeRequired];
		}
		else if (array.length < sizeRequired)
		{
			int newsize = 0;
			
			if (growthType == 0)
			{
				newsize = array.length*2;
			}
			else if (growthType == 1)
			{
				newsize = array.length + 10;
			}
			else if (growthType == 2)
			{
				newsize = sizeRequired;
			}
			
			// if we grow double/small and it still isn't big enough then go for exact
			if (newsize < sizeRequired) newsize = sizeRequired;
			
			if (newsize==0) temp = null;
			else
			{
				temp = new GameObject[newsize];
				// Old entries keep their indexes, and the new trailing slots are null.
				System.arraycopy(array,0,temp,0,array.length);			
			}
		}
		else
			temp = array;
		
		return temp;
	}

	public void release()
	{	
		for (int i=0; i<_nbBeh; i++)
			_behaviours[i].release();
	}
	
	public String getName()
	{
		return _name;
	}
	
	/**
	 * Returns the first CollidableTableBehaviour in insertion order, typed as plain Behaviour, or
	 * null when none exists. The getters below follow the same first-match rule.
	 */
	public Behaviour getCollidableTable()
	{
		for (int i=0; i<_nbBeh; i++)
		{
			if (_behaviours[i] instanceof CollidableTableBehaviour)
			{
				return _behaviours[i];
			}
		}
		return null;
	}

	public SwitchBehaviour getSwitchBehaviour ()
	{
		for (int i=0; i<_nbBeh; i++)
		{
			if (_behaviours[i] instanceof SwitchBehaviour )
				return (SwitchBehaviour)_behaviours[i];
		}
		return null;
	}	
	
	public SingleBitmapGraphicalBehaviour getSingleBitmapBehaviour ()
	{
		for (int i=0; i<_nbBeh; i++)
		{
			if (_behaviours[i] instanceof SingleBitmapGraphicalBehaviour )
				return (SingleBitmapGraphicalBehaviour)_behaviours[i];
		}
		return null;
	}

	public TriggerableBehaviour getTriggerableBehaviour ()
	{
		for (int i=0; i<_nbBeh; i++)
		{
			if (_behaviours[i] instanceof TriggerableBehaviour)
				return (TriggerableBehaviour)_behaviours[i];
		}
		return null;
	}	
	
	public CollidableBehaviour getCollidableBehaviour()
	{
		for (int i=0; i<_nbBeh; i++)
		{
			if (_behaviours[i] instanceof CollidableBehaviour )
				return (CollidableBehaviour)_behaviours[i];
		}
		return null;
	}
	
	public BallBehaviour getBallBehaviour()
	{
		for (int i=0; i<_nbBeh; i++)
		{
			if (_behaviours[i] instanceof BallBehaviour)
				return (BallBehaviour)_behaviours[i];
		}
		return null;		
	}
	
	/**
	 * Looks up this object's element in the zone's assets by _name, so renaming the object changes
	 * which element is found.
	 */
	public ZoneElement getZoneElement() throws GameEngineLoadingException
	{
		return _zone._zoneAssets.getElement(_name);
	}
	
}
