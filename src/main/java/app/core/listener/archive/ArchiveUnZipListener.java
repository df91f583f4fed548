package app.core.listener.archive;

public interface ArchiveUnZipListener {

    void onProgress(int progress);
}
