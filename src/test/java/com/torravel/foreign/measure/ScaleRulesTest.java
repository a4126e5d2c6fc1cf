/*
 * Tests the scale library's decoder and indicator maths without Bluetooth. feed wraps each
 * FakeScale frame in a notify characteristic and hands it to GenericMeasurementHandler, whose
 * callbacks land in Recorder lists that the tests read back. Setup puts a kilogram ScaleParams
 * into the DataStore singleton and gives the decoder the scale name and a 36-year-old 170 cm man,
 * so each test starts from the same unit and user. The indicator tests skip the decoder and call
 * ScaleMeasuredBean.generateMeasuredData with a weight, one impedance and a user.
 */
package com.torravel.foreign.measure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dravanex.scale.decoder.GenericMeasurementHandler;
import com.dravanex.scale.decoder.MeasurementCallback;
import com.dravanex.scale.manager.DataStore;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.ScaleParams;
import com.torravel.foreign.AppTest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubscale.FakeScale;

/** The scale's rules: how the decoder reads and answers the frames, and how the indicators are worked out. */
public class ScaleRulesTest extends AppTest {
    /**
     * Used only to build frames; its mac is the name that decoded results must carry.
     */
    private final FakeScale scale = new FakeScale();
    private final Recorder app = new Recorder();
    private GenericMeasurementHandler decoder;

    @Before
    public void decoder() {
        ScaleParams kg = new ScaleParams();
        kg.setUnit(1);
        // DataStore is a process-wide singleton, so the unit is reset before every test;
        // infoFrameIsAnsweredWithTheSettings changes it mid-test.
        DataStore.getInstance().setData(kg);
        ScaleInfo info = new ScaleInfo();
        info.setName(scale.mac);
        info.setMode(1);
        decoder = new GenericMeasurementHandler(app);
        decoder.setUserInfo(info);
        // The 36 here is the age byte expected in the 0x13 answer.
        decoder.setDeviceInfo(man(36));
    }

    // ---- frame decoding

    @Test
    public void infoFrameIsAnsweredWithTheSettings() {
        // Each decoding test starts with this frame; weightFramesFollowTheScalesDivisor swaps its
        // 0x07 byte for 0x06 to change the weight divisor.
        feed(scale.frame(0x12, 0, 0, 0, 0, 0, 0, 0x01, 0x07, 0, 0, 0));
        // Exactly one state, 5, is reported for it.
        assertEquals(List.of(5), app.states);
        // 13 09 proto unit(kg) bitWidth height age gender(man = 0) sum
        assertArrayEquals(scale.frame(0x13, 1, 0x10, 170, 36, 0), app.sent.get(0));

        // A scale without body data cannot show stones: it is asked for pounds.
        ScaleParams st = new ScaleParams();
        st.setUnit(8);
        DataStore.getInstance().setData(st);
        feed(scale.frame(0x12, 0, 0, 0, 0, 0, 0, 0x01, 0x03, 0, 0, 0));
        // Byte 3 of the second answer, the unit slot in the layout above, is 2 for pounds,
        // although 8 was stored.
        assertEquals(2, app.sent.get(1)[3]);
    }

    @Test
    public void weightFramesFollowTheScalesDivisor() {
        feed(scale.frame(0x12, 0, 0, 0, 0, 0, 0, 0x01, 0x07, 0, 0, 0));
        // Weight goes high byte then low: 7050 >> 8 = 27 and 7050 & 0xFF = 138, and 27 × 256 + 138
        // = 7050.
        feed(scale.frame(0x10, 7050 >> 8, 7050 & 0xFF, 0));
        // 30000 hundredths is 300.00 kg, over 250, so it is divided by ten again and reported as
        // 30.0.
        feed(scale.frame(0x10, 30000 >> 8, 30000 & 0xFF, 0));
        feed(scale.frame(0x12, 0, 0, 0, 0, 0, 0, 0x01, 0x06, 0, 0, 0));
        // After the 0x06 frame the divisor is ten, so 705 gives 70.5.
        feed(scale.frame(0x10, 705 >> 8, 705 & 0xFF, 0));
        // hundredths; above 250 kg read as ten times too big; tenths
        assertEquals(List.of(70.5, 30.0, 70.5), app.weights);
        assertEquals(6, (int) app.states.get(app.states.size() - 1));
    }

