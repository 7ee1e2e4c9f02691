/*
 * Holds one immutable configuration record of ten values and gives three ways to work with it:
 * copy-on-write access, value equality and hashing, and schema-driven traversal and construction.
 * create checks that every value is non-null. Each setter returns a new instance that differs in
 * one field. equals and hashCode compare and mix the fields in one fixed order, and hashCode
 * caches its result. The nested Constr builds an instance field by field through a StructConstr.
 * That view hands out one sub-constructor per field in index order 0 to 9 and collects the
 * previous field's value before starting the next; done and then dispose produce the record.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * All fields are final and set once. Instances made through create or the setters hold only
 * non-null values, which hashCode relies on when it calls each field's hashCode.
 */
public class Configuration extends SchemaTraverser implements ImmObject
{
   /**
    * Shares the schema object held by MetaSchemaConfiguration, so both names refer to the same
    * instance.
    */
   public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
   public static final String TYPE_NAME = "Configuration";
   
   /**
    * Seeds the hashCode mix and also replaces a mix that comes out as zero.
    */
   private static final int TYPE_HASH = -1563253546;
   /**
    * Caches the hash, with 0 meaning not yet computed; concurrent first calls may each compute it,
    * and since the fields are final they store the same value.
    */
   private int hash = 0;
   
   private final ExportPaths exportPaths;
   private final GrsHistory grsHistory;
   private final FSPathHistory ufsHistory;
   private final ServerHistory serverHistory;
   private final VisualFlags visualFlags;
   private final ToolbarFlags toolbarFlags;
   private final String lang;
   private final UFSCompConfig ufsCompConfig;
   private final ConfigMode mode;
   private final RGBColors colors;
   
