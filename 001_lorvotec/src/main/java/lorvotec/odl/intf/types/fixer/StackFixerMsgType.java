package lorvotec.odl.intf.types.fixer;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * The tag and payload are final, so the only mutable state is the hash cache, which is recomputed
 * from those final fields whenever it still reads 0.
 */
public class StackFixerMsgType extends SchemaTraverser implements ImmObject
{
    /**
     * Aliases the schema object of MetaSchemaFixer, so both message types in this package report
     * the same schema instance.
     */
    public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;

    public static final String TYPE_NAME = "StackFixerMsgType";
    /**
     * Stands in whenever the mixed hash comes out as 0, so that 0 can keep meaning "not computed
     * yet" in the hash field.
     */
    private static final int TYPE_HASH = -1774491903;
    /**
     * Zero marks the cache as empty; the first call to hashCode fills it.
     */
    private int hash = 0;

    /**
     * The factories only ever pass 0 through 9, in the same order as the is* tests below, and
     * nothing outside the private constructor can set a different tag.
     */
    private final int variant;

    /**
     * Tags 0, 2 and 7 hold a boxed Integer and tag 4 holds a String. Tag 5 holds an
     * EntityItemPosFixerMsg, and tags 1, 3, 6, 8 and 9 hold an ItemPosFixerMsg.
     */
    private final Object value;

    /**
     * Private, so tags come only from the named factories. The check on val covers nulls such as
     * createCannotParamForHierarchy(null) or a null position record, which lets toString and the
     * as* accessors use the payload without null handling.
     */
    private StackFixerMsgType(int v, Object val)
    {
        SchemaException.ensure(val!=null);
        variant = v;
        value = val;
    }

    public static StackFixerMsgType createPosOutsideStack(int posOutsideStack)
    {
        // The int is boxed because one Object field carries every variant's payload. Later
        // comparisons go through Integer.equals, so two separately boxed equal ints still make
        // equal messages.
        return new StackFixerMsgType(0, new Integer(posOutsideStack));
    }

    public static StackFixerMsgType createPosOutsideItems(ItemPosFixerMsg posOutsideItems)
    {
        return new StackFixerMsgType(1, posOutsideItems);
    }

    public static StackFixerMsgType createNoGroupAtPos(int noGroupAtPos)
    {
        return new StackFixerMsgType(2, new Integer(noGroupAtPos));
    }

    public static StackFixerMsgType createNoEntityItemAtPos(ItemPosFixerMsg noEntityItemAtPos)
    {
        return new StackFixerMsgType(3, noEntityItemAtPos);
    }

    public static StackFixerMsgType createCannotParamForHierarchy(String cannotParamForHierarchy)
    {
        return new StackFixerMsgType(4, cannotParamForHierarchy);
    }

    public static StackFixerMsgType createNoPkEntityItemAtPos(EntityItemPosFixerMsg noPkEntityItemAtPos)
    {
        return new StackFixerMsgType(5, noPkEntityItemAtPos);
    }

    public static StackFixerMsgType createUnkEntityItemAtPos(ItemPosFixerMsg unkEntityItemAtPos)
    {
        return new StackFixerMsgType(6, unkEntityItemAtPos);
    }

    public static StackFixerMsgType createVRPosOutsideStack(int vRPosOutsideStack)
    {
        return new StackFixerMsgType(7, new Integer(vRPosOutsideStack));
    }

    public static StackFixerMsgType createVRPosOutsideItems(ItemPosFixerMsg vRPosOutsideItems)
    {
        return new StackFixerMsgType(8, vRPosOutsideItems);
    }

    public static StackFixerMsgType createVRNoValueItemAtPos(ItemPosFixerMsg vRNoValueItemAtPos)
    {
        return new StackFixerMsgType(9, vRNoValueItemAtPos);
    }

    /**
     * Builds the ItemPosFixerMsg from a stack id and an item id, then tags it 1. The other
     * int-pair mk* helpers follow the same pattern for their own tags.
     */
    public static StackFixerMsgType mkPosOutsideItems(int stackId, int itemId)
    {
        return StackFixerMsgType.createPosOutsideItems(ItemPosFixerMsg.create(stackId, itemId));
    }

