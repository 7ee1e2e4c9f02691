/*
 * Describes a rendered document as an immutable value of four parts: a RenderDocPages, a
 * RenderDocDim and two ints, pagesCount and firstPage. create and the setters for the two nested
 * parts reject null. The schema runtime reads the value through schemaStructTrav by index 0 to 3.
 * It builds the value through Constr, which takes the four fields in that order, using nested
 * builders for the first two and simple constructors for the ints, and finishes with create once
 * done has run.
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

public class RenderDoc extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
  public static final String TYPE_NAME = "RenderDoc";
  
  private static final int TYPE_HASH = -451380318;
  
  /**
   * Cached hash, where 0 means it has not been computed yet.
   */
  private int hash = 0;
  private final RenderDocPages pages;
  private final RenderDocDim dim;
  private final int pagesCount;
  private final int firstPage;
  
  private RenderDoc(final RenderDocPages pages, final RenderDocDim dim, final int pagesCount, final int firstPage) {
    this.pages = pages;
    this.dim = dim;
    this.pagesCount = pagesCount;
    this.firstPage = firstPage;
  }
  
  /**
   * Only pages and dim are checked for null; pagesCount and firstPage are taken as given and are
   * not compared with each other or with pages.
   */
  public static RenderDoc create(final RenderDocPages pages, final RenderDocDim dim, final int pagesCount, final int firstPage) {
    SchemaException.ensure(pages != null);
    SchemaException.ensure(dim != null);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new RenderDoc(pages, dim, pagesCount, firstPage);
  }
  
  public RenderDocPages getPages() {
    return pages;
  }
  
  public RenderDocDim getDim() {
    return dim;
  }
  
  public int getPagesCount() {
    return pagesCount;
  }
  
  public int getFirstPage() {
    return firstPage;
  }
  
  public RenderDoc setPages(final RenderDocPages pages) {
    SchemaException.ensure(pages != null);
    return new RenderDoc(pages, dim, pagesCount, firstPage);
  }
  
  public RenderDoc setDim(final RenderDocDim dim) {
    SchemaException.ensure(dim != null);
    return new RenderDoc(pages, dim, pagesCount, firstPage);
  }
  
  /**
   * Returns a new document with only the count replaced; the receiver is unchanged.
   */
  public RenderDoc setPagesCount(final int pagesCount) {
    SchemaException.ensure(true);
    return new RenderDoc(pages, dim, pagesCount, firstPage);
  }
  
  public RenderDoc setFirstPage(final int firstPage) {
    SchemaException.ensure(true);
    return new RenderDoc(pages, dim, pagesCount, firstPage);
  }
  
  public boolean equals(final Object obj) {
    return obj instanceof RenderDoc && eq((RenderDoc)obj);
  }
  
  /**
   * Checks null and identity first, then compares the nested parts with their own eq and the ints
   * by value, stopping at the first difference.
   */
  public boolean eq(final RenderDoc obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqPages(this, obj)
    && eqDim(this, obj)
    && eqPagesCount(this, obj)
    && eqFirstPage(this, obj);
  }
  
  /**
   * Null-aware comparison, although instances made through create never hold null here.
   */
  private static boolean eqPages(final RenderDoc o1, final RenderDoc o2) {
    final RenderDocPages f1 = o1.getPages();
    final RenderDocPages f2 = o2.getPages();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqDim(final RenderDoc o1, final RenderDoc o2) {
    final RenderDocDim f1 = o1.getDim();
    final RenderDocDim f2 = o2.getDim();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqPagesCount(final RenderDoc o1, final RenderDoc o2) {
    final int f1 = o1.getPagesCount();
    final int f2 = o2.getPagesCount();
    return f1 == f2;
  }
  
  private static boolean eqFirstPage(final RenderDoc o1, final RenderDoc o2) {
    final int f1 = o1.getFirstPage();
    final int f2 = o2.getFirstPage();
    return f1 == f2;
  }
  
  /**
   * Prints {pages=..., dim=..., pagesCount=N, firstPage=M}, and the nested parts use their own
   * toString.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pages");
    out.append("=");
    out.append(getPages());
    out.append(", ");
    out.append("dim");
    out.append("=");
    out.append(getDim());
    out.append(", ");
    out.append("pagesCount");
    out.append("=");
    out.append(getPagesCount());
    out.append(", ");
    out.append("firstPage");
    out.append("=");
    out.append(getFirstPage());
    out.append("}");
    return out.toString();
  }
  
  /**
   * The nested parts contribute their own hashCode and are dereferenced directly because create
   * rejects null; the ints are added to their constants without folding. A combined value of 0 is
   * replaced by TYPE_HASH, so the zero sentinel is never stored.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (pages.hashCode()) - 1598866316;
      h ^= (dim.hashCode()) + 1227373880;
      h ^= (pagesCount + 63491323);
      h ^= (firstPage + 896615951);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsStruct() {
    return true;
  }
  
  /**
   * Indexes 0 and 1 return the nested values as traversers. Indexes 2 and 3 wrap the ints in fresh
   * simple traversers that yield SimpleVal ints. Any other index throws.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch (fieldIndex) {
        case 0: return getPages();
        case 1: return getDim();
        case 2: return new SchemaTraverser() {public SimpleVal schemaSimpleTrav() {return SimpleVal.createInt(getPagesCount());}public boolean schemaIsSimple() {return true;}};
        case 3: return new SchemaTraverser() {public SimpleVal schemaSimpleTrav() {return SimpleVal.createInt(getFirstPage());}public boolean schemaIsSimple() {return true;}};
        default: throw SchemaException.err();
        }
      }
      
      // No field has a default value, so every index reports false.
      public boolean isDefault(final int fieldIndex) {
        switch (fieldIndex) {
        default: return false;
        }
      }
    };
  }
  
  /**
   * Builder whose fields must arrive in the order pages, dim, pagesCount, firstPage, with nested
   * builders for the first two fields and SimpleConstr for the ints.
   */
  public static class Constr {
    
    private int next = 0;
    private boolean isDone = false;
    private RenderDocPages.Constr pagesConstrOrNull = null;
    private RenderDocDim.Constr dimConstrOrNull = null;
    private SimpleConstr pagesCountConstrOrNull = null;
    private SimpleConstr firstPageConstrOrNull = null;
    private RenderDocPages pagesVal;
    private RenderDocDim dimVal;
    private int pagesCountVal;
    private int firstPageVal;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        // Turns the builder of field next - 1 into its stored value, using dispose for nested
        // builders and dispose followed by asInt for simple ones, and then drops the builder.
        private void disposePrevious() {
          switch (next - 1) {
          case -1: break;/*nothing to do*/
          case 0: SchemaException.errN(pagesConstrOrNull); pagesVal = pagesConstrOrNull.dispose(); pagesConstrOrNull = null; break;
          case 1: SchemaException.errN(dimConstrOrNull); dimVal = dimConstrOrNull.dispose(); dimConstrOrNull = null; break;
          case 2: SchemaException.errN(pagesCountConstrOrNull); pagesCountVal = pagesCountConstrOrNull.dispose().asInt() ; pagesCountConstrOrNull = null; break;
          case 3: SchemaException.errN(firstPageConstrOrNull); firstPageVal = firstPageConstrOrNull.dispose().asInt(); firstPageConstrOrNull = null; break;
          default: throw SchemaException.err();
          }
        }
        
        // Trace with next at 2: the call disposes the dim builder into dimVal, hands out a
        // SimpleConstr for pagesCount and leaves next at 3. Any call past the fourth field throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
          case 0: pagesConstrOrNull = RenderDocPages.constructor(); return pagesConstrOrNull.asUntyped();
          case 1: dimConstrOrNull = RenderDocDim.constructor(); return dimConstrOrNull.asUntyped();
          case 2: pagesCountConstrOrNull = SimpleConstr.create(); return pagesCountConstrOrNull;
          case 3: firstPageConstrOrNull = SimpleConstr.create(); return firstPageConstrOrNull;
          default: throw SchemaException.err();
          }
        }
        
        // No field here is optional, so this throws after finishing the previous field.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          default: throw SchemaException.err();
          }
        }
        
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        
        // Requires all four fields started and done not yet called; firstPage is read here because
        // no later nextFieldConstr finishes it.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Valid only after done, and the null checks of create also apply to the collected pages and
     * dim.
     */
    public RenderDoc dispose() {
      SchemaException.ensure(isDone);
      return RenderDoc.create(pagesVal, dimVal, pagesCountVal, firstPageVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
  
}
