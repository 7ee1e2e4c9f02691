package ocean.reflect;

/**
 * OceanMethod provides access to Ocean methods
 */
public interface OceanMethod {

    /**
     * This is the plain method name. Overloads share it, so it does not identify a single method.
     */
    public String getName();

    /** Invoke the Ocean method on a target object */
    public void invoke(Object target, Object[] params);
}
