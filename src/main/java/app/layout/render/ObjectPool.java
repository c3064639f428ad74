package app.layout.render;

import doc.layout.view.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycles Cell instances. Only entries it created itself are taken back, cleared of array and
 * count.
 */
public class ObjectPool {
    private static ObjectPool instance = new ObjectPool();
    private List pool = new ArrayList(11);

    public ObjectPool() {
    }

    public static ObjectPool getInstance() {
        return instance;
    }

    public static Cell obtain() {
        return getInstance().acquire();
    }

    /**
     * The lock guards only the list; when the list is empty a new entry is made outside it.
     */
    public Cell acquire() {
        synchronized (this) {
            if (pool.size() > 0) {
                return (Cell) pool.remove(pool.size() - 1);
            }
        }
        return new PoolEntry();
    }

    public static void release(Cell cellEntry) {
        getInstance().recycle(cellEntry);
    }

    public void recycle(Cell cellEntry) {
        if (cellEntry instanceof PoolEntry) {
            synchronized (this) {
                cellEntry.array = null;
                cellEntry.count = 0;
                this.pool.add(cellEntry);
            }
        }
    }

    private static class PoolEntry extends Cell {
    }
}
