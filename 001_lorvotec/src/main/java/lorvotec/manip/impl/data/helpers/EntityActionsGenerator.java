package lorvotec.manip.impl.data.helpers;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.Enters;
import lorvotec.manip.impl.types.EntityInfo;
import lorvotec.manip.impl.types.EntityInfoArray;
import lorvotec.manip.impl.types.NodeInfo;
import lorvotec.manip.impl.types.NodeInfoType;
import lorvotec.manip.impl.types.NodeMap;
import lorvotec.manip.impl.types.RSIterRefArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.reportschema.LinkToAction;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.RemapperActionArray;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSEntityParams;

import ocean.common.Stopper;

/**
 * Class for generating remapper actions from a search graph of relations
 */
public class EntityActionsGenerator {

    /**
     * Upper bound on route length. Routes of 0 to 5 edges are tried, shortest first.
     */
    private static final int MAX_LENGTH_PATH = 6;

    /**
     * isStop compares with '>', so up to 101 routes that reach an initial node are produced before
     * the search stops. Loop actions are not counted.
     */
    private static final int MAX_PATH_COUNT = 100;

    /**
     * Time budget, in the units of Stopper.getTime(), measured from beginTime.
     */
    private static final int MAX_TIME = 3000;

    /**
     * Constructor by data environment
     *
     * @param env
     *            - data environment
     */
    public EntityActionsGenerator(DataEnv env) {
        this.env = env;
        stopper = new Stopper();
    }

    /**
     * Method for extracting possible route of main table
     *
     * @param map
     *            - map of entities
     * @param entity
     *            - entity
     * @return - array of remapper actions
     */
    public RemapperActionArray extractRemapperActions(NodeMap map, String entity) {
        // Counters and the stop flag are reset on each call, so every extraction gets its own path
        // and time budget.
        pathsCount = 0;
        nodeCount = 0;
        stop = false;
        beginTime = stopper.getTime();
        RemapperActionArray ret = RemapperActionArray.EMPTY;
        // Iterative deepening. Each pass accepts only routes of exactly maxLength edges, so a
        // route is produced once, and shorter routes come earlier in the result.
        for (int maxLength = 0; maxLength < MAX_LENGTH_PATH && !stop; maxLength++) {
            for (int i = 0; i < map.size() && !stop; i++) {
                // Once stop is set, the loop conditions end both loops, so this continue does no
                // further work.
                if (isStop()) {
                    continue;
                }
                // Routes start only from node entries of the main entity. Initial entries are the
                // other ends of routes.
                if (!map.get(i).getType().isNode() || !map.get(i).getEntity().getEntityName().equals(entity)) {
                    continue;
                }
                ret = appendRemapperActions(ret, extractRemapperActions(map, i, 0, maxLength));
            }
        }
        return ret;
    }

    /**
     * @param ret
     *            - remapper action array
     * @param array
     *            - array of action to merge
     * @return merged array
     */
    private RemapperActionArray appendRemapperActions(RemapperActionArray ret, RemapperActionArray array) {
        for (int i = 0; i < array.size(); i++) {
            RemapperAction act = array.get(i);
            if (isUseful(act)) {
                ret = ret.add(act);
            }
        }
        return ret;
    }

