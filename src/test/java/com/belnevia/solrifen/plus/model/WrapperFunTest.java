package com.belnevia.solrifen.plus.model;

import org.junit.Test;

import unnamed.ResultObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The delivery check's answers 3001-3006 become the tokens the job detail picks its tip by, and their texts. */
public class WrapperFunTest {
    private static String failure(int code) {
        Wrapper<Object> wrapper = new Wrapper<>();
        wrapper.setErrCode(code);
        wrapper.setErrMsg("简历未完善");
        try {
            new WrapperFun<Object>().apply(wrapper);
            fail("code " + code + " passed");
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Test
    public void deliveryCodesMapToTheirTokensAndTexts() throws Exception {
        assertEquals("write_resume", failure(3001));
        assertEquals("write_resume_info", failure(3002));
        assertEquals("write_resume_complete", failure(3003));
        assertEquals("already_deliver", failure(3004));
        assertEquals("同步简历失败，请稍后重试", failure(3005));
        assertEquals("job_not_exist", failure(3006));
        assertEquals("已经投递过该职位", ResultObserver.getApiErrorMsg(new RuntimeException(failure(3004))));
        assertEquals("该职位不存在", ResultObserver.getApiErrorMsg(new RuntimeException(failure(3006))));
        assertEquals("api_error简历未完善", failure(3007));
    }
}
