package utils.progtools.arrays;

public class ArrayUtils {
	/**
	 * Reverses the array in place and returns it.
	 */
	public static <T> T[] reverse(T[] array) {
		for (int i = 0, j = array.length - 1; i < j; i++, j--) {
			T t = array[i];
			array[i] = array[j];
			array[j] = t;
		}
		return array;
	}
}
