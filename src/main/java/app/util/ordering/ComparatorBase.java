/*
 * Package-private subclass of Ordering that declares no members.
 */
package app.util.ordering;

class ComparatorBase extends Ordering {
}
