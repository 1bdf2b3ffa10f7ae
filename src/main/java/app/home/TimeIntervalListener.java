/*
 * Maps the chosen row of an interval list in SettingActivity to an amount and a TimeUnit stored in
 * the activity's fields, along with the raw index. Rows 0 to 4 give 1, 5, 10, 15 and 20 hours.
 * Rows 5 to 7 give 1, 3 and 5 days.
 */
package app.home;

import android.view.View;
import android.widget.AdapterView;

import com.soltalia.wallpaper.activity.SettingActivity;

import java.util.concurrent.TimeUnit;

public final class TimeIntervalListener implements
        AdapterView.OnItemClickListener {
    public TimeIntervalListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final SettingActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The index is stored for any position; outside 0 to 7 no case matches, so value and unit
        // keep their previous values.
        activity.timeIntervalIndex = position;

        switch (position) {
            case 0: {
                activity.intervalValue = 1;
                activity.intervalUnit = TimeUnit.HOURS;
                break;
            }
            case 1: {
                activity.intervalValue = 5;
                activity.intervalUnit = TimeUnit.HOURS;
                break;
            }
            case 2: {
                activity.intervalValue = 10;
                activity.intervalUnit = TimeUnit.HOURS;
                break;
            }
            case 3: {
                activity.intervalValue = 15;
                activity.intervalUnit = TimeUnit.HOURS;
                break;
            }
            case 4: {
                activity.intervalValue = 20;
                activity.intervalUnit = TimeUnit.HOURS;
                break;
            }
            // Days take over from here; for example, position 5 gives 1 DAYS, which is 24 hours.
            case 5: {
                activity.intervalValue = 1;
                activity.intervalUnit = TimeUnit.DAYS;
                break;
            }
            case 6: {
                activity.intervalValue = 3;
                activity.intervalUnit = TimeUnit.DAYS;
                break;
            }
            case 7: {
                activity.intervalValue = 5;
                activity.intervalUnit = TimeUnit.DAYS;
                break;
            }
        }
    }
}
