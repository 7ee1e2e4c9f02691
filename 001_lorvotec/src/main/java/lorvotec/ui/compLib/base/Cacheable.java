package lorvotec.ui.compLib.base;

/**
 * Interface for cachable values
 */
public interface Cacheable
{

/**
 * GenericCache counts getSize against its capacity and calls dispose on entries it evicts.
 */
public int getSize();
public Object tryGetValue();
public void dispose();
}
