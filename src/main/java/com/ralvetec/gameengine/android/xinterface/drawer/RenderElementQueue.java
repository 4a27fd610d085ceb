/*
 * Stores draw commands in a growable array of RenderElement objects that are created once and then
 * refilled, so a queue reused frame after frame stops allocating once it reaches its peak size.
 * clear only resets the count, and the array returned by getArray can hold stale entries past
 * getCount, so readers must stop at the count.
 */
package com.ralvetec.gameengine.android.xinterface.drawer;

public class RenderElementQueue {
    int _capacity;
    int _nbElements;
    RenderElement[] _elements;
    long _timeStamp;

    public void setTimeStamp(final long value) {
        _timeStamp = value;
    }

    public long getTimeStamp() {
        return _timeStamp;
    }

    public RenderElementQueue(final int initialCapacity) {
        _elements = new RenderElement[initialCapacity];
        _capacity = initialCapacity;
    }

    public void add(final byte type, final Object data, final int x, final int y, final int width, final int height, final int left, final int top, final int operation,
            final float speedX, final float speedY) {

        // Capacity grows in steps of 50, and growth type 2 sizes the array to exactly that; e.g. a
        // 50-slot array becomes 100 slots on the 51st add.
        if (_nbElements >= _capacity) {
            _capacity += 50;
            _elements = growIfNeeded(_elements, _capacity, 2);
        }
        // A slot is allocated only the first time it is reached; later adds reuse the same object.
        if (_elements[_nbElements] == null) {
            _elements[_nbElements] = new RenderElement();
        }

        _elements[_nbElements].set(type, data, x, y, width, height, left, top, operation, speedX, speedY);
        _nbElements++;
    }

    public RenderElement[] getArray() {
        return _elements;
    }

    public int getCount() {
        return _nbElements;
    }

    public void clear() {
        _nbElements = 0;
    }

    public void release() {
        for (int i = 0; i < _capacity; i++) {
            if (_elements[i] != null) {
                _elements[i] = null;
            }
        }
        _elements = null;
    }

    /**
     * If the array is null, or if the array's size is too small then the array is grown. If growthType is zero then array size is doubled, if growthType is 1 then size increased
     * by ten otherwise the array size is increased to exactly the new size required
     */
    public static RenderElement[] growIfNeeded(RenderElement[] array, int sizeRequired, int growthType) {
        RenderElement[] t;

        if (array == null) {
            t = new RenderElement[sizeRequired];
        } else if (array.length < sizeRequired) {
            int newsize = 0;
            if (growthType == 0) {
                newsize = 2 * array.length;
            } else if (growthType == 1) {
                newsize = array.length + 10;
            } else if (growthType == 2) {
                newsize = sizeRequired;
            }

            // The chosen size is raised to at least sizeRequired; e.g. with length 50 and
            // sizeRequired 100, type 0 doubles to 100, type 1 gives 60 and is raised to 100, and
            // type 2 gives 100 directly.
            if (newsize < sizeRequired) {
                newsize = sizeRequired;
            }
            if (newsize == 0) {
                t = null;
            } else {
                RenderElement[] temp = new RenderElement[newsize];
                // Only the old entries are copied, so the new tail starts as null.
                System.arraycopy(array, 0, temp, 0, array.length);
                t = temp;
            }
        } else {
            t = array;
        }
        return t;
    }
}
