/*
 * Sends plain-text SMTP mail. Both send methods build the same message in createMessage: session
 * from the info's properties, optional password login, sender, subject, current date and body.
 * They differ only in recipients. sendTextMail sets one TO address; sendMailtoMultiCC sets every
 * receiver as TO and every cc as CC. A failure surfaces as MessagingException, so the true return
 * only means Transport.send finished.
 */
package com.talvaZa.biorhythms.util.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 用 SMTP 发送文本邮件：发给一个人，或者发给多个接收方并抄送
 */
public class MultiMailsender {

	/** 不为 null 时替换邮件服务器（"主机:端口"），运行和测试时指向本机 */
	public static String SERVER = null;

	/** 发给 toAddress */
	public boolean sendTextMail(MultiMailSenderInfo mailInfo) throws MessagingException {
		Message mailMessage = createMessage(mailInfo);
		mailMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.getToAddress()));
		Transport.send(mailMessage);
		return true;
	}

	/** 发给所有 receivers，并抄送所有 ccs */
	public static boolean sendMailtoMultiCC(MultiMailSenderInfo mailInfo) throws MessagingException {
		Message mailMessage = createMessage(mailInfo);
		mailMessage.setRecipients(Message.RecipientType.TO, toAddresses(mailInfo.getReceivers()));
		mailMessage.setRecipients(Message.RecipientType.CC, toAddresses(mailInfo.getCcs()));
		Transport.send(mailMessage);
		return true;
	}

	/**
	 * A new Session is made for every message, so changes to SERVER or to the info apply to the
	 * next send.
	 */
	private static Message createMessage(final MultiMailSenderInfo mailInfo) throws MessagingException {
		Authenticator authenticator = null;
		// The authenticator is attached only when validate is set, which also turns mail.smtp.auth
		// on in getProperties.
		if (mailInfo.isValidate()) {
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					// Reads the credentials when the session asks for them, so they reflect the
					// info at that moment.
					return new PasswordAuthentication(mailInfo.getUserName(), mailInfo.getPassword());
				}
			};
		}
		Session session = Session.getInstance(mailInfo.getProperties(), authenticator);
		Message mailMessage = new MimeMessage(session);
		// InternetAddress throws AddressException, a MessagingException, for an address it cannot
		// parse.
		mailMessage.setFrom(new InternetAddress(mailInfo.getFromAddress()));
		mailMessage.setSubject(mailInfo.getSubject());
		mailMessage.setSentDate(new Date());
		mailMessage.setText(mailInfo.getContent());
		return mailMessage;
	}

	private static Address[] toAddresses(String[] addresses) throws MessagingException {
		// A null array gives an empty one, so a missing receivers or ccs list adds no addresses
		// rather than failing here.
		Address[] result = new Address[addresses == null ? 0 : addresses.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = new InternetAddress(addresses[i]);
		}
		return result;
	}

	/** 一封邮件的服务器、账号、收发地址和内容 */
	public static class MultiMailSenderInfo {
		private String mailServerHost;
		private String mailServerPort = "25";
		private boolean validate;
		private String userName;
		private String password;
		private String fromAddress;
		private String toAddress;
		private String subject;
		private String content;
		private String[] receivers;
		private String[] ccs;

		/**
		 * With SERVER "localhost:2525" the host becomes "localhost" and the port "2525", split at
		 * the last colon. SERVER must contain a colon, because without one substring(0, -1)
		 * throws.
		 */
		Properties getProperties() {
			String host = mailServerHost;
			String port = mailServerPort;
			if (SERVER != null) {
				host = SERVER.substring(0, SERVER.lastIndexOf(':'));
				port = SERVER.substring(SERVER.lastIndexOf(':') + 1);
			}
			Properties p = new Properties();
			// Properties is a Hashtable and refuses null values, so without SERVER the host must
			// have been set.
			p.put("mail.smtp.host", host);
			p.put("mail.smtp.port", port);
			p.put("mail.smtp.auth", validate ? "true" : "false");
			return p;
		}

		public void setMailServerHost(String mailServerHost) {
			this.mailServerHost = mailServerHost;
		}

		public void setMailServerPort(String mailServerPort) {
			this.mailServerPort = mailServerPort;
		}

		public boolean isValidate() {
			return validate;
		}

		public void setValidate(boolean validate) {
			this.validate = validate;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getFromAddress() {
			return fromAddress;
		}

		public void setFromAddress(String fromAddress) {
			this.fromAddress = fromAddress;
		}

		public String getToAddress() {
			return toAddress;
		}

		public void setToAddress(String toAddress) {
			this.toAddress = toAddress;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String[] getReceivers() {
			return receivers;
		}

		public void setReceivers(String[] receivers) {
			this.receivers = receivers;
		}

		public String[] getCcs() {
			return ccs;
		}

		public void setCcs(String[] ccs) {
			this.ccs = ccs;
		}
	}
}
