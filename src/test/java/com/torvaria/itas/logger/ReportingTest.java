/*
 * Tests Reporting through its public methods. createFolder(suite, count) makes the run folder with
 * its CSV files, startReporter hands out Loggers keyed by test case name, and endReporter mails
 * the results. GreenMail catches that mail in process. The logger map, report location and run
 * times behave as state shared by every Reporting instance: some tests read them through a fresh
 * instance, or from another thread, and expect to see what a different instance wrote.
 */
package com.torvaria.itas.logger;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotSame;
import static org.testng.Assert.assertSame;
import static org.testng.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.torvaria.itas.utilities.CsvOperations;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.testng.annotations.Test;

import static com.torvaria.itas.utilities.CsvOperationsTest.cell;
import static com.torvaria.itas.utilities.CsvOperationsTest.rows;
import static com.torvaria.itas.utilities.CsvOperationsTest.testCase;

public class ReportingTest {

	@Test
	public void createFolderWritesTheRunFolderAndItsCsvFiles() throws Exception {
		Reporting log = new Reporting();
		log.createFolder("suite", "7");
		String runId = log.getRunId();
		// The run id is exactly six digits, and it names the run folder checked next.
		assertTrue(runId.matches("\\d{6}"));
		assertTrue(new File("reports/summary").isDirectory());
		assertTrue(new File("reports/" + runId + "/screenshots").isDirectory());

		List<String[]> detailed = rows("reports/" + runId + "/DetailedReport.csv");
		assertEquals(detailed.size(), 1);
		// Right after createFolder, the detailed report holds only its header: 20 columns, with
		// CustomReportType last.
		assertEquals(detailed.get(0).length, 20);
		assertEquals(detailed.get(0)[19], "CustomReportType");

		List<String[]> setup = rows("reports/" + runId + "/Setup.csv");
		assertEquals(setup.size(), 2);
		assertEquals(String.join(",", setup.get(0)),
				"RunId,BuildNo,AppName,ReleaseId,ExecutionStartTime,ExecutionEnvironment,TestCaseCount,SuiteName");
		assertEquals(cell(setup, 1, "RunId"), runId);
		assertEquals(cell(setup, 1, "BuildNo"), "1.0.0");
		assertEquals(cell(setup, 1, "AppName"), "ITAS Sample Application");
		assertEquals(cell(setup, 1, "ReleaseId"), "R1");
		// The start time is written as HH:mm:ss with no date part.
		assertTrue(cell(setup, 1, "ExecutionStartTime").matches("\\d{2}:\\d{2}:\\d{2}"));
		assertEquals(cell(setup, 1, "ExecutionEnvironment"), "QA");
		assertEquals(cell(setup, 1, "TestCaseCount"), "7");
		assertEquals(cell(setup, 1, "SuiteName"), "suite");
	}

	@Test
	public void startReporterGivesOneLoggerPerTestCase() {
		Reporting log = new Reporting();
		Logger login = log.startReporter(testCase("login"));
		// A repeated name returns the same instance and a new name a new one; getLogger gives the
		// Logger most recently started on the calling thread.
		assertSame(log.startReporter(testCase("login")), login);
		Logger search = log.startReporter(testCase("search"));
		assertNotSame(search, login);
		assertSame(Reporting.getLogger(), search);
	}

	@Test
	public void endReporterMailsTheResults() throws Exception {
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		try {
			Reporting log = new Reporting();
			log.createFolder("mail", "1");
			// endReporter is expected to send exactly one mail, with the run id in its subject and
			// body.
			log.endReporter();

			MimeMessage[] received = smtp.getReceivedMessages();
			assertEquals(received.length, 1);
			assertTrue(received[0].getSubject().contains(log.getRunId()));
			MimeMultipart parts = (MimeMultipart) received[0].getContent();
			String body = (String) parts.getBodyPart(0).getContent();
			assertTrue(body.contains(log.getRunId()));
			assertTrue(body.contains("start time: " + Reporting.getExecutionStartTime()));
			assertTrue(body.contains("end time: " + Reporting.getExecutionEndTime()));
			assertTrue(body.contains(Reporting.getTotalTimeTakenInExecution()));
			assertEquals(parts.getBodyPart(1).getFileName(), "DetailedReport.csv");
			String attached = new String(parts.getBodyPart(1).getInputStream().readAllBytes());
			// Line endings are normalized before comparing, since the attachment may come back
			// with CRLF endings after passing through SMTP.
			assertEquals(attached.replace("\r\n", "\n"), Files.readString(Paths.get(log.getExecutionResultsLoc())));
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void everyStartReporterCallRecordsItsThread() throws Exception {
		Reporting log = new Reporting();
		Logger checkout = log.startReporter(testCase("checkout"));
		log.startReporter(testCase("payment"));
		// Starting checkout again makes its existing Logger the current one for this thread, even
		// though payment was started in between.
		log.startReporter(testCase("checkout"));
		assertSame(Reporting.getLogger(), checkout);

		Logger[] seen = new Logger[1];
		// Another thread that starts checkout gets the same instance, so the map is shared across
		// threads and not kept per thread.
		Thread other = new Thread(() -> {
			log.startReporter(testCase("checkout"));
			seen[0] = Reporting.getLogger();
		});
		other.start();
		other.join();
		assertSame(seen[0], checkout);
	}

	@Test
	public void parallelStartReportersLoseNoTestCase() throws Exception {
		Thread[] threads = new Thread[8];
		for (int t = 0; t < threads.length; t++) {
			String prefix = "parallel" + t + "-";
			threads[t] = new Thread(() -> {
				Reporting log = new Reporting();
				for (int i = 0; i < 2000; i++) {
					log.startReporter(testCase(prefix + i));
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		Map<?, ?> loggers = new Reporting().getReportMap();
		for (int t = 0; t < threads.length; t++) {
			for (int i = 0; i < 2000; i++) {
				assertTrue(loggers.containsKey("parallel" + t + "-" + i));
			}
		}
	}

	@Test
	public void eachRunGetsItsOwnFolderAndId() throws Exception {
		// A second createFolder must switch the report location, the Setup.csv path and the
		// detailed report path to the new run, so later rows carry the second run id.
		new Reporting().createFolder("first", "1");
		Reporting log = new Reporting();
		log.createFolder("second", "1");
		String runId = log.getRunId();
		assertEquals(Reporting.getReportLocation(), "./reports/" + runId + "/");
		assertTrue(new File("reports/" + runId + "/Setup.csv").isFile());
		assertEquals(cell(rows(log.getSetupCsvLoc()), 1, "RunId"), runId);
		// writeCsv is expected to append to the detailed report of whichever run is current.
		new CsvOperations().writeCsv(testCase("row"), "PASS", "step");
		assertEquals(cell(rows(log.getExecutionResultsLoc()), 1, "RunId"), runId);
	}
}
