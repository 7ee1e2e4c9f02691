/*
 * Immutable table-cell record with a vertical alignment, a background color and a content value,
 * none of which may be null. Setters return a modified copy, equality compares the three fields
 * with their own eq methods, and hashCode is computed once and then cached. For the schema runtime
 * the cell is a struct with field 0 vAlign, field 1 bgColor and field 2 content. The traverser
 * reads these fields by index and reports whether the first two hold their defaults. The nested
 * Constr fills the fields in that fixed order, lets the first two be skipped to their defaults,
 * and then dispose builds the cell through create.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Color;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSCell extends SchemaTraverser implements ImmObject {

    
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSCell";
    // *** Fields and constructor
    private static final int TYPE_HASH = -1868628157;

    /**
     * Cached hash, where zero means it has not been computed yet.
     */
    private int hash = 0;

    private final RSVAlign vAlign;
    private final Color bgColor;
    
    private final RSContent content;
    

    private RSCell(RSVAlign vAlign, Color bgColor,RSContent content ) {
      this.vAlign = vAlign;
      this.bgColor = bgColor;
      
      this.content= content;
    }

    /**
     * The only public way to build a cell, and SchemaException.ensure rejects each null argument.
     */
    public static RSCell create(RSVAlign vAlign,Color bgColor,RSContent content) {
        SchemaException.ensure(vAlign != null);
        SchemaException.ensure(bgColor != null);
        SchemaException.ensure(content != null);
        return new RSCell(vAlign, bgColor, content);
    }

    // *** Get methods
    public RSVAlign getVAlign() {
        return this.vAlign;
    }
    public Color getBgColor( ) {
        return this.bgColor;
    }
    
    public RSContent getContent() {
        return this.content;
    }
    
    // *** With methods
    public RSCell setVAlign(RSVAlign vAlign) {
        SchemaException.ensure(vAlign != null);
        return new RSCell(vAlign, this.bgColor, this.content);
    }
        
    public RSCell setBgColor( Color bgColor) {
        SchemaException.ensure(bgColor != null);
        return new RSCell(this.vAlign, bgColor, this.content);
    }
           
    public RSCell setContent( RSContent content) {
        SchemaException.ensure(content != null);
        return new RSCell(this.vAlign, this.bgColor, content);
    }

    // *** equals
    @Override public boolean equals(Object obj) {
      return ((obj instanceof RSCell) && this.eq((RSCell)obj));
    }

    public boolean eq(RSCell obj) {
      // Fields are compared in the order vAlign, bgColor, content, stopping at the first mismatch.
      // The identity check skips comparing an object with itself.
      if (obj==null) {
          return false;
      } else if (this == obj) {
          return true;
      } else {
        return
            // vAlign
            eqVAlign(this, obj)

            // bgColor
            && eqBgColor(this, obj)

            // content
            && eqContent(this, obj);
      }
    }

    private static boolean eqVAlign(RSCell o1, RSCell o2) {
      RSVAlign f1 = o1.getVAlign();
      RSVAlign f2 = o2.getVAlign();
      // Two nulls count as equal and a single null as unequal. Otherwise the field's own eq
      // decides.
      return f1==null ? f2==null : f2 != null && f1.eq(f2);
    }
    private static boolean eqBgColor(RSCell o1, RSCell o2) {
      Color f1 = o1.getBgColor();
      Color f2 = o2.getBgColor();
      return f1==null ? f2==null : f2 != null && f1.eq(f2);
    }

    private static boolean eqContent(RSCell o1, RSCell o2) {
      RSContent f1 = o1.getContent();
      RSContent f2 = o2.getContent();
      return f1==null ? f2==null : f2 != null && f1.eq(f2);
    }

    // *** toString
    @Override public String toString() {
       StringBuffer out = new StringBuffer();
       out.append("{");

       out.append("vAlign="); out.append(this.getVAlign()); out.append(", ");

       out.append("bgColor="); out.append(this.getBgColor()); out.append(", ");

       out.append("content="); out.append(this.getContent());
       out.append("}");

       return out.toString();
    }
    

    // *** hashCode
    public int hashCode() {
        if (hash==0) {
            int h = TYPE_HASH;

            // Each field hash is shifted by its own constant before the XOR, so two fields with
            // equal hashes do not simply cancel each other out.
            h ^= this.vAlign.hashCode() + 2117126527;

            h ^= this.bgColor.hashCode() + 1686435534;

            h ^= this.content.hashCode() - 1452141271;

            // A result of exactly zero is replaced by TYPE_HASH, so the cache never stays at the
            // not-computed marker and the mixing is not redone on later calls.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    // *** Schema traverser
    private static final RSVAlign DEFAULT_VALIGN_VALUE = RSVAlign.createTop();

    
    
    /**
     * Default used both by isDefault and when a builder skips field 1.
     */
    private static final Color DEFAULT_BGCOLOR_VALUE = Color.createTransparent();
    

    public boolean schemaIsStruct() { return true; }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                // Field indexes follow the same order that Constr uses, and any other index
                // throws.
                switch(fieldIndex) {
                case 0:
                    return RSCell.this.getVAlign();
                case 1:
                    return RSCell.this.getBgColor();

                case 2:
                    return RSCell.this.getContent();
                    
                default:
                    throw SchemaException.err();
                }
            }

            public boolean isDefault(int fieldIndex) {
                switch(fieldIndex) {
                    
                    case 0:
                        // Field 0 is at its default when it is eq to the top alignment. The null
                        // branches cover a null default or a null value.
                        return DEFAULT_VALIGN_VALUE == null
                        ? (getVAlign() == null)
                        : (getVAlign() != null && DEFAULT_VALIGN_VALUE.eq(getVAlign()));
                            
                    
                    
                    case 1:
                        return DEFAULT_BGCOLOR_VALUE == null
                        ? (getBgColor() == null)
                        : (getBgColor() != null && DEFAULT_BGCOLOR_VALUE.eq(getBgColor()));
                          
                    
                    
                    // Content has no default, so index 2 and any unknown index report false.
                    default:
                        return false;
                    }
            }
        };
    }
    
    // *** Constructor
    public static class Constr {
        /**
         * Index of the next field to be supplied. disposePrevious works on next-1, which is the
         * field handled by the last step.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Each per-field constructor lives only until its value is disposed into the matching Val
         * field.
         */
        private RSVAlign.Constr vAlignConstrOrNull = null;
        private Color.Constr bgColorConstrOrNull = null;
        
        private RSContent.Constr contentConstrOrNull = null;
        

        private RSVAlign vAlignVal;
        private Color bgColorVal;
        
        private RSContent contentVal;
        


        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // The value -1 means no field has been started yet. For indexes 0 and 1, a
                    // null constructor means the field was skipped to its default, and that
                    // default is left in place.
                    switch (next-1) {
                        case -1 : break;
                        case  0 :
                            if (vAlignConstrOrNull != null) {
                                vAlignVal = vAlignConstrOrNull.dispose();
                                vAlignConstrOrNull = null;
                            }
                            break;
                        case  1 :
                            if (bgColorConstrOrNull != null) {
                                bgColorVal = bgColorConstrOrNull.dispose();
                                bgColorConstrOrNull = null;
                            }
                            break;
                        case  2 :
                            // Content cannot be skipped, so it goes through SchemaException.errN
                            // before it is disposed.
                            SchemaException.errN(contentConstrOrNull);
                            contentVal = contentConstrOrNull.dispose();
                            contentConstrOrNull = null;
                            break;
                            
                        default : throw SchemaException.err();
                    }
                }

                // A typical sequence starts with nextFieldConstr, which moves next from 0 to 1 and
                // starts vAlign. Then skipNextDefField disposes vAlign, sets bgColor to its
                // default and moves next to 2. Then nextFieldConstr finds no bgColor constructor,
                // starts content and moves next to 3. Finally done disposes content.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0 :
                            vAlignConstrOrNull = RSVAlign.constructor();
                            return vAlignConstrOrNull.asUntyped();

                        case 1 :
                            bgColorConstrOrNull = Color.constructor();
                            return bgColorConstrOrNull.asUntyped();

                        case 2 : 
                            contentConstrOrNull = RSContent.constructor();
                            return contentConstrOrNull.asUntyped();

                        default : throw SchemaException.err();
                    }
                }

                public void skipNextOptField() {
                    disposePrevious();
                    // The cell has no optional fields, so every call throws, though next has
                    // already been incremented.
                    switch (next++) {
                        default : throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    disposePrevious();
                    switch (next++) {
                        case 0 :
                            vAlignVal = DEFAULT_VALIGN_VALUE;
                            break;
                        case 1 :
                        	bgColorVal = DEFAULT_BGCOLOR_VALUE;
                            break;
                          // Only fields 0 and 1 have defaults, so trying to skip content throws.
                          default : throw SchemaException.err();
                    }
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    // All three fields must have been started or skipped before done, which then
                    // disposes the last one.
                    SchemaException.ensure(next==3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        public RSCell dispose() {
            SchemaException.ensure(isDone);
            // create checks again that none of the collected values is null.
            return RSCell.create(vAlignVal, bgColorVal,contentVal);
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
}
