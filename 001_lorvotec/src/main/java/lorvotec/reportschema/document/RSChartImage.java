/*
 * Holds an immutable record of two ints and a non-null binary payload. It exposes the record both
 * as plain Java values and through the schema runtime's traversal and construction interfaces.
 * create and setData reject a null data before calling the private constructor, and every setter
 * returns a new instance instead of mutating. A reader walks the fields by index through
 * schemaStructTrav. A builder gets a Constr from constructor(), feeds fields through asUntyped in
 * the order 0, 1, 2, then calls done and finally dispose to obtain the instance.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartImage extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSChartImage";

	/**
	 * Starting value for hashCode, and the value stored instead whenever the mixed result comes
	 * out as 0.
	 */
	private static final int TYPE_HASH = -1659574978;

	/**
	 * Cached hash code; 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash = 0;
	private final int width;
	private final int heigth;
	private final SchemaBinary data;

	private RSChartImage(int width, int heigth, SchemaBinary data) {
		this.width = width;
		this.heigth = heigth;
		this.data = data;
	}

	public static RSChartImage create(int width, int heigth, SchemaBinary data) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(data != null);
		return new RSChartImage(width, heigth, data);
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeigth() {
		return this.heigth;
	}

	public SchemaBinary getData() {
		return this.data;
	}

	public RSChartImage setWidth(int width) {
		SchemaException.ensure(true);
		return new RSChartImage(width, this.heigth, this.data);
	}

	public RSChartImage setHeigth(int heigth) {
		SchemaException.ensure(true);
		return new RSChartImage(this.width, heigth, this.data);
	}

	public RSChartImage setData(SchemaBinary data) {
		SchemaException.ensure(data != null);
		return new RSChartImage(this.width, this.heigth, data);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RSChartImage && eq((RSChartImage) obj);
	}

	public boolean eq(RSChartImage obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqWidth(this, obj) && eqHeigth(this, obj) && eqData(this, obj);
	}

	private static boolean eqWidth(RSChartImage o1, RSChartImage o2) {
		final int f1 = o1.getWidth();
		final int f2 = o2.getWidth();
		return f1 == f2;
	}

	private static boolean eqHeigth(RSChartImage o1, RSChartImage o2) {
		final int f1 = o1.getHeigth();
		final int f2 = o2.getHeigth();
		return f1 == f2;
	}

	private static boolean eqData(RSChartImage o1, RSChartImage o2) {
		final SchemaBinary f1 = o1.getData();
		final SchemaBinary f2 = o2.getData();
		// Null-tolerant comparison; create and setData reject null, so both sides are non-null
		// here and this reduces to SchemaBinary.equals.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	@Override
	public String toString() {
		// Produces text such as {width=10, heigth=20, data=...}, with data rendered through its
		// toString.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("width=");
		out.append(getWidth());
		out.append(", ");
		out.append("heigth=");
		out.append(getHeigth());
		out.append(", ");
		out.append("data=");
		out.append(getData());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Computed lazily on the first call: TYPE_HASH XOR each field, with each field offset by
		// its own constant. A result of 0 is replaced by TYPE_HASH, because a stored 0 would be
		// taken as not computed and recalculated on every call.
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= this.width - 1592165770;
			h ^= this.heigth + 1749474271;
			h ^= this.data.hashCode() - 606122758;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Field indices follow the order Constr uses: 0 is width and 1 is heigth, both as
				// int values, and 2 is data as a binary value; any other index throws.
				switch (fieldIndex) {
				case 0:
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(getWidth());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(getHeigth());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 2:
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBinary(getData());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				}
				throw SchemaException.err();
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				// No field has a default, so every index is reported as an explicitly present
				// value.
				return false;
			}

		};
	}

	/**
	 * Stateful builder driven by the schema runtime. Each field gets a fresh SimpleConstr, and
	 * that sub-constructor is read out only when the next field is requested or done is called;
	 * next counts the fields started so far.
	 */
	public static class Constr {
		private int next;
		private boolean isDone;
		private SimpleConstr widthConstrOrNull;
		private SimpleConstr heigthConstrOrNull;
		private SimpleConstr dataConstrOrNull;
		private int widthVal;
		private int heigthVal;
		private SchemaBinary dataVal;

		private Constr() {
			this.next = 0;
			this.isDone = false;
			this.widthConstrOrNull = null;
			this.heigthConstrOrNull = null;
			this.dataConstrOrNull = null;
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {

				private void disposePrevious() {
					// Reads out the field started last (index next - 1) and clears its slot.
					// Example: when nextFieldConstr runs with next at 2, this converts the pending
					// heigth constructor into heigthVal. With next at 0 (case -1) nothing has
					// started yet, so nothing is read.
					switch (Constr.this.next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(Constr.this.widthConstrOrNull);
						Constr.this.widthVal = Constr.this.widthConstrOrNull.dispose().asInt();
						Constr.this.widthConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(Constr.this.heigthConstrOrNull);
						Constr.this.heigthVal = Constr.this.heigthConstrOrNull.dispose().asInt();
						Constr.this.heigthConstrOrNull = null;
						break;
					case 2:
						SchemaException.errN(Constr.this.dataConstrOrNull);
						Constr.this.dataVal = Constr.this.dataConstrOrNull.dispose().asBinary();
						Constr.this.dataConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Post-increment: the switch sees the index being started, and next already
					// points past it when the sub-constructor is returned. A fourth call first
					// reads out data and then throws.
					switch (Constr.this.next++) {
					case 0:
						Constr.this.widthConstrOrNull = SimpleConstr.create();
						return Constr.this.widthConstrOrNull;
					case 1:
						Constr.this.heigthConstrOrNull = SimpleConstr.create();
						return Constr.this.heigthConstrOrNull;
					case 2:
						Constr.this.dataConstrOrNull = SimpleConstr.create();
						return Constr.this.dataConstrOrNull;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					// No field is optional, so this always throws, after reading out the previous
					// field and advancing next.
					switch (Constr.this.next++) {
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				@Override
				public void done() {
					// Requires that all three fields were started and that done was not already
					// called; the last field, data, is read out only here, by disposePrevious.
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(Constr.this.next == 3);
					disposePrevious();
					Constr.this.isDone = true;
				}

			};
		}

		public RSChartImage dispose() {
			// Valid only after done; create then re-checks data, so a null binary from the data
			// sub-constructor is rejected here.
			SchemaException.ensure(this.isDone);
			return RSChartImage.create(this.widthVal, this.heigthVal, this.dataVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
