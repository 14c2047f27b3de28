/*
 * Runs the example TestNG classes in process and checks that all their tests pass. It also checks
 * how many FailureID entries they leave in the current error log, and that their printed output
 * appears on the captured standard output.
 */
package com.torvaria.testReports;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import static com.torvaria.itas.utilities.ErrorLogsUtilityTest.failureIds;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.testng.TestListenerAdapter;
import org.testng.TestNG;
import org.testng.annotations.Test;

public class ExampleSuiteTest {

	private TestListenerAdapter run(Class<?>... classes) {
		TestNG testng = new TestNG();
		// Default listeners are off, so the adapter's counts are the only results gathered.
		testng.setUseDefaultListeners(false);
		testng.setTestClasses(classes);
		TestListenerAdapter results = new TestListenerAdapter();
		testng.addListener(results);
		testng.run();
		// A failed or skipped test makes the helper fail before any counts are compared.
		assertTrue(results.getFailedTests().isEmpty() && results.getSkippedTests().isEmpty());
		return results;
	}

	@Test
	public void exampleClassesPassAndLogTheirExceptions() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals(run(ReportTesting.class).getPassedTests().size(), 2);
			assertEquals(failureIds().getLength(), 1);
			// Running testReports with ReportTesting gives four passes and brings the error log to
			// three entries, two more than after the first run.
			assertEquals(run(testReports.class, ReportTesting.class).getPassedTests().size(), 4);
			assertEquals(failureIds().getLength(), 3);
		} finally {
			System.setOut(out);
		}
		// The captured output is checked after System.out is restored, so a failure here still
		// leaves the console working.
		assertTrue(printed.toString().contains("Test Case1method2"));
	}
}
