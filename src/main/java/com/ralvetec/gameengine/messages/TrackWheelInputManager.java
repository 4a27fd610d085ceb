package com.ralvetec.gameengine.messages;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.input.InputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TrackWheelUIInteractable;

/**
 * Moves a selection among UI elements from track wheel movement and clicks it on action. A
 * negative _selectedElement value means nothing is selected.
 */
public class TrackWheelInputManager extends InputBehaviour
{
    /**
     * Index the next array of each TrackWheelUIInteractable; next[dir] < 0 means no neighbour that
     * way.
     */
    public static final int UP          = 0;
    public static final int DOWN        = 1;
    public static final int LEFT        = 2;
    public static final int RIGHT       = 3;
  
    final BooleanAttribute   _active;
    final TrackWheelUIInteractable[]  _uiElements;
    final IntAttribute       _selectedElement;
    final int                _defaultElement;
    final int                _msgSelectedItemChanged;
    
    public TrackWheelInputManager(BooleanAttribute active, IntAttribute selectedItem, TrackWheelUIInteractable[] uiElements, int defaultElement, int msgSelectedItemChanged)
    {
        super(active);
        _active = active;
        _uiElements = uiElements;
        _selectedElement = selectedItem;
        _defaultElement = defaultElement;
        _msgSelectedItemChanged = msgSelectedItemChanged;
    }

    
    @Override
    public void onAdd(GameObject owner)
    {
        super.onAdd(owner);
        
        // Only a positive message id is subscribed, so 0 or less turns off selection changes by
        // message.
        if (_msgSelectedItemChanged > 0)
        {
            subscribe(_msgSelectedItemChanged);
        }
    }
    
    
    /**
     * Does nothing. Selection changes are driven by input and messages.
     */
    @Override
    public void update(float dt)
    {
        
    }
    
    
    @Override
    public void onReset()
    {
        super.onReset();
    }
    
    
    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
    {
        if (_msgSelectedItemChanged == msgId)
        {
            // Sets the index directly, truncating value1, without range checks or
            // selected/unselected notifications.
            _selectedElement.value = (int) value1;
        }
        else
        {
            super.onMessage(sender, msgId, value1, value2, value3, value4);
        }
    }
     
    
    /**
     * On a movement event, moves the current selection of the track wheel in the direction given by x,
     * unless the selected element consumes the movement itself. The new element is then highlighted to show
     * it's selected and the previously selected one is unselected. The next item in one of the four directions
     * is chosen thanks to the next array. On an action event, the selected element is clicked.
     * 
     * @param action the input event
     * @param x for a movement event, the direction of the movement (1 up, 2 down, 3 left, 4 right)
     * @param y for a movement event, the amount of the movement
     * @param pid the pointer id
     * @return always false
     */
    @Override
    public boolean processInput(int action, int x, int y, int pid)
    {
        if(_active.value)
        {
            if (action == 3010) // movement event
            {
                int currentElementIndex = _selectedElement.value;
                int newElementIndex = -1;
                // With no selection, any movement picks the default element.
                if (currentElementIndex < 0)
                {
                    newElementIndex = _defaultElement;
                }
                else
                {
                    TrackWheelUIInteractable currentElement = _uiElements[_selectedElement.value];
                    if (currentElement == null)
                    {
                        newElementIndex = _defaultElement;
                    }
                    else
                    {
                        // Any x outside 1 to 4 leaves movDir at 0, which is UP.
                        int movDir = 0;
                        switch (x)
                        {
                            case 1: movDir = UP;    break;
                            case 2: movDir = DOWN;  break;
                            case 3: movDir = LEFT;  break;
                            case 4: movDir = RIGHT; break;
                        }
                        
                        
                        // When the element consumes the movement, y goes to the horizontal or
                        // vertical argument by direction, and the selection does not change
                        // because newElementIndex stays -1.
                        if(currentElement.element != null && currentElement.element.canConsumeMovementInDirection(movDir))
                        {
                            currentElement.element.processTrackBallMovement(movDir, (movDir == RIGHT || movDir == LEFT ? y : 0), (movDir == UP || movDir == DOWN ? y : 0));
                        }
                        else
                        {
                          int index = _selectedElement.value;
                          // Follows the next links and skips inactive elements; a null active
                          // counts as active. If A.next[DOWN] is an inactive B and B.next[DOWN] is
                          // an active C, C is chosen. If the chain ends first, nothing changes.
                          while (index >= 0 && _uiElements[index].next[movDir] >= 0)
                          {
                              index = _uiElements[index].next[movDir];
                              if (_uiElements[index].active == null || _uiElements[index].active.value)
                              {
                                  newElementIndex = index;
                                  break;
                              }
                          }
                        }
                    }
                }
                
                // Only a different, in-range index changes the selection, so an out-of-range
                // default element is ignored.
                if (currentElementIndex != newElementIndex && newElementIndex >= 0 && newElementIndex < _uiElements.length)
                {
                    if (currentElementIndex >= 0)
                    {
                        // The old element is unselected before the new one is selected, and the
                        // index is stored last.
                        _uiElements[currentElementIndex].sendOnUnSelected(_owner);
                    }
                    
                    _uiElements[newElementIndex].sendOnSelected(_owner);
                    
                    if (_uiElements[newElementIndex].container != null)
                    {
                        _uiElements[newElementIndex].scrollIntoView();
                    }
                    
                    _selectedElement.value = newElementIndex;
                }
            }
            else if (action == 3011) // action event
            {
                if (_selectedElement.value >= 0)
                {
                    final TrackWheelUIInteractable currentElement = _uiElements[_selectedElement.value];
                    if (currentElement != null)
                    {
                        currentElement.sendOnClick(_owner);
                    }
                }
            }
        }
        
        return false;
    }
}
