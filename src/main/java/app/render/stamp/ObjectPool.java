/*
 * Singleton pool of Segment objects. acquire pops the most recently stored one under the pool's
 * lock, or creates a new PooledItem when the list is empty. acquireShared goes through the shared
 * instance.
 */
package app.render.stamp;

import javax.swing.text.Segment;


import java.util.ArrayList;
import java.util.List;

class ObjectPool {
    private static ObjectPool instance = new ObjectPool();
    private List items;

    public static ObjectPool getInstance() {
        return instance;
    }

    public static Segment acquireShared() {
        return getInstance().acquire();
    }

    public Segment acquire() {
        synchronized(this) {
            int size = this.items.size();
            if (size > 0) {
                return (Segment)this.items.remove(size - 1);
            }
        }

        return new PooledItem();
    }

    public ObjectPool() {
        this.items = new ArrayList(11);
    }

    private static class PooledItem extends Segment {
    }
}
