package com.ralvetec.gameengine.behaviours.messagedescriptor;

/**
 * <p>This simply returns a constant value (provided when the object is constructed)</p>
 */
public class ConstantValue extends MessageDescriptorValue
{
    final float _value;

    /**
     * Returns the same value on every call, fixed at construction.
     */
    public float getValue()
    {
        return _value;
    }
    
    public ConstantValue(float f)
    {
    	_value = f;
    }
}
