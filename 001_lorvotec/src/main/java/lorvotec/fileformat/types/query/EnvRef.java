/*
 * Holds an immutable pair: an EnvRefKind ref and an EntityRef type, both required non-null by
 * create and by the set copy methods. Each set method returns a new EnvRef and leaves this one as
 * it was. Constr rebuilds an EnvRef field by field in declaration order (ref, then type), each
 * through its own child constructor, and dispose hands the collected values to create. Equality
 * compares both fields through their eq methods, and the hash mixes both field hashes into a
 * cached value.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.erschema.EntityRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// struct EnvRef
public class EnvRef extends SchemaTraverser implements ImmObject {

    // static fields
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "EnvRef";

    // generated - lazy hashcode
	private static final int TYPE_HASH = 2080596102;
	/**
	 * Cached hash, where 0 means not yet computed.
	 */
	private int hash = 0;
	
    // fields
    private final EnvRefKind ref;
    private final EntityRef type;

    // CREATORS
	private EnvRef(/* no validation */ EnvRefKind ref, /* no validation */ EntityRef type) {
		// Takes values unchecked; callers are create and the set methods, which check for null
		// first.
		this.ref = ref;
		this.type = type;
	}


	/**
	 * Checked entry point; the Constr path also ends here, so a built EnvRef has both fields
	 * non-null.
	 */
	public static EnvRef create /* validated */ (EnvRefKind ref, EntityRef type) {
		SchemaException.ensure(ref != null);
		SchemaException.ensure(type != null);
		return new EnvRef(/* no validation */ ref, /* no validation */ type);
	}

	// GETTERS
	public EnvRefKind /* no validation */  getRef() {
		return ref;
	}

	public EntityRef /* no validation */  getType() {
		return type;
	}

	// withField
	public EnvRef /* validated */ setRef(EnvRefKind ref) {
		// Copies this EnvRef with only ref replaced; type is carried over.
		SchemaException.ensure(ref != null);
		return new EnvRef(/* no validation */ ref, /* no validation */ this.type);
	}

	public EnvRef /* validated */ setType(EntityRef type) {
		SchemaException.ensure(type != null);
		return new EnvRef(/* no validation */ this.ref, /* no validation */ type);
	}

	
	// equals & hashCode
	@Override
	public boolean equals(Object obj) {
		return (obj != null && (obj instanceof EnvRef)) && eq((EnvRef) obj);
	}

	public boolean eq(EnvRef obj) {
		// Returns true at once on the same instance; otherwise both fields must match through
		// eqRef and eqType.
		return obj != null && (this == obj || (eqRef(this, obj) && eqType(this, obj)));
	}

	private static boolean eqRef(EnvRef o1, EnvRef o2) {
		EnvRefKind f1 = o1.getRef();
		EnvRefKind f2 = o2.getRef();
		// Two nulls count as equal; non-null fields compare through EnvRefKind.eq.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqType(EnvRef o1, EnvRef o2) {
		EntityRef f1 = o1.getType();
		EntityRef f2 = o2.getType();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}


	// toString
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ref=");
        out.append(getRef());
        out.append(", ");
        out.append("type=");
        out.append(getType());
        out.append("}");
        return out.toString();
    }

	// hashCode
	@Override
	public int hashCode() {
		// generated - lazy hashcode
		if (hash == 0) {

			// Starts from TYPE_HASH and XORs in each field hash shifted by its own constant, so
			// swapping field values changes the result.
			int h = TYPE_HASH;

			{
				Object field = ref;
				h ^= field.hashCode() + 1227387203;
			}

			{
				Object field = type;
				h ^= field.hashCode() - 605623158;
			}

			// Replaces a computed 0 so the cache check above does not treat it as missing.
			if (h == 0) h = TYPE_HASH;
			hash = h;
		}
		return hash;
	}

	// schema
	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public SchemaTraverser tryGetField(int ordinal) {
				// Ordinal 0 is ref and 1 is type, the same order Constr fills them in.
				switch (ordinal) {
					case 0: return getRef();
					case 1: return getType();
					default: throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(int ordinal) {
				// Neither field is ever reported as holding a default.
				return false;
			}

		};
	}

	// CONSTRUCTOR
	public static final Constr constructor() {
		return new Constr();
	}

	/**
	 * Builds an EnvRef in order: asUntyped, nextFieldConstr twice (ref, then type), done, then
	 * dispose.
	 */
	public static class Constr {
	
	    // state - ordering
	private int next = 0;
    /**
     * Set by done; dispose refuses to run before it.
     */
    private boolean isDone = false;

    // state - fields
	private EnvRefKind.Constr refConstrOrNull = null;
	private EntityRef.Constr typeConstrOrNull = null;
	private EnvRefKind refVal;
	private EntityRef typeVal;

	private Constr() {
	}

	public UntypedConstr asUntyped() {
		return new StructConstr() {

			// Finishes the field started by the last call, found at next - 1. First call: next is
			// 0, so nothing is disposed. Second call: the ref constructor's value is stored in
			// refVal. On done: next is 2, so type is stored.
			private void disposePrevious() {
				switch(next - 1) {
					case -1: { break; }
					case 0: {
						SchemaException.errN(refConstrOrNull);
						refVal = refConstrOrNull.dispose();
						refConstrOrNull = null;
						break;
					}
					case 1: {
						SchemaException.errN(typeConstrOrNull);
						typeVal = typeConstrOrNull.dispose();
						typeConstrOrNull = null;
						break;
					}
					default: {
						throw SchemaException.err();
					}
				}
			}

			@Override
			public UntypedConstr nextFieldConstr() {
				disposePrevious();
				// next is read and then incremented, so the first call opens ref and the second
				// opens type; a third call throws.
				switch (next++) {
					case 0: { refConstrOrNull = EnvRefKind.constructor(); return refConstrOrNull.asUntyped(); }
					case 1: { typeConstrOrNull = EntityRef.constructor(); return typeConstrOrNull.asUntyped(); }
					default: throw SchemaException.err();
				}
			}

			@Override
			public void skipNextOptField() {
				// The switch holds only a default case, so after disposing the previous field this
				// always throws.
				disposePrevious();
				switch (next++) {
					default: throw SchemaException.err();
				}
			}

			@Override
			public void skipNextDefField() {
				// Always throws.
				throw schema.runtime.err.SchemaException.err();
			}

			@Override
			public void done() {
				SchemaException.ensure(!isDone);
				// Both fields must have been opened before done; the type field is then disposed
				// here.
				SchemaException.ensure(next == 2);
				disposePrevious();
				isDone = true;
			}

		};
	}

    public EnvRef dispose() {
        // Builds through create, which checks both collected values for null.
        SchemaException.ensure(isDone);
        return EnvRef.create(
            refVal,
            typeVal
       );
    }

	}

}
