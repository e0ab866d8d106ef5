/*
 * An immutable pair that only code in this package can create, since the constructor is
 * package-private; SectionedRecyclerViewAdapter.getRelativePosition fills it. A position past the
 * last section gets section -1 too, and the header of section 2 prints as "2:-1".
 */
package com.dalrelia.android.customerApp.common.libs.expandable_library;

/**
 * A flat adapter position as section and position within it; headers and footers have position -1.
 * Its text form is "section:position".
 */
public class ItemCoord {

    private final int section;
    private final int relativePos;

    ItemCoord(int section, int relativePos) {
        this.section = section;
        this.relativePos = relativePos;
    }

    public int section() {
        return section;
    }

    public int relativePos() {
        return relativePos;
    }

    @Override
    public String toString() {
        return section + ":" + relativePos;
    }
}
