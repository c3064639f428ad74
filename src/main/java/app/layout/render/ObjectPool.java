/*
 * Shared pool of reusable Segment objects. acquire pops the most recently returned segment or
 * creates a new one, and recycle takes back only PoolEntry segments, the type acquire creates,
 * after clearing their array and count. The static obtain and release go through the single shared
 * instance.
 */
package app.layout.render;

import javax.swing.text.Segment;


import java.util.ArrayList;
import java.util.List;

public class ObjectPool {
    private static ObjectPool instance = new ObjectPool();
    private List pool = new ArrayList(11);

    public ObjectPool() {
    }

    public static ObjectPool getInstance() {
        return instance;
    }

    public static Segment obtain() {
        return getInstance().acquire();
    }

    public Segment acquire() {
        synchronized (this) {
            if (pool.size() > 0) {
                return (Segment) pool.remove(pool.size() - 1);
            }
        }
        return new PoolEntry();
    }

    public static void release(Segment cellEntry) {
        getInstance().recycle(cellEntry);
    }

    public void recycle(Segment cellEntry) {
        if (cellEntry instanceof PoolEntry) {
            synchronized (this) {
                cellEntry.array = null;
                cellEntry.count = 0;
                this.pool.add(cellEntry);
            }
        }
    }

    private static class PoolEntry extends Segment {
    }
}
