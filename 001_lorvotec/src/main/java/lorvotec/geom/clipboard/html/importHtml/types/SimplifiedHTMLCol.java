/*
 * Holds an immutable column description made of a style and an integer span. Every set method
 * returns a new instance and leaves this one unchanged. Equality compares both fields, and the
 * hash is computed from them once and then cached. The struct traverser exposes style at index 0
 * and span at index 1, and the nested Constr builds an instance by handing out one field
 * constructor per step in that same order.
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

public class SimplifiedHTMLCol extends SchemaTraverser implements ImmObject
{
public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
public static final String TYPE_NAME = "SimplifiedHTMLCol";


/**
 * Seed for hashCode. It also replaces a computed result of 0, so the cache below never stays at
 * its unset value.
 */
private static final int TYPE_HASH = -1825876131;
/**
 * Hash cache, where 0 means not yet computed; hashCode never stores 0.
 */
private int hash = 0;

// begin fields (incl includes)

private final SimplifiedHTMLColStyle style;
private final int span;

// end fields (incl includes)



private SimplifiedHTMLCol(SimplifiedHTMLColStyle style, int span)
	{ 
	this.style = style; 
	this.span = span; 
	}

/**
 * Style must be non-null, which hashCode relies on when it calls style.hashCode(). Any int span is
 * accepted, including zero and negative values.
 */
public static SimplifiedHTMLCol create(SimplifiedHTMLColStyle style, int span)
	{ 
	SchemaException.ensure(style != null);
	SchemaException.ensure(true);
	return new SimplifiedHTMLCol(style, span); 
	}



public SimplifiedHTMLColStyle getStyle()
	{ return style; }

public int getSpan()
	{ return span; }


public SimplifiedHTMLCol setStyle(SimplifiedHTMLColStyle style)
	{
	SchemaException.ensure(style != null);
	return new SimplifiedHTMLCol(style, span);
	}

public SimplifiedHTMLCol setSpan(int span)
	{
	SchemaException.ensure(true);
	return new SimplifiedHTMLCol(style, span);
	}


public boolean equals(Object obj)
	{
	return obj instanceof SimplifiedHTMLCol
	&& eq((SimplifiedHTMLCol)obj);
	}
/**
 * Null gives false, and the same reference gives true at once; otherwise the styles must match by
 * their eq and the spans must be equal.
 */
public boolean eq(SimplifiedHTMLCol obj)
	{
	if(obj == null){ return false; }
	if (this == obj) { return true; }

	return 
	eqStyle(this, obj)
	&& eqSpan(this, obj)
	;
	}

	private static boolean eqStyle(SimplifiedHTMLCol o1, SimplifiedHTMLCol o2)
		{
		SimplifiedHTMLColStyle f1 = o1.getStyle();
		SimplifiedHTMLColStyle f2 = o2.getStyle();
		return (f1 == null)? f2 == null : (f2 != null && f1.eq(f2));
		}
	private static boolean eqSpan(SimplifiedHTMLCol o1, SimplifiedHTMLCol o2)
		{
		int f1 = o1.getSpan();
		int f2 = o2.getSpan();
		return (f1 == f2);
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
	out.append("}");
	return out.toString();
	}

/**
 * Each field is offset by its own constant and folded in with XOR. If the result is 0, TYPE_HASH
 * is stored instead, so later calls see a non-zero cache and do not recompute.
 */
public int hashCode()
	{
	if(hash == 0)
		{
		int h = TYPE_HASH;
		h ^= style.hashCode() - 1595512223;
		h ^= span - 605662054;

		hash = ((h == 0)? TYPE_HASH : h);
		}
	return hash;
	}



public boolean schemaIsStruct(){ return true; }
public StructTraverser schemaStructTrav()
	{
	return new  StructTraverser()
		{
		public SchemaTraverser tryGetField(int fieldIndex)
			{
			switch(fieldIndex)
				{
				case 0:{ return getStyle(); }
				// The int span has no traverser of its own, so each call wraps it in an anonymous
				// simple traverser that reports it through SimpleVal.createInt.
				case 1:{ return new SchemaTraverser(){ public SimpleVal schemaSimpleTrav(){ return SimpleVal.createInt(getSpan()); } public boolean schemaIsSimple(){ return true; } }; }
				default:{ throw SchemaException.err(); }
				}
			}
		public boolean isDefault(int fieldIndex)
			{
			return false;
			}
		};
	}



/**
 * The next field counts the field constructors handed out so far. Each finished value lands in
 * styleVal or spanVal, and dispose passes both to create.
 */
public static class Constr
	{
	private int next = 0;
	private boolean isDone = false;
	private SimplifiedHTMLColStyle.Constr styleConstrOrNull = null;
	private SimpleConstr spanConstrOrNull = null;
	private SimplifiedHTMLColStyle styleVal;
	private int spanVal;



	private Constr(){}


	public UntypedConstr asUntyped()
		{
		return new StructConstr()
			{

			// Finishes the field constructor handed out at index next-1 and stores its value. When
			// next is 0 nothing has been handed out yet, which is the -1 case.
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
					default:
						{
						throw SchemaException.err();
						}
					}
				}


			@Override
			public UntypedConstr nextFieldConstr()
				{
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
					default:{ throw SchemaException.err(); }
					}
				}


			@Override
			public void skipNextOptField(){ disposePrevious(); switch(next++){ default:{ throw SchemaException.err(); } } }
			@Override
			public void skipNextDefField(){ throw SchemaException.err(); }


			@Override
			public void done()
				{
				SchemaException.ensure(!isDone);
				SchemaException.ensure(next == 2);
				disposePrevious();
				isDone = true;
				}
			
			};
		}

	/**
	 * Valid only after done(). create then repeats the non-null check on the built style.
	 */
	public SimplifiedHTMLCol dispose()
		{
		SchemaException.ensure(isDone);
		return create(styleVal, spanVal);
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
