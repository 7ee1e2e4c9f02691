/*
 * Holds an immutable record of nine optional chart modifications, any of which may be null, and
 * exposes it both as plain Java values and through the schema runtime's traversal and construction
 * interfaces. Values are read with tryGet accessors and changed only by copying: each set method
 * builds a new instance with one field replaced. Equality and hashing cover all nine fields and
 * treat null as a distinct value, and the hash is cached after its first computation. Schema
 * traversal maps field indexes 0 to 8 onto the fields in declaration order, and the nested Constr
 * rebuilds an instance from the same indexed sequence, so the two orders must stay aligned.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Immutable set of optional modifications applied to a chart element; every field may be null.
 */
public class ChartStyleModify extends SchemaTraverser implements ImmObject
{
	/**
	 * Points at the schema object held by MetaSchemaDocument; this class does not build one of its
	 * own.
	 */
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "ChartStyleModify";

	/**
	 * Seed for hashCode and the fallback value used when the combined hash comes out as 0.
	 */
	private static final int TYPE_HASH = 427546413;
	/**
	 * Filled lazily by hashCode. Every instance made by create or a setter starts at 0, so each
	 * copy computes its own hash.
	 */
	private int hash = 0; // cache

	/**
	 * Like every other field this may be null, and create does no checking, so any combination of
	 * present and absent modifications can exist.
	 */
	private final ChartElemPtr elemToModify;

	private final RSStyleModifier modifyTextStyle;
	private final String modifyText;
	private final Boolean modifyVisible;
	private final RSStyleBorderLine modifyBorderLine;
	private final RSChartBackground modifyBackground;
	private final RSChartWallColor modifyWallBackground;
	private final RSChartRange modifyRange;
	private final RSSerieStyle modifySerieBackground;

	/**
	 * Private, so instances come only from create, the setters or Constr.dispose, and all of them
	 * route through here.
	 */
	private ChartStyleModify(
		ChartElemPtr elemToModify, 
		RSStyleModifier modifyTextStyle, 
		String modifyText, 
		Boolean modifyVisible, 
		RSStyleBorderLine modifyBorderLine, 
		RSChartBackground modifyBackground, 
		RSChartWallColor modifyWallBackground, 
		RSChartRange modifyRange, 
		RSSerieStyle modifySerieBackground
	)
	{
		this.elemToModify = elemToModify;
		this.modifyTextStyle = modifyTextStyle;
		this.modifyText = modifyText;
		this.modifyVisible = modifyVisible;
		this.modifyBorderLine = modifyBorderLine;
		this.modifyBackground = modifyBackground;
		this.modifyWallBackground = modifyWallBackground;
		this.modifyRange = modifyRange;
		this.modifySerieBackground = modifySerieBackground;
	}

	/**
	 * Accepts any combination of nulls and does no validation; the arguments are stored as given.
	 * For example, create with nine nulls yields an instance whose toString shows every field as
	 * null.
	 */
	public static ChartStyleModify create(
		ChartElemPtr elemToModifyOrNull, 
		RSStyleModifier modifyTextStyleOrNull, 
		String modifyTextOrNull, 
		Boolean modifyVisibleOrNull, 
		RSStyleBorderLine modifyBorderLineOrNull, 
		RSChartBackground modifyBackgroundOrNull, 
		RSChartWallColor modifyWallBackgroundOrNull, 
		RSChartRange modifyRangeOrNull, 
		RSSerieStyle modifySerieBackgroundOrNull
	)
	{
		return new ChartStyleModify(
			elemToModifyOrNull, 
			modifyTextStyleOrNull, 
			modifyTextOrNull, 
			modifyVisibleOrNull, 
			modifyBorderLineOrNull, 
			modifyBackgroundOrNull, 
			modifyWallBackgroundOrNull, 
			modifyRangeOrNull, 
			modifySerieBackgroundOrNull
		);
	}

