/*
 * Holds one instance of each DAO for a single session over a shared database. The constructor
 * copies each DAO's configuration from the map DaoMaster built and gives every copy its own
 * identity scope of the requested type. It then builds the DAOs on those copies and registers each
 * under its entity class, so the base session can route calls by type. clear empties all their
 * caches, and the getters return the same DAO objects for the life of the session.
 */
package com.pelbero.obsbot.greedao;

import com.pelbero.obsbot.entity.AlbumOnLineVideoDuration;
import com.pelbero.obsbot.entity.AlbumThumDb;
import com.pelbero.obsbot.entity.BurstLocalDb;
import com.pelbero.obsbot.entity.BurstPhotoContractDb;
import com.pelbero.obsbot.entity.DownLoadCompleteAllTaskDb;
import com.pelbero.obsbot.entity.MasterBean;
import com.pelbero.obsbot.entity.RouterBeanDb;
import com.pelbero.obsbot.entity.VideoMessage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * These configs are kept as fields so clear can reach each identity scope later.
     */
    private final DaoConfig albumOnLineVideoDurationDaoConfig;
    private final DaoConfig albumThumDbDaoConfig;
    private final DaoConfig burstLocalDbDaoConfig;
    private final DaoConfig burstPhotoContractDbDaoConfig;
    private final DaoConfig downLoadCompleteAllTaskDbDaoConfig;
    private final DaoConfig masterBeanDaoConfig;
    private final DaoConfig routerBeanDbDaoConfig;
    private final DaoConfig videoMessageDaoConfig;

    private final AlbumOnLineVideoDurationDao albumOnLineVideoDurationDao;
    private final AlbumThumDbDao albumThumDbDao;
    private final BurstLocalDbDao burstLocalDbDao;
    private final BurstPhotoContractDbDao burstPhotoContractDbDao;
    private final DownLoadCompleteAllTaskDbDao downLoadCompleteAllTaskDbDao;
    private final MasterBeanDao masterBeanDao;
    private final RouterBeanDbDao routerBeanDbDao;
    private final VideoMessageDao videoMessageDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so sessions from the same DaoMaster
        // never share cached entities. A DAO class missing from the map would make get return
        // null, and the clone call would then throw.
        albumOnLineVideoDurationDaoConfig = daoConfigMap.get(AlbumOnLineVideoDurationDao.class).clone();
        // type decides how entities are cached by key. With IdentityScopeType.Session, loading a
        // row twice through this session yields the same object.
        albumOnLineVideoDurationDaoConfig.initIdentityScope(type);

        albumThumDbDaoConfig = daoConfigMap.get(AlbumThumDbDao.class).clone();
        albumThumDbDaoConfig.initIdentityScope(type);

        burstLocalDbDaoConfig = daoConfigMap.get(BurstLocalDbDao.class).clone();
        burstLocalDbDaoConfig.initIdentityScope(type);

        burstPhotoContractDbDaoConfig = daoConfigMap.get(BurstPhotoContractDbDao.class).clone();
        burstPhotoContractDbDaoConfig.initIdentityScope(type);

        downLoadCompleteAllTaskDbDaoConfig = daoConfigMap.get(DownLoadCompleteAllTaskDbDao.class).clone();
        downLoadCompleteAllTaskDbDaoConfig.initIdentityScope(type);

        masterBeanDaoConfig = daoConfigMap.get(MasterBeanDao.class).clone();
        masterBeanDaoConfig.initIdentityScope(type);

        routerBeanDbDaoConfig = daoConfigMap.get(RouterBeanDbDao.class).clone();
        routerBeanDbDaoConfig.initIdentityScope(type);

        videoMessageDaoConfig = daoConfigMap.get(VideoMessageDao.class).clone();
        videoMessageDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready. Passing this lets each DAO reach
        // the session that owns it.
        albumOnLineVideoDurationDao = new AlbumOnLineVideoDurationDao(albumOnLineVideoDurationDaoConfig, this);
        albumThumDbDao = new AlbumThumDbDao(albumThumDbDaoConfig, this);
        burstLocalDbDao = new BurstLocalDbDao(burstLocalDbDaoConfig, this);
        burstPhotoContractDbDao = new BurstPhotoContractDbDao(burstPhotoContractDbDaoConfig, this);
        downLoadCompleteAllTaskDbDao = new DownLoadCompleteAllTaskDbDao(downLoadCompleteAllTaskDbDaoConfig, this);
        masterBeanDao = new MasterBeanDao(masterBeanDaoConfig, this);
        routerBeanDbDao = new RouterBeanDbDao(routerBeanDbDaoConfig, this);
        videoMessageDao = new VideoMessageDao(videoMessageDaoConfig, this);

        // Registering under the entity class lets entity-typed calls on the base session, such as
        // inserting an object, find the matching DAO.
        registerDao(AlbumOnLineVideoDuration.class, albumOnLineVideoDurationDao);
        registerDao(AlbumThumDb.class, albumThumDbDao);
        registerDao(BurstLocalDb.class, burstLocalDbDao);
        registerDao(BurstPhotoContractDb.class, burstPhotoContractDbDao);
        registerDao(DownLoadCompleteAllTaskDb.class, downLoadCompleteAllTaskDbDao);
        registerDao(MasterBean.class, masterBeanDao);
        registerDao(RouterBeanDb.class, routerBeanDbDao);
        registerDao(VideoMessage.class, videoMessageDao);
    }

    /**
     * Only the in-memory caches are emptied; database rows are untouched, and later loads build
     * fresh objects from the database.
     */
    public void clear() {
        albumOnLineVideoDurationDaoConfig.clearIdentityScope();
        albumThumDbDaoConfig.clearIdentityScope();
        burstLocalDbDaoConfig.clearIdentityScope();
        burstPhotoContractDbDaoConfig.clearIdentityScope();
        downLoadCompleteAllTaskDbDaoConfig.clearIdentityScope();
        masterBeanDaoConfig.clearIdentityScope();
        routerBeanDbDaoConfig.clearIdentityScope();
        videoMessageDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single instance built in the constructor, so all callers share that
     * DAO's identity scope.
     */
    public AlbumOnLineVideoDurationDao getAlbumOnLineVideoDurationDao() {
        return albumOnLineVideoDurationDao;
    }

    public AlbumThumDbDao getAlbumThumDbDao() {
        return albumThumDbDao;
    }

    public BurstLocalDbDao getBurstLocalDbDao() {
        return burstLocalDbDao;
    }

    public BurstPhotoContractDbDao getBurstPhotoContractDbDao() {
        return burstPhotoContractDbDao;
    }

    public DownLoadCompleteAllTaskDbDao getDownLoadCompleteAllTaskDbDao() {
        return downLoadCompleteAllTaskDbDao;
    }

    public MasterBeanDao getMasterBeanDao() {
        return masterBeanDao;
    }

    public RouterBeanDbDao getRouterBeanDbDao() {
        return routerBeanDbDao;
    }

    public VideoMessageDao getVideoMessageDao() {
        return videoMessageDao;
    }

}
