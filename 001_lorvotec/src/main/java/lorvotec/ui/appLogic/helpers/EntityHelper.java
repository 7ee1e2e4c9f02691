/*
 * Trims ER schema definitions down to what the ufn dictionaries contain. Entities, relationships
 * and functions whose key has no ufn entry are removed, and each kept entity's attributes are cut
 * to the keys in its ufn attribute dictionary. Each method walks the array returned by getAll(),
 * fetched once before the loop. It rebuilds the collection by reassigning the result of remove or
 * put. A null entry in that array throws.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.ufn.intf.types.UFAttrDict;
import lorvotec.ufn.intf.types.UFAttrDictDict;
import lorvotec.ufn.intf.types.UFEntityDict;
import lorvotec.ufn.intf.types.UFEntityName;
import lorvotec.ufn.intf.types.UFFunDict;
import lorvotec.ufn.intf.types.UFRelDict;

import ocean.common.Err;

public class EntityHelper
{
  /**
   * Example: take entities A and B, where only A is in ufents and ufentattrs holds attribute x for
   * A. B is removed, and A keeps x but drops y. A is then put back under its key with the cropped
   * attributes.
   */
  public static EntityDefs cropEnts(EntityDefs ents, UFEntityDict ufents,
    UFAttrDictDict ufentattrs)
  {
    EntityDefs.Entry[] entsarr = ents.getAll();
    for(int i = 0; i < entsarr.length; i++)
    {
      EntityDefs.Entry e = entsarr[i];
      if(e == null)
      {
        throw Err.err();
      }
      String entkey = e.key;
      Entity ent = e.value;
      UFEntityName ufentOrNull = ufents.tryGet(entkey);
      if(ufentOrNull == null)
      {
        ents = ents.remove(entkey);
      }
      else
      {
        UFAttrDict ufattrsOrNull = ufentattrs.tryGet(entkey);
        ent = cropEntAttrsToUF(ent, ufattrsOrNull);
        ents = ents.put(entkey, ent);
      }
    }
    return ents;
  }
  
  /**
   * A relationship is kept only when ufrels has an entry for its key; nothing inside a kept
   * relationship is changed.
   */
  public static RelationshipDefs cropRels(RelationshipDefs rels, UFRelDict ufrels)
  {
    RelationshipDefs.Entry[] relsarr = rels.getAll();
    for(int i = 0; i < relsarr.length; i++)
    {
      RelationshipDefs.Entry e = relsarr[i];
      if(e == null)
      {
        throw Err.err();
      }
      String relkey = e.key;
      if(ufrels.tryGet(relkey) == null)
      {
        rels = rels.remove(relkey);
      }
    }
    return rels;
  }
  
  /**
   * Applies the same key filter as cropRels to function definitions.
   */
  public static FunctionDefs cropFuncs(FunctionDefs funcs, UFFunDict uffuncs)
  {
    FunctionDefs.Entry[] funcsarr = funcs.getAll();
    for(int i = 0; i < funcsarr.length; i++)
    {
      FunctionDefs.Entry e = funcsarr[i];
      if(e == null)
      {
        throw Err.err();
      }
      String key = e.key;
      if(uffuncs.tryGet(key) == null)
      {
        funcs = funcs.remove(key);
      }
    }
    return funcs;
  }
  
  /**
   * When the entity has no ufn attribute dictionary, all its attributes are cleared to
   * RecAttrType.EMPTY instead of being kept.
   */
  private static Entity cropEntAttrsToUF(Entity ent, UFAttrDict ufattrsOrNull)
  {
    if(ufattrsOrNull == null)
    {
      ent = ent.setAttr(RecAttrType.EMPTY);
    }
    else
    {
      RecAttrType attrs = ent.getAttr();
      RecAttrType.Entry[] attrarr = attrs.getAll();
      for(int i = 0; i < attrarr.length; i++)
      {
        RecAttrType.Entry e = attrarr[i];
        if(e == null)
        {
          throw Err.err();
        }
        String attrkey = e.key;
        if(ufattrsOrNull.tryGet(attrkey) == null)
        {
          attrs = attrs.remove(attrkey);
        }
      }
      ent = ent.setAttr(attrs);
    }
    return ent;
  }
}