	/**
	 * Each tryGet accessor returns the stored reference as is, or null when that modification is
	 * absent, so callers need a null check before using the result.
	 */
	public ChartElemPtr tryGetElemToModify()
	{
		return this.elemToModify;
	}
	public RSStyleModifier tryGetModifyTextStyle()
	{
		return this.modifyTextStyle;
	}
	public String tryGetModifyText()
	{
		return this.modifyText;
	}
	public Boolean tryGetModifyVisible()
	{
		return this.modifyVisible;
	}
	public RSStyleBorderLine tryGetModifyBorderLine()
	{
		return this.modifyBorderLine;
	}
	public RSChartBackground tryGetModifyBackground()
	{
		return this.modifyBackground;
	}
	public RSChartWallColor tryGetModifyWallBackground()
	{
		return this.modifyWallBackground;
	}
	public RSChartRange tryGetModifyRange()
	{
		return this.modifyRange;
	}
	public RSSerieStyle tryGetModifySerieBackground()
	{
		return this.modifySerieBackground;
	}

	/**
	 * Setters never change this instance: each builds a new one that reuses the other eight
	 * references and replaces only its own field, and passing null clears that modification in the
	 * copy. A chain such as create(...).setModifyText("x").setModifyVisible(Boolean.TRUE) creates
	 * one new object per call.
	 */
	public ChartStyleModify setElemToModify(
		ChartElemPtr elemToModifyOrNull
	)
	{
		return new ChartStyleModify(
			elemToModifyOrNull, 
			this.modifyTextStyle, 
			this.modifyText, 
			this.modifyVisible, 
			this.modifyBorderLine, 
			this.modifyBackground, 
			this.modifyWallBackground, 
			this.modifyRange, 
			this.modifySerieBackground
		);
	}

	public ChartStyleModify setModifyTextStyle(
		RSStyleModifier modifyTextStyleOrNull
	)
	{
		return new ChartStyleModify(
			this.elemToModify, 
			modifyTextStyleOrNull, 
			this.modifyText, 
			this.modifyVisible, 
			this.modifyBorderLine, 
			this.modifyBackground, 
			this.modifyWallBackground, 
			this.modifyRange, 
			this.modifySerieBackground
		);
	}

	public ChartStyleModify setModifyText(
		String modifyTextOrNull
	)
	{
		return new ChartStyleModify(
			this.elemToModify, 
			this.modifyTextStyle, 
			modifyTextOrNull, 
			this.modifyVisible, 
			this.modifyBorderLine, 
			this.modifyBackground, 
			this.modifyWallBackground, 
			this.modifyRange, 
			this.modifySerieBackground
		);
	}

	public ChartStyleModify setModifyVisible(
		Boolean modifyVisibleOrNull
	)
	{
		return new ChartStyleModify(
			this.elemToModify, 
			this.modifyTextStyle, 
			this.modifyText, 
			modifyVisibleOrNull, 
			this.modifyBorderLine, 
			this.modifyBackground, 
			this.modifyWallBackground, 
			this.modifyRange, 
			this.modifySerieBackground
		);
	}

	public ChartStyleModify setModifyBorderLine(
		RSStyleBorderLine modifyBorderLineOrNull
	)
	{
		return new ChartStyleModify(
			this.elemToModify, 
			this.modifyTextStyle, 
			this.modifyText, 
			this.modifyVisible, 
			modifyBorderLineOrNull, 
			this.modifyBackground, 
			this.modifyWallBackground, 
			this.modifyRange, 
			this.modifySerieBackground
		);
	}

	public ChartStyleModify setModifyBackground(
		RSChartBackground modifyBackgroundOrNull
	)
	{
		return new ChartStyleModify(
			this.elemToModify, 
			this.modifyTextStyle, 
			this.modifyText, 
			this.modifyVisible, 
			this.modifyBorderLine, 
			modifyBackgroundOrNull, 
			this.modifyWallBackground, 
			this.modifyRange, 
			this.modifySerieBackground
		);
	}

	public ChartStyleModify setModifyWallBackground(
		RSChartWallColor modifyWallBackgroundOrNull
	)
	{
		return new ChartStyleModify(
			this.elemToModify, 
			this.modifyTextStyle, 
			this.modifyText, 
			this.modifyVisible, 
			this.modifyBorderLine, 
			this.modifyBackground, 
			modifyWallBackgroundOrNull, 
			this.modifyRange, 
			this.modifySerieBackground
		);
	}

	public ChartStyleModify setModifyRange(
		RSChartRange modifyRangeOrNull
	)
	{
		return new ChartStyleModify(
			this.elemToModify, 
			this.modifyTextStyle, 
			this.modifyText, 
			this.modifyVisible, 
			this.modifyBorderLine, 
			this.modifyBackground, 
			this.modifyWallBackground, 
			modifyRangeOrNull, 
			this.modifySerieBackground
		);
	}

