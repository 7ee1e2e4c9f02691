/*
 * Immutable value holding an optional config file path, a required ConfigMode and a quiet flag.
 * Instances come only from create or the set* methods, and each of these builds a new object and
 * leaves the receiver unchanged. Equality compares all three fields, and hashCode caches its
 * result in the one mutable field.
 */
package lorvotec.ui.appLogic.appargs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ConfigInfo implements ImmObject
{
	/**
	 * Cached hash code where 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash = 0;

	// null if unspecified
	private final String configFile;

	/**
	 * Never null: create and setConfigMode reject a null mode before any instance is built.
	 */
	private final ConfigMode configMode;
	private final boolean quietMode;

	private ConfigInfo(String configFile, ConfigMode configMode, boolean quietMode) {
		this.configFile = configFile;
		this.configMode = configMode;
		this.quietMode = quietMode;
	}

	public static ConfigInfo create(String configFileOrNull, ConfigMode configMode, boolean quietMode) {
		SchemaException.ensure(configMode != null);
		SchemaException.ensure(true);
		return new ConfigInfo(configFileOrNull, configMode, quietMode);
	}

	// null if unspecified
	public String tryGetConfigFile() {
		return configFile;
	}

	public ConfigMode getConfigMode() {
		return configMode;
	}

	public boolean getQuietMode() {
		return quietMode;
	}

	/**
	 * Returns a copy with the new path; passing null makes the file unspecified again.
	 */
	public ConfigInfo setConfigFile(String configFileOrNull) {
		return new ConfigInfo(configFileOrNull, configMode, quietMode);
	}

	public ConfigInfo setConfigMode(ConfigMode configMode) {
		SchemaException.ensure(configMode != null);
		return new ConfigInfo(configFile, configMode, quietMode);
	}

	public ConfigInfo setQuietMode(boolean quietMode) {
		SchemaException.ensure(true);
		return new ConfigInfo(configFile, configMode, quietMode);
	}

	// null-safe, exact equality
	public boolean equals(Object obj) {
		return obj instanceof ConfigInfo && eq((ConfigInfo) obj);
	}

	// null-safe, exact equality
	public boolean eq(ConfigInfo obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		// The fields are joined with &&, so the first mismatch skips the rest; the identity check
		// above settles an instance compared with itself.
		return eqConfigFile(this, obj) && eqConfigMode(this, obj)
				&& eqQuietMode(this, obj);
	}

	private static boolean eqConfigFile(ConfigInfo o1, ConfigInfo o2) {
		String f1 = o1.tryGetConfigFile();
		String f2 = o2.tryGetConfigFile();
		// Two null paths are equal, null against a non-null path is unequal, and otherwise
		// String.equals decides.
		return f1 == null
				? f2 == null
				: f2 != null && f1.equals(f2);
	}

	private static boolean eqConfigMode(ConfigInfo o1, ConfigInfo o2) {
		ConfigMode f1 = o1.getConfigMode();
		ConfigMode f2 = o2.getConfigMode();
		return f1 == null
				? f2 == null
				: f2 != null && f1.eq(f2);
	}

	private static boolean eqQuietMode(ConfigInfo o1, ConfigInfo o2) {
		boolean f1 = o1.getQuietMode();
		boolean f2 = o2.getQuietMode();
		return f1 == f2;
	}

	// unspecified order of the fields
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("configFile=");
		// A null path is appended as the text null, giving for example {configFile=null,
		// configMode=readOnly, quietMode=false}.
		out.append(tryGetConfigFile());

		out.append(", ");
		out.append("configMode=");
		out.append(getConfigMode());

		out.append(", ");
		out.append("quietMode=");
		out.append(getQuietMode());
		out.append("}");

		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;

			// Each field's contribution is offset by its own constant, so a null path still
			// changes the hash, and true and false quiet flags contribute bitwise complements of
			// each other.
			h ^= configFile == null
					? TYPE_HASH_CONFIG_FILE
					: configFile.hashCode() + TYPE_HASH_CONFIG_FILE;
			h ^= configMode.hashCode() + TYPE_HASH_CONFIG_MODE;
			h ^= quietMode ? TYPE_HASH_QUIET_MODE : ~TYPE_HASH_QUIET_MODE;

			// 0 marks the hash as not yet computed
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	private static final int TYPE_HASH = -1470314704;
	private static final int TYPE_HASH_CONFIG_FILE = -1263362770;
	private static final int TYPE_HASH_CONFIG_MODE = -1263148715;
	private static final int TYPE_HASH_QUIET_MODE = 2129858215;
}
