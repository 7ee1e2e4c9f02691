/*
 * Holds three fixed variants named none, sub and sup as shared immutable instances, each marked by
 * an int code from 0 to 2. Code gets instances from the create methods and tests them with the is
 * methods. The schema runtime reads one through schemaVariantTrav, which gives back only the
 * variant's name. The nested Constr works the other way: its VariantConstr takes one name, done
 * maps that name to the shared instance, and dispose returns it. The same name strings appear in
 * toString, the traverser and the builder, and they must stay identical for a value to survive a
 * round trip.
 */
package lorvotec.fileformat.types.base;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SubSup extends SchemaTraverser implements ImmObject {
	// singleton pattern before defining actual variant objects
	private SubSup(int checkVar) { variant = checkVar; }
	// accessor part
	public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
	public static final String TYPE_NAME = "SubSup";
	private static final int TYPE_HASH = 0x9440CC0E;
	/**
	 * Only these three objects are ever built, because the constructor is private, so every create
	 * call returns one of them.
	 */
	private static final SubSup CONST_NONE = new SubSup(0);
	private static final SubSup CONST_SUB = new SubSup(1);
	private static final SubSup CONST_SUP = new SubSup(2);
	/**
	 * Variant code: 0 is none, 1 is sub and 2 is sup.
	 */
	private final int variant;
	public static SubSup createNone() { return CONST_NONE; }
	public static SubSup createSub() { return CONST_SUB; }
	public static SubSup createSup() { return CONST_SUP; }
	/**
	 * Returns quietly for codes 0 to 2 and throws through Err.errM for any other code.
	 */
	public void match() {
	  if (isNone() || isSub() || isSup()) return;
	  throw Err.errM(this);
	}
	public boolean isNone() { return variant == 0; }
	public boolean isSub() { return variant == 1; }
	public boolean isSup() { return variant == 2; }

	public String toString() {
		if (isNone()) return "none";
		else if (isSub()) return "sub";
		else if (isSup()) return "sup";
		else throw SchemaException.err();
	}

	public boolean eq(SubSup obj) {
		if (obj == null) return false;
		return (variant == obj.variant);
	}

	public boolean equals(Object obj) {
		return ((obj instanceof SubSup) && eq((SubSup) obj));
	}

	/**
	 * Worked values before the XOR are 1601 for code 0, 1*(1-79)+1601 = 1523 for code 1 and
	 * 2*(2-79)+1601 = 1447 for code 2. These differ, so the three hashes differ too.
	 */
	public int hashCode() {
		int h = variant;
		h = ((h * (h-79)) + 1601) ^ TYPE_HASH;
		return h;
	}

	public boolean schemaIsVariant() { return true; }

	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			// The variants carry no payload, so there is no inner value to traverse.
			public SchemaTraverser tryGetValue() { return null; }
			public String getVariantName() {
				if (isNone()) return "none";
				else if (isSub()) return "sub";
				else if (isSup()) return "sup";
				throw SchemaException.err();
			}
		};
	}

	// constructor part
	public static class Constr {
		private Constr() { }
		/**
		 * -1 means no variant name has been received yet.
		 */
		private int chosen = -1;
		private SubSup resultOrNull = null;
		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(String variantName) {
					// No variant has a payload, so asking for a typed sub-constructor is always an
					// error.
					throw SchemaException.err();
				}
				public void untypedVariantConstr(String variantName) {
					// A second name for the same builder fails here.
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("none")) chosen = 0;
					else if (variantName.equals("sub")) chosen = 1;
					else if (variantName.equals("sup")) chosen = 2;
					else throw SchemaException.err();
				}
				public void done() {
					SchemaException.ensure(resultOrNull == null);
					// If no name was given, chosen is still -1 and the default branch throws.
					switch (chosen) {
					case 0: resultOrNull = SubSup.createNone(); break;
					case 1: resultOrNull = SubSup.createSub(); break;
					case 2: resultOrNull = SubSup.createSup(); break;
					default: throw SchemaException.err();
					}
				}
			};
		}
		public SubSup dispose() {
			// Reached with a null result only when done never ran successfully; errN checks
			// resultOrNull before it is returned.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	public static final Constr constructor() { return new Constr(); }
}
