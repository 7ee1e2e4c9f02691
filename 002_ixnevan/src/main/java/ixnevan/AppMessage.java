/*
 * Wraps a message of one of two kinds, tagged by an int variant: 0 carries an AppCommand and 1 an
 * ExternalCommand, and both require a non-null payload. It follows the same pattern as the other
 * command types: isX tests the variant, asX checks it before casting, and MMConv adapts between a
 * single invoke handler and one with a method per kind.
 */
package ixnevan;

public class AppMessage implements schema.runtime.datatypes.ImmObject
{
  /**
   * Substituted by hashCode when the computed hash is 0, so the cached field never keeps 0.
   */
  private static final int TYPE_HASH = -214072634;
  
  private int hash = 0;
  
  private final int variant;
  
  private final Object value;
  
  /**
   * The only constructor, so every message has a payload; the ensure check rejects null from
   * either factory.
   */
  private AppMessage(int variant, Object value)
  {
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static AppMessage createAppIxnevan(AppCommand value)
  {
    return new AppMessage(0, value);
  }
  
  public static AppMessage createPlugin(ExternalCommand value)
  {
    return new AppMessage(1, value);
  }
  
  public boolean isAppIxnevan()
  {
    if (variant == 0)
      return true;
    else
      return false;
  }
  
  public AppCommand asAppIxnevan()
  {
    schema.runtime.err.SchemaException.ensure(isAppIxnevan());
    return (AppCommand) value;
  }
  
  public boolean isPlugin()
  {
    if (variant == 1)
      return true;
    else
      return false;
  }
  
  public ExternalCommand asPlugin()
  {
    schema.runtime.err.SchemaException.ensure(isPlugin());
    return (ExternalCommand) value;
  }
  
  public void match()
  {
    if (isAppIxnevan())
    {
    }
    else
    if (isPlugin())
    {
    }
    else
    {
      throw ocean.common.Err.errM(this);
    }
  }
  
  /**
   * Runs the ensure check of the matching accessor and discards the payload; the else branch
   * throws for a variant other than 0 or 1, which the factories never create.
   */
  public void matchUnpack()
  {
    if (isAppIxnevan())
    {
      asAppIxnevan();
    }
    else
    if (isPlugin())
    {
      asPlugin();
    }
    else
    {
      throw ocean.common.Err.errM(this);
    }
  }
  
  /**
   * Prints the kind name with the payload's text in parentheses, such as plugin(...) for kind 1.
   */
  public String toString()
  {
    if (isAppIxnevan())
    {
      return new StringBuffer("appIxnevan").append("(").append(asAppIxnevan()).append(")").toString();
    }
    else
    if (isPlugin())
    {
      return new StringBuffer("plugin").append("(").append(asPlugin()).append(")").toString();
    }
    else
    {
      throw schema.runtime.err.SchemaException.err();
    }
  }
  
  public boolean eq(AppMessage obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    if (variant == obj.variant)
    {
      if (value == null ?
          obj.value == null :
          obj.value != null && value.equals(obj.value))
        return true;
    }
    
    return false;
  }
  
  public boolean equals(Object obj)
  {
    if (obj instanceof AppMessage)
    {
      if (eq((AppMessage) obj))
        return true;
    }
    
    return false;
  }
  
  /**
   * The kind part is 1601 for variant 0 (0 * -79 + 1601) and 1523 for variant 1 (1 * -78 + 1601),
   * XORed with the payload's hash.
   */
  public int hashCode()
  {
    if (hash == 0)
    {
      int h = variant * (variant - 79) + 1601;
      
      if (value != null)
        h = h ^ value.hashCode();
      else
        h = h ^ -214072634;
      
      hash = h != 0 ? h : TYPE_HASH;
    }
    
    return hash;
  }
  
  public interface MMIntf
  {
    void appIxnevan(AppCommand value);
    
    void plugin(ExternalCommand value);
  }
  
  public interface MM
  {
    void invoke(AppMessage cmd);
  }
  
  public static class MMConv
  {
    public static MMIntf asIntf(MM mm)
    {
      return new MyMMIntf(mm);
    }
    
    public static MM asSimple(MMIntf mm)
    {
      return new MyMM(mm);
    }
    
    private static class MyMM implements MM
    {
      private final MMIntf mm;
      
      public MyMM(MMIntf mm)
      {
        this.mm = mm;
      }
      
      /**
       * Routes a message to appIxnevan or plugin by its kind; the error branch is reached only for
       * a variant other than 0 or 1.
       */
      public void invoke(AppMessage cmd)
      {
        if (cmd.isAppIxnevan())
        {
          mm.appIxnevan(cmd.asAppIxnevan());
        }
        else
        if (cmd.isPlugin())
        {
          mm.plugin(cmd.asPlugin());
        }
        else
        {
          throw ocean.common.Err.err();
        }
      }
    }
    
    private static class MyMMIntf implements MMIntf
    {
      private final MM mm;
      
      public MyMMIntf(MM mm)
      {
        this.mm = mm;
      }
      
      public void appIxnevan(AppCommand value)
      {
        mm.invoke(AppMessage.createAppIxnevan(value));
      }
      
      public void plugin(ExternalCommand value)
      {
        mm.invoke(AppMessage.createPlugin(value));
      }
    }
  }
}
