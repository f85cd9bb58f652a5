package app.gallery;

/**
 * Ties a watched folder to the live data that lists it.
 */
public final class MediaGallery {

    /** Hands a change in the watched folder to its live data, which lists the folder again. */
    public static final class ChangeListener implements FileChangeObserver.Listener {
        public final FolderLiveData owner;

        public ChangeListener(FolderLiveData owner) {
            this.owner = owner;
        }
    }
}
