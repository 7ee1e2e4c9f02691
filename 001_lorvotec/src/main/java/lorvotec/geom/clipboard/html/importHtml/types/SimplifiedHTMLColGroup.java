/*
 * Holds an immutable column group made of a style, an integer span and a list of columns. Set
 * methods return copies with one field replaced. Equality is field by field, and the hash is
 * cached after its first computation. The struct traverser maps index 0 to style, 1 to span and 2
 * to cols. The nested Constr builds an instance by filling those three fields strictly in that
 * order before create is called.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SimplifiedHTMLColGroup extends SchemaTraverser implements ImmObject
{
public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
public static final String TYPE_NAME = "SimplifiedHTMLColGroup";


/**
 * Starting value for hashCode, and the value stored when the mixed result comes out as 0.
 */
private static final int TYPE_HASH = -937180894;
/**
 * Zero marks the hash as not yet computed. This works because hashCode never stores 0.
 */
private int hash = 0;

// begin fields (incl includes)

private final SimplifiedHTMLColStyle style;
private final int span;
private final SimplifiedHTMLCols cols;

// end fields (incl includes)



private SimplifiedHTMLColGroup(SimplifiedHTMLColStyle style, int span, SimplifiedHTMLCols cols)
	{ 
	this.style = style; 
	this.span = span; 
	this.cols = cols; 
	}

/**
 * Style and cols must be non-null, because hashCode dereferences both. Span may be any int.
 */
public static SimplifiedHTMLColGroup create(SimplifiedHTMLColStyle style, int span, SimplifiedHTMLCols cols)
	{ 
	SchemaException.ensure(style != null);
	SchemaException.ensure(true);
	SchemaException.ensure(cols != null);
	return new SimplifiedHTMLColGroup(style, span, cols); 
	}



public SimplifiedHTMLColStyle getStyle()
	{ return style; }

public int getSpan()
	{ return span; }

public SimplifiedHTMLCols getCols()
	{ return cols; }


public SimplifiedHTMLColGroup setStyle(SimplifiedHTMLColStyle style)
	{
	SchemaException.ensure(style != null);
	return new SimplifiedHTMLColGroup(style, span, cols);
	}

public SimplifiedHTMLColGroup setSpan(int span)
	{
	SchemaException.ensure(true);
	return new SimplifiedHTMLColGroup(style, span, cols);
	}

/**
 * Returns a copy holding the given column list, with style and span carried over unchanged.
 */
public SimplifiedHTMLColGroup setCols(SimplifiedHTMLCols cols)
	{
	SchemaException.ensure(cols != null);
	return new SimplifiedHTMLColGroup(style, span, cols);
	}


public boolean equals(Object obj)
	{
	return obj instanceof SimplifiedHTMLColGroup
	&& eq((SimplifiedHTMLColGroup)obj);
	}
/**
 * Null yields false, and the same reference yields true without comparing. Style and cols are
 * compared with their own eq methods, and span with ==. The checks short-circuit in field order.
 */
public boolean eq(SimplifiedHTMLColGroup obj)
	{
	if(obj == null){ return false; }
	if (this == obj) { return true; }

	return 
	eqStyle(this, obj)
	&& eqSpan(this, obj)
	&& eqCols(this, obj)
	;
	}

	private static boolean eqStyle(SimplifiedHTMLColGroup o1, SimplifiedHTMLColGroup o2)
		{
		SimplifiedHTMLColStyle f1 = o1.getStyle();
		SimplifiedHTMLColStyle f2 = o2.getStyle();
		return (f1 == null)? f2 == null : (f2 != null && f1.eq(f2));
		}
	private static boolean eqSpan(SimplifiedHTMLColGroup o1, SimplifiedHTMLColGroup o2)
		{
		int f1 = o1.getSpan();
		int f2 = o2.getSpan();
		return (f1 == f2);
		}
	private static boolean eqCols(SimplifiedHTMLColGroup o1, SimplifiedHTMLColGroup o2)
		{
		SimplifiedHTMLCols f1 = o1.getCols();
		SimplifiedHTMLCols f2 = o2.getCols();
		return (f1 == null)? f2 == null : (f2 != null && f1.eq(f2));
		}


public String toString()
	{	
	StringBuffer out = new StringBuffer(); 
	out.append("{");
	out.append("style"+"="); 
	out.append(getStyle()); 
	out.append(", ");
	out.append("span"+"="); 
	out.append(getSpan()); 
	out.append(", ");
	out.append("cols"+"="); 
	out.append(getCols()); 
	out.append("}");
	return out.toString();
	}

/**
 * Mixes all three fields into TYPE_HASH with XOR, each after subtracting its own constant. The
 * span constant is the same one SimplifiedHTMLCol uses. A result of 0 is replaced by TYPE_HASH so
 * that the cache test can tell a computed hash from an uncomputed one.
 */
