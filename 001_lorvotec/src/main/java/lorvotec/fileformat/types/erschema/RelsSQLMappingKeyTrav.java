/*
 * Gives access to the entry captured by a RelsSQLMappingEntryTrav. getKey returns the string key.
 * getEntry casts the value to RelSQLMapping, a SchemaTraverser, so the runtime can traverse it
 * further.
 */
package lorvotec.fileformat.types.erschema;

class RelsSQLMappingKeyTrav extends schema.runtime.accessors.traversers.DictExtKeyElemTraverser
{
  private final lorvotec.fileformat.types.erschema.RelsSQLMappingEntryTrav entryTrav;

  RelsSQLMappingKeyTrav(lorvotec.fileformat.types.erschema.RelsSQLMappingEntryTrav entryTrav)
  {
    this.entryTrav = entryTrav;
  }
  
  public schema.runtime.accessors.traversers.SchemaTraverser getEntry() {
    lorvotec.fileformat.types.erschema.RelSQLMapping next = lorvotec.fileformat.types.erschema.RelsSQLMapping.castElem(this.entryTrav.entry.value);
    
    return next;
  }
  
  public String getKey() {
    return this.entryTrav.entry.key;
  }
}
