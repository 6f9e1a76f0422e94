// Stand-in for RxDownload3 (zlc.season.rxdownload3): the Deleted state.
package zlc.season.rxdownload3.core;

public class Deleted extends Status {
    public Deleted(Status status) {
        super(status);
    }
}
