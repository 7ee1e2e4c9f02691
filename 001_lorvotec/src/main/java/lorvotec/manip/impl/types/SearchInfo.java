/*
 * Immutable value holding a NodeMap, a NodeDict and a NodePathArray, all three required. create
 * and each set method reject a null argument. The constructor is private, and set methods copy the
 * other fields from an existing instance, so no field is ever null. Equality compares the three
 * fields in order with their own eq methods, and hashCode combines the fields' hashes once and
 * keeps the result.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SearchInfo implements ImmObject {
    private static final int TYPE_HASH = 1282672278;
    // cached hashCode, 0 = not computed yet
    private int hash = 0;

    private final NodeMap nodeMap;
    private final NodeDict nodeDict;
    private final NodePathArray paths;

    private SearchInfo(NodeMap nodeMap /*'NodeMap'*/,
                       NodeDict nodeDict /*'NodeDict'*/,
                       NodePathArray paths /*'NodePathArray'*/) {
        this.nodeMap = nodeMap;
        this.nodeDict = nodeDict;
        this.paths = paths;
    }

    public static SearchInfo create(NodeMap nodeMap /*'NodeMap'*/,
                                    NodeDict nodeDict /*'NodeDict'*/,
                                    NodePathArray paths /*'NodePathArray'*/) {
        // These checks are what let hashCode call hashCode on each field without a null guard.
        SchemaException.ensure(nodeMap != null);
        SchemaException.ensure(nodeDict != null);
        SchemaException.ensure(paths != null);

        return new SearchInfo(nodeMap, nodeDict, paths);
    }

    public NodeMap getNodeMap() { return nodeMap; }
    public NodeDict getNodeDict() { return nodeDict; }
    public NodePathArray getPaths() { return paths; }

    public SearchInfo setNodeMap(NodeMap nodeMap /*'NodeMap'*/) {
        SchemaException.ensure(nodeMap != null);

        // The new instance starts with hash 0, so its hash is computed afresh instead of reusing
        // this instance's cached value.
        return new SearchInfo(nodeMap, this.nodeDict, this.paths);
    }

    public SearchInfo setNodeDict(NodeDict nodeDict /*'NodeDict'*/) {
        SchemaException.ensure(nodeDict != null);

        return new SearchInfo(this.nodeMap, nodeDict, this.paths);
    }

    public SearchInfo setPaths(NodePathArray paths /*'NodePathArray'*/) {
        SchemaException.ensure(paths != null);

        return new SearchInfo(this.nodeMap, this.nodeDict, paths);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SearchInfo && eq((SearchInfo) obj);
    }

    public boolean eq(SearchInfo obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        // The && chain stops at the first unequal field, so the later eq calls are skipped when
        // nodeMap already differs.
        return eqNodeMap(this, obj) &&
               eqNodeDict(this, obj) &&
               eqPaths(this, obj);
    }

    private static boolean eqNodeMap(SearchInfo o1, SearchInfo o2) {
        NodeMap f1 = o1.getNodeMap();
        NodeMap f2 = o2.getNodeMap();
        // Two nulls match and a single null does not; otherwise NodeMap.eq decides.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqNodeDict(SearchInfo o1, SearchInfo o2) {
        NodeDict f1 = o1.getNodeDict();
        NodeDict f2 = o2.getNodeDict();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqPaths(SearchInfo o1, SearchInfo o2) {
        NodePathArray f1 = o1.getPaths();
        NodePathArray f2 = o2.getPaths();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
        // Each field is formatted by its own toString, giving {nodeMap=..., nodeDict=...,
        // paths=...}.
        out.append("nodeMap="); out.append(getNodeMap()); out.append(", ");
        out.append("nodeDict="); out.append(getNodeDict()); out.append(", ");
        out.append("paths="); out.append(getPaths());
        out.append("}");

        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // Each field's hash is shifted by its own constant before the XOR, so two fields with
            // an equal hash a do not cancel: a - 289240918 and a - 376794584 always differ.
            h ^= nodeMap.hashCode() - 289240918;
            h ^= nodeDict.hashCode() - 376794584;
            h ^= paths.hashCode() - 1598853730;

            // TYPE_HASH is stored when the XOR yields 0, which keeps 0 free to mean not computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