    /**
     * @param act
     *            - action to check
     * @return true of action is not invalid rel
     */
    private boolean isUseful(RemapperAction act) {
        // Non-link actions are always kept. A link action is kept only if its path is reasonable.
        // Any other kind throws.
        if (act.isAddParam() || act.isAddOptParam() || act.isDomainAll() || act.isIterGroup() || act.isAddVParam()
                || act.isLinkToValue() || act.isFunction()) {
            return true;
        }
        if (act.isLinkTo()) {
            LinkToAction linkAct = act.asLinkTo();
            return isReasonable(linkAct.getLinkPath());
        }
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * @param linkPath
     *            - link path
     * @return true if link path is has sence
     */
    private boolean isReasonable(LinkPath linkPath) {
        // Rejects a path that crosses a relation and then comes straight back over it. For
        // example, [r forward, r backward] is rejected, while [r forward, r forward] is kept.
        // Paths of 0 or 1 links are always kept.
        int size = linkPath.size();
        if (size < 2) {
            return true;
        }
        RelLink last = linkPath.get(0);
        for (int i = 1; i < size; i++) {
            RelLink tmp = linkPath.get(i);
            if (tmp.getRelRef().eq(last.getRelRef()) && tmp.getForward() == !last.getForward()) {
                return false;
            }
            last = tmp;
        }
        return true;
    }

    /**
     * @param schema
     *            - entity schema
     * @param context
     *            - data context
     * @param iterate
     *            - true if iterate entities
     * @return all possible entities
     */
    public static EntityInfoArray getAvaliableEntities(ERSchema schema, DataContext context, boolean iterate) {
        return extractDataContext(schema, context, iterate);
    }

    /**
     * Method for extracting entities available from the data context
     *
     * @param schema
     *            - entity schema
     * @param ctx
     *            - data context
     * @param iterate
     *            - true if iterate entities
     * @return - array of info about avaliable entities
     */
    private static EntityInfoArray extractDataContext(ERSchema schema, DataContext ctx, boolean iterate) {
        // Params are listed only when not iterating, and always before the stack entities.
        EntityInfoArray ret = EntityInfoArray.EMPTY;
        if (!iterate) {
            RSEntityParams.Entry[] params = ctx.getParams().getAll();
            for (int i = 0; i < params.length; i++) {
                ret = ret.add(EntityInfo.create(params[i].value.getRef(),
                        EnvRef.create(EnvRefKind.createParam(params[i].key), params[i].value.getRef())));
            }
        }
        // The environment is rebuilt from the params by pushing stack entries in stack order,
        // since each push works on the result of the previous one.
        DataEnv env = DataEnvHelpers.createEmpty(ctx.getParams(), ctx.getVparams());
        RSIterRefArray arr = ctx.getStack();
        for (int i = 0; i < arr.size(); i++) {
            IterRef iterRef = arr.get(i);
            env = DataEnvManip.push(schema, env, iterRef);
        }
        ret = ret.concat(DataEnvHelpers.getStackEntitiesInfo(env, iterate));
        return ret;
    }

    /**
     * @param map
     *            - map of entities
     * @param ix
     *            - index in map
     * @param length
     *            - length of current route
     * @param maxLength
     *            - max length of route
     * @return - array of remapper actions
     */
    private RemapperActionArray extractRemapperActions(NodeMap map, int ix, int length, int maxLength) {
        // Prunes any branch that has taken more edges than this pass allows.
        if (length > maxLength) {
            return RemapperActionArray.EMPTY;
        }
        NodeInfo inf = map.get(ix);
        if (inf.getType().isInitial()) {
            // An initial node ends a route only at exactly maxLength, so shorter routes are not
            // produced again in later passes.
            if (length == maxLength) {
                return extractRemapperActionsFromInitial(inf.getEntity(), inf.getType().asInitial());
            }
            return RemapperActionArray.EMPTY;
        }
        if (inf.getType().isNode()) {
            // inf was read before clearing. Deeper calls get a map where this node has no enters,
            // so a route cannot pass through the same node twice.
            return extractRemapperActionsFromNode(cleanMapNode(map, ix), inf.getType().asNode(), length, maxLength);
        }
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * @param entity
     *            - entity to go from
     * @param ref
     *            - env ref of node
     * @return - array of remapper actions
     */
    private RemapperActionArray extractRemapperActionsFromInitial(EntityRef entity, EnvRef ref) {
        RemapperActionArray ret = RemapperActionArray.EMPTY;
        if (isStop()) {
            return ret;
        }
        // Counted toward MAX_PATH_COUNT. The path starts empty and is extended by each edge as the
        // recursion returns. The result runs from the initial entity toward the main one.
        pathsCount++;
        return ret.add(RemapperAction
                .createLinkTo(LinkToAction.create(entity, ref, LinkPath.EMPTY, DataEnvHelpers.getIdent(ref, env))));
    }

    /**
     * @param map
     *            - map of entities
     * @param ix
     *            - index in map
     * @return clean map
     */
    private NodeMap cleanMapNode(NodeMap map, int ix) {
        // Keeps the entity but drops every enter of the node at ix.
        return map.put(ix, NodeInfo.create(map.get(ix).getEntity(), NodeInfoType.createNode(Enters.EMPTY)));
    }

    /**
     * @param map
     *            - map of entities
     * @param enters
     *            - enters to entity
     * @param length
     *            - length of current route
     * @param maxLength
     *            - max length of route
     * @return array of remapper actions
     */
    private RemapperActionArray extractRemapperActionsFromNode(NodeMap map, Enters enters, int length, int maxLength) {
        RemapperActionArray ret = RemapperActionArray.EMPTY;
        Enters.Entry[] ents = enters.getAll();
        for (int i = 0; i < ents.length; i++) {
            // Every enter visited is counted. The count only controls how often isStop reads the
            // clock.
            nodeCount++;
            if (isStop()) {
                break;
            }
            // A loop enter points straight at an initial node. It is a zero-edge step, so it is
            // taken only when the route has already reached maxLength.
            if (ents[i].value.isLoop()) {
                if (length == maxLength) {
                    ret = ret.add(goByLoopEdge(map.get(ents[i].value.asLoop())));
                }
            } else if (ents[i].value.isEdge()) {
                // An edge enter points back to its source node. That node is explored one edge
                // deeper, and this edge's link is appended to every route it returns.
                ret = appendRemapperActions(ret,
                        makeActionsLongerByRel(ents[i].value.asEdge().getRef(), extractRemapperActions(map,
                                ents[i].value.asEdge().getIx(), length + 1, maxLength)));
            } else {
                throw ManipErrors.inconsistentSchema();
            }
        }
        return ret;
    }

    /**
     * @return true if the stop flag true
     */
    private boolean isStop() {
        if (stop) {
            return true;
        }
        if (pathsCount > MAX_PATH_COUNT) {
            // Sticky: once set, every later check returns true until the next public extraction
            // resets it.
            return stop = true;
        }
        // Equals nodeCount % 16384 == 0 for non-negative counts. The clock is read only at counts
        // 0, 16384, 32768 and so on, not at 16385.
        if (nodeCount - ((nodeCount >> 14) << 14) == 0 && stopper.getTime() - beginTime > MAX_TIME) {
            return stop = true;
        }
        return false;
    }

    /**
     * @param ref
     *            - rel link
     * @param array
     *            - array with remapper actions
     * @return - updated remapper actions
     */
    private static RemapperActionArray makeActionsLongerByRel(RelLink ref, RemapperActionArray array) {
        for (int i = 0; i < array.size(); i++) {
            array = array.put(i, makeLinkPathLongerByRel(ref, array.get(i)));
        }
        return array;
    }

    /**
     * @param ref
     *            - rel link
     * @param action
     *            - remapper action
     * @return - updated remapper action
     */
    private static RemapperAction makeLinkPathLongerByRel(RelLink ref, RemapperAction action) {
        // The recursion produces only link actions, so any other kind here is an internal error.
        if (!action.isLinkTo()) {
            throw ManipErrors.internalError();
        }
        LinkToAction la = action.asLinkTo();
        la = la.setLinkPath(la.getLinkPath().add(ref));
        return RemapperAction.createLinkTo(la);
    }

    /**
     * @param info
     *            - info about entity
     * @return remapper action for loop
     */
    private RemapperAction goByLoopEdge(NodeInfo info) {
        // Loop enters are created only toward initial entries, so anything else is an internal
        // error.
        if (!info.getType().isInitial()) {
            throw ManipErrors.internalError();
        }
        return RemapperAction.createLinkTo(LinkToAction.create(info.getEntity(), info.getType().asInitial(),
                LinkPath.EMPTY, DataEnvHelpers.getIdent(info.getType().asInitial(), env)));
    }

    /** Data environment */
    private final DataEnv env;

    /** Counter for path */
    private int pathsCount = 0;

    /** Counter for node */
    private int nodeCount = 0;

    /** Begin time */
    private long beginTime = 0;

    private boolean stop = false;

    /** Stopper */
    private final Stopper stopper;
}
