package ocean.models;

/**
 * Filter, to be used by a FilterModel.
 */
public interface Filter {
    /**
     * "Filters" value.
     * @param value Value to be filtered.
     * @return new value.
     */
    Object filter(Object value);
}
