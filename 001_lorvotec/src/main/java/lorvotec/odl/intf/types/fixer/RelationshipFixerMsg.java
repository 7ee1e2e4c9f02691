/*
 * Immutable record of two non-null strings, entity and relationship, presented as a schema struct.
 * Instances come from create or from the copy-on-write setters, and each of them rejects null.
 * Equality and a cached hash cover both fields. Constr rebuilds an instance from untyped input
 * field by field, entity first and then relationship. schemaStructTrav exposes the same two fields
 * as string values at indexes 0 and 1.
 */
package lorvotec.odl.intf.types.fixer;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RelationshipFixerMsg extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;
	public static final String TYPE_NAME = "RelationshipFixerMsg";
	private static final int TYPE_HASH = 1054234391;

	private int hash = 0;

	private final String entity;
	private final String relationship;


	/**
	 * Does no checks itself; every public path into it checks both fields for null first.
	 */
	private RelationshipFixerMsg(String entity, String relationship) {
		this.entity = entity;
		this.relationship = relationship;
	}


	public static RelationshipFixerMsg create(String entity, String relationship) {
		{
			SchemaException.ensure(entity != null);
			SchemaException.ensure(relationship != null);
			return new RelationshipFixerMsg(entity, relationship);
		}
	}


	public String getEntity() { 
		return entity;
	}

	public String getRelationship() { 
		return relationship;
	}


	/**
	 * Returns a new instance with one field replaced, and the receiver is left unchanged.
	 */
	public RelationshipFixerMsg setEntity(String entity) {
		SchemaException.ensure(entity != null);
		return new RelationshipFixerMsg(entity, relationship);
	}

	public RelationshipFixerMsg setRelationship(String relationship) {
		SchemaException.ensure(relationship != null);
		return new RelationshipFixerMsg(entity, relationship);
	}

	public boolean equals(Object obj) {
		return obj instanceof RelationshipFixerMsg && eq((RelationshipFixerMsg)obj);
	}

	public boolean eq(RelationshipFixerMsg obj) {
		if (obj == null) {
			return 
				false;
		}
		if (this == obj) {
			return true;
		}
		return
			eqEntity(this, obj) && eqRelationship(this, obj);
	}


	private static boolean eqEntity(RelationshipFixerMsg o1, RelationshipFixerMsg o2) {
		String f1 = o1.getEntity();
		String f2 = o2.getEntity();
		return
			f1 == null ? (f2 == null) : (f2 != null && f1.equals((f2)));
	}

	private static boolean eqRelationship(RelationshipFixerMsg o1, RelationshipFixerMsg o2) {
		String f1 = o1.getRelationship();
		String f2 = o2.getRelationship();
		return
			f1 == null ? (f2 == null) : (f2 != null && f1.equals((f2)));
	}


	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("entity" + "=");
		out.append(getEntity());
		out.append(", ");
		out.append("relationship" + "=");
		out.append(getRelationship());
		out.append("}");
		return out.toString();
	}


	/**
	 * TYPE_HASH XORed with each field's hash plus a constant for that field, computed once and
	 * cached. A result of 0 is replaced by TYPE_HASH so that 0 keeps meaning not yet computed.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
	
			h ^= entity.hashCode() + 1672228147;

			h ^= relationship.hashCode() + 1305117576;

			hash = (h == 0 ? TYPE_HASH : h);
		}
		return hash;
	}


	public static class Constr {
		/**
		 * Counts the field constructors started so far; field i is started when next moves from i
		 * to i+1.
		 */
		private int next = 0;
		private boolean isDone = false;

		private SimpleConstr entityConstrOrNull = null;
		private SimpleConstr relationshipConstrOrNull = null;

		private String entityVal;
		private String relationshipVal;


		private Constr() {}


		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the field started by the last call, at index next-1, by copying its
				// string out and clearing its constructor. When next is 0, no field has started
				// yet.
				private void disposePrevious() {
					switch (next - 1) {
						case -1:
							// no field started yet
							break;
						case 0:
							SchemaException.errN(entityConstrOrNull);
							entityVal = entityConstrOrNull.dispose().asString();
							entityConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(relationshipConstrOrNull);
							relationshipVal = relationshipConstrOrNull.dispose().asString();
							relationshipConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}

				// Fields must be requested in declaration order: the first call yields entity, the
				// second relationship, and a third throws. Each call first collects the previous
				// field's value.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
						case 0:
							entityConstrOrNull = SimpleConstr.create();
							return entityConstrOrNull;
						case 1:
							relationshipConstrOrNull = SimpleConstr.create();
							return relationshipConstrOrNull;
						default:
							throw SchemaException.err();
					}
				}

				// Neither field is optional, so skipping throws after collecting any pending
				// field.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}

				// No field has a default value, so this always throws.
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Requires that both fields have started (next == 2) and collects the relationship
				// value. For example, after two nextFieldConstr calls, disposePrevious sees index
				// 1.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Requires done; create then checks both collected values for null again.
		 */
		public RelationshipFixerMsg dispose() {
			SchemaException.ensure(isDone);
			return RelationshipFixerMsg.create(entityVal, relationshipVal);
		}
	}


	public static final Constr constructor() {
		return new Constr();
	}


	public boolean schemaIsStruct() {
		return true;
	}


	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// The switch has only a default case, so every index reports false.
			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {
					default:
						return false;
				}
			}

			// Index 0 yields entity and index 1 yields relationship, each wrapped as a simple
			// string value; any other index throws.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0:
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createString(getEntity());
							}

							public boolean schemaIsSimple() {
								return true;
							}
						};
					case 1:
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createString(getRelationship());
							}

							public boolean schemaIsSimple() {
								return true;
							}
						};
					default:
						throw SchemaException.err();
				}
			}
		};
	}

}
