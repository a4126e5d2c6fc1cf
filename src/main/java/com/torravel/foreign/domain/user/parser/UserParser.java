/*
 * Turns Gson JsonObject trees into User instances. parseObject and parseArray both delegate to
 * parseUser, which copies keys one by one through setters. Fifteen keys are required and read
 * without checks. The eight keys weight, nick_name, birthday, time_stamp, weight_goal_date,
 * facebook_account, twitter_account and line_account are read only when present. The only
 * adjustment made to a value is the cap on weight_goal.
 */
package com.torravel.foreign.domain.user.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.foreign.domain.data.parser.ModelParser;
import com.torravel.foreign.domain.user.User;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.domain.time.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserParser extends ModelParser {
    private Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    @Override
    public Object parseObject(JsonObject jsonObject) {
        return parseUser(jsonObject);
    }

    @Override
    public List<User> parseArray(JsonArray jsonArray) {
        List<User> resultList = new ArrayList<>();
        for (JsonElement jsonElement : jsonArray) {
            // Each element must be a JSON object, since getAsJsonObject throws
            // IllegalStateException otherwise; one bad element fails the whole list.
            resultList.add(parseUser(jsonElement.getAsJsonObject()));
        }
        return resultList;
    }


    public User parseUser(JsonObject jsonObject) {

        User u = new User();

        // A missing required key makes get return null, so the chained getAs call throws
        // NullPointerException. An explicit JSON null throws UnsupportedOperationException
        // instead.
        u.setId(jsonObject.get("id").getAsLong());
        u.setEmail(jsonObject.get("email").getAsString());
        u.setAccountName(jsonObject.get("account_name").getAsString());
        u.setGender(jsonObject.get("gender").getAsInt());
        u.setHeight(jsonObject.get("height").getAsInt());
        u.setHeightUnit(jsonObject.get("height_unit").getAsInt());
        u.setWaistline(jsonObject.get("waistline").getAsInt());
        u.setHip(jsonObject.get("hip").getAsInt());
        u.setPersonType(jsonObject.get("person_type").getAsInt());
        u.setCategoryType(jsonObject.get("category_type").getAsInt());
        u.setWeightUnit(jsonObject.get("weight_unit").getAsInt());
        u.setCurrentGoalWeight(jsonObject.get("current_goal_weight").getAsFloat());
        u.setWeightGoal(jsonObject.get("weight_goal").getAsFloat());
        u.setWeightGoalUnit(jsonObject.get("weight_goal_unit").getAsInt());
        // goal weights in unit 2 are capped at 150
        if (jsonObject.get("weight_goal").getAsFloat() > 150 && jsonObject.get("weight_goal_unit").getAsInt() == 2) {
            // For example, weight_goal 180 with weight_goal_unit 2 becomes 150. A value of 180
            // with unit 1, or 140 with unit 2, stays as read. The condition re-reads the raw JSON
            // rather than the value already set.
            u.setWeightGoal(150f);
        }
        u.setAvatarUrl(jsonObject.get("avatar_url").getAsString());

        // has() is also true for an explicit JSON null, and the getAs call on that value throws;
        // only a missing key is skipped.
        if (jsonObject.has("weight")) {
            u.setWeight(jsonObject.get("weight").getAsFloat());
        }

        if (jsonObject.has("nick_name")) {
            u.setNickName(jsonObject.get("nick_name").getAsString());
        }

        if (jsonObject.has("birthday")) {
            u.setBirthday(DateUtils.parseDate(jsonObject.get("birthday").getAsString()));
        }

        if (jsonObject.has("time_stamp")) {
            // time_stamp is in seconds, so a value of 1500 becomes 1,500,000 ms. A value of 0
            // leaves timeStamp null.
            Long seconds = jsonObject.get("time_stamp").getAsLong();
            Long timeMillis = seconds * 1000;
            if (timeMillis != 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // The format-then-parse round trip goes through the yyyy-MM-dd HH:mm:ss text
                    // in the default time zone, so the resulting Date holds whole seconds.
                    u.setTimeStamp(sdf.parse(sdf.format(timeMillis)));
                } catch (ParseException e) {
                    // On a ParseException the stack trace is printed, timeStamp stays null and
                    // parsing of the remaining keys continues.
                    e.printStackTrace();
                }
            }
        }
        // Values rejected by StringUtil.isNotBlank are skipped before DateUtils.parseDate sees
        // them, leaving weightGoalDate null.
        if (jsonObject.has("weight_goal_date") && StringUtil.isNotBlank(jsonObject.get("weight_goal_date").getAsString())) {
            u.setWeightGoalDate(DateUtils.parseDate(jsonObject.get("weight_goal_date").getAsString()));
        }


        if (jsonObject.has("facebook_account")) {
            u.setFacebookAccount(jsonObject.get("facebook_account").getAsString());
        }

        if (jsonObject.has("twitter_account")) {
            u.setTwitterAccount(jsonObject.get("twitter_account").getAsString());
        }

        if (jsonObject.has("line_account")) {
            u.setLineAccount(jsonObject.get("line_account").getAsString());
        }

        return u;

    }

}
