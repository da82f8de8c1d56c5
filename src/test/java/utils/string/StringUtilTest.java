/*
 * Checks that stringIsTrue and stringIsFalse accept true, yes, 1 and on, and false, no, 0 and off.
 * Case and surrounding whitespace are ignored, and null, blank and other strings count as neither.
 */
package utils.string;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void trueFalseOrNeither() {
		for (String s : new String[] { "true", " YES ", "1", "On" }) {
			assertTrue(s, StringUtil.stringIsTrue(s));
			assertFalse(s, StringUtil.stringIsFalse(s));
		}
		for (String s : new String[] { "false", "No\n", "0", "OFF" }) {
			assertTrue(s, StringUtil.stringIsFalse(s));
			assertFalse(s, StringUtil.stringIsTrue(s));
		}
		// Near misses such as yess or t must not match, so whole words are compared, not prefixes.
		for (String s : new String[] { null, "", " ", "2", "yess", "t" }) {
			assertFalse(s, StringUtil.stringIsTrue(s));
			assertFalse(s, StringUtil.stringIsFalse(s));
		}
	}
}
