/*
 * Represents an attribute value reached from an environment reference, as an immutable query node
 * with four required parts: an EnvRef, an AttrRef, a LinkPath and a DataType. Instances come from
 * create and the copying setters, or from the nested Constr. Constr takes the fields in the order
 * envRef, attrRef, linkPath, type and finalizes each child builder when the next one starts. The
 * linkPath field has a default, LinkPath.EMPTY: the traverser reports the field as default when
 * its value equals that, and the builder can skip the field to take that value. Equality is
 * field-wise via eq, and the hash is computed once and cached.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AttrValueExpr extends SchemaTraverser implements ImmObject
{

public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
public static final String TYPE_NAME = "AttrValueExpr";
private static final int TYPE_HASH = -1780435979;

/**
 * Cached hash; 0 means not yet computed, so hashCode never stores 0.
 */
private int hash = 0;

private final EnvRef envRef;
public EnvRef getEnvRef()
{
  return envRef;
}

private final AttrRef attrRef;
public AttrRef getAttrRef()
{
  return attrRef;
}

private final LinkPath linkPath;
public LinkPath getLinkPath()
{
  return linkPath;
}

private final DataType type;
public DataType getType()
{
  return type;
}


/**
 * No checks here; create and every setter reject null first, so all four fields are non-null in
 * any instance.
 */
private AttrValueExpr(EnvRef envRef,
            AttrRef attrRef,
            LinkPath linkPath,
            DataType type)
{
  this.envRef = envRef;
  this.attrRef = attrRef;
  this.linkPath = linkPath;
  this.type = type;
}


public static AttrValueExpr create(EnvRef envRef,
            AttrRef attrRef,
            LinkPath linkPath,
            DataType type)
{
  SchemaException.ensure(envRef != null);
  SchemaException.ensure(attrRef != null);
  SchemaException.ensure(linkPath != null);
  SchemaException.ensure(type != null);
  return new AttrValueExpr(envRef,
            attrRef,
            linkPath,
            type);
}


/**
 * Each setter returns a new instance with one field replaced and leaves this one unchanged; null
 * throws SchemaException.
 */
public AttrValueExpr setEnvRef(EnvRef envRef)
{
  SchemaException.ensure(envRef != null);
  return new AttrValueExpr(envRef,
            attrRef,
            linkPath,
            type);
}

public AttrValueExpr setAttrRef(AttrRef attrRef)
{
  SchemaException.ensure(attrRef != null);
  return new AttrValueExpr(envRef,
            attrRef,
            linkPath,
            type);
}

public AttrValueExpr setLinkPath(LinkPath linkPath)
{
  SchemaException.ensure(linkPath != null);
  return new AttrValueExpr(envRef,
            attrRef,
            linkPath,
            type);
}

public AttrValueExpr setType(DataType type)
{
  SchemaException.ensure(type != null);
  return new AttrValueExpr(envRef,
            attrRef,
            linkPath,
            type);
}

@Override
public boolean equals(Object obj)
{
  return (obj instanceof AttrValueExpr) && eq((AttrValueExpr)obj);
}


/**
 * Compares all four fields in declaration order and stops at the first difference.
 */
public boolean eq(AttrValueExpr obj)
{
  if (obj == null)
  {
    return false;
  }
  if (this == obj)
  {
    return true;
  }
  return eqEnvRef(this,obj) && eqAttrRef(this,obj) && eqLinkPath(this,obj) && eqType(this,obj);
}


private static boolean eqEnvRef(AttrValueExpr o1,
            AttrValueExpr o2)
{
  EnvRef f1 = o1.getEnvRef();
  EnvRef f2 = o2.getEnvRef();
  return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
}

private static boolean eqAttrRef(AttrValueExpr o1,
            AttrValueExpr o2)
{
  AttrRef f1 = o1.getAttrRef();
  AttrRef f2 = o2.getAttrRef();
  return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
}

private static boolean eqLinkPath(AttrValueExpr o1,
            AttrValueExpr o2)
{
  LinkPath f1 = o1.getLinkPath();
  LinkPath f2 = o2.getLinkPath();
  return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
}

private static boolean eqType(AttrValueExpr o1,
            AttrValueExpr o2)
{
  DataType f1 = o1.getType();
  DataType f2 = o2.getType();
  return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
}


@Override
public String toString()
{
  StringBuffer out = new StringBuffer();
  out.append("{");
  out.append("envRef=");
  out.append(getEnvRef());
  out.append(", ");
  out.append("attrRef=");
  out.append(getAttrRef());
  out.append(", ");
  out.append("linkPath=");
  out.append(getLinkPath());
  out.append(", ");
  out.append("type=");
  out.append(getType());
  out.append("}");
  return out.toString();
}

@Override
public int hashCode()
{
  if (hash == 0)
  {
    int h  = TYPE_HASH;
    h ^= envRef.hashCode() + 1672265142;
    h ^= attrRef.hashCode() + 1216427410;
    h ^= linkPath.hashCode() - 305319793;
    h ^= type.hashCode() - 605623158;
    // A computed 0 is swapped for TYPE_HASH so the cached value is never the not-computed marker;
    // otherwise such an object would be rehashed on every call.
    hash = (h == 0) ? TYPE_HASH : h;
  }
  return hash;
}

