/*
 * Checks that the signature depends only on the parameters' keys and values. The map's type and
 * order do not change it, an api_sign entry in the map is left out, and changing one value changes
 * it.
 */
package com.baidu.eduai.sdk.http.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureHelperTest {

    @Test
    public void signsCommonParamsByContentOnly() {
        Map<String, String> params = new HashMap<>(ParamsUtils.getEduAiV2CommonParams(
                RuntimeEnvironment.getApplication(), "cuid-1"));
        assertEquals("cuid-1", params.get("cuid"));
        params.put("eid", "42");
        String sign = SignatureHelper.eduaiSign(params);

        Map<String, String> same = new TreeMap<>(params);
        // Adding the signature itself must not change the result, so a map that is already signed
        // can be signed again.
        same.put("api_sign", sign);
        assertEquals(sign, SignatureHelper.eduaiSign(same));

        same.put("eid", "43");
        assertNotEquals(sign, SignatureHelper.eduaiSign(same));
    }
}
