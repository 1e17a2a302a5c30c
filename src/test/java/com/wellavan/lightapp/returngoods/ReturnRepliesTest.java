package com.wellavan.lightapp.returngoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellavan.lightapp.returngoods.response.CreateReturnResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReturnRepliesTest {

    @Test
    public void createdReturnGivesItsNumberAndARefusalItsMessage() {
        CreateReturnResponse ok = new CreateReturnResponse();
        assertTrue(ok.accepts("{\"code\":\"1\",\"data\":{\"returnNo\":\"TH-7\"}}"));
        assertEquals("TH-7", ok.returnNo);

        CreateReturnResponse refused = new CreateReturnResponse();
        assertTrue(refused.accepts("{\"code\":\"0\",\"message\":\"库存不足\"}"));
        assertNull(refused.returnNo);
        assertEquals("库存不足", refused.message);

        assertFalse(new CreateReturnResponse().accepts("{\"message\":\"x\"}"));
    }
}
