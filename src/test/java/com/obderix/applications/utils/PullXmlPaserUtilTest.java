/*
 * Feeds small XML strings to PullXmlPaserUtil and checks what it parses, then checks that
 * IModuleImp's readers return null when their config files do not exist.
 */
package com.obderix.applications.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obderix.applications.models.IModuleImp;
import com.obderix.applications.models.bean.AppInfoBean;
import com.obderix.applications.models.bean.AppShowBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullXmlPaserUtilTest {

    private static InputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void backgroundIsTheLastGroupAndFocusImageIsKept() {
        // A new background element starts a new list, so old.png is dropped, and a bg outside any
        // background group is ignored; only a.png and b.png remain.
        List<String> backgrounds = PullXmlPaserUtil.getAppBackground(xml("<config>"
                + "<background><bg>old.png</bg></background><bg>loose.png</bg>"
                + "<background><bg>a.png</bg><bg>b.png</bg></background>"
                + "<focusimg>focus.png</focusimg></config>"));
        assertEquals(Arrays.asList("a.png", "b.png"), backgrounds);
        // Parsing the backgrounds also stores focusimg on the AppShowBean singleton.
        assertEquals("focus.png", AppShowBean.getInstance().focus_Image);
    }

    @Test
    public void customIconsCarryPackageAndPrefixedPath() {
        List<AppInfoBean> icons = PullXmlPaserUtil.getAppIcon(xml("<apps>"
                + "<application><package>a.app</package><icon>a.png</icon></application></apps>"));
        assertEquals(1, icons.size());
        assertEquals("a.app", icons.get(0).packageName);
        // The icon name is joined to a fixed file-URI prefix under /etc/appIcon.
        assertEquals("file:////etc/appIcon/a.png", icons.get(0).getmIcon_path());
    }

    @Test
    public void readersGiveNullWithoutTheirEtcFiles() {
        // The test environment has none of these config files, so both readers return null rather
        // than empty lists.
        assertNull(IModuleImp.getInstance().getAppBackGround());
        assertNull(IModuleImp.getInstance().getAppCustomIcon());
    }
}