    public static StackFixerMsgType mkNoEntityItemAtPos(int stackId, int itemId)
    {
        return StackFixerMsgType.createNoEntityItemAtPos(ItemPosFixerMsg.create(stackId, itemId));
    }

    /**
     * Unlike the other helpers, this one takes an already built position record and pairs it with
     * an entity name inside EntityItemPosFixerMsg before tagging it 5.
     */
    public static StackFixerMsgType mkNoPkEntityItemAtPos(String entityName, ItemPosFixerMsg pos)
    {
        return StackFixerMsgType.createNoPkEntityItemAtPos(EntityItemPosFixerMsg.create(entityName, pos));
    }

    public static StackFixerMsgType mkUnkEntityItemAtPos(int stackId, int itemId)
    {
        return StackFixerMsgType.createUnkEntityItemAtPos(ItemPosFixerMsg.create(stackId, itemId));
    }

    public static StackFixerMsgType mkVRPosOutsideItems(int stackId, int itemId)
    {
        return StackFixerMsgType.createVRPosOutsideItems(ItemPosFixerMsg.create(stackId, itemId));
    }

    public static StackFixerMsgType mkVRNoValueItemAtPos(int stackId, int itemId)
    {
        return StackFixerMsgType.createVRNoValueItemAtPos(ItemPosFixerMsg.create(stackId, itemId));
    }

    public boolean isPosOutsideStack()
    {
        return variant == 0;
    }

    /**
     * Each as* accessor checks the tag before casting. Asking a NoGroupAtPos message for
     * asPosOutsideStack is therefore stopped by the ensure check instead of quietly unboxing the
     * other variant's number.
     */
    public int asPosOutsideStack()
    {
        SchemaException.ensure(isPosOutsideStack());
        return (Integer)value;
    }

    public boolean isPosOutsideItems()
    {
        return variant == 1;
    }

    public ItemPosFixerMsg asPosOutsideItems()
    {
        SchemaException.ensure(isPosOutsideItems());
        return (ItemPosFixerMsg)value;
    }

    public boolean isNoGroupAtPos()
    {
        return variant == 2;
    }

    public int asNoGroupAtPos()
    {
        SchemaException.ensure(isNoGroupAtPos());
        return (Integer)value;
    }

    public boolean isNoEntityItemAtPos()
    {
        return variant == 3;
    }

    public ItemPosFixerMsg asNoEntityItemAtPos()
    {
        SchemaException.ensure(isNoEntityItemAtPos());
        return (ItemPosFixerMsg)value;
    }

    public boolean isCannotParamForHierarchy()
    {
        return variant == 4;
    }

    public String asCannotParamForHierarchy()
    {
        SchemaException.ensure(isCannotParamForHierarchy());
        return (String)value;
    }

    public boolean isNoPkEntityItemAtPos()
    {
        return variant == 5;
    }

    public EntityItemPosFixerMsg asNoPkEntityItemAtPos()
    {
        SchemaException.ensure(isNoPkEntityItemAtPos());
        return (EntityItemPosFixerMsg)value;
    }

    public boolean isUnkEntityItemAtPos()
    {
        return variant == 6;
    }

    public ItemPosFixerMsg asUnkEntityItemAtPos()
    {
        SchemaException.ensure(isUnkEntityItemAtPos());
        return (ItemPosFixerMsg)value;
    }

    public boolean isVRPosOutsideStack()
    {
        return variant == 7;
    }

    public int asVRPosOutsideStack()
    {
        SchemaException.ensure(isVRPosOutsideStack());
        return (Integer)value;
    }

    public boolean isVRPosOutsideItems()
    {
        return variant == 8;
    }

    public ItemPosFixerMsg asVRPosOutsideItems()
    {
        SchemaException.ensure(isVRPosOutsideItems());
        return (ItemPosFixerMsg)value;
    }

    public boolean isVRNoValueItemAtPos()
    {
        return variant == 9;
    }

    public ItemPosFixerMsg asVRNoValueItemAtPos()
    {
        SchemaException.ensure(isVRNoValueItemAtPos());
        return (ItemPosFixerMsg)value;
    }

