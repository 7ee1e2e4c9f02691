/*
 * Holds an immutable 2-D point with two long coordinates, and connects it to the schema runtime in
 * two directions. schemaStructTrav lets readers walk the fields, and the nested Constr rebuilds a
 * Pnt from input given field by field. The setters return new instances instead of changing this
 * one, and equality and hashing compare the coordinates by value. Constr must receive two field
 * constructors in x, y order, then done(), before dispose() can return the point.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Pnt extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "Pnt";
	private static final int TYPE_HASH = 80406;
	
	/**
	 * Cached hash. The value 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash = 0;
	private final long x;
	private final long y;
	
	private Pnt (long x, long y) { 
		this.x = x;
		this.y = y;
	}
	public static Pnt create(long x, long y) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new Pnt(x, y);
	}
	public long getX() { return x; }
	public long getY() { return y; }
	public Pnt setX(long x) {
		SchemaException.ensure(true);
		return new Pnt(x, y);
	}
	public Pnt setY(long y) {
		SchemaException.ensure(true);
		return new Pnt(x, y);
	}
	public boolean equals(Object obj) {
		return obj instanceof Pnt && eq((Pnt) obj);
	}
	public boolean eq(Pnt obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqX(this, obj) && eqY(this, obj);
	}
	private static boolean eqX(Pnt o1, Pnt o2) {
		long f1 = o1.getX();
		long f2 = o2.getX();
		return f1 == f2;
	}
	private static boolean eqY(Pnt o1, Pnt o2) {
		long f1 = o1.getY();
		long f2 = o2.getY();
		return f1 == f2;
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x=");
		out.append(getX());
		out.append(", ");
		out.append("y=");
		out.append(getY());
		out.append("}");
		return out.toString();
	}
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Folds the 64-bit coordinate into 32 bits by xoring its two halves. For example, x =
			// 1L << 32 gives 0x100000001, whose low int is 1.
			h ^= (int) (x ^ (x >>> 32)) - 874699480;
			h ^= (int) (y ^ (y >>> 32)) - 874699479;
			// A computed 0 would look uncached and be recomputed on every call, so it is replaced
			// by TYPE_HASH.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	public boolean schemaIsStruct() {
		return true;
	}
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Field index 0 is x and index 1 is y, the same order Constr expects. Each field is
			// wrapped in a new traverser that yields a long SimpleVal.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
				case 0:
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createLong(getX());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createLong(getY());
						}
						public boolean schemaIsSimple() {
							return true;
						}
					};
				default:
					throw SchemaException.err();
				}
			}
			// No field has a default, so readers see both coordinates as explicitly present.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}
	
	public static class Constr {

		/**
		 * Counts the field constructors handed out so far. It also tells disposePrevious which
		 * field's pending constructor to read.
		 */
		private int next = 0;
		private boolean isDone = false;

		private SimpleConstr xConstrOrNull = null;
		private SimpleConstr yConstrOrNull = null;

		private long xVal;
		private long yVal;
		
		private Constr() { }
		/**
		 * The returned view holds no state of its own. next, isDone and the collected values live
		 * in this Constr, so every view from asUntyped shares them.
		 */
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Reads the value from the constructor opened last (index next-1), then drops that
				// constructor. For example, after the first nextFieldConstr next is 1, so the
				// second call stores xVal before it opens y.
				private void disposePrevious() {
					switch(next-1) {
					case -1: break;
					case 0: {
						SchemaException.errN(xConstrOrNull);
						xVal = xConstrOrNull.dispose().asLong();
						xConstrOrNull = null;
						break;
					}
					case 1: {
						SchemaException.errN(yConstrOrNull);
						yVal = yConstrOrNull.dispose().asLong();
						yConstrOrNull = null;
						break;
					}
					default:
						throw SchemaException.err();
					}
				}
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(next++) {
					case 0: {
						xConstrOrNull = SimpleConstr.create();
						return xConstrOrNull;
					}
					case 1: {
						yConstrOrNull = SimpleConstr.create();
						return yConstrOrNull;
					}
					default:
						throw SchemaException.err();
					}
				}
				// Pnt has no optional fields, so this finalizes the pending field and then always
				// throws.
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
					default:
						throw SchemaException.err();
					}
				}
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been opened. disposePrevious then reads the pending y
					// constructor.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public Pnt dispose() {
			// Valid only after done(), because until then the y coordinate has not been read.
			SchemaException.ensure(isDone);
			return Pnt.create(xVal, yVal);
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
