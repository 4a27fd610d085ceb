/*
 * Defines the callback a pump delivers messages to, plus two static helpers that grow subscriber
 * arrays and arrays of subscriber arrays. Both helpers use one growth rule and return the array
 * the caller must store, which is the input itself when it is already large enough.
 */
package com.ralvetec.gameengine.messages;

import com.ralvetec.gameengine.GameObject;

public abstract class MessageSubscriber
{
  public abstract void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4);
    
    /**
     * A null input gets an array of exactly sizeRequired. A short one grows to double its length
     * for growthType 0 or by ten for 1, is raised to sizeRequired if still too small, and keeps
     * its entries at the front. For example, with length 4 and 5 required, type 0 gives 8 and type
     * 1 gives 14.
     */
    public static MessageSubscriber[] growIfNeeded(MessageSubscriber[] array, int sizeRequired, int growthType)
    {
        MessageSubscriber[] subscribers;
        if (array == null)
        {
          subscribers = new MessageSubscriber[sizeRequired];
        }
        else if (array.length < sizeRequired)
        {
          // Any other growthType leaves this at zero, so the result is exactly sizeRequired.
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
            subscribers = null;
          }
          else
          {
            subscribers = new MessageSubscriber[newsize];
            System.arraycopy(array, 0, subscribers, 0, array.length);
          }
        }
        else
        {
            //no need to grow, just return the same array
          subscribers = array;
        }
        return subscribers;
    }
      
    /**
     * Same rule one level up; only the outer array is allocated, and new inner slots stay null.
     */
    public static MessageSubscriber[][] growIfNeeded(MessageSubscriber[][] array, int sizeRequired, int growthType)
    {
        MessageSubscriber[][] subscribers;
        if (array == null)
        {
          subscribers = new MessageSubscriber[sizeRequired][];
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
            subscribers = null;
          }
          else
          {
            subscribers = new MessageSubscriber[newsize][];
            System.arraycopy(array, 0, subscribers, 0, array.length);
          }
        }
        else
        {
            //no need to grow, just return the same array
          subscribers = array;
        }
        return subscribers;
    }

}
