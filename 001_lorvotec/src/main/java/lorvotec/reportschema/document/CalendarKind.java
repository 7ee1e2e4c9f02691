/*
 * Holds a calendar choice, gregorian or persian, as one of two shared immutable constants that the
 * schema runtime can read and build. Reading goes through schemaVariantTrav, which reports a
 * variant name and no payload. Building goes through Constr: the untyped view records a name, done
 * picks the matching constant and dispose returns it.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class CalendarKind extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "CalendarKind";
	private static final int TYPE_HASH = -188600302;
	/**
	 * Each variant is a singleton, so every factory call for a variant returns the same instance.
	 */
	private static final CalendarKind CONST_GREGORIAN = new CalendarKind(0);
	private static final CalendarKind CONST_PERSIAN = new CalendarKind(1);
	/**
	 * 0 is gregorian and 1 is persian; the is-methods, toString, hashCode and Constr all depend on
	 * this mapping.
	 */
	private final int variant;
	private CalendarKind(int variant) {
		this.variant = variant;
	}
	public static CalendarKind createGregorian() { return CONST_GREGORIAN; }
	public static CalendarKind createPersian() { return CONST_PERSIAN; }

	/**
	 * Returns quietly for either known variant and throws for any other variant number.
	 */
	public void match() {
		if (isGregorian()) return;
		if (isPersian()) return;
		throw Err.errM(this);
	}
	public boolean isGregorian() { return variant == 0; }
	public boolean isPersian() { return variant == 1; }

	public String toString() {
		if (isGregorian()) return "gregorian";
		if (isPersian()) return "persian";
		throw SchemaException.err();
	}
	public boolean eq(CalendarKind obj) {
		if (obj == null) return false;
		return variant == obj.variant;
	}
	public boolean equals(Object obj) {
		return obj instanceof CalendarKind && eq((CalendarKind) obj);
	}
	public int hashCode() {
		// Addition binds tighter than XOR, so gregorian hashes to 1601 ^ TYPE_HASH and persian to
		// (1*(1-79)+1601) = 1523 ^ TYPE_HASH.
		return variant * (variant - 79) + 1601 ^ TYPE_HASH;
	}

	public boolean schemaIsVariant() { return true; }
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			// Neither variant carries a value, so there is nothing to traverse.
			public SchemaTraverser tryGetValue() {
				return null;
			}
			public String getVariantName() {
				if (isGregorian()) return "gregorian";
				if (isPersian()) return "persian";
				throw SchemaException.err();
			}
		};
	}

	public static class Constr {
		/**
		 * Stays -1 until a variant name is accepted; the ensure check allows only one name per
		 * Constr.
		 */
		private int chosen = -1;
		private CalendarKind resultOrNull = null;
		private Constr() {}
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(String variantName) {
					// No variant has a payload, so a request for a typed sub-constructor always
					// throws.
					throw SchemaException.err();
				}
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("gregorian")) { chosen = 0; return; }
					if (variantName.equals("persian")) { chosen = 1; return; }
					throw SchemaException.err();
				}
				public void done() {
					// Lets done build a result only once per Constr.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
						case 0: resultOrNull = createGregorian(); break;
						case 1: resultOrNull = createPersian(); break;
						default: throw SchemaException.err();
					}
				}
			};
		}
		public CalendarKind dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
