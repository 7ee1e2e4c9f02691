/*
 * Holds an immutable record of three required parts: a Selectors, a StyleDeclaration and a
 * MediaList. schemaStructTrav exposes the parts as fields 0, 1 and 2 by returning the part objects
 * themselves, which are schema traversers in their own right. Constr builds the record by nesting.
 * For each field in order, it creates that part type's own constructor and returns its untyped
 * view for the caller to fill. It calls that constructor's dispose when the following step begins.
 * Equality and hashing recurse into the parts.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import lorvotec.convertschema.StyleDeclaration;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class StyleRule
extends SchemaTraverser
implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;
	
	public static final String TYPE_NAME = "StyleRule";
	
	private static final int TYPE_HASH = -485750739;
	/**
	 * Cached hash; 0 means it has not been computed yet.
	 */
	private int hash = 0;
	
	private final Selectors selectors;
	private final StyleDeclaration declaration;
	private final MediaList mediaList;
	
	private StyleRule(
		Selectors selectors,
		StyleDeclaration declaration,
		MediaList mediaList
		)
	{
		this.selectors = selectors;
		this.declaration = declaration;
		this.mediaList = mediaList;
	}
	
	/**
	 * Rejects any null part. Because the constructor is private, every instance has all three
	 * parts, which hashCode needs.
	 */
	public static StyleRule create(
		Selectors selectors,
		StyleDeclaration declaration,
		MediaList mediaList
		)
	{
		SchemaException.ensure(selectors != null);
		SchemaException.ensure(declaration != null);
		SchemaException.ensure(mediaList != null);
		return new StyleRule(selectors, declaration, mediaList);
	}
		
	public Selectors getSelectors()
	{
		return selectors;
	}
		
	public StyleDeclaration getDeclaration()
	{
		return declaration;
	}
		
	public MediaList getMediaList()
	{
		return mediaList;
	}
	
	public StyleRule setSelectors(Selectors selectors)
	{
		SchemaException.ensure(selectors != null);
		return new StyleRule(selectors, this.declaration, this.mediaList);
	}
	
	public StyleRule setDeclaration(StyleDeclaration declaration)
	{
		SchemaException.ensure(declaration != null);
		return new StyleRule(this.selectors, declaration, this.mediaList);
	}
	
	public StyleRule setMediaList(MediaList mediaList)
	{
		SchemaException.ensure(mediaList != null);
		return new StyleRule(this.selectors, this.declaration, mediaList);
	}
	
	public boolean equals(Object obj)
	{
		return (obj instanceof StyleRule) && eq((StyleRule) obj);
	}
	
	/**
	 * Compares the parts with their own eq methods in field order, stopping at the first mismatch.
	 */
	public boolean eq(StyleRule obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		return
			eqSelectors(this,obj) &&
			eqDeclaration(this,obj) &&
			eqMediaList(this,obj)
			;
	}
	
	private static boolean eqSelectors(StyleRule o1, StyleRule o2)
	{
		Selectors f1 = o1.getSelectors();
		Selectors f2 = o2.getSelectors();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqDeclaration(StyleRule o1, StyleRule o2)
	{
		StyleDeclaration f1 = o1.getDeclaration();
		StyleDeclaration f2 = o2.getDeclaration();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqMediaList(StyleRule o1, StyleRule o2)
	{
		MediaList f1 = o1.getMediaList();
		MediaList f2 = o2.getMediaList();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("selectors=");
		out.append(this.getSelectors());
		out.append(", ");
		out.append("declaration=");
		out.append(this.getDeclaration());
		out.append(", ");
		out.append("mediaList=");
		out.append(this.getMediaList());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * XOR-mixes each part's hash, plus that part's constant, into TYPE_HASH. A result of 0 is
	 * replaced by TYPE_HASH so that the cache marker keeps its meaning.
	 */
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= selectors.hashCode() + -952238812;
			h ^= declaration.hashCode() + 1762819626;
			h ^= mediaList.hashCode() + -1391036590;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
	
	@Override
	public boolean schemaIsStruct()
	{
		return true;
	}
	
	@Override
	public StructTraverser schemaStructTrav()
	{
		return
			new StructTraverser()
			{
				@Override
				public SchemaTraverser tryGetField(int fieldIndex)
				{
					// Unlike plain string fields, the parts need no wrapper and are returned as
					// they are; indexes outside 0 to 2 throw.
					switch (fieldIndex)
					{
						case 0:
						{
							return StyleRule.this.getSelectors();
						}
						case 1:
						{
							return StyleRule.this.getDeclaration();
						}
						case 2:
						{
							return StyleRule.this.getMediaList();
						}
						default:
						{
							throw SchemaException.err();
						}
					}
				}
				
				@Override
				public boolean isDefault(int fieldIndex)
				{
					return false;
				}
			};
	}
	
	public static class Constr
	{
		/**
		 * next and isDone live on Constr, so adapters from repeated asUntyped calls share the same
		 * progress.
		 */
		private int next = 0;
		private boolean isDone = false;
		
		private Selectors.Constr selectorsConstrOrNull = null;
		private StyleDeclaration.Constr declarationConstrOrNull = null;
		private MediaList.Constr mediaListConstrOrNull = null;
		
		private Selectors selectorsVal;
		private StyleDeclaration declarationVal;
		private MediaList mediaListVal;
		
		private Constr()
		{
			/*
			 * Nothing to do
			 */
		}
		
		public UntypedConstr asUntyped()
		{
			return
				new StructConstr()
				{
					// Finishes the part at index next-1 by calling its dispose, which hands back
					// the built part. That child must already be complete:
					// StyleSheet.Constr.dispose, for example, requires its own done to have been
					// called.
					private void disposePrevious()
					{
						switch (next-1)
						{
							case -1:
								break;
							case 0:
								SchemaException.errN(selectorsConstrOrNull);
								selectorsVal = selectorsConstrOrNull.dispose();
								selectorsConstrOrNull = null;
								break;
							case 1:
								SchemaException.errN(declarationConstrOrNull);
								declarationVal = declarationConstrOrNull.dispose();
								declarationConstrOrNull = null;
								break;
							case 2:
								SchemaException.errN(mediaListConstrOrNull);
								mediaListVal = mediaListConstrOrNull.dispose();
								mediaListConstrOrNull = null;
								break;
							default:
								throw SchemaException.err();
						}
					}
					
					@Override
					public UntypedConstr nextFieldConstr()
					{
						// The previous part is finished before the next constructor is created, so
						// the caller must complete each part before moving on. Calls go in order:
						// selectors, then declaration, then media list. A fourth call finishes the
						// media list and then throws.
						disposePrevious();
						switch (next++)
						{
							case 0:
							{
								selectorsConstrOrNull = Selectors.constructor();
								return selectorsConstrOrNull.asUntyped();
							}
							case 1:
							{
								declarationConstrOrNull = StyleDeclaration.constructor();
								return declarationConstrOrNull.asUntyped();
							}
							case 2:
							{
								mediaListConstrOrNull = MediaList.constructor();
								return mediaListConstrOrNull.asUntyped();
							}
							default:
								throw SchemaException.err();
						}
					}
					
					@Override
					public void skipNextOptField()
					{
						// No field is optional, so this finishes the open part, advances next and
						// then throws.
						disposePrevious();
						switch (next++)
						{
							default:
								throw SchemaException.err();
						}
					}
					
					@Override
					public void skipNextDefField()
					{
						throw SchemaException.err();
					}
					
					@Override
					public void done()
					{
						SchemaException.ensure(!isDone);
						// All three parts must have been started; the media list part, still open,
						// is finished here.
						SchemaException.ensure(next == 3);
						disposePrevious();
						isDone = true;
					}
				};
		}
		
		public StyleRule dispose()
		{
			// create checks that the three collected parts are non-null.
			SchemaException.ensure(isDone);
			return StyleRule.create(selectorsVal, declarationVal, mediaListVal);
		}
	}
	
	public static final Constr constructor()
	{
		return
			new Constr();
	}
}
