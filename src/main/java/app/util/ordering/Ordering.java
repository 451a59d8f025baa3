package app.util.ordering;

/**
 * Root of the natural-order comparator classes (ComparatorBase, ChainedOrdering,
 * ComparableOrdering). It adds no behaviour of its own.
 */
abstract class Ordering {
}