	public ChartStyleModify setModifySerieBackground(
		RSSerieStyle modifySerieBackgroundOrNull
	)
	{
		return new ChartStyleModify(
			this.elemToModify, 
			this.modifyTextStyle, 
			this.modifyText, 
			this.modifyVisible, 
			this.modifyBorderLine, 
			this.modifyBackground, 
			this.modifyWallBackground, 
			this.modifyRange, 
			modifySerieBackgroundOrNull
		);
	}

	/**
	 * Because instanceof is used, subclass instances are accepted too. A null argument fails
	 * instanceof and returns false before eq is reached.
	 */
	public boolean equals(Object obj)
	{
		return obj instanceof ChartStyleModify && eq((ChartStyleModify)obj);
	}
	
	/**
	 * Compares the nine fields in declaration order and stops at the first mismatch. The identity
	 * check skips all field work when both references are the same object.
	 */
	public boolean eq(ChartStyleModify obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		return eqElemToModify(this, obj) && eqModifyTextStyle(this, obj) && eqModifyText(this, obj) && eqModifyVisible(this, obj) && eqModifyBorderLine(this, obj) && eqModifyBackground(this, obj) && eqModifyWallBackground(this, obj) && eqModifyRange(this, obj) && eqModifySerieBackground(this, obj);
	}
	
