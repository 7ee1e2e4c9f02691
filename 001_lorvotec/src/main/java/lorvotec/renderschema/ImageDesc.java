/*
 * Holds an immutable image description of an int width, an int height and a DrawCmds value. create
 * and the set methods return a new instance each time. Only drawCmds is checked for null; the
 * sizes take any int, zero and negatives included. The runtime reads the three fields by index
 * through schemaStructTrav. The nested Constr builds a description from field constructors opened
 * strictly in the order width, height, drawCmds, and dispose works only after done. Equality
 * compares all three fields, and the hash is computed on first use and cached.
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

public class ImageDesc extends SchemaTraverser implements ImmObject{
    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "ImageDesc";

    private static final int TYPE_HASH = 1125324396;
    /**
     * Cached hash code; 0 means not yet computed.
     */
    private int hash = 0;

    private final int width;

    private final int height;

    private final DrawCmds drawCmds;

    private ImageDesc(int width, int height, DrawCmds drawCmds){
        this.width = width;
        this.height = height;
        this.drawCmds = drawCmds;
    }

    public static ImageDesc create(int width, int height, DrawCmds drawCmds){
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(drawCmds != null);

        return new ImageDesc(width, height, drawCmds);
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    public DrawCmds getDrawCmds(){
        return drawCmds;
    }

    public ImageDesc setWidth(int width){
        SchemaException.ensure(true);
        return new ImageDesc(width, height, drawCmds);
    }

    public ImageDesc setHeight(int height){
        SchemaException.ensure(true);
        return new ImageDesc(width, height, drawCmds);
    }

    public ImageDesc setDrawCmds(DrawCmds drawCmds){
        SchemaException.ensure(drawCmds != null);
        return new ImageDesc(width, height, drawCmds);
    }

    public boolean equals(Object obj){
        return obj instanceof ImageDesc && eq((ImageDesc)obj);
    }

    /**
     * Compares width and height first as plain ints, so a size mismatch is found before
     * DrawCmds.eq is called.
     */
    public boolean eq(ImageDesc obj){
        if(obj == null)
            return false;

        if(this == obj)
            return true;

        return
            eqWidth(this, obj) &&
            eqHeight(this, obj) &&
            eqDrawCmds(this, obj);
    }

    private static boolean eqWidth(ImageDesc o1, ImageDesc o2){
        int f1 = o1.getWidth();
        int f2 = o2.getWidth();

        return f1 == f2;
    }

    private static boolean eqHeight(ImageDesc o1, ImageDesc o2){
        int f1 = o1.getHeight();
        int f2 = o2.getHeight();

        return f1 == f2;
    }

    private static boolean eqDrawCmds(ImageDesc o1, ImageDesc o2){
        DrawCmds f1 = o1.getDrawCmds();
        DrawCmds f2 = o2.getDrawCmds();

        // Null-tolerant, though create never lets a null drawCmds in.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString(){
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("width=");
        out.append(getWidth());
        out.append(", ");

        out.append("height=");
        out.append(getHeight());
        out.append(", ");

        out.append("drawCmds=");
        // Output has the form "{width=640, height=480, drawCmds=...}", with the draw commands
        // rendered by their own toString.
        out.append(getDrawCmds());
        out.append("}");

        return out.toString();
    }

    public int hashCode(){
        if(hash == 0){
            int h = TYPE_HASH;

            // Both ints are offset by their own constants and XORed in directly; only drawCmds
            // goes through a hashCode call.
            h ^= width - 1592165770;

            h ^= height + 1749473911;

            h ^= drawCmds.hashCode() + 1968192301;

            // If the mix is 0, TYPE_HASH is stored instead, so the 0 "not computed" marker never
            // gets cached and recomputed on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct(){
        return true;
    }

    public StructTraverser schemaStructTrav(){
        return new StructTraverser(){
            public SchemaTraverser tryGetField(int fieldIndex){
                switch(fieldIndex){
                // Width and height are wrapped on demand as int simple values; drawCmds is itself
                // a traverser and is returned directly. Index 3 or above throws.
                case 0: return new SchemaTraverser(){
                    public SimpleVal schemaSimpleTrav(){ return SimpleVal.createInt(getWidth()); }
                    public boolean schemaIsSimple(){ return true; }
                };

                case 1: return new SchemaTraverser(){
                    public SimpleVal schemaSimpleTrav(){ return SimpleVal.createInt(getHeight()); }
                    public boolean schemaIsSimple(){ return true; }
                };

                case 2: return getDrawCmds();

                }
                throw SchemaException.err();
            }

            // No field has a default, so none is reported as defaulted.
            public boolean isDefault(int fieldIndex){ return false; }
        };
    }

    public static class Constr{
        /**
         * How many field constructors have been opened; the one at next - 1 is still pending.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr widthConstrOrNull = null;
        private SimpleConstr heightConstrOrNull = null;
        private DrawCmds.Constr drawCmdsConstrOrNull = null;

        private int widthVal;
        private int heightVal;
        private DrawCmds drawCmdsVal;

        private Constr(){}

        public UntypedConstr asUntyped(){
            return new StructConstr(){
                private void disposePrevious(){
                    // Reads the pending constructor into its typed slot: width and height through
                    // asInt, drawCmds through its own dispose. It then clears the constructor
                    // reference. With next at 0 nothing is open yet.
                    switch(next-1){
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(widthConstrOrNull);
                        widthVal = widthConstrOrNull.dispose().asInt();
                        widthConstrOrNull = null;
                        break;

                    case 1:
                        SchemaException.errN(heightConstrOrNull);
                        heightVal = heightConstrOrNull.dispose().asInt();
                        heightConstrOrNull = null;
                        break;

                    case 2:
                        SchemaException.errN(drawCmdsConstrOrNull);
                        drawCmdsVal = drawCmdsConstrOrNull.dispose();
                        drawCmdsConstrOrNull = null;
                        break;

                    default:
                        throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr(){
                    disposePrevious();
                    // For example, calls one, two and three open width, height and drawCmds. Each
                    // call first stores the field opened before it, so after the third call
                    // widthVal and heightVal are set while drawCmds is still open.
                    switch(next++){
                    case 0:
                        widthConstrOrNull = SimpleConstr.create();
                        return widthConstrOrNull;

                    case 1:
                        heightConstrOrNull = SimpleConstr.create();
                        return heightConstrOrNull;

                    case 2:
                        drawCmdsConstrOrNull = DrawCmds.constructor();
                        return drawCmdsConstrOrNull.asUntyped();

                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextOptField(){
                    disposePrevious();
                    // No field is optional, so any skip throws after finishing the open field.
                    switch(next++){

                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextDefField(){
                    throw SchemaException.err();
                }

                public void done(){
                    SchemaException.ensure(!isDone);
                    // Requires exactly the three fields to have been opened; disposePrevious then
                    // stores drawCmdsVal.
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public ImageDesc dispose(){
            SchemaException.ensure(isDone);
            // create re-checks drawCmdsVal for null before the description is built.
            return ImageDesc.create(widthVal, heightVal, drawCmdsVal);
        }
    }

    public static final Constr constructor(){
        return new Constr();
    }
}
