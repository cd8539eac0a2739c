/*
 * Orders nodes so that each comes after its dependencies, using a depth-first search over a map
 * from each node to an ArrayList of its dependencies. visit appends finished nodes to a list the
 * caller supplies and uses a set the caller supplies for the nodes on the current path.
 */
package app.graph;

import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;

public final class DependencyGraph {
    public final Object edges;
    public final Cloneable sorted;
    public final Object visiting;
    public final Object items;

    /**
     * Type 1 uses other containers. visit() casts edges to SimpleArrayMap, so it works only for other
     * types.
     */
    public DependencyGraph(int type) {
        if (type != 1) {
            this.items = new Pools.SimplePool(10);
            this.edges = new SimpleArrayMap();
            this.sorted = new ArrayList<Object>();
            this.visiting = new HashSet<Object>();
        } else {
            this.items = new ArrayMap();
            this.edges = new SparseArray();
            this.sorted = new LongSparseArray();
            this.visiting = new ArrayMap();
        }
    }

    // Depth-first visit: appends a node after all its dependencies and fails on cycles.
    public void visit(Object node, ArrayList result, HashSet inProgress) {
        // Nodes already in result are skipped, so a shared dependency is added once; contains is a
        // linear scan of the list.
        if (result.contains(node)) {
            return;
        }
        // Meeting a node still on the current path means a cycle, for example when A depends on B
        // and B depends on A.
        if (inProgress.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        inProgress.add(node);
        ArrayList dependencies = (ArrayList) ((SimpleArrayMap) this.edges).getOrDefault(node, null);
        if (dependencies != null) {
            int size = dependencies.size();
            for (int i = 0; i < size; i++) {
                visit(dependencies.get(i), result, inProgress);
            }
        }
        // With edges A→[B] and B→[C], visiting A yields [C, B, A].
        inProgress.remove(node);
        result.add(node);
    }
}
