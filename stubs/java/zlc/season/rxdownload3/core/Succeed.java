// Stand-in for RxDownload3 (zlc.season.rxdownload3): the Succeed state.
package zlc.season.rxdownload3.core;

public class Succeed extends Status {
    public Succeed(Status status) {
        super(status);
    }
}
