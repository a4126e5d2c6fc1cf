/*
 * Holds one instance of each of the five DAOs for a database and a chosen identity scope. The
 * constructor copies each registered DaoConfig, gives the copy its own identity scope, builds the
 * DAO on it, and registers the DAO under its entity class. The base session's generic calls find
 * the DAO through that class. clear empties every scope, dropping cached entities without touching
 * the database.
 */
package com.torravel.foreign.domain.dao;

import android.database.sqlite.SQLiteDatabase;

import com.torravel.foreign.domain.measure.DeviceInfo;
import com.torravel.foreign.domain.measure.MeasureData;
import com.torravel.foreign.domain.measure.TorraVelDevice;
import com.torravel.foreign.domain.measure.dao.DeviceInfoDao;
import com.torravel.foreign.domain.measure.dao.MeasuredDataDao;
import com.torravel.foreign.domain.measure.dao.TorraVelDeviceDao;
import com.torravel.foreign.domain.user.User;
import com.torravel.foreign.domain.user.dao.UserDao;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is a copy owned by this session, so its identity scope is not shared with
     * DaoMaster's map or with other sessions.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig torraVelDeviceDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig measuredDataDaoConfig;
    private final DaoConfig chartDataDaoConfig;

    private final UserDao userDao;
    private final TorraVelDeviceDao torraVelDeviceDao;
    private final DeviceInfoDao deviceInfoDao;
    private final MeasuredDataDao measuredDataDao;
    private final ChartDataDao chartDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class DaoMaster did not register, and the clone call then
        // throws NullPointerException. The scope is set up on the copy, not on the shared
        // original.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        torraVelDeviceDaoConfig = daoConfigMap.get(TorraVelDeviceDao.class).clone();
        torraVelDeviceDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        measuredDataDaoConfig = daoConfigMap.get(MeasuredDataDao.class).clone();
        measuredDataDaoConfig.initIdentityScope(type);

        chartDataDaoConfig = daoConfigMap.get(ChartDataDao.class).clone();
        chartDataDaoConfig.initIdentityScope(type);

        // Each DAO is built on its own session-owned config and gets this session, so related
        // lookups go through the same scopes.
        userDao = new UserDao(userDaoConfig, this);
        torraVelDeviceDao = new TorraVelDeviceDao(torraVelDeviceDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        measuredDataDao = new MeasuredDataDao(measuredDataDaoConfig, this);
        chartDataDao = new ChartDataDao(chartDataDaoConfig, this);

        // These are the entity-to-DAO links the base session uses for its generic insert, update
        // and load calls by object class. MeasureData is handled by MeasuredDataDao.
        registerDao(User.class, userDao);
        registerDao(TorraVelDevice.class, torraVelDeviceDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(MeasureData.class, measuredDataDao);
        registerDao(ChartData.class, chartDataDao);
    }

    /**
     * After clear, loads read fresh rows from the database. Objects returned earlier are no longer
     * the cached instances, so changes to them are not seen by later loads.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        torraVelDeviceDaoConfig.getIdentityScope().clear();
        deviceInfoDaoConfig.getIdentityScope().clear();
        measuredDataDaoConfig.getIdentityScope().clear();
        chartDataDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public TorraVelDeviceDao getTorraVelDeviceDao() {
        return torraVelDeviceDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public MeasuredDataDao getMeasuredDataDao() {
        return measuredDataDao;
    }

    public ChartDataDao getChartDataDao() {
        return chartDataDao;
    }

}
