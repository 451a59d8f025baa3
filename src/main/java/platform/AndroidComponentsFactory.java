/*
 * Probes for and creates the Android implementation of AndroidComponents without a hard run-time
 * dependency on Android. Every method reports failure as false or null instead of throwing.
 * isImplAvailable and createImpl read a static field of AndroidComponentsImpl so a missing class
 * surfaces as a catchable error, and hasMainLooper reaches Looper only through reflection.
 */
package platform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public class AndroidComponentsFactory {
	public static boolean isImplAvailable() {
		try {
			// Lets the catch clause below compile; loading the class is what may fail
			if (false) {
				throw (ClassNotFoundException) null;
			}
			int version = AndroidComponentsImpl.d;
			return true;
		} catch (ClassNotFoundException | NoClassDefFoundError e) {
			return false;
		}
	}

	public static AndroidComponents createImpl() {
		try {
			int version = AndroidComponentsImpl.d;
			return AndroidComponentsImpl.class.getConstructor().newInstance();
		} catch (Throwable e) {
			return null;
		}
	}

	public static boolean hasMainLooper() {
		try {
			Class<?> looperClass = Class.forName("android.os.Looper");
			Method getMainLooper = looperClass.getDeclaredMethod("getMainLooper");
			return getMainLooper.invoke(null) != null;
		} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
				 InvocationTargetException e) {
			return false;
		}
	}
}
