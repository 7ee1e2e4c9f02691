/*
 * Maps converter names to Converter instances, filled once from an entry array; a later entry with
 * the same key replaces an earlier one, and tryGet returns null for unknown names.
 */
package schema.schemaxml.intf;

import java.util.HashMap;
import java.util.Map;

public class ConverterCol {
  public static class Entry {
    public Entry(String key, Converter converter) {
      this.key = key;
      this.converter = converter;
    }

    private final String key;
    private final Converter converter;
  }

  public ConverterCol(Entry[] convs) {
    for(int i=0; i<convs.length; ++i)
      this.map.put(convs[i].key, convs[i].converter);
  }

  public ConverterCol() {
  }

  public Converter tryGet(String key) {
    return (Converter)this.map.get(key);
  }

  private final Map map = new HashMap();  
}
