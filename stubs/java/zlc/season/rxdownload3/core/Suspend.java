// Stand-in for RxDownload3 (zlc.season.rxdownload3): the Suspend state.
package zlc.season.rxdownload3.core;

public class Suspend extends Status {
    public Suspend(Status status) {
        super(status);
    }
}
