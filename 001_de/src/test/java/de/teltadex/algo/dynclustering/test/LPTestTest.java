package de.teltadex.algo.dynclustering.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The lp_solve smoke test LPTest, run through lp_solve's JNI glue. */
public class LPTestTest {

	@Test
	public void printsAnOptimalSolution() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Autoflush puts all output in the buffer by the time main returns; finally restores
		// System.out even if main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			LPTest.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		Matcher m = Pattern.compile("SOLUTION: x_1=(\\S+)\\s+x_2=(\\S+)").matcher(buffer.toString());
		assertTrue(buffer.toString(), m.find());
		double x1 = Double.parseDouble(m.group(1)), x2 = Double.parseDouble(m.group(2));
		// maximum of -x1 + 2*x2 under x1 >= 1 integer, x2 <= 2.5, x1 >= x2
		assertEquals(2.0, -x1 + 2 * x2, 1e-9);
		assertEquals(Math.rint(x1), x1, 0.);
		assertTrue(x1 >= x2 && x2 <= 2.5);
	}
}
