/*
 * Holds one grid's layout settings as an immutable twelve-field value: create and the set methods
 * check the required fields, and every change produces a new instance. Equality compares the
 * fields one by one with their own eq, and hashCode is computed lazily and cached. The schema
 * runtime reads an instance through schemaStructTrav by field index 0 to 11. It builds one through
 * Constr, whose untyped view is fed the fields in that same index order. Each field is either
 * constructed, skipped to null (optional indices 7 to 10) or skipped to a default (indices 1 to
 * 4), then done and dispose are called.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Length;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGrid extends SchemaTraverser implements ImmObject {
  /**
   * The schema is not owned by this class; it is the one exposed by MetaSchemaDocument.
   */
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSGrid";
  /**
   * Seeds the hash mix, and is also stored in place of a mix that comes out as zero, so the cache
   * in hash can tell computed from not computed.
   */
  private static final int TYPE_HASH = -1868496601;

  /**
   * Zero means not yet computed. Once hashCode runs, the field holds a non-zero value. Concurrent
   * first calls may each compute it, but they all store the same number.
   */
  private int hash = 0;
  
  /**
   * The fields baseRef, hAlign, indent, margin, border and columns are non-null whenever the
   * instance came from create or a set method, and hashCode dereferences them without checks.
   */
  private final IterRef baseRef;
  private final RSHAlign hAlign;
  private final Length indent;
  private final RSMargin margin;
  private final boolean avoidBreakingRows;
  private final RSGridBorder border;
  private final RSGridColumns columns;
  /**
   * The header, footer and page header/footer fields may be null, meaning that part is absent.
   */
  private final RSGridHeader normalHeader;
  private final RSGridHeader normalFooter;
  private final RSGridPageHeader pageHeader;
  private final RSGridPageHeader pageFooter;
  private final boolean addBorderThickness;


  /**
   * Does no validation of its own; only create and the set methods check arguments, so new callers
   * should go through them.
   */
  private RSGrid(IterRef baseRef, RSHAlign hAlign, Length indent, RSMargin margin, boolean avoidBreakingRows, RSGridBorder border, RSGridColumns columns, RSGridHeader normalHeader, RSGridHeader normalFooter, RSGridPageHeader pageHeader, RSGridPageHeader pageFooter, boolean addBorderThickness) {
		this.baseRef = baseRef;
		this.hAlign = hAlign;
		this.indent = indent;
		this.margin = margin;
		this.avoidBreakingRows = avoidBreakingRows;
		this.border = border;
		this.columns = columns;
		this.normalHeader = normalHeader;
		this.normalFooter = normalFooter;
		this.pageHeader = pageHeader;
		this.pageFooter = pageFooter;
		this.addBorderThickness = addBorderThickness;
  }      
  
  /**
   * Rejects a null for the seven object-typed required arguments. The two ensure(true) lines
   * accept any boolean value. The four OrNull arguments may be null.
   */
  public static RSGrid create(IterRef baseRef, RSHAlign hAlign, Length indent, RSMargin margin, boolean avoidBreakingRows, RSGridBorder border, RSGridColumns columns, RSGridHeader normalHeaderOrNull, RSGridHeader normalFooterOrNull, RSGridPageHeader pageHeaderOrNull, RSGridPageHeader pageFooterOrNull, boolean addBorderThickness) {
	SchemaException.ensure(baseRef != null);
	SchemaException.ensure(hAlign != null);
	SchemaException.ensure(indent != null);
	SchemaException.ensure(margin != null);
	SchemaException.ensure(true);
	SchemaException.ensure(border != null);
	SchemaException.ensure(columns != null);
	SchemaException.ensure(true);
    
    return new RSGrid(baseRef, hAlign, indent, margin, avoidBreakingRows, border, columns, normalHeaderOrNull, normalFooterOrNull, pageHeaderOrNull, pageFooterOrNull, addBorderThickness);
  }
  
  
  public IterRef getBaseRef() {
	return baseRef;
  }
  
  
  public RSHAlign getHAlign() {
	return hAlign;
  }
  
  
  public Length getIndent() {
	return indent;
  }
  
  
  public RSMargin getMargin() {
	return margin;
  }
  
  
  public boolean getAvoidBreakingRows() {
	return avoidBreakingRows;
  }
  
  
  public RSGridBorder getBorder() {
	return border;
  }
  
  
  public RSGridColumns getColumns() {
	return columns;
  }
  
  
  /**
   * The tryGet prefix marks the four getters that can return null.
   */
  public RSGridHeader tryGetNormalHeader() {
	return normalHeader;
  }
  
  
  public RSGridHeader tryGetNormalFooter() {
	return normalFooter;
  }
  
  
  public RSGridPageHeader tryGetPageHeader() {
	return pageHeader;
  }
  
  
  public RSGridPageHeader tryGetPageFooter() {
	return pageFooter;
  }
  
  
  public boolean getAddBorderThickness() {
	return addBorderThickness;
  }
  
  
  
  /**
   * Like every set method, it leaves this instance untouched and returns a copy with one field
   * replaced; a null for a required field is refused before the copy is made.
   */
  public RSGrid setBaseRef(IterRef baseRef) {
    SchemaException.ensure(baseRef != null);
	return new RSGrid(baseRef, this.hAlign, this.indent, this.margin, this.avoidBreakingRows, this.border, this.columns, this.normalHeader, this.normalFooter, this.pageHeader, this.pageFooter, this.addBorderThickness);
  }
  
  public RSGrid setHAlign(RSHAlign hAlign) {
    SchemaException.ensure(hAlign != null);
	return new RSGrid(this.baseRef, hAlign, this.indent, this.margin, this.avoidBreakingRows, this.border, this.columns, this.normalHeader, this.normalFooter, this.pageHeader, this.pageFooter, this.addBorderThickness);
  }
  
  public RSGrid setIndent(Length indent) {
    SchemaException.ensure(indent != null);
	return new RSGrid(this.baseRef, this.hAlign, indent, this.margin, this.avoidBreakingRows, this.border, this.columns, this.normalHeader, this.normalFooter, this.pageHeader, this.pageFooter, this.addBorderThickness);
  }
  
  public RSGrid setMargin(RSMargin margin) {
    SchemaException.ensure(margin != null);
	return new RSGrid(this.baseRef, this.hAlign, this.indent, margin, this.avoidBreakingRows, this.border, this.columns, this.normalHeader, this.normalFooter, this.pageHeader, this.pageFooter, this.addBorderThickness);
  }
  
  /**
   * A primitive boolean cannot be null, so this check and the one in setAddBorderThickness always
   * pass.
   */
  public RSGrid setAvoidBreakingRows(boolean avoidBreakingRows) {
    SchemaException.ensure(true);
	return new RSGrid(this.baseRef, this.hAlign, this.indent, this.margin, avoidBreakingRows, this.border, this.columns, this.normalHeader, this.normalFooter, this.pageHeader, this.pageFooter, this.addBorderThickness);
  }
  
  public RSGrid setBorder(RSGridBorder border) {
    SchemaException.ensure(border != null);
	return new RSGrid(this.baseRef, this.hAlign, this.indent, this.margin, this.avoidBreakingRows, border, this.columns, this.normalHeader, this.normalFooter, this.pageHeader, this.pageFooter, this.addBorderThickness);
  }
  
  public RSGrid setColumns(RSGridColumns columns) {
    SchemaException.ensure(columns != null);
	return new RSGrid(this.baseRef, this.hAlign, this.indent, this.margin, this.avoidBreakingRows, this.border, columns, this.normalHeader, this.normalFooter, this.pageHeader, this.pageFooter, this.addBorderThickness);
  }
  
  /**
   * Passing null clears the header. Like the other three OrNull set methods, it performs no check.
   */
  public RSGrid setNormalHeader(RSGridHeader normalHeaderOrNull) {    
	return new RSGrid(this.baseRef, this.hAlign, this.indent, this.margin, this.avoidBreakingRows, this.border, this.columns, normalHeaderOrNull, this.normalFooter, this.pageHeader, this.pageFooter, this.addBorderThickness);
  }
  
  public RSGrid setNormalFooter(RSGridHeader normalFooterOrNull) {    
	return new RSGrid(this.baseRef, this.hAlign, this.indent, this.margin, this.avoidBreakingRows, this.border, this.columns, this.normalHeader, normalFooterOrNull, this.pageHeader, this.pageFooter, this.addBorderThickness);
  }
  
  public RSGrid setPageHeader(RSGridPageHeader pageHeaderOrNull) {    
	return new RSGrid(this.baseRef, this.hAlign, this.indent, this.margin, this.avoidBreakingRows, this.border, this.columns, this.normalHeader, this.normalFooter, pageHeaderOrNull, this.pageFooter, this.addBorderThickness);
  }
  
  public RSGrid setPageFooter(RSGridPageHeader pageFooterOrNull) {    
	return new RSGrid(this.baseRef, this.hAlign, this.indent, this.margin, this.avoidBreakingRows, this.border, this.columns, this.normalHeader, this.normalFooter, this.pageHeader, pageFooterOrNull, this.addBorderThickness);
  }
  
  public RSGrid setAddBorderThickness(boolean addBorderThickness) {
    SchemaException.ensure(true);
	return new RSGrid(this.baseRef, this.hAlign, this.indent, this.margin, this.avoidBreakingRows, this.border, this.columns, this.normalHeader, this.normalFooter, this.pageHeader, this.pageFooter, addBorderThickness);
  }
  
  
  /**
   * The instanceof test returns false for null and for any other type before the cast can fail.
   */
  public boolean equals(Object obj) {
    return (obj instanceof RSGrid) && eq((RSGrid)obj);
  }
  
  /**
   * Short-circuits on identity, then compares fields in declaration order and stops at the first
   * mismatch.
   */
  public boolean eq(RSGrid obj) {
	if (obj == null) return false;
    if (this == obj) return true;
    
    return true && eqBaseRef(this, obj) && eqHAlign(this, obj) && eqIndent(this, obj) && eqMargin(this, obj) && eqAvoidBreakingRows(this, obj) && eqBorder(this, obj) && eqColumns(this, obj) && eqNormalHeader(this, obj) && eqNormalFooter(this, obj) && eqPageHeader(this, obj) && eqPageFooter(this, obj) && eqAddBorderThickness(this, obj);
  }
  
  /**
   * Each eqX helper treats two nulls as equal and one null as unequal, and otherwise defers to the
   * field type's eq. For required fields the null branches only matter if an instance bypassed
   * create.
   */
  private static boolean eqBaseRef(RSGrid o1, RSGrid o2) {
    IterRef f1 = o1.getBaseRef();
    IterRef f2 = o2.getBaseRef();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqHAlign(RSGrid o1, RSGrid o2) {
    RSHAlign f1 = o1.getHAlign();
    RSHAlign f2 = o2.getHAlign();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqIndent(RSGrid o1, RSGrid o2) {
    Length f1 = o1.getIndent();
    Length f2 = o2.getIndent();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqMargin(RSGrid o1, RSGrid o2) {
    RSMargin f1 = o1.getMargin();
    RSMargin f2 = o2.getMargin();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  /**
   * Booleans compare by value; the two boolean helpers are the only ones without a null branch.
   */
  private static boolean eqAvoidBreakingRows(RSGrid o1, RSGrid o2) {
    boolean f1 = o1.getAvoidBreakingRows();
    boolean f2 = o2.getAvoidBreakingRows();
    return f1 == f2;
  }
  
  private static boolean eqBorder(RSGrid o1, RSGrid o2) {
    RSGridBorder f1 = o1.getBorder();
    RSGridBorder f2 = o2.getBorder();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqColumns(RSGrid o1, RSGrid o2) {
    RSGridColumns f1 = o1.getColumns();
    RSGridColumns f2 = o2.getColumns();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqNormalHeader(RSGrid o1, RSGrid o2) {
    RSGridHeader f1 = o1.tryGetNormalHeader();
    RSGridHeader f2 = o2.tryGetNormalHeader();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqNormalFooter(RSGrid o1, RSGrid o2) {
    RSGridHeader f1 = o1.tryGetNormalFooter();
    RSGridHeader f2 = o2.tryGetNormalFooter();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqPageHeader(RSGrid o1, RSGrid o2) {
    RSGridPageHeader f1 = o1.tryGetPageHeader();
    RSGridPageHeader f2 = o2.tryGetPageHeader();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqPageFooter(RSGrid o1, RSGrid o2) {
    RSGridPageHeader f1 = o1.tryGetPageFooter();
    RSGridPageHeader f2 = o2.tryGetPageFooter();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqAddBorderThickness(RSGrid o1, RSGrid o2) {
    boolean f1 = o1.getAddBorderThickness();
    boolean f2 = o2.getAddBorderThickness();
    return f1 == f2;
  }
  
  
  /**
   * Produces "{baseRef=..., hAlign=..., ..., addBorderThickness=false}" in field order. An absent
   * optional part prints as null, because StringBuffer.append(Object) writes "null" for a null
   * reference.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("baseRef="); out.append(getBaseRef());
	out.append(", "); out.append("hAlign="); out.append(getHAlign());
	out.append(", "); out.append("indent="); out.append(getIndent());
	out.append(", "); out.append("margin="); out.append(getMargin());
	out.append(", "); out.append("avoidBreakingRows="); out.append(getAvoidBreakingRows());
	out.append(", "); out.append("border="); out.append(getBorder());
	out.append(", "); out.append("columns="); out.append(getColumns());
	out.append(", "); out.append("normalHeader="); out.append(tryGetNormalHeader());
	out.append(", "); out.append("normalFooter="); out.append(tryGetNormalFooter());
	out.append(", "); out.append("pageHeader="); out.append(tryGetPageHeader());
	out.append(", "); out.append("pageFooter="); out.append(tryGetPageFooter());
	out.append(", "); out.append("addBorderThickness="); out.append(getAddBorderThickness());
	out.append("}");
    return out.toString();
  }
  
  
  /**
   * XORs TYPE_HASH with each field's hashCode plus a constant chosen per field. An absent optional
   * field contributes its constant alone, so the presence or absence of a header still changes the
   * result.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= baseRef.hashCode()+1558666418;
      h ^= hAlign.hashCode()+1716318413;
      h ^= indent.hashCode()+1786264060;
      h ^= margin.hashCode()+1889193726;
      // True and false map to different constants, so flipping the flag changes the hash.
      // addBorderThickness is mixed the same way.
      h ^= (avoidBreakingRows ? -799018559 : 799018558);
      h ^= border.hashCode()+1587199356;
      h ^= columns.hashCode()+-1453950835;
      h ^= normalHeader == null ? 1388908452 : normalHeader.hashCode()+1388908452;
      h ^= normalFooter == null ? 1341317810 : normalFooter.hashCode()+1341317810;
      h ^= pageHeader == null ? -1136596148 : pageHeader.hashCode()+-1136596148;
      h ^= pageFooter == null ? -1184186790 : pageFooter.hashCode()+-1184186790;
      h ^= (addBorderThickness ? -1606209769 : 1606209768);
      // A mix that lands on exactly zero would look uncomputed and be recalculated on every call,
      // so TYPE_HASH is stored instead.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }
  
  
  /**
   * These four defaults cover field indices 1 to 4. They are what isDefault compares against and
   * what skipNextDefField fills in. Indent is 0 pt, and margin is four 0 pt lengths.
   */
  private static final RSHAlign DEFAULT_HALIGN_VALUE = RSHAlign.createLeft();
  private static final Length DEFAULT_INDENT_VALUE = Length.create(0, "pt");
  private static final RSMargin DEFAULT_MARGIN_VALUE = RSMargin.create(Length.create(0, "pt"), Length.create(0, "pt"), Length.create(0, "pt"), Length.create(0, "pt"));
  private static final boolean DEFAULT_AVOIDBREAKINGROWS_VALUE = true;

  
  
  /**
   * Tells the traverser to read this value through schemaStructTrav rather than as a simple value.
   */
  public boolean schemaIsStruct() { return true; }
	
  /**
   * The index order here must match the order in Constr.nextFieldConstr, because the same indices
   * are used when reading and when building. The two booleans are wrapped in small simple-valued
   * traversers. Indices 7 to 10 may yield null. Any index outside 0 to 11 throws.
   */
  public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
				case 0: return getBaseRef();
				case 1: return getHAlign();
				case 2: return getIndent();
				case 3: return getMargin();
				case 4: return new SchemaTraverser() {
					public SimpleVal schemaSimpleTrav() {
						return SimpleVal.createBool(getAvoidBreakingRows());
					}
					public boolean schemaIsSimple() { return true; }
				};
				case 5: return getBorder();
				case 6: return getColumns();
				case 7: return tryGetNormalHeader();
				case 8: return tryGetNormalFooter();
				case 9: return tryGetPageHeader();
				case 10: return tryGetPageFooter();
				case 11: return new SchemaTraverser() {
					public SimpleVal schemaSimpleTrav() {
						return SimpleVal.createBool(getAddBorderThickness());
					}
					public boolean schemaIsSimple() { return true; }
				};
				default: throw SchemaException.err();
				}
			}
			
			// Only indices 1 to 4 can report true. For example, a grid whose indent eq
			// Length.create(0, "pt") gives isDefault(2) true. Every other index, including the
			// required ones, reports false.
			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {
					case 1: return DEFAULT_HALIGN_VALUE == null ? getHAlign() == null : getHAlign() != null && DEFAULT_HALIGN_VALUE.eq(getHAlign());
					case 2: return DEFAULT_INDENT_VALUE == null ? getIndent() == null : getIndent() != null && DEFAULT_INDENT_VALUE.eq(getIndent());
					case 3: return DEFAULT_MARGIN_VALUE == null ? getMargin() == null : getMargin() != null && DEFAULT_MARGIN_VALUE.eq(getMargin());
					case 4: return DEFAULT_AVOIDBREAKINGROWS_VALUE == getAvoidBreakingRows();
					default: return false;
				}
			}
		};
	}
  
  
  /**
   * A single-use builder. Its untyped view receives one call per field index in ascending order,
   * then done. After that, dispose yields the grid.
   */
  public static class Constr {
	private Constr() { }  // force use of static constructor method
	
	/**
	 * Index of the next field to be handled. It is incremented whether that field is constructed
	 * or skipped.
	 */
	private int next = 0;
	/**
	 * Set by done; dispose refuses to run before it, and done refuses to run twice.
	 */
	private boolean isDone = false;
	
	// constructor for each field
	private IterRef.Constr baseRefConstrOrNull = null;
	private RSHAlign.Constr hAlignConstrOrNull = null;
	private Length.Constr indentConstrOrNull = null;
	private RSMargin.Constr marginConstrOrNull = null;
	private SimpleConstr avoidBreakingRowsConstrOrNull = null;
	private lorvotec.reportschema.document.RSGridBorder.Constr borderConstrOrNull = null;
	private RSGridColumns.Constr columnsConstrOrNull = null;
	private lorvotec.reportschema.document.RSGridHeader.Constr normalHeaderConstrOrNull = null;
	private lorvotec.reportschema.document.RSGridHeader.Constr normalFooterConstrOrNull = null;
	private lorvotec.reportschema.document.RSGridPageHeader.Constr pageHeaderConstrOrNull = null;
	private lorvotec.reportschema.document.RSGridPageHeader.Constr pageFooterConstrOrNull = null;
	private SimpleConstr addBorderThicknessConstrOrNull = null;
	
	// complete value of each field
	private IterRef baseRefVal;
	private RSHAlign hAlignVal;
	private Length indentVal;
	private RSMargin marginVal;
	private boolean avoidBreakingRowsVal;
	private RSGridBorder borderVal;
	private RSGridColumns columnsVal;
	private RSGridHeader normalHeaderVal;
	private RSGridHeader normalFooterVal;
	private RSGridPageHeader pageHeaderVal;
	private RSGridPageHeader pageFooterVal;
	private boolean addBorderThicknessVal;
	
	/**
	 * The returned StructConstr shares next, isDone and the field slots with this Constr, so two
	 * views obtained from it would advance the same counter.
	 */
	public UntypedConstr asUntyped() {
	  return new StructConstr() {
		// Finishes the field started by the previous step, at index next-1. Case -1 is the first
		// call, when nothing has started. Indices 0, 5, 6 and 11 always go through errN and
		// dispose. The other indices finish only when a sub-constructor exists, since those fields
		// may have been skipped instead.
		private void disposePrevious() {
		  switch (next-1) {
			case -1: break;
			case 0: SchemaException.errN(baseRefConstrOrNull); baseRefVal = baseRefConstrOrNull.dispose(); baseRefConstrOrNull = null; break;
			case 1: if (hAlignConstrOrNull != null) { hAlignVal = hAlignConstrOrNull.dispose(); hAlignConstrOrNull = null; } break;
			case 2: if (indentConstrOrNull != null) { indentVal = indentConstrOrNull.dispose(); indentConstrOrNull = null; } break;
			case 3: if (marginConstrOrNull != null) { marginVal = marginConstrOrNull.dispose(); marginConstrOrNull = null; } break;
			// The boolean arrives as a simple value and is read back with asBool.
			case 4: if (avoidBreakingRowsConstrOrNull != null) { avoidBreakingRowsVal = avoidBreakingRowsConstrOrNull.dispose().asBool(); avoidBreakingRowsConstrOrNull = null; } break;
			case 5: SchemaException.errN(borderConstrOrNull); borderVal = borderConstrOrNull.dispose(); borderConstrOrNull = null; break;
			case 6: SchemaException.errN(columnsConstrOrNull); columnsVal = columnsConstrOrNull.dispose(); columnsConstrOrNull = null; break;
			case 7: if (normalHeaderConstrOrNull != null) { normalHeaderVal = normalHeaderConstrOrNull.dispose(); normalHeaderConstrOrNull = null; } break;
			case 8: if (normalFooterConstrOrNull != null) { normalFooterVal = normalFooterConstrOrNull.dispose(); normalFooterConstrOrNull = null; } break;
			case 9: if (pageHeaderConstrOrNull != null) { pageHeaderVal = pageHeaderConstrOrNull.dispose(); pageHeaderConstrOrNull = null; } break;
			case 10: if (pageFooterConstrOrNull != null) { pageFooterVal = pageFooterConstrOrNull.dispose(); pageFooterConstrOrNull = null; } break;
			case 11: SchemaException.errN(addBorderThicknessConstrOrNull); addBorderThicknessVal = addBorderThicknessConstrOrNull.dispose().asBool(); addBorderThicknessConstrOrNull = null; break;
			default: throw SchemaException.err();
		  }        
		}
		
		// Finishes the previous field, then starts a sub-constructor for index next and advances
		// the counter. For example, the first call hits case -1, creates the IterRef constructor
		// for index 0 and leaves next at 1.
		public UntypedConstr nextFieldConstr() {
		  disposePrevious(); 
		  switch (next++) {
			case 0: baseRefConstrOrNull = IterRef.constructor(); return baseRefConstrOrNull.asUntyped();
			case 1: hAlignConstrOrNull = RSHAlign.constructor(); return hAlignConstrOrNull.asUntyped();
			case 2: indentConstrOrNull = Length.constructor(); return indentConstrOrNull.asUntyped();
			case 3: marginConstrOrNull = RSMargin.constructor(); return marginConstrOrNull.asUntyped();
			// Boolean fields use a bare SimpleConstr, which is already untyped, so it is returned
			// directly without asUntyped.
			case 4: avoidBreakingRowsConstrOrNull = SimpleConstr.create(); return avoidBreakingRowsConstrOrNull; 
			case 5: borderConstrOrNull = RSGridBorder.constructor(); return borderConstrOrNull.asUntyped();
			case 6: columnsConstrOrNull = RSGridColumns.constructor(); return columnsConstrOrNull.asUntyped();
			case 7: normalHeaderConstrOrNull = RSGridHeader.constructor(); return normalHeaderConstrOrNull.asUntyped();
			case 8: normalFooterConstrOrNull = RSGridHeader.constructor(); return normalFooterConstrOrNull.asUntyped();
			case 9: pageHeaderConstrOrNull = RSGridPageHeader.constructor(); return pageHeaderConstrOrNull.asUntyped();
			case 10: pageFooterConstrOrNull = RSGridPageHeader.constructor(); return pageFooterConstrOrNull.asUntyped();
			case 11: addBorderThicknessConstrOrNull = SimpleConstr.create(); return addBorderThicknessConstrOrNull; 
			default: throw SchemaException.err();
		  }
		}        
		
		// Only the optional indices 7 to 10 can be skipped here; their value becomes null. Calling
		// it at any other index throws, but the counter has already advanced by then.
		public void skipNextOptField() {
		  disposePrevious(); 
		  switch (next++) {
			case 7: normalHeaderVal = null; break;
			case 8: normalFooterVal = null; break;
			case 9: pageHeaderVal = null; break;
			case 10: pageFooterVal = null; break;
			default: throw SchemaException.err();
		  }
		}        
		
		// Only indices 1 to 4 have defaults. Skipping one of them stores the shared default
		// instance, not a copy.
		public void skipNextDefField() {
		  disposePrevious(); 
		  switch (next++) {
			case 1: hAlignVal = DEFAULT_HALIGN_VALUE; break;
			case 2: indentVal = DEFAULT_INDENT_VALUE; break;
			case 3: marginVal = DEFAULT_MARGIN_VALUE; break;
			case 4: avoidBreakingRowsVal = DEFAULT_AVOIDBREAKINGROWS_VALUE; break;
			default: throw SchemaException.err();
		  }
		}        
		
		// Requires all twelve indices to have been visited (next == 12). disposePrevious here
		// finishes index 11, because nothing else would close the last field.
		public void done() {
		  SchemaException.ensure(!isDone); 
		  SchemaException.ensure(next == 12);
		  disposePrevious();
		  isDone = true;
		}        
	  };
	}         
	
	/**
	 * Goes through create, so a missing required value, such as an unset baseRef, fails here
	 * rather than producing a half-built grid.
	 */
	public RSGrid dispose() {
	  SchemaException.ensure(isDone);
	  return RSGrid.create(baseRefVal, hAlignVal, indentVal, marginVal, avoidBreakingRowsVal, borderVal, columnsVal, normalHeaderVal, normalFooterVal, pageHeaderVal, pageFooterVal, addBorderThicknessVal);
	}
  }
  
  /**
   * Each call returns a fresh builder with its counter at zero; a builder is not reusable after
   * dispose.
   */
  public static final Constr constructor() { return new Constr(); }
}
