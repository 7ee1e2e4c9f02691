/*
 * Holds one immutable relation link: a required relation reference, a forward flag, an optional
 * user-defined relation and an iterate flag that defaults to false. Each setter returns a new
 * copy, and equality, hashing and string output all cover the four fields. The struct traverser
 * hands the fields out by index 0 to 3 in that order. The nested Constr fills the same four fields
 * in the same order through an untyped struct builder, and dispose may only run after done.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.erschema.RelRef;
import lorvotec.fileformat.types.erschema.UserDefRel;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RelLink extends SchemaTraverser implements ImmObject {
	public static final Schema                     SCHEMA    = MetaSchemaRSQuery.SCHEMA;
	public static final String                     TYPE_NAME = "RelLink";
	/**
	 * Seeds hashCode and also replaces a computed hash of zero.
	 */
	private static final int                       TYPE_HASH = -1540456429;
	/**
	 * Zero means the hash has not been computed yet. Because a computed zero is swapped for the
	 * non-zero TYPE_HASH, the cache is filled at most once.
	 */
	private              int                       hash      = 0;
	private final        RelRef                    relRef;
	private final        boolean                   forward;
	private final        UserDefRel                userDefRel;
	private final        boolean                   iterate;
	/**
	 * The value that isDefault and skipNextDefField both use for field 3.
	 */
	private static final boolean                   DEFAULT_ITERATE_VALUE = false;
	/**
	 * Does no checks; create and the setters are the only callers.
	 */
	private RelLink(RelRef relRef, boolean forward, UserDefRel userDefRel, boolean iterate) {
		this.relRef                      = relRef;
		this.forward                     = forward;
		this.userDefRel                  = userDefRel;
		this.iterate                     = iterate;
	}
	/**
	 * relRef must be non-null. A null userDefRel means the optional relation is absent.
	 */
	public static RelLink create(RelRef relRef, boolean forward, UserDefRel userDefRelOrNull, boolean iterate) {
		SchemaException.ensure(relRef != null);
		SchemaException.ensure(userDefRelOrNull == null || true);
		SchemaException.ensure(true);
		return new RelLink(relRef, forward, userDefRelOrNull, iterate);
	}
	public RelRef getRelRef() {
		return relRef;
	}
	public boolean getForward() {
		return forward;
	}
	/**
	 * Returns null when no user-defined relation is set.
	 */
	public UserDefRel tryGetUserDefRel() {
		return userDefRel;
	}
	public boolean getIterate() {
		return iterate;
	}
	/**
	 * Leaves this instance unchanged. The copy starts with an empty hash cache.
	 */
	public RelLink setRelRef(RelRef relRef) {
		SchemaException.ensure(relRef != null);
		return new RelLink(relRef, forward, userDefRel, iterate);
	}
	public RelLink setForward(boolean forward) {
		SchemaException.ensure(true);
		return new RelLink(relRef, forward, userDefRel, iterate);
	}
	/**
	 * Has no check, so passing null clears the optional relation.
	 */
	public RelLink setUserDefRel(UserDefRel userDefRelOrNull) {
		return new RelLink(relRef, forward, userDefRelOrNull, iterate);
	}
	public RelLink setIterate(boolean iterate) {
		SchemaException.ensure(true);
		return new RelLink(relRef, forward, userDefRel, iterate);
	}
	public boolean equals(Object obj) {
		return obj instanceof RelLink && eq((RelLink)obj);
	}
	public boolean eq(RelLink obj) {
		if(obj == null)
			return false;
		if(obj == this)
			return true;
		// Compares the four fields in order and stops at the first one that differs.
		return eqRelRef(this, obj) && eqForward(this, obj) && eqUserDefRel(this, obj) && eqIterate(this, obj);
	}
	private static boolean eqRelRef(RelLink o1, RelLink o2) {
		RelRef f1 = o1.getRelRef();
		RelRef f2 = o2.getRelRef();
		// Treats two nulls as equal, otherwise uses RelRef.eq.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqForward(RelLink o1, RelLink o2) {
		boolean f1 = o1.getForward();
		boolean f2 = o2.getForward();
		return f1 == f2;
	}
	private static boolean eqUserDefRel(RelLink o1, RelLink o2) {
		UserDefRel f1 = o1.tryGetUserDefRel();
		UserDefRel f2 = o2.tryGetUserDefRel();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqIterate(RelLink o1, RelLink o2) {
		boolean f1 = o1.getIterate();
		boolean f2 = o2.getIterate();
		return f1 == f2;
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("relRef");
		out.append("=");
		out.append(getRelRef());
		out.append(", ");
		out.append("forward");
		out.append("=");
		out.append(getForward());
		out.append(", ");
		out.append("userDefRel");
		out.append("=");
		out.append(tryGetUserDefRel());
		out.append(", ");
		out.append("iterate");
		out.append("=");
		out.append(getIterate());
		out.append("}");
		return out.toString();
	}
	/**
	 * XORs one term per field into TYPE_HASH. Each boolean adds different constants for true and
	 * false, and an absent userDefRel adds -945998001. relRef is dereferenced directly, which
	 * relies on every instance coming from create or a setter that keeps relRef non-null.
	 */
	public int hashCode() {
		if(hash == 0) {
			int h = TYPE_HASH;
			h ^= relRef.hashCode() + 2035834506;
			h ^= forward ? 1214149493 : -1214149494;
			h ^= userDefRel == null ? -945998001 : userDefRel.hashCode() - 945998001;
			h ^= iterate ? -287315670 : 287315669;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	public boolean schemaIsStruct() {
		return true;
	}
	/**
	 * Maps index 0 to relRef, 1 to forward, 2 to userDefRel (null when absent) and 3 to iterate.
	 * The booleans are wrapped as simple bool traversers, and any other index raises a
	 * SchemaException.
	 */
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
				case 0: return getRelRef();
				case 1: return new SchemaTraverser() {
					@Override
					public SimpleVal schemaSimpleTrav() {
						return SimpleVal.createBool(getForward());
					}
					@Override
					public boolean schemaIsSimple() {
						return true;
					}
				};
				case 2: return tryGetUserDefRel();
				case 3: return new SchemaTraverser() {
					@Override
					public SimpleVal schemaSimpleTrav() {
						return SimpleVal.createBool(getIterate());
					}
					@Override
					public boolean schemaIsSimple() {
						return true;
					}
				};
				default: throw SchemaException.err();
				}
			}
			@Override
			public boolean isDefault(int fieldIndex) {
				switch(fieldIndex) {
					// Only iterate has a default, so only index 3 can report true, and only when
					// iterate is false.
					case 3: return DEFAULT_ITERATE_VALUE == getIterate();
					default: return false;
				}
			}
		};
	}
	/**
	 * next is the index of the field that will be built next. Each field's sub-constructor is kept
	 * until the following step, which disposes it into the matching *Val field.
	 */
	public static class Constr {
		private              int           next              = 0;
		private              boolean       isDone            = false;
		private              RelRef.Constr          relRefConstrOrNull           = null;
		private              RelRef                 relRefVal;
		private              SimpleConstr  forwardConstrOrNull          = null;
		private              boolean                forwardVal;
		private              UserDefRel.Constr      userDefRelConstrOrNull       = null;
		private              UserDefRel             userDefRelVal;
		private              SimpleConstr  iterateConstrOrNull          = null;
		private              boolean                iterateVal;
		private Constr() {
		}
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes field next-1. For example, after field 0 is started next is 1, so the
				// following call disposes relRef. Fields 0 and 1 must have a sub-constructor. For
				// fields 2 and 3 a null sub-constructor means the field was skipped and its value
				// was already set.
				private void disposePrevious() {
					switch(next - 1) {
					case -1: return;
					case 0:
						SchemaException.errN(relRefConstrOrNull);
						relRefVal = relRefConstrOrNull.dispose();
						relRefConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(forwardConstrOrNull);
						forwardVal = forwardConstrOrNull.dispose().asBool();
						forwardConstrOrNull = null;
						break;
					case 2:
						if (userDefRelConstrOrNull != null) {
							userDefRelVal = userDefRelConstrOrNull.dispose();
							userDefRelConstrOrNull = null;
						}
						break;
					case 3:
						if (iterateConstrOrNull != null) {
							iterateVal = iterateConstrOrNull.dispose().asBool();
							iterateConstrOrNull = null;
						}
						break;
					default: throw SchemaException.err();
					}
				}
				// Disposes the previous field, then starts the builder for field next and advances
				// next. A fifth call fails.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(next++) {
					case 0:
						relRefConstrOrNull = RelRef.constructor();
						return relRefConstrOrNull.asUntyped();
					case 1:
						forwardConstrOrNull = SimpleConstr.create();
						return forwardConstrOrNull;
					case 2:
						userDefRelConstrOrNull = UserDefRel.constructor();
						return userDefRelConstrOrNull.asUntyped();
					case 3:
						iterateConstrOrNull = SimpleConstr.create();
						return iterateConstrOrNull;
					default: throw SchemaException.err();
					}
				}
				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
					case 2:
						userDefRelVal = null;
						break;
					default: throw SchemaException.err();
					}
				}
				@Override
				public void skipNextDefField() {
					disposePrevious();
					switch(next++) {
					case 3:
						iterateVal = DEFAULT_ITERATE_VALUE;
						break;
					default: throw SchemaException.err();
					}
				}
				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
			};
		}
		/**
		 * create checks again that relRef is non-null.
		 */
		public RelLink dispose() {
			SchemaException.ensure(isDone);
			return RelLink.create(relRefVal, forwardVal, userDefRelVal, iterateVal);
		}
	}
	/**
	 * isDone is never reset, so each builder produces one value.
	 */
	public static final Constr constructor() {
		return new Constr();
	}
}
