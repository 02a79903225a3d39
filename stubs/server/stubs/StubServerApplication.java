// The app as it runs in tests and in the README's start: ViberFriendsApplication with its server and
// promotion feed pointed at the StubServer on this machine.
package stubs;

import com.quabetia.imfriends.util.AppConfig;
import com.quabetia.vibfriends.ViberFriendsApplication;

public class StubServerApplication extends ViberFriendsApplication {

	@Override
	protected void initialize() {
		super.initialize();
		PROMOTE_URL = StubServer.url() + "promote/";
	}

	@Override
	protected void initializeAppConfig() {
		AppConfig.getInstance().setServer(StubServer.url());
	}
}
