// Stand-in for RxDownload3 (zlc.season.rxdownload3): the Normal state.
package zlc.season.rxdownload3.core;

public class Normal extends Status {
    public Normal(Status status) {
        super(status);
    }
}
