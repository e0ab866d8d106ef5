/*
 * Start, Done and failure events for loading error messages: the Start carries one String, the
 * Done a MessagePasser, and the failure a message and code. Unlike the other event groups, it
 * defines no shared UNHANDLED failure instance, so each failure needs a new object.
 */
package com.dalrelia.android.customerApp.events;

import com.dalrelia.android.customerApp.models.messageparsing.MessagePasser;

public class ErrorMessageEvents extends BaseNetworkEvent
{
    static public class OnErrorMessageStart extends BaseNetworkEvent.OnStart<String>
    {
        public OnErrorMessageStart(String keyvalues)
        {
            super(keyvalues);
        }
    }

    static public class OnErrorMessageDone extends BaseNetworkEvent.OnDone<MessagePasser>
    {
        public OnErrorMessageDone(MessagePasser messagePasser)
        {
            super(messagePasser);
        }
    }

    static public class OnErrorMessageLoadingError extends BaseNetworkEvent.OnFailed
    {
        public OnErrorMessageLoadingError(String msg,int code)
        {
            super(msg,code);
        }
    }
    /*****************************************************************************************************/
}
