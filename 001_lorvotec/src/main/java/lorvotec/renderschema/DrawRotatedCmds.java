/*
 * An immutable value that pairs a rotation angle and a rotation point (rotatex, rotatey) with a
 * nested DrawCmds. Changes are made by copying the value, and equality is compared field by field
 * with a lazily cached hash. A field-indexed traverser exposes the four fields as indexes 0 to 3,
 * and the Constr builder rebuilds an instance in that same order. Callers must request all four
 * field constructors in order, then call done, then call dispose on the Constr.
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

public class DrawRotatedCmds
  extends SchemaTraverser
  implements ImmObject {

  public final static Schema SCHEMA =
    MetaSchemaRenderDoc.SCHEMA;

  public final static String TYPE_NAME = "DrawRotatedCmds";

  /**
   * Seeds every hash and also replaces a computed hash of zero.
   */
  private final static int TYPE_HASH = 956337278;

  /**
   * Zero means the hash is not computed yet, which is why hashCode never stores zero as a result.
   */
  private int hash = 0;

  private final double angle;
  private final long rotatex;
  private final long rotatey;
  private final DrawCmds cmds;

  private DrawRotatedCmds(
    final double angle,
    final long rotatex,
    final long rotatey,
    final DrawCmds cmds
  ){
    this.angle = angle;
    this.rotatex = rotatex;
    this.rotatey = rotatey;
    this.cmds = cmds;
  }

  /**
   * Of the four fields, only cmds is checked: a null cmds is rejected through
   * SchemaException.ensure.
   */
  public static DrawRotatedCmds create(
    final double angle,
    final long rotatex,
    final long rotatey,
    final DrawCmds cmds
  ){
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(cmds != null);
    return new DrawRotatedCmds(
      angle,
      rotatex,
      rotatey,
      cmds
    );
  }

  public double getAngle(){
    return this.angle;
  }

  public long getRotatex(){
    return this.rotatex;
  }

  public long getRotatey(){
    return this.rotatey;
  }

  public DrawCmds getCmds(){
    return this.cmds;
  }

  /**
   * Each setter returns a new instance with one field replaced and leaves this instance unchanged.
   */
  public DrawRotatedCmds setAngle(final double angle){
    SchemaException.ensure(true);
    return new DrawRotatedCmds(
      angle,
      this.rotatex,
      this.rotatey,
      this.cmds
    );
  }

  public DrawRotatedCmds setRotatex(final long rotatex){
    SchemaException.ensure(true);
    return new DrawRotatedCmds(
      this.angle,
      rotatex,
      this.rotatey,
      this.cmds
    );
  }

  public DrawRotatedCmds setRotatey(final long rotatey){
    SchemaException.ensure(true);
    return new DrawRotatedCmds(
      this.angle,
      this.rotatex,
      rotatey,
      this.cmds
    );
  }

  /**
   * Repeats the non-null check from create, so no instance built here can hold a null cmds.
   */
  public DrawRotatedCmds setCmds(final DrawCmds cmds){
    SchemaException.ensure(cmds != null);
    return new DrawRotatedCmds(
      this.angle,
      this.rotatex,
      this.rotatey,
      cmds
    );
  }

  public boolean equals(final Object obj){
    return ((obj instanceof DrawRotatedCmds) &&
      this.eq((DrawRotatedCmds) obj));
  }

  /**
   * Fields are compared in declaration order and stop at the first mismatch, with the identity
   * check first.
   */
  public boolean eq(final DrawRotatedCmds obj){
    if(obj == null) return false;
    if(this == obj) return true;
    return
      eqAngle(this, obj)
      && eqRotatex(this, obj)
      && eqRotatey(this, obj)
      && eqCmds(this, obj)
      ;
  }

  /**
   * Plain == on doubles means two distinct instances with NaN angles are never equal, while 0.0
   * and -0.0 compare equal.
   */
  private static boolean eqAngle(final DrawRotatedCmds o1, final DrawRotatedCmds o2){
    final double f1 = o1.getAngle();
    final double f2 = o2.getAngle();
    return f1 == f2;
  }

  private static boolean eqRotatex(final DrawRotatedCmds o1, final DrawRotatedCmds o2){
    final long f1 = o1.getRotatex();
    final long f2 = o2.getRotatex();
    return f1 == f2;
  }

  private static boolean eqRotatey(final DrawRotatedCmds o1, final DrawRotatedCmds o2){
    final long f1 = o1.getRotatey();
    final long f2 = o2.getRotatey();
    return f1 == f2;
  }

  /**
   * Two null values count as equal, and otherwise the comparison is delegated to DrawCmds.eq.
   */
  private static boolean eqCmds(final DrawRotatedCmds o1, final DrawRotatedCmds o2){
    final DrawCmds f1 = o1.getCmds();
    final DrawCmds f2 = o2.getCmds();
    return (
      f1 == null
      ? (f2 == null)
      : ((f2 != null) && f1.eq(f2))
      );
  }

  /**
   * The cmds field is printed with its own toString.
   */
  public String toString(){
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("angle="); out.append(this.getAngle()); out.append(", ");
    out.append("rotatex="); out.append(this.getRotatex()); out.append(", ");
    out.append("rotatey="); out.append(this.getRotatey()); out.append(", ");
    out.append("cmds="); out.append(this.getCmds());
    out.append("}");

    return out.toString();
  }

  /**
   * Each field contribution has its own constant subtracted before being XORed into the seed. For
   * example, rotatex = 1L<<32 folds to (int)(0x100000001) = 1, which gives 1 - 1019498707 =
   * -1019498706. For angle = 0.5, the term is (int)0.5 ^ (int)(0.5 * MIN_VALUE) = 0 ^ -1073741824.
   */
  public int hashCode(){
    if(this.hash == 0){
      int h = TYPE_HASH;
      h ^=
          ((int) angle ^ (int)(angle * Integer.MIN_VALUE))
          - 1612331645;

      h ^=
          (int) (rotatex ^ (rotatex >>> 32))
          - 1019498707;

      h ^=
          (int) (rotatey ^ (rotatey >>> 32))
          - 1019498706;

      h ^=
          cmds.hashCode()
          - 606141495;

      // A result of zero is swapped for TYPE_HASH so that the cache check above still works.
      this.hash = (h == 0 ? TYPE_HASH : h);
    }

    return this.hash;
  }

  public boolean schemaIsStruct(){
    return true;
  }

  /**
   * Indexes 0 to 2 return a new simple-value wrapper on every call. Index 3 returns the nested
   * DrawCmds itself, which is possible because it is a SchemaTraverser. Any other index throws.
   */
  public StructTraverser schemaStructTrav(){
    return new StructTraverser(){

      public SchemaTraverser tryGetField(final int fieldIndex){
        switch(fieldIndex){
          case 0:
            return new SchemaTraverser(){
              public SimpleVal schemaSimpleTrav(){
                return SimpleVal.createDouble(DrawRotatedCmds.this.getAngle());
              }
              public boolean schemaIsSimple(){ return true; }
            };

          case 1:
            return new SchemaTraverser(){
              public SimpleVal schemaSimpleTrav(){
                return SimpleVal.createLong(DrawRotatedCmds.this.getRotatex());
              }
              public boolean schemaIsSimple(){ return true; }
            };

          case 2:
            return new SchemaTraverser(){
              public SimpleVal schemaSimpleTrav(){
                return SimpleVal.createLong(DrawRotatedCmds.this.getRotatey());
              }
              public boolean schemaIsSimple(){ return true; }
            };

          case 3:
            return DrawRotatedCmds.this.getCmds();

          default:
            throw SchemaException.err();
        }
      }

      // None of the fields has a default, so this returns false for every index.
      public boolean isDefault(final int fieldIndex){
        switch(fieldIndex){
          default:
            return false;
        }
      }
    };
  }

  /**
   * The builder tracks the next field index and holds the child constructor for the field most
   * recently started until the following step completes it.
   */
  public static class Constr {

    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr angleConstrOrNull = null;
    private SimpleConstr rotatexConstrOrNull = null;
    private SimpleConstr rotateyConstrOrNull = null;
    private DrawCmds.Constr cmdsConstrOrNull = null;

    private double angleVal;
    private long rotatexVal;
    private long rotateyVal;
    private DrawCmds cmdsVal;

    private Constr(){}

    public UntypedConstr asUntyped(){
      return new StructConstr(){
        // Completes the child constructor for field next-1, stores its value and clears the
        // reference. Case -1 means no field has been started yet.
        private void disposePrevious(){
          switch(next-1){
            case -1:
              // ignore
              break;

            case 0:
              SchemaException.errN(angleConstrOrNull);
              angleVal = angleConstrOrNull.dispose().asDouble();
              angleConstrOrNull = null;
              break;

            case 1:
              SchemaException.errN(rotatexConstrOrNull);
              rotatexVal = rotatexConstrOrNull.dispose().asLong();
              rotatexConstrOrNull = null;
              break;

            case 2:
              SchemaException.errN(rotateyConstrOrNull);
              rotateyVal = rotateyConstrOrNull.dispose().asLong();
              rotateyConstrOrNull = null;
              break;

            case 3:
              SchemaException.errN(cmdsConstrOrNull);
              cmdsVal = cmdsConstrOrNull.dispose();
              cmdsConstrOrNull = null;
              break;

            default:
              throw SchemaException.err();
          }
        }

        // The earlier field is completed before the next one is handed out, and the post-increment
        // makes the switch use the current index. For example, on the third call next is 2:
        // rotatex is disposed, a rotatey constructor is returned, and next becomes 3.
        public UntypedConstr nextFieldConstr(){
          disposePrevious();
          switch(next++){
            case 0:
              angleConstrOrNull = SimpleConstr.create();
              return angleConstrOrNull;

            case 1:
              rotatexConstrOrNull = SimpleConstr.create();
              return rotatexConstrOrNull;

            case 2:
              rotateyConstrOrNull = SimpleConstr.create();
              return rotateyConstrOrNull;

            case 3:
              cmdsConstrOrNull = DrawCmds.constructor();
              return cmdsConstrOrNull.asUntyped();

            default:
              throw SchemaException.err();
          }
        }

        // There are no optional fields, so this completes the pending field, advances next and
        // then always throws.
        public void skipNextOptField(){
          disposePrevious();
          switch(next++){
            default:
              throw SchemaException.err();
          }
        }

        // Always throws because the type has no fields with defaults.
        public void skipNextDefField(){
          throw SchemaException.err();
        }

        // Requires exactly four started fields and no earlier done. With next == 4,
        // disposePrevious completes field 3, which is cmds.
        public void done(){
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Valid only after done. Building through create means a null cmds is rejected again here.
     */
    public DrawRotatedCmds dispose(){
      SchemaException.ensure(this.isDone);
      return DrawRotatedCmds.create(
        this.angleVal,
        this.rotatexVal,
        this.rotateyVal,
        this.cmdsVal
      );
    }
  }

  /**
   * The only way to obtain a Constr, since its constructor is private.
   */
  public final static Constr constructor(){
    return new Constr();
  }
}