    /**
     * Exhaustive test over all ten tags. Because every instance carries a tag from 0 to 9, the
     * final throw is reached only if a tag is added without a matching test here.
     */
    public void match()
    {
          if(isPosOutsideStack()) return;
          if(isPosOutsideItems()) return;
          if(isNoGroupAtPos()) return;
          if(isNoEntityItemAtPos()) return;
          if(isCannotParamForHierarchy()) return;
          if(isNoPkEntityItemAtPos()) return;
          if(isUnkEntityItemAtPos()) return;
          if(isVRPosOutsideStack()) return;
          if(isVRPosOutsideItems()) return;
          if(isVRNoValueItemAtPos()) return;
          throw Err.errM(this);
    }

    /**
     * Same dispatch as match, but each branch also pulls the payload through its typed accessor
     * into p, giving one ready-made branch per variant with its payload type spelled out.
     */
    public void matchUnpack()
    {
          if(isPosOutsideStack()) { int p = asPosOutsideStack(); return; }
        else if(isPosOutsideItems()) { ItemPosFixerMsg p = asPosOutsideItems(); return; }
        else if(isNoGroupAtPos()) { int p = asNoGroupAtPos(); return; }
        else if(isNoEntityItemAtPos()) { ItemPosFixerMsg p = asNoEntityItemAtPos(); return; }
        else if(isCannotParamForHierarchy()) { String p = asCannotParamForHierarchy(); return; }
        else if(isNoPkEntityItemAtPos()) { EntityItemPosFixerMsg p = asNoPkEntityItemAtPos(); return; }
        else if(isUnkEntityItemAtPos()) { ItemPosFixerMsg p = asUnkEntityItemAtPos(); return; }
        else if(isVRPosOutsideStack()) { int p = asVRPosOutsideStack(); return; }
        else if(isVRPosOutsideItems()) { ItemPosFixerMsg p = asVRPosOutsideItems(); return; }
        else if(isVRNoValueItemAtPos()) { ItemPosFixerMsg p = asVRNoValueItemAtPos(); return; }
        else throw Err.errM(this);
    }

    /**
     * Renders as VariantName(payload); for example, createPosOutsideStack(3) prints
     * PosOutsideStack(3). Record payloads appear through their own toString.
     */
    public String toString()
    {
        // This throws SchemaException.err, while match and matchUnpack throw Err.errM for the same
        // unmatched-tag case.
        if(isPosOutsideStack()) return "PosOutsideStack("+asPosOutsideStack()+")";
          else
          if(isPosOutsideItems()) return "PosOutsideItems("+asPosOutsideItems()+")";
          else
          if(isNoGroupAtPos()) return "NoGroupAtPos("+asNoGroupAtPos()+")";
          else
          if(isNoEntityItemAtPos()) return "NoEntityItemAtPos("+asNoEntityItemAtPos()+")";
          else
          if(isCannotParamForHierarchy()) return "CannotParamForHierarchy("+asCannotParamForHierarchy()+")";
          else
          if(isNoPkEntityItemAtPos()) return "NoPkEntityItemAtPos("+asNoPkEntityItemAtPos()+")";
          else
          if(isUnkEntityItemAtPos()) return "UnkEntityItemAtPos("+asUnkEntityItemAtPos()+")";
          else
          if(isVRPosOutsideStack()) return "VRPosOutsideStack("+asVRPosOutsideStack()+")";
          else
          if(isVRPosOutsideItems()) return "VRPosOutsideItems("+asVRPosOutsideItems()+")";
          else
          if(isVRNoValueItemAtPos()) return "VRNoValueItemAtPos("+asVRNoValueItemAtPos()+")";
          else
          throw SchemaException.err();
    }

    /**
     * Checks null and identity first, then compares tag and payload. The payload comparison uses
     * equals, so nested position records compare by their own equality. PosOutsideStack(4) never
     * equals NoGroupAtPos(4) because the tags differ even though both payloads are Integer 4.
     */
    public boolean eq(StackFixerMsgType o)
    {
        if(o == null)
            return false;
        if(this == o)
            return true;
        return variant == o.variant 
             && (value == null ? o.value == null : o.value!=null && value.equals(o.value));
    }

