package com.huawei.hwmfoundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void conferenceIdsAreGroupedByThreeDigitsOnlyWhenNumeric() {
        assertEquals("987 654 321", StringUtil.formatConfId("987654321"));
        assertEquals("123 456 789 0", StringUtil.formatConfId("1234567890"));
        assertEquals("12", StringUtil.formatConfId("12"));
        assertEquals("vmr-12345", StringUtil.formatConfId("vmr-12345"));
        assertNull(StringUtil.formatConfId(null));
    }
}
