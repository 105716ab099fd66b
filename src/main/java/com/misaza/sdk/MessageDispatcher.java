/*
 * Android Handler that fans each message out to every registered listener. Listeners are held
 * weakly under a name, so registration alone does not keep a listener alive. They are called on
 * the handler's thread in HashMap order, and one listener's exception is printed without stopping
 * the others.
 */
package com.misaza.sdk;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MessageDispatcher extends Handler
{

    public HashMap<String,WeakReference<MessageListener> >listeners=new HashMap<>();

    public void addListener(String name,MessageListener listener)
    {
        try {
            // Registering the same name again replaces the earlier listener.
            listeners.put(name,new WeakReference<MessageListener>(listener));
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        if(msg == null)
        {
            return;
        }
        try
        {
            for(Map.Entry<String,WeakReference<MessageListener>> entry:listeners.entrySet())
            {
                WeakReference<MessageListener> ref = entry.getValue();
                if(ref==null)
                {
                    continue;
                }
                MessageListener listener = ref.get();
                // A listener reclaimed by the garbage collector is skipped, and its entry stays
                // until removeListener is called.
                if(listener==null)
                {
                    continue;
                }
                try
                {
                    listener.onMessage(msg);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {

        }

    }


    public void removeListener(String name)
    {
        try {
            if (listeners.containsKey(name)) {
                listeners.remove(name);
            }
        }
        catch (Exception e)
        {

        }
    }
}