public int hashCode()
	{
	if(hash == 0)
		{
		int h = TYPE_HASH;
		h ^= style.hashCode() - 1595512223;
		h ^= span - 605662054;
		h ^= cols.hashCode() - 606139325;

		hash = ((h == 0)? TYPE_HASH : h);
		}
	return hash;
	}



public boolean schemaIsStruct(){ return true; }
/**
 * A new traverser is made on each call and reads the getters when asked. Indexes outside 0 to 2
 * throw.
 */
public StructTraverser schemaStructTrav()
	{
	return new  StructTraverser()
		{
		public SchemaTraverser tryGetField(int fieldIndex)
			{
			switch(fieldIndex)
				{
				case 0:{ return getStyle(); }
				// Span is a plain int, so it is wrapped in an anonymous traverser that marks
				// itself simple and returns the value through SimpleVal.createInt.
				case 1:{ return new SchemaTraverser(){ public SimpleVal schemaSimpleTrav(){ return SimpleVal.createInt(getSpan()); } public boolean schemaIsSimple(){ return true; } }; }
				case 2:{ return getCols(); }
				default:{ throw SchemaException.err(); }
				}
			}
		// None of the three fields is reported as holding a default.
		public boolean isDefault(int fieldIndex)
			{
			return false;
			}
		};
	}



/**
 * Drives field-by-field construction. next is the index of the next field to hand out, each
 * *ConstrOrNull holds the field constructor still in progress, and the *Val fields keep the
 * finished values until dispose.
 */
public static class Constr
	{
	private int next = 0;
	private boolean isDone = false;
	private SimplifiedHTMLColStyle.Constr styleConstrOrNull = null;
	private SimpleConstr spanConstrOrNull = null;
	private SimplifiedHTMLCols.Constr colsConstrOrNull = null;
	private SimplifiedHTMLColStyle styleVal;
	private int spanVal;
	private SimplifiedHTMLCols colsVal;



	private Constr(){}


	public UntypedConstr asUntyped()
		{
		return new StructConstr()
			{

			// Closes the constructor for field next-1 and moves its result into the matching *Val
			// field. The -1 case covers the state before any field has been requested.
			private void disposePrevious()
				{
				switch(next-1)
					{
					case -1: break;
					case 0:
						{
						SchemaException.errN(styleConstrOrNull);
						styleVal = styleConstrOrNull.dispose();
						styleConstrOrNull = null;
						break;
						}
					case 1:
						{
						SchemaException.errN(spanConstrOrNull);
						spanVal = spanConstrOrNull.dispose().asInt();
						spanConstrOrNull = null;
						break;
						}
					case 2:
						{
						SchemaException.errN(colsConstrOrNull);
						colsVal = colsConstrOrNull.dispose();
						colsConstrOrNull = null;
						break;
						}
					default:
						{
						throw SchemaException.err();
						}
					}
				}


			@Override
			public UntypedConstr nextFieldConstr()
				{
				// Closing the previous field here means at most one field constructor is open at a
				// time. For example, the third call, with next at 2, stores spanVal and returns
				// the cols constructor, and next becomes 3. A fourth call would store colsVal and
				// then throw.
				disposePrevious();
				switch(next++)
					{
					case 0:
						{
						styleConstrOrNull = SimplifiedHTMLColStyle.constructor();
						return styleConstrOrNull.asUntyped();
						}
					case 1:
						{
						spanConstrOrNull = SimpleConstr.create();
						return spanConstrOrNull;
						}
					case 2:
						{
						colsConstrOrNull = SimplifiedHTMLCols.constructor();
						return colsConstrOrNull.asUntyped();
						}
					default:{ throw SchemaException.err(); }
					}
				}


			@Override
			public void skipNextOptField(){ disposePrevious(); switch(next++){ default:{ throw SchemaException.err(); } } }
			// No field has a default value, so this always throws.
			@Override
			public void skipNextDefField(){ throw SchemaException.err(); }


			@Override
			public void done()
				{
				SchemaException.ensure(!isDone);
				SchemaException.ensure(next == 3);
				disposePrevious();
				isDone = true;
				}
			
			};
		}

	/**
	 * Usable only after done(). create re-checks that style and cols were actually produced.
	 */
	public SimplifiedHTMLColGroup dispose()
		{
		SchemaException.ensure(isDone);
		return create(styleVal, spanVal, colsVal);
		}

	}



public static final Constr constructor()
	{
	return new Constr();
	}



	// begin includes (incl includes)
	// end includes (incl includes)
// begin aux_defs (only local)

// end aux_defs (only local)
}
