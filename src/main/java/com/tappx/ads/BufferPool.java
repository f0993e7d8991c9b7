package com.tappx.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BufferPool {
    /**
     * The buffers sorted by size
     */
    private final List sortedBuffers;
    /**
     * The buffers in the order they were returned to the pool
     */
    private final List insertionOrder;
    /**
     * The total size of the buffers in the pool
     */
    private int totalSize = 0;
    /**
     * The maximum aggregate size of the buffers in the pool
     */
    private final int maxSize;
    /**
     * byte array comparator
     */
    protected static final Comparator SIZE_COMPARATOR = (a, b) -> ((byte[]) a).length - ((byte[]) b).length;

    /**
     * @param maxSizeInBytes The maximum combined size of the buffers in the pool
     */
    public BufferPool(int maxSizeInBytes) {
        this.sortedBuffers = new ArrayList(64);
        this.insertionOrder = new ArrayList();
        this.maxSize = maxSizeInBytes;
    }

    /**
     * Get a new buffer from the pool
     *
     * @param minSize The minimum size of the buffer
     * @return The buffer if available, or a new fresh requested size if not
     */
    public synchronized byte[] takeBuffer(int minSize) {
        for (int i = 0; i < this.sortedBuffers.size(); i++) {
            byte[] buffer = (byte[]) this.sortedBuffers.get(i);
            if (buffer.length >= minSize) {
                this.totalSize -= buffer.length;
                this.sortedBuffers.remove(i);
                this.insertionOrder.remove(buffer);
                return buffer;
            }
        }
        return new byte[minSize];
    }

    /**
     * Return buffers to the pool when ready
     *
     * @param buffer The buffer to return to the pool.
     */
    public synchronized void returnBuffer(byte[] buffer) {
        if (buffer == null || buffer.length > this.maxSize) {
            return;
        }
        this.insertionOrder.add(buffer);
        int pos = Collections.binarySearch(this.sortedBuffers, buffer, SIZE_COMPARATOR);
        if (pos < 0) {
            pos = -pos - 1;
        }
        this.sortedBuffers.add(pos, buffer);
        this.totalSize += buffer.length;
        this.evictToLimit();
    }

    /**
     * If the pool exceeds the max size, start removing the least
     * recently added buffers.
     */
    private synchronized void evictToLimit() {
        while (this.totalSize > this.maxSize) {
            byte[] buffer = (byte[]) this.insertionOrder.remove(0);
            this.sortedBuffers.remove(buffer);
            this.totalSize -= buffer.length;
        }
    }
}
