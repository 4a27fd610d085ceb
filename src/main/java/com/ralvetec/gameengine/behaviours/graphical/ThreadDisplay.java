/*
 * Debug overlay that lists the names of live threads in white down the left edge. Once onInit
 * registers it, update refills a fixed 30-slot snapshot of threads and their names after the
 * accumulated time passes 2.5 seconds. draw only reads the cached names.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class ThreadDisplay extends GraphicalBehaviour
{
    float timer;
    Thread[] threads = new Thread[30];
    String[] tNames = new String[30];

    public ThreadDisplay(AboveLayer above, int zorder, BooleanAttribute visible)
    {
        super(above, zorder, visible);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // make it update
        _owner._zone.addUpdatable(this);
    }

    @Override
    public void draw(Drawer g)
    {
        g.setColor(Drawer.WHITE);
        for (int i=0; i<threads.length; ++i)
        {
            // Slots are spaced 20 pixels apart, so slot 0 is drawn at y 20 and slot 3 at y 80.
            if (tNames[i] != null)
                g.drawString(tNames[i], 10, i*20+20);
        }
    }


    @Override
    public void update(float dt)
    {
        timer += dt;
        if (timer > 2.5)
        {
            Thread.enumerate(threads);
            // Capping the count at the array length keeps both loops in range. Slots past it are
            // cleared so the names of ended threads disappear.
            int nbAc = Math.min(Thread.activeCount(), threads.length);
            int i;
            for (i=0; i<nbAc; ++i)
            {
                if (threads[i] != null)
                    tNames[i] = threads[i].getName();
                else
                    tNames[i] = null;
            }
            for (i=nbAc; i<threads.length; ++i)
                tNames[i] = null;
        }
    }

    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
    {
    }

}