    @Test
    public void finalFrameIsAckedAndReportedOnce() {
        feed(scale.frame(0x12, 0, 0, 0, 0, 0, 0, 0x01, 0x07, 0, 0, 0));
        feed(scale.frame(0x10, 7050 >> 8, 7050 & 0xFF, 0));
        // The byte after the weight is 0 in live frames and 1 here, with impedances 500 and 480
        // after it; the frame is fed twice to show that the repeat is not reported again.
        byte[] last = scale.frame(0x10, 7050 >> 8, 7050 & 0xFF, 1, 500 >> 8, 500 & 0xFF, 480 >> 8, 480 & 0xFF);
        feed(last);
        feed(last);
        // The second sent frame, after the 0x13 answer, is the acknowledgement, pinned byte for
        // byte.
        assertArrayEquals(new byte[]{0x1F, 0x05, 0x01, 0x10, 0x35}, app.sent.get(1));
        // Two identical final frames still give one measured bean.
        assertEquals(1, app.measured.size());
        BleScaleData d = app.measured.get(0).getData();
        assertEquals(70.5, d.getWeight(), 0.001);
        assertEquals(500, d.getResistance50());
        assertEquals(480, d.getResistance500());
        assertEquals(scale.mac, d.getMac());
        // Under 4.5 s after the last live frame: not a complete impedance measurement.
        assertFalse(d.isHasMeasured());
        assertEquals(9, (int) app.states.get(app.states.size() - 1));
    }

    @Test
    public void specialProtocolIsNotAckedAndGivesAResult() {
        // With protocol 0x21, the final frame goes to onMeasureResult instead of onMeasure and
        // gets no acknowledgement, so only the 0x13 answer is in sent.
        scale.protocol = 0x21;
        feed(scale.frame(0x12, 0, 0, 0, 0, 0, 0, 0x01, 0x07, 0, 0, 0));
        feed(scale.frame(0x10, 7050 >> 8, 7050 & 0xFF, 1, 500 >> 8, 500 & 0xFF, 480 >> 8, 480 & 0xFF));
        assertEquals(1, app.sent.size());
        assertEquals(1, app.results.size());
        assertTrue(app.measured.isEmpty());
        assertEquals(8, (int) app.states.get(app.states.size() - 1));
        // A bare 0x21 frame is answered through onSendCommand with a bare 0x22 frame.
        feed(scale.frame(0x21));
        assertArrayEquals(scale.frame(0x22), app.commands.get(0));
    }

    @Test
    public void storedRecordsArriveAsOneBatchWithoutImplausibleOnes() {
        feed(scale.frame(0x12, 0, 0, 0, 0, 0, 0, 0x01, 0x07, 0, 0, 0));
        long now = System.currentTimeMillis();
        // The last two arguments count up to 5; no batch is delivered before the fifth frame.
        feed(scale.storedFrame(new FakeScale.Stored(70.5, 500, 480, now - 3_600_000L), 1, 5));
        // A zero weight, a time a day ahead and a time 400 days back: the five-record batch
        // delivers only two.
        feed(scale.storedFrame(new FakeScale.Stored(0, 500, 480, now - 3_600_000L), 2, 5));
        feed(scale.storedFrame(new FakeScale.Stored(70.5, 500, 480, now + 86_400_000L), 3, 5));
        feed(scale.storedFrame(new FakeScale.Stored(70.5, 500, 480, now - 400 * 86_400_000L), 4, 5));
        assertTrue(app.lists.isEmpty());
        feed(scale.storedFrame(new FakeScale.Stored(80.2, 420, 400, now - 7_200_000L), 5, 5));
        assertEquals(1, app.lists.size());
        assertEquals(2, app.lists.get(0).size());
        BleScaleData second = app.lists.get(0).get(1).getData();
        assertEquals(80.2, second.getWeight(), 0.001);
        // Both sides are divided by 1000, so only whole seconds must agree.
        assertEquals((now - 7_200_000L) / 1000, second.getMeasureTime().getTime() / 1000);
        // A later batch brings only its own records.
        feed(scale.storedFrame(new FakeScale.Stored(60.0, 600, 580, now - 60_000L), 1, 1));
        assertEquals(1, app.lists.get(1).size());
    }

    @Test
    public void batteryAndTimeRequests() {
        // The battery level comes on its own characteristic as a single byte; 80 is passed on
        // through onBleValue.
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(FakeScale.BATTERY_LEVEL, 0, 0);
        level.setValue(new byte[]{80});
        decoder.handleCharacteristic(level);
        assertEquals(List.of(80), app.batteries);

        // From here isConnected reports true; every other test leaves it false.
        app.connected = true;
        // The expected scale time is Unix seconds minus EPOCH_OFFSET, taken before the request, so
        // the answer must lie from this value to 5 s later.
        long before = System.currentTimeMillis() / 1000 - FakeScale.EPOCH_OFFSET;
        feed(scale.frame(0x14));
        byte[] time = app.commands.get(0);
        assertEquals(0x20, time[0]);
        // Bytes 3 to 6 hold the time low byte first; the top byte is widened to long before the
        // 24-bit shift, so values of 128 and up can't make an int negative.
        long t = (time[3] & 0xFF) | (time[4] & 0xFF) << 8 | (time[5] & 0xFF) << 16 | (long) (time[6] & 0xFF) << 24;
        assertTrue(t >= before && t <= before + 5);
    }

