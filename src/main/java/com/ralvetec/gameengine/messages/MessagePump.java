/*
 * Keeps a growable list of subscribers and delivers each published message to every one of them in
 * the order they were added. addSubscriber appends a subscriber once, publish passes a sender,
 * message id and four float values to each, and empty drops all arrays so the pump starts over.
 */
package com.ralvetec.gameengine.messages;

import com.ralvetec.gameengine.GameObject;

public class MessagePump
{
  /**
   * The backing array may be longer than the live count; only the first
   * _allObjectsNumberSubscriber slots are filled.
   */
  MessageSubscriber[] _allObjectSubscribers;                //Subscriber for all game object
  int                 _allObjectsNumberSubscriber;
  
  int                 _directNbObjs;
  int[]               _directObjId;
  MessageSubscriber[][] _directSubscribers;
  int[]               _directNbSubscribers;
  
  public static final int ANY_OBJECT = -9999;
  
  /**
   * Duplicates are found by identity, so the same instance is stored once while two distinct but
   * equal subscribers are both kept.
   */
  public void addSubscriber(MessageSubscriber subscriber)
  {
    boolean alreadyExist = false;
    for (int i = 0; i < _allObjectsNumberSubscriber && !alreadyExist; i++)
    {
      if (_allObjectSubscribers[i] == subscriber)
      {
        alreadyExist = true;
      }
    }
    if (!alreadyExist)
    {    
      // Grows by ten slots when full: the first add creates an array of length 1, and the second
      // grows it to 11.
      _allObjectSubscribers = MessageSubscriber.growIfNeeded(_allObjectSubscribers, _allObjectsNumberSubscriber + 1, 1);
      _allObjectSubscribers[_allObjectsNumberSubscriber] = subscriber;
      _allObjectsNumberSubscriber++;
    }
  }
  
  public void empty()
  {
      _directObjId = null;
      _directSubscribers = null;
      _directNbSubscribers = null;
      _allObjectSubscribers = null;
      
      _directNbObjs = 0;
      _allObjectsNumberSubscriber = 0;
  }
  

  public void publish(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
  {
      boolean isConsumed = false;

      // The count is read once before the loop, so subscribers added during delivery are not
      // reached in this call.
      int nbMsgSubs = _allObjectsNumberSubscriber;
      for (int i = 0; i < nbMsgSubs && !isConsumed; ++i)
      {
          _allObjectSubscribers[i].onMessage(sender, msgId, value1, value2, value3, value4);
      }
  }
  
    /**
     * Resizes pump arrays with the same rule as MessageSubscriber.growIfNeeded; callers must store
     * the returned array.
     */
    public static MessagePump[] growIfNeeded(MessagePump[] array, int sizeRequired, int growthType)
    {
        MessagePump[] pumps;
        if (array == null)
        {
            pumps = new MessagePump[sizeRequired];
        }
        else if (array.length < sizeRequired)
        {
            int newsize = 0;
            if (growthType == 0)// grow by a factor of 2
            {
              newsize = array.length * 2;
            }
            else if (growthType == 1)// grow by a fixed size
            {
              newsize = array.length + 10;
            }
          
            if (newsize < sizeRequired)
              newsize = sizeRequired;
          
            if (newsize == 0)
            {
                pumps = null;
            }
            else
            {
                pumps = new MessagePump[newsize];
                System.arraycopy(array, 0, pumps, 0, array.length);
            }
        }
        else
        {
            //no need to grow, just return the same array
            pumps = array;
        }
        return pumps;
    }
}
