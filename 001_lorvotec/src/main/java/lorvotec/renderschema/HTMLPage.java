/*
 * Holds an immutable HTML page record: a content string plus an HTMLImages and an HTMLCharts list.
 * create and the set methods reject null fields and return a new instance, so a page built through
 * them never holds a null. The runtime reads a page through schemaStructTrav by field index 0 to
 * 2. It builds one through the nested Constr, which must open the three fields in that order and
 * call done before dispose. Equality and hashing cover all three fields, and the hash is computed
 * once and cached.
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

public class HTMLPage extends SchemaTraverser implements ImmObject{
    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "HTMLPage";

    private static final int TYPE_HASH = 446302426;
    /**
     * Cached hash code; 0 means not yet computed.
     */
    private int hash = 0;

    private final String content;
    private final HTMLImages images;
    private final HTMLCharts charts;

    private HTMLPage(String content, HTMLImages images, HTMLCharts charts){
        this.content = content;
        this.images = images;
        this.charts = charts;
    }

    public static HTMLPage create(String content, HTMLImages images, HTMLCharts charts){
        SchemaException.ensure(content != null);
        SchemaException.ensure(images != null);
        SchemaException.ensure(charts != null);

        return new HTMLPage(content, images, charts);
    }

    public String getContent(){
        return content;
    }

    public HTMLImages getImages(){
        return images;
    }

    public HTMLCharts getCharts(){
        return charts;
    }

    public HTMLPage setContent(String content){
        SchemaException.ensure(content != null);
        return new HTMLPage(content, images, charts);
    }

    public HTMLPage setImages(HTMLImages images){
        SchemaException.ensure(images != null);
        return new HTMLPage(content, images, charts);
    }

    public HTMLPage setCharts(HTMLCharts charts){
        SchemaException.ensure(charts != null);
        return new HTMLPage(content, images, charts);
    }

    public boolean equals(Object obj){
        return obj instanceof HTMLPage && eq((HTMLPage)obj);
    }

    /**
     * Returns early on null or identity, then compares content, images and charts in turn,
     * stopping at the first mismatch.
     */
    public boolean eq(HTMLPage obj){
        if(obj == null)
            return false;

        if(this == obj)
            return true;

        return
            eqContent(this, obj) &&
            eqImages(this, obj) &&
            eqCharts(this, obj);
    }

    private static boolean eqContent(HTMLPage o1, HTMLPage o2){
        String f1 = o1.getContent();
        String f2 = o2.getContent();

        // Null-tolerant comparison: two nulls match, one null against a value does not.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqImages(HTMLPage o1, HTMLPage o2){
        HTMLImages f1 = o1.getImages();
        HTMLImages f2 = o2.getImages();

        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqCharts(HTMLPage o1, HTMLPage o2){
        HTMLCharts f1 = o1.getCharts();
        HTMLCharts f2 = o2.getCharts();

        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString(){
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("content=");
        out.append(getContent());
        out.append(", ");

        out.append("images=");
        out.append(getImages());
        out.append(", ");

        out.append("charts=");
        out.append(getCharts());
        out.append("}");

        return out.toString();
    }

    public int hashCode(){
        // XORs each field's hash, shifted by its own constant, into TYPE_HASH and keeps the result
        // so later calls skip the work.
        if(hash == 0){
            int h = TYPE_HASH;

            h ^= content.hashCode() - 1452141271;

            h ^= images.hashCode() + 1785252808;

            h ^= charts.hashCode() + 1608871333;

            // A mix that comes out as 0 is replaced by TYPE_HASH; storing 0 would look uncomputed
            // and force a recomputation on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct(){
        return true;
    }

    public StructTraverser schemaStructTrav(){
        return new StructTraverser(){
            // Content is a plain String, so each request wraps it in a fresh simple-value
            // traverser. Images and charts are traversers themselves and are returned as they are.
            // Any index other than 0, 1 or 2 throws.
            public SchemaTraverser tryGetField(int fieldIndex){
                switch(fieldIndex){
                case 0: return new SchemaTraverser(){
                    public SimpleVal schemaSimpleTrav(){ return SimpleVal.createString(getContent()); }
                    public boolean schemaIsSimple(){ return true; }
                };

                case 1: return getImages();

                case 2: return getCharts();

                }
                throw SchemaException.err();
            }

            // No field has a default, so every field is reported as present.
            public boolean isDefault(int fieldIndex){ return false; }
        };
    }

    public static class Constr{
        /**
         * Number of field constructors handed out so far; field next - 1 is the one still open.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr contentConstrOrNull = null;
        private HTMLImages.Constr imagesConstrOrNull = null;
        private HTMLCharts.Constr chartsConstrOrNull = null;

        private String contentVal;
        private HTMLImages imagesVal;
        private HTMLCharts chartsVal;

        private Constr(){}

        public UntypedConstr asUntyped(){
            return new StructConstr(){
                private void disposePrevious(){
                    // Finishes the field opened by the previous nextFieldConstr call and stores
                    // its value. Before the first call next - 1 is -1, so there is nothing to
                    // finish yet.
                    switch(next-1){
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(contentConstrOrNull);
                        contentVal = contentConstrOrNull.dispose().asString();
                        contentConstrOrNull = null;
                        break;

                    case 1:
                        SchemaException.errN(imagesConstrOrNull);
                        imagesVal = imagesConstrOrNull.dispose();
                        imagesConstrOrNull = null;
                        break;

                    case 2:
                        SchemaException.errN(chartsConstrOrNull);
                        chartsVal = chartsConstrOrNull.dispose();
                        chartsConstrOrNull = null;
                        break;

                    default:
                        throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr(){
                    disposePrevious();
                    // Trace: the first call finishes nothing, opens content and leaves next at 1.
                    // The second stores contentVal and opens images. The third stores imagesVal,
                    // opens charts and leaves next at 3. A fourth call would store chartsVal and
                    // then throw.
                    switch(next++){
                    case 0:
                        contentConstrOrNull = SimpleConstr.create();
                        return contentConstrOrNull;

                    case 1:
                        imagesConstrOrNull = HTMLImages.constructor();
                        return imagesConstrOrNull.asUntyped();

                    case 2:
                        chartsConstrOrNull = HTMLCharts.constructor();
                        return chartsConstrOrNull.asUntyped();

                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextOptField(){
                    disposePrevious();
                    // No field is optional, so the switch has only its default and skipping throws
                    // after the open field is finished.
                    switch(next++){

                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextDefField(){
                    // No field has a default either, so this always throws.
                    throw SchemaException.err();
                }

                public void done(){
                    SchemaException.ensure(!isDone);
                    // All three fields must have been opened; disposePrevious then finishes
                    // charts, the only one still pending.
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public HTMLPage dispose(){
            SchemaException.ensure(isDone);
            // create checks the collected values for null again before building the page.
            return HTMLPage.create(contentVal, imagesVal, chartsVal);
        }
    }

    public static final Constr constructor(){
        return new Constr();
    }
}
