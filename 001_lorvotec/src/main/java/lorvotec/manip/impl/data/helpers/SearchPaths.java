package lorvotec.manip.impl.data.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.Enters;
import lorvotec.manip.impl.types.IntDict;
import lorvotec.manip.impl.types.NodeDict;
import lorvotec.manip.impl.types.NodeInfo;
import lorvotec.manip.impl.types.NodeInfoType;
import lorvotec.manip.impl.types.NodeMap;
import lorvotec.manip.impl.types.NodePath;
import lorvotec.manip.impl.types.NodePathArray;
import lorvotec.manip.impl.types.NodePathEdge;
import lorvotec.manip.impl.types.NodeRelationship;
import lorvotec.manip.impl.types.NodeRelationshipDefs;
import lorvotec.manip.impl.types.RelationshipName;
import lorvotec.manip.impl.types.RelationshipWithName;
import lorvotec.manip.impl.types.SearchInfo;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.erschema.UserDefRels;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.RelLink;

import ocean.common.Err;

/**
 * Class for searching paths
 */
public class SearchPaths {

    /**
     * @param schema
     *            - user def schema
     * @param entity
     *            - entity of main table
     * @return - search info with found paths
     */
    public static SearchInfo searchOneToOne(UserdefERSchema schema, SearchInfo si, String entity) {
        // One-to-one search never follows a relation whose destination side has quantity many.
        return new SearchPaths(schema, entity).search(si, false);
    }

    /**
     * @param schema
     *            - user def schema
     * @param entity
     *            - entity of main table
     * @return - search info with found paths
     */
    public static SearchInfo searchAll(UserdefERSchema schema, SearchInfo si, String entity) {
        return new SearchPaths(schema, entity).search(si, true);
    }

    /**
     * Constructor for class
     *
     * @param schema
     *            - user def schema
     * @param entity
     *            - entity of main table
     */
    private SearchPaths(UserdefERSchema schema, String entity) {
        edges = createFastEdges(schema.getEr(), schema.getUf());
        this.entity = entity;
    }

    /**
     * @param schema
     *            - erschema
     * @param udRels
     *            - user def rels
     * @return - creates suitable structure for search paths
     */
    private NodeRelationshipDefs createFastEdges(ERSchema schema, UserDefRels udRels) {
        // Each relationship is registered under both of its end entities: forward under entFrom,
        // backward under entTo. A self-relation therefore gets two entries under the same entity,
        // one for each direction.
        NodeRelationshipDefs defs = NodeRelationshipDefs.EMPTY;
        RelationshipDefs.Entry[] rels = schema.getRels().getAll();
        for (int i = 0; i < rels.length; i++) {
            defs = addRel(defs, rels[i].value.getEntFrom().getEntityName(),
                    RelationshipName.createErschemaRel(rels[i].key), rels[i].value, true);
            defs = addRel(defs, rels[i].value.getEntTo().getEntityName(),
                    RelationshipName.createErschemaRel(rels[i].key), rels[i].value, false);
        }
        // User-defined relations are registered the same way, under both ends.
        for (int i = 0; i < udRels.size(); i++) {
            UserDefRel udRel = udRels.get(i);
            RelationshipName name = RelationshipName.createUserDefRel(udRel);
            Relationship rel = udRel.getRel();
            defs = addRel(defs, rel.getEntFrom().getEntityName(), name, rel, true);
            defs = addRel(defs, rel.getEntTo().getEntityName(), name, rel, false);
        }
        return defs;
    }

    /**
     * @param defs
     *            - node rel defs
     * @param entityName
     *            - name of entity
     * @param relName
     *            - name of relation
     * @param relationship
     *            - rel structure
     * @param fwd
     *            - direction
     * @return new defs
     */
    private NodeRelationshipDefs addRel(NodeRelationshipDefs defs, String entityName, RelationshipName relName,
            Relationship relationship, boolean fwd) {
        NodeRelationship rel = defs.tryGet(entityName);
        if (rel == null) {
            rel = NodeRelationship.EMPTY;
        }
        return defs.put(entityName, rel.add(RelationshipWithName.create(relName, relationship, fwd)));
    }

