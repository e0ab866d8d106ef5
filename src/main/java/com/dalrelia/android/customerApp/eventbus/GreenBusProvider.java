/*
 * Wraps the process-wide default greenrobot EventBus in static helpers so every caller uses one
 * bus. register retries once after unregistering when EventBusException is thrown, unregister
 * passes any failure to ApplicationClass.handleException, and post drops null events.
 */
package com.dalrelia.android.customerApp.eventbus;

import com.dalrelia.android.customerApp.ApplicationClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class GreenBusProvider {

    private static final EventBus BUS = EventBus.getDefault();

    public static EventBus getInstance() {
        return BUS;
    }

    // if already registered, unregister and register again
    public static void register(Object object)
    {
        try { getInstance().register(object);}
        catch (EventBusException exp)
        {
            // Removing the subscriber first lets the second register succeed when the first failed
            // on a duplicate registration; an exception from this retry is not caught here.
            getInstance().unregister(object);
            getInstance().register(object);
        }
    }

    public static void unregister(Object object)
    {
        try { getInstance().unregister(object); }
        catch (Exception exp)
        {
            ApplicationClass.handleException(exp);
        }
    }

    public static void post(Object event)
    {
        if(event!=null)
            getInstance().post(event);
    }

    public static void cancelEventDelivery(GreenBusEvent object)
    {
        getInstance().cancelEventDelivery(object);
    }
}
