/*
 * Supplies section counts, per-section item counts and header and footer display flags to the
 * expandable list code.
 */
package com.dalrelia.android.customerApp.common.libs.expandable_library;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface ItemProvider {

    int getSectionCount();

    int getItemCount(int sectionIndex);

    boolean showHeadersForEmptySections();

    boolean showFooters();

}
