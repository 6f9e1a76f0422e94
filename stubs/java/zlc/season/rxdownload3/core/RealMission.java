// Stand-in for RxDownload3 (zlc.season.rxdownload3): runs one mission as a plain HTTP GET through the
// configured OkHttpClient into "<savePath>/<saveName>" (via a ".download" part file, resumed with a Range
// request when the server answers 206) and publishes its states.
package zlc.season.rxdownload3.core;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload3.database.SQLiteActor;

public class RealMission {
    private static final long EMIT_INTERVAL_MS = 200;

    private final Mission actual;
    private final FlowableProcessor<Status> processor;
    private volatile Status status;
    private boolean stopped;
    private Future<?> future;
    private Call call;

    public RealMission(Mission actual) {
        this.actual = actual;
        if (TextUtils.isEmpty(actual.getSavePath())) {
            actual.setSavePath(DownloadConfig.INSTANCE.getDefaultPath());
        }
        Status stored = new Status();
        SQLiteActor db = DownloadConfig.INSTANCE.getDbActor();
        File file = getFile();
        if (file.exists()) {
            status = new Succeed(new Status(file.length(), file.length()));
        } else {
            if (db != null && db.isExists(actual)) {
                stored = db.read(actual);
            }
            status = stored.getDownloadSize() > 0 ? new Suspend(stored) : new Normal(stored);
        }
        if (db != null && !db.isExists(actual)) {
            db.create(this);
        }
        processor = BehaviorProcessor.createDefault(status).toSerialized();
    }

    public Mission getActual() {
        return actual;
    }

    public Status getStatus() {
        return status;
    }

    public Flowable<Status> getFlowable() {
        return processor.onBackpressureLatest();
    }

    File getFile() {
        return new File(actual.getSavePath(), actual.getSaveName());
    }

    private File getPartFile() {
        return new File(actual.getSavePath(), actual.getSaveName() + ".download");
    }

    /**
     * The stub sets no limit of its own: how many missions run at once depends only on the
     * executor passed in, and getMaxMission is never read. The library caps the running missions
     * at maxMission.
     */
    public synchronized void start(ExecutorService executor) {
        if (status instanceof Waiting || status instanceof Downloading || status instanceof Succeed
                || status instanceof Deleted) {
            return;
        }
        stopped = false;
        emit(new Waiting(status));
        future = executor.submit(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    public synchronized void stop() {
        if (!(status instanceof Waiting || status instanceof Downloading)) {
            return;
        }
        stopped = true;
        if (future != null) {
            future.cancel(false);
        }
        if (call != null) {
            call.cancel();
        }
        emit(new Suspend(status));
    }

    public synchronized void delete(boolean deleteFile) {
        stop();
        stopped = true;
        if (deleteFile) {
            getFile().delete();
            getPartFile().delete();
        }
        SQLiteActor db = DownloadConfig.INSTANCE.getDbActor();
        if (db != null) {
            db.delete(actual);
        }
        emit(new Deleted(status));
        processor.onComplete();
    }

    private synchronized boolean emitIfRunning(Status newStatus) {
        if (stopped) {
            return false;
        }
        emit(newStatus);
        return true;
    }

    private synchronized boolean beginCall(Call newCall) {
        call = newCall;
        return !stopped;
    }

    private void emit(Status newStatus) {
        status = newStatus;
        SQLiteActor db = DownloadConfig.INSTANCE.getDbActor();
        if (db != null && !(newStatus instanceof Deleted)) {
            db.update(this);
        }
        processor.onNext(newStatus);
    }

    /**
     * Each mission runs as one plain GET, whatever its rangeFlag says. The library can split a
     * download into parallel range requests.
     */
    private void download() {
        File part = getPartFile();
        long done = part.exists() ? part.length() : 0;
        long total = 0;
        Request.Builder request = new Request.Builder().url(actual.getUrl());
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        Call newCall = DownloadConfig.INSTANCE.getClient().newCall(request.build());
        if (!beginCall(newCall)) {
            return;
        }
        try (Response response = newCall.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + actual.getUrl());
            }
            boolean append = done > 0 && response.code() == 206;
            if (!append) {
                done = 0;
            }
            long length = body.contentLength();
            total = length < 0 ? 0 : done + length;
            File dir = part.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            if (!emitIfRunning(new Downloading(new Status(done, total)))) {
                return;
            }
            long lastEmit = System.currentTimeMillis();
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastEmit >= EMIT_INTERVAL_MS) {
                        lastEmit = now;
                        if (!emitIfRunning(new Downloading(new Status(done, total)))) {
                            return;
                        }
                    }
                }
            }
            if (length >= 0 && done < total) {
                throw new IOException("connection closed at " + done + " of " + total + " bytes");
            }
            File file = getFile();
            if (!part.renameTo(file)) {
                throw new IOException("cannot move " + part + " to " + file);
            }
            emitIfRunning(new Succeed(new Status(done, done)));
        } catch (Exception e) {
            emitIfRunning(new Failed(new Status(done, total), e));
        }
    }
}
