/*
 * Immutable tagged union that holds exactly one of nine fixer message payloads, chosen by an
 * integer variant from 0 to 8, together with its payload. The static create methods set the
 * variant, and the is and as pairs test it and return the payload with its type. Equality, hashing
 * and toString all branch on that same variant. Constr builds an instance from untyped schema
 * input in a fixed order: pick a variant by name, fill that variant's nested constructor, call
 * done, then dispose. schemaVariantTrav goes the other way and exposes the variant name and
 * payload to schema traversal.
 */
package lorvotec.odl.intf.types.fixer;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class QueryFixerMsg extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;
	public static final String TYPE_NAME = "QueryFixerMsg";
	/**
	 * Substituted for any computed hash of 0, so the cache field never stores its 0 sentinel once
	 * computed.
	 */
	private static final int TYPE_HASH = -2089327257;

	/**
	 * Lazily computed hash cache, where 0 means not yet computed; the value is deterministic, so
	 * computing it more than once gives the same result.
	 */
	private int hash = 0;

	/**
	 * Index 0–8 that selects the payload kind. The create, is and as methods, Constr.chosen,
	 * toString and getVariantName all share this numbering, so they must change together.
	 */
	private final int variant;
	private final Object value;


	/**
	 * Private, so instances come only from the create factories, each of which fixes the variant
	 * index. A null payload fails this check.
	 */
	private QueryFixerMsg(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}


	public static QueryFixerMsg createParameters(ParamFixerMsg value) {
		return new QueryFixerMsg(0, value);
	}

	public static QueryFixerMsg createPrivileges(PrivilegesFixerMsgType value) {
		return new QueryFixerMsg(1, value);
	}

	public static QueryFixerMsg createFunctions(FunctionsFixerMsgType value) {
		return new QueryFixerMsg(2, value);
	}

	public static QueryFixerMsg createEntities(EntitiesFixerMsgType value) {
		return new QueryFixerMsg(3, value);
	}

	public static QueryFixerMsg createRelationships(RelationshipsFixerMsgType value) {
		return new QueryFixerMsg(4, value);
	}

	public static QueryFixerMsg createAttributes(AttributesFixerMsgType value) {
		return new QueryFixerMsg(5, value);
	}

	public static QueryFixerMsg createStack(StackFixerMsgType value) {
		return new QueryFixerMsg(6, value);
	}

	public static QueryFixerMsg createExpressions(ExpressionsFixerMsgType value) {
		return new QueryFixerMsg(7, value);
	}

	public static QueryFixerMsg createTypes(TypesFixerMsgType value) {
		return new QueryFixerMsg(8, value);
	}

	/**
	 * Builds the ParamFixerMsg payload from its two parts, then wraps it as variant 0.
	 */
	public static QueryFixerMsg mkParameters(String param, ParamFixerMsgType type) {
		return createParameters(ParamFixerMsg.create(param, type));
	}

	public boolean isParameters() {
		return variant == 0;
	}

	/**
	 * Each as method checks its variant first, so calling the wrong accessor raises
	 * SchemaException before any cast happens.
	 */
	public ParamFixerMsg asParameters() {
		SchemaException.ensure(isParameters());
		return (ParamFixerMsg) value;
	}

	public boolean isPrivileges() {
		return variant == 1;
	}

	public PrivilegesFixerMsgType asPrivileges() {
		SchemaException.ensure(isPrivileges());
		return (PrivilegesFixerMsgType) value;
	}

	public boolean isFunctions() {
		return variant == 2;
	}

	public FunctionsFixerMsgType asFunctions() {
		SchemaException.ensure(isFunctions());
		return (FunctionsFixerMsgType) value;
	}

	public boolean isEntities() {
		return variant == 3;
	}

	public EntitiesFixerMsgType asEntities() {
		SchemaException.ensure(isEntities());
		return (EntitiesFixerMsgType) value;
	}

	public boolean isRelationships() {
		return variant == 4;
	}

	public RelationshipsFixerMsgType asRelationships() {
		SchemaException.ensure(isRelationships());
		return (RelationshipsFixerMsgType) value;
	}

	public boolean isAttributes() {
		return variant == 5;
	}

	public AttributesFixerMsgType asAttributes() {
		SchemaException.ensure(isAttributes());
		return (AttributesFixerMsgType) value;
	}

	public boolean isStack() {
		return variant == 6;
	}

	public StackFixerMsgType asStack() {
		SchemaException.ensure(isStack());
		return (StackFixerMsgType) value;
	}

	public boolean isExpressions() {
		return variant == 7;
	}

	public ExpressionsFixerMsgType asExpressions() {
		SchemaException.ensure(isExpressions());
		return (ExpressionsFixerMsgType) value;
	}

	public boolean isTypes() {
		return variant == 8;
	}

	public TypesFixerMsgType asTypes() {
		SchemaException.ensure(isTypes());
		return (TypesFixerMsgType) value;
	}


	/**
	 * Branches follow the variant indexes in order, and an index outside 0–8 falls through to
	 * Err.errM(this).
	 */
	public void match() {
		if (isParameters()) {
		} else if (isPrivileges()) {
		} else if (isFunctions()) {
		} else if (isEntities()) {
		} else if (isRelationships()) {
		} else if (isAttributes()) {
		} else if (isStack()) {
		} else if (isExpressions()) {
		} else if (isTypes()) {
		} else {
			throw Err.errM(this);
		}
  }


	/**
	 * Same dispatch as match, but each branch also reads the payload through its checked accessor.
	 */
	public void matchUnpack() {
		if (isParameters()) {
			ParamFixerMsg value = asParameters();
		} else if (isPrivileges()) {
			PrivilegesFixerMsgType value = asPrivileges();
		} else if (isFunctions()) {
			FunctionsFixerMsgType value = asFunctions();
		} else if (isEntities()) {
			EntitiesFixerMsgType value = asEntities();
		} else if (isRelationships()) {
			RelationshipsFixerMsgType value = asRelationships();
		} else if (isAttributes()) {
			AttributesFixerMsgType value = asAttributes();
		} else if (isStack()) {
			StackFixerMsgType value = asStack();
		} else if (isExpressions()) {
			ExpressionsFixerMsgType value = asExpressions();
		} else if (isTypes()) {
			TypesFixerMsgType value = asTypes();
		} else {
			throw Err.errM(this);
		}
  }


	/**
	 * Prints the variant name around the payload's own toString, so a stack payload prints as
	 * stack(...).
	 */
	public String toString() {
		if (isParameters()) {
			return "parameters" + "(" + asParameters() + ")";
		} else if (isPrivileges()) {
			return "privileges" + "(" + asPrivileges() + ")";
		} else if (isFunctions()) {
			return "functions" + "(" + asFunctions() + ")";
		} else if (isEntities()) {
			return "entities" + "(" + asEntities() + ")";
		} else if (isRelationships()) {
			return "relationships" + "(" + asRelationships() + ")";
		} else if (isAttributes()) {
			return "attributes" + "(" + asAttributes() + ")";
		} else if (isStack()) {
			return "stack" + "(" + asStack() + ")";
		} else if (isExpressions()) {
			return "expressions" + "(" + asExpressions() + ")";
		} else if (isTypes()) {
			return "types" + "(" + asTypes() + ")";
		} else {
			throw SchemaException.err();
		}
	}

	/**
	 * Two messages are equal only when they have the same variant index and payloads that are
	 * equal by equals. The same reference returns true at once.
	 */
	public boolean eq(QueryFixerMsg obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		return
			variant == obj.variant && (value == null ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
	}

	public boolean equals(Object obj) {
		return obj instanceof QueryFixerMsg && eq((QueryFixerMsg)obj);
	}


	/**
	 * Computed once, then cached. The base is variant*(variant-79)+1601, for example 1601 for
	 * variant 0, 1523 for variant 1 and 1033 for variant 8, and it is then XORed with the
	 * payload's hash.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = 0;
	
			h = variant * (variant-79) + 1601;

			if (value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}

			// A stored 0 would look uncomputed and be recomputed on every call, so it is replaced
			// by TYPE_HASH.
			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}


	/**
	 * Builder driven through the untyped constructor interface. One variant is chosen by name, the
	 * caller fills the nested constructor returned for it, done wraps the nested result, and
	 * dispose hands it out.
	 */
	public static class Constr {
		private ParamFixerMsg.Constr parametersConstr = null;
		private PrivilegesFixerMsgType.Constr privilegesConstr = null;
		private FunctionsFixerMsgType.Constr functionsConstr = null;
		private EntitiesFixerMsgType.Constr entitiesConstr = null;
		private RelationshipsFixerMsgType.Constr relationshipsConstr = null;
		private AttributesFixerMsgType.Constr attributesConstr = null;
		private StackFixerMsgType.Constr stackConstr = null;
		private ExpressionsFixerMsgType.Constr expressionsConstr = null;
		private TypesFixerMsgType.Constr typesConstr = null;
		/**
		 * Holds -1 until typedVariantConstr picks a variant, then that variant's index 0–8.
		 */
		private int chosen = -1;
		private QueryFixerMsg resultOrNull = null;


		private Constr() {}


		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(String variantName) {
					// Only one variant may be chosen per builder, so a second call fails here.
					SchemaException.ensure(chosen == -1);
					// Accepts the same names that getVariantName returns. An unknown name throws
					// and leaves chosen at -1.
					if (variantName.equals("parameters")) {
						chosen = 0;
						parametersConstr = ParamFixerMsg.constructor();
						return parametersConstr.asUntyped();
					} else if (variantName.equals("privileges")) {
						chosen = 1;
						privilegesConstr = PrivilegesFixerMsgType.constructor();
						return privilegesConstr.asUntyped();
					} else if (variantName.equals("functions")) {
						chosen = 2;
						functionsConstr = FunctionsFixerMsgType.constructor();
						return functionsConstr.asUntyped();
					} else if (variantName.equals("entities")) {
						chosen = 3;
						entitiesConstr = EntitiesFixerMsgType.constructor();
						return entitiesConstr.asUntyped();
					} else if (variantName.equals("relationships")) {
						chosen = 4;
						relationshipsConstr = RelationshipsFixerMsgType.constructor();
						return relationshipsConstr.asUntyped();
					} else if (variantName.equals("attributes")) {
						chosen = 5;
						attributesConstr = AttributesFixerMsgType.constructor();
						return attributesConstr.asUntyped();
					} else if (variantName.equals("stack")) {
						chosen = 6;
						stackConstr = StackFixerMsgType.constructor();
						return stackConstr.asUntyped();
					} else if (variantName.equals("expressions")) {
						chosen = 7;
						expressionsConstr = ExpressionsFixerMsgType.constructor();
						return expressionsConstr.asUntyped();
					} else if (variantName.equals("types")) {
						chosen = 8;
						typesConstr = TypesFixerMsgType.constructor();
						return typesConstr.asUntyped();
					} else {
						throw SchemaException.err();
					}
				}

				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					throw SchemaException.err();
				}

				// Disposes the chosen variant's nested constructor and wraps its result. A second
				// done fails the resultOrNull check, and done with no variant chosen reaches the
				// default case because chosen is still -1.
				public void done() {
					SchemaException.ensure(resultOrNull == null);

					switch (chosen) {
						case 0:
							resultOrNull = QueryFixerMsg.createParameters(parametersConstr.dispose());
							break;
						case 1:
							resultOrNull = QueryFixerMsg.createPrivileges(privilegesConstr.dispose());
							break;
						case 2:
							resultOrNull = QueryFixerMsg.createFunctions(functionsConstr.dispose());
							break;
						case 3:
							resultOrNull = QueryFixerMsg.createEntities(entitiesConstr.dispose());
							break;
						case 4:
							resultOrNull = QueryFixerMsg.createRelationships(relationshipsConstr.dispose());
							break;
						case 5:
							resultOrNull = QueryFixerMsg.createAttributes(attributesConstr.dispose());
							break;
						case 6:
							resultOrNull = QueryFixerMsg.createStack(stackConstr.dispose());
							break;
						case 7:
							resultOrNull = QueryFixerMsg.createExpressions(expressionsConstr.dispose());
							break;
						case 8:
							resultOrNull = QueryFixerMsg.createTypes(typesConstr.dispose());
							break;
						default:
							throw SchemaException.err();
					}
				}
			};
		}


		/**
		 * Meaningful only after done, since done is the only place that sets resultOrNull.
		 */
		public QueryFixerMsg dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}


	public static final Constr constructor() {
		return new Constr();
	}


	public boolean schemaIsVariant() {
		return true;
	}


	/**
	 * Exposes the active variant for schema traversal. tryGetValue returns the payload as a
	 * traverser, and getVariantName returns the same strings that Constr accepts.
	 */
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if (isParameters()) {
					return asParameters();
				} else if (isPrivileges()) {
					return asPrivileges();
				} else if (isFunctions()) {
					return asFunctions();
				} else if (isEntities()) {
					return asEntities();
				} else if (isRelationships()) {
					return asRelationships();
				} else if (isAttributes()) {
					return asAttributes();
				} else if (isStack()) {
					return asStack();
				} else if (isExpressions()) {
					return asExpressions();
				} else if (isTypes()) {
					return asTypes();
				} else {
					throw SchemaException.err();
				}
			}

			public String getVariantName() {
				if (isParameters()) {
					return "parameters";
				} else if (isPrivileges()) {
					return "privileges";
				} else if (isFunctions()) {
					return "functions";
				} else if (isEntities()) {
					return "entities";
				} else if (isRelationships()) {
					return "relationships";
				} else if (isAttributes()) {
					return "attributes";
				} else if (isStack()) {
					return "stack";
				} else if (isExpressions()) {
					return "expressions";
				} else if (isTypes()) {
					return "types";
				} else {
					throw SchemaException.err();
				}
			}
		};
	}

}
