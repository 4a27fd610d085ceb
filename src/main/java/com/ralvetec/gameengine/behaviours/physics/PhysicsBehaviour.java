package com.ralvetec.gameengine.behaviours.physics;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;

/**
 * Physics behaviour
 */
public abstract class PhysicsBehaviour extends Behaviour
{
    /**
     * Set once in the constructor and sent with this behaviour's delete message.
     */
    public	final	int		typeFlag;

	/** If this is true then this behaviour registers itself as a time step modifier with the physics. */
	final				boolean		f_timeStepModifier;
	/**
	 * This flag specifies whether the time step modifier is enabled.
	 * It is enabled by default.
	 */
	protected			boolean		_timeStepModifierEnabled;

    public PhysicsBehaviour(final int typeFlag, final boolean f_timeStepModifier)
    {
		this.f_timeStepModifier 		= f_timeStepModifier;
		// The time step modifier starts enabled. Message 90 can switch it later.
		this._timeStepModifierEnabled 	= true;
		this.typeFlag					= typeFlag;
    }
    
    /** Called once - adds the object to the physics */
    public void onAdd(GameObject owner)
    {
		super.onAdd(owner);

        _owner._zone.physics.add(this);
        // Only behaviours built with the flag are registered as time step modifiers and listen for
        // message 90.
        if (f_timeStepModifier)
        {
			_owner._zone.physics.addTimeStepModifier(this);
			// Subscribe to the time step modifier enabling message.
			subscribe(90);
        }
    }

    public void		onReset()
    {
    	return;
	}

	/** The maximum time step that can be taken when updating this object right now.
	 *
	 *  Should be overriden on a case-by-case basis.
	 */
	public float	getMaxTimeStep()
	{
		// The default cap is one time unit per step.
		return 1;
	}

	public abstract boolean isInRectangle(int x, int y, int w, int h);

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if (msgId == 90)
		{
			// Any positive value1 enables the modifier, and zero or a negative value disables it.
			_timeStepModifierEnabled = value1 > 0.0f;
		}
	}

	/**
	 * Grows the array the same way as the ball version. Existing entries are copied to the front,
	 * and the array is returned unchanged when it is already large enough.
	 */
	public static PhysicsBehaviour[] growIfNeeded(PhysicsBehaviour[] array, int sizeRequired, int growthType)
	{
		PhysicsBehaviour temp[];

		if(array == null)
			temp			= new PhysicsBehaviour[sizeRequired];
		else if(array.length < sizeRequired)
		{
			int newsize					= 0;
			if(growthType == 0)
				newsize			= array.length * 2;
			else if(growthType == 1)
				newsize			= array.length + 10;
			if(newsize < sizeRequired)
				newsize				= sizeRequired;
			if(newsize == 0)
				temp				= null;
			else
			{
				temp					= new PhysicsBehaviour[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
			temp				= array;
		return temp;
	}
}
