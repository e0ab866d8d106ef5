/* Stand-in for AndroidSwipeLayout 1.2.0's SwipeItemRecyclerMangerImpl (not served): keeps the SwipeLayouts of the rows the
   adapter has shown, closes them all on request and, in Mode.Single, closes the others when one opens. */
package com.daimajia.swipe.implments;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class SwipeItemRecyclerMangerImpl implements SwipeLayout.SwipeListener {
    private final Set<SwipeLayout> mLayouts = Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());
    private Attributes.Mode mMode = Attributes.Mode.Single;

    public void setMode(Attributes.Mode mode) {
        mMode = mode;
    }

    public void bind(SwipeLayout layout) {
        if (layout != null && mLayouts.add(layout)) layout.addSwipeListener(this);
    }

    public void closeAllItems() {
        for (SwipeLayout l : new ArrayList<>(mLayouts)) l.close();
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        if (mMode != Attributes.Mode.Single) return;
        for (SwipeLayout l : new ArrayList<>(mLayouts)) if (l != layout) l.close();
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
