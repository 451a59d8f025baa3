package app.moonphase;

import com.studio.weather.data.models.MoonPhaseData;
import app.location2.MoonPhaseUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.*;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class MoonScratchTest {
    @Test
    public void dump() {
        for (String tzName : new String[]{"UTC", "GMT+07:00", "GMT-05:00"}) {
        TimeZone tz = TimeZone.getTimeZone(tzName);
        Calendar cal = Calendar.getInstance(tz);
        cal.clear(); cal.set(2024, Calendar.JANUARY, 1, 0, 0, 0);
        long start = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, 1);
        long end = cal.getTimeInMillis() - 1;
        List<MoonPhaseData> list = MoonPhaseUtils.instance.getDailyMoonPhases(tzName.hashCode(), start, end, tz);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm zzz"); f.setTimeZone(tz);
        System.out.println("== " + tzName + " " + list.size());
        for (MoonPhaseData p : list) {
            System.out.println(f.format(new Date(p.getTime())) + " exact=" + (p.getTimeExactly() > 0 ? f.format(new Date(p.getTimeExactly())) : "-") + " " + p.getPhaseName() + " ill=" + MoonPhaseUtils.instance.getIlluminationPercent(p.getIllumination()) + " val=" + p.getPhaseValue());
        }
        MoonPhaseData mid = list.get(14);
        MoonPhaseData next = MoonPhaseUtils.instance.findNextPhase(mid, tz);
        MoonPhaseData prev = MoonPhaseUtils.instance.findPreviousPhase(mid, tz);
        System.out.println("mid " + f.format(new Date(mid.getTime())) + " prev=" + (prev==null?null:f.format(new Date(prev.getTime()))+prev.getPhaseName()) + " next=" + (next==null?null:f.format(new Date(next.getTime()))+next.getPhaseName()));
        MoonPhaseData last = list.get(list.size()-1);
        next = MoonPhaseUtils.instance.findNextPhase(last, tz);
        System.out.println("last next=" + (next==null?null:f.format(new Date(next.getTime()))+next.getPhaseName()));
        }
    }
}
