/*
 * Holds the immutable axes settings of a chart (a visibility flag, one label per axis and a color
 * string) and lets schema code read it and build it field by field. Instances come from create,
 * from the setters, which return copies, or from the nested Constr, which collects four fields in
 * order 0 to 3 (visible, xLabel, yLabel, axesColor) and then calls create. schemaStructTrav
 * exposes the same four indices for reading and reports which fields still equal their defaults,
 * so the indices in tryGetField, isDefault and Constr must stay in step. Equality and the cached
 * hash both cover all four fields.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartAxes extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSChartAxes";
	private static final int TYPE_HASH = -1162140958;

	/**
	 * Cached hash, where 0 means not yet computed, so hashCode never stores 0.
	 */
	private int hash = 0;

	private final boolean visible;
	private final RSChartAxisLabel xLabel;
	private final RSChartAxisLabel yLabel;
	private final String axesColor;

	private RSChartAxes(final boolean visible, final RSChartAxisLabel xLabel,
			final RSChartAxisLabel yLabel, final String axesColor) {
		this.visible = visible;
		this.xLabel = xLabel;
		this.yLabel = yLabel;
		this.axesColor = axesColor;
	}

	/**
	 * Rejects null labels and a null color through ensure, so hashCode can call hashCode on each
	 * field without a null check.
	 */
	public static RSChartAxes create(final boolean visible,
			final RSChartAxisLabel xLabel, final RSChartAxisLabel yLabel,
			final String axesColor) {
		SchemaException.ensure(true);
		SchemaException.ensure(xLabel != null);
		SchemaException.ensure(yLabel != null);
		SchemaException.ensure(axesColor != null);
		return new RSChartAxes(visible, xLabel, yLabel, axesColor);
	}

	public boolean getVisible() {
		return this.visible;
	}

	public RSChartAxisLabel getXLabel() {
		return this.xLabel;
	}

	public RSChartAxisLabel getYLabel() {
		return this.yLabel;
	}

	public String getAxesColor() {
		return this.axesColor;
	}

	/**
	 * Each setter builds a new instance that shares the other three field values, so the receiver
	 * stays unchanged and keeps its cached hash.
	 */
	public RSChartAxes setVisible(final boolean visible) {
		SchemaException.ensure(true);
		return new RSChartAxes(visible, this.xLabel, this.yLabel,
				this.axesColor);
	}

	public RSChartAxes setXLabel(final RSChartAxisLabel xLabel) {
		SchemaException.ensure(xLabel != null);
		return new RSChartAxes(this.visible, xLabel, this.yLabel,
				this.axesColor);
	}

	public RSChartAxes setYLabel(final RSChartAxisLabel yLabel) {
		SchemaException.ensure(yLabel != null);
		return new RSChartAxes(this.visible, this.xLabel, yLabel,
				this.axesColor);
	}

	public RSChartAxes setAxesColor(final String axesColor) {
		SchemaException.ensure(axesColor != null);
		return new RSChartAxes(this.visible, this.xLabel, this.yLabel,
				axesColor);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof RSChartAxes && this.eq((RSChartAxes) obj);
	}

	/**
	 * Compares field by field, the labels with their own eq and the color with String.equals, so
	 * two instances built separately from equal parts are equal.
	 */
	public boolean eq(final RSChartAxes obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqVisible(this, obj) && eqXLabel(this, obj)
				&& eqYLabel(this, obj) && eqAxesColor(this, obj);
	}

	private static boolean eqVisible(final RSChartAxes o1, final RSChartAxes o2) {
		final boolean f1 = o1.getVisible();
		final boolean f2 = o2.getVisible();
		return f1 == f2;
	}

	private static boolean eqXLabel(final RSChartAxes o1, final RSChartAxes o2) {
		final RSChartAxisLabel f1 = o1.getXLabel();
		final RSChartAxisLabel f2 = o2.getXLabel();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqYLabel(final RSChartAxes o1, final RSChartAxes o2) {
		final RSChartAxisLabel f1 = o1.getYLabel();
		final RSChartAxisLabel f2 = o2.getYLabel();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqAxesColor(final RSChartAxes o1,
			final RSChartAxes o2) {
		final String f1 = o1.getAxesColor();
		final String f2 = o2.getAxesColor();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}

	/**
	 * Prints the fields in schema order and uses the labels' own toString, for example
	 * {visible=true, xLabel=default, yLabel=custom(Time), axesColor=#000000}.
	 */
	@Override
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("visible=");
		out.append(this.getVisible());
		out.append(", ");
		out.append("xLabel=");
		out.append(this.getXLabel());
		out.append(", ");
		out.append("yLabel=");
		out.append(this.getYLabel());
		out.append(", ");
		out.append("axesColor=");
		out.append(this.getAxesColor());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Computed once, lazily: starting from TYPE_HASH, each field's contribution is XORed in,
		// and the boolean maps to one of two fixed constants.
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= this.visible ? -1936928478 : 1936928477;
			h ^= this.xLabel.hashCode() - 2110758228;
			h ^= this.yLabel.hashCode() - 2082129077;
			h ^= this.axesColor.hashCode() - 1275626514;
			// A result of 0 is replaced by TYPE_HASH, because a cached 0 would read as not
			// computed and force recomputation on every call.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	/**
	 * These defaults serve two paths: isDefault uses them to report unchanged fields, and
	 * skipNextDefField uses them to fill fields the reader skipped. Both labels default to the
	 * shared default label, and the color defaults to "#000000".
	 */
	private static final RSChartAxisLabel DEFAULT_XLABEL_VALUE = RSChartAxisLabel
			.createDefault();
	private static final RSChartAxisLabel DEFAULT_YLABEL_VALUE = RSChartAxisLabel
			.createDefault();
	private static final String DEFAULT_AXESCOLOR_VALUE = "#000000";
	private static final boolean DEFAULT_VISIBLE_VALUE = true;

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		// Readers use this index mapping: 0 visible, 1 xLabel, 2 yLabel, 3 axesColor.
		return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(final int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					// Simple values are wrapped in anonymous traversers that read the field when
					// asked, while the labels are returned directly because RSChartAxisLabel is
					// itself a SchemaTraverser.
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(RSChartAxes.this
									.getVisible());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return RSChartAxes.this.getXLabel();
				case 2:
					return RSChartAxes.this.getYLabel();
				case 3:
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(RSChartAxes.this
									.getAxesColor());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				default:
					// Any index outside 0 to 3 fails here, whereas isDefault returns false for
					// such an index.
					throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(final int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return DEFAULT_VISIBLE_VALUE == RSChartAxes.this
							.getVisible();
				case 1:
					// The default is the shared default-case label, so this is true for any
					// default-case label and false for any custom label, whatever its text.
					return DEFAULT_XLABEL_VALUE == null ? RSChartAxes.this
							.getXLabel() == null : (RSChartAxes.this
							.getXLabel() != null && DEFAULT_XLABEL_VALUE
							.eq(RSChartAxes.this.getXLabel()));
				case 2:
					return DEFAULT_YLABEL_VALUE == null ? RSChartAxes.this
							.getYLabel() == null : (RSChartAxes.this
							.getYLabel() != null && DEFAULT_YLABEL_VALUE
							.eq(RSChartAxes.this.getYLabel()));
				case 3:
					return DEFAULT_AXESCOLOR_VALUE == null ? RSChartAxes.this
							.getAxesColor() == null : (RSChartAxes.this
							.getAxesColor() != null && DEFAULT_AXESCOLOR_VALUE
							.equals(RSChartAxes.this.getAxesColor()));
				}
				return false;
			}
		};
	}

	/**
	 * A schema reader drives this builder through asUntyped. For each field, in index order, it
	 * calls either nextFieldConstr or skipNextDefField, then calls done, then dispose. _next is
	 * the index of the next field to start. A field started with nextFieldConstr keeps its
	 * sub-constructor in its OrNull slot until the following call collects the value.
	 */
	public static class Constr {

		private int _next = 0;
		private boolean _isDone = false;

		private SimpleConstr visibleConstrOrNull = null;
		private RSChartAxisLabel.Constr xLabelConstrOrNull = null;
		private RSChartAxisLabel.Constr yLabelConstrOrNull = null;
		private SimpleConstr axesColorConstrOrNull = null;

		/**
		 * The collected values keep Java defaults (false or null) until their field is collected
		 * or defaulted, and create rejects a label or color still null.
		 */
		private boolean visibleVal;
		private RSChartAxisLabel xLabelVal;
		private RSChartAxisLabel yLabelVal;
		private String axesColorVal;

		private Constr() {
		}

		/**
		 * Each call returns a new adapter, but every adapter shares this Constr's counter and
		 * slots.
		 */
		public UntypedConstr asUntyped() {
			return new StructConstr() {

				// Collects the value of the field started by the previous call, if it went through
				// a sub-constructor, and clears the slot. When _next is 0 nothing has started yet,
				// hence case -1. A field filled by skipNextDefField leaves its slot null, so the
				// null check skips it.
				private void disposePrevious() {
					switch (_next - 1) {
					case -1:
						break;
					case 0:
						if (Constr.this.visibleConstrOrNull != null) {
							Constr.this.visibleVal = Constr.this.visibleConstrOrNull
									.dispose().asBool();
							Constr.this.visibleConstrOrNull = null;
						}
						break;
					case 1:
						if (Constr.this.xLabelConstrOrNull != null) {
							Constr.this.xLabelVal = Constr.this.xLabelConstrOrNull
									.dispose();
							Constr.this.xLabelConstrOrNull = null;
						}
						break;
					case 2:
						if (Constr.this.yLabelConstrOrNull != null) {
							Constr.this.yLabelVal = Constr.this.yLabelConstrOrNull
									.dispose();
							Constr.this.yLabelConstrOrNull = null;
						}
						break;
					case 3:
						if (Constr.this.axesColorConstrOrNull != null) {
							Constr.this.axesColorVal = Constr.this.axesColorConstrOrNull
									.dispose().asString();
							Constr.this.axesColorConstrOrNull = null;
						}
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					// Example: with _next at 0, this creates the visible SimpleConstr and moves
					// _next to 1. A following skipNextDefField first reads visibleVal from that
					// SimpleConstr as a bool, then sets xLabelVal to the default and moves _next
					// to 2.
					disposePrevious();
					// _next advances even when the index is out of range and the call throws.
					switch (_next++) {
					case 0:
						Constr.this.visibleConstrOrNull = SimpleConstr
								.create();
						return Constr.this.visibleConstrOrNull;
					case 1:
						Constr.this.xLabelConstrOrNull = RSChartAxisLabel
								.constructor();
						return Constr.this.xLabelConstrOrNull.asUntyped();
					case 2:
						Constr.this.yLabelConstrOrNull = RSChartAxisLabel
								.constructor();
						return Constr.this.yLabelConstrOrNull.asUntyped();
					case 3:
						Constr.this.axesColorConstrOrNull = SimpleConstr
								.create();
						return Constr.this.axesColorConstrOrNull;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch (_next++) {
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					disposePrevious();
					switch (_next++) {
					case 0:
						Constr.this.visibleVal = DEFAULT_VISIBLE_VALUE;
						break;
					case 1:
						Constr.this.xLabelVal = DEFAULT_XLABEL_VALUE;
						break;
					case 2:
						Constr.this.yLabelVal = DEFAULT_YLABEL_VALUE;
						break;
					case 3:
						Constr.this.axesColorVal = DEFAULT_AXESCOLOR_VALUE;
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void done() {
					// done is accepted once, and only after all four fields were started or
					// defaulted; it then collects the last field.
					SchemaException.ensure(!Constr.this._isDone);
					SchemaException.ensure(Constr.this._next == 4);
					disposePrevious();
					Constr.this._isDone = true;
				}
			};
		}

		/**
		 * Valid only after done. create then checks the collected values, so a struct whose label
		 * or color is still null fails here.
		 */
		public RSChartAxes dispose() {
			SchemaException.ensure(this._isDone);
			return RSChartAxes.create(this.visibleVal, this.xLabelVal,
					this.yLabelVal, this.axesColorVal);
		}
	}

	/**
	 * Each call returns a fresh builder with no fields collected.
	 */
	public static final Constr constructor() {
		return new Constr();
	}

}
