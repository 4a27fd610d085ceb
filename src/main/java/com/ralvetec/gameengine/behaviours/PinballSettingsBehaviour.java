/*
 * Saves the game settings whenever one of a configurable set of message ids arrives. Ids added
 * through addSaveOnMessage go into a growing array counted by _nbSaveMessages. onAdd subscribes
 * the ids registered before the behaviour had an owner, and addSaveOnMessage subscribes later ones
 * at once, so ids can be added before or after attachment.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.xinterface.persistence.XGameSettings;
import com.ralvetec.utils.ArrayUtil;

public class PinballSettingsBehaviour extends Behaviour
{
    int _nbSaveMessages;
    int[] _saveMsgIds;
    XGameSettings _settings;

    public PinballSettingsBehaviour(XGameSettings settings)
    {
        _settings = settings;
    }
    
    /**
     * Should be called to free behaviour memory and avoid memory leaks
     */
    @Override
    public void release() // release all memory
    {
        super.release();
        _settings = null;
    }

    @Override
    public void onAdd(GameObject owner)
    {
        super.onAdd(owner);
        for (int i = 0; i < _nbSaveMessages; i++)
            subscribe(_saveMsgIds[i]);
    }

    @Override
    public void onReset()
    {
    }

    public void addSaveOnMessage(int msgId)
    {
        _saveMsgIds = ArrayUtil.growIfNeeded(_saveMsgIds, _nbSaveMessages + 1, 2);
        _saveMsgIds[_nbSaveMessages] = msgId;
        _nbSaveMessages++;
        if (_owner!=null) // subscribe immediately if we've been added as a behaviour
            subscribe(msgId);
    }

    public void saveSettings()
    {
        _settings.save();
    }

    @Override
    public void onInit()
    {
        super.onInit();
    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value, float value2, float value3, float value4)
    {
        // The scan does not stop at the first match, so an id registered twice triggers two saves
        // for one message.
        for (int i = 0; i < _nbSaveMessages; i++)
            if (msgId == _saveMsgIds[i])
                saveSettings();
    }

    @Override
    public void update(float dt)
    {

    }
}
