package ocean.reflect;

/**
 * ProxyHandler can be used as a proxy for a local implementation object.
 */
public interface ProxyHandler {

    /**
     * This is called for each call on a proxy. params is null when the method takes no arguments.
     */
    public void invoke(OceanMethod method, Object[] params);
}
