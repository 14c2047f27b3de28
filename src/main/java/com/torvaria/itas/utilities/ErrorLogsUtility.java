/*
 * Adds the stack trace of a failed step, keyed by its failure id, to an XML log in the current
 * report folder. errorsLogs parses the existing file or starts a new document with an errorLogs
 * root, adds a FailureID element holding the id with a nested ExceptionLogs text built by
 * getExceptionDetails, and rewrites the whole file. The method is static and synchronized, so
 * calls through it do one read-modify-write at a time.
 */
package com.torvaria.itas.utilities;

import com.torvaria.itas.logger.Reporting;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ErrorLogsUtility {
	/**
	 * The path follows Reporting.getReportLocation: "./reports/482913/" plus "/ErrosLogs.xml" once
	 * createFolder has run, or "./reports//ErrosLogs.xml" before it.
	 */
	public static synchronized void errorsLogs(Exception e, String failureId) {
		try {
			Document doc = null;
			String errorDetails = getExceptionDetails(e);
			String xmlLocation = Reporting.getReportLocation() + "/" + "ErrosLogs.xml";
			File errorLogFile = new File(xmlLocation);
			if (errorLogFile.exists()) {
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				// reject DOCTYPE declarations to prevent external entity resolution
				docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				doc = docBuilder.parse(xmlLocation);
				// In files written by this method the document's first child is the errorLogs
				// element, so new entries land under it.
				Node rootElement = doc.getFirstChild();
				Element failId = doc.createElement("FailureID");
				failId.appendChild(doc.createTextNode(failureId));
				Element logs = doc.createElement("ExceptionLogs");
				logs.appendChild(doc.createTextNode(errorDetails));
				failId.appendChild(logs);
				rootElement.appendChild(failId);
			} else {
				// No file yet, so the root is created here to give the first entry a parent.
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				// root elements
				doc = docBuilder.newDocument();
				Element rootElement = doc.createElement("errorLogs");
				doc.appendChild(rootElement);
				Element failId = doc.createElement("FailureID");
				failId.appendChild(doc.createTextNode(failureId));
				Element logs = doc.createElement("ExceptionLogs");
				logs.appendChild(doc.createTextNode(errorDetails));
				failId.appendChild(logs);
				rootElement.appendChild(failId);
			}
			// Serialize modifications to file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			
			// The transform writes the whole grown document back over the file, replacing its
			// earlier content.
			StreamResult result = new StreamResult(new File(xmlLocation));
			transformer.transform(source, result);
		} catch (ParserConfigurationException pce) {
			// Failures are only printed; the exception being logged then does not reach the XML.
			pce.printStackTrace();
		} catch (TransformerException tfe) {
			tfe.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Produces e.toString() on the first line, then one line per stack frame in getStackTrace
	 * order, innermost call first.
	 */
	private static String getExceptionDetails(Exception e) {
		String stackTrace = "";
		for (StackTraceElement element : e.getStackTrace()) {
			stackTrace += element.toString() + "\n";
		}
		return e.toString() + "\n" + stackTrace;
	}
}