/**
 * Value the builder uses when field 2 is skipped with skipNextDefField, and the value isDefault
 * compares against.
 */
private static final LinkPath DEFAULT_LINKPATH_VALUE = LinkPath.EMPTY;


@Override
public boolean schemaIsStruct()
{
  return true;
}

@Override
public StructTraverser schemaStructTrav()
{
  return new StructTraverser()
  {
    @Override
    public SchemaTraverser tryGetField(int fieldIndex)
    {
      // Indices 0 to 3 follow declaration order and match the order in which Constr takes the
      // fields; other indices throw.
      switch(fieldIndex)
      {
      case 0:
        return getEnvRef();
      case 1:
        return getAttrRef();
      case 2:
        return getLinkPath();
      case 3:
        return getType();
      default:
        throw SchemaException.err();
      }
    }
    @Override
    public boolean isDefault(int fieldIndex)
    {
      switch(fieldIndex)
      {
      case 2:
        // Uses eq rather than identity, so a link path equal to the default but built separately
        // still counts as default; only index 2 can be default.
        return DEFAULT_LINKPATH_VALUE == null ? getLinkPath() == null : getLinkPath() != null && DEFAULT_LINKPATH_VALUE.eq(getLinkPath());
      default:
        return false;
      }
    }
  };
}





/**
 * Call asUntyped, then handle each of the four fields in order: either call nextFieldConstr and
 * fill the returned builder, or, for linkPath only, call skipNextDefField. Then call done, then
 * dispose.
 */
public static class Constr
{

  /**
   * Index of the next field; next - 1 is the field last opened or skipped.
   */
  private int next = 0;
  private boolean isDone = false;
  private EnvRef.Constr envRefConstrOrNull = null;
  private AttrRef.Constr attrRefConstrOrNull = null;
  private LinkPath.Constr linkPathConstrOrNull = null;
  private DataType.Constr typeConstrOrNull = null;

  private EnvRef envRefVal;
  private AttrRef attrRefVal;
  private LinkPath linkPathVal;
  private DataType typeVal;


  private Constr() { }


  public UntypedConstr asUntyped()
  {
    return new StructConstr()
    {

      private void disposePrevious()
      {
        switch(next - 1)
        {
        case -1:
        break;
        case 0:
          {
            SchemaException.errN(envRefConstrOrNull);
            envRefVal = envRefConstrOrNull.dispose();
            envRefConstrOrNull = null;
          }
        break;
        case 1:
          {
            SchemaException.errN(attrRefConstrOrNull);
            attrRefVal = attrRefConstrOrNull.dispose();
            attrRefConstrOrNull = null;
          }
        break;
        case 2:
          {
            // The builder is null when linkPath was skipped with skipNextDefField, because
            // linkPathVal then already holds the default, so there is nothing to dispose.
            if (linkPathConstrOrNull != null)
            {
              linkPathVal = linkPathConstrOrNull.dispose();
              linkPathConstrOrNull = null;
            }
          }
        break;
        case 3:
          {
            SchemaException.errN(typeConstrOrNull);
            typeVal = typeConstrOrNull.dispose();
            typeConstrOrNull = null;
          }
        break;
        default:
          throw SchemaException.err();
        }
      }

      @Override
      public UntypedConstr nextFieldConstr()
      {
        disposePrevious();
        switch(next ++)
        {
        case 0:
          {
            envRefConstrOrNull = EnvRef.constructor();
            return envRefConstrOrNull.asUntyped();
          }
        case 1:
          {
            attrRefConstrOrNull = AttrRef.constructor();
            return attrRefConstrOrNull.asUntyped();
          }
        case 2:
          {
            linkPathConstrOrNull = LinkPath.constructor();
            return linkPathConstrOrNull.asUntyped();
          }
        case 3:
          {
            typeConstrOrNull = DataType.constructor();
            return typeConstrOrNull.asUntyped();
          }
        default:
          throw SchemaException.err();
        }
      }
      @Override
      public void skipNextOptField()
      {
        disposePrevious();
        // No field is optional, so this always throws after closing the open builder.
        switch(next ++)
        {
        default:
          throw SchemaException.err();
        }
      }
      @Override
      public void skipNextDefField()
      {
        disposePrevious();
        // Example: after envRef and attrRef are opened next is 2, so this call closes attrRef,
        // takes case 2 and leaves next at 3. The following nextFieldConstr then reaches case 2 of
        // disposePrevious with a null builder and opens type.
        switch(next ++)
        {
        case 2:
          {
            linkPathVal = DEFAULT_LINKPATH_VALUE;
          }
        break;
        default:
          throw SchemaException.err();
        }
      }
      @Override
      public void done()
      {
        SchemaException.ensure( ! isDone);
        // All four fields must have been opened or skipped; disposePrevious then closes type, the
        // last one.
        SchemaException.ensure(next == 4);
        disposePrevious();
        isDone = true;
      }
    };
  }


  public AttrValueExpr dispose()
  {
    // Fails unless done ran; create then rejects any value still null.
    SchemaException.ensure(isDone);
    return AttrValueExpr.create(
            envRefVal,
            attrRefVal,
            linkPathVal,
            typeVal);
  }
}

public static final Constr constructor()
{
  return new Constr();
}





}
