/*
 * Holds an immutable pair of path histories, one for exports and one for images, as a schema
 * struct with two fields. New values come only from create, the setters or the nested Constr, and
 * each of these rejects null histories, so both fields are always set. The nested Constr lets a
 * generic schema reader build the value field by field: it requests a constructor for field 0,
 * then for field 1, then calls done, and only after that may dispose return the finished object.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.types.Schema;

/**
 * Immutable schema class
 **/
public class ExportPaths
	extends SchemaTraverser
	implements schema.runtime.datatypes.ImmObject
{
	//PUBLIC CONSTANTS
	public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
	public static final String TYPE_NAME = "ExportPaths";
	private static final int TYPE_HASH = -441322118;
	
	//PRIVATE VARIABLES
	private int hash = 0;
	/**
	 * Field 0 in both the traverser and the constructor order; imagesPathHistory is field 1.
	 */
	private final FSPathHistory exportPathHistory;
	private final FSPathHistory imagesPathHistory;
	
	//PRIVATE CONSTRUCTOR
	private ExportPaths(
		FSPathHistory exportPathHistory,
		FSPathHistory imagesPathHistory)
	{
		this.exportPathHistory = exportPathHistory;
		this.imagesPathHistory = imagesPathHistory;
	
	}
	
	//CREATORS
	public static ExportPaths create(FSPathHistory exportPathHistory, FSPathHistory imagesPathHistory)
	{
		// Nulls are refused here, which hashCode relies on because it calls hashCode on both
		// fields without checking.
		schema.runtime.err.SchemaException.ensure( exportPathHistory != null );
		schema.runtime.err.SchemaException.ensure( imagesPathHistory != null );
		return new ExportPaths(exportPathHistory,
			imagesPathHistory);
	}
	
	//GETTERS
	public FSPathHistory getExportPathHistory()
	{
		return exportPathHistory;
	}
	
	public FSPathHistory getImagesPathHistory()
	{
		return imagesPathHistory;
	}
	
	
	//MUTATORS
	public ExportPaths setExportPathHistory(FSPathHistory exportPathHistory) {
		// Returns a new instance that carries the other history over unchanged; the receiver is
		// never modified.
		schema.runtime.err.SchemaException.ensure( exportPathHistory != null );
		return new ExportPaths(exportPathHistory, 
		imagesPathHistory);
	}
	
	public ExportPaths setImagesPathHistory(FSPathHistory imagesPathHistory) {
		schema.runtime.err.SchemaException.ensure( imagesPathHistory != null );
		return new ExportPaths(exportPathHistory, 
		imagesPathHistory);
	}
	
	
	
	//EQUALS
	public boolean equals(Object obj_)
	{ return obj_ instanceof ExportPaths && eq((ExportPaths) obj_); }
	
	/**
	 * A null argument gives false and the same reference gives true; otherwise each history is
	 * compared with FSPathHistory.eq.
	 */
	public boolean eq(ExportPaths obj_)
	{
		if (obj_ == null) return false;
		if (this == obj_) return true;
		return eqExportPathHistory(this, obj_)
				
				&& eqImagesPathHistory(this, obj_);
	}
	
	private static boolean eqExportPathHistory(ExportPaths this_, ExportPaths obj_)
	{
		FSPathHistory exportPathHistory_ = this_.getExportPathHistory();
		FSPathHistory obj_exportPathHistory_ = obj_.getExportPathHistory();
		
		if( exportPathHistory_ == null ) return obj_exportPathHistory_ == null;
		else return obj_exportPathHistory_ != null && exportPathHistory_.eq(obj_exportPathHistory_);
	}
	
	private static boolean eqImagesPathHistory(ExportPaths this_, ExportPaths obj_)
	{
		FSPathHistory imagesPathHistory_ = this_.getImagesPathHistory();
		FSPathHistory obj_imagesPathHistory_ = obj_.getImagesPathHistory();
		
		if( imagesPathHistory_ == null ) return obj_imagesPathHistory_ == null;
		else return obj_imagesPathHistory_ != null && imagesPathHistory_.eq(obj_imagesPathHistory_);
	}
	
	//TO STRING
	public String toString()
	{
		StringBuffer res_ = new StringBuffer();
		res_.append("{");
		res_.append("exportPathHistory=");
		res_.append(getExportPathHistory());
		res_.append(", ");
		res_.append("imagesPathHistory=");
		res_.append(getImagesPathHistory());
		res_.append("}");
		return res_.toString();
	}
	
	//HASH CODE
	public int hashCode()
	{
		// The hash is computed lazily and cached in hash, where 0 means not yet computed. That is
		// why a computed 0 is replaced by TYPE_HASH below; otherwise the value would be recomputed
		// on every call.
		if (hash == 0) {
			int h_ = TYPE_HASH;
			h_ ^= (exportPathHistory.hashCode() + 1602475275);
			h_ ^= (imagesPathHistory.hashCode() + 2042905543);
			hash = h_ == 0 ? TYPE_HASH : h_;
		}
		return hash;
	}
	
	
	//SCHEMA TRAVERSER
	public boolean schemaIsStruct() { return true; }
	/**
	 * Exposes the histories to schema walkers by index: 0 is the export history and 1 the images
	 * history. Any other index throws, and no field is ever reported as default.
	 */
	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav()
	{
		return new schema.runtime.accessors.traversers.StructTraverser() {
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fIndex)
			{
				switch (fIndex) {
					case 0:
						
						return getExportPathHistory();
					case 1:
						
						return getImagesPathHistory();
					default: throw schema.runtime.err.SchemaException.err();
				}
			}
			public boolean isDefault(int fIndex) { return false; }
		};
	}
	
	
	
	/**
	 * Builds an ExportPaths step by step. The untyped view returned by asUntyped keeps its
	 * progress in this object's fields, so views from repeated asUntyped calls share one state.
	 * Expected order: nextFieldConstr twice, done, then dispose.
	 */
	public static class Constr
	{
		//PRIVATE VARIABLES
		private int next = 0;
		private boolean isDone = false;
		private FSPathHistory.Constr exportPathHistoryConstrOrNull = null;
		private FSPathHistory.Constr imagesPathHistoryConstrOrNull = null;
		private FSPathHistory exportPathHistoryVal;
		private FSPathHistory imagesPathHistoryVal;
		
		
		
		//PRIVATE CONSTRUCTOR
		private Constr() {}
		
		//GET UNTYPED CONSTRUCTOR
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
		{
			return new schema.runtime.accessors.constructors.StructConstr() {
				//PRIVATE METHODS
				private void disposePrevious()
				{
					// Finishes the sub-constructor handed out last, at index next-1. Its result is
					// stored in the matching Val field and the sub-constructor is dropped. With
					// next still 0 there is nothing to finish.
					switch (next-1) {
						case -1: return;
						case 0:
							
							schema.runtime.err.SchemaException.errN(
								exportPathHistoryConstrOrNull);
							exportPathHistoryVal = exportPathHistoryConstrOrNull.dispose();
							exportPathHistoryConstrOrNull = null;
							break;
						case 1:
							
							schema.runtime.err.SchemaException.errN(
								imagesPathHistoryConstrOrNull);
							imagesPathHistoryVal = imagesPathHistoryConstrOrNull.dispose();
							imagesPathHistoryConstrOrNull = null;
							break;
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				//PUBLIC METHODS
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					
					// next is read and then incremented. The first call hands out field 0 and
					// leaves next at 1; the second finishes field 0, hands out field 1 and leaves
					// next at 2. A third call finishes field 1 and then throws.
					switch (next++) {
						case 0:
							
							exportPathHistoryConstrOrNull =
								FSPathHistory.constructor();
							
							return exportPathHistoryConstrOrNull.asUntyped();
						case 1:
							
							imagesPathHistoryConstrOrNull =
								FSPathHistory.constructor();
							
							return imagesPathHistoryConstrOrNull.asUntyped();
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				public void skipNextOptField()
				{
					disposePrevious();
					
					// No field is optional, so after finishing the previous field this always
					// throws.
					switch (next++) {
						
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				// No field has a default, so this always throws.
				public void skipNextDefField()
				{
					throw schema.runtime.err.SchemaException.err();
				}
				
				public void done()
				{
					schema.runtime.err.SchemaException.ensure( ! isDone);
					// Both fields must have been requested (next == 2) before the last one is
					// finished, and done may run only once.
					schema.runtime.err.SchemaException.ensure( next == 2 );
					disposePrevious();
					isDone = true;
				}
			};
		}
	
		//PUBLIC METHODS
		public ExportPaths dispose()
		{
			// Valid only after done. create then checks again that both histories were built.
			schema.runtime.err.SchemaException.ensure(isDone);
			return create(exportPathHistoryVal, imagesPathHistoryVal);
		}
	
	}
	
	public static final Constr constructor() { return new Constr(); }
	
}
