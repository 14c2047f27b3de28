/*
 * Tests CsvOperations.writeCsv and main by reading the CSV files back. Its static helpers (rows,
 * cell and testCase) are shared with the other test classes. logOneRowEach starts a run and writes
 * one row through each of the four writeCsv overloads: plain, with failure details, custom, and
 * custom with failure details. The tests then check which header each value lands under, the field
 * count of every row, and the application fields of the custom rows.
 */
package com.torvaria.itas.utilities;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.csvreader.CsvReader;
import com.torvaria.itas.logger.Reporting;
import com.torvaria.itas.testcaseProperties.TestCaseProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.testng.annotations.Test;

public class CsvOperationsTest {

	/** All records of a CSV file, the header row first. */
	public static List<String[]> rows(String file) throws IOException {
		CsvReader reader = new CsvReader(file);
		List<String[]> rows = new ArrayList<String[]>();
		while (reader.readRecord()) {
			rows.add(reader.getValues());
		}
		reader.close();
		return rows;
	}

	public static String cell(List<String[]> rows, int row, String header) {
		// The column comes from the header row; a row shorter than that column gives null. An
		// unknown header gives -1, which fails with an index exception instead of returning null.
		int column = Arrays.asList(rows.get(0)).indexOf(header);
		return column < rows.get(row).length ? rows.get(row)[column] : null;
	}

	/**
	 * The application fields are fixed, so rows can be checked against Shop, Web, Desktop and
	 * Browser.
	 */
	public static TestCaseProperties testCase(String name) {
		TestCaseProperties properties = new TestCaseProperties();
		properties.setTestCaseName(name);
		properties.setApplicationName("Shop");
		properties.setUseCaseType("Web");
		properties.setUseCaseDevice("Desktop");
		properties.setApplicationType("Browser");
		return properties;
	}

	/** Starts a run and logs one row through each writeCsv overload. */
	private Reporting logOneRowEach() {
		Reporting log = new Reporting();
		log.createFolder("csv", "4");
		CsvOperations csv = new CsvOperations();
		csv.writeCsv(testCase("plain"), "PASS", "step one");
		csv.writeCsv(testCase("failure"), "FAIL", "step two", "shot.png", "F-2");
		// The null description is expected to come out as an empty field.
		csv.writeCsv(testCase("custom"), "INFO", null, true);
		csv.writeCsv(testCase("customFailure"), "FAIL", "step four", "shot4.png", "F-4", true);
		return log;
	}

	@Test
	public void writeCsvOverloadsPutEachValueUnderItsHeader() throws IOException {
		Reporting log = logOneRowEach();
		List<String[]> rows = rows(log.getExecutionResultsLoc());
		// One header plus the four rows written by logOneRowEach makes five records.
		assertEquals(rows.size(), 5);
		String[][] expected = { { "plain", "PASS", "step one" }, { "failure", "FAIL", "step two" },
				{ "custom", "INFO", "" }, { "customFailure", "FAIL", "step four" } };
		for (int row = 1; row <= 4; row++) {
			assertEquals(cell(rows, row, "RunId"), log.getRunId());
			assertEquals(cell(rows, row, "BusinessWorkflow"), expected[row - 1][0]);
			assertEquals(cell(rows, row, "LogType"), expected[row - 1][1]);
			assertEquals(cell(rows, row, "Description"), expected[row - 1][2]);
			assertTrue(cell(rows, row, "ExecutionDate").matches("\\d{4}/\\d{2}/\\d{2}"));
			assertTrue(cell(rows, row, "ExecutionTime").matches("\\d{2}:\\d{2}:\\d{2}"));
			assertEquals(cell(rows, row, "UseCaseType"), "Web");
		}
		assertEquals(cell(rows, 2, "Remarks"), "shot.png");
		// The screenshot argument is expected under both Remarks and AdditionalDetails, with the
		// failure id in its own column.
		assertEquals(cell(rows, 2, "AdditionalDetails"), "shot.png");
		assertEquals(cell(rows, 2, "FailureId"), "F-2");
		// The boolean flag is written as the text TRUE.
		assertEquals(cell(rows, 3, "CustomReportType"), "TRUE");
		assertEquals(cell(rows, 4, "Remarks"), "shot4.png");
		assertEquals(cell(rows, 4, "AdditionalDetails"), "shot4.png");
		assertEquals(cell(rows, 4, "FailureId"), "F-4");
		assertEquals(cell(rows, 4, "CustomReportType"), "TRUE");
	}

	@Test
	public void everyRowHasOneFieldPerHeader() throws IOException {
		Reporting log = logOneRowEach();
		for (String[] row : rows(log.getExecutionResultsLoc())) {
			assertEquals(row.length, 20);
		}
		for (String[] row : rows(log.getSetupCsvLoc())) {
			assertEquals(row.length, 8);
		}
	}

	@Test
	public void customRowsCarryTheApplicationFields() throws IOException {
		List<String[]> rows = rows(logOneRowEach().getExecutionResultsLoc());
		// Rows 3 and 4 came from the two overloads that take the custom flag.
		for (int row = 3; row <= 4; row++) {
			assertEquals(cell(rows, row, "ApplicationName"), "Shop");
			assertEquals(cell(rows, row, "UseCaseDevice"), "Desktop");
			assertEquals(cell(rows, row, "ApplicationType"), "Browser");
		}
	}

	@Test
	public void mainStartsARunAndWritesItsSetupRow() throws IOException {
		// main with no arguments is expected to start a run for suite test with 34 test cases and
		// write one Setup row.
		CsvOperations.main(new String[0]);
		List<String[]> setup = rows(new Reporting().getSetupCsvLoc());
		assertEquals(setup.size(), 2);
		// The current report location must end in the folder named by that run id, so main
		// switched the run.
		assertTrue(Reporting.getReportLocation().endsWith("/" + cell(setup, 1, "RunId") + "/"));
		assertEquals(cell(setup, 1, "BuildNo"), "1.0.0");
		assertEquals(cell(setup, 1, "TestCaseCount"), "34");
		assertEquals(cell(setup, 1, "SuiteName"), "test");
	}
}
