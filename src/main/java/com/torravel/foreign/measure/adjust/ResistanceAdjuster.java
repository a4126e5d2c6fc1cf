/*
 * Fills in or corrects the two resistance values of a scale reading as one step of a DataProcessor
 * chain. process acts only on readings whose method is 3 or 4 and whose user is missing or has an
 * empty nickname. When the scale measured but reported zero for both resistances, calcResistance
 * estimates them from stored measurements. Otherwise calcResistanceByTime looks up a stored
 * resistance near the measurement time. The fields userId, gender and resistanceState are shared
 * by process and both helpers, so process must set them first, and it writes resistanceState back
 * onto the data at the end.
 */
package com.torravel.foreign.measure.adjust;

import android.text.TextUtils;

import com.torravel.foreign.domain.measure.MeasureData;
import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.measure.sync.MeasuredDataRepository;
import com.dravanex.scale.manager.DataProcessor;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Date;

public class ResistanceAdjuster implements DataProcessor {
    /**
     * Only replaced when the reading carries a user, so a reading without one reuses the id from
     * an earlier call, or 0 on the first call.
     */
    private long userId;
    private int gender;
    //电阻状态
    private int resistanceState;
    @Override
    public ScaleMeasuredBean process(ScaleMeasuredBean bean) {
        BleScaleData data = bean.getData();
        // Methods 3 and 4 fall through to the adjustment; any other method returns the bean
        // untouched.
        switch (data.getMethod()) {
            case 3:
            case 4:
                break;
            default:
                return bean;
        }
        resistanceState = 0;
        BleUser me = bean.getUser();
        if(me!=null){
            // Long.parseLong throws NumberFormatException if the user id is not a decimal number.
            userId = Long.parseLong(me.getUserId());
            gender = me.getGender();
        }
        Logger.debug("ScaleResistanceAdjust",new Object[]{"adjustResistance--userId:"+userId});
        // A user with a non-empty nickname skips all adjustment, so resistanceState is reset but
        // never written to the data.
        if(me==null || TextUtils.isEmpty(me.getNickname())){
            // 已测量但电阻为0时重新推算电阻，否则按时间查找历史电阻
            if (data.isHasMeasured() &&
                 data.getResistance50() == 0 && data.getResistance500() == 0) {
                // The 50 value is computed before the 500 value, and each call reads the reading's
                // own resistance before it is replaced.
                data.setResistance50(calcResistance(data,gender,false));
                data.setResistance500(calcResistance(data,gender,true));
            }else {
                data.setResistance50(calcResistanceByTime(data.getMeasureTime(),data.getResistance50(),false));
                data.setResistance500(calcResistanceByTime(data.getMeasureTime(),data.getResistance500(),true));
            }
            data.setResistanceState(resistanceState);
        }
        return bean;
    }

    private int calcResistanceByTime(Date measureTime, int resistance,boolean isR500) {
        // A result of -1 means no stored value matched, in which case the reading's reported
        // resistance is returned unchanged.
        int resistanceAnotherBySql = new MeasureRecord().queryResistance(measureTime,30,resistance,userId,isR500);
        if(!isR500){
            resistanceState = resistanceAnotherBySql;
        }
        return resistanceAnotherBySql!=-1?resistanceAnotherBySql:resistance;
    }

    private int calcResistance(BleScaleData otherData,int gender,boolean isR500) {
        //是否真实有效电阻
        boolean isReal = false;
        MeasureData result = MeasuredDataRepository.INSTANCE.findLatestPlausibleByUser(userId);
        //使用统一电阻加随机
        int random = WeightConverter.randomJitter(20);
        // Fallback base of 500 for gender 0 and 400 otherwise, shifted by the jitter from
        // randomJitter(20).
        int defaultResistance = gender == 0? 500 : 400;
        int resistance;
        if(result!=null){
            long time = otherData.getMeasureTime().getTime() - result.getTimeStamp();
            // 1800000 ms is 30 minutes; a reading 10 minutes (600000 ms) after the latest
            // plausible record reuses that record's stored value as is, with no jitter.
            if(time < 1800000L){
                //使用，30分钟中内的有效值的最近一次的计算电阻值
                resistance = isR500 ? result.getResistance500() : result.getResistance();
                Logger.logBle(new Object[]{"ScaleResistanceAdjust","使用30分中内的有效值的最近一次的计算电阻值--timeDif:"+time});
            }else {
                //否则使用，最近一次真实有效的真实电阻值
                MeasureData resultResistance = MeasuredDataRepository.INSTANCE.findLatestCompleteByUser(userId);
                if(resultResistance!=null){
                    isReal = true;
                    //否则使用真实电阻值
                    resistance = (isR500 ? resultResistance.getResistance500TrueValue() : resultResistance.getResistanceTrueValue())+random;
                    Logger.logBle(new Object[]{"ScaleResistanceAdjust","使用最近一次真实有效的真实电阻值--random:"+random});
                }else {
                    resistance = defaultResistance + random;
                }

            }
        }else {
            resistance = defaultResistance + random;
        }
        Logger.logBle(new Object[]{"ScaleResistanceAdjust","需要调整电阻的特殊型号且此次称返回的电阻值错误,人为调整后返回电阻值为calcResistance:"
                +resistance
                +";random:"+random});
        // When a real stored value was found, the computed value is only logged; the result comes
        // from calcResistanceByTime, which falls back to the reading's own reported resistance.
        return isReal?calcResistanceByTime(otherData.getMeasureTime(),isR500 ? otherData.getResistance500() : otherData.getResistance50(),isR500):resistance;
    }

}