    public boolean equals(Object o)
    {
        return o instanceof StackFixerMsgType && eq((StackFixerMsgType)o);
    }

    /**
     * The result is computed once and then served from the cache.
     */
    public int hashCode()
    {
        if(hash == 0)
        {
            // Mixes the tag through variant*(variant-79)+1601 and XORs it with the payload hash.
            // For tag 0 with Integer 5: 0*(-79)+1601 = 1601, and 1601 ^ 5 = 1604. For tag 1 the
            // mixed part is 1*(-78)+1601 = 1523.
            int h = ((((variant*((variant-79))+1601)) ^ ((value != null ? value.hashCode() : TYPE_HASH))));
            // If the mix happens to be 0, TYPE_HASH is stored instead; otherwise the cache would
            // look empty and the hash would be recomputed on every call.
            hash = h != 0 ? h : TYPE_HASH;
        }
        return hash;
    }

    /**
     * Marks the object as a variant, so schema-driven code reads it through schemaVariantTrav.
     */
    public boolean schemaIsVariant()
    {
        return true;
    }

    /**
     * Returns a new view on each call. The view reads this instance's tag and payload when it is
     * queried and keeps no copy of them.
     */
    public VariantTraverser schemaVariantTrav()
    {
        return new VariantTraverser()
        {
          // Int and String payloads are wrapped in one-off traversers that answer schemaIsSimple
          // with true and supply a SimpleVal. Record payloads are returned as they are, because
          // they are already SchemaTraversers. Every tag yields a non-null traverser.
          public SchemaTraverser tryGetValue()
          {
              if(isPosOutsideStack()) return new SchemaTraverser()
                {
                    public SimpleVal schemaSimpleTrav()
                    {
                        return SimpleVal.createInt(asPosOutsideStack());
                    }
                    public boolean schemaIsSimple()
                    {
                        return true;
                    }
                };
                else
                if(isPosOutsideItems()) return asPosOutsideItems();
                else
                if(isNoGroupAtPos()) return new SchemaTraverser()
                {
                    public SimpleVal schemaSimpleTrav()
                    {
                        return SimpleVal.createInt(asNoGroupAtPos());
                    }
                    public boolean schemaIsSimple()
                    {
                        return true;
                    }
                };
                else
                if(isNoEntityItemAtPos()) return asNoEntityItemAtPos();
                else
                if(isCannotParamForHierarchy()) return new SchemaTraverser()
                {
                    public SimpleVal schemaSimpleTrav()
                    {
                        return SimpleVal.createString(asCannotParamForHierarchy());
                    }
                    public boolean schemaIsSimple()
                    {
                        return true;
                    }
                };
                else
                if(isNoPkEntityItemAtPos()) return asNoPkEntityItemAtPos();
                else
                if(isUnkEntityItemAtPos()) return asUnkEntityItemAtPos();
                else
                if(isVRPosOutsideStack()) return new SchemaTraverser()
                {
                    public SimpleVal schemaSimpleTrav()
                    {
                        return SimpleVal.createInt(asVRPosOutsideStack());
                    }
                    public boolean schemaIsSimple()
                    {
                        return true;
                    }
                };
                else
                if(isVRPosOutsideItems()) return asVRPosOutsideItems();
                else
                if(isVRNoValueItemAtPos()) return asVRNoValueItemAtPos();
                else
                throw SchemaException.err();
          }
          // The names returned here are the same strings that typedVariantConstr in Constr matches
          // on, so renaming a variant means changing both lists together.
          public String getVariantName()
          {
            if(isPosOutsideStack()) return "PosOutsideStack";
            if(isPosOutsideItems()) return "PosOutsideItems";
            if(isNoGroupAtPos()) return "NoGroupAtPos";
            if(isNoEntityItemAtPos()) return "NoEntityItemAtPos";
            if(isCannotParamForHierarchy()) return "CannotParamForHierarchy";
            if(isNoPkEntityItemAtPos()) return "NoPkEntityItemAtPos";
            if(isUnkEntityItemAtPos()) return "UnkEntityItemAtPos";
            if(isVRPosOutsideStack()) return "VRPosOutsideStack";
            if(isVRPosOutsideItems()) return "VRPosOutsideItems";
            if(isVRNoValueItemAtPos()) return "VRNoValueItemAtPos";
            throw SchemaException.err();
          }
        };
    }

