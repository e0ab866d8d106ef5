/*
 * Empty marker type; among the code here, only GreenBusProvider.cancelEventDelivery requires it.
 */
package com.dalrelia.android.customerApp.eventbus;

public interface GreenBusEvent {
}
