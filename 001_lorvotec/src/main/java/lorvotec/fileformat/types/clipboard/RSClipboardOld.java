/*
 * Represents one clipboard entry for copy and paste as a tagged union. An int tag from 0 to 5
 * selects empty, content, cutPar, entity, attribute or value, and an Object field holds the
 * matching payload, which is null only for empty. The create and mk factories build instances, and
 * the is and as methods test the tag and cast the payload. The schema runtime reads an instance
 * through schemaVariantTrav and builds one through the nested Constr, which expects a variant
 * choice, then done(), then dispose().
 */
package lorvotec.fileformat.types.clipboard;

import lorvotec.fileformat.types.datatypes.DataType;
import lorvotec.fileformat.types.document.RSContent;
import lorvotec.fileformat.types.erschema.AttrRef;
import lorvotec.fileformat.types.erschema.EntityRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// ========================================================================
//  LorvoTec files data structures
//  Small wrappers around RSContent (document package) for Copy/Paste
// ========================================================================

public class RSClipboardOld extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
  public static final String TYPE_NAME = "RSClipboardOld";

  // Auxiliary stuff:
  private static final int TYPE_HASH = -242127470;
  /**
   * Cached hash code. 0 means not yet computed, which is why hashCode never stores 0 here.
   */
  private int hash = 0;
  /**
   * Shared empty instance. Both createEmpty and Constr hand out this object rather than making a
   * new empty entry.
   */
  private static final RSClipboardOld CONST_EMPTY;

  static {
    CONST_EMPTY = new RSClipboardOld(0);
  }

  // Primary stuff:
  private final int variant;
  /**
   * Payload whose class matches the tag: ContentClipboard for 1, CutParClipboard for 2, EntityRef
   * for 3, AttributeClipboard for 4 and DataType for 5. It is null only for the empty tag.
   */
  private final Object value;

  /**
   * Used only for the payload-free empty tag, so value stays null.
   */
  private RSClipboardOld(final int variant)
  {
    this.variant = variant;
    this.value = null;
  }

  /**
   * Payload variants must carry a value, and the ensure call guards against a null one passed to
   * any create method.
   */
  private RSClipboardOld(final int variant, final Object value)
  {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static RSClipboardOld createEmpty()
  {
    return CONST_EMPTY;
  }

  public static RSClipboardOld createContent(
      final ContentClipboard value
  )
  {
    return new RSClipboardOld(1, value);
  }

  public static RSClipboardOld createCutPar(
      final CutParClipboard value
  )
  {
    return new RSClipboardOld(2, value);
  }

  public static RSClipboardOld createEntity(
      final EntityRef value
  )
  {
    return new RSClipboardOld(3, value);
  }

  public static RSClipboardOld createAttribute(
      final AttributeClipboard value
  )
  {
    return new RSClipboardOld(4, value);
  }

  public static RSClipboardOld createValue(final DataType value)
  {
      return new RSClipboardOld(5, value);
  }

  /**
   * Convenience builders that first wrap context and content (or entity and attribute) into the
   * payload record, then tag it with the matching variant.
   */
  public static RSClipboardOld mkContent(
      final ClipboardDataContextOld context,
      final RSContent content
  )
  {
      return RSClipboardOld.createContent(ContentClipboard.create(context, content));
  }

  public static RSClipboardOld mkCutPar(
      final ClipboardDataContextOld context,
      final RSContent content
  )
  {
      return RSClipboardOld.createCutPar(CutParClipboard.create(context, content));
  }

  public static RSClipboardOld mkAttribute(
      final EntityRef entity,
      final AttrRef attribute
  )
  {
      return RSClipboardOld.createAttribute(AttributeClipboard.create(entity, attribute));
  }

  public boolean isEmpty()
  {
    return variant == 0;
  }

  public boolean isContent()
  {
    return variant == 1;
  }

  /**
   * Each as accessor checks the tag before casting, so asking for the wrong variant is stopped by
   * ensure instead of returning a wrong-typed object.
   */
  public ContentClipboard asContent()
  {
    SchemaException.ensure(isContent());
    return (ContentClipboard)value;
  }

  public boolean isCutPar()
  {
    return variant == 2;
  }

  public CutParClipboard asCutPar()
  {
    SchemaException.ensure(isCutPar());
    return (CutParClipboard)value;
  }

  public boolean isEntity()
  {
    return variant == 3;
  }

  public EntityRef asEntity()
  {
    SchemaException.ensure(isEntity());
    return (EntityRef)value;
  }

  public boolean isAttribute()
  {
    return variant == 4;
  }

  public AttributeClipboard asAttribute()
  {
    SchemaException.ensure(isAttribute());
    return (AttributeClipboard)value;
  }

  public boolean isValue()
  {
    return variant == 5;
  }

  public DataType asValue()
  {
    SchemaException.ensure(isValue());
    return (DataType)value;
  }

  /**
   * Accepts only the six known tags, 0 to 5. Any other tag reaches Err.errM.
   */
  public void match() {
    if (isEmpty() || isContent() || isCutPar()
        || isEntity() || isAttribute() || isValue()) return ;
    throw Err.errM(this);
  }

  /**
   * Like match, but also calls the accessor for the tag, so the payload cast is exercised too. A
   * payload of the wrong class would throw ClassCastException at that call.
   */
  public void matchUnpack() {
    if (isEmpty()) return;
    if (isContent()) { asContent(); return; }
    if (isCutPar()) { asCutPar(); return; }
    if (isEntity()) { asEntity(); return; }
    if (isAttribute()) { asAttribute(); return; }
    if (isValue()) { asValue(); return; }
    throw Err.errM(this);
  }

  /**
   * Prints the variant name followed by the payload's own toString in parentheses, so an entity
   * entry prints as entity(...) and the empty one as plain empty.
   */
  public String toString()
  {
    if (isEmpty()) return "empty";
    if (isContent())
      return "content" + "(" + asContent() + ")";
    if (isCutPar())
      return "cutPar" + "(" + asCutPar() + ")";
    if (isEntity())
      return "entity" + "(" + asEntity() + ")";
    if (isAttribute())
      return "attribute" + "(" + asAttribute() + ")";
    if (isValue())
      return "value" + "(" + asValue() + ")";
    throw SchemaException.err();
  }

  /**
   * Two entries are equal when their tags match and their payloads are either both null (empty) or
   * equal by equals.
   */
  public boolean eq(final RSClipboardOld obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant &&
      (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(final Object obj)
  {
    return obj instanceof RSClipboardOld && eq((RSClipboardOld)obj);
  }

  /**
   * Computed once and then cached. The base is variant * (variant - 79) + 1601, for example 1601
   * for empty, 1523 for content and 1231 for value. That base is XORed with the payload's hash, or
   * with TYPE_HASH when there is no payload.
   */
  public int hashCode()
  {
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= TYPE_HASH;
      }
      // A result of 0 would look uncomputed and be recalculated on every call, so TYPE_HASH is
      // stored instead.
      hash = (h != 0 ? h : TYPE_HASH);
    }
    return hash;
  }

  public boolean schemaIsVariant()
  {
    return true;
  }

  public VariantTraverser schemaVariantTrav()
  {
    // Exposes the tag and payload to the schema runtime. The names returned here are the same
    // strings Constr accepts, so a traversed entry can be rebuilt from them.
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue()
      {
        // Empty has no payload and returns null. Every other payload is returned as a
        // SchemaTraverser, as this return type requires.
        if (isEmpty()) return null;
        if (isContent()) return asContent();
        if (isCutPar()) return asCutPar();
        if (isEntity()) return asEntity();
        if (isAttribute()) return asAttribute();
        if (isValue()) return asValue();
        throw SchemaException.err();
      }

      public String getVariantName()
      {
        if (isEmpty()) return "empty";
        if (isContent()) return "content";
        if (isCutPar()) return "cutPar";
        if (isEntity()) return "entity";
        if (isAttribute()) return "attribute";
        if (isValue()) return "value";
        throw SchemaException.err();
      }
    };
  }

  /**
   * Builds an instance in steps. Pick exactly one variant through asUntyped, fill the nested
   * constructor if that variant has a payload, call done(), then call dispose() to get the result.
   */
  public static class Constr {

    /**
     * Only the constructor for the chosen variant is created; the others stay null.
     */
    private ContentClipboard.Constr contentConstr = null;
    private CutParClipboard.Constr cutParConstr = null;
    private EntityRef.Constr entityConstr = null;
    private AttributeClipboard.Constr attributeConstr = null;
    private DataType.Constr valueConstr = null;

    /**
     * -1 means no variant has been chosen yet. Otherwise this holds the same tag values, 0 to 5,
     * that the class uses.
     */
    private int chosen = -1;
    private RSClipboardOld resultOrNull = null;

    private Constr()
    {
    }

    public UntypedConstr asUntyped()
    {
      return new VariantConstr() {
        public UntypedConstr typedVariantConstr(final String variantName)
        {
          // A second variant choice is refused, because chosen is no longer -1.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("content")) {
            chosen = 1;
            contentConstr = ContentClipboard.constructor();
            return contentConstr.asUntyped();
          }
          if (variantName.equals("cutPar")) {
            chosen = 2;
            cutParConstr = CutParClipboard.constructor();
            return cutParConstr.asUntyped();
          }
          if (variantName.equals("entity")) {
            chosen = 3;
            entityConstr = EntityRef.constructor();
            return entityConstr.asUntyped();
          }
          if (variantName.equals("attribute")) {
            chosen = 4;
            attributeConstr = AttributeClipboard.constructor();
            return attributeConstr.asUntyped();
          }
          if (variantName.equals("value")) {
            chosen = 5;
            valueConstr = DataType.constructor();
            return valueConstr.asUntyped();
          }
          throw SchemaException.err();
        }

        // Empty is the only variant without a payload, so it is the one name accepted here.
        // Payload names must go through typedVariantConstr.
        public void untypedVariantConstr(final String variantName)
        {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("empty")) {
            chosen = 0;
            return;
          }
          throw SchemaException.err();
        }

        public void done()
        {
          // done may run only once, while resultOrNull is still null. It calls dispose on the
          // nested constructor, so the payload must be complete first. If no variant was chosen,
          // chosen is still -1 and the default branch throws.
          SchemaException.ensure(resultOrNull == null);
            switch (chosen) {
              case 0:
              {
                resultOrNull = RSClipboardOld.createEmpty();
                break;
              }
              case 1:
              {
                resultOrNull = RSClipboardOld.createContent(contentConstr.dispose());
                break;
              }
              case 2:
              {
                resultOrNull = RSClipboardOld.createCutPar(cutParConstr.dispose());
                break;
              }
              case 3:
              {
                resultOrNull = RSClipboardOld.createEntity(entityConstr.dispose());
                break;
              }
              case 4:
              {
                resultOrNull = RSClipboardOld.createAttribute(attributeConstr.dispose());
                break;
              }
              case 5:
              {
                resultOrNull = RSClipboardOld.createValue(valueConstr.dispose());
                break;
              }
              default:
                throw SchemaException.err();
            }
          }
        };
    }

    /**
     * Returns the value built by done. Before done has run, resultOrNull is null when it is handed
     * to SchemaException.errN.
     */
    public RSClipboardOld dispose()
    {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }

}