    /**
     * A single-use builder driven through asUntyped. typedVariantConstr picks one variant by name
     * and hands back the sub-constructor for its payload; the caller fills it in. done then turns
     * that sub-constructor's result into a StackFixerMsgType, and dispose returns it. Only the
     * field for the chosen variant is ever assigned; the others stay null.
     */
    public static class Constr
    {
        private SimpleConstr posOutsideStackConstr;

        private ItemPosFixerMsg.Constr posOutsideItemsConstr;

        private SimpleConstr noGroupAtPosConstr;

        private ItemPosFixerMsg.Constr noEntityItemAtPosConstr;

        private SimpleConstr cannotParamForHierarchyConstr;

        private EntityItemPosFixerMsg.Constr noPkEntityItemAtPosConstr;

        private ItemPosFixerMsg.Constr unkEntityItemAtPosConstr;

        private SimpleConstr vRPosOutsideStackConstr;

        private ItemPosFixerMsg.Constr vRPosOutsideItemsConstr;

        private ItemPosFixerMsg.Constr vRNoValueItemAtPosConstr;

        /**
         * Stays -1 until a variant name is accepted. The ensure checks in both variant-choosing
         * methods use it to refuse a second choice.
         */
        private int chosen = -1;

        /**
         * Written once by done and read by dispose.
         */
        private StackFixerMsgType resultOrNull = null;

        private Constr()
        {
            posOutsideStackConstr = null;
            posOutsideItemsConstr = null;
            noGroupAtPosConstr = null;
            noEntityItemAtPosConstr = null;
            cannotParamForHierarchyConstr = null;
            noPkEntityItemAtPosConstr = null;
            unkEntityItemAtPosConstr = null;
            vRPosOutsideStackConstr = null;
            vRPosOutsideItemsConstr = null;
            vRNoValueItemAtPosConstr = null;
        }

