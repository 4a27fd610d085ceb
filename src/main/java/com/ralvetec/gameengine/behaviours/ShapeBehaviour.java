/*
 * Attaches a shape to the owner object when the behaviour is added, measuring the shape's extent
 * once at construction and keeping its dimensions; it reacts to no messages and does nothing on
 * update.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.behaviours.shapes.Shape;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShapeBehaviour extends Behaviour{

	final DimensionAttribute size;
	final Shape f_shape;

	public ShapeBehaviour(final Shape shape){
		// The extent is measured once, before the dimensions are read and before any owner
		// receives the shape.
		shape.measureExtent();
		size = shape.getDimensions();
		f_shape = shape;
	}

	@Override
    public void onAdd(final GameObject owner){
		super.onAdd(owner);
		owner.setShape(f_shape);
	}

	@Override
    public void onReset(){
	}

    public void saveState(final DataOutputStream ds) throws IOException{
	}

    public void loadState(final DataInputStream ds) throws IOException{
	}

	@Override
    public void update(final float dt){
	}

	@Override
    public void onMessage(final GameObject sender, final int msgId, final float value1, final float value2, final float value3, final float value4){
	}

}