   /**
    * Performs no checks of its own: create and every setter run the non-null checks before
    * reaching it.
    */
   private Configuration (ExportPaths exportPaths, GrsHistory grsHistory, FSPathHistory ufsHistory, ServerHistory serverHistory, VisualFlags visualFlags, ToolbarFlags toolbarFlags, String lang, UFSCompConfig ufsCompConfig, ConfigMode mode, RGBColors colors)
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
    * Passes each argument to SchemaException.ensure as a non-null test before building, so a null
    * anywhere fails here rather than later in hashCode or traversal.
    */
   public static Configuration create (ExportPaths exportPaths, GrsHistory grsHistory, FSPathHistory ufsHistory, ServerHistory serverHistory, VisualFlags visualFlags, ToolbarFlags toolbarFlags, String lang, UFSCompConfig ufsCompConfig, ConfigMode mode, RGBColors colors)
   {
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
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
    
   public ExportPaths getExportPaths () { return exportPaths; }
   
   public GrsHistory getGrsHistory () { return grsHistory; }
   
   public FSPathHistory getUfsHistory () { return ufsHistory; }
   
   public ServerHistory getServerHistory () { return serverHistory; }
   
   public VisualFlags getVisualFlags () { return visualFlags; }
   
   public ToolbarFlags getToolbarFlags () { return toolbarFlags; }
   
   public String getLang () { return lang; }
   
   public UFSCompConfig getUfsCompConfig () { return ufsCompConfig; }
   
   public ConfigMode getMode () { return mode; }
   
   public RGBColors getColors () { return colors; }
   
   /**
    * Copy-on-write: the receiver is left unchanged and the result shares the other nine field
    * references with it; the same pattern repeats for every setter below.
    */
   public Configuration setExportPaths (ExportPaths exportPaths)
   {
      SchemaException.ensure(exportPaths != null);
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
   
   public Configuration setGrsHistory (GrsHistory grsHistory)
   {
      SchemaException.ensure(grsHistory != null);
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
   
   public Configuration setUfsHistory (FSPathHistory ufsHistory)
   {
      SchemaException.ensure(ufsHistory != null);
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
   
   public Configuration setServerHistory (ServerHistory serverHistory)
   {
      SchemaException.ensure(serverHistory != null);
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
   
   public Configuration setVisualFlags (VisualFlags visualFlags)
   {
      SchemaException.ensure(visualFlags != null);
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
   
   public Configuration setToolbarFlags (ToolbarFlags toolbarFlags)
   {
      SchemaException.ensure(toolbarFlags != null);
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
   
   /**
    * lang is the only plain String field; it is checked the same way but later compared with
    * equals and wrapped as a simple value during traversal.
    */
   public Configuration setLang (String lang)
   {
      SchemaException.ensure(lang != null);
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
   
   public Configuration setUfsCompConfig (UFSCompConfig ufsCompConfig)
   {
      SchemaException.ensure(ufsCompConfig != null);
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
   
   public Configuration setMode (ConfigMode mode)
   {
      SchemaException.ensure(mode != null);
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
   
   public Configuration setColors (RGBColors colors)
   {
      SchemaException.ensure(colors != null);
      
      return new Configuration (exportPaths, grsHistory, ufsHistory, serverHistory, visualFlags, toolbarFlags, lang, ufsCompConfig, mode, colors);
   }
   
   /**
    * Objects of any other type are unequal; all further work goes through eq.
    */
   @Override
   public boolean equals (Object obj) { return obj instanceof Configuration && eq((Configuration)obj); }
      
   /**
    * Returns true at once for the same reference, then compares the fields in schema order and
    * stops at the first field that differs.
    */
   public boolean eq (Configuration obj)
   {
      if (obj == null) return false;
      if (this == obj) return true;
      
      return true
         && eqExportPaths (this, obj)
         && eqGrsHistory (this, obj)
         && eqUfsHistory (this, obj)
         && eqServerHistory (this, obj)
         && eqVisualFlags (this, obj)
         && eqToolbarFlags (this, obj)
         && eqLang (this, obj)
         && eqUfsCompConfig (this, obj)
         && eqMode (this, obj)
         && eqColors (this, obj);
   }
   
   /**
    * Tolerates nulls on either side even though create rules them out, and compares with the field
    * type's eq rather than equals.
    */
   private static boolean eqExportPaths (Configuration o1, Configuration o2)
   {
      ExportPaths f1 = o1.getExportPaths();
      ExportPaths f2 = o2.getExportPaths();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   
   private static boolean eqGrsHistory (Configuration o1, Configuration o2)
   {
      GrsHistory f1 = o1.getGrsHistory();
      GrsHistory f2 = o2.getGrsHistory();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   
   private static boolean eqUfsHistory (Configuration o1, Configuration o2)
   {
      FSPathHistory f1 = o1.getUfsHistory();
      FSPathHistory f2 = o2.getUfsHistory();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   
   private static boolean eqServerHistory (Configuration o1, Configuration o2)
   {
      ServerHistory f1 = o1.getServerHistory();
      ServerHistory f2 = o2.getServerHistory();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   
   private static boolean eqVisualFlags (Configuration o1, Configuration o2)
   {
      VisualFlags f1 = o1.getVisualFlags();
      VisualFlags f2 = o2.getVisualFlags();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   
   private static boolean eqToolbarFlags (Configuration o1, Configuration o2)
   {
      ToolbarFlags f1 = o1.getToolbarFlags();
      ToolbarFlags f2 = o2.getToolbarFlags();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   
   /**
    * Uses String.equals because String has no eq method.
    */
   private static boolean eqLang (Configuration o1, Configuration o2)
   {
      String f1 = o1.getLang();
      String f2 = o2.getLang();
      return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
   }
   
   private static boolean eqUfsCompConfig (Configuration o1, Configuration o2)
   {
      UFSCompConfig f1 = o1.getUfsCompConfig();
      UFSCompConfig f2 = o2.getUfsCompConfig();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   
   private static boolean eqMode (Configuration o1, Configuration o2)
   {
      ConfigMode f1 = o1.getMode();
      ConfigMode f2 = o2.getMode();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
   
   private static boolean eqColors (Configuration o1, Configuration o2)
   {
      RGBColors f1 = o1.getColors();
      RGBColors f2 = o2.getColors();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }
      
   /**
    * Produces text such as {exportPaths=..., grsHistory=..., ...}, with each part rendered by that
    * field's own toString in the order of the fields.
    */
   @Override
   public String toString ()
   {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("exportPaths=");
      out.append(getExportPaths());
      out.append(", ");
      out.append("grsHistory=");
      out.append(getGrsHistory());
      out.append(", ");
      out.append("ufsHistory=");
      out.append(getUfsHistory());
      out.append(", ");
      out.append("serverHistory=");
      out.append(getServerHistory());
      out.append(", ");
      out.append("visualFlags=");
      out.append(getVisualFlags());
      out.append(", ");
      out.append("toolbarFlags=");
      out.append(getToolbarFlags());
      out.append(", ");
      out.append("lang=");
      out.append(getLang());
      out.append(", ");
      out.append("ufsCompConfig=");
      out.append(getUfsCompConfig());
      out.append(", ");
      out.append("mode=");
      out.append(getMode());
      out.append(", ");
      out.append("colors=");
      out.append(getColors());
      out.append("}");
      return out.toString();
   }
   
   @Override
   public int hashCode ()
   {
   	// The mix is computed only on the first call, or again while the cached value is still 0.
   	if (hash == 0)
   	{
   		// Each field's hash is shifted by its own constant before the XOR. Because XOR is
   		// order-independent, without the offsets two fields whose hashes swapped places would give
   		// the same result.
   		int h = TYPE_HASH;
   		// Calls hashCode directly on every field, so this depends on the non-null rule kept by
   		// create and the setters.
   		h ^= exportPaths.hashCode() + 1682134602;
   		h ^= grsHistory.hashCode() + 399423452;
   		h ^= ufsHistory.hashCode() - 2137148542;
   		h ^= serverHistory.hashCode() - 1061304191;
   		h ^= visualFlags.hashCode() - 1849620521;
   		h ^= toolbarFlags.hashCode() + 2009756956;
   		h ^= lang.hashCode() - 605884610;
   		h ^= ufsCompConfig.hashCode() + 1441069443;
   		h ^= mode.hashCode() - 605841677;
   		h ^= colors.hashCode() + 1615660736;
   		// Zero is kept to mean "not computed". Without this swap, a mix of exactly 0 would be
   		// recomputed on every call.
   		hash = h != 0 ? h : TYPE_HASH;
   	}
   		   	
   	return hash;
   }
   
   @Override
   public boolean schemaIsStruct () { return true; }

   @Override
   public StructTraverser schemaStructTrav ()
   {
   	// Builds a fresh traverser on each call that reads the getters live. Its field indices must
   	// match the order Constr uses to fill fields.
   	return new StructTraverser ()
   	{
			@Override
			public SchemaTraverser tryGetField (int fieldIndex)
			{
			   switch (fieldIndex)
			   {
			   case 0: return getExportPaths();
			   case 1: return getGrsHistory();
			   case 2: return getUfsHistory();
			   case 3: return getServerHistory();
			   case 4: return getVisualFlags();
			   case 5: return getToolbarFlags();
			   // lang is a String, not a SchemaTraverser, so it is wrapped in an anonymous
			   // traverser that reports itself as simple and yields SimpleVal.createString of the
			   // current value.
			   case 6:
			   	return new SchemaTraverser ()
				   {
						@Override
						public SimpleVal schemaSimpleTrav ()
						{
							 return SimpleVal.createString(getLang());
						}

						@Override
						public boolean schemaIsSimple () { return true; }
				   };
			   case 7: return getUfsCompConfig();
			   case 8: return getMode();
			   case 9: return getColors();
			   // Any index outside 0 to 9 raises the exception built by SchemaException.err.
			   default: throw SchemaException.err();
			   }
			}
			
			@Override
			public boolean isDefault (int fieldIndex)
			{
			   // No field has a default, so every index reports false, in line with
			   // skipNextDefField always throwing.
			   return false;
			}
		};
   }
   
   /**
    * A mutable, single-use builder. Each field has a ConstrOrNull slot that holds the
    * sub-constructor while that field is being filled, and a Val slot that holds the finished
    * value once the sub-constructor is disposed.
    */
   public static class Constr
   {
      /**
       * The index of the next field to start; once field k has been started, next equals k+1.
       */
      private int next = 0;
      private boolean isDone = false;
      
      private ExportPaths.Constr exportPathsConstrOrNull = null;
      private GrsHistory.Constr grsHistoryConstrOrNull = null;
      private FSPathHistory.Constr ufsHistoryConstrOrNull = null;
      private ServerHistory.Constr serverHistoryConstrOrNull = null;
      private VisualFlags.Constr visualFlagsConstrOrNull = null;
      private ToolbarFlags.Constr toolbarFlagsConstrOrNull = null;
      private SimpleConstr langConstrOrNull = null;
      private UFSCompConfig.Constr ufsCompConfigConstrOrNull = null;
      private ConfigMode.Constr modeConstrOrNull = null;
      private RGBColors.Constr colorsConstrOrNull = null;
      private ExportPaths exportPathsVal;
      private GrsHistory grsHistoryVal;
      private FSPathHistory ufsHistoryVal;
      private ServerHistory serverHistoryVal;
      private VisualFlags visualFlagsVal;
      private ToolbarFlags toolbarFlagsVal;
      private String langVal;
      private UFSCompConfig ufsCompConfigVal;
      private ConfigMode modeVal;
      private RGBColors colorsVal;
      
      /**
       * Reached only through constructor().
       */
      private Constr () {}
      
      /**
       * The returned StructConstr reads and writes this builder's fields, so every view from
       * repeated calls shares one state.
       */
      public UntypedConstr asUntyped ()
      {
         return new StructConstr ()
         {
            // Finishes field next-1: errN is handed its sub-constructor first, then the disposed
            // value is stored and the slot cleared. For example, after field 2 is started next is
            // 3, so the following call stores ufsHistoryVal from case 2. When next is 0 there is
            // nothing to finish.
            private void disposePrevious ()
            {
               switch (next-1)
               {
               case -1: break;
               case 0:
                  SchemaException.errN (exportPathsConstrOrNull);
                  exportPathsVal = exportPathsConstrOrNull.dispose();
                  exportPathsConstrOrNull = null;
                  break;
               case 1:
                  SchemaException.errN (grsHistoryConstrOrNull);
                  grsHistoryVal = grsHistoryConstrOrNull.dispose();
                  grsHistoryConstrOrNull = null;
                  break;
               case 2:
                  SchemaException.errN (ufsHistoryConstrOrNull);
                  ufsHistoryVal = ufsHistoryConstrOrNull.dispose();
                  ufsHistoryConstrOrNull = null;
                  break;
               case 3:
                  SchemaException.errN (serverHistoryConstrOrNull);
                  serverHistoryVal = serverHistoryConstrOrNull.dispose();
                  serverHistoryConstrOrNull = null;
                  break;
               case 4:
                  SchemaException.errN (visualFlagsConstrOrNull);
                  visualFlagsVal = visualFlagsConstrOrNull.dispose();
                  visualFlagsConstrOrNull = null;
                  break;
               case 5:
                  SchemaException.errN (toolbarFlagsConstrOrNull);
                  toolbarFlagsVal = toolbarFlagsConstrOrNull.dispose();
                  toolbarFlagsConstrOrNull = null;
                  break;
               case 6:
                  SchemaException.errN (langConstrOrNull);
                  // The lang sub-constructor is a SimpleConstr, whose disposed value is turned
                  // into the String with asString.
                  langVal = langConstrOrNull.dispose().asString();
                  langConstrOrNull = null;
                  break;
               case 7:
                  SchemaException.errN (ufsCompConfigConstrOrNull);
                  ufsCompConfigVal = ufsCompConfigConstrOrNull.dispose();
                  ufsCompConfigConstrOrNull = null;
                  break;
               case 8:
                  SchemaException.errN (modeConstrOrNull);
                  modeVal = modeConstrOrNull.dispose();
                  modeConstrOrNull = null;
                  break;
               case 9:
                  SchemaException.errN (colorsConstrOrNull);
                  colorsVal = colorsConstrOrNull.dispose();
                  colorsConstrOrNull = null;
                  break;
               // Reached only once next has passed 10, which can happen after an attempt to start
               // an eleventh field.
               default: throw SchemaException.err();
               }
            }
            
            // Callers must fill fields strictly in index order and finish each returned
            // sub-constructor before the next call, because that call disposes it first.
            public UntypedConstr nextFieldConstr ()
            {
               disposePrevious();
               // The post-increment advances next before the switch, so next moves forward even
               // when the default case throws.
               switch (next++)
               {
               case 0:
                  exportPathsConstrOrNull = ExportPaths.constructor();
                  return exportPathsConstrOrNull.asUntyped();
               case 1:
                  grsHistoryConstrOrNull = GrsHistory.constructor();
                  return grsHistoryConstrOrNull.asUntyped();
               case 2:
                  ufsHistoryConstrOrNull = FSPathHistory.constructor();
                  return ufsHistoryConstrOrNull.asUntyped();
               case 3:
                  serverHistoryConstrOrNull = ServerHistory.constructor();
                  return serverHistoryConstrOrNull.asUntyped();
               case 4:
                  visualFlagsConstrOrNull = VisualFlags.constructor();
                  return visualFlagsConstrOrNull.asUntyped();
               case 5:
                  toolbarFlagsConstrOrNull = ToolbarFlags.constructor();
                  return toolbarFlagsConstrOrNull.asUntyped();
               case 6:
                  langConstrOrNull = SimpleConstr.create();
                  return langConstrOrNull;
               case 7:
                  ufsCompConfigConstrOrNull = UFSCompConfig.constructor();
                  return ufsCompConfigConstrOrNull.asUntyped();
               case 8:
                  modeConstrOrNull = ConfigMode.constructor();
                  return modeConstrOrNull.asUntyped();
               case 9:
                  colorsConstrOrNull = RGBColors.constructor();
                  return colorsConstrOrNull.asUntyped();
               default: throw SchemaException.err();
               }
            }
            
            // Configuration has no optional fields, so after disposing the previous field and
            // advancing next, the switch can only reach default and throw.
            public void skipNextOptField ()
            {
               disposePrevious();
               switch (next++)
               {
               default: throw SchemaException.err();
               }
            }

            // Always throws, since no field has a default value to skip to.
            public void skipNextDefField ()
            {
               throw SchemaException.err();
            }
            
            // Requires that done has not already run and that all ten fields have been started. It
            // then disposes field 9 to capture colorsVal, which no later nextFieldConstr call
            // would do.
            public void done ()
            {
               SchemaException.ensure(!isDone);
               SchemaException.ensure(next == 10);
               disposePrevious();
               isDone = true;
            }
         };
      }
      
      /**
       * Valid only after done. create then checks all ten collected values again for null.
       */
      public Configuration dispose ()
      {
         SchemaException.ensure(isDone);
         return Configuration.create (exportPathsVal, grsHistoryVal, ufsHistoryVal, serverHistoryVal, visualFlagsVal, toolbarFlagsVal, langVal, ufsCompConfigVal, modeVal, colorsVal);
      }
   }
   
   /**
    * Returns a new builder with next at 0 for each call, because a Constr cannot be reused once
    * done has run.
    */
   public final static Constr constructor ()
   {
      return new Constr ();
   }  
}
