/*
 * Holds three parts that can never be null: an entity list (arr), a UFEntityDict (byEnt) and a
 * UFEntityArrayDict (byName). Every instance is made through create or a setter, which check for
 * null and return a new object, while equality and a lazily cached hash go field by field. For
 * schema traversal the record is a struct with fields 0, 1 and 2 in that order, and Constr builds
 * it by opening those fields one after another and finishing each field when the next one starts
 * or when done is called.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFEntityCol extends SchemaTraverser
                         implements ImmObject
{
  public static final Schema              SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String              TYPE_NAME = "UFEntityCol";
  private static final int                TYPE_HASH = -2024677620;

  /**
   * Lazily filled by hashCode; 0 means not computed yet.
   */
  private int                             hash;

  private final UFEntityArray             arr;
  private final UFEntityDict              byEnt;
  private final UFEntityArrayDict         byName;

  private UFEntityCol(
      UFEntityArray arr,
      UFEntityDict byEnt,
      UFEntityArrayDict byName
  )
  {
    this.hash = 0;

    this.arr    = arr;
    this.byEnt  = byEnt;
    this.byName = byName;
  }

  /**
   * Stores the three parts as given; nothing here checks that the list and the two dictionaries
   * agree with each other.
   */
  public static UFEntityCol create(
      UFEntityArray arr,
      UFEntityDict byEnt,
      UFEntityArrayDict byName
  )
  {
    SchemaException.ensure(arr != null);
    SchemaException.ensure(byEnt != null);
    SchemaException.ensure(byName != null);

    return new UFEntityCol(arr, byEnt, byName);
  }

  public UFEntityArray getArr() { return arr; }
  public UFEntityDict getByEnt() { return byEnt; }
  public UFEntityArrayDict getByName() { return byName; }

  /**
   * Each setter copies the other two fields into a new instance, and that instance starts with its
   * hash not yet computed.
   */
  public UFEntityCol setArr(UFEntityArray arr)
  {
    SchemaException.ensure(arr != null);
    return new UFEntityCol(arr, byEnt, byName);
  }
  public UFEntityCol setByEnt(UFEntityDict byEnt)
  {
    SchemaException.ensure(byEnt != null);
    return new UFEntityCol(arr, byEnt, byName);
  }
  public UFEntityCol setByName(UFEntityArrayDict byName)
  {
    SchemaException.ensure(byName != null);
    return new UFEntityCol(arr, byEnt, byName);
  }

  public boolean equals(Object obj) {
    return obj instanceof UFEntityCol && eq((UFEntityCol)obj);
  }

  /**
   * Compares arr, then byEnt, then byName, and stops at the first field that differs.
   */
  public boolean eq(UFEntityCol obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return
      true
      && eqArr(this, obj)
      && eqByEnt(this, obj)
      && eqByName(this, obj)
    ;
  }

  private static boolean eqArr(UFEntityCol o1, UFEntityCol o2) {
    final UFEntityArray f1 = o1.getArr();
    final UFEntityArray f2 = o2.getArr();
    return
        f1 == null
      ? f2 == null
      : (f2 == null ? false : f1.eq(f2));
  }
  private static boolean eqByEnt(UFEntityCol o1, UFEntityCol o2) {
    final UFEntityDict f1 = o1.getByEnt();
    final UFEntityDict f2 = o2.getByEnt();
    return
        f1 == null
      ? f2 == null
      : (f2 == null ? false : f1.eq(f2));
  }
  private static boolean eqByName(UFEntityCol o1, UFEntityCol o2) {
    final UFEntityArrayDict f1 = o1.getByName();
    final UFEntityArrayDict f2 = o2.getByName();
    return
        f1 == null
      ? f2 == null
      : (f2 == null ? false : f1.eq(f2));
  }

  /**
   * Produces "{arr=[...], byEnt=..., byName=[...]}" using each part's own toString.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    {
      out.append("arr" + "=");
      out.append( this.getArr() );
    }
    out.append(", ");
    {
      out.append("byEnt" + "=");
      out.append( this.getByEnt() );
    }
    out.append(", ");
    {
      out.append("byName" + "=");
      out.append( this.getByName() );
    }
    out.append("}");
    return out.toString();
  }

  /**
   * Starts from TYPE_HASH and XORs in each field's hash plus a constant of its own, so equal
   * hashes in different fields do not cancel out; the sums wrap around as plain int arithmetic,
   * and a result of 0 is swapped for TYPE_HASH so the cache check still works.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      {
        h ^= this.arr.hashCode() + 1227371281;
      }
      {
        h ^= this.byEnt.hashCode() + -1611113020;
      }
      {
        h ^= this.byName.hashCode() + 1595359442;
      }
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsStruct() { return true; }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Field indexes follow the constructor order (0 arr, 1 byEnt, 2 byName); any other index
      // throws.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
          case 0: return getArr();
          case 1: return getByEnt();
          case 2: return getByName();
          default: throw SchemaException.err();
        }
      }
      public boolean isDefault(int fieldIndex) { return false; } // no field optional
    };
  }


  /**
   * next counts the fields already opened, and each field's constructor is kept until the
   * following field starts or done runs, at which point its result moves into the matching Val
   * field.
   */
  public static class Constr
  {
    private       int                     next;
    private       boolean                 isDone;

    private UFEntityArray.Constr          arrConstrOrNull;
    private UFEntityDict.Constr           byEntConstrOrNull;
    private UFEntityArrayDict.Constr      byNameConstrOrNull;

    private UFEntityArray                 arrVal;
    private UFEntityDict                  byEntVal;
    private UFEntityArrayDict             byNameVal;

    private Constr() {
      next = 0;
      isDone = false;
      arrConstrOrNull = null;
      byEntConstrOrNull = null;
      byNameConstrOrNull = null;
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Since next has already been bumped, next-1 is the field opened last; before the first
        // field it is -1 and nothing is disposed, and with next == 2 it finishes byEnt.
        private void disposePrevious() {
          switch (next-1) {
            case -1: break;
            case 0:
              SchemaException.errN(arrConstrOrNull);
              arrVal            = arrConstrOrNull           .dispose();
              arrConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(byEntConstrOrNull);
              byEntVal          = byEntConstrOrNull         .dispose();
              byEntConstrOrNull = null;
              break;
            case 2:
              SchemaException.errN(byNameConstrOrNull);
              byNameVal         = byNameConstrOrNull        .dispose();
              byNameConstrOrNull = null;
              break;
            default: throw SchemaException.err();
          }
        }
        // Finishes the previous field and then opens the field at the current next with a
        // post-increment; the first call opens arr and leaves next at 1, and a fourth call throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:
              arrConstrOrNull = UFEntityArray.constructor();
              return arrConstrOrNull.asUntyped();
            case 1:
              byEntConstrOrNull = UFEntityDict.constructor();
              return byEntConstrOrNull.asUntyped();
            case 2:
              byNameConstrOrNull = UFEntityArrayDict.constructor();
              return byNameConstrOrNull.asUntyped();
            default: throw SchemaException.err();
          }
        }
        // No field is optional, so this always throws, after finishing the previous field and
        // advancing next.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: throw SchemaException.err();
          }
        }
        // No field has a default, so skipping one always fails.
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        // Requires all three fields to have been opened, then finishes byName, the only one still
        // pending.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next==3);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Passes the built parts through create, which checks once more that none of them is null.
     */
    public UFEntityCol dispose()
    {
      SchemaException.ensure(isDone);
      return UFEntityCol.create(
          arrVal,
          byEntVal,
          byNameVal
      );
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }
}
