/*
 * Public final subclass of ChainedOrdering that adds no members.
 */
package app.util.ordering;

public final class ComparableOrdering extends ChainedOrdering {
}
