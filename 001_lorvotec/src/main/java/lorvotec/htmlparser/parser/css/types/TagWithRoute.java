/*
 * Immutable pair of a tag and its node route, exposed to the schema runtime as a two-field struct
 * so generic traversers and builders can read and rebuild it. create and the set methods reject
 * null fields and return fresh instances, equality compares both fields with their eq methods, and
 * the hash is computed once and cached. Constr builds an instance field by field: its untyped
 * builder hands out a constructor for the tag, then one for the route, and done must be called
 * before dispose yields the result.
 */
package lorvotec.htmlparser.parser.css.types;

import lorvotec.convertschema.Tag;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class TagWithRoute extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaCSSNodeExpanderSchema.SCHEMA;
  public static final String TYPE_NAME = "TagWithRoute";

  private static final int TYPE_HASH = -409059639;

  /**
   * Cached hash; 0 means not yet computed.
   */
  private int hash = 0;

  private final Tag tag;
  private final NodeRoute route;
  
  private TagWithRoute(Tag tag, NodeRoute route) 
  {
    this.tag = tag;
    this.route = route;
  }

  public static TagWithRoute create(Tag tag, NodeRoute route) 
  {
    SchemaException.ensure(tag != null);
    SchemaException.ensure(route != null);
    return new TagWithRoute(tag, route);
  }

  public Tag getTag()
  {
    return tag;
  }
  
  public NodeRoute getRoute()
  {
    return route;
  }
  
  /**
   * Returns a copy with the tag replaced; the receiver is unchanged.
   */
  public TagWithRoute setTag(Tag tag)
  {
    SchemaException.ensure(tag != null);
    return new TagWithRoute(tag, route);
  }
  
  public TagWithRoute setRoute(NodeRoute route)
  {
    SchemaException.ensure(route != null);
    return new TagWithRoute(tag, route);
  }
  
  @Override public boolean equals(Object obj)
  {
    return obj instanceof TagWithRoute && eq((TagWithRoute)obj);
  }
  
  public boolean eq(TagWithRoute obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqTag(this, obj) && eqRoute(this, obj);
  }

  private static boolean eqTag(TagWithRoute o1, TagWithRoute o2)
  {
    Tag f1 = o1.getTag();
    Tag f2 = o2.getTag();
    return f1 == null ? f2 == null : f2!= null && f1.eq(f2);
  }

  private static boolean eqRoute(TagWithRoute o1, TagWithRoute o2)
  {
    NodeRoute f1 = o1.getRoute();
    NodeRoute f2 = o2.getRoute();
    return f1 == null ? f2 == null : f2!= null && f1.eq(f2);
  }
  
  @Override public String toString() 
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("tag=");
    out.append(getTag());
    out.append(", ");
    out.append("route=");
    out.append(getRoute());
    out.append("}");

    return out.toString();
  }

  @Override public int hashCode()
  {
    if (this.hash == 0)
    {
      int h = TYPE_HASH;
      h ^= tag.hashCode()+1227389002;
      h ^= route.hashCode()-1596588295;
      // A mixed value of exactly 0 would look uncomputed and be recomputed on every call, so
      // TYPE_HASH is stored in its place.
      this.hash = h == 0 ? TYPE_HASH : h;
    }

    return this.hash;
  }

  @Override public boolean schemaIsStruct()
  {
    return true;
  }

  @Override public StructTraverser schemaStructTrav()
  {
    return new StructTraverser()
    {
      // Field 0 is the tag and field 1 is the route, the same order Constr fills them in; any
      // other index throws.
      @Override public SchemaTraverser tryGetField(int fieldIndex)
      {
        switch (fieldIndex)
        {
        case 0: return TagWithRoute.this.getTag();
        case 1: return TagWithRoute.this.getRoute();
        default: throw SchemaException.err();
        }
      }

      @Override public boolean isDefault(int fieldIndex)
      {
        // No field is reported as default, so a traverser treats both as present.
        return false;
      }
    };
  }
  
  public static class Constr
  {
    /**
     * Index of the next field to hand out; the field at next-1, if there is one, still has an open
     * constructor.
     */
    private int next = 0;
    private boolean isDone = false;
    
    private Tag.Constr tagConstrOrNull = null;
    private NodeRoute.Constr routeConstrOrNull = null;

    private Tag tagVal;
    private NodeRoute routeVal;
    
    private Constr()
    {
    }

    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        private void disposePrevious()
        {
          // Finishes the constructor handed out last and stores its value; next-1 is -1 before the
          // first field, so nothing is disposed then.
          switch (next-1)
          {
          case -1: break;
          case 0: SchemaException.errN(tagConstrOrNull); tagVal = tagConstrOrNull.dispose(); tagConstrOrNull = null; break;
          case 1: SchemaException.errN(routeConstrOrNull); routeVal = routeConstrOrNull.dispose(); routeConstrOrNull = null; break;
          default: throw SchemaException.err();
          }
        }

        // Example: the first call sees next 0, disposes nothing and returns a tag builder; the
        // second disposes it into tagVal and returns a route builder; done then moves the route
        // builder's value into routeVal.
        @Override public UntypedConstr nextFieldConstr()
        {
          disposePrevious();
          switch (next++) 
          {
          case 0: tagConstrOrNull = Tag.constructor(); return tagConstrOrNull.asUntyped();
          case 1: routeConstrOrNull = NodeRoute.constructor(); return routeConstrOrNull.asUntyped();
          default: throw SchemaException.err();
          }
        }

        @Override public void skipNextOptField()
        {
          // The struct has no optional fields, so every index lands in the default branch and
          // throws.
          disposePrevious();
          switch (next++)
          {
          default: throw SchemaException.err();
          }
        }

        @Override public void skipNextDefField()
        {
          throw SchemaException.err();
        }

        @Override public void done()
        {
          SchemaException.ensure(!isDone);
          // Both fields must have been started; calling done after only the tag builder fails
          // here.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public TagWithRoute dispose()
    {
      // Only valid after done; create then checks again that neither value is null.
      SchemaException.ensure(isDone);
      return TagWithRoute.create(tagVal, routeVal);
    }
  }
  
  public static final Constr constructor()
  {
    return new Constr();
  }
}
