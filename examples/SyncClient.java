import oracle.lite.mSync.Sync;
import oracle.lite.mSync.SyncException;
import oracle.lite.mSync.SyncOption;

/**
 * The sync client: java SyncClient.java USER PASSWORD SERVER_URL [SYNC_PARAM]
 * saves the settings, loads them back, and syncs with a progress listener.
 */
public class SyncClient
{
    public static void main(String[] args) throws Exception
    {
	new SyncOption(args[0], args[1], null, "HTTP", "server=" + args[2]).save();
	SyncOption opt = new SyncOption();
	System.out.println("loaded: user=" + opt.getUser() + " password=" + opt.getPassword()
	    + " transport=" + opt.getTransportDriver() + " " + opt.getTransportParam());
	opt.setSyncParam(args.length > 3 ? args[3] : null);
	Sync sync = new Sync(opt);
	sync.add((stage, percent) -> System.out.println("progress: stage " + stage + ", " + percent + "%"));
	try {
	    sync.doSync();
	} catch (SyncException e) {
	    System.out.println("SyncException " + e.getErrorCode() + ": " + e.getErrorMessage());
	}
    }
}
