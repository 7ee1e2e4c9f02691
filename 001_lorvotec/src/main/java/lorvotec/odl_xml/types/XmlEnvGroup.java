/*
 * Pairs an XmlRecords value with an entity string, both required to be non-null, in an immutable
 * object that the schema runtime sees as a two-field struct. Setters return new instances,
 * equality compares records with XmlRecords.eq and entity with String.equals, and the hash is
 * computed once and cached. Because the entity is a plain String, traversal wraps it as a simple
 * string value, and construction reads it back from a SimpleConstr. The nested Constr must receive
 * records and then entity, then done, before dispose returns the result.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XmlEnvGroup extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlEnvGroup";
	private static final int TYPE_HASH = 1188683433;
	
	/**
	 * Zero means the hash has not been computed yet; both fields are final, so a cached value
	 * stays valid.
	 */
	private int hash = 0;

	private final XmlRecords records;
	private final String entity;

	private XmlEnvGroup(XmlRecords records, String entity) {

		this.records = records;
		this.entity = entity;

	}

	/**
	 * The null checks here and in the setters mean every instance has both fields set.
	 */
	public static XmlEnvGroup create(XmlRecords records, String entity) {

		SchemaException.ensure(records != null);
		SchemaException.ensure(entity != null);

		return new XmlEnvGroup(records, entity);

	}

	public XmlRecords getRecords() {

		return records;

	}
	public String getEntity() {

		return entity;

	}

	public XmlEnvGroup setRecords(XmlRecords records) {

		SchemaException.ensure(records != null);

		return new XmlEnvGroup(records, entity);

	}
	public XmlEnvGroup setEntity(String entity) {

		SchemaException.ensure(entity != null);

		return new XmlEnvGroup(records, entity);

	}

	public boolean equals(Object obj) {
		return obj instanceof XmlEnvGroup && eq((XmlEnvGroup) obj);
	}

	public boolean eq(XmlEnvGroup obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqRecords(this, obj) && eqEntity(this, obj);
	}

	private static boolean eqRecords(XmlEnvGroup o1, XmlEnvGroup o2) {
		XmlRecords f1 = o1.getRecords();
		XmlRecords f2 = o2.getRecords();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqEntity(XmlEnvGroup o1, XmlEnvGroup o2) {
		String f1 = o1.getEntity();
		String f2 = o2.getEntity();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("records=");
		out.append(getRecords());
		out.append(", ");
		out.append("entity=");
		out.append(getEntity());
		out.append("}");
		return out.toString();
	}

	/**
	 * Offset field hashes are XORed into TYPE_HASH; int overflow in the offsets wraps
	 * deterministically. A result of 0 is remapped to TYPE_HASH so it is never taken for the
	 * uncomputed state.
	 */
	public int hashCode() {
		if (hash != 0) return hash;
		
		int h = TYPE_HASH;
		
		h = h ^ (records.hashCode() - 1321074958);
		h = h ^ (entity.hashCode() + 1672228147);
		return hash = h != 0 ? h : TYPE_HASH;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0: return getRecords();
					// A String is not a SchemaTraverser, so each call builds a new wrapper that
					// reports itself as simple and yields the entity as a SimpleVal string.
					case 1: return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getEntity());
						}

						public boolean schemaIsSimple() {
							return true;
						}
					};
					default: throw SchemaException.err();
				}
			}

			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	public static class Constr {
		/**
		 * The number of field constructors opened so far; next - 1 names the one still open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private XmlRecords.Constr recordsConstrOrNull = null;
		private SimpleConstr entityConstrOrNull = null;
		private XmlRecords recordsVal;
		private String entityVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {

				private void disposePrevious() {
					switch (next - 1) {
						case -1: break;
						case 0:
							SchemaException.errN(recordsConstrOrNull);
							recordsVal = recordsConstrOrNull.dispose();
							recordsConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(entityConstrOrNull);
							// The simple constructor yields a SimpleVal, which is converted here
							// to the String stored in the field.
							entityVal = entityConstrOrNull.dispose().asString();
							entityConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();

					switch (next++) {
						case 0:
							recordsConstrOrNull = XmlRecords.constructor();
							return recordsConstrOrNull.asUntyped();
						case 1:
							// SimpleConstr is returned directly because it is already an untyped
							// constructor, unlike the records field, which goes through asUntyped.
							entityConstrOrNull = SimpleConstr.create();
							return entityConstrOrNull;
						default:
							throw SchemaException.err();
					}
				}

				public void skipNextOptField() {
					disposePrevious();

					switch (next++) {
						default:
							throw SchemaException.err();
					}

				}

				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Needs exactly two fields opened, and closes the entity constructor, whose value
				// no other call would collect.
				public void done() {
					SchemaException.ensure(! isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			
			};
		}

		/**
		 * Valid only after done; create checks both values for null again.
		 */
		public XmlEnvGroup dispose() {
			SchemaException.ensure(isDone);
			return XmlEnvGroup.create(recordsVal, entityVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
