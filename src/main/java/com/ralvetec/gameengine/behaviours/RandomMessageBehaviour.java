package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.ArrayUtil;
import com.ralvetec.utils.Randomizer;

/**
 * This class provides behaviour to your game object to publish a random message between a set of them
 *
 *
 */
public class RandomMessageBehaviour extends Behaviour
{
    /**
     * Array of the registered messages
     */
    MessageDescriptor[] _messages;
    int _nbMessages;
    /**
     * Array of weights, each weight is associated with a message at the same index in {@link #_messages}
     */
    int[] _weights;

    /**
     * Subscribed once in onAdd.
     */
    final int _sendOnMessage;

    /**
     * A null attribute means the behaviour is always active.
     */
    BooleanAttribute _active;

    /**
     * Sum of all weights. Keep it up-to-date when adding a message.
     */
    int _totalWeight;

    /**
     * Constructor
     *
     * @param active The enabled/disabled state of this behaviour. If disabled, calling {@link #_sendOnMessage} will not send a subsequent message
     * @param sendOnMessage The message that will trigger the choosing of a subsequent message to publish
     */
    public RandomMessageBehaviour(BooleanAttribute active, int sendOnMessage)
    {
        _sendOnMessage = sendOnMessage;
        _active = active;
        _totalWeight = 0;
    }

    @Override
    public void onAdd(GameObject owner)
    {
        super.onAdd(owner);
        subscribe(_sendOnMessage);
    }

    @Override
    public void onReset()
    {
    }

    /**
     * Register a new message with a weight of 1
     *
     * @param msg
     */
    public void registerMessage(MessageDescriptor msg)
    {
        registerMessage(msg, 1);
    }

    /**
     * Register a new message
     * 
     * @param msg
     * @param weight Message weight, the heavier, the higher the chance for the message to be chosen when calling {@link #_sendOnMessage}
     */
    public void registerMessage(MessageDescriptor msg, int weight)
    {
        // Messages and weights grow together, so index i always pairs a message with its weight.
        _messages = MessageDescriptor.growIfNeeded(_messages, _nbMessages + 1, 1);
        _messages[_nbMessages] = msg;

        _weights = ArrayUtil.growIfNeeded(_weights, _nbMessages + 1, 1);
        _weights[_nbMessages] = weight;

        _nbMessages++;
        // _totalWeight must stay the sum of _weights so that the draw in onMessage covers every
        // message. A message with weight 0 is never chosen.
        _totalWeight += weight;
    }

    @Override
    public void onInit()
    {
        super.onInit();
    }

    /**
     * Receive messages subscribed with {@link #subscribe}
     */
    @Override
    public void onMessage(GameObject sender, int msgId, float value, float value2, float value3, float value4)
    {
        // active attribute must be true if set
        if (msgId == _sendOnMessage && (_active == null || _active.value))
        {
            // randomly choose one of the registered message depending on their respective weights
            int ranNum = Randomizer.getRandom(_totalWeight); // Get a random number between 0 and _totalWeights-1
            int weightCount = 0;
            for (int i = 0; i < _nbMessages; i++)
            {
                weightCount += _weights[i]; // cumulative weight up to and including message i
                if (ranNum < weightCount)
                {
                    MessageDescriptor msg = _messages[i];
                    // A null descriptor still takes its share of the weight, so drawing it
                    // publishes nothing.
                    if (msg != null)
                        msg.publish(_owner);

                    return; // a message is published, break to return
                }
                // Else we move on
                // Ex: weights 10, 9 and 1 => ranNum in [0;19], then
                // [0;9] will have 1st message sent, [10;18] will have 2nd, [19] will have the third
            }
        }
    }

    /** 
     * @see Behaviour#update 
     */
    @Override
    public void update(float dt)
    {
    }
}
