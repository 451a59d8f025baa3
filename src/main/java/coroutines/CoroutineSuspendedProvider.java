/*
 * Exposes CoroutineState.COROUTINE_SUSPENDED as a plain Object marker value.
 */
package coroutines;

class CoroutineSuspendedProvider extends UvIndexLevel {
	public static Object coroutineSuspended() {
		return CoroutineState.COROUTINE_SUSPENDED;
	}
}
