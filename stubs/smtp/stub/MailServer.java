/* Stand-in for the Gmail SMTP server (not reachable here): Wiser on localhost port 587, with
 * STARTTLS required (key from -Djavax.net.ssl.keyStore, made by keytool in the build). It keeps
 * every message it receives, so that a run can read them. */
package stub;

import java.net.InetAddress;
import java.util.List;

import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

public class MailServer {
    private final Wiser wiser = new Wiser(587);

    public MailServer start() throws Exception {
        wiser.getServer().setBindAddress(InetAddress.getLoopbackAddress());
        wiser.getServer().setEnableTLS(true);
        wiser.getServer().setRequireTLS(true);
        wiser.start();
        return this;
    }

    public List<WiserMessage> messages() {
        return wiser.getMessages();
    }

    public void stop() {
        wiser.stop();
    }
}
