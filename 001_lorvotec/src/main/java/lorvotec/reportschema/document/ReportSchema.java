/*
 * Holds an immutable report description made of eight required parts: page size, margin, content,
 * headers, entity parameters, an identifier seed, a default horizontal tab size and query value
 * parameters. Instances come from create, from the set methods that copy every other field into a
 * new object, or from the nested Constr. Constr receives the fields one by one in a fixed index
 * order through an untyped struct constructor and calls create at the end. The same order, 0 for
 * page size up to 7 for value parameters, is what schemaStructTrav exposes to generic schema
 * traversal. Equality, hashing and toString walk the fields in that order too.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ReportSchema extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "ReportSchema";
  /**
   * Starting value of the XOR mix in hashCode, also used in place of a mix that comes out as zero.
   */
  private static final int TYPE_HASH = 751703061;

  /**
   * Cached result of hashCode, where 0 means not yet computed, which is why hashCode never stores
   * 0.
   */
  private int hash= 0;

  private final PageDim pageSize;
  private final RSMargin margin;
  private final RSContent content;
  private final RSReportHeaders headers;
  private final RSEntityParams entityParams;
  private final IdentGenSeed seed;
  private final Length defHTabSize;
  private final RSQueryValueParams valueParams;

  /**
   * Does no checks itself; create, the set methods and Constr.dispose (through create) check for
   * null before calling it, so no field of a built instance is null.
   */
  private ReportSchema(PageDim pageSize, RSMargin margin, RSContent content, RSReportHeaders headers, RSEntityParams entityParams, IdentGenSeed seed, Length defHTabSize, RSQueryValueParams valueParams) {
    this.pageSize = pageSize;
    this.margin = margin;
    this.content = content;
    this.headers = headers;
    this.entityParams = entityParams;
    this.seed = seed;
    this.defHTabSize = defHTabSize;
    this.valueParams = valueParams;
  }

  /**
   * Rejects any null argument through SchemaException.ensure before building, which is what lets
   * hashCode call hashCode on every field without a null check.
   */
  public static ReportSchema create(PageDim pageSize, RSMargin margin, RSContent content, RSReportHeaders headers, RSEntityParams entityParams, IdentGenSeed seed, Length defHTabSize, RSQueryValueParams valueParams) {
    SchemaException.ensure(pageSize!=null);
    SchemaException.ensure(margin!=null);
    SchemaException.ensure(content!=null);
    SchemaException.ensure(headers!=null);
    SchemaException.ensure(entityParams!=null);
    SchemaException.ensure(seed!=null);
    SchemaException.ensure(defHTabSize!=null);
    SchemaException.ensure(valueParams!=null);
    return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
  }

  public PageDim getPageSize() {
    return pageSize;
  }

  public RSMargin getMargin() {
    return margin;
  }

  public RSContent getContent() {
    return content;
  }

  public RSReportHeaders getHeaders() {
    return headers;
  }

  public RSEntityParams getEntityParams() {
    return entityParams;
  }

  public IdentGenSeed getSeed() {
    return seed;
  }

  public Length getDefHTabSize() {
    return defHTabSize;
  }

  public RSQueryValueParams getValueParams() {
    return valueParams;
  }

  /**
   * Each set method checks its one new value for null and returns a fresh instance with only that
   * field replaced; the receiver is unchanged, so a call like s.setMargin(m) whose result is
   * dropped has no effect.
   */
  public ReportSchema setPageSize(PageDim pageSize) {
    SchemaException.ensure(pageSize!=null);
    return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
  }

  public ReportSchema setMargin(RSMargin margin) {
    SchemaException.ensure(margin!=null);
    return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
  }

  public ReportSchema setContent(RSContent content) {
    SchemaException.ensure(content!=null);
    return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
  }

  public ReportSchema setHeaders(RSReportHeaders headers) {
    SchemaException.ensure(headers!=null);
    return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
  }

  public ReportSchema setEntityParams(RSEntityParams entityParams) {
    SchemaException.ensure(entityParams!=null);
    return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
  }

  public ReportSchema setSeed(IdentGenSeed seed) {
    SchemaException.ensure(seed!=null);
    return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
  }

  public ReportSchema setDefHTabSize(Length defHTabSize) {
    SchemaException.ensure(defHTabSize!=null);
    return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
  }

  public ReportSchema setValueParams(RSQueryValueParams valueParams) {
    SchemaException.ensure(valueParams!=null);
    return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
  }

  public boolean equals(Object obj) {
    return obj instanceof ReportSchema && eq((ReportSchema)obj);
  }

  /**
   * Returns false for null and true for the same reference; otherwise compares field by field in
   * index order using each field type's own eq, stopping at the first difference.
   */
  public boolean eq(ReportSchema obj) {
    if (obj == null)
      return false;

    if (this == obj)
      return true;

    return eqPageSize(this, obj)
        && eqMargin(this, obj)
        && eqContent(this, obj)
        && eqHeaders(this, obj)
        && eqEntityParams(this, obj)
        && eqSeed(this, obj)
        && eqDefHTabSize(this, obj)
        && eqValueParams(this, obj)
        ;
  }

  /**
   * Each eq helper counts two nulls as equal and a single null as unequal before delegating to eq;
   * since create rejects nulls, both sides are non-null here.
   */
  private static boolean eqPageSize(ReportSchema o1, ReportSchema o2){
    PageDim f1= o1.getPageSize();
    PageDim f2= o2.getPageSize();
    return f1==null? f2==null:
      f2!=null && f1.eq(f2);
  }
  private static boolean eqMargin(ReportSchema o1, ReportSchema o2){
    RSMargin f1= o1.getMargin();
    RSMargin f2= o2.getMargin();
    return f1==null? f2==null:
      f2!=null && f1.eq(f2);
  }
  private static boolean eqContent(ReportSchema o1, ReportSchema o2){
    RSContent f1= o1.getContent();
    RSContent f2= o2.getContent();
    return f1==null? f2==null:
      f2!=null && f1.eq(f2);
  }
  private static boolean eqHeaders(ReportSchema o1, ReportSchema o2){
    RSReportHeaders f1= o1.getHeaders();
    RSReportHeaders f2= o2.getHeaders();
    return f1==null? f2==null:
      f2!=null && f1.eq(f2);
  }
  private static boolean eqEntityParams(ReportSchema o1, ReportSchema o2){
    RSEntityParams f1= o1.getEntityParams();
    RSEntityParams f2= o2.getEntityParams();
    return f1==null? f2==null:
      f2!=null && f1.eq(f2);
  }
  private static boolean eqSeed(ReportSchema o1, ReportSchema o2){
    IdentGenSeed f1= o1.getSeed();
    IdentGenSeed f2= o2.getSeed();
    return f1==null? f2==null:
      f2!=null && f1.eq(f2);
  }
  private static boolean eqDefHTabSize(ReportSchema o1, ReportSchema o2){
    Length f1= o1.getDefHTabSize();
    Length f2= o2.getDefHTabSize();
    return f1==null? f2==null:
      f2!=null && f1.eq(f2);
  }
  private static boolean eqValueParams(ReportSchema o1, ReportSchema o2){
    RSQueryValueParams f1= o1.getValueParams();
    RSQueryValueParams f2= o2.getValueParams();
    return f1==null? f2==null:
      f2!=null && f1.eq(f2);
  }



  /**
   * Produces text like {pageSize=..., margin=..., ...} from each field's own toString, in
   * traverser index order.
   */
  public String toString() {
    StringBuffer out= new StringBuffer();
    out.append("{");
    out.append("pageSize="); out.append(getPageSize());
    out.append(", ");
    out.append("margin="); out.append(getMargin());
    out.append(", ");
    out.append("content="); out.append(getContent());
    out.append(", ");
    out.append("headers="); out.append(getHeaders());
    out.append(", ");
    out.append("entityParams="); out.append(getEntityParams());
    out.append(", ");
    out.append("seed="); out.append(getSeed());
    out.append(", ");
    out.append("defHTabSize="); out.append(getDefHTabSize());
    out.append(", ");
    out.append("valueParams="); out.append(getValueParams());
    out.append("}");
    return out.toString();
  }

  /**
   * Computes the hash once and caches it: it starts from TYPE_HASH and XORs in each field's hash
   * offset by a fixed per-field constant. A zero result is replaced by TYPE_HASH, because storing
   * 0 would make every later call compute it again.
   */
  public int hashCode() {
    if(hash==0){
      int h= TYPE_HASH;
      h ^= pageSize.hashCode() - 639955840;
      h ^= margin.hashCode() + 1889193726;
      h ^= content.hashCode() - 1452141271;
      h ^= headers.hashCode() - 1608363978;
      h ^= entityParams.hashCode() - 2096881511;
      h ^= seed.hashCode() - 605672511;
      h ^= defHTabSize.hashCode() - 1115607165;
      h ^= valueParams.hashCode() - 2031687929;
      hash= (h==0)? TYPE_HASH: h;
    }
    return hash;
  }

  /**
   * Value the seed field takes when construction skips it as a default, and the value isDefault
   * compares the seed against.
   */
  private static final IdentGenSeed DEFAULT_SEED_VALUE= IdentGenSeed.create("", 0);

  public boolean schemaIsStruct() {
    return true;
  }
  /**
   * Maps field indices 0 to 7 onto the getters; any other index throws.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser(){
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          case 0: return getPageSize();
          case 1: return getMargin();
          case 2: return getContent();
          case 3: return getHeaders();
          case 4: return getEntityParams();
          case 5: return getSeed();
          case 6: return getDefHTabSize();
          case 7: return getValueParams();
          default: throw SchemaException.err();
        }
      }
      // Only the seed at index 5 can report itself as default, which it does when it equals
      // DEFAULT_SEED_VALUE by eq; every other index reports false.
      public boolean isDefault(int fieldIndex) {
        switch(fieldIndex) {
          case 5: return DEFAULT_SEED_VALUE==null?
            getSeed()==null:
            getSeed()!=null && DEFAULT_SEED_VALUE.eq(getSeed());
          default: return false;
        }
      }
    };
  }


  /**
   * Mutable builder filled through asUntyped. next is the index of the field to start next, and
   * each field's sub-constructor is kept until the following step turns it into the matching Val
   * field.
   */
  public static class Constr {
    private int next= 0;
    private boolean isDone= false;
    private PageDim.Constr pageSizeConstrOrNull= null;
    private RSMargin.Constr marginConstrOrNull= null;
    private RSContent.Constr contentConstrOrNull= null;
    private RSReportHeaders.Constr headersConstrOrNull= null;
    private RSEntityParams.Constr entityParamsConstrOrNull= null;
    private IdentGenSeed.Constr seedConstrOrNull= null;
    private Length.Constr defHTabSizeConstrOrNull= null;
    private RSQueryValueParams.Constr valueParamsConstrOrNull= null;
    private PageDim pageSizeVal;
    private RSMargin marginVal;
    private RSContent contentVal;
    private RSReportHeaders headersVal;
    private RSEntityParams entityParamsVal;
    private IdentGenSeed seedVal;
    private Length defHTabSizeVal;
    private RSQueryValueParams valueParamsVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr(){
        // Finishes the field started last, at index next-1, where -1 means no field has been
        // started yet. Required fields must have a live sub-constructor, which errN checks. The
        // seed at index 5 may have none when it was skipped as a default, so it is only disposed
        // if present.
        private void disposePrevious() {
          switch(next-1) {
          case -1: break;
          case 0:
            SchemaException.errN(pageSizeConstrOrNull);
            pageSizeVal= pageSizeConstrOrNull.dispose();
            pageSizeConstrOrNull= null;
            break;
          case 1:
            SchemaException.errN(marginConstrOrNull);
            marginVal= marginConstrOrNull.dispose();
            marginConstrOrNull= null;
            break;
          case 2:
            SchemaException.errN(contentConstrOrNull);
            contentVal= contentConstrOrNull.dispose();
            contentConstrOrNull= null;
            break;
          case 3:
            SchemaException.errN(headersConstrOrNull);
            headersVal= headersConstrOrNull.dispose();
            headersConstrOrNull= null;
            break;
          case 4:
            SchemaException.errN(entityParamsConstrOrNull);
            entityParamsVal= entityParamsConstrOrNull.dispose();
            entityParamsConstrOrNull= null;
            break;
          case 5: if(seedConstrOrNull!=null){
            seedVal= seedConstrOrNull.dispose();
            seedConstrOrNull= null;
          } break;
          case 6:
            SchemaException.errN(defHTabSizeConstrOrNull);
            defHTabSizeVal= defHTabSizeConstrOrNull.dispose();
            defHTabSizeConstrOrNull= null;
            break;
          case 7:
            SchemaException.errN(valueParamsConstrOrNull);
            valueParamsVal= valueParamsConstrOrNull.dispose();
            valueParamsConstrOrNull= null;
            break;
          default: throw SchemaException.err();
        }
      }
        // Closes the previous field, then starts a sub-constructor for field next and advances.
        // Example: after three calls next is 3; the fourth call disposes the content constructor
        // into contentVal, creates the headers constructor and leaves next at 4. A ninth call
        // throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch(next++) {
          case 0:
            pageSizeConstrOrNull= PageDim.constructor();
            return pageSizeConstrOrNull.asUntyped();
          case 1:
            marginConstrOrNull= RSMargin.constructor();
            return marginConstrOrNull.asUntyped();
          case 2:
            contentConstrOrNull= RSContent.constructor();
            return contentConstrOrNull.asUntyped();
          case 3:
            headersConstrOrNull= RSReportHeaders.constructor();
            return headersConstrOrNull.asUntyped();
          case 4:
            entityParamsConstrOrNull= RSEntityParams.constructor();
            return entityParamsConstrOrNull.asUntyped();
          case 5:
            seedConstrOrNull= IdentGenSeed.constructor();
            return seedConstrOrNull.asUntyped();
          case 6:
            defHTabSizeConstrOrNull= Length.constructor();
            return defHTabSizeConstrOrNull.asUntyped();
          case 7:
            valueParamsConstrOrNull= RSQueryValueParams.constructor();
            return valueParamsConstrOrNull.asUntyped();
          default: throw SchemaException.err();
          }
        }
        // No field here is optional, so this always throws, after disposing the previous field and
        // advancing next.
        public void skipNextOptField() {
          disposePrevious();
          switch(next++) {
          default: throw SchemaException.err();
          }
        }
        // Only index 5 may be skipped: seedVal is set directly and seedConstrOrNull stays null,
        // which is why disposePrevious accepts a missing seed constructor.
        public void skipNextDefField() {
          disposePrevious();
          switch(next++) {
          case 5:
            seedVal= DEFAULT_SEED_VALUE;
            return;
          default: throw SchemaException.err();
          }
        }
        // Allowed once, after all eight fields were started or skipped (next==8); disposing index
        // 7 here stores valueParamsVal.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next==8);
          disposePrevious();
          isDone= true;
        }
      };
    }
    /**
     * Only valid after done; create then rejects any field left null.
     */
    public ReportSchema dispose() {
      SchemaException.ensure(isDone);
      return ReportSchema.create(pageSizeVal, marginVal, contentVal, headersVal, entityParamsVal, seedVal, defHTabSizeVal, valueParamsVal);
    }
  }

  public static final Constr constructor() { return new Constr(); }

}
