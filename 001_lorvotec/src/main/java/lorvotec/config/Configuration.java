/*
 * Holds the application configuration as an immutable bundle of ten parts: export paths, three
 * name histories, visual and toolbar flags, language, UFS component settings, mode and colours.
 * create checks that every part is non-null, and each setX returns a new Configuration that copies
 * the other nine fields and swaps in one checked value, leaving the original untouched. Equality
 * compares the ten parts in order through their own eq methods (String.equals for the language),
 * and hashCode XORs offset part hashes into a value cached after the first call.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет конфигурацию приложения как набор отдельных частей конфигурации.
 * 
 */
public class Configuration implements ImmObject {
    /**
     * Each argument goes through SchemaException.ensure before the private constructor runs, so a
     * null in any position throws and no partly filled object is made.
     */
    public static Configuration create(
        ExportPaths exportPaths,
        GrsHistory grsHistory,
        FSPathHistory ufsHistory,
        ServerHistory serverHistory,
        VisualFlags visualFlags,
        ToolbarFlags toolbarFlags,
        String lang,
        UFSCompConfig ufsCompConfig,
        ConfigMode mode,
        RGBColors colors)
    {
        // The checks run in parameter order, so when several arguments are null the first of them
        // is the one that triggers the exception.
        SchemaException.ensure(exportPaths != null);
        SchemaException.ensure(grsHistory != null);
        SchemaException.ensure(ufsHistory != null);
        SchemaException.ensure(serverHistory != null);
        SchemaException.ensure(visualFlags != null);
        SchemaException.ensure(toolbarFlags != null);
        SchemaException.ensure(lang != null);
        SchemaException.ensure(ufsCompConfig != null);
        SchemaException.ensure(mode != null);
        SchemaException.ensure(colors != null);
        return new Configuration(exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
    }
    
    /**
     * Private so that every instance passes the null checks in create or in a setter; it stores
     * the references as given without checking them itself.
     */
    private Configuration(
        ExportPaths exportPaths,
        GrsHistory grsHistory,
        FSPathHistory ufsHistory,
        ServerHistory serverHistory,
        VisualFlags visualFlags,
        ToolbarFlags toolbarFlags,
        String lang,
        UFSCompConfig ufsCompConfig,
        ConfigMode mode,
        RGBColors colors)
    {
        this.exportPaths = exportPaths;
        this.grsHistory = grsHistory;
        this.ufsHistory = ufsHistory;
        this.serverHistory = serverHistory;
        this.visualFlags = visualFlags;
        this.toolbarFlags = toolbarFlags;
        this.lang = lang;
        this.ufsCompConfig = ufsCompConfig;
        this.mode = mode;
        this.colors = colors;
    }
    
    /**
     * Getters return the stored references directly; since create and the setters reject null,
     * none of them returns null.
     */
    public ExportPaths getExportPaths() { return this.exportPaths; }
    public GrsHistory getGrsHistory() { return this.grsHistory; }
    public FSPathHistory getUfsHistory() { return this.ufsHistory; }
    public ServerHistory getServerHistory() { return this.serverHistory; }
    public VisualFlags getVisualFlags() { return this.visualFlags; }
    public ToolbarFlags getToolbarFlags() { return this.toolbarFlags; }
    public String getLang() { return this.lang; }
    public UFSCompConfig getUfsCompConfig() { return this.ufsCompConfig; }
    public ConfigMode getMode() { return this.mode; }
    public RGBColors getColors() { return this.colors; }
    
    /**
     * Each setter follows the same pattern: ensure the new value is non-null, then build a fresh
     * Configuration where only this one field differs. For example, setLang keeps exportPaths
     * through colors and replaces lang alone. The arguments are passed by position, so their order
     * must match the constructor's parameter order.
     */
    public Configuration setExportPaths(
        ExportPaths exportPaths)
    {
        SchemaException.ensure(exportPaths != null);
        return new Configuration(
            exportPaths,
            this.grsHistory,
            this.ufsHistory,
            this.serverHistory,
            this.visualFlags,
            this.toolbarFlags,
            this.lang,
            this.ufsCompConfig,
            this.mode,
            this.colors);
    }
    public Configuration setGrsHistory(
        GrsHistory grsHistory)
    {
        SchemaException.ensure(grsHistory != null);
        return new Configuration(
            this.exportPaths,
            grsHistory,
            this.ufsHistory,
            this.serverHistory,
            this.visualFlags,
            this.toolbarFlags,
            this.lang,
            this.ufsCompConfig,
            this.mode,
            this.colors);
    }
    public Configuration setUfsHistory(
        FSPathHistory ufsHistory)
    {
        SchemaException.ensure(ufsHistory != null);
        return new Configuration(
            this.exportPaths,
            this.grsHistory,
            ufsHistory,
            this.serverHistory,
            this.visualFlags,
            this.toolbarFlags,
            this.lang,
            this.ufsCompConfig,
            this.mode,
            this.colors);
    }
    public Configuration setServerHistory(
        ServerHistory serverHistory)
    {
        SchemaException.ensure(serverHistory != null);
        return new Configuration(
            this.exportPaths,
            this.grsHistory,
            this.ufsHistory,
            serverHistory,
            this.visualFlags,
            this.toolbarFlags,
            this.lang,
            this.ufsCompConfig,
            this.mode,
            this.colors);
    }
    public Configuration setVisualFlags(
        VisualFlags visualFlags)
    {
        SchemaException.ensure(visualFlags != null);
        return new Configuration(
            this.exportPaths,
            this.grsHistory,
            this.ufsHistory,
            this.serverHistory,
            visualFlags,
            this.toolbarFlags,
            this.lang,
            this.ufsCompConfig,
            this.mode,
            this.colors);
    }
    public Configuration setToolbarFlags(
        ToolbarFlags toolbarFlags)
    {
        SchemaException.ensure(toolbarFlags != null);
        return new Configuration(
            this.exportPaths,
            this.grsHistory,
            this.ufsHistory,
            this.serverHistory,
            this.visualFlags,
            toolbarFlags,
            this.lang,
            this.ufsCompConfig,
            this.mode,
            this.colors);
    }
    /**
     * Any non-null string is accepted; no format is checked here.
     */
    public Configuration setLang(
        String lang)
    {
        SchemaException.ensure(lang != null);
        return new Configuration(
            this.exportPaths,
            this.grsHistory,
            this.ufsHistory,
            this.serverHistory,
            this.visualFlags,
            this.toolbarFlags,
            lang,
            this.ufsCompConfig,
            this.mode,
            this.colors);
    }
    public Configuration setUfsCompConfig(
        UFSCompConfig ufsCompConfig)
    {
        SchemaException.ensure(ufsCompConfig != null);
        return new Configuration(
            this.exportPaths,
            this.grsHistory,
            this.ufsHistory,
            this.serverHistory,
            this.visualFlags,
            this.toolbarFlags,
            this.lang,
            ufsCompConfig,
            this.mode,
            this.colors);
    }
    /**
     * The mode is stored like any other part; the other setters do not consult it.
     */
    public Configuration setMode(
        ConfigMode mode)
    {
        SchemaException.ensure(mode != null);
        return new Configuration(
            this.exportPaths,
            this.grsHistory,
            this.ufsHistory,
            this.serverHistory,
            this.visualFlags,
            this.toolbarFlags,
            this.lang,
            this.ufsCompConfig,
            mode,
            this.colors);
    }
    public Configuration setColors(
        RGBColors colors)
    {
        SchemaException.ensure(colors != null);
        return new Configuration(
            this.exportPaths,
            this.grsHistory,
            this.ufsHistory,
            this.serverHistory,
            this.visualFlags,
            this.toolbarFlags,
            this.lang,
            this.ufsCompConfig,
            this.mode,
            colors);
    }
    
    /**
     * Accepts only Configuration instances; null and objects of other classes give false, and
     * matching ones are delegated to eq.
     */
    public boolean equals(Object obj) {
        return ((obj instanceof Configuration)
            && eq((Configuration) obj));
    }
    /**
     * Short-circuits on the same reference, then compares the parts in declaration order and stops
     * at the first one that differs. Two configurations built from equal parts are equal even when
     * they are distinct objects.
     */
    public boolean eq(Configuration obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return
            eqExportPaths(this, obj)
            && eqGrsHistory(this, obj)
            && eqUfsHistory(this, obj)
            && eqServerHistory(this, obj)
            && eqVisualFlags(this, obj)
            && eqToolbarFlags(this, obj)
            && eqLang(this, obj)
            && eqUfsCompConfig(this, obj)
            && eqMode(this, obj)
            && eqColors(this, obj);
    }
    /**
     * Each eqX helper treats two nulls as equal and one null as unequal before calling the part's
     * eq. A configuration from create or a setter never holds null, so in practice the branch that
     * calls eq is the one that runs.
     */
    private static boolean eqExportPaths(Configuration o1, Configuration o2)
    {
        ExportPaths f1 = o1.getExportPaths();
        ExportPaths f2 = o2.getExportPaths();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqGrsHistory(Configuration o1, Configuration o2)
    {
        GrsHistory f1 = o1.getGrsHistory();
        GrsHistory f2 = o2.getGrsHistory();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqUfsHistory(Configuration o1, Configuration o2)
    {
        FSPathHistory f1 = o1.getUfsHistory();
        FSPathHistory f2 = o2.getUfsHistory();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqServerHistory(Configuration o1, Configuration o2)
    {
        ServerHistory f1 = o1.getServerHistory();
        ServerHistory f2 = o2.getServerHistory();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqVisualFlags(Configuration o1, Configuration o2)
    {
        VisualFlags f1 = o1.getVisualFlags();
        VisualFlags f2 = o2.getVisualFlags();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqToolbarFlags(Configuration o1, Configuration o2)
    {
        ToolbarFlags f1 = o1.getToolbarFlags();
        ToolbarFlags f2 = o2.getToolbarFlags();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqLang(Configuration o1, Configuration o2)
    {
        String f1 = o1.getLang();
        String f2 = o2.getLang();
        // The language uses String.equals, so the comparison is exact and case-sensitive.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    private static boolean eqUfsCompConfig(Configuration o1, Configuration o2)
    {
        UFSCompConfig f1 = o1.getUfsCompConfig();
        UFSCompConfig f2 = o2.getUfsCompConfig();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqMode(Configuration o1, Configuration o2)
    {
        ConfigMode f1 = o1.getMode();
        ConfigMode f2 = o2.getMode();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqColors(Configuration o1, Configuration o2)
    {
        RGBColors f1 = o1.getColors();
        RGBColors f2 = o2.getColors();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    /**
     * Renders as {exportPaths=..., grsHistory=..., ..., colors=...} in field order, each part
     * through its own toString; mode, for example, appears as readOnly or readWrite.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("exportPaths=");
        out.append(this.getExportPaths());
        out.append(", ");
        out.append("grsHistory=");
        out.append(this.getGrsHistory());
        out.append(", ");
        out.append("ufsHistory=");
        out.append(this.getUfsHistory());
        out.append(", ");
        out.append("serverHistory=");
        out.append(this.getServerHistory());
        out.append(", ");
        out.append("visualFlags=");
        out.append(this.getVisualFlags());
        out.append(", ");
        out.append("toolbarFlags=");
        out.append(this.getToolbarFlags());
        out.append(", ");
        out.append("lang=");
        out.append(this.getLang());
        out.append(", ");
        out.append("ufsCompConfig=");
        out.append(this.getUfsCompConfig());
        out.append(", ");
        out.append("mode=");
        out.append(this.getMode());
        out.append(", ");
        out.append("colors=");
        out.append(this.getColors());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Computes the hash once and caches it in hash, with zero meaning not yet computed.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each part's hash is shifted by its own constant before the XOR, so moving the same
            // value from one field to another generally changes the result. Int addition wraps
            // silently, so large part hashes cannot throw here.
            h ^= (this.exportPaths.hashCode() + 1682134602);
            h ^= (this.grsHistory.hashCode() + 399423452);
            h ^= (this.ufsHistory.hashCode() - 2137148542);
            h ^= (this.serverHistory.hashCode() - 1061304191);
            h ^= (this.visualFlags.hashCode() - 1849620521);
            h ^= (this.toolbarFlags.hashCode() + 2009756956);
            h ^= (this.lang.hashCode() - 605884610);
            h ^= (this.ufsCompConfig.hashCode() + 1441069443);
            h ^= (this.mode.hashCode() - 605841677);
            h ^= (this.colors.hashCode() + 1615660736);
            // If the mixed value happens to be 0, it is replaced by TYPE_HASH so the cache never
            // holds the not-computed sentinel and later calls skip the recomputation.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        // All fields are final and the hash depends only on them, so the cached value stays valid
        // for the object's lifetime.
        return this.hash;
    }
    
    // параметры для экспорта
    private final ExportPaths exportPaths;
    
    // История имен ГРС
    private final GrsHistory grsHistory;
    
    // История имен UFS
    private final FSPathHistory ufsHistory;
    
    // История имен серверов
    private final ServerHistory serverHistory;
    
    /**
     * Like every other part, never null once construction goes through create or a setter.
     */
    private final VisualFlags visualFlags;
    private final ToolbarFlags toolbarFlags;
    /**
     * Compared with String.equals and hashed with String.hashCode, unlike the other parts, which
     * use eq.
     */
    private final String lang;
    
    // Параметры UFS-компонентов
    private final UFSCompConfig ufsCompConfig;
    
    // режим конфигурации
    private final ConfigMode mode;
    
    // цвета
    private final RGBColors colors;
    
    // Кэш hash
    private int hash;
    
    /**
     * Seeds hashCode and also serves as the fallback value when the mix comes out as 0.
     */
    private static final int TYPE_HASH = -1563253546;
}