	/**
	 * Each eq helper treats two nulls as equal and null against non-null as unequal. Only when
	 * both are present does it defer to the field type's own eq.
	 */
	private static boolean eqElemToModify(ChartStyleModify o1, ChartStyleModify o2)
	{
		ChartElemPtr f1 = o1.tryGetElemToModify();
		ChartElemPtr f2 = o2.tryGetElemToModify();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	private static boolean eqModifyTextStyle(ChartStyleModify o1, ChartStyleModify o2)
	{
		RSStyleModifier f1 = o1.tryGetModifyTextStyle();
		RSStyleModifier f2 = o2.tryGetModifyTextStyle();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	/**
	 * String and Boolean have no eq method, so these two helpers fall back to equals, which
	 * compares text and truth value rather than identity.
	 */
	private static boolean eqModifyText(ChartStyleModify o1, ChartStyleModify o2)
	{
		String f1 = o1.tryGetModifyText();
		String f2 = o2.tryGetModifyText();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqModifyVisible(ChartStyleModify o1, ChartStyleModify o2)
	{
		Boolean f1 = o1.tryGetModifyVisible();
		Boolean f2 = o2.tryGetModifyVisible();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqModifyBorderLine(ChartStyleModify o1, ChartStyleModify o2)
	{
		RSStyleBorderLine f1 = o1.tryGetModifyBorderLine();
		RSStyleBorderLine f2 = o2.tryGetModifyBorderLine();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	private static boolean eqModifyBackground(ChartStyleModify o1, ChartStyleModify o2)
	{
		RSChartBackground f1 = o1.tryGetModifyBackground();
		RSChartBackground f2 = o2.tryGetModifyBackground();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	private static boolean eqModifyWallBackground(ChartStyleModify o1, ChartStyleModify o2)
	{
		RSChartWallColor f1 = o1.tryGetModifyWallBackground();
		RSChartWallColor f2 = o2.tryGetModifyWallBackground();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	private static boolean eqModifyRange(ChartStyleModify o1, ChartStyleModify o2)
	{
		RSChartRange f1 = o1.tryGetModifyRange();
		RSChartRange f2 = o2.tryGetModifyRange();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	private static boolean eqModifySerieBackground(ChartStyleModify o1, ChartStyleModify o2)
	{
		RSSerieStyle f1 = o1.tryGetModifySerieBackground();
		RSSerieStyle f2 = o2.tryGetModifySerieBackground();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	/**
	 * Returns a String representation listing every field of this ChartStyleModify.
	 */
	public String toString()
	{
		// StringBuffer.append(Object) writes "null" for an absent field, so the output always
		// lists all nine names. For example, with only modifyText set to "A" it starts
		// {elemToModify=null, modifyTextStyle=null, modifyText=A, ...
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("elemToModify=");
		out.append(tryGetElemToModify());
		out.append(", ");
		out.append("modifyTextStyle=");
		out.append(tryGetModifyTextStyle());
		out.append(", ");
		out.append("modifyText=");
		out.append(tryGetModifyText());
		out.append(", ");
		out.append("modifyVisible=");
		out.append(tryGetModifyVisible());
		out.append(", ");
		out.append("modifyBorderLine=");
		out.append(tryGetModifyBorderLine());
		out.append(", ");
		out.append("modifyBackground=");
		out.append(tryGetModifyBackground());
		out.append(", ");
		out.append("modifyWallBackground=");
		out.append(tryGetModifyWallBackground());
		out.append(", ");
		out.append("modifyRange=");
		out.append(tryGetModifyRange());
		out.append(", ");
		out.append("modifySerieBackground=");
		out.append(tryGetModifySerieBackground());
		out.append("}");
		return out.toString();
	}

	public int hashCode()
	{
		// 0 marks "not yet computed", so a computed 0 is replaced by TYPE_HASH
		if (hash == 0)
		{
			// Each field is mixed in by XOR together with its own constant, whether it is present
			// or not. A null field therefore still changes the hash, and two fields with equal
			// hash codes do not cancel each other as they would under a plain XOR.
			int h = TYPE_HASH;
			h ^= this.elemToModify == null ? 1216047380 : this.elemToModify.hashCode() + 1216047380;
			h ^= this.modifyTextStyle == null ? 1850746266 : this.modifyTextStyle.hashCode() + 1850746266;
			h ^= this.modifyText == null ? -883071401 : this.modifyText.hashCode() + -883071401;
			h ^= this.modifyVisible == null ? 979257096 : this.modifyVisible.hashCode() + 979257096;
			h ^= this.modifyBorderLine == null ? 1511177194 : this.modifyBorderLine.hashCode() + 1511177194;
			h ^= this.modifyBackground == null ? -1645711656 : this.modifyBackground.hashCode() + -1645711656;
			h ^= this.modifyWallBackground == null ? -1014185150 : this.modifyWallBackground.hashCode() + -1014185150;
			h ^= this.modifyRange == null ? -1607385773 : this.modifyRange.hashCode() + -1607385773;
			h ^= this.modifySerieBackground == null ? 1843075168 : this.modifySerieBackground.hashCode() + 1843075168;
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

	/**
	 * Tells the runtime to walk this value as a struct through schemaStructTrav, not as a simple
	 * value.
	 */
	public boolean schemaIsStruct()
	{
		return true;
	}
	
	/**
	 * Returns a fresh traverser on each call. It reads through the enclosing instance's accessors
	 * and holds no state of its own.
	 */
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				// Field indexes follow declaration order and must match the order in which Constr
				// builds fields. An absent field yields null, and an index outside 0..8 throws
				// SchemaException.
				switch (fieldIndex)
				{
				case 0 : return tryGetElemToModify();
				case 1 : return tryGetModifyTextStyle();
				// String is not a SchemaTraverser, so it is wrapped in an anonymous traverser that
				// reports a simple value. A null field returns null instead of a wrapper, matching
				// the other cases. The wrapper re-reads the accessor, which returns the same final
				// field each time.
				case 2 : return tryGetModifyText() == null ? null : new SchemaTraverser()
				{
					public SimpleVal schemaSimpleTrav()
					{
						return SimpleVal.createString(tryGetModifyText());
					}
					public boolean schemaIsSimple()
					{
						return true;
					}
				};
				// Same wrapping as index 2, here producing a boolean SimpleVal.
				case 3 : return tryGetModifyVisible() == null ? null : new SchemaTraverser()
				{
					public SimpleVal schemaSimpleTrav()
					{
						return SimpleVal.createBool(tryGetModifyVisible());
					}
					public boolean schemaIsSimple()
					{
						return true;
					}
				};
				// The remaining field types are returned directly. Since they compile as
				// SchemaTraverser results, each is walked by its own implementation.
				case 4 : return tryGetModifyBorderLine();
				case 5 : return tryGetModifyBackground();
				case 6 : return tryGetModifyWallBackground();
				case 7 : return tryGetModifyRange();
				case 8 : return tryGetModifySerieBackground();
				default : throw SchemaException.err();
				}
			}
			
			// No field has a default, so this reports false for every index without range-checking
			// it. This agrees with skipNextDefField in Constr, which rejects default skips.
			public boolean isDefault(int fieldIndex)
			{
				return false;
			}
		};
	}

	/**
	 * Builds a ChartStyleModify field by field, in declaration order.
	 */
	public static class Constr
	{
		/**
		 * Index of the next field to start or skip. It must reach 9, one past the last field,
		 * before done accepts the build.
		 */
		private int next = 0;
		/**
		 * Set by done and required by dispose, so dispose fails until done has succeeded.
		 */
		private boolean isDone = false;
		/**
		 * Child constructor for the field currently being filled. nextFieldConstr sets it, and
		 * disposePrevious clears it once it has been turned into the matching Val field.
		 */
		private ChartElemPtr.Constr elemToModifyConstrOrNull = null;
		private RSStyleModifier.Constr modifyTextStyleConstrOrNull = null;
		private SimpleConstr modifyTextConstrOrNull = null;
		private SimpleConstr modifyVisibleConstrOrNull = null;
		private RSStyleBorderLine.Constr modifyBorderLineConstrOrNull = null;
		private RSChartBackground.Constr modifyBackgroundConstrOrNull = null;
		private RSChartWallColor.Constr modifyWallBackgroundConstrOrNull = null;
		private RSChartRange.Constr modifyRangeConstrOrNull = null;
		private RSSerieStyle.Constr modifySerieBackgroundConstrOrNull = null;

		/**
		 * Finished values: disposePrevious fills them, skipNextOptField sets them to null, and
		 * only dispose reads them.
		 */
		private ChartElemPtr elemToModifyVal;
		private RSStyleModifier modifyTextStyleVal;
		private String modifyTextVal;
		private Boolean modifyVisibleVal;
		private RSStyleBorderLine modifyBorderLineVal;
		private RSChartBackground modifyBackgroundVal;
		private RSChartWallColor modifyWallBackgroundVal;
		private RSChartRange modifyRangeVal;
		private RSSerieStyle modifySerieBackgroundVal;

		/**
		 * Private; instances come from ChartStyleModify.constructor().
		 */
		private Constr()
		{
		}

		/**
		 * Each call returns a new StructConstr view, but all views share this Constr's counter and
		 * slots, so two views drive one build. The caller must start or skip fields strictly in
		 * order 0 to 8 and then call done.
		 */
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				// Finalizes the field started one step earlier by turning its child constructor
				// into a value. If that field was skipped, its constructor slot is null, so
				// nothing happens and the null set by skipNextOptField stands. With next at 0
				// there is no earlier field, hence case -1.
				private void disposePrevious()
				{
					switch (next - 1)
					{
					case -1: break;
					case 0: if (elemToModifyConstrOrNull != null) { elemToModifyVal = elemToModifyConstrOrNull.dispose(); elemToModifyConstrOrNull = null; } break;
					case 1: if (modifyTextStyleConstrOrNull != null) { modifyTextStyleVal = modifyTextStyleConstrOrNull.dispose(); modifyTextStyleConstrOrNull = null; } break;
					// The simple constructor's result is converted with asString and asBool into
					// the Java types these two fields hold.
					case 2: if (modifyTextConstrOrNull != null) { modifyTextVal = modifyTextConstrOrNull.dispose().asString(); modifyTextConstrOrNull = null; } break;
					case 3: if (modifyVisibleConstrOrNull != null) { modifyVisibleVal = new Boolean(modifyVisibleConstrOrNull.dispose().asBool()); modifyVisibleConstrOrNull = null; } break;
					case 4: if (modifyBorderLineConstrOrNull != null) { modifyBorderLineVal = modifyBorderLineConstrOrNull.dispose(); modifyBorderLineConstrOrNull = null; } break;
					case 5: if (modifyBackgroundConstrOrNull != null) { modifyBackgroundVal = modifyBackgroundConstrOrNull.dispose(); modifyBackgroundConstrOrNull = null; } break;
					case 6: if (modifyWallBackgroundConstrOrNull != null) { modifyWallBackgroundVal = modifyWallBackgroundConstrOrNull.dispose(); modifyWallBackgroundConstrOrNull = null; } break;
					case 7: if (modifyRangeConstrOrNull != null) { modifyRangeVal = modifyRangeConstrOrNull.dispose(); modifyRangeConstrOrNull = null; } break;
					case 8: if (modifySerieBackgroundConstrOrNull != null) { modifySerieBackgroundVal = modifySerieBackgroundConstrOrNull.dispose(); modifySerieBackgroundConstrOrNull = null; } break;
					default : throw SchemaException.err();
					}
				}

				// Closes out the previous field first, so the caller must finish filling the child
				// constructor from the last call before asking for the next one. The switch reads
				// next before incrementing it: with next at 2 it creates the text constructor and
				// leaves next at 3. A tenth call finishes field 8 and then throws.
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch (next++)
					{
					case 0:
					{
						elemToModifyConstrOrNull = ChartElemPtr.constructor();
						return elemToModifyConstrOrNull.asUntyped();
					}
					case 1:
					{
						modifyTextStyleConstrOrNull = RSStyleModifier.constructor();
						return modifyTextStyleConstrOrNull.asUntyped();
					}
					case 2:
					{
						// Text and visibility are simple values, so they use a SimpleConstr
						// returned directly rather than a typed constructor's untyped view.
						modifyTextConstrOrNull = SimpleConstr.create();
						return modifyTextConstrOrNull;
					}
					case 3:
					{
						modifyVisibleConstrOrNull = SimpleConstr.create();
						return modifyVisibleConstrOrNull;
					}
					case 4:
					{
						modifyBorderLineConstrOrNull = RSStyleBorderLine.constructor();
						return modifyBorderLineConstrOrNull.asUntyped();
					}
					case 5:
					{
						modifyBackgroundConstrOrNull = RSChartBackground.constructor();
						return modifyBackgroundConstrOrNull.asUntyped();
					}
					case 6:
					{
						modifyWallBackgroundConstrOrNull = RSChartWallColor.constructor();
						return modifyWallBackgroundConstrOrNull.asUntyped();
					}
					case 7:
					{
						modifyRangeConstrOrNull = RSChartRange.constructor();
						return modifyRangeConstrOrNull.asUntyped();
					}
					case 8:
					{
						modifySerieBackgroundConstrOrNull = RSSerieStyle.constructor();
						return modifySerieBackgroundConstrOrNull.asUntyped();
					}
					default : throw SchemaException.err();
					}
				}

				// Marks the next field absent. It closes the previous field, stores null for this
				// one and advances next, so the later disposePrevious finds no constructor and
				// keeps the null.
				public void skipNextOptField()
				{
					disposePrevious();
					switch (next++)
					{
					case 0:
					{
						elemToModifyVal = null;
						break;
					}
					case 1:
					{
						modifyTextStyleVal = null;
						break;
					}
					case 2:
					{
						modifyTextVal = null;
						break;
					}
					case 3:
					{
						modifyVisibleVal = null;
						break;
					}
					case 4:
					{
						modifyBorderLineVal = null;
						break;
					}
					case 5:
					{
						modifyBackgroundVal = null;
						break;
					}
					case 6:
					{
						modifyWallBackgroundVal = null;
						break;
					}
					case 7:
					{
						modifyRangeVal = null;
						break;
					}
					case 8:
					{
						modifySerieBackgroundVal = null;
						break;
					}
					default : throw SchemaException.err();
					}
				}

				// Always throws, because no field of this type has a default.
				public void skipNextDefField()
				{
					throw SchemaException.err();
				}

				// Rejects a second call, and any call made before all nine fields have been
				// started or skipped; after eight steps, for example, next is 8 and the check
				// fails. It then finalizes field 8, which no later nextFieldConstr would reach.
				public void done()
				{
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 9);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Once done has run, this can be called repeatedly; each call builds a new instance from
		 * the same stored values, so the results are equal.
		 */
		public ChartStyleModify dispose()
		{
			SchemaException.ensure(isDone);
			return ChartStyleModify.create(
				elemToModifyVal,
				modifyTextStyleVal,
				modifyTextVal,
				modifyVisibleVal,
				modifyBorderLineVal,
				modifyBackgroundVal,
				modifyWallBackgroundVal,
				modifyRangeVal,
				modifySerieBackgroundVal
			);
		}
	}

	/**
	 * Returns a fresh builder with next at 0. Each builder completes at most one build, because
	 * done refuses a second call.
	 */
	public static final Constr constructor()
	{
		return new Constr();
	}

}
