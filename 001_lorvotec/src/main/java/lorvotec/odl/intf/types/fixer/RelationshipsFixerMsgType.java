/*
 * Holds one of four alternatives as an immutable value: an int tag from 0 to 3 plus a payload that
 * must not be null. The payload is a String for NoRelationship and NoHierarchySupported, a
 * RelationshipFixerMsg for UnkRelationship, and a JoinFixerMsg for IncorrectJoinColumnsType.
 * Factories build values, and each is/as pair tests or unwraps one alternative, with the as method
 * guarded by SchemaException.ensure on the tag. The traverser reports the active alternative's
 * name and payload, and the nested Constr reverses that: choose one variant name, fill its
 * sub-constructor, call done, then dispose.
 */
package lorvotec.odl.intf.types.fixer;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RelationshipsFixerMsgType extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;
	public static final String TYPE_NAME = "RelationshipsFixerMsgType";
	/**
	 * Also stands in for a computed hash that comes out as 0, so the cache in hashCode still
	 * counts as filled.
	 */
	private static final int TYPE_HASH = 935698740; // Schema hashcode

	/**
	 * Lazily filled hash cache, where 0 means not yet computed.
	 */
	private int hash = 0;

	private final int variant;
	private final Object value;

	/**
	 * The tag is not range-checked here; the factories below pass only 0 to 3, and the null check
	 * means every instance carries a payload.
	 */
	private RelationshipsFixerMsgType(final int variant, final Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	// 
	// Constructors
	// 

	public static RelationshipsFixerMsgType createNoRelationship(final String value) {
		return new RelationshipsFixerMsgType(0, value);
	}

	public static RelationshipsFixerMsgType createUnkRelationship(final RelationshipFixerMsg value) {
		return new RelationshipsFixerMsgType(1, value);
	}

	public static RelationshipsFixerMsgType createNoHierarchySupported(final String value) {
		return new RelationshipsFixerMsgType(2, value);
	}

	public static RelationshipsFixerMsgType createIncorrectJoinColumnsType(final JoinFixerMsg value) {
		return new RelationshipsFixerMsgType(3, value);
	}

	/**
	 * Convenience form that first builds the RelationshipFixerMsg payload from its two strings,
	 * then wraps it as UnkRelationship.
	 */
	public static RelationshipsFixerMsgType mkUnkRelationship(final String entity, final String relationship) {
		return createUnkRelationship(RelationshipFixerMsg.create(entity, relationship));
	}

	/**
	 * Same pattern for IncorrectJoinColumnsType: builds the JoinFixerMsg from two attribute
	 * messages, then wraps it.
	 */
	public static RelationshipsFixerMsgType mkIncorrectJoinColumnsType(final AttributeFixerMsg attr1, final AttributeFixerMsg attr2) {
		return createIncorrectJoinColumnsType(JoinFixerMsg.create(attr1, attr2));
	}

	// 
	// Accessors
	// 
	public boolean isNoRelationship() { return variant == 0; }

	public String asNoRelationship() {
		SchemaException.ensure(isNoRelationship());
		return (String)value;
	}
	
	public boolean isUnkRelationship() { return variant == 1; }

	public RelationshipFixerMsg asUnkRelationship() {
		SchemaException.ensure(isUnkRelationship());
		return (RelationshipFixerMsg)value;
	}
	
	public boolean isNoHierarchySupported() { return variant == 2; }

	public String asNoHierarchySupported() {
		SchemaException.ensure(isNoHierarchySupported());
		return (String)value;
	}
	
	public boolean isIncorrectJoinColumnsType() { return variant == 3; }

	public JoinFixerMsg asIncorrectJoinColumnsType() {
		SchemaException.ensure(isIncorrectJoinColumnsType());
		return (JoinFixerMsg)value;
	}

	/**
	 * Returns with no effect for any tag from 0 to 3 and throws through Err.errM for any other
	 * tag.
	 */
	public void match() {
		if (isNoRelationship()) return;
		if (isUnkRelationship()) return;
		if (isNoHierarchySupported()) return;
		if (isIncorrectJoinColumnsType()) return;
		throw Err.errM(this);
	}

	/**
	 * Unlike match, this also calls the matching as method, so the payload's cast to its declared
	 * type is performed as well.
	 */
	public void matchUnpack() {
		if (isNoRelationship()) asNoRelationship();
		else if (isUnkRelationship()) asUnkRelationship();
		else if (isNoHierarchySupported()) asNoHierarchySupported();
		else if (isIncorrectJoinColumnsType()) asIncorrectJoinColumnsType();
		else throw Err.errM(this);
	}

	/**
	 * Renders the variant name with the payload in parentheses, for example
	 * createNoRelationship("x") gives "NoRelationship(x)". The payload text comes from its own
	 * toString through string concatenation.
	 */
	public String toString() {
		if (isNoRelationship()) return new StringBuffer().append("NoRelationship").append("(").append("" + asNoRelationship()).append(")").toString();
		else if (isUnkRelationship()) return new StringBuffer().append("UnkRelationship").append("(").append("" + asUnkRelationship()).append(")").toString();
		else if (isNoHierarchySupported()) return new StringBuffer().append("NoHierarchySupported").append("(").append("" + asNoHierarchySupported()).append(")").toString();
		else if (isIncorrectJoinColumnsType()) return new StringBuffer().append("IncorrectJoinColumnsType").append("(").append("" + asIncorrectJoinColumnsType()).append(")").toString();
		else throw SchemaException.err();
	}

	// 
	// Generic functions
	// 
	public boolean eq(final RelationshipsFixerMsgType obj) {
		// Two values are equal only when their tags match and their payloads compare equal through
		// equals.
		if (obj == null) return false;
		else if (this == obj) return true;
		else if (variant != obj.variant) return false;
		else return value == null ? obj.value == null : obj.value != null && value.equals(obj.value);
	}

	public boolean equals(final Object obj) {
		return (obj instanceof RelationshipsFixerMsgType) && eq((RelationshipsFixerMsgType)obj);
	}

	public int hashCode() {
		if (hash == 0) {
			// The base depends only on the tag: tag 0 gives 1601, 1 gives 1523, 2 gives 1447 and 3
			// gives 1373. The payload hash is then XORed in.
			int h = variant * (variant - 79) + 1601;
			if (value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;
			// An XOR result of 0 would look like an empty cache and force recomputation on every
			// call, so it is replaced by TYPE_HASH.
			if (h == 0) h = TYPE_HASH;
			hash = h;
		}
		return hash;
	}

  	// 
	// Schema Traverser
	// 
	public boolean schemaIsVariant() { return true; }
	/**
	 * String payloads are wrapped in anonymous simple traversers. Message payloads are returned
	 * directly, because they are SchemaTraversers themselves.
	 */
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if (isNoRelationship()) return new SchemaTraverser() {
					public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(asNoRelationship()); }
					public boolean schemaIsSimple() { return true; }
				};
				else if (isUnkRelationship()) return asUnkRelationship();
				else if (isNoHierarchySupported()) return new SchemaTraverser() {
					public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(asNoHierarchySupported()); }
					public boolean schemaIsSimple() { return true; }
				};
				else if (isIncorrectJoinColumnsType()) return asIncorrectJoinColumnsType();
				else throw SchemaException.err();
			}
			// These names are the same strings that toString prints and that Constr accepts in
			// typedVariantConstr.
			public String getVariantName() {
				if (isNoRelationship()) return "NoRelationship";
				else if (isUnkRelationship()) return "UnkRelationship";
				else if (isNoHierarchySupported()) return "NoHierarchySupported";
				else if (isIncorrectJoinColumnsType()) return "IncorrectJoinColumnsType";
				else throw SchemaException.err();
			}
		};
	}

	// 
	// Constructor
	// 
	public static class Constr {
		/**
		 * Only the sub-constructor for the chosen variant is ever assigned; the other three stay
		 * null.
		 */
		private SimpleConstr noRelationshipConstr = null;
		private RelationshipFixerMsg.Constr unkRelationshipConstr = null;
		private SimpleConstr noHierarchySupportedConstr = null;
		private JoinFixerMsg.Constr incorrectJoinColumnsTypeConstr = null;
		/**
		 * Stays -1 until typedVariantConstr picks a variant, then holds that variant's tag for
		 * done to switch on.
		 */
		private int chosen = -1;
		private RelationshipsFixerMsgType resultOrNull = null;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(final String variantName) {
					// Ensures a builder picks a variant only once; a second call fails here before
					// any state changes.
					SchemaException.ensure(chosen == -1);
					if (variantName.equals("NoRelationship")) {
						chosen = 0;
						noRelationshipConstr = SimpleConstr.create();
						return noRelationshipConstr;
					} else if (variantName.equals("UnkRelationship")) {
						chosen = 1;
						unkRelationshipConstr = RelationshipFixerMsg.constructor();
						return unkRelationshipConstr.asUntyped();
					} else if (variantName.equals("NoHierarchySupported")) {
						chosen = 2;
						noHierarchySupportedConstr = SimpleConstr.create();
						return noHierarchySupportedConstr;
					} else if (variantName.equals("IncorrectJoinColumnsType")) {
						chosen = 3;
						incorrectJoinColumnsTypeConstr = JoinFixerMsg.constructor();
						return incorrectJoinColumnsTypeConstr.asUntyped();
					} else {
						throw SchemaException.err();
					}
				}
				// Every alternative carries a payload, so the untyped form is refused whenever it
				// is called.
				public void untypedVariantConstr(final String variantName) {
					SchemaException.ensure(chosen == -1);
					throw SchemaException.err();
				}
				// Must follow typedVariantConstr and the filling of the returned sub-constructor.
				// A second call fails the resultOrNull check, and calling it without a chosen
				// variant reaches the default branch.
				public void done() {
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
						case 0:
							// The simple constructor's result is read back as a String to match
							// the payload type of this alternative.
							resultOrNull = RelationshipsFixerMsgType.createNoRelationship(noRelationshipConstr.dispose().asString());
							break;
						case 1:
							resultOrNull = RelationshipsFixerMsgType.createUnkRelationship(unkRelationshipConstr.dispose());
							break;
						case 2:
							resultOrNull = RelationshipsFixerMsgType.createNoHierarchySupported(noHierarchySupportedConstr.dispose().asString());
							break;
						case 3:
							resultOrNull = RelationshipsFixerMsgType.createIncorrectJoinColumnsType(incorrectJoinColumnsTypeConstr.dispose());
							break;
						default:
							throw SchemaException.err();
					}
				}
			};
		}

		/**
		 * Passes resultOrNull to SchemaException.errN before returning it; that value stays null
		 * until done has run.
		 */
		public RelationshipsFixerMsgType dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	/**
	 * The only way to get a builder, since Constr's constructor is private; each call returns a
	 * new, unfilled one.
	 */
	public static final Constr constructor() { return new Constr(); }
}
