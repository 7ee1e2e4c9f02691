/*
 * Bundles a Configuration, an optional config file path held as an FSPathOption, and a quietMode
 * flag into an immutable value. create and each setter check the reference arguments for null and
 * return a new instance that carries the other two fields over. Equality compares config and
 * configFile through their eq methods and compares the flag directly. hashCode mixes all three
 * fields into a per-type constant once and then caches the result.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FullConfig implements ImmObject
{
  private static final int TYPE_HASH = 740296401;

  private int hash = 0;
  private final Configuration config;
  /**
   * create and setConfigFile require this to be non-null, so a missing file is expressed as an
   * FSPathOption none value rather than as a null reference.
   */
  private final FSPathOption configFile;
  private final boolean quietMode;

  private FullConfig(Configuration config, FSPathOption configFile, boolean quietMode) {
    this.config = config;
    this.configFile = configFile;
    this.quietMode = quietMode;
  }

  public static FullConfig create(Configuration config, FSPathOption configFile, boolean quietMode) {
    SchemaException.ensure(config != null);
    SchemaException.ensure(configFile != null);
    // quietMode is a primitive boolean, so it has no null to rule out.
    SchemaException.ensure(true);
    return new FullConfig(config, configFile, quietMode);
  }

  public Configuration getConfig() {
    return config;
  }

  public FSPathOption getConfigFile() {
    return configFile;
  }

  public boolean getQuietMode() {
    return quietMode;
  }

  public FullConfig setConfig(Configuration config) {
    SchemaException.ensure(config != null);
    return new FullConfig(config, configFile, quietMode);
  }

  public FullConfig setConfigFile(FSPathOption configFile) {
    SchemaException.ensure(configFile != null);
    return new FullConfig(config, configFile, quietMode);
  }

  public FullConfig setQuietMode(boolean quietMode) {
    SchemaException.ensure(true);
    return new FullConfig(config, configFile, quietMode);
  }

  public boolean equals(Object obj) {
    return obj instanceof FullConfig && eq((FullConfig)obj);
  }

  public boolean eq(FullConfig obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqConfig(this, obj) && eqConfigFile(this, obj) && eqQuietMode(this, obj);
  }

  private static boolean eqConfig(FullConfig o1, FullConfig o2) {
    Configuration f1 = o1.getConfig();
    Configuration f2 = o2.getConfig();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqConfigFile(FullConfig o1, FullConfig o2) {
    FSPathOption f1 = o1.getConfigFile();
    FSPathOption f2 = o2.getConfigFile();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqQuietMode(FullConfig o1, FullConfig o2) {
    boolean f1 = o1.getQuietMode();
    boolean f2 = o2.getQuietMode();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("config=");
    out.append(getConfig());
    out.append(", ");
    out.append("configFile=");
    out.append(getConfigFile());
    out.append(", ");
    out.append("quietMode=");
    out.append(getQuietMode());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= config.hashCode() + 1615711378;
      h ^= configFile.hashCode() - 1263362770;
      // The two constants are bitwise complements (~2129858215 is -2129858216), so true and false
      // flip every bit they contribute.
      h ^= quietMode ? 2129858215 : -2129858216;
      // As in the other records, a zero result becomes TYPE_HASH so that zero in the cache keeps
      // meaning not computed.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
