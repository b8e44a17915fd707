/*
 * Stack that reports pushes and pops to an optional StackChangedListener, passing the size after
 * the change, the element involved and whether it was a push. With no listener set it behaves as a
 * plain Stack.
 */
package com.zalvora.store.ui.mine;

import java.util.Stack;

public class PwdStack extends Stack {
    StackChangedListener listener;

    @Override
    public Object push(Object item) {
        // size() is read after super.push, so a push onto an empty stack reports size 1.
        Object push = super.push(item);
        if (listener != null) {
            listener.onChange(size(), push, true);
        }
        return push;
    }

    @Override
    public synchronized Object pop() {
        // On an empty stack Stack.pop throws here, before the listener is called.
        Object result = super.pop();
        if (listener != null) {
            listener.onChange(size(), result, false);
        }
        return result;
    }

    @Override
    public synchronized Object peek() {
        Object result = super.peek();
        if (listener != null) {
            listener.onChange(size(), result, false);
        }
        return result;
    }

    /**
     * Only one listener is kept; a new call replaces it, and null stops notifications.
     */
    public void setStackChangedListener(StackChangedListener listener) {
        this.listener = listener;
    }

    public interface StackChangedListener {
        void onChange(int size, Object obj, boolean isPush);
    }
}
