/*
 * Sends a mail through an SMTP server authenticated with an account address and access token. The
 * constructor stores the address, token, a context for toasts and an operation code.
 * sendHtmlMailAsync runs sendHtmlMail on an AsyncTask, and sendHtmlMail opens a fresh transport
 * with connectToSmtp, which also replaces the shared session field that the message is then built
 * on. After the send, the transport is closed, and onPostExecute picks a toast from the returned
 * string.
 */
package com.dranoria.rakuden;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.sun.mail.smtp.SMTPSendFailedException;
import com.sun.mail.smtp.SMTPTransport;
import com.sun.mail.util.BASE64EncoderStream;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

public class GmailSendHelper {

    /**
     * issueCommand throws unless the server replies with this code; connectToSmtp catches and logs
     * that exception and still returns the transport.
     */
    private static final int RESPONSE_CODE_AUTH_SUCCESS = 334;

    private static final int SUBMISSION_PORT = 587;

    private static final String GMAIL_SMTP_SERVER = "";

    private final String userEmail;

    private final String authToken;

    /**
     * Replaced on each connectToSmtp call and read by sendHtmlMail right after, so the message
     * belongs to the session of the transport that sends it.
     */
    private Session session;
    private Context mContext;
    /**
     * Operation code from the caller; only the value 3 changes anything, choosing the
     * test-finished toast.
     */
    private int type = 0;

    public GmailSendHelper(Context context, String email, String token, int ope) {
        Log.d("RAKUHON","GmailSendHelper");
        userEmail = email;
        authToken = token;
        mContext = context;
        type = ope;
    }

    /**
     * Establishes connection to the Gmail SMTP server and handles OAuth.
     */

    private SMTPTransport connectToSmtp(String host, int port) throws MessagingException {

        Log.d("RAKUHON","");
        Properties props = new Properties();
        // STARTTLS is required, SASL is off so connect does not authenticate by itself, and
        // quitwait false lets close return without waiting for the QUIT reply.
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.starttls.required", "true");
        props.put("mail.smtp.sasl.enable", "false");
        props.put("mail.smtp.quitwait", "false");

        session = Session.getInstance(props);
        Log.d("RAKUHON","OAuthメール送信:session.getInstance");
        SMTPTransport transport = new SMTPTransport(session, null);
        Log.d("RAKUHON","");
        // A null password means connect only opens and upgrades the connection; authentication is
        // done by the explicit command below.
        transport.connect(host, port, userEmail, null);
        Log.d("RAKUHON","");

        // Formats the address and token into the payload that the next command carries,
        // Base64-encoded.
        byte[] response = BASE64EncoderStream.encode(
                String.format("", userEmail, authToken).getBytes());

        Log.d("RAKUHON","");
        Log.d("RAKUHON","");

        try {
            transport.issueCommand("" + new String(response),
                    RESPONSE_CODE_AUTH_SUCCESS);
        } catch (Exception e) {
            Log.d("RAKUHON", "OAuthメール送信(エラー): " + e.toString());
        }

        return transport;
    }

    /**
     * Sends provided e-mail via Gmail SMTP server.
     * <p/>
     * NOTE: Synchronous, i.e. method blocks until sending operation is completed.
     *
     * @param subject         Subject.
     * @param body            Body.
     * @param recipientsComma Recipients.
     * @throws MessagingException
     */

    public synchronized void sendHtmlMail(String subject, String body, String recipientsComma)
            throws MessagingException, SMTPSendFailedException {
        Log.d("RAKUHON","");


        // Each send opens its own connection; the finally block closes it even when building or
        // sending the message throws.
        SMTPTransport smtpTransport = connectToSmtp(GMAIL_SMTP_SERVER, SUBMISSION_PORT);
        try {
            Log.d("sendHtmlMail", smtpTransport.toString());

            MimeMessage message = new MimeMessage(session);
            // The body is sent as text/plain, using the bytes of the platform default charset.
            DataHandler handler = new DataHandler(new ByteArrayDataSource(body.getBytes(), "text/plain"));

            message.setSender(new InternetAddress(userEmail));
            message.setSubject(subject);
            message.setDataHandler(handler);
            // A comma after the first character means a list: "a@x,b@y" is parsed into two TO
            // addresses, while a single address or one starting with a comma goes to the
            // single-recipient branch.
            if (recipientsComma.indexOf(',') > 0) {
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipientsComma));
            } else {
                message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipientsComma));
            }
            Log.d("RAKUHON", "OAuthメール送信:送ります");
            Log.d(message.toString(), message.getAllRecipients().toString());
            smtpTransport.sendMessage(message, message.getAllRecipients());

            Log.d("RAKUHON", "OAuthメール送信:送りました");
        } finally {
            smtpTransport.close();
        }
    }

    /**
     * Asynchronous version of {@link #sendHtmlMail(String, String, String)} method.
     * Executed in separate thread.
     *
     * @param subject         Subject.
     * @param body            Body.
     * @param recipientsComma Recipients.
     */

    public synchronized void sendHtmlMailAsync(final String subject, final String body, final String recipientsComma) {
        // doInBackground returns an empty string on success and the exception message on failure;
        // onPostExecute then runs on the UI thread.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                Log.d("RAKUHON","OAuthメール送信:sendHtmlMailAsync");
                String result;
                try {
                    sendHtmlMail(subject, body, recipientsComma);
                    Log.d("RAKUHON","OAuthメール送信:りたーん");
                    result = "";
                } catch (SMTPSendFailedException e) {
                    Log.d("RAKUHON", "SMTPSendFailedException:" + e.toString());
                    result = e.getMessage();
                } catch (MessagingException e) {
                    Log.d("RAKUHON", "MessagingException:" + e.toString());
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d("RAKUHON", "onPostExecute:" + result);
                // Any non-empty result shows the error toast, whatever the exception was.
                if (result != null && !result.equals("")) {
                    ToastMaster.makeText(mContext, R.string.mail_exception, Toast.LENGTH_LONG).show();
                } else {
                    if (type == 3) {
                        ToastMaster.makeText(mContext, R.string.mail_test_finish, Toast.LENGTH_LONG).show();
                    } else {
                        ToastMaster.makeText(mContext, R.string.mail_finish, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // Returns at once; synchronized here only guards starting the task, while the synchronized
        // sendHtmlMail lets one send run at a time per helper.
        task.execute();
    }

}
