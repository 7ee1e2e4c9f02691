/*
 * Reads the key and value of the entry fixed by its RelationshipDefsEntryTrav. getKey returns the
 * string key. getEntry casts the stored value to Relationship, itself a SchemaTraverser, so the
 * runtime can descend into it.
 */
package lorvotec.fileformat.types.erschema;

class RelationshipDefsKeyTrav extends schema.runtime.accessors.traversers.DictExtKeyElemTraverser
{
  private final lorvotec.fileformat.types.erschema.RelationshipDefsEntryTrav entryTrav;

  RelationshipDefsKeyTrav(lorvotec.fileformat.types.erschema.RelationshipDefsEntryTrav entryTrav)
  {
    this.entryTrav = entryTrav;
  }
  
  public schema.runtime.accessors.traversers.SchemaTraverser getEntry() {
    lorvotec.fileformat.types.erschema.Relationship next = lorvotec.fileformat.types.erschema.RelationshipDefs.castElem(this.entryTrav.entry.value);
    
    return next;
  }
  
  public String getKey() {
    return this.entryTrav.entry.key;
  }
}
