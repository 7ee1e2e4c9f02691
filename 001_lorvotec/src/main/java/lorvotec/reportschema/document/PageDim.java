/*
 * Holds a page's width, height and orientation as a value with three required, non-null fields.
 * create checks them, and each set method returns a new PageDim with one field replaced. Equality
 * compares the fields pairwise through their eq methods, and the hash is cached after first use.
 * The struct traverser exposes the fields by index 0 to 2 and reports orient as default when it
 * equals portrait. Constr builds a PageDim field by field in that index order, finishing each
 * nested builder when the next field starts, and lets orient be skipped to take the portrait
 * default.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// ANCHOR Schema Class: PageDim

public class PageDim
  extends SchemaTraverser implements ImmObject
{
  /* -- Schema ---------------------- */

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "PageDim";

  /* -- Type Hash ------------------- */

  private static final int TYPE_HASH = 861078361;

  /* -- Value Hash ------------------ */

  private int hash = 0;

  /* -- State ----------------------- */

  private final Length width;
  private final Length height;
  private final RSPageOrient orient;

  /* -- Constructor ----------------- */

  private PageDim (Length width, Length height, RSPageOrient orient)
  {
    // No checks here; create and the set methods test for null before calling, so every stored
    // field is non-null.
    this.width = width;
    this.height = height;
    this.orient = orient;
  }

  /* -- Create Static --------------- */

  public static PageDim create (Length width, Length height, RSPageOrient orient)
  {
    // A null field fails these checks, so hashCode and toString can use the fields without null
    // tests.
    SchemaException.ensure(width != null);
    SchemaException.ensure(height != null);
    SchemaException.ensure(orient != null);

    return new PageDim(width, height, orient);
  }

  /* -- Fields Query ---------------- */

  public Length getWidth
    ()
  {
    return this.width;
  }

  public Length getHeight
    ()
  {
    return this.height;
  }

  public RSPageOrient getOrient
    ()
  {
    return this.orient;
  }

  /* -- Fields Store ---------------- */

  public PageDim setWidth
    (Length width)
  {
    SchemaException.ensure(width != null);

    // Returns a copy with width replaced and leaves this object unchanged; the other two setters
    // follow the same pattern.
    return new PageDim(width, this.height, this.orient);
  }

  public PageDim setHeight
    (Length height)
  {
    SchemaException.ensure(height != null);

    return new PageDim(this.width, height, this.orient);
  }

  public PageDim setOrient
    (RSPageOrient orient)
  {
    SchemaException.ensure(orient != null);

    return new PageDim(this.width, this.height, orient);
  }

  /* -- Equality Test --------------- */

  public boolean equals
    (Object obj)
  {
    return obj instanceof PageDim && this.eq((PageDim) obj);
  }

  public boolean eq
    (PageDim obj)
  {
    if(obj == null) { return false; }
    if(this == obj) { return true; }

    // All three fields must agree, each compared with its own type's eq. Fields are non-null for
    // values built here, so the null branches in the helpers below do not decide the result for
    // them.
    return eqWidth(this, obj) && eqHeight(this, obj) && eqOrient(this, obj);
  }

  private static boolean eqWidth
    (PageDim obj0, PageDim obj1)
  {
    Length val0 = obj0.getWidth();
    Length val1 = obj1.getWidth();

    return val0 == null ? val1 == null : val1 != null && val0.eq(val1);
  }

  private static boolean eqHeight
    (PageDim obj0, PageDim obj1)
  {
    Length val0 = obj0.getHeight();
    Length val1 = obj1.getHeight();

    return val0 == null ? val1 == null : val1 != null && val0.eq(val1);
  }

  private static boolean eqOrient
    (PageDim obj0, PageDim obj1)
  {
    RSPageOrient val0 = obj0.getOrient();
    RSPageOrient val1 = obj1.getOrient();

    return val0 == null ? val1 == null : val1 != null && val0.eq(val1);
  }

  /* -- Presentation ---------------- */

  public String toString
    ()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("width=");
    out.append(this.getWidth());
    out.append(", ");
    out.append("height=");
    out.append(this.getHeight());
    out.append(", ");
    out.append("orient=");
    out.append(this.getOrient());
    out.append("}");
    return out.toString();
  }

  /* -- Hash Code ------------------- */

  public int hashCode
    ()
  {
    if(this.hash == 0)
    {
      int h = TYPE_HASH;
      h ^= this.width.hashCode() - 1592165770;
      h ^= this.height.hashCode() + 1749473911;
      h ^= this.orient.hashCode() + 1961882005;
      // A zero result is stored as TYPE_HASH so that zero keeps meaning not yet computed in the
      // test above. Each field's hash is offset by its own constant before the XOR, so swapping
      // different width and height values generally changes the result.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }

  /* -- Traverser ------------------- */

  private static final RSPageOrient DEFAULT_ORIENT_VALUE =
    RSPageOrient.createPortrait();

  public boolean schemaIsStruct
    ()
  {
    return true;
  }

  public StructTraverser schemaStructTrav
    ()
  {
    return new StructTraverser() {

    public SchemaTraverser tryGetField
      (int fieldIndex)
    {
      // The index order width, height, orient is the order Constr.nextFieldConstr builds them in;
      // any other index throws.
      switch(fieldIndex)
      {
      case 0:
        return (SchemaTraverser) PageDim.this.getWidth();
      case 1:
        return (SchemaTraverser) PageDim.this.getHeight();
      case 2:
        return (SchemaTraverser) PageDim.this.getOrient();
      default:
        throw SchemaException.err();
      }
    }

    public boolean isDefault
      (int fieldIndex)
    {
      switch(fieldIndex)
      {
      // Only orient has a default: it counts as default when it equals the portrait value from
      // RSPageOrient.createPortrait(). Width and height are never reported as default.
      case 2:
        return DEFAULT_ORIENT_VALUE == null ?
          PageDim.this.getOrient() == null :
          PageDim.this.getOrient() != null && DEFAULT_ORIENT_VALUE.eq(PageDim.this.getOrient());
      default:
        return false;
      }
    }};
  }

  /* -- Constructor ----------------- */

  public static class Constr {

    /**
     * next is the index of the field the following nextFieldConstr or skip call handles. Fields 0,
     * 1 and 2 are handled strictly in order, and done requires next == 3.
     */
    private int next = 0;
    private boolean isDone = false;

    /**
     * At most one nested builder is live at a time. It is disposed into the matching value field
     * when the following call starts, and then cleared.
     */
    private Length.Constr widthConstrOrNull = null;
    private Length.Constr heightConstrOrNull = null;
    private RSPageOrient.Constr orientConstrOrNull = null;

    private Length widthVal;
    private Length heightVal;
    private RSPageOrient orientVal;

    private Constr () {}

    public UntypedConstr asUntyped
      ()
    {
      return new StructConstr() {

      private void disposePrevious
        ()
      {
        // Finishes the field handled by the previous call, index next-1; with next == 0 there is
        // none yet (case -1). Width and height cannot be skipped, so they must have a live
        // builder. Orient may have none when skipNextDefField already stored the default, hence
        // its null test.
        switch(PageDim.Constr.this.next-1)
        {
        case -1:
          {
            // do nothing
            break;
          }
        case 0:
          {
            SchemaException.errN(PageDim.Constr.this.widthConstrOrNull);
            PageDim.Constr.this.widthVal =
              PageDim.Constr.this.widthConstrOrNull.dispose();
            PageDim.Constr.this.widthConstrOrNull = null;
            break;
          }
        case 1:
          {
            SchemaException.errN(PageDim.Constr.this.heightConstrOrNull);
            PageDim.Constr.this.heightVal =
              PageDim.Constr.this.heightConstrOrNull.dispose();
            PageDim.Constr.this.heightConstrOrNull = null;
            break;
          }
        case 2:
          {
            if(PageDim.Constr.this.orientConstrOrNull != null)
            {
              PageDim.Constr.this.orientVal =
                PageDim.Constr.this.orientConstrOrNull.dispose();
              PageDim.Constr.this.orientConstrOrNull = null;
            }
            break;
          }
        default:
          {
            throw SchemaException.err();
          }
        }
      }

      public UntypedConstr nextFieldConstr
        ()
      {
        // begin
        disposePrevious();

        // next is advanced before the nested builder is returned, so the field being filled is
        // always next-1, and disposePrevious finishes it later. A fourth call disposes orient and
        // then throws.
        switch(PageDim.Constr.this.next++)
        {
        case 0:
          {
            PageDim.Constr.this.widthConstrOrNull = Length.constructor();
            return PageDim.Constr.this.widthConstrOrNull.asUntyped();
          }
        case 1:
          {
            PageDim.Constr.this.heightConstrOrNull = Length.constructor();
            return PageDim.Constr.this.heightConstrOrNull.asUntyped();
          }
        case 2:
          {
            PageDim.Constr.this.orientConstrOrNull = RSPageOrient.constructor();
            return PageDim.Constr.this.orientConstrOrNull.asUntyped();
          }
        default:
          {
            throw SchemaException.err();
          }
        }
      }

      public void skipNextOptField
        ()
      {
        // begin
        disposePrevious();

        // PageDim has no optional fields, so every index throws, after the previous field has been
        // finished and next advanced.
        switch(PageDim.Constr.this.next++)
        {
        default:
          {
            throw SchemaException.err();
          }
        }
      }

      public void skipNextDefField
        ()
      {
        // begin
        disposePrevious();

        switch(PageDim.Constr.this.next++)
        {
        // Only orient (index 2) may be skipped. It takes the portrait default directly with no
        // nested builder, which is why disposePrevious accepts a null orient builder.
        case 2:
          {
            PageDim.Constr.this.orientVal = DEFAULT_ORIENT_VALUE;
            break;
          }
        default:
          {
            throw SchemaException.err();
          }
        }
      }

      public void done
        ()
      {
        // begin
        SchemaException.ensure(!PageDim.Constr.this.isDone);
        // The isDone check above rejects a second done. next must be 3 so all three fields were
        // started or skipped, and the disposePrevious below finishes the last one.
        SchemaException.ensure(PageDim.Constr.this.next == 3);

        // end previous field
        disposePrevious();

        PageDim.Constr.this.isDone = true;
      }};
    }

    public PageDim dispose
      ()
    {
      SchemaException.ensure(this.isDone);
      // Delegates to create, so the non-null checks run once more; calling dispose before done
      // fails the isDone check. Each call builds a new PageDim from the same stored values.
      return PageDim.create(this.widthVal, this.heightVal, this.orientVal);
    }
  }

  public static final Constr constructor
    ()
  {
    return new Constr();
  }
}
