/*
 * Converts between the domain user model and the cache User: toUsers maps a list item by item
 * through toUser, and toParams builds request parameters from a cache User. Several fields cross
 * under differently named getters, such as person type into athleteType, status into nameSource
 * and weight-goal date into updateTime.
 */
package com.torravel.foreign.user.convert;

import com.torravel.foreign.domain.api.RequestParams;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.user.cache.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserConverter {

    /**
     * The input list must be non-null; order and size are kept, and a null element becomes a null
     * entry.
     */
    public List<User> toUsers(List<com.torravel.foreign.domain.user.User> users){
        List<User> users1=new ArrayList<>(users.size());
        for (com.torravel.foreign.domain.user.User oldUser:users
             ) {
            users1.add(toUser(oldUser));
        }
        return users1;
    }
    public User toUser(com.torravel.foreign.domain.user.User oldUser) {
        // The new User is discarded when oldUser is null, so null input returns null.
        User user=new User();

        if(oldUser==null){
            user=null;
        }else{
            user.id=oldUser.getId();
            user.email=oldUser.getEmail();
            user.accountName=oldUser.getAccountName();
            user.gender=oldUser.getGender();

            user.height=oldUser.getHeight();
            user.heightUnit=oldUser.getHeightUnit();
            user.waistline=oldUser.getWaistline();
            user.hip=oldUser.getHip();
            user.athleteType=oldUser.getPersonType();
            user.activityLevel=oldUser.getCategoryType();
            user.weightUnit=oldUser.getWeightUnit();
            user.targetWeight=oldUser.getCurrentGoalWeight();
            user.bodyFat=oldUser.getWeightGoal();
            user.bodyType=oldUser.getWeightGoalUnit();
            user.birthday=oldUser.getBirthday();
            user.height=oldUser.getHeight();
            user.avatarPath=oldUser.getAvatarUrl();
            user.nickName=oldUser.getNickName();
            user.nameSource=oldUser.getStatus();
            user.updateTime=oldUser.getWeightGoalDate();
            user.facebookAccount=oldUser.getFacebookAccount();
            user.twitterAccount=oldUser.getTwitterAccount();
            user.lineAccount=oldUser.getLineAccount();
            user.createTime=oldUser.getTimeStamp();
            // weight is copied only when the domain weight is non-null, so a missing weight stays
            // 0f instead of unboxing null; createTime receives the same timestamp again.
            if(oldUser.getWeight()!=null){
                user.weight=oldUser.getWeight();
                user.createTime=oldUser.getTimeStamp();
            }

        }

        return user;
    }

    public RequestParams toParams(User user){
        RequestParams params=new RequestParams();
        // id and weight are sent only when id is non-zero, so a new user's request omits both.
        if (user.id!=0){
            params.put("id", user.id);
        }
        if (user.id!=0){
            params.put("weight",user.weight);
        }
        // nickName is sent only when non-blank, while account name and email are put
        // unconditionally.
        if (StringUtil.isNotBlank(user.nickName)) {
            params.put("nick_name", user.nickName);
        }
        params.put("account_name", user.accountName);
        params.put("email", user.email);
        params.put("birthday", DateUtils.formatDate(user.birthday));
        params.put("waistline", user.waistline);
        params.put("hip", user.hip);
        if (user.avatarPath != null) {
            File file = new File(user.avatarPath);
            if (file.exists()) {
                params.putFile("avatar", file);
            }
        }
        params.put("height", user.height);
        params.put("gender", user.gender);
        params.put("height_unit", user.heightUnit);
        // weight_unit is always 1 and category_type always 0, whatever the user's own weightUnit
        // holds.
        params.put("weight_unit", 1);
        params.put("category_type", 0);

        return params;
    }


}
