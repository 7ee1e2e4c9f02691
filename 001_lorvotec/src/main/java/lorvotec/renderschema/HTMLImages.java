/*
 * Holds an immutable, ordered list of HTMLImage values on top of an ObjectArray and exposes it
 * both as a Java value and to the schema runtime. Each change method rejects a null element and
 * wraps whatever array the ObjectArray call returns in a new HTMLImages. The runtime reads the
 * list through an index-walking ArrayTraverser. It builds one through the nested Constr, where
 * starting each element finishes the previous one, and done must run before dispose.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class HTMLImages extends SchemaTraverser implements ImmObject{
    public static final HTMLImages EMPTY = new HTMLImages();

    public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
    public static final String TYPE_NAME = "HTMLImages";

    private final ObjectArray arr;

    private HTMLImages(ObjectArray arr){
        this.arr = arr;
    }

    public HTMLImages(){
        this(ObjectArray.ZERO);
    }

    /**
     * Compares only the wrapped arrays; a null argument throws a NullPointerException on obj.arr,
     * while equals filters null out through instanceof.
     */
    public boolean eq(HTMLImages obj){
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj){
        return obj instanceof HTMLImages && eq((HTMLImages)obj);
    }

    public int size(){
        return arr.size();
    }

    public HTMLImages add(HTMLImage elem){
        SchemaException.ensure(elem != null);
        return new HTMLImages(arr.add(elem));
    }

    public HTMLImages put(int i, HTMLImage elem){
        SchemaException.ensure(elem != null);
        return new HTMLImages(arr.put(i, elem));
    }

    public HTMLImages insert(int pos, HTMLImage elem){
        SchemaException.ensure(elem != null);
        return new HTMLImages(arr.insert(pos, elem));
    }

    public HTMLImages remove(int index){
        return new HTMLImages(arr.remove(index));
    }

    public HTMLImages move(int oldpos, int newpos){
        return new HTMLImages(arr.move(oldpos, newpos));
    }

    /**
     * Starts from this and appends obj's elements one by one through add, so sizes 2 and 3 give a
     * 5-element result with this list's elements first.
     */
    public HTMLImages concat(HTMLImages obj){
        HTMLImages res = this;
        for(int i = 0; i < obj.size(); i++){
            res = res.add(obj.get(i));
        }

        return res;
    }

    public HTMLImage get(int ix){
        return (HTMLImage)arr.get(ix);
    }

    public int find(HTMLImage elem){
        return arr.find(elem);
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < size(); i++){
            sb.append(get(i));
            // The separator goes only between elements, so two images print as "[a, b]" and an
            // empty list as "[]".
            if(i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");

        return sb.toString();
    }

    public int hashCode(){
        return arr.hashCode();
    }

    public boolean schemaIsArray(){
        return true;
    }

    public ArrayTraverser schemaArrayTrav(){
        return new ArrayTraverser(){
            // Counts elements already handed out; it is bumped before get, so get(next - 1) is the
            // element just consumed, and the ensure makes a call past the end throw.
            private int next = 0;

            public SchemaTraverser next(){
                SchemaException.ensure(hasNext());
                next++;
                return get(next - 1);
            }

            public boolean hasNext(){
                return next < size();
            }
        };
    }

    public static class Constr{
        private HTMLImages constructed = EMPTY;
        private boolean isDone = false;

        private Constr(){}

        public UntypedConstr asUntyped(){
            return new ArrayConstr(){
                private HTMLImage.Constr nextOrNull = null;

                // An element is added only once its constructor is finished, when the next element
                // starts or done runs; done's call is what keeps the last element.
                private void disposePrevious(){
                    if(nextOrNull != null)
                        constructed = constructed.add(nextOrNull.dispose());
                }

                public UntypedConstr nextElemConstr(){
                    disposePrevious();
                    nextOrNull = HTMLImage.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done(){
                    // A second done throws, so the last element cannot be appended twice.
                    SchemaException.ensure(!isDone);

                    disposePrevious();

                    isDone = true;
                }
            };
        }

        public HTMLImages dispose(){
            // Throws if done has not run, rather than returning a partial list.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor(){
        return new Constr();
    }
}
