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

import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.h.a;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one DAO per entity, each built on a clone of the config from daoConfigMap with the
 * requested identity scope type applied.
 */
public class DaoSession extends c_2 {

    /**
     * Kept as fields so clear() can still reach each config after construction.
     */
    private final a albumOnLineVideoDurationDaoConfig;
    private final a albumThumDbDaoConfig;
    private final a burstLocalDbDaoConfig;
    private final a burstPhotoContractDbDaoConfig;
    private final a downLoadCompleteAllTaskDbDaoConfig;
    private final a masterBeanDaoConfig;
    private final a routerBeanDbDaoConfig;
    private final a videoMessageDaoConfig;

    private final AlbumOnLineVideoDurationDao albumOnLineVideoDurationDao;
    private final AlbumThumDbDao albumThumDbDao;
    private final BurstLocalDbDao burstLocalDbDao;
    private final BurstPhotoContractDbDao burstPhotoContractDbDao;
    private final DownLoadCompleteAllTaskDbDao downLoadCompleteAllTaskDbDao;
    private final MasterBeanDao masterBeanDao;
    private final RouterBeanDbDao routerBeanDbDao;
    private final VideoMessageDao videoMessageDao;

    public DaoSession(org.greenrobot.greendao.g.a db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.a<?, ?>>, a>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class missing from daoConfigMap, and clone then throws
        // NullPointerException, so all eight must be present.
        albumOnLineVideoDurationDaoConfig = daoConfigMap.get(AlbumOnLineVideoDurationDao.class).clone();
        // The type is set on the clone, not on the shared entry in daoConfigMap.
        albumOnLineVideoDurationDaoConfig.e(type);

        albumThumDbDaoConfig = daoConfigMap.get(AlbumThumDbDao.class).clone();
        albumThumDbDaoConfig.e(type);

        burstLocalDbDaoConfig = daoConfigMap.get(BurstLocalDbDao.class).clone();
        burstLocalDbDaoConfig.e(type);

        burstPhotoContractDbDaoConfig = daoConfigMap.get(BurstPhotoContractDbDao.class).clone();
        burstPhotoContractDbDaoConfig.e(type);

        downLoadCompleteAllTaskDbDaoConfig = daoConfigMap.get(DownLoadCompleteAllTaskDbDao.class).clone();
        downLoadCompleteAllTaskDbDaoConfig.e(type);

        masterBeanDaoConfig = daoConfigMap.get(MasterBeanDao.class).clone();
        masterBeanDaoConfig.e(type);

        routerBeanDbDaoConfig = daoConfigMap.get(RouterBeanDbDao.class).clone();
        routerBeanDbDaoConfig.e(type);

        videoMessageDaoConfig = daoConfigMap.get(VideoMessageDao.class).clone();
        videoMessageDaoConfig.e(type);

        // Each DAO is built only after its config has the type set, and is handed this session.
        albumOnLineVideoDurationDao = new AlbumOnLineVideoDurationDao(albumOnLineVideoDurationDaoConfig, this);
        albumThumDbDao = new AlbumThumDbDao(albumThumDbDaoConfig, this);
        burstLocalDbDao = new BurstLocalDbDao(burstLocalDbDaoConfig, this);
        burstPhotoContractDbDao = new BurstPhotoContractDbDao(burstPhotoContractDbDaoConfig, this);
        downLoadCompleteAllTaskDbDao = new DownLoadCompleteAllTaskDbDao(downLoadCompleteAllTaskDbDaoConfig, this);
        masterBeanDao = new MasterBeanDao(masterBeanDaoConfig, this);
        routerBeanDbDao = new RouterBeanDbDao(routerBeanDbDaoConfig, this);
        videoMessageDao = new VideoMessageDao(videoMessageDaoConfig, this);

        // Maps each entity class to its DAO, so each entity and DAO pair must match.
        registerDao(AlbumOnLineVideoDuration.class, albumOnLineVideoDurationDao);
        registerDao(AlbumThumDb.class, albumThumDbDao);
        registerDao(BurstLocalDb.class, burstLocalDbDao);
        registerDao(BurstPhotoContractDb.class, burstPhotoContractDbDao);
        registerDao(DownLoadCompleteAllTaskDb.class, downLoadCompleteAllTaskDbDao);
        registerDao(MasterBean.class, masterBeanDao);
        registerDao(RouterBeanDb.class, routerBeanDbDao);
        registerDao(VideoMessage.class, videoMessageDao);
    }

    public void clear() {
        // Every config must be listed here; one left out is untouched when the session is cleared.
        albumOnLineVideoDurationDaoConfig.a();
        albumThumDbDaoConfig.a();
        burstLocalDbDaoConfig.a();
        burstPhotoContractDbDaoConfig.a();
        downLoadCompleteAllTaskDbDaoConfig.a();
        masterBeanDaoConfig.a();
        routerBeanDbDaoConfig.a();
        videoMessageDaoConfig.a();
    }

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
