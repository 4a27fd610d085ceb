/*
 * Draws a spinner by picking a frame from a sprite sheet according to an angle attribute, then
 * rotating it in 90-degree steps. The sheet is laid out in rows of _stepsPerRow frames, each
 * _stepWidth by _stepHeight pixels. An optional above layer is drawn over it in a square the size
 * of the spinner's diameter. Save, load, messages and update do nothing.
 */
package com.ralvetec.pinball.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SpinnerGraphicalBehaviour extends GraphicalBehaviour
{
    final PositionAttribute _position;
    final int f_color;
    final int _border;
    final float _radius;
    final float _dia;
    final FloatAttribute _angle;
    final XBitmap _sheet;
    final int _stepHeight;
    final int _stepWidth;
    final int _nbSteps;
    final int _stepsPerRow;
    
    public SpinnerGraphicalBehaviour(PositionAttribute position, int zorder, BooleanAttribute visible,
            boolean ballRequired, int ballLevelRequired, int color, float radius, FloatAttribute angle, XBitmap sheet, int stepWidth, int stepHeight, int nbSteps, int stepsPerRow, AboveLayer above)
    {
        super(above,zorder, visible, ballRequired, ballLevelRequired);
        _position=position;
        f_color=color;
        _radius=radius;
        _angle=angle;
        _sheet=sheet;
        _nbSteps=nbSteps;
        _stepHeight=stepHeight;
        _stepWidth=stepWidth;
        _stepsPerRow=stepsPerRow;
        
        
        _dia=2f*_radius;
        _border=_sheet.getBorder();
    }

    public void onInit()
    {
        super.onInit();
    }

    public void loadState(DataInputStream ds) throws IOException
    {
    }

    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
    {
    }
    

    public void draw(Drawer g)
    {

        int x = (int)_position.x;
        int y = (int)_position.y;

        // The angle maps to _nbSteps frames per pi radians, and each full run of frames adds 90
        // degrees of rotation. With 8 steps and an angle of 3π/2, the index is 12, giving rotation
        // 90 and frame 4.
        int index=(int)((_angle.value*2f*_nbSteps)/(2f*(float)Math.PI));
        int rotAngle=((index/_nbSteps)*90);
        index=index%_nbSteps;
        
        // Frame 4 with 3 frames per row sits at column 1, row 1, so the source offset is one step
        // width across and one step height down.
        g.drawBitmapRotation(_sheet, x, y, _stepWidth, _stepHeight,
        		(index%_stepsPerRow)*_stepWidth, (index/_stepsPerRow)*_stepHeight,rotAngle, _border);
        
        if (_above!=null)
        	_above.draw(g,x,y,(int)_dia,(int)_dia);

    }
    
    public void saveState(DataOutputStream ds) throws IOException
    {
    }

    public void update(float dt)
    {
    }
}
