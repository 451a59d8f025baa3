/*
 * Three states a coroutine step can report, including the suspended marker.
 */
package coroutines;

public enum CoroutineState {
	COROUTINE_SUSPENDED,
	UNDECIDED,
	RESUMED;
}
