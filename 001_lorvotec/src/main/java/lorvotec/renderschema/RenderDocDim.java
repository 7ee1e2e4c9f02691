/*
 * Holds an immutable set of page width, page height, orientation, margin and a dpi value, with
 * null-checked creation, copy-on-set methods, value equality and a cached hash. Schema walkers
 * read it through schemaStructTrav, which exposes the five fields by index 0 to 4 in declaration
 * order and wraps the two longs and the double as simple values. Decoders build it through Constr.
 * Constr hands out one field constructor per field in that same order, collects each finished
 * value when the next is requested or when done() runs, and dispose() then calls create.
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

/*
 * Dimensions and layout of the document: page size, orientation, page
 * margin and pixel density.
 */

// @formatter:off
/*
 *   struct RenderDocDim {
 *      pageWidth   long;
 *      pageHeight  long;
 *      orient      RenderPageOrient;
 *      pageMargin  RenderPageMargin;
 *      logPxDpi    Double;
 *   }
 */
// @formatter:on

public class RenderDocDim extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "RenderDocDim";

	private static final int TYPE_HASH = 471618950;
	/**
	 * Lazily filled cache, where 0 means not yet computed; this is why hashCode never stores 0.
	 */
	private int hash = 0;

	private final long pageWidth;
	private final long pageHeight;
	private final RenderPageOrient orient;
	private final RenderPageMargin pageMargin;
	private final double logPxDpi;

	private RenderDocDim(long pageWidth, long pageHeight, RenderPageOrient orient, RenderPageMargin pageMargin,
		double logPxDpi) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.orient = orient;
		this.pageMargin = pageMargin;
		this.logPxDpi = logPxDpi;
	}

	/**
	 * A null orient or pageMargin is rejected through SchemaException.ensure; the numeric
	 * arguments are passed on as given.
	 */
	public static RenderDocDim create(long pageWidth, long pageHeight, RenderPageOrient orient,
		RenderPageMargin pageMargin, double logPxDpi) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(orient != null);
		SchemaException.ensure(pageMargin != null);
		SchemaException.ensure(true);
		return new RenderDocDim(pageWidth, pageHeight, orient, pageMargin, logPxDpi);
	}

	public long getPageWidth() {
		return pageWidth;
	}

	public long getPageHeight() {
		return pageHeight;
	}

	public RenderPageOrient getOrient() {
		return orient;
	}

	public RenderPageMargin getPageMargin() {
		return pageMargin;
	}

	public double getLogPxDpi() {
		return logPxDpi;
	}

	/**
	 * Each set method leaves this instance unchanged and returns a new one that differs only in
	 * the named field; the copy starts with an empty hash cache and computes its own.
	 */
	public RenderDocDim setPageWidth(long pageWidth) {
		SchemaException.ensure(true);
		return new RenderDocDim(pageWidth, pageHeight, orient, pageMargin, logPxDpi);
	}

	public RenderDocDim setPageHeight(long pageHeight) {
		SchemaException.ensure(true);
		return new RenderDocDim(pageWidth, pageHeight, orient, pageMargin, logPxDpi);
	}

	public RenderDocDim setOrient(RenderPageOrient orient) {
		SchemaException.ensure(orient != null);
		return new RenderDocDim(pageWidth, pageHeight, orient, pageMargin, logPxDpi);
	}

	public RenderDocDim setPageMargin(RenderPageMargin pageMargin) {
		SchemaException.ensure(pageMargin != null);
		return new RenderDocDim(pageWidth, pageHeight, orient, pageMargin, logPxDpi);
	}

	public RenderDocDim setLogPxDpi(double logPxDpi) {
		SchemaException.ensure(true);
		return new RenderDocDim(pageWidth, pageHeight, orient, pageMargin, logPxDpi);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof RenderDocDim) && this.eq((RenderDocDim) obj);
	}

	/**
	 * Compares field by field in declaration order and stops at the first mismatch; the same
	 * reference short-circuits to true.
	 */
	public boolean eq(RenderDocDim obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqPageWidth(this, obj) && eqPageHeight(this, obj) && eqOrient(this, obj) && eqPageMargin(this, obj)
			&& eqLogPxDpi(this, obj);
	}

	private static boolean eqPageWidth(RenderDocDim o1, RenderDocDim o2) {
		long f1 = o1.getPageWidth();
		long f2 = o2.getPageWidth();
		return (f1 == f2);
	}

	private static boolean eqPageHeight(RenderDocDim o1, RenderDocDim o2) {
		long f1 = o1.getPageHeight();
		long f2 = o2.getPageHeight();
		return (f1 == f2);
	}

	private static boolean eqOrient(RenderDocDim o1, RenderDocDim o2) {
		RenderPageOrient f1 = o1.getOrient();
		RenderPageOrient f2 = o2.getOrient();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqPageMargin(RenderDocDim o1, RenderDocDim o2) {
		RenderPageMargin f1 = o1.getPageMargin();
		RenderPageMargin f2 = o2.getPageMargin();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	/**
	 * Primitive == makes 0.0 and -0.0 equal, while a NaN value never equals the NaN of another
	 * instance; only the identity check in eq matches it.
	 */
	private static boolean eqLogPxDpi(RenderDocDim o1, RenderDocDim o2) {
		double f1 = o1.getLogPxDpi();
		double f2 = o2.getLogPxDpi();
		return (f1 == f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("pageWidth=");
		out.append(getPageWidth());
		out.append(", ");
		out.append("pageHeight=");
		out.append(getPageHeight());
		out.append(", ");
		out.append("orient=");
		out.append(getOrient());
		out.append(", ");
		out.append("pageMargin=");
		out.append(getPageMargin());
		out.append(", ");
		out.append("logPxDpi=");
		out.append(getLogPxDpi());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each long is folded to an int by XOR of its high and low halves. A separate constant
			// is added per field before the XOR into h, so the same value in two fields
			// contributes differently.
			h ^= ((int) (pageWidth ^ (pageWidth >>> 32))) + 1639878951;
			h ^= ((int) (pageHeight ^ (pageHeight >>> 32))) + -1136354842;
			h ^= orient.hashCode() + 1961882005;
			h ^= pageMargin.hashCode() + -996635027;
			// Mixes the truncated value with the truncated product by Integer.MIN_VALUE. For
			// example, with 96.0 the first term is 96 and the product saturates to
			// Integer.MIN_VALUE, so the term is 96 ^ Integer.MIN_VALUE before the field constant
			// is added.
			h ^= ((int) logPxDpi ^ (int) (logPxDpi * ((-2147483647) - 1))) + 500559521;
			// A zero result is replaced by TYPE_HASH, so the cache test above does not treat it as
			// uncomputed and recompute it on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			// No field of this struct has a default, so every index reports non-default.
			@Override
			public boolean isDefault(int fieldIndex) {
				return false;
			}

			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Indexes follow the struct definition: 0 width, 1 height, 2 orient, 3 margin, 4
				// logPxDpi. The nested types are returned as they are because they are traversers
				// themselves, and each primitive is wrapped in a fresh one-off traverser on every
				// call. Any other index throws.
				switch (fieldIndex) {
				case 0:
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createLong(getPageWidth());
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
							return SimpleVal.createLong(getPageHeight());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 2:
					return getOrient();
				case 3:
					return getPageMargin();
				case 4:
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createDouble(getLogPxDpi());
						}

						@Override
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

	/**
	 * Single-use mutable builder. next counts the field constructors handed out so far, each
	 * ConstrOrNull field holds the constructor of the field being filled, and each Val field holds
	 * a finished value. Callers must call nextFieldConstr five times, then done, then dispose.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr pageWidthConstrOrNull = null;
		private SimpleConstr pageHeightConstrOrNull = null;
		private RenderPageOrient.Constr orientConstrOrNull = null;
		private RenderPageMargin.Constr pageMarginConstrOrNull = null;
		private SimpleConstr logPxDpiConstrOrNull = null;
		private long pageWidthVal;
		private long pageHeightVal;
		private RenderPageOrient orientVal;
		private RenderPageMargin pageMarginVal;
		private double logPxDpiVal;

		private Constr() {
		}

		/**
		 * Every StructConstr returned here writes into this same Constr's state, so calling
		 * asUntyped again continues the same build and does not start a fresh one.
		 */
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Finishes the field whose constructor was handed out last (index next - 1)
					// and stores its value. For example, after three nextFieldConstr calls next is
					// 3, so the fourth call lands on case 2 and stores the orientation. Case -1 is
					// the state before any field was requested.
					switch (next - 1) {
					case 0:
						SchemaException.errN(pageWidthConstrOrNull);
						pageWidthVal = pageWidthConstrOrNull.dispose().asLong();
						pageWidthConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(pageHeightConstrOrNull);
						pageHeightVal = pageHeightConstrOrNull.dispose().asLong();
						pageHeightConstrOrNull = null;
						break;
					case 2:
						SchemaException.errN(orientConstrOrNull);
						orientVal = orientConstrOrNull.dispose();
						orientConstrOrNull = null;
						break;
					case 3:
						SchemaException.errN(pageMarginConstrOrNull);
						pageMarginVal = pageMarginConstrOrNull.dispose();
						pageMarginConstrOrNull = null;
						break;
					case 4:
						SchemaException.errN(logPxDpiConstrOrNull);
						logPxDpiVal = logPxDpiConstrOrNull.dispose().asDouble();
						logPxDpiConstrOrNull = null;
						break;
					case -1:
						break; // The first element!
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					this.disposePrevious();
					// The post-increment lets the switch see the index of the field being started,
					// while next then points past it.
					switch (next++) {
					case 0:
						pageWidthConstrOrNull = SimpleConstr.create();
						return pageWidthConstrOrNull;
					case 1:
						pageHeightConstrOrNull = SimpleConstr.create();
						return pageHeightConstrOrNull;
					case 2:
						orientConstrOrNull = RenderPageOrient.constructor();
						return orientConstrOrNull.asUntyped();
					case 3:
						pageMarginConstrOrNull = RenderPageMargin.constructor();
						return pageMarginConstrOrNull.asUntyped();
					case 4:
						logPxDpiConstrOrNull = SimpleConstr.create();
						return logPxDpiConstrOrNull;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					this.disposePrevious();
					switch (next++) {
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
					// Throws if called twice or before all five fields were started; the final
					// disposePrevious collects logPxDpi at index 4.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 5);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Valid only after done(). It goes through create, so a null orientation or margin coming
		 * from a nested constructor is rejected here.
		 */
		public RenderDocDim dispose() {
			SchemaException.ensure(isDone);
			return RenderDocDim.create(pageWidthVal, pageHeightVal, orientVal, pageMarginVal, logPxDpiVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
