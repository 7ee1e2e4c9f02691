/*
 * Represents an error description as one of six tagged variants. unknown and parser carry no
 * payload, while sql, fixer, xml and local each wrap a non-null payload object. The integer tag
 * selects the case and drives the accessors, toString, equality, hashing and the variant
 * traverser. The nested Constr builds a value once the caller picks one variant by name and then
 * calls done. Payload variants are picked through typedVariantConstr and payload-less ones through
 * untypedVariantConstr.
 */
package lorvotec.odl.intf.types.datatypes;

import lorvotec.odl.intf.types.fixer.FixerErrorInfo;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DataErrorInfo extends SchemaTraverser implements ImmObject {
  public  static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
  public  static final String TYPE_NAME = "DataErrorInfo";
  private static final int TYPE_HASH = -677132756;

  private int hash = 0;
  /**
   * Payload-less variants are shared singletons, so createUnknown and createParser return the same
   * instance on every call.
   */
  private static final DataErrorInfo CONST_UNKNOWN = new DataErrorInfo(0);
  private static final DataErrorInfo CONST_PARSER = new DataErrorInfo(1);
  
  /**
   * Tag values: 0 unknown, 1 parser, 2 sql, 3 fixer, 4 xml, 5 local.
   */
  private final int variant;
  /**
   * Payload for tags 2 to 5; null only in the two singletons.
   */
  private final Object value;

  private DataErrorInfo(final int variant) {
    this.variant = variant;
    this.value = null;
  }
  
  /**
   * Payload variants reject a null value here, so each of their create methods fails on null
   * input.
   */
  private DataErrorInfo(final int variant, final Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static DataErrorInfo createUnknown() {
    return CONST_UNKNOWN;
  }

  public static DataErrorInfo createParser() {
    return CONST_PARSER;
  }

  public static DataErrorInfo createSql(final SqlErrorInfo value) {
    return new DataErrorInfo(2, value);
  }

  public static DataErrorInfo createFixer(final FixerErrorInfo value) {
    return new DataErrorInfo(3, value);
  }

  public static DataErrorInfo createXml(final XmlErrorInfo value) {
    return new DataErrorInfo(4, value);
  }

  public static DataErrorInfo createLocal(final LocalErrorInfo value) {
    return new DataErrorInfo(5, value);
  }

  public boolean isUnknown() {
    return (variant == 0);
  }

  public boolean isParser() {
    return (variant == 1);
  }

  public boolean isSql() {
    return (variant == 2);
  }

  /**
   * Each payload accessor checks the tag before casting, so calling one on another variant fails
   * instead of returning a wrongly typed value.
   */
  public SqlErrorInfo asSql() {
    SchemaException.ensure(isSql());
    return (SqlErrorInfo) value;
  }

  public boolean isFixer() {
    return (variant == 3);
  }

  public FixerErrorInfo asFixer() {
    SchemaException.ensure(isFixer());
    return (FixerErrorInfo) value;
  }

  public boolean isXml() {
    return (variant == 4);
  }

  public XmlErrorInfo asXml() {
    SchemaException.ensure(isXml());
    return (XmlErrorInfo) value;
  }

  public boolean isLocal() {
    return (variant == 5);
  }

  public LocalErrorInfo asLocal() {
    SchemaException.ensure(isLocal());
    return (LocalErrorInfo) value;
  }

  /**
   * Only checks that the tag is one of the six known values; an unrecognised tag throws through
   * Err.errM.
   */
  public void match() {
    if (isUnknown()){}
    else if (isParser()){}
    else if (isSql()){}
    else if (isFixer()){}
    else if (isXml()){}
    else if (isLocal()){}
    else {
      throw Err.errM(this);
    }
  }
  
  /**
   * Like match, but also calls the accessor of each payload variant, which checks the tag again;
   * the returned payload is discarded.
   */
  public void matchUnpack() {
    if (isUnknown()){}
    else if (isParser()){}
    else if (isSql()){
      asSql();
    } else if (isFixer()){
      asFixer();
    } else if (isXml()){
      asXml();
    } else if (isLocal()){
      asLocal();
    } else {
      throw Err.errM(this);
    }
  }
    
  /**
   * Payload-less variants print their bare name. Payload variants print their name followed by the
   * payload's text in parentheses, so an sql value prints as sql(...) around its SqlErrorInfo.
   */
  public String toString() {
    if (isUnknown()) 
      return "unknown";
    else if (isParser()) 
      return "parser";
    else if (isSql()) 
      return new StringBuffer().
        append("sql"). // variant name
        append("(").
        append(asSql()).
        append(")").
        toString();
    else if (isFixer()) 
      return new StringBuffer().
        append("fixer"). // variant name
        append("(").
        append(asFixer()).
        append(")").
        toString();
    else if (isXml()) 
      return new StringBuffer().
        append("xml"). // variant name
        append("(").
        append(asXml()).
        append(")").
        toString();
    else if (isLocal()) 
      return new StringBuffer().
        append("local"). // variant name
        append("(").
        append(asLocal()).
        append(")").
        toString();
    else 
      throw SchemaException.err();
  }

  /**
   * Tags must match and payloads must be equal by equals; two null payloads, as in the singletons,
   * count as equal.
   */
  public boolean eq(final DataErrorInfo obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return 
        (variant == obj.variant) &&
        ((value == null) ?
         (obj.value == null) :
         (obj.value != null && value.equals(obj.value)));
    }
  }

  public boolean equals(final Object obj) {
    return obj instanceof DataErrorInfo  && eq((DataErrorInfo) obj);
  }

  /**
   * Spreads the tag with variant*(variant-79)+1601, e.g. 2*(2-79)+1601 = 1447 for sql. This is
   * XORed with the payload hash, or with TYPE_HASH when there is no payload. A 0 result becomes
   * TYPE_HASH so the lazy cache stays set.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = (variant * (variant -79)) + 1601;
      if (value != null) 
        h = h ^ value.hashCode();
      else
        h = h ^ TYPE_HASH;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  //=== Schema Traverser stuff ===

  public boolean schemaIsVariant() { return true; }

  public VariantTraverser schemaVariantTrav() {  
    return new VariantTraverser() {
      // Returns the payload as a traverser for tags 2 to 5, and null for unknown and parser, which
      // have no value.
      public SchemaTraverser tryGetValue() {
        if (isUnknown()) 
          return null;
        else if (isParser()) 
          return null;
        else if (isSql()) 
          return asSql();
        else if (isFixer()) 
          return asFixer();
        else if (isXml()) 
          return asXml();
        else if (isLocal()) 
          return asLocal();
        else 
          throw SchemaException.err();
      }

      // These names are the same strings Constr accepts, so a value read through this traverser
      // can be rebuilt from the names it reports.
      public String getVariantName() {
        if (isUnknown()) 
          return "unknown";
        else if (isParser()) 
          return "parser";
        else if (isSql()) 
          return "sql";
        else if (isFixer()) 
          return "fixer";
        else if (isXml()) 
          return "xml";
        else if (isLocal()) 
          return "local";
        else 
          throw SchemaException.err();
      }
    };
  }

  //=== Schema Constructor stuff ===    

  public static class Constr {
    /**
     * Only the sub-constructor of the chosen variant is created; the others stay null.
     */
    private SqlErrorInfo.Constr sqlConstr = null;
    private FixerErrorInfo.Constr fixerConstr = null;
    private XmlErrorInfo.Constr xmlConstr = null;
    private LocalErrorInfo.Constr localConstr = null;
    /**
     * Tag of the chosen variant, -1 until a name is given; both choice methods fail once it is
     * set.
     */
    private int chosen = -1;
    private DataErrorInfo resultOrNull = null;

    private Constr() {}

    public  UntypedConstr asUntyped() {
      return
        new VariantConstr() {
          // Handles the four payload variants by recording the tag and returning a fresh
          // sub-constructor for the payload. Any other name, including unknown and parser, throws.
          public UntypedConstr typedVariantConstr(final String variantName) {
            SchemaException.ensure(chosen == -1);
            if (variantName.equals("sql")) {
              chosen = 2;
              sqlConstr = SqlErrorInfo.constructor();
              return sqlConstr.asUntyped();
            } else if (variantName.equals("fixer")) {
              chosen = 3;
              fixerConstr = FixerErrorInfo.constructor();
              return fixerConstr.asUntyped();
            } else if (variantName.equals("xml")) {
              chosen = 4;
              xmlConstr = XmlErrorInfo.constructor();
              return xmlConstr.asUntyped();
            } else if (variantName.equals("local")) {
              chosen = 5;
              localConstr = LocalErrorInfo.constructor();
              return localConstr.asUntyped();
            } else {
              throw SchemaException.err();
            }
          }

          // Handles the two payload-less variants; any other name throws, so sql and the other
          // payload variants must go through typedVariantConstr.
          public void untypedVariantConstr(final String variantName) {
            SchemaException.ensure(chosen == -1);
            if (variantName.equals("unknown")) {
              chosen = 0;
            } else if (variantName.equals("parser")) {
              chosen = 1;
            } else {
              throw SchemaException.err();
            }
          }

          // Finishes the chosen payload constructor and wraps its result with the matching create
          // method. Fails if no variant was chosen or if done already ran.
          public void done() {
            SchemaException.ensure(resultOrNull == null);
            switch (chosen) {
              case 0:
                resultOrNull = DataErrorInfo.createUnknown();
                break;
              case 1:
                resultOrNull = DataErrorInfo.createParser();
                break;
              case 2:
                resultOrNull = DataErrorInfo.createSql(sqlConstr.dispose());
                break;
              case 3:
                resultOrNull = DataErrorInfo.createFixer(fixerConstr.dispose());
                break;
              case 4:
                resultOrNull = DataErrorInfo.createXml(xmlConstr.dispose());
                break;
              case 5:
                resultOrNull = DataErrorInfo.createLocal(localConstr.dispose());
                break;
              default:
                throw SchemaException.err();
            }
          }
        };
    }

    /**
     * Only done() sets resultOrNull, which is checked with SchemaException.errN before being
     * returned.
     */
    public  DataErrorInfo dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }

  }

  public final static Constr constructor() {
    return new Constr();
  }

}