    /**
     * @param si
     *            - search info
     * @param all
     *            - true if add paths which contains many
     * @return - updated info in case of appeared entities
     */
    private SearchInfo oneStep(SearchInfo si, boolean all) {
        // Breadth-first step. The frontier is deduplicated so each node is expanded once per step.
        NodePathArray paths = makeUniquePaths(si.getPaths());
        NodeDict dict = si.getNodeDict();
        NodeMap map = si.getNodeMap();
        NodePathArray nPaths = NodePathArray.EMPTY;
        for (int i = 0; i < paths.size(); i++) {
            int ix = paths.get(i);
            // An entity with no relations has no entry and is skipped.
            NodeRelationship rels = this.edges.tryGet(map.get(ix).getEntity().getEntityName());
            for (int j = 0; rels != null && j < rels.size(); j++) {
                if (!canGo(map, dict, ix, rels.get(j), all)) {
                    continue;
                }
                EntityRef dest = getDestEntity(map, ix, rels.get(j).getRelationship());
                // There is exactly one node per entity name. It is created the first time the
                // entity is reached, and dict maps the name to its index.
                if (dict.tryGet(dest.getEntityName()) == null) {
                    map = map.add(NodeInfo.create(dest, NodeInfoType.createNode(Enters.EMPTY)));
                    dict = dict.put(dest.getEntityName(), map.size() - 1);
                }
                int destIx = dict.tryGet(dest.getEntityName());
                // A destination goes into the next frontier whenever a new edge reaches it, even
                // if it was already known. The search still ends because canGo never allows the
                // same edge twice.
                nPaths = nPaths.add(destIx);
                RelationshipWithName rel = rels.get(j);
                boolean destDirection = getDestDirection(map, ix, rel.getRelationship(), rel.getFwd());
                RelationshipName name = rels.get(j).getName();
                RelLink link;
                if (name.isErschemaRel()) {
                    link = RelLink.create(RelRef.create(name.asErschemaRel()), destDirection, null, false);
                } else if (name.isUserDefRel()) {
                    // A user-defined relation is identified by the UserDefRel stored in the link,
                    // not by its RelRef.
                    link = RelLink.create(RelRef.create(""), destDirection, name.asUserDefRel(), false);
                } else {
                    throw ManipErrors.inconsistentSchema();
                }
                // Edges are stored on the destination node and point back at the source.
                // EntityActionsGenerator walks them from the main entity back toward initial
                // nodes.
                map = insertEdgeWalk(map, ix, destIx, link);
            }
        }
        return SearchInfo.create(map, dict, nPaths);
    }

    /**
     * @param map
     *            - node map
     * @param ixFrom
     *            - index from
     * @param relationship
     *            - relationship
     * @param fwd
     *            - true or false
     * @return - calculates dest direction
     */
    private boolean getDestDirection(NodeMap map, int ixFrom, Relationship relationship, boolean fwd) {
        // True when the step leaves through the entFrom side. For a self-relation, the registered
        // fwd flag decides.
        String entity = map.get(ixFrom).getEntity().getEntityName();
        String from = relationship.getEntFrom().getEntityName();
        String to = relationship.getEntTo().getEntityName();
        if (from.equals(to) && from.equals(entity)) {
            return fwd;
        }
        if (from.equals(entity)) {
            return true;
        }
        if (to.equals(entity)) {
            return false;
        }
        throw ManipErrors.internalError();
    }

    /**
     * @param map
     *            - node map
     * @param ixFrom
     *            - index in map
     * @param relationship
     *            - relationship
     * @return dest entity
     */
    private EntityRef getDestEntity(NodeMap map, int ixFrom, Relationship relationship) {
        String entity = map.get(ixFrom).getEntity().getEntityName();
        // For a self-relation this returns entTo, which is the same entity.
        if (relationship.getEntFrom().getEntityName().equals(entity)) {
            return relationship.getEntTo();
        } else if (relationship.getEntTo().getEntityName().equals(entity)) {
            return relationship.getEntFrom();
        } else {
            throw ManipErrors.internalError();
        }
    }

    /**
     * @param paths
     *            - paths with indexes
     * @return - unique indexes
     */
    private NodePathArray makeUniquePaths(NodePathArray paths) {
        // Keys are the decimal form of the index, so duplicate indexes collapse into one. The
        // order of the result follows getAllValues, not the input.
        IntDict dict = IntDict.EMPTY;
        NodePathArray nodePath = NodePathArray.EMPTY;
        for (int i = 0; i < paths.size(); i++) {
            dict = dict.put(paths.get(i) + "", paths.get(i));
        }
        int[] values = dict.getAllValues();
        for (int i = 0; i < values.length; i++) {
            nodePath = nodePath.add(values[i]);
        }
        return nodePath;
    }

    /**
     * @param map
     *            - node map
     * @param ix
     *            - from index
     * @param destIx
     *            - dest index
     * @param ref
     *            - ref to edges
     * @return - updated map with new edge
     */
    private NodeMap insertEdgeWalk(NodeMap map, int ix, int destIx, RelLink ref) {
        NodeInfo inf = map.get(destIx);
        if (!inf.getType().isNode()) {
            throw ManipErrors.internalError();
        }
        Enters ents = inf.getType().asNode();
        String name = getFullName(ref);
        // The key is the relation name, the direction and the source index. For example, relation
        // r, forward, from index 3 gives "rtrue3". canGo rebuilds the same key from
        // RelationshipName and the registered fwd, which equals this direction, so the two key
        // builders must stay in step.
        ents = ents.put(name + ix, NodePath.createEdge(NodePathEdge.create(ref, ix)));
        return map.put(destIx, inf.setType(NodeInfoType.createNode(ents)));
    }

