/*
 * Generic payload holders that event classes extend to form start, success and failure events for
 * a network call. OnStart and OnStart1 carry one or two request values, OnDone and OnDone1 one or
 * two response values, and OnFailed a message and numeric code. UNHANDLED_MSG and UNHANDLED_CODE
 * are the default pair used to build shared failure instances.
 */
package com.dalrelia.android.customerApp.events;

public class BaseNetworkEvent
{
    public static final String UNHANDLED_MSG = "UNHANDLED_MSG";
    public static final int UNHANDLED_CODE = -1;

    /**
     * With the no-argument constructor both fields stay null, and no setter can fill them later.
     */
    static protected class OnDone1<Rs,Rs1>
    {
        private Rs mResponse;
        private Rs1 mResponse1;

        public OnDone1(Rs obj1_response,Rs1 obj2_response1)
        {
            mResponse = obj1_response;
            mResponse1 =obj2_response1;
        }

        public OnDone1(){}

        public Rs getResponse() { return mResponse; }
        public Rs1 getResponse1() { return mResponse1; }
    }


    static protected class OnDone<Rs>
    {
        private Rs mResponse;

        public OnDone(Rs obj_response)
        {
            mResponse = obj_response;
        }

        public Rs getResponse() { return mResponse; }
    }

    /**
     * Holds only the message and code given at construction; with no setters, each instance stays
     * fixed.
     */
    static protected class OnFailed<Rs>
    {
        private String mErrorMessage;
        private int mCode;

        public OnFailed(String msg,int code)
        {
            mErrorMessage = msg;
            mCode = code;
        }

        public String getErrorMessage() { return mErrorMessage; }
        public int getCode() { return mCode; }

    }

    static protected class OnStart1<Rq,Rq1>
    {
        private Rq mRequest;
        private Rq1 mRquest1;

        public OnStart1(Rq obj_Request,Rq1 obj_Rquest1)
        {
            mRequest = obj_Request;
            mRquest1 = obj_Rquest1;
        }

        public OnStart1()
        {

        }

        public Rq getRequest() { return mRequest; }
        public Rq1 getmRquest1() { return mRquest1; }

    }


    static protected class OnStart<Rq>
    {
        private Rq mRequest;

        public OnStart(Rq obj_Request)
        {
            mRequest = obj_Request;
        }

        public OnStart()
        {

        }

        public Rq getRequest() { return mRequest; }

    }


}
