package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.xinterface.Drawer;

/**
 * This is the parent class of all graphical behaviours.
 * @see com.ralvetec.gameengine.behaviours.Behaviour
 */
public abstract class GraphicalBehaviour extends Behaviour {
    /**
     * A *reference* to a BooleanAttribute which just tells the behaviour whether it needs drawing or not.
     */
    public final BooleanAttribute visible;
    
    /**
     * Optional layer drawn over the area of this behaviour; may be null.
     */
    protected final AboveLayer _above;
    /**
     * The 'z' in x,y,z space. Objects higher up (z=large) are drawn last and so appear to be
     * on top.
     */
    protected final int _zorder;
    
    /**
     * If true, the graphical behaviour will only get drawn if the player holds the power-ball.
     */
    protected final boolean _ballRequired;
    /**
     * The power-up level of the ball at which this graphical behaviour will get displayed.
     */
    protected final int _ballLevelRequired;
    
    /**
     * @return the 'visible' flag attribute member.
     */
    public BooleanAttribute getVisibleFlag() {
        // Returns the shared attribute itself, so changes made through it reach every holder of
        // the same object.
        return visible;
    }

    /**
     * @return The 'z' in x,y,z space. Objects higher up (z=large) are drawn last and so appear to be
     * on top.
     */
    public int getZOrder() {
        return _zorder;
    }

    /**
     * @return True if the power-ball is needed for this graphical behaviour to be displayed.
     */
    public boolean getBallRequired() {
        return _ballRequired;
    }

    /**
     * @return The level of power-up needed for the ball for this graphical behaviour to be
     * displayed.
     */
    public int getBallLevelRequired() {
        return _ballLevelRequired;
    }

    /**
     * Constructor.
     * 
     * @param above
     *            Optional layer drawn over the area of this behaviour.
     * @param zorder
     *            The 'z' in x,y,z space. Objects higher up (z=large) are drawn
     *            last and so appear to be on top.
     * @param visible
     *            A BooleanAttribute which determines whether this behaviour
     *            will be drawn or not.
     */
    public GraphicalBehaviour(AboveLayer above, int zorder, BooleanAttribute visible) {
        // No power-ball is required and the required level is 0.
        this(above, zorder, visible, false, 0);
    }
    
    /**
     * Constructor.
     * @param above Optional layer drawn over the area of this behaviour.
     * @param zorder The 'z' in x,y,z space. Objects higher up (z=large) are drawn last and so appear to be
     * on top.
     * @param visible A BooleanAttribute which determines whether this behaviour will be drawn or not.
     * @param ballRequired Defines whether the power-ball is needed for this graphical behaviour to be displayed.
     * @param ballLevelRequired The power-up level of the ball for this graphical behaviour to be
     * displayed.
     */
    public GraphicalBehaviour(AboveLayer above, int zorder, BooleanAttribute visible, boolean ballRequired, int ballLevelRequired) {
        _above = above;
        _zorder = zorder;
        _ballLevelRequired = ballLevelRequired;
        _ballRequired = ballRequired;

        this.visible = visible;
    }

    /**
     * Registers this behaviour with the graphics of the owner's zone.
     * @see com.ralvetec.gameengine.behaviours.Behaviour#onAdd(com.ralvetec.gameengine.GameObject)
     */
    @Override
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        // Reads the zone through _owner, so this stays after super.onAdd(owner). Each call adds
        // this behaviour to the zone's graphics collection.
        _owner._zone.graphics.add(this);
    }

    /**
     * @see com.ralvetec.gameengine.behaviours.Behaviour#onInit()
     */
    @Override
    public void onInit() {
        super.onInit();
    }

    /**
     * Resets the 'visible' flag attribute.
     * @see com.ralvetec.gameengine.behaviours.Behaviour#onReset()
     */
    @Override
    public void onReset() {
        // The attribute object may be shared, so this reset is seen by every behaviour holding the
        // same object.
        visible.reset();
    }
    
    /**
     * Called so the behaviour can be displayed on the screen.
     * @param g The graphics API.
     * @see com.ralvetec.gameengine.xinterface.Drawer
     */
    public abstract void draw(Drawer g);

    /**
     * Returns an array able to hold at least sizeRequired behaviours, copying the existing
     * contents when a larger array has to be allocated.
     * 
     * @param array An existing array of graphical behaviours, or null.
     * @param sizeRequired The minimum size needed.
     * @param growthType 0 doubles the current size, 1 adds 10 to it.
     */
    public static GraphicalBehaviour[] growIfNeeded(GraphicalBehaviour[] array, int sizeRequired, int growthType) {
        // A null array gets exactly sizeRequired slots. An array that is already large enough is
        // returned unchanged, so callers must keep the returned reference. Example with length 4:
        // sizeRequired 5 and type 0 gives 8, type 1 gives 14; sizeRequired 20 and type 0 gives 20,
        // because the doubled size is too small. An empty array doubles to 0 and so falls back to
        // sizeRequired.
        GraphicalBehaviour[] behaviours;
        if (array == null) {
            behaviours = new GraphicalBehaviour[sizeRequired];
        } else if (array.length < sizeRequired) {
            int newsize = 0;
            if (growthType == 0) {
                newsize = array.length * 2;
            } else if (growthType == 1) {
                // Any growth type other than 0 or 1 leaves newsize at 0, which the next check
                // raises to sizeRequired.
                newsize = array.length + 10;
            }
            if (newsize < sizeRequired) {
                newsize = sizeRequired;
            }

            if (newsize==0) {
                behaviours = null;
            } else {
                behaviours = new GraphicalBehaviour[newsize];
                // Only the old length is copied; the new slots stay null.
                System.arraycopy(array, 0, behaviours, 0, array.length);
            }
        } else {
            behaviours = array;
        }
        return behaviours;
    }

    /**
     * Returns an array able to hold at least sizeRequired rows of behaviours, copying the
     * existing contents when a larger array has to be allocated.
     * 
     * @param array An existing array of graphical behaviours, or null.
     * @param sizeRequired The minimum size needed.
     * @param growthType 0 doubles the current size, 1 adds 10 to it, 2 grows to exactly sizeRequired.
     */
    public static GraphicalBehaviour[][] growIfNeeded(GraphicalBehaviour[][] array, int sizeRequired, int growthType) {
        GraphicalBehaviour[][] behaviours;
        if (array == null) {
            // Only the outer array is created; every row starts out null.
            behaviours = new GraphicalBehaviour[sizeRequired][];
        } else if (array.length < sizeRequired) {
            int newsize = 0;
            if (growthType == 0) {
                newsize = array.length * 2;
            } else if (growthType == 1) {
                newsize = array.length + 10;
            } else if (growthType == 2) {
                // Type 2 grows to exactly the size asked for, with no spare room.
                newsize = sizeRequired;
            }
            if (newsize < sizeRequired) {
                newsize = sizeRequired;
            }

            if (newsize==0) {
                behaviours = null;
            } else {
                behaviours = new GraphicalBehaviour[newsize][];
                // Copies row references, not rows, so the old and new arrays share the same inner
                // arrays.
                System.arraycopy(array, 0, behaviours, 0, array.length);
            }
        } else {
            behaviours = array;
        }
        return behaviours;
    }
}
