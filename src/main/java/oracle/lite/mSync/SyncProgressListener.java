package oracle.lite.mSync;

/**
 * Receives the progress of a running sync, see Sync.add.
 **/
public interface SyncProgressListener
{
	/**
	 * @param stage stage of the sync
	 * @param percent percentage of the sync done
	 **/
	void progress(int stage, int percent);
}
