/*
 * Package-private subclass of ComparatorBase that adds no members.
 */
package app.util.ordering;

class ChainedOrdering extends ComparatorBase
{
}
