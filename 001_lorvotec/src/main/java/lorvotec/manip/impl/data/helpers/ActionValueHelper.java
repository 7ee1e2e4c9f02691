/*
 * Scores how well a remapper action fits a clipboard tail and ranks those scores against each
 * other. getActionValue sends entity tails and value tails to separate scorers. Each scorer reads
 * the action's environment reference, looks up the referenced frame on the data environment's
 * stack, and records kind, identifier and path agreement in an ActionValue. The cmp method then
 * orders two scores field by field, so callers can pick the best-fitting action for a tail.
 */
package lorvotec.manip.impl.data.helpers;

import lorvotec.manip.impl.common.helpers.TailHelper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.ActionValue;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.Tail;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.reportschema.LinkToAction;
import lorvotec.reportschema.LinkToValueAction;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.TailIdent;
import lorvotec.reportschema.clipboard.TailIdentWithItemIx;
import lorvotec.reportschema.clipboard.ValueTail;

public class ActionValueHelper {
	
	public static ActionValue getActionValue(DataEnv env, Tail tail, RemapperAction action, boolean isAttribute) {
		if (tail.isEntity()) {
			return getEntityActionValue(env, tail.asEntity(), action, isAttribute);
		}
		if (tail.isValue()) {
			return getValueActionValue(env, tail.asValue(), action);
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Only AddVParam and LinkToValue are valid for a value tail. A parameter reference sets
	 * stackDepth to -1, which is lower than any real stack index, so it wins the stack-depth step
	 * in cmp. cutPathMatch is never set here and stays 0.
	 */
	private static ActionValue getValueActionValue(DataEnv env, ValueTail tail, RemapperAction action) {
		boolean elemKindMatch = false;
		int elemKindMatchExt = 0;
		boolean elemTypeMatch = false;
		int rootPathMatch = 0;
		boolean identMatch = false;
		int stackDepth = Integer.MAX_VALUE;
		int cutPathMatch = 0;
		
		// With the defaults, kind and identifier do not match and stackDepth is Integer.MAX_VALUE,
		// so this score loses to any matching link at those steps of cmp.
		if (action.isAddVParam()) {
			// added value params keep the default values
		} else if (action.isLinkToValue()) {
			LinkToValueAction linkAction = action.asLinkToValue();
			EnvRefKind ref = linkAction.getRef();
			if (ref.isParam()) {
				elemKindMatch = tail.getKind().isParam();
				elemKindMatchExt = 2;
				stackDepth = -1;
			} else {
				if (!ref.isLocal()) {
					throw ManipErrors.inconsistentSchema();
				}
				LocalEnvRef giRef = ref.asLocal();
				elemKindMatch = tail.getKind().isStack();
				elemKindMatchExt = 3;
				EnvStack stack = env.getEnv().getStack();
				stackDepth = giRef.getStackIx();
				// The element type is read from the entity of the referenced stack item, and
				// elemTypeMatch is set only if it equals the tail's element type.
				EnvItem item = getItem(stack.get(stackDepth), giRef.getItemIx());
				EntityRef elemType = getEntityRef(TailHelper.getEntity(item));
				elemTypeMatch = elemType.eq(tail.getElemType());
				rootPathMatch = getMatch(tail.getRootPath(), TailHelper.getRootPath(env.getEnv().getStack(), stackDepth));
			}
			if (elemKindMatch) {
				identMatch = checkIdent(tail.getIdent(), getTailIdent(ref, env));
			}
		} else if (action.isAddParam() || action.isAddOptParam() || action.isLinkTo() || action.isDomainAll()
				|| action.isIterGroup() || action.isFunction()) {
			throw ManipErrors.wrongData();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
		
		return ActionValue.create(elemKindMatch, elemKindMatchExt, elemTypeMatch, rootPathMatch, cutPathMatch, identMatch, stackDepth, 0);
	}

	/**
	 * A parameter reference always carries item index 0. A local reference takes the identifier of
	 * its stack frame and the item index from the reference, so two items of one frame give
	 * different values.
	 */
	private static TailIdentWithItemIx getTailIdent(EnvRefKind ref, DataEnv env) {
		if (ref.isParam()) {
			return TailIdentWithItemIx.create(ref.asParam(), 0);
		}
		if (ref.isLocal()) {
			LocalEnvRef giRef = ref.asLocal();
			EnvStack stack = env.getEnv().getStack();
			return TailIdentWithItemIx.create(getIdent(stack.get(giRef.getStackIx())), giRef.getItemIx());
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * When the option holds no entity, a fixed placeholder reference is returned, so the eq check
	 * on the caller's side gets an object and can compare it.
	 */
	private static EntityRef getEntityRef(EntityRefOption entOpt) {
		EntityRef ref = EntityRefHelpers.tryAsEntity(entOpt);
		if (ref == null) {
			return EntityRef.create("emptyEntity");
		}
		return ref;
	}

	/**
	 * Index 0 is the frame's main item. Higher indexes are shifted by one into the extra items, so
	 * itemIx 2 reads getItems().get(1).
	 */
	private static EnvItem getItem(EnvStackItem item, int itemIx) {
		return itemIx == 0 ? item.getItem() : item.getItems().get(itemIx - 1);
	}

	/**
	 * An unknown identifier becomes a fixed marker string. Any other ident variant is treated as a
	 * schema error.
	 */
	private static String getIdent(EnvStackItem envItem) {
		EnvIdent ident = envItem.getIdent();
		if (ident.isIdent()) {
			return ident.asIdent();
		}
		if (ident.isUnknown()) {
			return "#UNKNOWN#";			
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Here elemTypeMatch is always true, and pathLength is the link path size, which cmp can use
	 * to break ties. Actions that only apply to values are rejected as wrong data.
	 */
	private static ActionValue getEntityActionValue(DataEnv env, EntityTail tail, RemapperAction action, boolean isAttribute) {
		boolean elemKindMatch = false;
		int elemKindMatchExt = 0;
		int cutPathMatch = 0;
		int rootPathMatch = 0;
		boolean identMatch = false;
		int stackDepth = Integer.MAX_VALUE;
		int pathLength = 0;
		
		if (action.isAddParam()) {
			if (isAttribute) {
				elemKindMatchExt = 1;
			}
		} else if (action.isAddOptParam() || action.isAddVParam() || action.isLinkToValue()) {
			throw ManipErrors.wrongData();
		} else if (action.isLinkTo()) {
			LinkToAction linkAction = action.asLinkTo();
			pathLength = linkAction.getLinkPath().size();
			EnvRefKind ref = linkAction.getEnvRef().getRef();
			if (ref.isParam()) {
				elemKindMatch = tail.getKind().isParam();
				elemKindMatchExt = 2;
				// The cut path must match the end of the link path. If all of it matches, the
				// leading part of the link path that is left over is compared with the root path.
				// For example, cut path [b,c] against link path [a,b,c] gives 2, which is the full
				// size, so the remainder is [a].
				cutPathMatch = getMatch(tail.getCutPath(), linkAction.getLinkPath());
				if (cutPathMatch == tail.getCutPath().size()) {
					LinkPath remainingPath = getPrefix(linkAction.getLinkPath(), linkAction.getLinkPath().size() - cutPathMatch);
					if (remainingPath.size() == 0) {
						// No remainder means the link path equals the cut path exactly, so a bonus
						// point ranks this above a partial match of the same length.
						cutPathMatch++;
					} else {
						rootPathMatch = getMatch(tail.getRootPath(), remainingPath);
					}
				}
				stackDepth = -1;
			} else {
				if (!ref.isLocal()) {
					throw ManipErrors.inconsistentSchema();
				}
				LocalEnvRef giRef = ref.asLocal();
				elemKindMatch = tail.getKind().isStack();
				elemKindMatchExt = 3;
				stackDepth = giRef.getStackIx();
				cutPathMatch = getMatch(tail.getCutPath(), linkAction.getLinkPath());
				if (cutPathMatch == tail.getCutPath().size()) {
					LinkPath remainingPath = getPrefix(linkAction.getLinkPath(), linkAction.getLinkPath().size() - cutPathMatch);
					if (remainingPath.size() == 0) {
						cutPathMatch++;
					}
					// For a local reference, the remainder is appended to the root path of the
					// referenced stack frame before it is compared with the tail's root path.
					rootPathMatch = getMatch(tail.getRootPath(), TailHelper.getRootPath(env.getEnv().getStack(), stackDepth).concat(remainingPath));
				}
				// When the whole root path matches, one point is added. If the tail's root path is
				// empty, this still gives 1, even when the cut path did not match.
				if (rootPathMatch == tail.getRootPath().size()) {
					rootPathMatch++;
				}
				
			}
			if (elemKindMatch) {
				identMatch = checkIdent(tail.getIdent(), getTailIdent(ref, env));
			}
		} else if (action.isDomainAll()) {
			elemKindMatch = tail.getKind().isDomainAll();
			elemKindMatchExt = 1;
		} else if (action.isIterGroup()) {
			elemKindMatch = tail.getKind().isIterGroup();
			elemKindMatchExt = 4;
			stackDepth = action.asIterGroup().getRef();
			// The identifier check against the frame at stackDepth runs only when the kind
			// matched, because the && skips it otherwise.
			identMatch = elemKindMatch && checkIdent(tail.getIdent(), TailIdentWithItemIx.create(getIdent(env.getEnv().getStack().get(stackDepth)), 0));
		} else if (action.isFunction()) {
			elemKindMatch = false;
			elemKindMatchExt = 1;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
		
		return ActionValue.create(elemKindMatch, elemKindMatchExt, true, cutPathMatch, rootPathMatch, identMatch, stackDepth, pathLength);
	}

	/**
	 * Copies the first len elements in order. A len of 0 gives the empty path.
	 */
	private static LinkPath getPrefix(LinkPath linkPath, int len) {
		LinkPath path = LinkPath.EMPTY;
		for(int i = 0; i < len; i++) {
			path = path.add(linkPath.get(i));
		}
		return path;
	}

	/**
	 * A tail with no identifier never matches.
	 */
	private static boolean checkIdent(TailIdent ident, TailIdentWithItemIx itemIdent) {
		if (ident.isNone()) {
			return false;
		}
		if (ident.isIdent()) {
			return ident.asIdent().eq(itemIdent);
		}
		throw ManipErrors.inconsistentSchema();
	}

	// returns the number of equal trailing elements of both paths
	private static int getMatch(LinkPath tailPath, LinkPath actionPath) {
		int count = 0;
		// The count is capped at the shorter path's length. For example, [x,b,c] against [a,b,c]
		// stops after c and b, giving 2.
		int size = tailPath.size() > actionPath.size() ? actionPath.size() : tailPath.size();
		int i = 0;
		int tI = tailPath.size() - 1;
		int aI = actionPath.size() - 1;
		while(i < size && tailPath.get(tI).eq(actionPath.get(aI))) {
			count++;
			i++;
			tI--;
			aI--;
		}
		return count;
	}
	
	// one of cmpXX can return 0, so the order of params is important !
	// return negative value, if left < right
	public static int cmp(ActionValue left, ActionValue right, boolean distinguishPathLength) {
		// Fields are compared in a fixed priority, and the first difference decides the result.
		int res;
		
		// we want match elemKind = true
		res = cmpBool(left.getElemKindMatch(), right.getElemKindMatch());  // +1 left has best match
		if (res != 0) {
			return res;
		}

		res = cmpInt(left.getElemKindMatchExt(), right.getElemKindMatchExt());
		if (res != 0) {
			return res;
		}
		
		// compare ElemTypeMatch 
		res = cmpBool(left.getElemTypeMatch(), right.getElemTypeMatch());
		if (res != 0) {
			return res;
		}
		
		// compare IdentMatch
		res = cmpBool(left.getIdentMatch(), right.getIdentMatch());
		if (res != 0) {
			return res;
		}

		// compare CutPathMatch 
		res = cmpInt(left.getCutPathMatch(), right.getCutPathMatch());
		if (res != 0) {
			return res;
		}
		
		// compare RootPathMatch 
		res = cmpInt(left.getRootPathMatch(), right.getRootPathMatch());  
		if (res != 0) {
			return res;
		}
		
		// prefer lower value
		res = cmpInt(right.getStackDepth(), left.getStackDepth());
		if (res != 0) {
			return res;
		}
		
		// When path length is not considered, two scores that tie on every earlier field compare
		// as 0.
		if (distinguishPathLength) {
			res = cmpInt(right.getPathLength(), left.getPathLength()); // +1 left has best match
		}
		return res;
	}
	
	private static int cmpInt(int left, int right) { // +1 left has best match
		if (left == right) {
			return 0;
		} else {
			return left < right ? -1 : +1;
		}
	}
	
	/**
	 * true counts as better than false.
	 */
	private static int cmpBool(boolean left, boolean right) { // +1 left has best match
		if (left == right) {
			return 0;
		} else {
			return left ? +1 : -1;
		}
	}
	
}
