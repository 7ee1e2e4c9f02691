/*
 * Model that can also be written through the Settable set method.
 */
package m2.ocean.model;

public abstract class ModelRW extends Model implements Settable
{
}
