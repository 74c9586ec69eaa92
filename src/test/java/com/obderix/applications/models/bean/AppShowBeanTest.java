/*
 * Checks changeAppDataBySort on the shared AppShowBean singleton: ascending sortId, with -1
 * entries last in the order they were added, and the list sorted in place rather than copied.
 */
package com.obderix.applications.models.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppShowBeanTest {

    @Test
    public void sortsBySortIdWithMinusOneLastInArrivalOrder() {
        AppShowBean bean = AppShowBean.getInstance();
        // The singleton keeps its list from earlier tests, so the list is cleared first.
        bean.appData.clear();
        int[] sortIds = {3, -1, 1, 3, -1, 2};
        for (int i = 0; i < sortIds.length; i++) {
            AppInfoBean app = new AppInfoBean();
            app.packageName = "p" + i;
            app.sortId = sortIds[i];
            bean.appData.add(app);
        }
        List<AppInfoBean> sorted = bean.changeAppDataBySort();
        List<String> order = new ArrayList<>();
        for (AppInfoBean app : sorted) {
            order.add(app.packageName);
        }
        // With ids 3, -1, 1, 3, -1, 2 for p0 to p5: 1 and 2 give p2 then p5, the two 3s keep p0
        // before p3, and the -1s follow as p1 then p4.
        assertEquals("[p2, p5, p0, p3, p1, p4]", order.toString());
        assertSame(sorted, bean.appData);
    }
}
