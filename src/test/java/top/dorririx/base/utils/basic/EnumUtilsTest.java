package top.dorririx.base.utils.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import top.dorririx.base.dataset.response.RespCodeEnum;
import top.dorririx.base.utils.async.ThreadPoolNameEnum;

class EnumUtilsTest {

    @Test
    void hasNameMatchesExactConstantName() {
        assertTrue(EnumUtils.hasName(RespCodeEnum.class, "NOT_FOUND"));
        assertFalse(EnumUtils.hasName(RespCodeEnum.class, "not_found"));
        assertFalse(EnumUtils.hasName(RespCodeEnum.class, ""));
        assertThrows(IllegalArgumentException.class, () -> EnumUtils.hasName(String.class, "x"));
    }

    @Test
    void enumsLookUpByExactName() {
        assertTrue(RespCodeEnum.hasEnum("BIZ_ERROR"));
        assertFalse(RespCodeEnum.hasEnum("biz_error"));
        assertEquals(RespCodeEnum.BIZ_ERROR, RespCodeEnum.getEnum("BIZ_ERROR"));
        assertNull(RespCodeEnum.getEnum("50001"));

        assertTrue(ThreadPoolNameEnum.hasEnum("LOG_POOL_NAME"));
        assertFalse(ThreadPoolNameEnum.hasEnum("log-pool"));
        assertEquals(ThreadPoolNameEnum.LOG_POOL_NAME, ThreadPoolNameEnum.getEnum("LOG_POOL_NAME"));
        assertNull(ThreadPoolNameEnum.getEnum("log-pool"));
    }
}
