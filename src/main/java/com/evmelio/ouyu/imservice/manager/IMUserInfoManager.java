/*
 * Singleton manager that passes user-profile saves and lookups by member id to the shared
 * DBInterface; its start and reset hooks do nothing.
 */
package com.evmelio.ouyu.imservice.manager;

import com.evmelio.ouyu.imservice.db.DBInterface;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;

import java.util.List;

public class IMUserInfoManager extends IMManager {

    private static IMUserInfoManager imUserInfoManager = null;
    private static String TAG = IMUserInfoManager.class.getName();

    /**
     * Created on the first call and reused after that.
     */
    public static IMUserInfoManager getInstance() {
        if (imUserInfoManager == null) {
            imUserInfoManager = new IMUserInfoManager();
        }
        return imUserInfoManager;
    }

    private DBInterface dbInterface = DBInterface.getInstance();

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {

    }
    /**
     * =============================================================================系列 db
     * */

    public void saveUserInfos(List<UserInfoEntity> userInfoEntitys) {

        // Both save methods call insertOrUpdateUserInfo on the database singleton, one with the
        // whole list and one with a single entity.
        dbInterface.insertOrUpdateUserInfo(userInfoEntitys);
    }


    public void saveUserInfo(UserInfoEntity userInfoEntity) {

        dbInterface.insertOrUpdateUserInfo(userInfoEntity);
    }

    /**
     * 获取用户信息
     */
    public UserInfoEntity getUserInfoByMemberId(int memberId) {

        return dbInterface.getUserInfoByMemberId(memberId);
    }



}
