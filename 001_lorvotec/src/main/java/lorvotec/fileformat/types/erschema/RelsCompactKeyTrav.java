/*
 * Exposes the key and value of the entry held by a RelsCompactEntryTrav. getKey yields the string
 * key. getEntry casts the value to RelCompact, which is a SchemaTraverser, letting the runtime
 * walk into it.
 */
package lorvotec.fileformat.types.erschema;

class RelsCompactKeyTrav extends schema.runtime.accessors.traversers.DictExtKeyElemTraverser
{
  private final lorvotec.fileformat.types.erschema.RelsCompactEntryTrav entryTrav;

  RelsCompactKeyTrav(lorvotec.fileformat.types.erschema.RelsCompactEntryTrav entryTrav)
  {
    this.entryTrav = entryTrav;
  }
  
  public schema.runtime.accessors.traversers.SchemaTraverser getEntry() {
    lorvotec.fileformat.types.erschema.RelCompact next = lorvotec.fileformat.types.erschema.RelsCompact.castElem(this.entryTrav.entry.value);
    
    return next;
  }
  
  public String getKey() {
    return this.entryTrav.entry.key;
  }
}
