/*
 * Defines an immutable pair of two int fields, stack and item. It supports value equality, a
 * cached hash, copy-style setters and schema traversal of its two fields by index. Constr rebuilds
 * an instance from a schema reader by handing out one SimpleConstr per field in order and reading
 * each one's int only when the next field starts or done runs. dispose then creates the pair from
 * the two collected ints.
 */
package lorvotec.odl.intf.types.fixer;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ItemPosFixerMsg extends SchemaTraverser implements ImmObject {

    // BEGIN BOILERPLATE CODE

    public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;

    public static final String TYPE_NAME = "ItemPosFixerMsg";

    private static final int TYPE_HASH = 1392365024;



    private final int stack;
    private final int item;





    /**
     * Lazily computed hash, where zero means not yet computed, as in the other generated types
     * here.
     */
    private int hash = 0;



    private ItemPosFixerMsg(int stack,
                          int item) {






        this.stack = stack;
        this.item = item;





    }

    /**
     * The checks here always pass, so any pair of ints is accepted, including negatives.
     */
    public static ItemPosFixerMsg create(int stack,
                              int item) {






        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new ItemPosFixerMsg(stack,
                               item);
    }



    public int getStack() {
        return stack;
    }

    public int getItem() {
        return item;
    }



    /**
     * Returns a new pair with stack replaced; the setter below does the same for item. The
     * receiver's final fields are left as they were.
     */
    public ItemPosFixerMsg setStack(int stack) {
        SchemaException.ensure(true);
        return new ItemPosFixerMsg(stack,
                               this.item);

    }

    public ItemPosFixerMsg setItem(int item) {
        SchemaException.ensure(true);
        return new ItemPosFixerMsg(this.stack,
                               item);

    }



    public boolean equals(Object obj) {
        return (obj instanceof ItemPosFixerMsg) && eq((ItemPosFixerMsg) obj);
    }

    /**
     * Checks identity first, then compares both int fields. A null argument yields false.
     */
    public boolean eq(ItemPosFixerMsg obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }


        return
            eqStack(this, obj) &&
            eqItem(this, obj);
    }


    private static boolean eqStack(ItemPosFixerMsg o1, ItemPosFixerMsg o2) {
        int f1 = o1.getStack();
        int f2 = o2.getStack();

        return f1 == f2;
    }

    private static boolean eqItem(ItemPosFixerMsg o1, ItemPosFixerMsg o2) {
        int f1 = o1.getItem();
        int f2 = o2.getItem();

        return f1 == f2;
    }

    /**
     * Prints fields in declaration order, so stack 3 and item 7 give {stack=3, item=7}.
     */
    public String toString() {
        StringBuffer out;

        out = new StringBuffer();
        out.append("{");


        out.append("stack=");
        out.append(this.getStack());

        out.append(", ");



        out.append("item=");
        out.append(this.getItem());





        out.append("}");

        return out.toString();
    }

    /**
     * XORs TYPE_HASH with each field shifted by a fixed offset. A result of zero is replaced by
     * TYPE_HASH so the cache sentinel stays meaningful.
     */
    public int hashCode() {


        if (this.hash == 0) {

            int h;


            h = TYPE_HASH;

            // The subtractions use int arithmetic and wrap on overflow, which only changes the
            // hash bits and never throws.
            h ^= (this.stack - 1595535560);
            h ^= (this.item - 605955997);

            this.hash = (h == 0) ? TYPE_HASH : h;
        }

        return this.hash;

    }



    public boolean schemaIsStruct() {
        return true;
    }


    /**
     * Field index 0 is stack and index 1 is item, each exposed as a simple int value; any other
     * index fails.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {

                    case 0:
                        {
                            return new SchemaTraverser() {
                                @Override
                                public SimpleVal schemaSimpleTrav() {
                                    return SimpleVal.createInt(getStack());
                                }


                                @Override
                                public boolean schemaIsSimple() {
                                    return true;
                                }
                            };
                        }


                    case 1:
                        {
                            return new SchemaTraverser() {
                                @Override
                                public SimpleVal schemaSimpleTrav() {
                                    return SimpleVal.createInt(getItem());
                                }


                                @Override
                                public boolean schemaIsSimple() {
                                    return true;
                                }
                            };
                        }


                    default:
                        throw SchemaException.err();
                }
            }


            @Override
            public boolean isDefault(int fieldIndex) {
                // Neither field has a default, so no field is ever reported as defaulted.
                return false;
            }



        };
    }


    /**
     * Single-use struct builder. Call nextFieldConstr for stack, then for item, then done, then
     * dispose; each field's int is read lazily from its SimpleConstr.
     */
    public static class Constr {

        private int next;
        private boolean isDone;


        /**
         * Holds the builder of the field currently being read. It is cleared once that field's int
         * has been taken.
         */
        private SimpleConstr stackConstrOrNull;
        private SimpleConstr itemConstrOrNull;
        private int stackVal;
        private int itemVal;


        private Constr() {

            next = 0;
            isDone = false;
            this.stackConstrOrNull = null;
            this.itemConstrOrNull = null;


        }



        public UntypedConstr asUntyped() {
            return new StructConstr() {

                private void disposePrevious() {



                        // next-1 is the index of the field handed out last. With next 0 nothing is
                        // pending; with next 1 the stack value is read, and with next 2 the item
                        // value is read.
                        switch (next-1) {


                            case -1:
                                 // do nothing
                                break;


                            case 0:
                                SchemaException.errN(stackConstrOrNull);
                                stackVal = stackConstrOrNull.dispose().asInt();
                                stackConstrOrNull = null;
                                break;


                            case 1:
                                SchemaException.errN(itemConstrOrNull);
                                itemVal = itemConstrOrNull.dispose().asInt();
                                itemConstrOrNull = null;
                                break;


                            default:
                                //This should never happen, adding a default case just in case
                                throw SchemaException.err();
                        }
                }


                @Override
                public UntypedConstr nextFieldConstr() {

                    disposePrevious();

                    // The post-increment hands out the builder for the current index, then moves
                    // on. A third request reaches the default branch and fails.
                    switch (next++) {



                        case 0:
                            stackConstrOrNull = SimpleConstr.create();
                            return stackConstrOrNull;


                        case 1:
                            itemConstrOrNull = SimpleConstr.create();
                            return itemConstrOrNull;


                        default:
                            //This should never happen, adding a default case just in case
                            throw SchemaException.err();
                    }
                }


                // This struct has no optional field, so skipping always fails. The previous field
                // is still read first and next still advances.
                @Override
                public void skipNextOptField() {

                    disposePrevious();

                    switch (next++) {

                        default:
                            // no field of this struct is optional
                            throw SchemaException.err();
                    }
                }


                @Override
                public void skipNextDefField() {


                    // This struct has no field with a default, so skipping a defaulted field
                    // always fails.
                    throw SchemaException.err();



                }


                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been handed out before done. The item value is read
                    // here, because no later nextFieldConstr call would read it.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;

                }

            };
        }


        /**
         * Builds the pair from the collected ints only after done, going through create like any
         * other caller.
         */
        public ItemPosFixerMsg dispose() {
            SchemaException.ensure(isDone);
            return create(stackVal,
                        itemVal);
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }

    // END BOILERPLATE CODE
}
