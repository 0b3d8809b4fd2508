package com.baidu.eduai.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaiduUpdateTest {

    @Test
    public void comparesVersionPartsAsNumbers() {
        assertTrue(BaiduUpdate.isNewer("1.10.0", "1.9.3"));
        assertFalse(BaiduUpdate.isNewer("2.0", "2.0.0"));
        assertFalse(BaiduUpdate.isNewer("1.2.9", "1.3"));
    }
}
