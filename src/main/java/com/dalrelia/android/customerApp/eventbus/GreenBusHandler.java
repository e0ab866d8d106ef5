/*
 * Base class whose instances register, unregister and post through the shared GreenBusProvider
 * bus, so they inherit its retry and null-skipping behaviour.
 */
package com.dalrelia.android.customerApp.eventbus;

public abstract class GreenBusHandler
{
        public void registerToBus () {
            GreenBusProvider.register(this);
        }

        public void unregisterFromBus () {
            GreenBusProvider.unregister(this);
        }
       public void post (Object event) {
           GreenBusProvider.post(event);
        }
}
