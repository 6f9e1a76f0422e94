// Stand-in for RxDownload3 (zlc.season.rxdownload3, the app's fork with getAllMission(key)): the entry
// point. Missions live in memory while created and, with the database on, in the DownloadConfig's actor;
// at most DownloadConfig's maxMission missions download at once. Every action runs when subscribed.
package zlc.season.rxdownload3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import zlc.season.rxdownload3.core.DownloadConfig;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.RealMission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.database.SQLiteActor;

public final class RxDownload {
    public static final RxDownload INSTANCE = new RxDownload();

    private static final Object ANY = new Object();

    private final Map<Mission, RealMission> missionBox = new ConcurrentHashMap<>();
    private ExecutorService executor;

    private RxDownload() {
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(DownloadConfig.INSTANCE.getMaxMission());
        }
        return executor;
    }

    private synchronized RealMission obtain(Mission mission, boolean autoStart) {
        RealMission realMission = missionBox.get(mission);
        if (realMission == null) {
            realMission = new RealMission(mission);
            missionBox.put(mission, realMission);
            if (autoStart) {
                startReal(realMission);
            }
        }
        return realMission;
    }

    private void startReal(RealMission realMission) {
        realMission.start(executor());
    }

    public Maybe<Boolean> isExists(final Mission mission) {
        return Maybe.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SQLiteActor db = DownloadConfig.INSTANCE.getDbActor();
                return missionBox.containsKey(mission) || (db != null && db.isExists(mission));
            }
        });
    }

    public Flowable<Status> create(Mission mission, boolean autoStart) {
        return obtain(mission, autoStart).getFlowable();
    }

    public Maybe<Object> start(final Mission mission) {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                startReal(obtain(mission, false));
                return ANY;
            }
        });
    }

    public Maybe<Object> stop(final Mission mission) {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                RealMission realMission = missionBox.get(mission);
                if (realMission != null) {
                    realMission.stop();
                }
                return ANY;
            }
        });
    }

    public Maybe<Object> stopAll() {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                for (RealMission realMission : new ArrayList<>(missionBox.values())) {
                    realMission.stop();
                }
                return ANY;
            }
        });
    }

    /** Stops the mission and forgets it in memory; its database row stays. */
    public Maybe<Object> clear(final Mission mission) {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                RealMission realMission = missionBox.remove(mission);
                if (realMission != null) {
                    realMission.stop();
                }
                return ANY;
            }
        });
    }

    /** Stops the mission, removes it from memory and the database, and with deleteFile its files too. */
    public Maybe<Object> delete(final Mission mission, final boolean deleteFile) {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                RealMission realMission;
                synchronized (RxDownload.this) {
                    realMission = missionBox.remove(mission);
                    if (realMission == null) {
                        realMission = new RealMission(mission);
                    }
                }
                realMission.delete(deleteFile);
                return ANY;
            }
        });
    }

    /** The missions stored under key (the fork keys album missions by the camera's MAC). */
    public Maybe<List<Mission>> getAllMission(final String key) {
        return Maybe.fromCallable(new Callable<List<Mission>>() {
            @Override
            public List<Mission> call() {
                SQLiteActor db = DownloadConfig.INSTANCE.getDbActor();
                if (db != null) {
                    return db.getAllMission(key);
                }
                List<Mission> missions = new ArrayList<>();
                for (Mission mission : missionBox.keySet()) {
                    if (mission.getKey().equals(key == null ? "" : key)) {
                        missions.add(mission);
                    }
                }
                return missions;
            }
        });
    }
}
