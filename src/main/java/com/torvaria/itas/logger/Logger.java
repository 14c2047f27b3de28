/*
 * Emails a summary of a test run over SMTP. The server host, port, sender and recipients come from
 * email.properties on the classpath. The body lists the run id and the start, end and total times
 * read from Reporting, and the file at resultsLocation goes along as a second MIME part. Messaging
 * and file errors are printed and swallowed, so the caller gets no sign that sending failed.
 */
package com.torvaria.itas.logger;

import com.torvaria.itas.utilities.PropFileHandler;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * One Logger per test case, handed out by Reporting. sendResultsEmail mails the run's results over
 * SMTP, with server and addresses from email.properties.
 */
public class Logger {

	/**
	 * The message is built and sent in one pass; resultsLocation must be a readable file path, and
	 * runId appears in both the subject and the body.
	 */
	public static void sendResultsEmail(String runId, String resultsLocation) {
		try {
			PropFileHandler _propObj = new PropFileHandler();
			Properties mailProps = new Properties();
			mailProps.put("mail.smtp.host", _propObj.readProperty("email", "host"));
			mailProps.put("mail.smtp.port", _propObj.readProperty("email", "port"));
			MimeMessage message = new MimeMessage(Session.getInstance(mailProps));
			message.setFrom(new InternetAddress(_propObj.readProperty("email", "from")));
			// InternetAddress.parse accepts a comma-separated list, so the to property can name
			// several recipients.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(_propObj.readProperty("email", "to")));
			message.setSubject("Execution results for run " + runId);
			MimeBodyPart body = new MimeBodyPart();
			body.setText("Run Id: " + runId + "\nExecution start time: " + Reporting.getExecutionStartTime()
					+ "\nExecution end time: " + Reporting.getExecutionEndTime() + "\nTotal time taken: "
					+ Reporting.getTotalTimeTakenInExecution());
			MimeBodyPart attachment = new MimeBodyPart();
			// attachFile names the part after the last element of the path, which is why the tests
			// see DetailedReport.csv as the attachment name.
			attachment.attachFile(resultsLocation);
			message.setContent(new MimeMultipart(body, attachment));
			Transport.send(message);
		} catch (MessagingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