    // ---- indicators

    @Test
    public void indicatorsOfAManFromWeightAndImpedance() {
        // 70.5 kg at 170 cm: 70.5 / 1.7² = 70.5 / 2.89 = 24.39, checked as 24.4.
        BleScaleData d = measured(70.5, 500, man(36));
        assertEquals(24.4, d.getBmi(), 0.001);
        assertEquals(21.7, d.getBodyfat(), 0.001);
        assertEquals(55.2, d.getLbm(), 0.001);
        assertEquals(56.6, d.getWater(), 0.001);
        assertEquals(1563, d.getBmr());
        assertEquals(41.9, d.getMuscle(), 0.001);
        assertEquals(2.8, d.getBone(), 0.001);
        assertEquals(52.4, d.getSinew(), 0.001);
        assertEquals(8, d.getVisfat());
        assertEquals(39, d.getBodyAge());
        // fat above the standard range with a normal BMI: "overweight"
        assertEquals(7, d.getBodyShape());
    }

    @Test
    public void indicatorsDependOnSexAndNeedAnImpedance() {
        BleUser woman = man(36);
        // The man has gender 1, so 0 here gives the other sex; the same weight and impedance give
        // fat 25.8 against his 21.7.
        woman.setGender(0);
        assertEquals(25.8, measured(70.5, 500, woman).getBodyfat(), 0.001);

        // With impedance 0, BMI still comes from weight and height, but fat and BMR stay 0.
        BleScaleData weightOnly = measured(70.5, 0, man(36));
        assertEquals(24.4, weightOnly.getBmi(), 0.001);
        assertEquals(0, weightOnly.getBodyfat(), 0.001);
        assertEquals(0, weightOnly.getBmr());

        // The arguments mirror man(36) at 70.5 kg (170, 36, gender 1), with 72 as the last.
        assertEquals(3.2, new BleScaleData().calcHeartIndex(170, 36, 1, 70.5, 72), 0.001);
        ScaleMeasuredBean noUser = new ScaleMeasuredBean();
        noUser.setData(new BleScaleData());
        // Without a user there is no result at all: null, not zeroed data.
        assertNull(noUser.generateMeasuredData());
    }

    private static BleScaleData measured(double kg, int r50, BleUser user) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        BleScaleData d = new BleScaleData();
        d.setWeight(kg);
        d.setResistance50(r50);
        // Both impedances get one value, so a single number drives each indicator test.
        d.setResistance500(r50);
        d.setMethod(1);
        bean.setData(d);
        bean.setUser(user);
        return bean.generateMeasuredData().getData();
    }

    /** A 170 cm man, age years old (his birthday ten days ago). */
    private static BleUser man(int age) {
        // Ten days past the birthday keeps the computed age at exactly the given years, away from
        // the birthday boundary.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -10);
        c.add(Calendar.YEAR, -age);
        BleUser u = new BleUser();
        u.setHeight(170);
        u.setGender(1);
        u.setBirthday(c.getTime());
        u.setUserId("1");
        return u;
    }

    private void feed(byte[] frame) {
        // A fresh characteristic on the notify UUID for each frame, the same route live scale data
        // takes into handleCharacteristic.
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(FakeScale.NOTIFY, 0, 0);
        c.setValue(frame);
        decoder.handleCharacteristic(c);
    }

    /** The app's side of the decoder: records what it hears and what it is asked to send. */
    private static final class Recorder implements MeasurementCallback {
        final List<Double> weights = new ArrayList<>();
        final List<Integer> states = new ArrayList<>();
        final List<ScaleMeasuredBean> measured = new ArrayList<>();
        final List<ScaleMeasuredBean> results = new ArrayList<>();
        final List<List<ScaleMeasuredBean>> lists = new ArrayList<>();
        final List<byte[]> sent = new ArrayList<>();
        final List<byte[]> commands = new ArrayList<>();
        final List<Integer> batteries = new ArrayList<>();
        boolean connected;

        @Override public void onWeight(double w) { weights.add(w); }
        @Override public void onState(int s) { states.add(s); }
        @Override public void onMeasure(ScaleMeasuredBean b) { measured.add(b); }
        /**
         * Copied, so each batch stays as it was when delivered, whatever later happens to the
         * decoder's list.
         */
        @Override public void onMeasureList(List<ScaleMeasuredBean> l) { lists.add(new ArrayList<>(l)); }
        @Override public void onSend(byte[] v) { sent.add(v); }
        @Override public void onBleValue(int v) { batteries.add(v); }
        @Override public boolean isConnected() { return connected; }
        @Override public void onMeasureResult(ScaleMeasuredBean b) { results.add(b); }
        /**
         * Left empty because the tests feed every frame themselves.
         */
        @Override public void requestRead() { }
        @Override public void onSendCommand(byte[] v) { commands.add(v); }
    }
}
