package schema.runtime.datatypes;

/**
 * Marker for immutable schema values. Declares no members.
 */
public interface ImmObject {
}
