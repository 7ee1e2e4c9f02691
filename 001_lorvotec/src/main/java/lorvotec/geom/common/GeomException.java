/*
 * An unchecked exception thrown by the GeomErr helpers, with or without a message.
 */
package lorvotec.geom.common;

public class GeomException extends RuntimeException {
   public GeomException(String msg) {
   	super(msg);
   }
   public GeomException() {
   	super();
   }

}
