/*
 * Holds one immutable link of a query path: a required RelRef, a direction flag, an optional
 * UserDefRel and an iterate flag that defaults to false. Instances are built through create,
 * copied with one field changed through the set methods, and compared and hashed field by field.
 * The schema runtime reads an instance through schemaStructTrav, which exposes the four fields by
 * index 0 to 3. It rebuilds one through Constr, whose untyped view fills the same four fields in
 * the same order before dispose returns the finished link.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.UserDefRel;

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
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "RelLink";

    /**
     * Seed for hashCode, and also the value stored when the mixed hash comes out as 0, so that 0
     * in hash can keep meaning "not yet computed".
     */
    private static final int TYPE_HASH = -1540456429;
    /**
     * Lazily filled cache for hashCode; 0 means not computed yet, and because every field is final
     * the cached value stays valid for the object's lifetime.
     */
    private int hash = 0;

    private final RelRef relRef;
    private final boolean forward;
    private final UserDefRel userDefRel;
    private final boolean iterate;
    /**
     * Value that iterate takes when a serialized link skips the field; isDefault compares against
     * it and skipNextDefField assigns it.
     */
    private static final boolean DEFAULT_ITERATE_VALUE = false;

    private RelLink(RelRef relRef, boolean forward, UserDefRel userDefRel, boolean iterate) { this.relRef = relRef; this.forward = forward; this.userDefRel = userDefRel; this.iterate = iterate; }

    /**
     * Only relRef is required to be non-null; userDefRelOrNull may be null to mark the relation as
     * absent, and both flags are taken as given.
     */
    public static RelLink create(RelRef relRef, boolean forward, UserDefRel userDefRelOrNull, boolean iterate) { SchemaException.ensure(relRef != null); SchemaException.ensure(true); SchemaException.ensure(true); return new RelLink(relRef, forward, userDefRelOrNull, iterate); }

    public RelRef getRelRef() { return relRef; }
    public boolean getForward() { return forward; }
    public UserDefRel tryGetUserDefRel() { return userDefRel; }
    public boolean getIterate() { return iterate; }

    /**
     * Each setter returns a new RelLink with one field replaced and leaves this instance
     * unchanged; setRelRef repeats the non-null check of create, while setUserDefRel accepts null.
     */
    public RelLink setRelRef(RelRef relRef) { SchemaException.ensure(relRef != null); return new RelLink(relRef, forward, userDefRel, iterate);  } 
    public RelLink setForward(boolean forward) { SchemaException.ensure(true); return new RelLink(relRef, forward, userDefRel, iterate);  } 
    public RelLink setUserDefRel(UserDefRel userDefRelOrNull) { return new RelLink(relRef, forward, userDefRelOrNull, iterate);  } 
    public RelLink setIterate(boolean iterate) { SchemaException.ensure(true); return new RelLink(relRef, forward, userDefRel, iterate);  } 

    public boolean equals(Object obj) { return (obj instanceof RelLink) && eq((RelLink)obj); }
    /**
     * Equal when all four fields match; the optional UserDefRel matches only if both are null or
     * both are present and eq. The identity check lets a link equal itself without walking the
     * fields.
     */
    public boolean eq(RelLink obj) { 
        if(obj == null) { return false; }
        if(this == obj) { return true; }
        return (eqRelRef(this, obj)) && (eqForward(this, obj)) && (eqUserDefRel(this, obj)) && (eqIterate(this, obj)); }
    private static boolean eqRelRef(RelLink first, RelLink second) { RelRef firstRelRef = first.getRelRef(); RelRef secondRelRef = second.getRelRef(); return firstRelRef == null ? secondRelRef == null : secondRelRef != null && firstRelRef.eq(secondRelRef); }
    private static boolean eqForward(RelLink first, RelLink second) { boolean firstForward = first.getForward(); boolean secondForward = second.getForward(); return firstForward == secondForward; }
    private static boolean eqUserDefRel(RelLink first, RelLink second) { UserDefRel firstUserDefRel = first.tryGetUserDefRel(); UserDefRel secondUserDefRel = second.tryGetUserDefRel(); return firstUserDefRel == null ? secondUserDefRel == null : secondUserDefRel != null && firstUserDefRel.eq(secondUserDefRel); }
    private static boolean eqIterate(RelLink first, RelLink second) { boolean firstIterate = first.getIterate(); boolean secondIterate = second.getIterate(); return firstIterate == secondIterate; }

    public String toString() { StringBuffer out = new StringBuffer(); out.append("{"); out.append("relRef="); out.append(getRelRef()); out.append(", "); out.append("forward="); out.append(getForward()); out.append(", "); out.append("userDefRel="); out.append(tryGetUserDefRel()); out.append(", "); out.append("iterate="); out.append(getIterate()); out.append("}"); return out.toString(); }

    /**
     * Computed once and cached: starting from TYPE_HASH, each field XORs in its own term, with
     * fixed constants standing for each boolean value and for an absent userDefRel.
     */
    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            h ^= (relRef.hashCode() + 2035834506);
            h ^= forward ? 1214149493 : -1214149494;
            h ^= userDefRel == null ? -945998001 : userDefRel.hashCode() - 945998001;
            h ^= iterate ? -287315670 : 287315669;
            // A mixed value of 0 is replaced by TYPE_HASH, because storing 0 would make every
            // later call recompute.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() { return true; }
    /**
     * Field indices follow the declaration and construction order: 0 relRef, 1 forward, 2
     * userDefRel, 3 iterate. Each boolean is wrapped, on every call, in a small traverser that
     * reports a simple bool value.
     */
    public StructTraverser schemaStructTrav() { return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) { switch(fieldIndex) {
                case 0:
                    return getRelRef();
                case 1:
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getForward()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                case 2:
                    // Returns null when the optional relation is absent.
                    return tryGetUserDefRel();
                case 3:
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getIterate()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                default:
                    throw SchemaException.err();
            }}
            // Only iterate has a default, so only index 3 can report true, and only while iterate
            // equals DEFAULT_ITERATE_VALUE (false); a writer can use this to leave the field out.
            public boolean isDefault(int fieldIndex) { switch(fieldIndex) {
                case 3:
                    return DEFAULT_ITERATE_VALUE == getIterate();
                default:
                    return false;
            }}
        };
    }

    /**
     * Collects the four fields from a schema-driven builder. next counts the fields started or
     * skipped so far, each ...ConstrOrNull holds the sub-builder of the field currently being
     * filled, and each ...Val receives its value once that sub-builder is disposed.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        
        private RelRef.Constr relRefConstrOrNull = null;
        private SimpleConstr forwardConstrOrNull = null;
        private UserDefRel.Constr userDefRelConstrOrNull = null;
        private SimpleConstr iterateConstrOrNull = null;

        private RelRef relRefVal;
        private boolean forwardVal;
        private UserDefRel userDefRelVal;
        private boolean iterateVal;

        private Constr() {  }

        public UntypedConstr asUntyped() { return new StructConstr() {
            // Finishes the field most recently started, chosen by next-1, where -1 means no field
            // yet. relRef and forward must have a live sub-builder. userDefRel and iterate may
            // have been skipped, leaving their sub-builder null and the value set by the skip
            // method in place.
            private void disposePrevious() { 
                switch(next-1) {
                    case -1: break;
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
                        if(userDefRelConstrOrNull != null) {
                            userDefRelVal = userDefRelConstrOrNull.dispose();
                            userDefRelConstrOrNull = null;
                        }
                        break;
                    case 3:
                        if(iterateConstrOrNull != null) {
                            iterateVal = iterateConstrOrNull.dispose().asBool();
                            iterateConstrOrNull = null;
                        }
                        break;
                    default:
                        throw SchemaException.err();
                }
            }

            // Disposes the previous field before opening a sub-builder for the next one, so fields
            // must be requested strictly in order 0 to 3, and a fifth request fails.
            public UntypedConstr nextFieldConstr() { disposePrevious();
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
                    default:
                        throw SchemaException.err();
                }
            }
            // Allowed only when the next field is userDefRel (index 2), and records null as its
            // value. Example: after fields 0 and 1 have been started, next is 2, so this call
            // disposes forward, sets userDefRelVal to null and advances next to 3.
            public void skipNextOptField() { disposePrevious();
                switch(next++) {
                    case 2:
                        userDefRelVal = null; 
                        return;
                    default:
                        throw SchemaException.err();
                }
            }
            // Allowed only when the next field is iterate (index 3); it stores false and advances
            // next to 4, after which done may be called.
            public void skipNextDefField() { disposePrevious();
                switch(next++) {
                    case 3:
                        iterateVal = DEFAULT_ITERATE_VALUE; 
                        return;
                    default:
                        throw SchemaException.err();
                }
            }
            // Requires all four fields to have been started or skipped (next == 4) and done not to
            // have run before. It then disposes the last field's sub-builder if one exists.
            public void done() { SchemaException.ensure(!isDone); SchemaException.ensure(next == 4); disposePrevious(); isDone = true; } 
        }; }

        /**
         * Callable only after done; create checks again that relRef is non-null.
         */
        public RelLink dispose() { SchemaException.ensure(isDone); return RelLink.create( relRefVal,forwardVal,userDefRelVal,iterateVal  ); }
    }
    public static final Constr constructor() { return new Constr(); }
}
