/*
 * Holds an immutable report-level record of eight sub-values, such as page size, margin, content,
 * headers and a seed. It can be built directly, or step by step through a field-by-field
 * constructor used by the schema runtime. The static create method and the setters check that no
 * value is null before calling the private constructor. Each setter returns a new instance rather
 * than changing this one. The runtime reads the record through the struct traverser, which exposes
 * the fields by index 0 to 7. The Constr class fills the fields in that same order, so the two
 * index orders must stay aligned.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;
import lorvotec.fileformat.types.query.RSQueryValueParams;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ReportSchema

   extends SchemaTraverser

   implements ImmObject
{
   public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
   public static final String TYPE_NAME = "ReportSchema";
   
   /**
    * Starting value for the hash mix, and also the stored hash whenever the mix comes out as zero.
    */
   private static final int TYPE_HASH = 751703061;

   /**
    * Lazily computed hash cache; 0 means "not yet computed", which is why hashCode never stores 0.
    */
   private int hash = 0;

   private final PageDim pageSize;
   private final RSMargin margin;
   private final RSContent content;
   private final RSReportHeaders headers;
   private final RSEntityParams entityParams;
   private final IdentGenSeed seed;
   private final Length defHTabSize;
   private final RSQueryValueParams valueParams;

   /**
    * Does no validation itself: create and every setter check their new argument, and the setters
    * copy the other seven fields from an existing instance, so every instance ends up with eight
    * non-null fields.
    */
   private ReportSchema(PageDim pageSize, RSMargin margin, RSContent content, RSReportHeaders headers, RSEntityParams entityParams, IdentGenSeed seed, Length defHTabSize, RSQueryValueParams valueParams)
   {
      //Don't throw SchemaException here!
      this.pageSize = pageSize; // null is ok
      this.margin = margin; // null is ok
      this.content = content; // null is ok
      this.headers = headers; // null is ok
      this.entityParams = entityParams; // null is ok
      this.seed = seed; // null is ok
      this.defHTabSize = defHTabSize; // null is ok
      this.valueParams = valueParams; // null is ok
   }

   /**
    * Single public entry point for a fresh instance; any null argument makes
    * SchemaException.ensure fail before an object is built.
    */
   public static ReportSchema create(PageDim pageSize, RSMargin margin, RSContent content, RSReportHeaders headers, RSEntityParams entityParams, IdentGenSeed seed, Length defHTabSize, RSQueryValueParams valueParams)
   {
      SchemaException.ensure(pageSize != null); // value must not be null
      SchemaException.ensure(margin != null); // value must not be null
      SchemaException.ensure(content != null); // value must not be null
      SchemaException.ensure(headers != null); // value must not be null
      SchemaException.ensure(entityParams != null); // value must not be null
      SchemaException.ensure(seed != null); // value must not be null
      SchemaException.ensure(defHTabSize != null); // value must not be null
      SchemaException.ensure(valueParams != null); // value must not be null
      return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
   }

   public PageDim getPageSize()
   {
      return pageSize;
   }

   public RSMargin getMargin()
   {
      return margin;
   }

   public RSContent getContent()
   {
      return content;
   }

   public RSReportHeaders getHeaders()
   {
      return headers;
   }

   public RSEntityParams getEntityParams()
   {
      return entityParams;
   }

   public IdentGenSeed getSeed()
   {
      return seed;
   }

   public Length getDefHTabSize()
   {
      return defHTabSize;
   }

   public RSQueryValueParams getValueParams()
   {
      return valueParams;
   }

   /**
    * Copy-on-write: the returned instance shares the seven unchanged field references with this
    * one, and this instance is left as it was.
    */
   public ReportSchema setPageSize(PageDim pageSize)
   {
      SchemaException.ensure(pageSize != null); // value must not be null
      return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
   }

   public ReportSchema setMargin(RSMargin margin)
   {
      SchemaException.ensure(margin != null); // value must not be null
      return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
   }

   public ReportSchema setContent(RSContent content)
   {
      SchemaException.ensure(content != null); // value must not be null
      return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
   }

   public ReportSchema setHeaders(RSReportHeaders headers)
   {
      SchemaException.ensure(headers != null); // value must not be null
      return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
   }

   public ReportSchema setEntityParams(RSEntityParams entityParams)
   {
      SchemaException.ensure(entityParams != null); // value must not be null
      return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
   }

   public ReportSchema setSeed(IdentGenSeed seed)
   {
      SchemaException.ensure(seed != null); // value must not be null
      return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
   }

   public ReportSchema setDefHTabSize(Length defHTabSize)
   {
      SchemaException.ensure(defHTabSize != null); // value must not be null
      return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
   }

   public ReportSchema setValueParams(RSQueryValueParams valueParams)
   {
      SchemaException.ensure(valueParams != null); // value must not be null
      return new ReportSchema(pageSize, margin, content, headers, entityParams, seed, defHTabSize, valueParams);
   }

   @Override
   public boolean equals(Object obj)
   {
      return (obj instanceof ReportSchema) && eq((ReportSchema) obj);
   }

   /**
    * Compares field by field in declaration order using each type's own eq, and stops at the first
    * mismatch; the identity check skips the field walk when both references are the same object.
    */
   public boolean eq(ReportSchema obj)
   {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      if (!eqPageSize(this, obj))
         return false;
      if (!eqMargin(this, obj))
         return false;
      if (!eqContent(this, obj))
         return false;
      if (!eqHeaders(this, obj))
         return false;
      if (!eqEntityParams(this, obj))
         return false;
      if (!eqSeed(this, obj))
         return false;
      if (!eqDefHTabSize(this, obj))
         return false;
      if (!eqValueParams(this, obj))
         return false;
      return true;
   }

   /**
    * Null-safe comparison, repeated by each eqX helper below: two nulls are equal, one null is
    * unequal, otherwise the field type's eq decides.
    */
   private static boolean eqPageSize(ReportSchema o1, ReportSchema o2)
   {
      PageDim f1 = o1.getPageSize();
      PageDim f2 = o2.getPageSize();
      return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
   }

   private static boolean eqMargin(ReportSchema o1, ReportSchema o2)
   {
      RSMargin f1 = o1.getMargin();
      RSMargin f2 = o2.getMargin();
      return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
   }

   private static boolean eqContent(ReportSchema o1, ReportSchema o2)
   {
      RSContent f1 = o1.getContent();
      RSContent f2 = o2.getContent();
      return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
   }

   private static boolean eqHeaders(ReportSchema o1, ReportSchema o2)
   {
      RSReportHeaders f1 = o1.getHeaders();
      RSReportHeaders f2 = o2.getHeaders();
      return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
   }

   private static boolean eqEntityParams(ReportSchema o1, ReportSchema o2)
   {
      RSEntityParams f1 = o1.getEntityParams();
      RSEntityParams f2 = o2.getEntityParams();
      return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
   }

   private static boolean eqSeed(ReportSchema o1, ReportSchema o2)
   {
      IdentGenSeed f1 = o1.getSeed();
      IdentGenSeed f2 = o2.getSeed();
      return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
   }

   private static boolean eqDefHTabSize(ReportSchema o1, ReportSchema o2)
   {
      Length f1 = o1.getDefHTabSize();
      Length f2 = o2.getDefHTabSize();
      return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
   }

   private static boolean eqValueParams(ReportSchema o1, ReportSchema o2)
   {
      RSQueryValueParams f1 = o1.getValueParams();
      RSQueryValueParams f2 = o2.getValueParams();
      return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
   }

   @Override
   public String toString()
   {
      // Produces text like "{pageSize=..., margin=..., ...}", using each field's own toString for
      // the values.
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("pageSize="); out.append(getPageSize());
      out.append(", "); out.append("margin="); out.append(getMargin());
      out.append(", "); out.append("content="); out.append(getContent());
      out.append(", "); out.append("headers="); out.append(getHeaders());
      out.append(", "); out.append("entityParams="); out.append(getEntityParams());
      out.append(", "); out.append("seed="); out.append(getSeed());
      out.append(", "); out.append("defHTabSize="); out.append(getDefHTabSize());
      out.append(", "); out.append("valueParams="); out.append(getValueParams());
      out.append("}");
      return out.toString();
   }

   @Override
   public int hashCode()
   {
      // Each field's hashCode, shifted by a fixed per-field constant, is XORed into the mix;
      // relies on all fields being non-null, which create and the setters guarantee.
      if (hash == 0) {
         int h = TYPE_HASH;
         h ^= pageSize.hashCode() - 639955840;
         h ^= margin.hashCode() + 1889193726;
         h ^= content.hashCode() - 1452141271;
         h ^= headers.hashCode() - 1608363978;
         h ^= entityParams.hashCode() - 2096881511;
         h ^= seed.hashCode() - 605672511;
         h ^= defHTabSize.hashCode() - 1115607165;
         h ^= valueParams.hashCode() - 2031687929;
         // If the XOR happens to be exactly 0, TYPE_HASH is stored instead; otherwise a 0 result
         // would look uncached and be recomputed on every call.
         hash = (h == 0) ? TYPE_HASH : h;
      }
      return hash;
   }

   /**
    * Value that skipNextDefField assigns to the seed, and that isDefault compares against; it is
    * the only field with a default.
    */
   private static final IdentGenSeed DEFAULT_SEED_VALUE = IdentGenSeed.create("", 0);

   @Override
   public boolean schemaIsStruct()
   {
      return true;
   }

   @Override
   public StructTraverser schemaStructTrav()
   {
      // The field indices used here, 0 pageSize up to 7 valueParams, must match the order in which
      // Constr.nextFieldConstr builds the fields.
      return new StructTraverser() {
         @Override
         public SchemaTraverser tryGetField(int fieldIndex)
         {
            switch (fieldIndex) {
               case 0: return getPageSize();
               case 1: return getMargin();
               case 2: return getContent();
               case 3: return getHeaders();
               case 4: return getEntityParams();
               case 5: return getSeed();
               case 6: return getDefHTabSize();
               case 7: return getValueParams();
            }
            // Any index outside 0..7 is a schema error, not a null result.
            throw SchemaException.err();
         }

         @Override
         public boolean isDefault(int fieldIndex)
         {
            switch (fieldIndex) {
               // Only index 5 (seed) can be reported as default, decided by eq against
               // DEFAULT_SEED_VALUE; every other index returns false.
               case 5: return DEFAULT_SEED_VALUE == null
                              ? (getSeed() == null)
                              : ((getSeed() != null) && DEFAULT_SEED_VALUE.eq(getSeed()));
               default: return false;
            }
         }

      };
   }

   /**
    * Incremental builder driven by the schema runtime. Fields arrive strictly in index order 0..7,
    * each through a nested constructor, and the finished value comes out of dispose after done.
    */
   public static class Constr
   {
      /**
       * Index of the next field to be started; after handling field k it equals k+1, so
       * disposePrevious finalizes field next-1.
       */
      private int next = 0;
      private boolean isDone = false;

      /**
       * The nested constructor of the field currently being filled; at most one is non-null at a
       * time, and it is cleared once its value has been taken.
       */
      private PageDim.Constr pageSizeConstrOrNull = null;
      private RSMargin.Constr marginConstrOrNull = null;
      private RSContent.Constr contentConstrOrNull = null;
      private RSReportHeaders.Constr headersConstrOrNull = null;
      private RSEntityParams.Constr entityParamsConstrOrNull = null;
      private IdentGenSeed.Constr seedConstrOrNull = null;
      private Length.Constr defHTabSizeConstrOrNull = null;
      private RSQueryValueParams.Constr valueParamsConstrOrNull = null;

      /**
       * Finished field values, collected here until dispose passes them to create.
       */
      private PageDim pageSizeVal;
      private RSMargin marginVal;
      private RSContent contentVal;
      private RSReportHeaders headersVal;
      private RSEntityParams entityParamsVal;
      private IdentGenSeed seedVal;
      private Length defHTabSizeVal;
      private RSQueryValueParams valueParamsVal;

      private Constr()
      {
      }

      public UntypedConstr asUntyped()
      {
         return new StructConstr() {
            // Finalizes the field started by the previous step. With next 0 (value -1) nothing has
            // started yet. Missing nested constructors for the required fields cause errN to fail.
            private void disposePrevious()
            {
               switch (next - 1) {
                 case -1: break; // first
                 case 0: SchemaException.errN(pageSizeConstrOrNull);
                         pageSizeVal = pageSizeConstrOrNull.dispose();
                         pageSizeConstrOrNull = null;
                         break;
                 case 1: SchemaException.errN(marginConstrOrNull);
                         marginVal = marginConstrOrNull.dispose();
                         marginConstrOrNull = null;
                         break;
                 case 2: SchemaException.errN(contentConstrOrNull);
                         contentVal = contentConstrOrNull.dispose();
                         contentConstrOrNull = null;
                         break;
                 case 3: SchemaException.errN(headersConstrOrNull);
                         headersVal = headersConstrOrNull.dispose();
                         headersConstrOrNull = null;
                         break;
                 case 4: SchemaException.errN(entityParamsConstrOrNull);
                         entityParamsVal = entityParamsConstrOrNull.dispose();
                         entityParamsConstrOrNull = null;
                         break;
                 // The seed's nested constructor is null when the seed was skipped as a default;
                 // seedVal was then already set by skipNextDefField, so there is nothing to
                 // finalize.
                 case 5: if (seedConstrOrNull != null) {
                            seedVal = seedConstrOrNull.dispose();
                            seedConstrOrNull = null;
                         }
                         break;
                 case 6: SchemaException.errN(defHTabSizeConstrOrNull);
                         defHTabSizeVal = defHTabSizeConstrOrNull.dispose();
                         defHTabSizeConstrOrNull = null;
                         break;
                 case 7: SchemaException.errN(valueParamsConstrOrNull);
                         valueParamsVal = valueParamsConstrOrNull.dispose();
                         valueParamsConstrOrNull = null;
                         break;
                 default: throw SchemaException.err();
               }
            }

            @Override
            public UntypedConstr nextFieldConstr()
            {
               // The previous field must be finalized before next advances, otherwise
               // disposePrevious would look at the wrong index.
               disposePrevious();
               switch (next++) {
                 case 0: pageSizeConstrOrNull = PageDim.constructor();
                         return pageSizeConstrOrNull.asUntyped();
                 case 1: marginConstrOrNull = RSMargin.constructor();
                         return marginConstrOrNull.asUntyped();
                 case 2: contentConstrOrNull = RSContent.constructor();
                         return contentConstrOrNull.asUntyped();
                 case 3: headersConstrOrNull = RSReportHeaders.constructor();
                         return headersConstrOrNull.asUntyped();
                 case 4: entityParamsConstrOrNull = RSEntityParams.constructor();
                         return entityParamsConstrOrNull.asUntyped();
                 case 5: seedConstrOrNull = IdentGenSeed.constructor();
                         return seedConstrOrNull.asUntyped();
                 case 6: defHTabSizeConstrOrNull = Length.constructor();
                         return defHTabSizeConstrOrNull.asUntyped();
                 case 7: valueParamsConstrOrNull = RSQueryValueParams.constructor();
                         return valueParamsConstrOrNull.asUntyped();
                 default: throw SchemaException.err();
               }
            }

            // The struct has no optional fields, so this always throws; it still finalizes the
            // previous field first.
            @Override
            public void skipNextOptField()
            {
               disposePrevious();
               switch (next++) {
                  default: throw SchemaException.err();
               }
            }

            @Override
            public void skipNextDefField()
            {
               disposePrevious();
               switch (next++) {
                  // Example: after fields 0..4 are built, this call finalizes field 4, moves next
                  // from 5 to 6 and stores the default seed; the following disposePrevious sees
                  // index 5 with a null constructor and leaves seedVal alone.
                  case 5: seedVal = DEFAULT_SEED_VALUE;
                          return;
                  default: throw SchemaException.err();
               }
            }

            @Override
            public void done()
            {
               // Requires all eight fields to have been started (next == 8) and done not to have
               // been called before; field 7 is then finalized here.
               SchemaException.ensure(!isDone);
               SchemaException.ensure(next == 8);
               disposePrevious();
               isDone = true;
            }

         };
      }

      /**
       * Calling this before done fails. create re-checks all eight values for null, so a builder
       * that was never properly filled also fails here.
       */
      public ReportSchema dispose()
      {
         SchemaException.ensure(isDone);
         return ReportSchema.create(pageSizeVal, marginVal, contentVal, headersVal, entityParamsVal, seedVal, defHTabSizeVal, valueParamsVal);
      }

   }

   public static final Constr constructor()
   {
      return new Constr();
   }

}
