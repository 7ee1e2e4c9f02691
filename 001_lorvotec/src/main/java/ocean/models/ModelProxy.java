package ocean.models;

/** This proxy attaches the model to it`s get. The model returned attaches observer
  * to original model. The returned setter sets the value in the proxy. */
public interface ModelProxy {
    /** Model for viewing the proxy. */
    Model getModel();
    /** Setter for the model. The returned instance is a ArgProc*/
    Object getMM();
}