        /**
         * Each call returns a new VariantConstr, but all of them share this builder's chosen and
         * result fields, so a choice made through one view blocks choosing through another.
         */
        public UntypedConstr asUntyped()
        {
            return new VariantConstr()
                    {
                        // For int and String payloads the returned constructor is a bare
                        // SimpleConstr; for record payloads it is the record's own constructor
                        // seen as untyped. An unknown name throws before chosen is touched, so the
                        // builder stays unchosen after a bad name.
                        public UntypedConstr typedVariantConstr(String variantName)
                        {
                            SchemaException.ensure(chosen == -1);
                            if(variantName.equals("PosOutsideStack"))
                            {
                                chosen = 0;
                                posOutsideStackConstr = SimpleConstr.create();
                                return posOutsideStackConstr;
                            }
                            else
                            if(variantName.equals("PosOutsideItems"))
                            {
                                chosen = 1;
                                posOutsideItemsConstr = ItemPosFixerMsg.constructor();
                                return posOutsideItemsConstr.asUntyped();
                            }
                            else
                            if(variantName.equals("NoGroupAtPos"))
                            {
                                chosen = 2;
                                noGroupAtPosConstr = SimpleConstr.create();
                                return noGroupAtPosConstr;
                            }
                            else
                            if(variantName.equals("NoEntityItemAtPos"))
                            {
                                chosen = 3;
                                noEntityItemAtPosConstr = ItemPosFixerMsg.constructor();
                                return noEntityItemAtPosConstr.asUntyped();
                            }
                            else
                            if(variantName.equals("CannotParamForHierarchy"))
                            {
                                chosen = 4;
                                cannotParamForHierarchyConstr = SimpleConstr.create();
                                return cannotParamForHierarchyConstr;
                            }
                            else
                            if(variantName.equals("NoPkEntityItemAtPos"))
                            {
                                chosen = 5;
                                noPkEntityItemAtPosConstr = EntityItemPosFixerMsg.constructor();
                                return noPkEntityItemAtPosConstr.asUntyped();
                            }
                            else
                            if(variantName.equals("UnkEntityItemAtPos"))
                            {
                                chosen = 6;
                                unkEntityItemAtPosConstr = ItemPosFixerMsg.constructor();
                                return unkEntityItemAtPosConstr.asUntyped();
                            }
                            else
                            if(variantName.equals("VRPosOutsideStack"))
                            {
                                chosen = 7;
                                vRPosOutsideStackConstr = SimpleConstr.create();
                                return vRPosOutsideStackConstr;
                            }
                            else
                            if(variantName.equals("VRPosOutsideItems"))
                            {
                                chosen = 8;
                                vRPosOutsideItemsConstr = ItemPosFixerMsg.constructor();
                                return vRPosOutsideItemsConstr.asUntyped();
                            }
                            else
                            if(variantName.equals("VRNoValueItemAtPos"))
                            {
                                chosen = 9;
                                vRNoValueItemAtPosConstr = ItemPosFixerMsg.constructor();
                                return vRNoValueItemAtPosConstr.asUntyped();
                            }
                            else
                            throw SchemaException.err();
                        }
                        // Every variant of this type carries a payload, so the payload-less path
                        // is refused outright after the same already-chosen check.
                        public void untypedVariantConstr(String variantName)
                        {
                            SchemaException.ensure(chosen == -1);
                            throw SchemaException.err();
                        }
                        // Must come after typedVariantConstr and after its sub-constructor has
                        // been filled in. The sub-constructor's dispose supplies the payload,
                        // unwrapped with asInt or asString for simple variants. Calling done
                        // before any choice reaches the default branch, and a second call is
                        // stopped by the resultOrNull check.
                        public void done()
                        {
                            SchemaException.ensure(resultOrNull == null);
                            switch(chosen)
                            {
                                case 0:
                                    // Goes through the public factory, so a rebuilt message gets
                                    // the same tag and boxing as one built directly in code.
                                    resultOrNull = StackFixerMsgType.createPosOutsideStack(posOutsideStackConstr.dispose().asInt());
                                    break;
                                case 1:
                                    resultOrNull = StackFixerMsgType.createPosOutsideItems(posOutsideItemsConstr.dispose());
                                    break;
                                case 2:
                                    resultOrNull = StackFixerMsgType.createNoGroupAtPos(noGroupAtPosConstr.dispose().asInt());
                                    break;
                                case 3:
                                    resultOrNull = StackFixerMsgType.createNoEntityItemAtPos(noEntityItemAtPosConstr.dispose());
                                    break;
                                case 4:
                                    resultOrNull = StackFixerMsgType.createCannotParamForHierarchy(cannotParamForHierarchyConstr.dispose().asString());
                                    break;
                                case 5:
                                    resultOrNull = StackFixerMsgType.createNoPkEntityItemAtPos(noPkEntityItemAtPosConstr.dispose());
                                    break;
                                case 6:
                                    resultOrNull = StackFixerMsgType.createUnkEntityItemAtPos(unkEntityItemAtPosConstr.dispose());
                                    break;
                                case 7:
                                    resultOrNull = StackFixerMsgType.createVRPosOutsideStack(vRPosOutsideStackConstr.dispose().asInt());
                                    break;
                                case 8:
                                    resultOrNull = StackFixerMsgType.createVRPosOutsideItems(vRPosOutsideItemsConstr.dispose());
                                    break;
                                case 9:
                                    resultOrNull = StackFixerMsgType.createVRNoValueItemAtPos(vRNoValueItemAtPosConstr.dispose());
                                    break;
                            default: throw SchemaException.err();
                            }
                        }
                    };
        }

        /**
         * The last step of the sequence. The result produced by done is passed through errN before
         * it is handed out.
         */
        public StackFixerMsgType dispose()
        {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }

    }

    /**
     * Entry point for schema-driven construction; each call yields an independent builder with
     * nothing chosen yet.
     */
    public static final StackFixerMsgType.Constr constructor()
    {
        return new StackFixerMsgType.Constr();
    }

}
