package example;

import com.leapset.rest.client.util.OAuthRestClientUtil;

import java.util.Map;

import net.brileno.sfconnect.exception.SfConnectorException;
import net.brileno.sfconnect.service.SfConnect;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * A caller of the library: replaces, patches and reads one record, then shows an error.
 */
public final class SfConnectExample {

	private SfConnectExample() {
	}

	/**
	 * Wires the library as a caller does: a REST client bean for the server, then a scan.
	 *
	 * @param baseUrl
	 *            - the server's base URL, ending with "/"
	 * @return the refreshed context holding the SfConnect bean
	 */
	public static AnnotationConfigApplicationContext context(final String baseUrl) {
		final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.registerBean(OAuthRestClientUtil.class, () -> new OAuthRestClientUtil(baseUrl));
		context.scan("net.brileno.sfconnect");
		context.refresh();
		return context;
	}

	/**
	 * @param args
	 *            - the server's base URL, by default the stand-in on localhost:8085
	 */
	public static void main(final String[] args) throws SfConnectorException {
		try (AnnotationConfigApplicationContext context = context(
				args.length > 0 ? args[0] : "http://localhost:8085/")) {
			final SfConnect sfConnect = context.getBean(SfConnect.class);
			sfConnect.updateSalesforceObject("001", "Account", Map.of("Name", "Acme", "Phone", "555-0100"));
			System.out.println(sfConnect.getSalesforceObject("001", "Account"));
			sfConnect.updatePartialSalesforceObject("001", "Account", Map.of("Phone", "555-0199"));
			System.out.println(sfConnect.getSalesforceObject("001", "Account"));
			try {
				sfConnect.getSalesforceObject("", "Account");
			} catch (SfConnectorException e) {
				System.out.println(e.getErrorCode() + " " + e.getHttpStatusCode());
			}
		}
	}

}
