/*
 * Tests ErrorLogsUtility.errorsLogs(exception, failureId), which appends to ErrosLogs.xml in the
 * current report location. The root element is errorLogs, and each call adds one FailureID
 * element. Its text starts with the id, followed directly by the exception text and its stack
 * frames. failureIds re-parses the file on every call and is also used by ExampleSuiteTest.
 */
package com.torvaria.itas.utilities;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.torvaria.itas.logger.Reporting;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.testng.annotations.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ErrorLogsUtilityTest {

	public static NodeList failureIds() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(Reporting.getReportLocation(), "ErrosLogs.xml"));
		// This fails if the root element is wrong, so every caller also checks the file's shape.
		assertEquals(doc.getDocumentElement().getNodeName(), "errorLogs");
		return doc.getElementsByTagName("FailureID");
	}

	@Test
	public void firstCallCreatesTheFileAndEachCallAddsAnEntry() throws Exception {
		new Reporting().createFolder("errors", "2");
		// A fresh run has no error file yet; the first errorsLogs call creates it.
		assertFalse(new File(Reporting.getReportLocation(), "ErrosLogs.xml").exists());

		ErrorLogsUtility.errorsLogs(new IllegalStateException("first"), "F-1");
		assertEquals(failureIds().getLength(), 1);
		ErrorLogsUtility.errorsLogs(new IllegalArgumentException("second"), "F-2");
		NodeList entries = failureIds();
		assertEquals(entries.getLength(), 2);
		// The id and the exception's toString are joined with no separator, and the entries keep
		// the order of the calls.
		assertTrue(entries.item(1).getTextContent().startsWith("F-2java.lang.IllegalArgumentException: second"));
		assertTrue(entries.item(1).getTextContent().contains("ErrorLogsUtilityTest"));
	}

	@Test
	public void loggedTextIsTheExceptionsOwnAndItsTraceIsKept() throws Exception {
		new Reporting().createFolder("trace", "1");
		Exception e = new NumberFormatException("For input string: \"x\"");
		StackTraceElement[] trace = e.getStackTrace().clone();
		ErrorLogsUtility.errorsLogs(e, "F-1");
		// Logging must not replace or trim the exception's own stack trace.
		assertEquals(e.getStackTrace(), trace);
		String logged = failureIds().item(0).getLastChild().getTextContent();
		// The logged text is the exception's toString followed by its frames, each on its own
		// line.
		assertTrue(logged.startsWith(e + "\n" + trace[0] + "\n" + trace[1] + "\n"));
	}
}
