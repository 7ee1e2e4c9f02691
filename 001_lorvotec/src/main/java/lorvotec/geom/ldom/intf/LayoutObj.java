/*
 * Declares LayoutObj, an empty class with no fields or methods.
 */
package lorvotec.geom.ldom.intf;

public class LayoutObj {

}
