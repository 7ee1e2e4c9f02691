/*
 * Pairs an identifier string with an RSQueryBaseRef as an immutable value, exposed to the schema
 * runtime as a two-field struct for reading and, through Constr, for field-by-field building.
 * Field 0, the identifier, is handled as a simple string value. Field 1, the query, is its own
 * traverser when reading and is built by a nested RSQueryBaseRef constructor when building. Nested
 * results are collected only when the following field starts or done is called, so dispose works
 * only after done.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.query.RSQueryBaseRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class IterRef extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public static final String TYPE_NAME = "IterRef";

	private static final int TYPE_HASH = -513972677;

	private int hash = 0;

	private final String ident;

	private final RSQueryBaseRef query;

	private IterRef(String ident, RSQueryBaseRef query) {
		this.ident = ident;
		this.query = query;
	}

	public static IterRef create(String ident, RSQueryBaseRef query) {
		SchemaException.ensure(ident != null);
		SchemaException.ensure(query != null);
		return new IterRef(ident, query);
	}

	public String getIdent() {
		return ident;
	}

	public RSQueryBaseRef getQuery() {
		return query;
	}

	public IterRef setIdent(String ident) {
		SchemaException.ensure(ident != null);
		return new IterRef(ident, query);
	}

	public IterRef setQuery(RSQueryBaseRef query) {
		SchemaException.ensure(query != null);
		return new IterRef(ident, query);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IterRef && eq((IterRef) obj);
	}

	public boolean eq(IterRef obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// The identifier is compared with String.equals and the query with its own eq, so two
		// separately built but equal queries match.
		return eqIdent(this, obj) && eqQuery(this, obj);
	}

	private static boolean eqIdent(IterRef o1, IterRef o2) {
		String f1 = o1.getIdent();
		String f2 = o2.getIdent();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqQuery(IterRef o1, IterRef o2) {
		RSQueryBaseRef f1 = o1.getQuery();
		RSQueryBaseRef f2 = o2.getQuery();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ident=");
		out.append(getIdent());
		out.append(", ");
		out.append("query=");
		out.append(getQuery());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Computed on first use and then reused. A computed 0 is replaced by TYPE_HASH so the zero
		// check keeps meaning not yet computed.
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field hash is shifted by its own constant before the XOR, so swapping values
			// between fields tends to change the result.
			h ^= ident.hashCode() - 1605243232;
			h ^= query.hashCode() - 1597348488;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() { return true; }

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getIdent());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					// The query object itself serves as the traverser for field 1. The identifier
					// needs a wrapper because a String is not a SchemaTraverser.
					return getQuery();
				default:
					throw SchemaException.err();
				}
			}
			@Override
			public boolean isDefault(int fieldIndex) {
				// Neither field has a default, so both report false.
				return false;
			}
		};
	}

	@SuppressWarnings("unused")
	public static class Constr {
		private int next = 0;

		private boolean isDone = false;

		private SimpleConstr identConstrOrNull = null;

		private RSQueryBaseRef.Constr queryConstrOrNull = null;

		private String identVal;

		private RSQueryBaseRef queryVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Collects the field started last: the identifier as a string from its
					// SimpleConstr, or the query from its nested constructor. It then clears that
					// slot.
					switch (next - 1) {
					case -1:
						return;
					case 0:
						SchemaException.errN(identConstrOrNull);
						identVal = identConstrOrNull.dispose().asString();
						identConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(queryConstrOrNull);
						queryVal = queryConstrOrNull.dispose();
						queryConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0:
						identConstrOrNull = SimpleConstr.create();
						return identConstrOrNull;
					case 1:
						queryConstrOrNull = RSQueryBaseRef.constructor();
						return queryConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					// No position is optional, so this throws after closing the previous field.
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					// Unlike nextFieldConstr, this throws without touching the counter or the open
					// field.
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must be started before finishing. The query is collected only in
					// this disposePrevious call.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public IterRef dispose() {
			// create repeats the non-null checks on the collected identifier and query.
			SchemaException.ensure(isDone);
			return IterRef.create(identVal, queryVal);
		}
	}

	public final static Constr constructor() {
		return new Constr();
	}
}
