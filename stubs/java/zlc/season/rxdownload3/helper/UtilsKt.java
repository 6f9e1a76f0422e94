// Stand-in for RxDownload3 (zlc.season.rxdownload3): helper/Utils.kt's dispose().
package zlc.season.rxdownload3.helper;

import io.reactivex.disposables.Disposable;

public final class UtilsKt {
    private UtilsKt() {
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