    private String getFullName(RelLink ref) {
        UserDefRel udr = ref.tryGetUserDefRel();
        if (udr != null) {
            return udr.toString() + ref.getForward();
        }
        return ref.getRelRef().getRelName() + ref.getForward();
    }

    /**
     * Builds the same name-and-direction prefix as getFullName(RelLink), but from the registered
     * relation.
     */
    private String getFullName(RelationshipName name, boolean fwd) {
        if (name.isErschemaRel()) {
            return name.asErschemaRel() + fwd;
        }
        if (name.isUserDefRel()) {
            return name.asUserDefRel().toString() + fwd;
        }
        throw Err.errM(name);
    }

    /**
     * @param map
     *            - node map
     * @param ix
     *            - from index
     * @param destIx
     *            - dest index
     * @return - update map with new loop
     */
    private NodeMap insertEmptyWalk(NodeMap map, int ix, int destIx) {
        NodeInfo inf = map.get(destIx);
        if (!inf.getType().isNode()) {
            throw ManipErrors.internalError();
        }
        Enters ents = inf.getType().asNode();
        // A loop enter is keyed by the source index alone, so one source gives at most one loop
        // enter.
        ents = ents.put(ix + "", NodePath.createLoop(ix));
        return map.put(destIx, inf.setType(NodeInfoType.createNode(ents)));
    }

    /**
     * @param map
     *            - node map
     * @param ixFrom
     *            - from index
     * @param rel
     *            - relationship with name
     * @param all
     *            - true if search paths with many
     * @return true if allow to go through relationship
     */
    private boolean canGo(NodeMap map, NodeDict dict, int ixFrom, RelationshipWithName rel, boolean all) {
        String entity = map.get(ixFrom).getEntity().getEntityName();
        Relationship relationship = rel.getRelationship();
        String dest;
        RelQty qty;
        String fromName = relationship.getEntFrom().getEntityName();
        String toName = relationship.getEntTo().getEntityName();
        // Works out the destination entity and the quantity on its side, seen from the node being
        // expanded.
        if (fromName.equals(toName) && fromName.equals(entity)) {
            if (rel.getFwd()) {
                dest = toName;
                qty = relationship.getQtyTo();
            } else {
                dest = fromName;
                qty = relationship.getQtyFrom();
            }
        } else if (fromName.equals(entity)) {
            dest = relationship.getEntTo().getEntityName();
            qty = relationship.getQtyTo();
        } else if (toName.equals(entity)) {
            dest = relationship.getEntFrom().getEntityName();
            qty = relationship.getQtyFrom();
        } else {
            throw ManipErrors.internalError();
        }
        if (!all) {
            if (qty.isMany()) {
                return false;
            }
        }
        // An entity not yet reached can always be entered.
        if (dict.tryGet(dest) == null) {
            return true;
        }
        RelationshipName name = rel.getName();
        // An edge already recorded for this relation, direction and source is refused. This is
        // what ends the search loop.
        if (map.get(dict.tryGet(dest)).getType().asNode().tryGet(getFullName(name, rel.getFwd()) + ixFrom + "") == null) {
            return true;
        }
        return false;
    }

    /**
     * @param si
     *            - search info
     * @param all
     *            - true if go by 1 to m rels
     * @return - updated info about search
     */
    private SearchInfo search(SearchInfo si, boolean all) {
        si = checkInitial(si);
        // Runs until a step allows no new edge, which leaves the next frontier empty.
        while (si.getPaths().size() > 0) {
            si = oneStep(si, all);
        }
        return si;
    }

    /**
     * @param si
     *            - search info
     * @return - checks loop edges
     */
    private SearchInfo checkInitial(SearchInfo si) {
        NodeMap map = si.getNodeMap();
        NodeDict dict = si.getNodeDict();
        NodePathArray arr = si.getPaths();
        for (int i = 0; i < arr.size(); i++) {
            int ix = arr.get(i);
            // Each initial entry of the main entity gets a loop enter on the main entity's node,
            // which is created once. This gives routes of zero edges.
            if (map.get(ix).getEntity().getEntityName().equals(this.entity)) {
                if (dict.tryGet(this.entity) == null) {
                    map = map.add(NodeInfo.create(map.get(ix).getEntity(), NodeInfoType.createNode(Enters.EMPTY)));
                    dict = dict.put(this.entity, map.size() - 1);
                }
                int destIx = dict.tryGet(this.entity);
                map = insertEmptyWalk(map, ix, destIx);
            }
        }
        // The frontier is passed on unchanged, so the initial entries are expanded in the first
        // step.
        return SearchInfo.create(map, dict, arr);
    }

    /**
     * Fast structure for searching route of relations
     */
    private final NodeRelationshipDefs edges;

    /**
     * entity of main table
     */
    private final String entity;
}
