package datetime;

/**
 * compareTo is left abstract, so each subclass defines its ordering.
 */
public abstract class DurationField implements Comparable<DurationField> {

    /**
     * Constructor.
     */
    public DurationField() {
        super();
    }

    /**
     * Get the type of this field.
     * 
     * @return the field's duration type
     */
    public abstract DurationFieldType getType();

    public abstract boolean isSupported();
    public abstract boolean isPrecise();
    public abstract long getUnitMillis();
    public abstract long add(long instant, int value);
    /**
     * Computes instant minus subtrahendInstant, in this field's units.
     */
    public abstract long getDifferenceAsLong(long instant, long subtrahendInstant);

}
