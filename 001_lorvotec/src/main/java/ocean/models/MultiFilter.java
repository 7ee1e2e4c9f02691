package ocean.models;

/**
 * MultiFilter, to be used by a MultiFilterModel.
 * MultiFilters can be used to create a model which depends on more than one
 * other model.
 */
public interface MultiFilter {
    /**
     * Filter function which circumvents the border of having only one base
     * model at a time.
     * @param values Valued by source models.
     * @return new value.
     */
    Object filter(Object[] values);
}
