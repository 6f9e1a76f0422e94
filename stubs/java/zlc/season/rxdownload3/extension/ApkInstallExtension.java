// Stand-in for RxDownload3 (zlc.season.rxdownload3): the APK-install extension's Installed state (the app
// only tests for it; nothing installs here).
package zlc.season.rxdownload3.extension;

import zlc.season.rxdownload3.core.Status;

public class ApkInstallExtension {
    public static class Installed extends Status {
        public Installed(Status status) {
            super(status);
        }
    }
}
