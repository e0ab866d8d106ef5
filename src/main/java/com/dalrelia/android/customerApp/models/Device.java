/*
 * Plain holder for six public device strings, with no behavior of its own.
 */
package com.dalrelia.android.customerApp.models;

public class Device {
    public String TenantId;
    public String Name;
    public String Id;
    public String PassengerId;
    public String Token;
    public String Type;
}
